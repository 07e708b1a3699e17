/*
 * Exposes HTTP endpoints that list, add and remove links between a role authorization template and
 * position dictionary entries, delegating all data work to IRoleAuthTplPositionService. Each
 * handler builds a JSONObject with a code from ReturnCode and a message. It catches any exception
 * and turns it into a FAILURE reply instead of an HTTP error. Saving checks each pair against
 * existing rows first, so only missing links are inserted.
 */
package com.dorrolin.icop.permission.roleauthtpl.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplPositionService;
import com.dorrolin.icop.permission.roleauthtpl.web.bo.RoleAuthTplBO;
import com.dorrolin.icop.permission.roleauthtpl.web.bo.RoleAuthTplsBO;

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
@RequestMapping("roleAuthTplPosition")
public class RoleAuthTplPositionController {
	
	private static final Logger LOG = LoggerFactory.getLogger(RoleAuthTplPositionController.class);
	
	@Autowired
	private IRoleAuthTplPositionService positionService;

	/**
	 * 角色授权引用字典数据集
	 * @param tplId
	 * @param searchText
	 * @return
	 */
	@RequestMapping(value = "queryAllPositionList", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject queryAllPositionList(@RequestParam String tplId, @RequestParam(required = false) String searchText){
		JSONObject ret = new JSONObject();
		try {
			LOG.debug("tplId：[{}]", tplId);
			// searchText is optional and passed through as null when absent; the list is returned
			// to the client under data.listPositionDictionary.
			List<Map<String, Object>> list = positionService.queryAllRolePositionList(tplId, searchText);
			JSONObject data = new JSONObject();
			data.put("listPositionDictionary", list);
			ret.put("code", ReturnCode.SUCCESS.getValue());
			ret.put("data", data);
			ret.put("msg", "获取岗位字典成功");
		} catch (Exception e) {
			// A failure reply carries only code and msg, with no data key.
			e.printStackTrace();
			ret.put("code", ReturnCode.FAILURE.getValue());
			ret.put("msg", "获取岗位字典失败");
		}
        return ret;
	}
	
	/**
	 * 保存角色授权引用
	 * @param params
	 * @return
	 */
	@RequestMapping(value = "savePosition", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject savePosition(@RequestBody RoleAuthTplsBO params){
		JSONObject ret = new JSONObject();
		try {
			// vos defaults to an empty list in RoleAuthTplsBO, so an empty body saves nothing and
			// still reports success; an explicit null vos makes the loop throw and yields FAILURE.
			List<RoleAuthTplBO> vos = params.getVos();
			for (RoleAuthTplBO vo : vos) {
				// Looking up the (tplId, positionDictId) pair first makes repeated saves
				// idempotent: existing links are left as they are and only absent pairs are
				// inserted.
				RoleAuthTplBO saveBean =
						positionService.getOneRoleAndPosition(vo.getTplId(), vo.getPositionDictId());
				if (saveBean == null){
					// A fresh bean holding just the two ids is saved instead of vo, so any other
					// fields sent in the request are not persisted.
					saveBean = new RoleAuthTplBO();
					saveBean.setTplId(vo.getTplId());
					saveBean.setPositionDictId(vo.getPositionDictId());
					positionService.save(saveBean);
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
	
	/**
	 * 删除角色授权引用
	 * @param params
	 * @return
	 */
	@RequestMapping(value = "deletePosition", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject deletePosition(@RequestBody RoleAuthTplBO params){
		JSONObject ret = new JSONObject();
		String tplId = params.getTplId();
		try {
			// ids defaults to an empty list when the body omits it, so the service receives a
			// non-null list unless the client sends null.
			positionService.deletePosition(tplId, params.getIds());
			ret.put("msg", "删除成功!");
			ret.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "删除失败!");
			ret.put("code", ReturnCode.FAILURE.getValue());
		}
        return ret;
	}

}
