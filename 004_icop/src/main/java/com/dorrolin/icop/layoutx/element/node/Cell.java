/*
 * Layout element whose getSpan returns the value stored under the "span" attribute.
 */
package com.dorrolin.icop.layoutx.element.node;

public class Cell extends Element {
    private static final long serialVersionUID = -4525137525407123614L;

    public Cell(String tag) {
        super(tag);
    }

    public String getSpan(){
        return attributes.get("span");
    }
}
