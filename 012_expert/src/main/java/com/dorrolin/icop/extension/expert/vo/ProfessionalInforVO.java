/*
 * Holds one professional-field entry of an expert as plain properties. It is listed in
 * ExpertVO.professionalInfor and tied back through expertId. Only the professional property
 * carries the refer annotations, and they sit on its getter and setter rather than on the field.
 */
package com.dorrolin.icop.extension.expert.vo;

import com.dorrolin.icop.metadata.core.annotations.Display;
import com.dorrolin.icop.pubapp.platform.vo.SuperSubVO;
import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

public class ProfessionalInforVO extends SuperSubVO {

	private static final long serialVersionUID = 1L;
	@Display("主键")
	private String id;
	@Display("外键")
	private String expertId;
	@Display("顺序")
	private String orderNum;
	@Display("专业")
	private String professional;
	@Display("专业层级")
	private String professionals;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExpertId() {
		return expertId;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * The annotations are placed on the accessor pair, and the field itself simply keeps whatever
	 * string setProfessional receives.
	 */
	@ReferSerialTransfer(referCode = "defdoc")
	public String getProfessional() {
		return professional;
	}

	@ReferDeserialTransfer
	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getProfessionals() {
		return professionals;
	}

	public void setProfessionals(String professionals) {
		this.professionals = professionals;
	}

}
