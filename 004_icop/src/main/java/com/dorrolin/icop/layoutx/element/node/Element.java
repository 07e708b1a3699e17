package com.dorrolin.icop.layoutx.element.node;

import com.dorrolin.icop.layoutx.element.ElementTraverser;
import com.dorrolin.icop.layoutx.element.visitor.ElementVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a layout design: its tag, its attributes (id, span, gadgetURL, ...) and its children.
 * parent and siblingIndex are filled by ElementTraverser while it walks the tree.
 */
public class Element implements Serializable {
    private static final long serialVersionUID = 1L;

    protected final String tag;
    protected final Map<String, String> attributes = new HashMap<>();
    private final List<Element> subElements = new ArrayList<>();
    private transient Element parent;
    private Integer siblingIndex;

    public Element(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getEid() {
        return attributes.get("id");
    }

    public List<Element> getSubElements() {
        return subElements;
    }

    public Element getParent() {
        return parent;
    }

    public void setParent(Element parent) {
        this.parent = parent;
    }

    public Integer getSiblingIndex() {
        return siblingIndex;
    }

    public void setSiblingIndex(Integer siblingIndex) {
        this.siblingIndex = siblingIndex;
    }

    /**
     * The layout markup of this element and its children.
     */
    public String html() {
        StringBuilder sb = new StringBuilder();
        ElementTraverser.traverse(new ElementVisitor(sb), this);
        return sb.toString();
    }
}
