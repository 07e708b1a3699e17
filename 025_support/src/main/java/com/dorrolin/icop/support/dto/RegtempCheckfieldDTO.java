/*
 * Holds the compared attributes of one registration parameter as plain strings, with no validation
 * or conversion; RegtempCheckDTO carries two of these, one before and one after editing.
 */
package com.dorrolin.icop.support.dto;

/**
 * 比较字段
 */
public class RegtempCheckfieldDTO {
	
	private String regcode;//注册项编码
	
	private String regtype;//类型
	
	private String regname;
	
	/**
	 * Stored as a String whatever regtype says, so a typed default must be parsed by the caller.
	 */
	private String defaultvalue;//默认值
	
	private String remark;//参数描述
	
	private String valuelist;
	
	/**
	 * The field's own comment marks it as the allowed range of values, not a chosen value, and it
	 * is kept apart from valuelist with no link between the two.
	 */
	private String value;//参数取值范围
	
	private String controlflag;

	public String getRegcode() {
		return regcode;
	}

	public void setRegcode(String regcode) {
		this.regcode = regcode;
	}

	public String getRegtype() {
		return regtype;
	}

	public void setRegtype(String regtype) {
		this.regtype = regtype;
	}

	public String getRegname() {
		return regname;
	}

	public void setRegname(String regname) {
		this.regname = regname;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getValuelist() {
		return valuelist;
	}

	public void setValuelist(String valuelist) {
		this.valuelist = valuelist;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getControlflag() {
		return controlflag;
	}

	public void setControlflag(String controlflag) {
		this.controlflag = controlflag;
	}
}
