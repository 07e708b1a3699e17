/*
 * Pairs two snapshots of one registration field, the original and the edited one, with a domain
 * flag and a type, so a before-and-after comparison travels as one object.
 */
package com.dorrolin.icop.support.dto;

public class RegtempCheckDTO {
	
	
	private String domainflag;//域标识
	
	private String type;//类型
	
	/**
	 * Both snapshots start null, and nothing here checks that they share a regcode.
	 */
	private RegtempCheckfieldDTO original;//原始字段
	
	private RegtempCheckfieldDTO current;//编辑后的字段

	public String getDomainflag() {
		return domainflag;
	}

	public void setDomainflag(String domainflag) {
		this.domainflag = domainflag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public RegtempCheckfieldDTO getOriginal() {
		return original;
	}

	public void setOriginal(RegtempCheckfieldDTO original) {
		this.original = original;
	}

	public RegtempCheckfieldDTO getCurrent() {
		return current;
	}

	public void setCurrent(RegtempCheckfieldDTO current) {
		this.current = current;
	}
	
	
}
