/*
 * Serves the frequent-menu HTTP endpoints and hands each request straight to FrequentMenuService.
 * The GET with a path segment and the parameterless GET both return the app list as the response
 * body. The POST passes appId and appUrl to save and returns nothing.
 */
package com.dorrolin.icop.frequentmenu.web;

import com.dorrolin.icop.frequentmenu.service.FrequentMenuService;
import com.dorrolin.icop.permission.app.vo.AppVO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 *
 * 用户常用菜单
 */
@Controller
@RequestMapping(value="frequent-menu")
public class FrequentMenuController{

	@Autowired
	private FrequentMenuService frequentMenuService;

	@ResponseBody
	@RequestMapping(value="{roleId}",method=RequestMethod.GET)
	public List<AppVO> query(@PathVariable String roleId){
		// The path value goes in as the first argument of queryByUserId, and null leaves the
		// second argument unset.
		return frequentMenuService.queryByUserId(roleId, null);
	}

	@ResponseBody
	@RequestMapping(method=RequestMethod.GET)
	public List<AppVO> query(HttpServletRequest request){
		// getParameter returns null for an absent parameter, so either value may reach the service
		// as null.
		String roleId = request.getParameter("roleId");
		String systemId = request.getParameter("systemId");
		return frequentMenuService.query(roleId, systemId);
	}

	@RequestMapping(method=RequestMethod.POST)
	@ResponseBody
	public void save(String appId,String appUrl){
		frequentMenuService.save(appId, appUrl);
	}
}
