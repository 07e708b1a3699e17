/*
 * Holds one practising-qualification entry of an expert, made of a qualification name and a
 * registration number, as plain properties. ExpertVO keeps these in its practiceInfor list, and
 * expertId points back to the owning expert.
 */
package com.dorrolin.icop.extension.expert.vo;

import com.dorrolin.icop.metadata.core.annotations.Display;
import com.dorrolin.icop.pubapp.platform.vo.SuperSubVO;

public class PracticeInforVO extends SuperSubVO {

	private static final long serialVersionUID = 1L;
	@Display("主键")
	private String id;
	@Display("外键")
	private String expertId;
	/**
	 * Kept as text, and nothing here checks that it is numeric or unique among an expert's
	 * entries.
	 */
	@Display("顺序")
	private String orderNum;
	@Display("执业资格名称")
	private String qualificationName;
	@Display("执业注册号码")
	private String registrationNumber;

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

	public String getQualificationName() {
		return qualificationName;
	}

	public void setQualificationName(String qualificationName) {
		this.qualificationName = qualificationName;
	}

	public String getRegistrationNumber() {
		return registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}

}
