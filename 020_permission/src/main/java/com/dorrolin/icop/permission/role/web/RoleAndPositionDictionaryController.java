/*
 * Manages which position dictionary entries a role is linked to, under roleAndPosition. It lists a
 * role's positions with or without paging, links entries one by one or from authorization
 * templates, and unlinks them. saveByTpl chains three services: template ids become position
 * dictionary ids, those become position ids of one org, and the ones the role lacks are saved in a
 * batch. Each handler returns JSON with code set to ReturnCode.getValue() and a msg. Any exception
 * inside the try becomes a failure code, not an error status.
 */
package com.dorrolin.icop.permission.role.web;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.permission.role.service.IRoleAndPositionDictionaryService;
import com.dorrolin.icop.permission.role.vo.RoleAndPositionDictionaryVO;
import com.dorrolin.icop.permission.role.vo.SaveRoleAndPositionVO;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplPositionService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "roleAndPosition")
public class RoleAndPositionDictionaryController {

	private Logger log = LoggerFactory.getLogger(RoleAndPositionDictionaryController.class);

	@Autowired
	private IRoleAndPositionDictionaryService roleAndPositionDictionaryService;

	@Autowired
	private IRoleAuthTplPositionService positionAuthTplService;

	@Autowired
	private IPositionService positionService;

