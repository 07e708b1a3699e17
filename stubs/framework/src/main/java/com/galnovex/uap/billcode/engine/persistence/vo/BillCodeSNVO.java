/*
 * Stand-in for the maker's bill code engine: the last serial number taken under a rule and mark.
 */
package com.galnovex.uap.billcode.engine.persistence.vo;

import java.io.Serializable;

public class BillCodeSNVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pkBillcodebase;
	private String markstr;
	private String lastsn;

	public String getPkBillcodebase() {
		return pkBillcodebase;
	}

	public void setPkBillcodebase(String pkBillcodebase) {
		this.pkBillcodebase = pkBillcodebase;
	}

	public String getMarkstr() {
		return markstr;
	}

	public void setMarkstr(String markstr) {
		this.markstr = markstr;
	}

	public String getLastsn() {
		return lastsn;
	}

	public void setLastsn(String lastsn) {
		this.lastsn = lastsn;
	}
}
