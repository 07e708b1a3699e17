/*
 * Serves the application-group tree and the application list used when assigning application
 * permissions, returning the data from IUserAuthAppService. The list endpoint picks one of two
 * service lookups based on a deployment property and the current tenant.
 */
package com.dorrolin.icop.permission.userauth.web;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.roleauth.web.bo.AppGroupTreeBO;
import com.dorrolin.icop.permission.userauth.service.IUserAuthAppService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import uap.web.utils.PropertyUtil;

@Controller
@RequestMapping("/userAuthApp")
public class UserAuthAppController {
	@Autowired
	private IUserAuthAppService userAuthAppService;

	/**
	 * Read once when the class loads from the ccs.cloud.status property, so later changes to that
	 * property are not seen by this controller.
	 */
	private static final String isPublic = PropertyUtil.getPropertyByKey("ccs.cloud.status");

	/**
	 * 分组树
	 */
	@RequestMapping(path = "refGroupTree", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject refGroupTree(@RequestParam(required = true, value = "roleId") String roleId) {
		// The group list is wrapped under the "result" key rather than returned as a bare list.
		JSONObject json = new JSONObject();
		List<AppGroupTreeBO> dataList = userAuthAppService.findGroupByRoleID(roleId);
		json.put("result", dataList);
		return json;
	}

	/**
	 * 查询应用列表
	 * 
	 * @param showBtn（true,
	 *            false）是否按钮权限分配
	 */
	@RequestMapping(path = "findAppByGroupId", method = RequestMethod.GET)
	@ResponseBody
	public List<AppGroupTreeBO> findAppByGroupId(@RequestParam(required = false, value = "showBtn") Boolean showBtn,
												 @RequestParam(required = false, value = "userType") String userType,
												 @RequestParam(required = false, value = "roleId") String roleId,
												 @RequestParam(required = true, value = "groupId") String groupId,
												 @RequestParam(required = false, value = "filterAuthApps", defaultValue = "false") Boolean filterAuthApps,
												 @RequestParam(required = false, value = "userComId") String userComId,
												 @RequestParam(required = false, value = "isAdminAuthLimit", defaultValue = "false") Boolean isAdminAuthLimit) {
		List<AppGroupTreeBO> dataList = null;
		// findAppByGroupId is used only when the property equals "public" and the tenant is not
		// "global"; every other case, including an unset property, goes to findAppByType with the
		// same arguments.
		if ("public".equals(isPublic) && !"global".equals(InvocationInfoProxy.getTenantid())) {
			dataList = userAuthAppService.findAppByGroupId(showBtn, userType, roleId, groupId, filterAuthApps, userComId, isAdminAuthLimit);

		} else {
			dataList = userAuthAppService.findAppByType(showBtn, userType, roleId, groupId, filterAuthApps, userComId, isAdminAuthLimit);
		}
		return dataList;
	}
}
