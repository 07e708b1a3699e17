/*
 * T is bounded by SuperVO, so any of the company extension VOs, such as ProcurementVO or
 * QualityVO, fits. The wrapper's parent and owner id-name pairs are separate from any parent
 * fields inside org, and nothing here keeps them in step.
 */
package com.dorrolin.icop.orgcenter.company.vo.orgunit;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 组织单元扩展VO：包装一个职能组织VO(org)，并给出其上级与所属组织。
 * 子类把这些通用属性映射到各自VO的字段上。
 */
public class OrgUnitVO<T extends SuperVO> extends SuperVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the type parameter fixes which VO kind a given wrapper carries.
	 */
	private T org;
	private String orgUnitId;
	private String parentId;
	private String parentName;
	private String owerOrgId;
	private String owerOrgName;

	public T getOrg() { return org; }
	public void setOrg(T org) { this.org = org; }
	public String getOrgUnitId() { return orgUnitId; }
	public void setOrgUnitId(String orgUnitId) { this.orgUnitId = orgUnitId; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getParentName() { return parentName; }
	public void setParentName(String parentName) { this.parentName = parentName; }
	public String getOwerOrgId() { return owerOrgId; }
	public void setOwerOrgId(String owerOrgId) { this.owerOrgId = owerOrgId; }
	public String getOwerOrgName() { return owerOrgName; }
	public void setOwerOrgName(String owerOrgName) { this.owerOrgName = owerOrgName; }
}
