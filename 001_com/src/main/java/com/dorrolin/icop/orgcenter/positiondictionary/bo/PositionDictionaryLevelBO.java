/*
 * Holds a position name, an inner code and an order number as a plain bean on top of SuperVO, with
 * a getter and setter for each field and a static accessor for its serialVersionUID.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.bo;

import com.dorrolin.icop.base.vo.SuperVO;

public class PositionDictionaryLevelBO extends SuperVO{

	private static final long serialVersionUID = -5600767472134579766L;
	
	private String positionName;
	
	private String innercode;
	
	private Integer orderNum;

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getInnercode() {
		return innercode;
	}

	public void setInnercode(String innercode) {
		this.innercode = innercode;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
