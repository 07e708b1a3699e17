package com.dorrolin.icop.pubapp.platform.bill;

import com.dorrolin.icop.database.entity.SuperEntity;

/**
 * 单据信息: the stored form of the bill being updated on this thread, as EntityTool loaded it
 * before the update's rules run.
 */
public class BillInfoProxy {

	private static final ThreadLocal<SuperEntity> ORGIN_BILL = new ThreadLocal<>();

	public static SuperEntity getOrginBill() {
		return ORGIN_BILL.get();
	}

	public static void setOrginBill(SuperEntity bill) {
		ORGIN_BILL.set(bill);
	}
}
