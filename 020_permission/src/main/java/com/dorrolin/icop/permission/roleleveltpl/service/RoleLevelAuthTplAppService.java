/*
 * Declares how a multi-level role permission template's app-group, app and button grants are
 * written from a JSON tree, removed, read back, and copied from business role templates.
 */
package com.dorrolin.icop.permission.roleleveltpl.service;

import com.dorrolin.icop.permission.role.vo.RoleAppBtnTreeVO;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnVO;
import com.dorrolin.icop.permission.roleleveltpl.entity.RoleLevelAuthTplAppEntity;

import java.util.List;

public interface RoleLevelAuthTplAppService {

	/**
	 * data is a JSON array of tree nodes; blank data returns at once without touching stored rows.
	 */
	void save(String tplId, String data);

	void removeBatch(RoleAppBtnTreeVO[] roleAppBtnTreeVOS, String tplId);

	/**
	 * 返回多级角色的应用分组、应用、按钮信息
	 * @param tplId
	 * @param word
	 * @return
	 */
	List<RoleAppBtnTreeVO> querySlice(String tplId, String word);

	List<RoleLevelAuthTplAppEntity> queryByTplIds(String[] tplIds);

	List<RoleAppBtnVO> getRoleAuthTplApp(String[] tplIds);

	/**
	 * 保存一级角色关联的应用到多级角色中
	 * @param roleTplIds 业务角色权限模板id集合
	 * @param roleLevelTplId 关联的多级角色权限模板id
	 */
	void saveRoleTplApps(String[] roleTplIds, String roleLevelTplId);
}
