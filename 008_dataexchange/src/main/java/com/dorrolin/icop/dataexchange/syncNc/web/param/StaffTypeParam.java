/*
 * Carries one staff type record from NC sync input and copies it into a StaffTypeVO through
 * transStaffType. It adds the code, name and parent id to the shared base fields.
 */
package com.dorrolin.icop.dataexchange.syncNc.web.param;

import com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO;

/**
 * 人员类别参数对象
 *
 */
public class StaffTypeParam extends BaseParam {

	private static final long serialVersionUID = -6430154220311711347L;
	/** 人员类别编码 */
	private String staffTypeCode;
	/** 人员类别名称 */
	private String staffTypeName;
	/** 人员类别父级代码 */
	private String parentId;

	public String getStaffTypeCode() {
		return staffTypeCode;
	}

	public void setStaffTypeCode(String staffTypeCode) {
		this.staffTypeCode = staffTypeCode;
	}

	public String getStaffTypeName() {
		return staffTypeName;
	}

	public void setStaffTypeName(String staffTypeName) {
		this.staffTypeName = staffTypeName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}


	/**
	 * 自定义参数转为 人员类别实体对象
	 * @return com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO
	 */
	public StaffTypeVO transStaffType () {
		// A new VO is built on every call, so changing this parameter object afterwards does not
		// affect a VO already returned.
		StaffTypeVO staffTypeVo = new StaffTypeVO();
		staffTypeVo.setStaffTypeCode(this.staffTypeCode);
		staffTypeVo.setStaffTypeName(this.staffTypeName);
		// parentId is stored as the VO's pid. uniqueKey is not copied into the VO.
		staffTypeVo.setPid(this.parentId);

		// The NC data state is passed unchanged as the enabled value, with no conversion, and it
		// may be null.
		staffTypeVo.setEnabled(this.dataState);
		staffTypeVo.setSourceId(this.sourceId);

		return staffTypeVo;
	}

}
