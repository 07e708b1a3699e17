/*
 * Holds one class row of a reference plus a rowState flag, where "del" makes the class service
 * skip the row on save.
 */
package com.dorrolin.icop.support.refe.bo;

import com.dorrolin.icop.support.refe.entity.ReferClassEntity;

public class ReferClassBO extends ReferClassEntity{
	//入库状态标记  del=删除
	private String rowState;

	public String getRowState() {
		return rowState;
	}

	public void setRowState(String rowState) {
		this.rowState = rowState;
	}
	
}
