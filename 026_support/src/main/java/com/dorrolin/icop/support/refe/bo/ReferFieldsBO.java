/*
 * Holds one field row of a reference plus a rowState flag and a decimal value, where "del" in any
 * case makes the field service skip the row on save.
 */
package com.dorrolin.icop.support.refe.bo;

import com.dorrolin.icop.support.refe.entity.ReferFieldEntity;

public class ReferFieldsBO extends ReferFieldEntity{
	// 入库状态标记 del=删除
	private String rowState;
	private Integer decimal;

	public String getRowState() {
		return rowState;
	}

	public void setRowState(String rowState) {
		this.rowState = rowState;
	}

	public Integer getDecimal() {
		return decimal;
	}

	public void setDecimal(Integer decimal) {
		this.decimal = decimal;
	}
}
