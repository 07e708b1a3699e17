/*
 * Builds, once when the class is initialized, the page addresses that the streaming endpoint sends
 * to each display. SCREEN_DATA maps the keys first, second and third, the ids swidtchScreen looks
 * up, to lists of 39 addresses each. The same position across the lists belongs to the same screen
 * type: position i serves type i+1, so type 1 shows entry 0 on all three displays. Most entries
 * are paths appended to the configured website.url, and a few are absolute. The 39-entry length is
 * the bound that operateSwitch checks.
 */
package com.dorrolin.icop.screensetting.web.bo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uap.web.utils.PropertyUtil;

public class ScreenConstant {
	/**
	 * Filled only by the static block below. Positions must stay aligned across the three lists
	 * because the controller uses one CURRENT index for all of them, and a shorter list would make
	 * high indexes fail for that display.
	 */
	public static Map<String,List<String>> SCREEN_DATA = new HashMap<>();
	
	static {
		// Read once at class initialization, so the lists do not pick up a later change to this
		// property. The paths are appended with no separator, so the value needs a trailing slash.
		String url = PropertyUtil.getPropertyByKey("website.url");
		// First display: position 0 is type 1 and position 38 is type 39.
		List<String> firstPage = new ArrayList<String>();
		firstPage.add(url+"jsp/performance/performance-1-01.jsp");
		firstPage.add(url+"jsp/development/development-01.jsp");
		firstPage.add(url+"jsp/businessIndicators/business-1-01.jsp");
		firstPage.add(url+"jsp/businessIndicators/business-2-01.jsp");
		firstPage.add(url+"jsp/businessIndicators/business-3-01.jsp");
		// Position 5, which is type 6, is used as is rather than built from url, and position 5 in
		// each of the other two lists is handled the same way.
		firstPage.add("https://portal-a.example:8081/homenew/Index_new");
		firstPage.add(url+"jsp/global/global-01.jsp");
		// From position 7 onward, this list mixes one page with different id query values and
		// other project pages; for example, type 8 shows the id=4 page and type 9 the id=5 page.
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=4");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=5");
		firstPage.add(url+"jsp/project/project-1-4.jsp");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=3");
		firstPage.add(url+"jsp/project/project-1-5.jsp");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=1");
		firstPage.add(url+"jsp/project/project-1-10.jsp?id=1");
		firstPage.add(url+"jsp/project/project-1-10.jsp?id=2");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=15");
		firstPage.add(url+"jsp/project/project-1-2.jsp");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=12");
		firstPage.add(url+"jsp/project/project-1-02.jsp");
		firstPage.add(url+"jsp/project/project-1-9.jsp");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=7");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=8");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=9");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=16");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=6");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=10");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=11");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=14");
		firstPage.add(url+"jsp/project/project-1-6.jsp");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=17");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=18");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=13");
		firstPage.add(url+"jsp/project/project-1-3.jsp");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=2");
		firstPage.add(url+"jsp/project/project-1-11.jsp");
		firstPage.add(url+"jsp/project/project-1-7.jsp");
		firstPage.add(url+"jsp/project/project-1-8.jsp");
		firstPage.add(url+"jsp/project/project-1-01.jsp?id=19");
		// Last entry, position 38, which is the highest index operateSwitch accepts.
		firstPage.add(url+"jsp/project/project-1-12.jsp");
		
		SCREEN_DATA.put("first", firstPage);
		// Second display; its first seven positions use the 02 variant of the pages the first list
		// shows at the same positions.
		List<String> secondPage = new ArrayList<String>();
		secondPage.add(url+"jsp/performance/performance-1-02.jsp");
		secondPage.add(url+"jsp/development/development-02.jsp");
		secondPage.add(url+"jsp/businessIndicators/business-1-02.jsp");
		secondPage.add(url+"jsp/businessIndicators/business-2-02.jsp");
		secondPage.add(url+"jsp/businessIndicators/business-3-02.jsp");
		secondPage.add("http://10.0.25.200:8080/cas/dashboard");
		secondPage.add(url+"jsp/global/global-02.jsp");
		// Positions 7 through 38, which are types 8 to 39, all send this same page, so those types
		// look alike on this display.
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		secondPage.add(url+"jsp/project/project-vedio.jsp");
		
		SCREEN_DATA.put("second", secondPage);
		// Third display: positions 0 to 6 use the 03 variants, and position 5 is again absolute.
		List<String> thirdPage = new ArrayList<String>();
		thirdPage.add(url+"jsp/performance/performance-1-03.jsp");
		thirdPage.add(url+"jsp/development/development-03.jsp");
		thirdPage.add(url+"jsp/businessIndicators/business-1-03.jsp");
		thirdPage.add(url+"jsp/businessIndicators/business-2-03.jsp");
		thirdPage.add(url+"jsp/businessIndicators/business-3-03.jsp");
		thirdPage.add("https://portal-b.example:8081/ReportMgt/Report/TransactionAmount");
		thirdPage.add(url+"jsp/global/global-03.jsp");
		// From here to position 38 this list matches the first list entry for entry, so type 8
		// shows the same id=4 page here as on the first display.
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=4");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=5");
		thirdPage.add(url+"jsp/project/project-1-4.jsp");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=3");
		thirdPage.add(url+"jsp/project/project-1-5.jsp");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=1");
		thirdPage.add(url+"jsp/project/project-1-10.jsp?id=1");
		thirdPage.add(url+"jsp/project/project-1-10.jsp?id=2");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=15");
		thirdPage.add(url+"jsp/project/project-1-2.jsp");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=12");
		thirdPage.add(url+"jsp/project/project-1-02.jsp");
		thirdPage.add(url+"jsp/project/project-1-9.jsp");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=7");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=8");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=9");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=16");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=6");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=10");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=11");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=14");
		thirdPage.add(url+"jsp/project/project-1-6.jsp");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=17");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=18");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=13");
		thirdPage.add(url+"jsp/project/project-1-3.jsp");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=2");
		thirdPage.add(url+"jsp/project/project-1-11.jsp");
		thirdPage.add(url+"jsp/project/project-1-7.jsp");
		thirdPage.add(url+"jsp/project/project-1-8.jsp");
		thirdPage.add(url+"jsp/project/project-1-01.jsp?id=19");
		thirdPage.add(url+"jsp/project/project-1-12.jsp");
		
		// These are the only keys, so any other id passed to swidtchScreen finds no list.
		SCREEN_DATA.put("third", thirdPage);
	}

}
