/*
 * Widget element whose gadget URL comes from the "gadgetURL" attribute, or from "url" when that
 * one is null, empty or whitespace.
 */
package com.dorrolin.icop.layoutx.element.node;

import org.apache.commons.lang3.StringUtils;

public class WidgetBox extends Element{
    private static final long serialVersionUID = -2354419219193528894L;

    public WidgetBox(String tag){
        super(tag);
    }

    public String getGadgetURL(){
        String gadgetURL = attributes.get("gadgetURL");
        if (StringUtils.isBlank(gadgetURL)){
            gadgetURL = attributes.get("url");
        }
        return gadgetURL;
    }
}
