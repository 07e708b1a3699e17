/*
 * Layout element adding only a serialization id and tag constructor.
 */
package com.dorrolin.icop.layoutx.element.node;

public class Container extends Element {
	private static final long serialVersionUID = 6150151905626611367L;

	public Container(String tag) {
        super(tag);
    }

}
