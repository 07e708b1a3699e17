package com.dorrolin.icop.layoutx.element.visitor;

import com.dorrolin.icop.layoutx.element.node.Element;

import java.io.IOException;

/**
 * head() writes before a node's children and tail() after them. Both return the accumulator so
 * calls chain.
 */
public abstract class AbstractVisitor<T extends Element> {

    /**
     * 先序遍历
     * @param node
     * @param accmulation
     */
    public abstract Appendable head(T node, Appendable accmulation) throws IOException;

    /**
     * 后序遍历
     * @param node
     * @param accmulation
     */
    public abstract Appendable tail(T node, Appendable accmulation) throws IOException;
}
