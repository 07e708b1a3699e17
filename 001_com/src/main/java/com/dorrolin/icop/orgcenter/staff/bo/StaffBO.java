/*
 * Extends the staff value object with an ExtendAggBO, so staff data and its extension aggregate
 * travel together.
 */
package com.dorrolin.icop.orgcenter.staff.bo;

import com.dorrolin.icop.extendstab.bo.ExtendAggBO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;

/**
 * 人员汇聚BO
 */
public class StaffBO extends StaffVO{
	
	private static final long serialVersionUID = 4108208979842478776L;
	private ExtendAggBO extendAggBO;
	public ExtendAggBO getExtendAggBO() {
		return extendAggBO;
	}

	public void setExtendAggBO(ExtendAggBO extendAggBO) {
		this.extendAggBO = extendAggBO;
	}

	@Override
	public String toString() {
		// Prints the extension aggregate first, then the inherited StaffVO text.
		return "StaffBO [extendAggBO=" + extendAggBO + ", toString()=" + super.toString() + "]";
	}

}
