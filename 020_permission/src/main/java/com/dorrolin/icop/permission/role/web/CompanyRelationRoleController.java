/*
 * Maps four HTTP endpoints under /roleRelationCompany onto ICompanyRelationRoleService: a role's
 * company list, saving, updating and deleting links. Each handler builds a JSON object with code
 * and msg keys, and the page query adds a data key. Every handler catches any exception, prints it
 * and answers with ReturnCode.FAILURE and a failure message. Errors therefore reach the client as
 * an ordinary response body, not as an HTTP error status.
 */
package com.dorrolin.icop.permission.role.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.permission.role.service.ICompanyRelationRoleService;
import com.dorrolin.icop.permission.role.vo.CompanyRelationRoleVO;
import com.dorrolin.icop.permission.role.web.bo.RequestBO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/roleRelationCompany")
public class CompanyRelationRoleController {
	@Autowired
	private ICompanyRelationRoleService companyRelationRoleService;

	@ResponseBody
	@RequestMapping(value = "pageCompanyRelationRole", method = RequestMethod.GET)
	public JSONObject getPageCompanyRelationRole(@RequestParam("pageNumber") int pageNumber,
			@RequestParam("pageSize") int pageSize, @RequestParam("roleId") String roleId,
			@RequestParam("orgType") String orgType,
			@RequestParam(required = false, value = "searchText") String param) {
		JSONObject json = new JSONObject();
		try {
			// searchText is optional and reaches the service as param, which is null when the
			// client leaves it out.
			List<CompanyRelationRoleVO> bos = companyRelationRoleService.getPageCompanyRelationRole(roleId, orgType,
					param);
			json.put("data", bos);
			// The enum constant itself is stored here, not its getValue(), so its JSON form is
			// left to fastjson's enum handling.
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
	@RequestMapping(value = "saveCompanyRelationRole", method = RequestMethod.POST)
	public JSONObject saveCompanyRelationRole(@RequestBody RequestBO bo) {
		JSONObject json = new JSONObject();
		try {
			// The role id, id list and orgType from the body go to one service call, so the reply
			// reports a single outcome for the whole list.
			companyRelationRoleService.saveCompanyRelationRole(bo.getRoleId(), bo.getIds(), bo.getOrgType());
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
	@RequestMapping(value = "updateCompanyProperty", method = RequestMethod.POST)
	public JSONObject updateCompanyProperty(@RequestBody CompanyRelationRoleVO vo) {
		JSONObject json = new JSONObject();
		try {
			// The posted object is handed to the service as it arrived, with no checks in this
			// layer.
			companyRelationRoleService.updateCompanyProperty(vo);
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
	@RequestMapping(value = "delCompanyRelationRole", method = RequestMethod.POST)
	public JSONObject delCompanyRelationRole(@RequestBody RequestBO bo) {
		JSONObject json = new JSONObject();
		try {
			// Only the id list from the body is used here, so other fields the body may carry do
			// not narrow the delete.
			companyRelationRoleService.delCompanyRelationRole(bo.getIds());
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
