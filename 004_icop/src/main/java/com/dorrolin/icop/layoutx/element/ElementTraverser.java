/*
 * Walks an element tree depth first without recursion, calling the visitor's head on entering each
 * node and tail on leaving it. The walk writes into the tree as it goes. Children get their parent
 * set and a sibling index, which is the position of the next sibling in the parent's list. These
 * two fields decide every move back up or across. An IOException from the visitor stops the walk
 * and is printed.
 */
package com.dorrolin.icop.layoutx.element;

import com.dorrolin.icop.layoutx.element.node.Element;
import com.dorrolin.icop.layoutx.element.visitor.ElementVisitor;

import java.io.IOException;
import java.util.List;

public class ElementTraverser {

    public static void traverse(ElementVisitor visitor, Element root){
        Element node = root;
        int depth = 0;
        try {
            while (node != null) {
                visitor.head(node);
                List<Element> subElements = node.getSubElements();
                if (subElements != null && subElements.size() > 0) {
                    //往下
                    Element parent = node;
                    node = subElements.get(0);
                    node.setParent(parent);
                    if (subElements.size() > 1) {
                        node.setSiblingIndex(1);
                    }
                    ++depth;
                    continue;
                } else if (depth > 0 && node.getSiblingIndex() == null) {
                    while (depth > 0 && node.getSiblingIndex() == null) {
                        visitor.tail(node);
                        node = node.getParent();
                        --depth;
                    }
                }
                visitor.tail(node);
                if (node == root) {
                    break;
                }

                // Steps across to the next sibling. For children A, B and C, leaving A (index 1)
                // moves to B and gives it index 2; leaving B moves to C and gives it null.
                if (node.getSiblingIndex() != null) {
                    Integer index = node.getSiblingIndex();
                    // 同层的下一个元素
                    Element sibling = node.getParent().getSubElements().get(index);
                    Element parent = node.getParent();
                    node = sibling;
                    node.setParent(parent);
                    if (index + 1 < parent.getSubElements().size()) {
                        Integer nextIndex = index + 1;
                        node.setSiblingIndex(nextIndex);
                    } else {
                        node.setSiblingIndex(null);
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
