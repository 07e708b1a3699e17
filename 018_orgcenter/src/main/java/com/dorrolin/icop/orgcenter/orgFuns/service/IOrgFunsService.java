package com.dorrolin.icop.orgcenter.orgFuns.service;

import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;

import java.util.List;
import java.util.Map;

/**
 * 组织职能Service
 * 
 */
public interface IOrgFunsService {

	/**
	 * 获取所有组织职能
	 * 
	 * @return
	 */
	List<OrgFunsVo> getAllOrgFuns();

	/**
	 * 删除组织职能
	 * 
	 * @param id
	 */
	void delOrgFuns(String id);

	/**
	 * 新增或更新组织职能
	 * 
	 * @param orgFuns
	 * @return
	 */
	OrgFunsVo save(OrgFunsVo orgFuns);

	/**
	 * 根据id获取组织职能
	 * 
	 * @param orgFunsId
	 * @return
	 */
	OrgFunsVo getOrgFuns(String orgFunsId);


	/**
	 * 根据code获取组织职能
	 *
	 * @param code
	 * @return
	 */
	OrgFunsVo getOrgFunsByCode(String code);

	/**
	 * Checks an org function by its id and code together. The boxed Boolean return type admits
	 * null, so unboxing callers should allow for it.
	 */
	Boolean findOrgFunsByIdAndCode(OrgFunsVo orgFunsVo);

	/**
	 * 根据名字查询职能
	 * @param funcNames
	 * @param tenantId
	 * @return
	 */
	List<OrgFunsVo> findByNames(List<String> funcNames, String tenantId);

	/**
	 * 根据ids查询职能
	 * @param ids
	 * @return
	 */
	List<OrgFunsVo> findByIds(List<String> ids);

	/**
	 * 根据属性查询属性查询
	 * @param codes 编码
	 * @param property 属性
	 * @return
	 */
	List<OrgFunsVo> findByProerties(List<String> codes, String property);

	/**
	 * 根据属性查询职能
	 * @param propertys
	 * @return
	 */
	List<OrgFunsVo> queryAllByProperties(Map<String, Object> propertys);

}
