package com.dorrolin.icop.pubapp.platform.vo;

/**
 * 子表 VO 基类: rowState tells what the client did to the row (EntityStatus: add, edit, del).
 */
public abstract class SuperSubVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String rowState;

	public String getRowState() {
		return rowState;
	}

	public void setRowState(String rowState) {
		this.rowState = rowState;
	}
}
