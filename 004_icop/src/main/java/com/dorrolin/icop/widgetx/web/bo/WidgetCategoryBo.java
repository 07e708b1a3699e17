/*
 * Subclass of WidgetCategoryVO that adds nothing but its own serialization version id.
 */
package com.dorrolin.icop.widgetx.web.bo;

import com.dorrolin.icop.widgetx.vo.WidgetCategoryVO;

/**
 * <h1>WidgetCategory</h1>
 *
 */
public class WidgetCategoryBo extends WidgetCategoryVO {

	private static final long serialVersionUID = 840240046267003757L;

}
