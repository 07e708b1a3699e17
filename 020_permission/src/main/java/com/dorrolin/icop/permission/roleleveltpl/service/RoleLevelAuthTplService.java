package com.dorrolin.icop.permission.roleleveltpl.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.roleleveltpl.vo.RoleLevelAuthTplVO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.PageBO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.RoleLevelAuthTplBO;

/**
 * Multi-level role permission templates. saveRoleTplData copies first-level role data into one of
 * them.
 */
public interface RoleLevelAuthTplService {

	String save(RoleLevelAuthTplVO vo) throws BusinessException;

	void remove(String[] ids);

	/**
	 * Paged listing by company id and search word. queryRef below filters by role dictionary
	 * instead.
	 */
	PageBO<RoleLevelAuthTplBO> querySlice(Integer page, Integer pageSize, String companyId, String word);

	/**
	 * 返回已分配关联的多级角色权限模板
	 * @param page
	 * @param pageSize
	 * @param companyId
	 * @param roleDicId
	 * @return
	 */
	PageBO<RoleLevelAuthTplBO> queryRef(Integer page, Integer pageSize, String companyId, String roleDicId);

	/**
	 * 保存一级角色的权限数据到多级角色中
	 * @param roleTplIds 业务角色模板id集合
	 * @param roleLevelTplId 多级角色模板id
	 */
	void saveRoleTplData(String[] roleTplIds, String roleLevelTplId);

}
