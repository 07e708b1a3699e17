/*
 * Dictionary entry that adds only a dicType string to the common SuperVO fields.
 */
package com.dorrolin.icop.orgcenter.dictionary.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 字典VO
 */
public class DictionaryVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String dicType;

	public String getDicType() { return dicType; }
	public void setDicType(String dicType) { this.dicType = dicType; }
}
