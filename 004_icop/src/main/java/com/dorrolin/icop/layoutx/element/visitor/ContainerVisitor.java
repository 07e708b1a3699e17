/*
 * Writes an opening div with class "row" when a Container is entered and the closing div when it
 * is left, so its children's output lands between them.
 */
package com.dorrolin.icop.layoutx.element.visitor;

import com.dorrolin.icop.layoutx.element.node.Container;

import java.io.IOException;

public class ContainerVisitor extends AbstractVisitor<Container>{

    @Override
    public Appendable head(Container node, Appendable accmulation) throws IOException {
        return accmulation.append("<div class=\"row\">");
    }

    @Override
    public Appendable tail(Container node, Appendable accmulation) throws IOException {
        return accmulation.append("</div>");
    }
}
