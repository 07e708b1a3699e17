/*
 * Exposes HTTP endpoints that read and maintain a role's permissions on apps and their buttons,
 * delegating storage to the role-app and role-app-button services. Role-app rows link a role to an
 * app, while role-app-button rows link a role, an app and an optional button; the init and delete
 * endpoints keep both tables in step for each app. The two save endpoints compare a submitted set
 * of button rows with everything stored for the role, then delete, update and insert in that
 * order. Write endpoints catch exceptions from their service calls and report success or failure
 * in the response body rather than as an HTTP error.
 */
package com.dorrolin.icop.permission.role.web;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.cache.CacheManager;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;
import com.dorrolin.icop.permission.role.service.IRoleAppService;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnTreeVO;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnVO;
import com.dorrolin.icop.permission.role.vo.RoleAppVO;
import com.dorrolin.icop.permission.role.vo.SaveRoleAppBtnVO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("roleAppBtn")
public class RoleAppBtnController {
	@Autowired
	private IRoleAppService roleAppService;
	@Autowired
	private IRoleAppBtnService roleAppBtnService;
	/**
	 * Used only by saveWorkbenchAppBtn, to evict per-user cache entries after a save.
	 */
	@Autowired
	private CacheManager cacheManager;
	/**
	 * Maps a role to the ids of its users for the background threads in the save endpoints.
	 */
	@Autowired
	UserRelationRoleService userRelationRoleService;

	/**
	 * 获取系统关联的平台树
	 * 
	 * @param roleId
	 * @param searchName
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "getPermissionAppTree", method = RequestMethod.GET)
	public ObjectResponse<List<RoleAppBtnTreeVO>> getPermissionAppTree(@RequestParam String roleId,
			@RequestParam(required = false) String searchName) {

		// Always reports success; an exception from the service is not caught here and propagates
		// to Spring instead of being wrapped.
		ObjectResponse<List<RoleAppBtnTreeVO>> result = new ObjectResponse<>();
		List<RoleAppBtnTreeVO> roleAppBtnTreeVOS = roleAppBtnService.getPermissionAppTree(roleId, searchName);
		result.setCode(true);
		result.setMsg("查询成功");
		result.setData(roleAppBtnTreeVOS);
		return result;
	}

	@ResponseBody
	@RequestMapping(value = "getPermissionAppTreeLazy", method = RequestMethod.GET)
	public ObjectResponse<List<RoleAppBtnTreeVO>> getPermissionAppTreeLazy(@RequestParam String roleId,
			@RequestParam(required = false) String selectId, @RequestParam(required = false) String selectType) {

		ObjectResponse<List<RoleAppBtnTreeVO>> result = new ObjectResponse<>();
		// The optional selectId and selectType are passed through unchanged and are null when
		// absent.
		List<RoleAppBtnTreeVO> roleAppBtnTreeVOS = roleAppBtnService.getPermissionAppTreeLazy(roleId, selectId,
				selectType);
		result.setCode(true);
		result.setMsg("查询成功");
		result.setData(roleAppBtnTreeVOS);
		return result;
	}

	/**
	 * 获取系统用户关联的平台树
	 * 
	 * @param condition
	 *            {roleIds:[]}
	 * @param searchText
	 * @return 无角色条件时返回null
	 */
	@ResponseBody
	@RequestMapping(value = "getRoleAppTree", method = RequestMethod.GET)
	public List<RoleAppBtnTreeVO> getRoleAppTree(@RequestParam(required = false, value = "condition") String condition,
			@RequestParam(required = false, value = "searchText") String searchText) {

		String[] roleIds = null;
		if (StringUtils.isNotEmpty(condition)) {
			JSONObject cond = JSONObject.parseObject(condition);
			JSONArray array = cond.getJSONArray("roleIds");
			// The roleIds array is copied into a String[]; an empty array still takes the branch
			// below and queries with no roles.
			roleIds = array.toArray(new String[array.size()]);
		}
		if (roleIds != null) {
			// Two steps: the role ids are first resolved to app ids, and those ids then build the
			// tree filtered by searchText.
			List<String> ids = roleAppBtnService.getRoleApps(roleIds);
			List<RoleAppBtnTreeVO> roleAppBtnTreeVOS = roleAppBtnService.getRoleAppTreeByIds(ids, searchText);
			return roleAppBtnTreeVOS;
		}
		return null;
	}

