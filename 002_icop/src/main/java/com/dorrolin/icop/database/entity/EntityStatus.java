package com.dorrolin.icop.database.entity;

/**
 * 行状态: the rowState a client sets on a child row of a bill.
 */
public enum EntityStatus {
	ADD("add"), UPDATE("edit"), DEL("del");

	private final String status;

	EntityStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
