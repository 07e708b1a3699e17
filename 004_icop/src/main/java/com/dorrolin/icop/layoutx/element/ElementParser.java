/*
 * Turns a layout design JSON array into Element trees, one per top-level node. The public parse
 * reads the array; the private one builds a node and hands its children text back to the public
 * one, so the nesting depth of the JSON sets the recursion depth.
 */
package com.dorrolin.icop.layoutx.element;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.layoutx.element.node.Cell;
import com.dorrolin.icop.layoutx.element.node.Container;
import com.dorrolin.icop.layoutx.element.node.Element;
import com.dorrolin.icop.layoutx.element.node.ElementType;
import com.dorrolin.icop.layoutx.element.node.WidgetBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a layout design: a JSON array of nodes, each {"type": "COUNTER"|"CELL"|"WIDGET",
 * "children": [...], other keys as attributes (id, span, gadgetURL, url)}.
 */
public class ElementParser {

    public static List<Element> parse(String json) {
        List<Element> elements = new ArrayList<>();
        JSONArray nodes = JSON.parseArray(json);
        // A null result from parseArray leaves the list empty instead of failing.
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                elements.add(parse(nodes.getJSONObject(i)));
            }
        }
        return elements;
    }

    private static Element parse(JSONObject node) {
        String type = node.getString("type");
        Element element;
        // A missing type throws NullPointerException and an unmatched name throws
        // IllegalArgumentException. Constants other than CELL and WIDGET become a Container, and
        // the tag keeps the type's original case.
        switch (ElementType.valueOf(type.toUpperCase())) {
            case CELL:
                element = new Cell(type);
                break;
            case WIDGET:
                element = new WidgetBox(type);
                break;
            default:
                element = new Container(type);
        }
        for (Map.Entry<String, Object> e : node.entrySet()) {
            // All other non-null values are stored as strings, e.g. "span": 6 becomes "6".
            if (!"type".equals(e.getKey()) && !"children".equals(e.getKey()) && e.getValue() != null) {
                element.getAttributes().put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        // A node without children parses the text "[]" and so gets none.
        element.getSubElements().addAll(parse(node.getString("children") == null ? "[]" : node.getString("children")));
        return element;
    }
}
