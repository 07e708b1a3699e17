/*
 * Lets clients link a role to apps, unlink one, and page through a role's apps with their group
 * names. Saving also sends the role id and the chosen app ids to RoleAppCenter after the rows are
 * stored.
 */
package com.dorrolin.icop.permission.role.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.tenant.sdk.RoleAppCenter;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.permission.app.entity.AppGroupEntity;
import com.dorrolin.icop.permission.app.repository.AppGroupDao;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.role.service.IRoleAppService;
import com.dorrolin.icop.permission.role.vo.RoleAppVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("roleApp")
public class RoleAppController {

	@Autowired
	private IRoleAppService roleAppService;

	@Autowired
	private AppGroupDao appGroupDao;

	/**
	 * 为roleId选择的新平台,无回显
	 * 
	 * @param params
	 *            {roleId:'', appIds:[]}
	 * @return
	 */
	@RequestMapping("saveRoleApp")
	@ResponseBody
	public JSONObject saveRoleApp(@RequestBody Map<String, Object> params) {
		JSONObject ret = new JSONObject();
		String roleId = (String) params.get("roleId");
		List<String> appIds = (List<String>) params.get("appIds");
		try {
			// No existence check is made before each save here, unlike the init endpoints in
			// RoleAppBtnController.
			for (String appId : appIds) {
				RoleAppVO vo = new RoleAppVO();
				vo.setRoleId(roleId);
				vo.setAppId(appId);
				roleAppService.save(vo);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("roleId", roleId);
			map.put("checkedIds", appIds);
			// Runs only after every save in the loop succeeds; if it throws, the response reports
			// failure and the rows saved above are not undone by this method.
			RoleAppCenter.roleApp(JSON.toJSONString(map));
			ret.put("msg", "保存角色应用成功!");
			ret.put("code", ReturnCode.SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "保存角色应用失败!");
			ret.put("code", ReturnCode.FAILURE);
		}
		ret.put("data", null);
		return ret;
	}

	/**
	 * 删除角色应用
	 * 
	 * @param vo
	 * @return
	 */
	@RequestMapping("delRoleApp")
	@ResponseBody
	public JSONObject delRoleApp(@RequestBody RoleAppVO vo) {
		JSONObject ret = new JSONObject();
		try {
			// Passes the posted VO straight to the service, which decides which fields identify
			// the row.
			roleAppService.delete(vo);
			ret.put("msg", "删除角色应用成功!");
			ret.put("code", ReturnCode.SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "删除角色应用失败!");
			ret.put("code", ReturnCode.FAILURE);
		}
		ret.put("data", null);
		return ret;
	}

	/**
	 * 查询角色对应的应用和分类
	 *
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	@RequestMapping(value = "getAppByRoleId", method = RequestMethod.GET)
	@ResponseBody
	public PagableResponse<AppVO> getAppByRoleId(@RequestParam String roleId,
			@RequestParam(value = "searchText", required = false) String param, @RequestParam("pageNumber") int pageNumber,
			@RequestParam("pageSize") int pageSize) {
		PagableResponse<AppVO> vo = new PagableResponse<>();
		vo.setPageNumber(pageNumber);
		vo.setPageSize(pageSize);
		try {
			// Offset is pageNumber × pageSize, clamped to 0 for a negative page: page 2 with size
			// 10 starts at 20, and page -1 starts at 0. The count below applies the same filter to
			// give the total.
			List<AppVO> vos = roleAppService.getAppByRoleId(param,roleId, pageNumber < 0 ? 0 : pageNumber * pageSize, pageSize);
			Long count = roleAppService.count(param,roleId);
			for(AppVO v : vos)
			{
				// One group lookup per app on the page fills each app's group name before the list
				// is set on the response.
				AppGroupEntity age = appGroupDao.getAppGroupById(v.getGroupId());
				v.setGroupName(age.getGroupName());
			}
			vo.setList(vos);
			vo.setCount(count);
			vo.setMsg("加载应用成功!");
			vo.setCode(ReturnCode.SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			vo.setMsg("加载应用失败!");
			vo.setCode(ReturnCode.FAILURE);
		}
		return vo;
	}
}
