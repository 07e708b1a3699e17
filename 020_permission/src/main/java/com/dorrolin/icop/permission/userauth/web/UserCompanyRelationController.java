/*
 * Handles HTTP requests for a user's company links through IUserCompanyService, and for deletion
 * also IUserAppService. Each endpoint returns a JSON object with a ReturnCode and a fixed Chinese
 * message, catching any Exception and reporting failure without the exception's own message.
 */
package com.dorrolin.icop.permission.userauth.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.permission.role.web.bo.RequestBO;
import com.dorrolin.icop.permission.userauth.service.IUserAppService;
import com.dorrolin.icop.permission.userauth.service.IUserCompanyService;
import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyBO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/userCompany")
public class UserCompanyRelationController {

	@Autowired
	private IUserCompanyService userCompanyService;

	@Autowired
	private IUserAppService userAppService;

	@ResponseBody
	@RequestMapping(path = "queryUserCompany", method = RequestMethod.GET)
	public JSONObject queryUserCompany(@RequestParam("userId") String userId,
			@RequestParam(required = false, value = "searchText") String param) {
		JSONObject json = new JSONObject();
		try {
			// searchText is optional and is forwarded as param, arriving as null when absent.
			List<UserCompanyBO> bos = userCompanyService.queryUserCompany(userId, param);
			json.put("data", bos);
			json.put("code", ReturnCode.SUCCESS);
			json.put("msg", "查询成功！");
		} catch (Exception e) {
			e.printStackTrace();
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "查询失败！");
		}
		return json;
	}

	@ResponseBody
	@RequestMapping(path = "saveUserCompany", method = RequestMethod.POST)
	public JSONObject saveUserCompany(@RequestBody UserCompanyBO bo) {
		JSONObject json = new JSONObject();
		try {
			// Saving goes through saveCompanyRelationRole, so the body's ids list becomes one new
			// link per company id the user does not already have.
			userCompanyService.saveCompanyRelationRole(bo);	
			json.put("code", ReturnCode.SUCCESS);
			json.put("msg", " 保存成功！");
		} catch (Exception e) {
			e.printStackTrace();
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "保存失败！");
		}
		return json;
	}

	@ResponseBody
	@RequestMapping(path = "updateUserCompanyProperty", method = RequestMethod.POST)
	public JSONObject updateCompanyProperty(@RequestBody UserCompanyBO vo) {
		JSONObject json = new JSONObject();
		try {
			userCompanyService.updateUserCompanyProperty(vo);
			json.put("code", ReturnCode.SUCCESS);
			json.put("msg", "修改成功！");
		} catch (Exception e) {
			e.printStackTrace();
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "修改失败！");
		}
		return json;
	}

	@ResponseBody
	@RequestMapping(path = "delUserCompany", method = RequestMethod.POST)
	public JSONObject delUserCompany(@RequestBody RequestBO bo) {
		JSONObject json = new JSONObject();
		try {
			// Application grants for the ids are deleted before the links themselves; if that
			// first call throws, the links stay and the failure message is returned.
			userAppService.deleteBatchByIds(bo.getIds());
			userCompanyService.delUserCompany(bo.getIds());
			json.put("code", ReturnCode.SUCCESS);
			json.put("msg", "删除成功！");
		} catch (Exception e) {
			e.printStackTrace();
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "删除失败！");
		}
		return json;
	}
}