	/**
	 * 系统1级平台设置
	 * 
	 * @param params:
	 *            {roleId:' ', appIds:[]}
	 * @return result
	 */
	@RequestMapping(value = "initWorkbenchRoleApp", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject initWorkbenchRoleApp(@RequestBody Map<String, Object> params) {

		JSONObject ret = new JSONObject();
		String roleId = (String) params.get("roleId");
		// Unchecked cast; the JSON body binds appIds as a list, and its elements are used as
		// strings.
		List<String> appIds = (List<String>) params.get("appIds");
		try {

			for (String appId : appIds) {

				RoleAppVO vo2 = new RoleAppVO();
				vo2.setRoleId(roleId);
				vo2.setAppId(appId);
				// A role-app link is inserted only when getOneRoleApp finds none, so repeating the
				// call with the same ids adds nothing.
				RoleAppVO vo2_exist = roleAppService.getOneRoleApp(roleId, appId);
				if (vo2_exist == null) {
					roleAppService.save(vo2);
				}
			}
			ret.put("msg", "保存角色应用成功!");
			// Puts the code's value, while initRoleApp and deleteRoleApp put the ReturnCode
			// constant itself, so the code reaches clients in different forms across endpoints.
			ret.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "保存角色应用失败!");
			ret.put("code", ReturnCode.FAILURE.getValue());
		}

		return ret;
	}

