/*
 * Stand-in for the maker's bill code engine: reads serial number records.
 */
package com.galnovex.uap.billcode.engine.persistence;

import com.galnovex.uap.billcode.engine.persistence.vo.BillCodeSNVO;

public interface IBillCodeEngineService {

	/** The record of the rule whose mark matches markstr (SQL LIKE), or null. */
	BillCodeSNVO qrySNVO(String pkBillcodebase, String markstr);
}