	@RequestMapping(value = "/queryAllPositionList", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject queryAllPositionList(@RequestParam String roleId, @RequestParam(required = false) String searchText) {

		JSONObject ret = new JSONObject();
		try {
			log.error("roleId：[{}]",roleId);

			// The result is unpaged and is sent under data.listPositionDictionary. searchText is
			// null when absent.
			List<Map<String, Object>> list = roleAndPositionDictionaryService.queryAllRolePositionList(roleId, searchText);
			JSONObject data = new JSONObject();
			data.put("listPositionDictionary", list);
			ret.put("code", ReturnCode.SUCCESS.getValue());
			ret.put("data", data);
			ret.put("msg", "获取岗位字典成功");

		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
			ret.put("code", ReturnCode.FAILURE.getValue());
			ret.put("msg", "获取岗位字典失败");
		}

		return ret;
	}

	@RequestMapping(value = "/queryAllPositionListNew", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject queryAllPositionListNew(@RequestParam String roleId,
							 @RequestParam(required = false) String searchText,
							  @RequestParam("pageNumber") int pageNumber,
							  @RequestParam("pageSize") int pageSize) {
		PagableResponse<PositionDictionaryVO> response = new PagableResponse<PositionDictionaryVO>();
		response.setPageNumber(pageNumber);
		response.setPageSize(pageSize);
		JSONObject ret = new JSONObject();


		// Turns the one-based page into a zero-based row offset. For example, pageNumber 3 with
		// pageSize 20 gives startIndex 40, so rows 41 to 60 are asked for. A pageNumber below 1
		// gives a negative offset.
		int startIndex = (pageNumber - 1) * pageSize;
		long total = 0;
		try {
			log.error("roleId：[{}]",roleId);
			List<Map<String, Object>> list = roleAndPositionDictionaryService.queryAllRolePositionListNew(roleId, searchText,startIndex,pageSize);
			// The total uses the same roleId and searchText without paging. count, pageNumber and
			// pageSize sit at the top level of the reply, not inside data.
			total = roleAndPositionDictionaryService.queryAllRolePositionCount(roleId, searchText);
			JSONObject data = new JSONObject();
			data.put("listPositionDictionary", list);
			ret.put("code", ReturnCode.SUCCESS.getValue());
			ret.put("data", data);
			ret.put("count", total);
			ret.put("pageNumber", pageNumber);
			ret.put("pageSize", pageSize);
			ret.put("msg", "获取岗位字典成功");

		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
			ret.put("code", ReturnCode.FAILURE.getValue());
			ret.put("msg", "获取岗位字典失败");
		}

		return ret;
	}

	@RequestMapping(value = "/savePosition", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject savePosition(@RequestBody SaveRoleAndPositionVO params) {
		RoleAndPositionDictionaryVO saveBean;

		JSONObject ret = new JSONObject();
		try {
			// A null vos list throws inside the try, so the client gets the failure reply.
			List<RoleAndPositionDictionaryVO> vos = params.getVos();
			for (RoleAndPositionDictionaryVO vo : vos) {
				// Each role and position pair is looked up first and saved only if it is absent,
				// so posting an existing link again changes nothing. The saves are separate calls,
				// so a failure partway still returns the failure reply after earlier pairs were
				// saved.
				saveBean = this.roleAndPositionDictionaryService.getOneRoleAndPosition(vo.getRoleId(),
						vo.getPositionDictionaryId());

				if (saveBean == null) {
					saveBean = new RoleAndPositionDictionaryVO();
					saveBean.setRoleId(vo.getRoleId());
					saveBean.setPositionDictionaryId(vo.getPositionDictionaryId());
					// The authorizer is the current user id taken from InvocationInfoProxy's
					// invocation context.
					saveBean.setAuthorizer(InvocationInfoProxy.getUserid());
					this.roleAndPositionDictionaryService.save(saveBean);
				}
			}
			ret.put("msg", "保存成功!");
			ret.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "保存失败!");
			ret.put("code", ReturnCode.FAILURE.getValue());
		}

		return ret;
	}

	@RequestMapping(value = "/deletePosition", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject deletePosition(@RequestBody Map<String, Object> params) {
		JSONObject ret = new JSONObject();
		// These casts run before the try, so a wrong type here escapes as an exception instead of
		// the failure JSON. A missing id list only fails later, at size(), inside the try.
		String roleId = (String) params.get("roleId");
		@SuppressWarnings("unchecked")
		List<String> positionDictionaryIds = (List<String>) params.get("positionDictionaryId");
		try {
			// The flag only picks the success wording: more than one id gives the batch text. An
			// empty list deletes nothing and still reports success.
			boolean isBatch = positionDictionaryIds.size() > 1;
			for (String id : positionDictionaryIds) {
				this.roleAndPositionDictionaryService.deletePosition(roleId, id);
			}
			ret.put("msg", isBatch ? "批量删除成功！" : "删除成功！");
			ret.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "删除失败!");
			ret.put("code", ReturnCode.FAILURE.getValue());
		}

		return ret;
	}

	@RequestMapping(value = "/saveByTpl", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject saveByTpl(@RequestBody Map<String, Object> params) {
		JSONObject ret = new JSONObject();
		// As in deletePosition, the casts run outside the try. A missing tplIds fails at toArray
		// inside it and gives the failure reply.
		String roleId = (String) params.get("roleId");
		String orgId = (String) params.get("orgId");
		@SuppressWarnings("unchecked")
		List<String> tplIds = (List<String>) params.get("tplIds");
		try {
			List<String> posiDictIds = positionAuthTplService.findPositionIdsByTplId(tplIds.toArray(new String[tplIds.size()]));
			// Templates with no positions end early with a success code and an explanatory
			// message, not a failure.
			if (posiDictIds == null || posiDictIds.size() == 0) {
				ret.put("msg", "该模板下暂无岗位信息!");
				ret.put("code", ReturnCode.SUCCESS.getValue());
				return ret;
			}

			// When no position of the org matches, nothing is saved, yet the general success
			// message is still returned.
			List<String> posiIds = positionService.findByCompanyIdAndDictIds(orgId, posiDictIds);

			if (posiIds != null && posiIds.size() > 0) {
				List<String> ids = new ArrayList<String>();
				// The role's current position ids decide which found positions are new.
				List<String> rolePosiIds = roleAndPositionDictionaryService.getPositionIdByRoleId(roleId);
				if (rolePosiIds != null && rolePosiIds.size() != 0) {
					// only save positions not yet linked to the role
					for (int i = 0; i < posiIds.size(); i++) {
						if (!rolePosiIds.contains(posiIds.get(i))) {
							ids.add(posiIds.get(i));
						}
					}
					// Example: posiIds [a, b, c] with rolePosiIds [b] gives ids [a, c]. ids may be
					// empty when every position is already linked, and saveBatch is still called.
					// A position repeated in posiIds is added each time, because only rolePosiIds
					// is checked.
					roleAndPositionDictionaryService.saveBatch(ids, roleId);
				} else {
					// A role with no linked positions takes every found position, with no
					// filtering.
					roleAndPositionDictionaryService.saveBatch(posiIds, roleId);
				}
			}

			ret.put("msg", "操作成功!");
			ret.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "操作失败!");
			ret.put("code", ReturnCode.FAILURE.getValue());
		}
		return ret;
	}

}
