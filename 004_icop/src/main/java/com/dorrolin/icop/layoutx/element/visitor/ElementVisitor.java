/*
 * Writes layout markup into an Appendable, with one call at each node's start and one at its end.
 * It passes containers and widget boxes to their own visitors and writes cells itself.
 * Element.html drives it with a StringBuilder through ElementTraverser. A node's tail has to
 * follow its children's output for the tags to nest.
 */
package com.dorrolin.icop.layoutx.element.visitor;

import com.dorrolin.icop.layoutx.element.node.Cell;
import com.dorrolin.icop.layoutx.element.node.Container;
import com.dorrolin.icop.layoutx.element.node.Element;
import com.dorrolin.icop.layoutx.element.node.WidgetBox;

import java.io.IOException;

/**
 * Writes the markup of each node into the accumulation: containers and widget boxes through their
 * visitors, a cell as a grid column of its span.
 */
public class ElementVisitor {

    private final Appendable accumulation;
    private final ContainerVisitor containerVisitor = new ContainerVisitor();
    private final WidgetBoxVisitor widgetBoxVisitor = new WidgetBoxVisitor();

    public ElementVisitor(Appendable accumulation) {
        this.accumulation = accumulation;
    }

    public void head(Element node) throws IOException {
        // An Element of any other class writes nothing in head or in tail.
        if (node instanceof Container) {
            containerVisitor.head((Container) node, accumulation);
        } else if (node instanceof WidgetBox) {
            widgetBoxVisitor.head((WidgetBox) node, accumulation);
        } else if (node instanceof Cell) {
            String span = ((Cell) node).getSpan();
            // A null span gives full width (12); otherwise non-digits are stripped, so "span6"
            // becomes col-md-6.
            accumulation.append("<div class=\"col-md-").append(span == null ? "12" : span.replaceAll("\\D", ""))
                    .append(" ui-grid\">");
        }
    }

    public void tail(Element node) throws IOException {
        if (node instanceof Container) {
            containerVisitor.tail((Container) node, accumulation);
        } else if (node instanceof WidgetBox) {
            widgetBoxVisitor.tail((WidgetBox) node, accumulation);
        } else if (node instanceof Cell) {
            accumulation.append("</div>");
        }
    }
}
