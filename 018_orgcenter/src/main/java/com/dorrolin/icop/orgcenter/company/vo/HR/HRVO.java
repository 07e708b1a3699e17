/*
 * Plain data holder for an HR unit: its id and name, its company, and its parent's id and name,
 * each with a getter and a setter that store the value unchanged.
 */
package com.dorrolin.icop.orgcenter.company.vo.HR;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * HR组织扩展VO实体类
 *
 */
public class HRVO extends SuperVO{
	
	private static final long serialVersionUID = 699831830722195350L;
	/**
	 * HROrgVO reads and writes this field as its owner-org id, and hrUnitName as its owner-org
	 * name. Renaming these accessors breaks that mapping.
	 */
	private String hrUnit;// 人力
	private String hrUnitName;// 人力名称
	private String companyId;// 所属公司

	/**
	 * parentId and parentName are independent, and nothing here keeps the name in step with the
	 * id.
	 */
	private String parentId;
	private String parentName;
	
	public String getHrUnit() {
		return hrUnit;
	}
	public void setHrUnit(String hrUnit) {
		this.hrUnit = hrUnit;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getHrUnitName() {
		return hrUnitName;
	}
	public void setHrUnitName(String hrUnitName) {
		this.hrUnitName = hrUnitName;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	
}
