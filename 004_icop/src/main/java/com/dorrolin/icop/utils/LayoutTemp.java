/*
 * Builds dashboard layout markup as strings of nested divs, and each numbered box holds a
 * WidgetBox element whose id is widgetboxN_t. The three static builders are independent but share
 * one nesting: an outer row div, then a full-width column div, then the ui-grid boxes with ids
 * widgetbox1 and up. That is the depth that LayoutTools walks with its /div/div/div[@id=...]
 * paths. setAdminTemp yields sixteen empty boxes. getTemp and getNoDataTemp yield nine boxes and
 * differ only in whether box one holds the carousel widget. The tokens CONTEXTPATH, CAROUSELID and
 * LAYOUTID are left literal, because nothing here substitutes them.
 */
package com.dorrolin.icop.utils;

public class LayoutTemp {
	
	/**
	 * Produces a 4x4 grid of empty boxes numbered 1 to 16 in reading order, with every box holding
	 * a title-add div before an empty WidgetBox.
	 */
	public static String setAdminTemp(){
		StringBuilder sb = new StringBuilder();
		
		sb.append("<div class=\"row\">");
		// A row wrapper opens before boxes 1, 5, 9 and 13 and closes after boxes 4, 8, 12 and 16,
		// so each col-sm-12 row holds exactly four boxes. Changing the count without changing both
		// lists would leave a row unclosed.
		for(int i=1;i<=16;i++){
			if(i == 1 ||i == 5 ||i == 9 ||i == 13){
				sb.append("<div class=\"col-sm-12\">");
			}
			// The title-add div comes first inside the box, so a path like
			// /div[@id='widgetboxN']/div selects it rather than anything inside WidgetBox.
			sb.append("<div class=\"col-sm-3 ui-grid\" id=\"widgetbox"+i+"\"><div class=\"title-add\"></div><WidgetBox id=\"widgetbox"+i+"_t\"></WidgetBox></div>");
			if(i == 4 ||i == 8 ||i == 12 ||i == 16){
				sb.append("</div>");
			}
		}
		sb.append("</div>");
		
		return sb.toString();
	}

	
	/**
	 * Row one holds the carousel in widgetbox1, row two holds five message widgets in widgetbox2
	 * to widgetbox6, and row three holds empty boxes 7 to 9. LayoutUtil parses this output as XML,
	 * so ampersands stay written as &amp;.
	 */
	public static String getTemp(){
		StringBuilder sb = new StringBuilder();
		
		sb.append("<div class=\"row\">");
		sb.append("<div class=\"col-md-12\">");
			sb.append("<div class=\"col-md-12 ui-grid\" id=\"widgetbox1\">");
			sb.append("<WidgetBox id=\"widgetbox1_t\">");
			// The query string joins id and lid with &amp; so that the string stays well-formed
			// XML. A bare & would make an XML parser reject the whole template.
			sb.append("<Widget gadgetURL=\"CONTEXTPATH/icop-workbench/apworkbench/gadgets/widget/carousel/carousel-widget.xml?id=CAROUSELID&amp;lid=LAYOUTID\" id=\"CAROUSELID\"></Widget>");
			sb.append("</WidgetBox>");
			sb.append("<div class=\"wigdet-operate\">");
			sb.append("<div class=\"wigdet-wrag\">");
			sb.append("<span class=\"wigdet-param-cls\"></span>");
			sb.append("<div class=\"remove\" title=\"删除\"></div>");
			// Four closing tags end, in order, the wrag div, the operate div, box one and the
			// row-one column.
			sb.append("</div></div></div></div>");
			//第二行
			sb.append("<div class=\"col-md-12\">");
				// Row two is five prefilled message boxes, 2 to 6. Each one repeats the pattern of
				// a WidgetBox with one Widget, followed by an operate panel with a remove button.
				sb.append("<div class=\"col-md-2-4 ui-grid\" id=\"widgetbox2\">");
				sb.append("<WidgetBox id=\"widgetbox2_t\">");
				sb.append("<Widget gadgetURL=\"CONTEXTPATH/icop-saas-message-center/widgets/bpmTask.xml?id=bpmTask_3j&amp;lid=LAYOUTID\" id=\"bpmTask_3j\"></Widget>");
				sb.append("</WidgetBox>");
				sb.append("<div class=\"wigdet-operate\">");
				sb.append("<div class=\"wigdet-wrag\">");
				// The span title pairs the widget id with a label, separated by #, for example
				// bpmTask_3j before the #.
				sb.append("<span class=\"wigdet-param-cls\" title=\"bpmTask_3j#消息中心_流程任务\"></span>");
				sb.append("<div class=\"remove\" title=\"删除\"></div>");
				// Three closing tags end the wrag div, the operate div and the box. The row-two
				// column stays open until all five boxes are appended.
				sb.append("</div></div></div>");
				
				sb.append("<div class=\"col-md-2-4 ui-grid\" id=\"widgetbox3\">");
				sb.append("<WidgetBox id=\"widgetbox3_t\">");
				sb.append("<Widget gadgetURL=\"CONTEXTPATH/icop-saas-message-center/widgets/task.xml?id=task_3j&amp;lid=LAYOUTID\" id=\"task_3j\"></Widget>");
				sb.append("</WidgetBox><div class=\"wigdet-operate\"><div class=\"wigdet-wrag\">");
				sb.append("<span class=\"wigdet-param-cls\" title=\"task_3j#消息中心_任务\"></span>");
				sb.append("<div class=\"remove\" title=\"删除\"></div></div></div></div>");
				
				sb.append("<div class=\"col-md-2-4 ui-grid\" id=\"widgetbox4\">");
				sb.append("<WidgetBox id=\"widgetbox4_t\">");
				sb.append("<Widget gadgetURL=\"CONTEXTPATH/icop-saas-message-center/widgets/notice.xml?id=notice_3j&amp;lid=LAYOUTID\" id=\"notice_3j\"></Widget>");
				sb.append("</WidgetBox>");
				sb.append("<div class=\"wigdet-operate\"><div class=\"wigdet-wrag\">");
				sb.append("<span class=\"wigdet-param-cls\" title=\"notice_3j#消息中心_提醒\"></span>");
				sb.append("<div class=\"remove\" title=\"删除\"></div>");
				sb.append("</div></div></div>");
				
				sb.append("<div class=\"col-md-2-4 ui-grid\" id=\"widgetbox5\">");
				sb.append("<WidgetBox id=\"widgetbox5_t\">");
				sb.append("<Widget gadgetURL=\"CONTEXTPATH/icop-saas-message-center/widgets/earlywarn.xml?id=earlywarn_3j&amp;lid=LAYOUTID\" id=\"earlywarn_3j\"></Widget>");
				sb.append("</WidgetBox><div class=\"wigdet-operate\">");
				sb.append("<div class=\"wigdet-wrag\">");
				sb.append("<span class=\"wigdet-param-cls\" title=\"earlywarn_3j#消息中心_预警任务\"></span>");
				sb.append("<div class=\"remove\" title=\"删除\"></div>");
				sb.append("</div></div></div>");
				
				sb.append("<div class=\"col-md-2-4 ui-grid\" id=\"widgetbox6\">");
				sb.append("<WidgetBox id=\"widgetbox6_t\">");
				sb.append("<Widget gadgetURL=\"CONTEXTPATH/icop-saas-message-center/widgets/news.xml?id=news_3j&amp;lid=LAYOUTID\" id=\"news_3j\"></Widget>");
				sb.append("</WidgetBox><div class=\"wigdet-operate\">");
				sb.append("<div class=\"wigdet-wrag\">");
				sb.append("<span class=\"wigdet-param-cls\" title=\"news_3j#消息中心_新闻\"></span>");
				sb.append("<div class=\"remove\" title=\"删除\"></div>");
				sb.append("</div></div></div>");
				// Closes the row-two column after box six.
				sb.append("</div>");
			//第三行
			sb.append("<div class=\"col-md-12\">");
			// Boxes 7, 8 and 9 are left empty with a title-add div, so the numbering continues
			// from row two without gaps.
			for(int i=7;i<=9;i++){
				sb.append("<div class=\"col-md-4 ui-grid\" id=\"widgetbox"+i+"\"><div class=\"title-add\"></div><WidgetBox id=\"widgetbox"+i+"_t\"></WidgetBox></div>");
			}
		// Closes the row-three column and then the outer row opened at the start. Together they
		// balance every open tag in the string.
		sb.append("</div></div>");
		
		return sb.toString();
	}

