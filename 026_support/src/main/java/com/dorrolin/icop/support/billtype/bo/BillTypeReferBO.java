/*
 * Row shape for the bill type reference list, holding an id, code, name and the product and module
 * columns. Each field is mapped by @Column, and all fields except id carry a DisplayText label.
 * The product and module getters carry ReferSerialTransfer with their refer codes, and their
 * setters carry ReferDeserialTransfer.
 */
package com.dorrolin.icop.support.billtype.bo;

import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

import java.io.Serializable;

import javax.persistence.Column;

/**
 * 功能说明：单据类型参照
 */
public class BillTypeReferBO implements Serializable{
	
	/**
	 * Only id is marked Hidden and has no DisplayText label.
	 */
	@Hidden
	@Column(name = "id")
	private String id;
	
	@Column(name = "refCode")
	@DisplayText("\u5355\u636e\u7c7b\u578b\u7f16\u53f7")
	private String refCode;
	
	@Column(name = "refName")
	@DisplayText("\u5355\u636e\u7c7b\u578b\u540d\u79f0")
	private String refName;


	/**
	 * The column name is the nested path "productId.name", while the field is a plain String.
	 */
	@Column(name = "productId.name")
	@DisplayText("\u6240\u5c5e\u4ea7\u54c1")
	private String productId;
	
	@Column(name = "moduleId.name")
	@DisplayText("\u6240\u5c5e\u6a21\u5757")
	private String moduleId;
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRefCode() {
		return refCode;
	}

	public void setRefCode(String refCode) {
		this.refCode = refCode;
	}

	public String getRefName() {
		return refName;
	}

	public void setRefName(String refName) {
		this.refName = refName;
	}

	/**
	 * Refer code "su-002" links the module column; the product getter below uses "bd_001".
	 */
	@ReferSerialTransfer(referCode = "su-002")
	public String getModuleId() {
		return moduleId;
	}
	
	@ReferDeserialTransfer
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	@ReferSerialTransfer(referCode = "bd_001")
	public String getProductId() {
		return productId;
	}

	@ReferDeserialTransfer
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
}
