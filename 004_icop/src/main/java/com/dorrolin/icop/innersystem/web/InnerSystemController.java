/*
 * Maps innersys/{code} to a redirect to the s3 index page, looking up the menu by code and passing
 * its id as the systemId query parameter.
 */
package com.dorrolin.icop.innersystem.web;

import com.dorrolin.icop.context.service.WorkbenchAppService;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 页面跳转
 *
 */
@Controller
public class InnerSystemController {

	@Autowired
	private IAppMenuService appMenuService;
	@Autowired
	private WorkbenchAppService workbenchAppService;

	@RequestMapping(value="innersys/{code}")
	public String redirectSystem(@PathVariable String code) {
		AppMenuVO appMenuVo = appMenuService.findByCode(code);
		// If no menu matches the code, the request still redirects, only without systemId, so the
		// page opens with no system selected.
		if (appMenuVo != null) {
			return "redirect:/s3/index.html?systemId=" + appMenuVo.getId();
		}
		return "redirect:/s3/index.html";
	}
}
