/*
 * When a WidgetBox is entered, appends its start tag and an empty Widget element that carries the
 * gadget URL and element id as HTML-escaped attributes. When it is left, appends the closing
 * WidgetBox tag, which wraps any child output.
 */
package com.dorrolin.icop.layoutx.element.visitor;

import com.dorrolin.icop.layoutx.element.node.WidgetBox;

import org.apache.commons.lang3.StringEscapeUtils;

import java.io.IOException;

public class WidgetBoxVisitor extends AbstractVisitor<WidgetBox> {
    @Override
    public Appendable head(WidgetBox node, Appendable accmulation) throws IOException {
        return accmulation.append("<WidgetBox>")
                .append("<Widget gadgetURL=\"").append(escapeAttribute(node.getGadgetURL())).append("\"")
                .append(" id=\"").append(escapeAttribute(node.getEid())).append("\">")
                .append("</Widget>");
    }

    @Override
    public Appendable tail(WidgetBox node, Appendable accmulation) throws IOException {
        return accmulation.append("</WidgetBox>");
    }

    /**
     * String.valueOf turns a non-string id into text first. A null passes through, and
     * Appendable.append of a null writes the four characters "null".
     */
    private static String escapeAttribute(Object value) {
        return value == null ? null : StringEscapeUtils.escapeHtml4(String.valueOf(value));
    }
}
