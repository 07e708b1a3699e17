/*
 * Holds five text fields of a bill type, each null until set, with no logic beyond getters and
 * setters.
 */
package com.dorrolin.icop.support.vo;

import java.io.Serializable;

/**
 * 单据类型, filled from BillTypeEntity by property copy
 */
public class BillTypeVO implements Serializable {

	/**
	 * These five names match BillTypeEntity's properties exactly, which the property copy relies
	 * on. The entity's dr, createDate and modifiedDate have no field here and are not carried
	 * over.
	 */
	private String billTypeId;
	private String billCode;
	private String billName;
	private String groupId;
	private String metaDataId;

	public String getBillTypeId() {
		return billTypeId;
	}

	public void setBillTypeId(String billTypeId) {
		this.billTypeId = billTypeId;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getBillName() {
		return billName;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getMetaDataId() {
		return metaDataId;
	}

	public void setMetaDataId(String metaDataId) {
		this.metaDataId = metaDataId;
	}

}
