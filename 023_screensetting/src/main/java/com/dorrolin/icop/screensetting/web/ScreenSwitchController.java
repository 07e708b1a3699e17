/*
 * Handles GET /screen/{id} by rendering the screen/screen view with the path segment, unchecked,
 * available to it as the model attribute screenType.
 */
package com.dorrolin.icop.screensetting.web;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/screen")
public class ScreenSwitchController {
	
	@RequestMapping(method=RequestMethod.GET,value="/{id}")
	public String getWidgetMetaData(@PathVariable("id") String screenType, Model model){
		model.addAttribute("screenType", screenType);
		return "screen/screen";
	}
	
}
