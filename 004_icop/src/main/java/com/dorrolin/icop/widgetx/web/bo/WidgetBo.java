/*
 * Subclass of WidgetVO that adds only its own serialization version id.
 */
package com.dorrolin.icop.widgetx.web.bo;

import com.dorrolin.icop.widgetx.vo.WidgetVO;

/**
 * <h1>Widget</h1>
 *
 */
public class WidgetBo extends WidgetVO {

	private static final long serialVersionUID = 2805610211830865992L;

}
