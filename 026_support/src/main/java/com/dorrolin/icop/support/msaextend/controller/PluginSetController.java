/*
 * Spring MVC handlers under "pluginset" assign plugin implementations to organizations. They list
 * assignments page by page, allot implementations to a company, change an assignment's control
 * setting, cancel assignments, and return the implementation class paths for a point class path
 * and company. Each handler delegates to IPluginSetService and catches only BusinessException. In
 * most handlers that exception becomes success=false plus a message; getPluginImplByPluginPoint
 * instead hands it to ExceptionUtils.wrappException and returns a JSONArray.
 */
package com.dorrolin.icop.support.msaextend.controller;

import com.alibaba.fastjson.JSONArray;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.metadata.core.data.JsonBackData;
import com.dorrolin.icop.support.msaextend.service.IPluginSetService;
import com.dorrolin.icop.support.msaextend.vo.ExtendOrgVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 扩展点设定Controller
 */
@Controller
@RequestMapping(value = "pluginset")
public class PluginSetController {

	/** 扩展点设定服务 */
	@Autowired
	private IPluginSetService pluginSetService;

	/**
	 * <p>函数功能说明：查询指定扩展点实现列表</p>
	 * 
	 * @param pluginPointId 扩展点ID
	 * @param companyId 组织ID
	 * @param searchText 检索字段
	 * @param pageNumber 页码
	 * @param pageSize 每页数量
	 * @return 结果
	 */
	@ResponseBody
	@RequestMapping(value = "/queryList")
	public JsonBackData queryList(@RequestParam(required = false, value = "pluginPointId") String pluginPointId,
			@RequestParam(required = false, value = "companyId") String companyId,
			@RequestParam(required = false, value = "searchText") String searchText,
			@RequestParam(required = false, value = "pageNumber", defaultValue = "0") String pageNumber,
			@RequestParam(required = false, value = "pageSize", defaultValue = "10") String pageSize) {
		JsonBackData back = new JsonBackData();
		Pageable pageable = null;
		// The paging text is parsed before the try, and only BusinessException is caught, so a
		// non-numeric value escapes the handler as NumberFormatException. A negative page is
		// clamped to 0.
		int iPageNumber = Integer.parseInt(pageNumber);
		pageable = new PageRequest(iPageNumber <= 0 ? 0 : iPageNumber, Integer.parseInt(pageSize));
		try {
			// The Page from the service is returned as the backData, with its content and paging
			// details.
			Page<ExtendOrgVO> vos = pluginSetService.queryList(pageable, pluginPointId, companyId, searchText);
			back.setBackData(vos);
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("扩展点数据读取失败:" + e.getMessage());
		}

		return back;
	}

	/**
	 * <p>函数功能说明：分配扩展点实现</p>
	 * 
	 * @param extendOrgVOs 扩展实现VO
	 * @param companyId 当前选中组织ID
	 * @return 处理结果
	 */
	@ResponseBody
	@RequestMapping(value = "/allot", method = RequestMethod.POST)
	public JsonBackData allot(@RequestBody ExtendOrgVO[] extendOrgVOs,
			@RequestParam(required = false, value = "companyId") String companyId) {
		JsonBackData back = new JsonBackData();
		try {
			// companyId is optional, so it may reach the service as null.
			pluginSetService.allot(extendOrgVOs, companyId);
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("当前组织分配扩展点实现失败:" + e.getMessage());
		}
		return back;
	}

	/**
	 * <p>函数功能说明：控制业务实现</p>
	 * 
	 * @param extendOrgVO 扩展实现VO
	 * @return 处理结果
	 */
	@ResponseBody
	@RequestMapping(value = "/control", method = RequestMethod.POST)
	public JsonBackData control(@RequestBody ExtendOrgVO extendOrgVO) {
		JsonBackData back = new JsonBackData();
		try {
			// The whole posted VO goes to the service. The failure message reuses the allot text.
			pluginSetService.control(extendOrgVO);
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("当前组织分配扩展点实现失败:" + e.getMessage());
		}
		return back;
	}

	/**
	 * <p>函数功能说明：解除当前组织插件实现</p>
	 * 
	 * @param extendOrgIds 扩展实现ID列表
	 * @return 处理结果
	 */
	@ResponseBody
	@RequestMapping(value = "/cancel")
	public JsonBackData cancel(@RequestParam(required = false, value = "extendOrgIds") String[] extendOrgIds) {
		JsonBackData back = new JsonBackData();
		try {
			// extendOrgIds is optional, so the service may receive null when the parameter is
			// absent.
			pluginSetService.cancel(extendOrgIds);
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("当前组织分配扩展点实现失败:" + e.getMessage());
		}
		return back;
	}

	/**
	 * <p>函数功能说明：根据插件点class路径获取插件实现class路径</p>
	 * 
	 * @param pluginPointClassPath 插件点class路径
	 * @param companyId 组织id
	 * @return 返回结果
	 */
	@ResponseBody
	@RequestMapping(value = "/getPluginImplByPluginPoint")
	public JSONArray getPluginImplByPluginPoint(@RequestParam String pluginPointClassPath,
			@RequestParam String companyId) {
		// The array starts empty, so the variable holds a value even when the service call throws.
		JSONArray pluginImplClassPaths = new JSONArray();
		try {
			pluginImplClassPaths = pluginSetService.getPluginImplByPoint(pluginPointClassPath, companyId);
		} catch (BusinessException e) {
			// The BusinessException is passed to wrappException rather than being written into a
			// response body, because this handler returns a bare JSONArray.
			ExceptionUtils.wrappException(e);
		}
		return pluginImplClassPaths;
	}
}
