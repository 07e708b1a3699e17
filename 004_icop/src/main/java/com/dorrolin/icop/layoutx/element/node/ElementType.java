/*
 * Fixed set of three element kinds, with no fields or methods.
 */
package com.dorrolin.icop.layoutx.element.node;

public enum ElementType {

    COUNTER,
    CELL,
    WIDGET;
}
