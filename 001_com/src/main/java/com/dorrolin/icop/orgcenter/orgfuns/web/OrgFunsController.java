/*
 * HTTP endpoints under /orgFuns, each of which calls OrgFunsServiceImp and wraps the result with a
 * return code and message. Every handler catches any exception, prints it and reports a failure
 * code, so errors arrive as a response body rather than propagating. Add and edit both run the
 * duplicate-code check first and return early when it finds a clash. Request parameters bind
 * directly into OrgFunsVo for these two handlers.
 */
package com.dorrolin.icop.orgcenter.orgfuns.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;
import com.dorrolin.icop.orgcenter.orgfuns.service.impl.OrgFunsServiceImp;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 行为单位信息维护模块
 */
@Controller
@RequestMapping("/orgFuns")
public class OrgFunsController {
	@Autowired
	public IOrgCenterService orgCenterService;
	@Autowired
	public OrgFunsServiceImp service;	

	/**
	 * 功能描述：获取行为单元
	 */
	@RequestMapping(path = "getAllOrgFuns", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getAllOrgFuns() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The service throws when the context has no tenant, which is reported here as a
			// failure.
			List<OrgFunsVo> orgFuns = service.getAllOrgFuns();
			jsonObject.put("msg", "获取成功！");
			jsonObject.put("code", ReturnCode.SUCCESS);
			jsonObject.put("data", orgFuns);
		} catch (Exception e) {
			jsonObject.put("msg", "获取失败！");
			jsonObject.put("code", ReturnCode.FAILURE);
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * 功能描述：获取单个行为单元
	 */
	@RequestMapping(path = "getOrgFuns", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<OrgFunsVo> getOrgFuns(String id) {
		ObjectResponse<OrgFunsVo> response = new ObjectResponse<OrgFunsVo>();
		try {
			// An id with no live row still gives a success code, with null data.
			OrgFunsVo VO = service.getOrgFuns(id);
			response.setCode(ReturnCode.SUCCESS);
			response.setData(VO);
			response.setMsg("获取成功！");
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取失败！");
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 功能描述：删除行为单元
	 */
	@RequestMapping(path = "delOrgFuns", method = RequestMethod.GET)
    @ResponseBody
    public SimpleResponse delOrgFuns(String id) {
		SimpleResponse response = new SimpleResponse();
		try {
			service.delOrgFuns(id);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("删除成功！");
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("删除失败！");
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 功能描述：新增行为单元
	 */
	@RequestMapping(path = "addOrgFuns", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<OrgFunsVo> addOrgFuns(OrgFunsVo orgFunsVO) {
		ObjectResponse<OrgFunsVo> response = new ObjectResponse<OrgFunsVo>();
		try {
			// A request without an id is checked against every row in the tenant, because the
			// service sends "0" as the id.
			if (service.findOrgFunsByIdAndCode(orgFunsVO)) {
				response.setCode(ReturnCode.FAILURE);
				response.setMsg("编码重复！");
				return response;
			}
			// The creation time is set on the server, replacing any value bound from the request.
			orgFunsVO.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
			orgFunsVO = service.save(orgFunsVO);
			response.setData(orgFunsVO);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("新增成功！");
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("新增失败！");
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 功能描述：编辑行为单元
	 */
	@RequestMapping(path = "updateOrgFuns", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<OrgFunsVo> updateOrgFuns(OrgFunsVo entity) {
		ObjectResponse<OrgFunsVo> response = new ObjectResponse<OrgFunsVo>();
		try {
			if (service.findOrgFunsByIdAndCode(entity)) {
				response.setCode(ReturnCode.FAILURE);
				response.setMsg("编码重复！");
				return response;
			}
			//根据id获取以前的orgFuns
			OrgFunsVo orgFunsVO = new OrgFunsVo();
			// If no row with dr 0 has this id, getOrgFuns returns null and the next line throws,
			// which the catch reports as an edit failure.
			orgFunsVO = service.getOrgFuns(entity.getId());
			// Only code and name come from the request; every other field keeps its stored value.
			orgFunsVO.setCode(entity.getCode());
			orgFunsVO.setName(entity.getName());
			orgFunsVO.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
			orgFunsVO = service.save(orgFunsVO);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("编辑成功！");
			response.setData(orgFunsVO);
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("编辑失败！");
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * 功能描述：初始化行为单位信息
	 */
	@RequestMapping(path = "initializationOrgFuns", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<List<OrgFunsVo>> initializationOrgFuns(String tenantId) {
		ObjectResponse<List<OrgFunsVo>> response = new ObjectResponse<List<OrgFunsVo>>();
		try {
			// The tenant is taken from the request parameter, not from the invocation context.
			List<OrgFunsVo> entitys = service.initializationOrgFuns(tenantId);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("初始化成功！");
			response.setData(entitys);
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("初始化失败！");
			e.printStackTrace();
		}
		return response;
	}
	
}