	/**
	 * Same layout as getTemp except box one, which is left empty with a title-add div instead of
	 * the carousel widget and its operate panel.
	 */
	public static String getNoDataTemp(){
		StringBuilder sb = new StringBuilder();
		
		sb.append("<div class=\"row\">");
		sb.append("<div class=\"col-md-12\">");
			sb.append("<div class=\"col-md-12 ui-grid\" id=\"widgetbox1\">");
			sb.append("<div class=\"title-add\"></div><WidgetBox id=\"widgetbox1_t\"></WidgetBox>");
			// Box one has no operate panel here, so only the box and the row-one column need
			// closing.
			sb.append("</div></div>");
			//第二行
			sb.append("<div class=\"col-md-12\">");
				sb.append("<div class=\"col-md-2-4 ui-grid\" id=\"widgetbox2\">");
				sb.append("<WidgetBox id=\"widgetbox2_t\">");
				sb.append("<Widget gadgetURL=\"CONTEXTPATH/icop-saas-message-center/widgets/bpmTask.xml?id=bpmTask_3j&amp;lid=LAYOUTID\" id=\"bpmTask_3j\"></Widget>");
				sb.append("</WidgetBox>");
				sb.append("<div class=\"wigdet-operate\">");
				sb.append("<div class=\"wigdet-wrag\">");
				sb.append("<span class=\"wigdet-param-cls\" title=\"bpmTask_3j#消息中心_流程任务\"></span>");
				sb.append("<div class=\"remove\" title=\"删除\"></div>");
				sb.append("</div></div></div>");
				
				sb.append("<div class=\"col-md-2-4 ui-grid\" id=\"widgetbox3\">");
				sb.append("<WidgetBox id=\"widgetbox3_t\">");
				sb.append("<Widget gadgetURL=\"CONTEXTPATH/icop-saas-message-center/widgets/task.xml?id=task_3j&amp;lid=LAYOUTID\" id=\"task_3j\"></Widget>");
				sb.append("</WidgetBox><div class=\"wigdet-operate\"><div class=\"wigdet-wrag\">");
				sb.append("<span class=\"wigdet-param-cls\" title=\"task_3j#消息中心_任务\"></span>");
				sb.append("<div class=\"remove\" title=\"删除\"></div></div></div></div>");
				
				sb.append("<div class=\"col-md-2-4 ui-grid\" id=\"widgetbox4\">");
				sb.append("<WidgetBox id=\"widgetbox4_t\">");
				sb.append("<Widget gadgetURL=\"CONTEXTPATH/icop-saas-message-center/widgets/notice.xml?id=notice_3j&amp;lid=LAYOUTID\" id=\"notice_3j\"></Widget>");
				sb.append("</WidgetBox>");
				sb.append("<div class=\"wigdet-operate\"><div class=\"wigdet-wrag\">");
				sb.append("<span class=\"wigdet-param-cls\" title=\"notice_3j#消息中心_提醒\"></span>");
				sb.append("<div class=\"remove\" title=\"删除\"></div>");
				sb.append("</div></div></div>");
				
				sb.append("<div class=\"col-md-2-4 ui-grid\" id=\"widgetbox5\">");
				sb.append("<WidgetBox id=\"widgetbox5_t\">");
				sb.append("<Widget gadgetURL=\"CONTEXTPATH/icop-saas-message-center/widgets/earlywarn.xml?id=earlywarn_3j&amp;lid=LAYOUTID\" id=\"earlywarn_3j\"></Widget>");
				sb.append("</WidgetBox><div class=\"wigdet-operate\">");
				sb.append("<div class=\"wigdet-wrag\">");
				sb.append("<span class=\"wigdet-param-cls\" title=\"earlywarn_3j#消息中心_预警任务\"></span>");
				sb.append("<div class=\"remove\" title=\"删除\"></div>");
				sb.append("</div></div></div>");
				
				sb.append("<div class=\"col-md-2-4 ui-grid\" id=\"widgetbox6\">");
				sb.append("<WidgetBox id=\"widgetbox6_t\">");
				sb.append("<Widget gadgetURL=\"CONTEXTPATH/icop-saas-message-center/widgets/news.xml?id=news_3j&amp;lid=LAYOUTID\" id=\"news_3j\"></Widget>");
				sb.append("</WidgetBox><div class=\"wigdet-operate\">");
				sb.append("<div class=\"wigdet-wrag\">");
				sb.append("<span class=\"wigdet-param-cls\" title=\"news_3j#消息中心_新闻\"></span>");
				sb.append("<div class=\"remove\" title=\"删除\"></div>");
				sb.append("</div></div></div>");
				sb.append("</div>");
			//第三行
			sb.append("<div class=\"col-md-12\">");
			for(int i=7;i<=9;i++){
				sb.append("<div class=\"col-md-4 ui-grid\" id=\"widgetbox"+i+"\"><div class=\"title-add\"></div><WidgetBox id=\"widgetbox"+i+"_t\"></WidgetBox></div>");
			}
		sb.append("</div></div>");
		
		return sb.toString();
	}
	
}