	/**
	 * 系统1级平台设置
	 * 
	 * @param params:
	 *            {roleId:' ', appIds:[]}
	 * @return result
	 */
	@RequestMapping(value = "initRoleApp", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject initRoleApp(@RequestBody Map<String, Object> params) {

		JSONObject ret = new JSONObject();
		String roleId = (String) params.get("roleId");
		List<String> appIds = (List<String>) params.get("appIds");
		try {

			for (String appId : appIds) {
				// Builds a role-app-button row with no button set and looks up an existing row
				// with that same role, app and button before saving.
				RoleAppBtnVO vo = new RoleAppBtnVO();
				vo.setRoleId(roleId);
				vo.setAppId(appId);
				RoleAppBtnVO exist_vo = roleAppBtnService.getOneRoleAppBtnRecord(vo.getRoleId(), vo.getAppId(),
						vo.getBtnId());
				if (exist_vo == null) {
					roleAppBtnService.save(vo);
				}
				// Then ensures the matching role-app link, so both tables gain an entry for each
				// listed app.
				RoleAppVO vo2 = new RoleAppVO();
				vo2.setRoleId(roleId);
				vo2.setAppId(appId);
				RoleAppVO vo2_exist = roleAppService.getOneRoleApp(roleId, appId);
				if (vo2_exist == null) {
					roleAppService.save(vo2);
				}
			}
			ret.put("msg", "保存角色应用成功!");
			ret.put("code", ReturnCode.SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "保存角色应用失败!");
			ret.put("code", ReturnCode.FAILURE);
		}
		// A null data entry is added after either outcome.
		ret.put("data", null);
		return ret;
	}

	/**
	 * 删除工作台平台设置
	 * 
	 * @param params:
	 *            {vos:[{appId:'', roleId:''}]}
	 * @return result
	 */
	@RequestMapping(value = "deleteWorkbenchRoleApp", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject deleteWorkbenchRoleApp(@RequestBody Map<String, List<RoleAppBtnVO>> params) {
		JSONObject ret = new JSONObject();
		List<RoleAppBtnVO> vos = params.get("vos");
		try {

			// For each entry, button rows are removed in one batch call before the role-app link;
			// an exception stops the loop and the response reports failure, whatever entries were
			// already processed.
			for (RoleAppBtnVO vo : vos) {
				// 批量删除角色应用按钮权限数据
				roleAppBtnService.deleteRoleAppBtns(vo.getRoleId(), vo.getAppId());
				// 同时删除角色应用记录
				RoleAppVO delVo2 = roleAppService.getOneRoleApp(vo.getRoleId(), vo.getAppId());
				if (delVo2 != null) {
					roleAppService.delete(delVo2);
				}
			}
			ret.put("msg", "删除应用成功!");
			ret.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "删除应用失败!");
			ret.put("code", ReturnCode.FAILURE.getValue());
		}

		return ret;
	}

	/**
	 * 根据Roleid，和appid 批量删除
	 * 
	 * @return result
	 */
	@RequestMapping(value = "romeveRoleApp/{roleId}", method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse removeBatch(@RequestBody Map<String, List<String>> idMap, @PathVariable String roleId) {
		SimpleResponse response = new SimpleResponse();

		try {
			// The role comes from the path and the ids from the body's ids key; on failure the
			// exception message is returned to the caller.
			List<String> ids = idMap.get("ids");
			roleAppService.deleteBatchByRoleIdAndIDs(roleId, ids);
			response.setMsg("操作成功");
			response.setCode(true);
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(false);
			response.setMsg(e.getMessage());
		}
		return response;
	}

	/**
	 * 删除应用
	 * 
	 * @param params:
	 *            {vos:[{appId:'', roleId:''}]}
	 * @return result
	 */
	@RequestMapping(value = "deleteRoleApp", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject deleteRoleApp(@RequestBody Map<String, List<RoleAppBtnVO>> params) {

		JSONObject ret = new JSONObject();
		List<RoleAppBtnVO> vos = params.get("vos");
		try {
			for (RoleAppBtnVO vo : vos) {
				// Unlike deleteWorkbenchRoleApp, fetches the role's button rows for the app and
				// deletes them one id at a time before removing the role-app link.
				List<RoleAppBtnVO> delVos = roleAppBtnService.getRoleAppRecord(vo.getRoleId(), vo.getAppId());
				for (RoleAppBtnVO delVo : delVos) {
					roleAppBtnService.deleteRoleAppBtnById(delVo.getId());
				}
				RoleAppVO delVo2 = roleAppService.getOneRoleApp(vo.getRoleId(), vo.getAppId());
				if (delVo2 != null) {
					roleAppService.delete(delVo2);
				}
			}
			ret.put("msg", "删除应用成功!");
			ret.put("code", ReturnCode.SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "删除应用失败!");
			ret.put("code", ReturnCode.FAILURE);
		}
		ret.put("data", null);
		return ret;
	}

	/**
	 * 保存工作台按钮权限
	 * 
	 * @param params
	 *            角色id及提交的按钮权限
	 * @return result
	 */
	@RequestMapping(value = "saveWorkbenchAppBtn", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject saveWorkbenchAppBtn(@RequestBody SaveRoleAppBtnVO params) {
		JSONObject ret = new JSONObject();
		try {
			final List<RoleAppBtnVO> vos = params.getVos();
			final String roleId = params.getRoleId();

			// 数据库中原有权限数据
			List<RoleAppBtnVO> exist_vos = roleAppBtnService.getAllRoleRecord(roleId);

			// Submitted rows as a hash set; the membership checks below and the final removeAll
			// use RoleAppBtnVO's equals and hashCode, not the roleId+appId comparator.
			Set<RoleAppBtnVO> hashSet = new HashSet<>(vos);

			// treeMap 统计 exist_vos 中每个应用对应的记录条数
			Map<RoleAppBtnVO, Integer> treeMap = new TreeMap<>(new Comparator<RoleAppBtnVO>() {
				@Override
				public int compare(RoleAppBtnVO a, RoleAppBtnVO b) {
					return (a.getRoleId() + a.getAppId()).compareTo(b.getRoleId() + b.getAppId());
				}
			});

			// Counts stored rows per key; the comparator compares the concatenated roleId+appId
			// strings, so all rows of one app share a key. Example: stored rows for app A with
			// buttons b1, b2 and b3 give A → 3.
			for (RoleAppBtnVO exist_vo : exist_vos) {
				if (!treeMap.containsKey(exist_vo)) {
					treeMap.put(exist_vo, 0);
				}
				treeMap.put(exist_vo, treeMap.get(exist_vo) + 1);
			}

			// treeSet 内含本次提交中不重复的应用id
			Set<RoleAppBtnVO> treeSet = new TreeSet<>(new Comparator<RoleAppBtnVO>() {
				@Override
				public int compare(RoleAppBtnVO a, RoleAppBtnVO b) {
					return (a.getRoleId() + a.getAppId()).compareTo(b.getRoleId() + b.getAppId());
				}
			});
			// Holds one entry per submitted roleId+appId key, so contains() below means the app is
			// still selected in this submission.
			treeSet.addAll(vos);

			// 未再提交的原有记录：按钮记录在应用还有多条时删除，否则清空按钮后更新；无按钮记录在应用仍被选中时删除
			List<RoleAppBtnVO> saveVos = new ArrayList<>();
			List<RoleAppBtnVO> updateVos = new ArrayList<>();
			List<String> deleteRecordIds = new ArrayList<>();
			// Example for app A with b1, b2 and b3 stored and only b1 submitted: b2 is seen with
			// count 3, deleted, count becomes 2; b3 is seen with count 2, deleted, count becomes
			// 1. If nothing for A is submitted, b1 and b2 are deleted and b3, now the last, is
			// kept with its button cleared, so the app keeps one row with no button. Which row
			// survives depends on the stored order.
			for (RoleAppBtnVO exist_vo : exist_vos) {
				if (!hashSet.contains(exist_vo)) {
					// A stored row with no button is deleted only when its app appears again in
					// the submission, where specific button rows replace it; otherwise it is left
					// as it is.
					if (exist_vo.getBtnId() == null || "".equals(exist_vo.getBtnId())) {
						if (treeSet.contains(exist_vo)) {
							// 若对应应用中按钮未被全部取消（原只有一行记录但已改为至少2条btnids的记录）
							deleteRecordIds.add(exist_vo.getId());
						}
						continue;
					}
					// The get uses the comparator key, so it reads the remaining count for this
					// row's app; decrementing it makes the last unsubmitted row of an app get
					// cleared instead of deleted.
					if (treeMap.get(exist_vo) > 1) {
						// 删除记录
						deleteRecordIds.add(exist_vo.getId());
						treeMap.put(exist_vo, treeMap.get(exist_vo) - 1);
					} else {
						exist_vo.setBtnId("");
						updateVos.add(exist_vo);
					}
				}
			}

			// 删除无效记录，更新取消按钮关联后的记录
			roleAppBtnService.deleteBatchByIds(deleteRecordIds);
			// Deletes run before updates and inserts; any of the three lists may be empty.
			roleAppBtnService.updateBatchVos(updateVos);
			// 保存新增加的记录
			hashSet.removeAll(exist_vos);
			// Submitted rows that remain after removing those equal to a stored row are inserted,
			// so rows resubmitted unchanged are neither updated nor inserted.
			saveVos.addAll(hashSet);
			roleAppBtnService.saveBatchVos(saveVos);
			// 清除缓存
			Thread clearUserThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// On the new thread, removes the cache entry keyed "tenantAuthAppMap" + tenant
					// id + user id for each user linked to the role.
					String[] userIds = userRelationRoleService.findUserIds(roleId);
					for (int i = 0; i < userIds.length; i++) {
						cacheManager.removeCache("tenantAuthAppMap" + getTenantId() + userIds[i]);
					}
				}
			});
			// The thread is started and not joined, so the response can return before the entries
			// are removed, and an exception inside it does not reach the catch below.
			clearUserThread.start();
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
	 * 保存应用按钮权限
	 * 
	 * @param params
	 *            角色id及提交的按钮权限
	 * @return result
	 */
	@RequestMapping(value = "saveRoleAppBtn", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject saveRoleAppBtn(@RequestBody SaveRoleAppBtnVO params) {
		JSONObject ret = new JSONObject();
		try {
			// Applies the same comparison as saveWorkbenchAppBtn to the role's stored rows; it
			// differs only in putting ReturnCode constants rather than their values and in its
			// background thread.
			final List<RoleAppBtnVO> vos = params.getVos();
			final String roleId = params.getRoleId();

			// 数据库中原有权限数据
			List<RoleAppBtnVO> exist_vos = roleAppBtnService.getAllRoleRecord(roleId);

			Set<RoleAppBtnVO> hashSet = new HashSet<>(vos);

			// treeMap 统计 exist_vos 中每个应用对应的记录条数
			Map<RoleAppBtnVO, Integer> treeMap = new TreeMap<>(new Comparator<RoleAppBtnVO>() {
				@Override
				public int compare(RoleAppBtnVO a, RoleAppBtnVO b) {
					return (a.getRoleId() + a.getAppId()).compareTo(b.getRoleId() + b.getAppId());
				}
			});

			for (RoleAppBtnVO exist_vo : exist_vos) {
				if (!treeMap.containsKey(exist_vo)) {
					treeMap.put(exist_vo, 0);
				}
				treeMap.put(exist_vo, treeMap.get(exist_vo) + 1);
			}

			// treeSet 内含本次提交中不重复的应用id
			Set<RoleAppBtnVO> treeSet = new TreeSet<>(new Comparator<RoleAppBtnVO>() {
				@Override
				public int compare(RoleAppBtnVO a, RoleAppBtnVO b) {
					return (a.getRoleId() + a.getAppId()).compareTo(b.getRoleId() + b.getAppId());
				}
			});
			treeSet.addAll(vos);

			// 未再提交的原有记录：按钮记录在应用还有多条时删除，否则清空按钮后更新；无按钮记录在应用仍被选中时删除
			List<RoleAppBtnVO> saveVos = new ArrayList<>();
			List<RoleAppBtnVO> updateVos = new ArrayList<>();
			List<String> deleteRecordIds = new ArrayList<>();
			for (RoleAppBtnVO exist_vo : exist_vos) {
				if (!hashSet.contains(exist_vo)) {
					if (exist_vo.getBtnId() == null || "".equals(exist_vo.getBtnId())) {
						if (treeSet.contains(exist_vo)) {
							// 若对应应用中按钮未被全部取消（原只有一行记录但已改为至少2条btnids的记录）
							deleteRecordIds.add(exist_vo.getId());
						}
						continue;
					}
					if (treeMap.get(exist_vo) > 1) {
						// 删除记录
						deleteRecordIds.add(exist_vo.getId());
						treeMap.put(exist_vo, treeMap.get(exist_vo) - 1);
					} else {
						exist_vo.setBtnId("");
						updateVos.add(exist_vo);
					}
				}
			}

			// 删除无效记录，更新取消按钮关联后的记录
			roleAppBtnService.deleteBatchByIds(deleteRecordIds);
			roleAppBtnService.updateBatchVos(updateVos);
			// 保存新增加的记录
			hashSet.removeAll(exist_vos);
			saveVos.addAll(hashSet);

			roleAppBtnService.saveBatchVos(saveVos);

			Thread clearUserThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// 查询角色关联的用户，此处不清除其应用缓存
					String[] userIds = userRelationRoleService.findUserIds(roleId);
					for (int i = 0; i < userIds.length; i++) {
					}

				}
			});
			clearUserThread.start();

			ret.put("msg", "保存成功!");
			ret.put("code", ReturnCode.SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "保存失败!");
			ret.put("code", ReturnCode.FAILURE);
		}

		return ret;
	}

	/**
	 * 保存权限
	 * 
	 * @param roleId
	 * @param data
	 * @return
	 */
	@RequestMapping(value = "savePermission/{roleId}", method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse savePermission(@PathVariable("roleId") String roleId, @RequestBody String data) {
		SimpleResponse response = new SimpleResponse();
		try {
			// The raw request body is passed unparsed as data; parsing and storage are left to the
			// service.
			roleAppBtnService.savePermission(roleId, data);
			response.setCode(true);
			response.setMsg("保存成功");
		} catch (Exception e) {
			e.printStackTrace();
			response.setMsg(e.getMessage());
			response.setCode(false);
		}
		return response;
	}

	private String getTenantId() {
		// Falls back to "tenant" when the tenant id is null, empty or blank, so cache keys always
		// have a tenant segment.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isBlank(tenantId))
			tenantId = "tenant";
		return tenantId;
	}

	@RequestMapping(value = "userPermissionAppTree", method = { RequestMethod.GET })
	@ResponseBody
	public ObjectResponse<List<RoleAppBtnTreeVO>> getLoginUserPermissionAppTree(
			@RequestParam(required = false, value = "roleId") String roleId) {

		ObjectResponse<List<RoleAppBtnTreeVO>> result = new ObjectResponse<>();
		// roleId is optional and is passed as null when absent; like the other tree reads, this
		// endpoint always reports success.
		List<RoleAppBtnTreeVO> roleAppBtnTreeVOS = roleAppBtnService.getLoginUserPermissionAppTree(roleId);
		result.setCode(true);
		result.setMsg("查询成功");
		result.setData(roleAppBtnTreeVOS);
		return result;
	}

}
