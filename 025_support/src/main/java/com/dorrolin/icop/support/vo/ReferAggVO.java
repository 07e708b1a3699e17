/*
 * Groups one ReferInfoVO with its list of IReferFieldsVO, so IReferAPIService.saveReferInfoAll can
 * save or update a reference and its fields in one call.
 */
package com.dorrolin.icop.support.vo;

import java.io.Serializable;
import java.util.List;

public class ReferAggVO implements Serializable {
	private static final long serialVersionUID = 2349068540651230213L;
	
	private ReferInfoVO referInfoVO;
	
	private List<IReferFieldsVO> fieldsVO;

	public ReferInfoVO getReferInfoVO() {
		return referInfoVO;
	}

	public void setReferInfoVO(ReferInfoVO referInfoVO) {
		this.referInfoVO = referInfoVO;
	}

	public List<IReferFieldsVO> getFieldsVO() {
		return fieldsVO;
	}

	public void setFieldsVO(List<IReferFieldsVO> fieldsVO) {
		this.fieldsVO = fieldsVO;
	}

}
