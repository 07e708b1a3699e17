/*
 * Stand-in for the maker's bill code engine: takes, gives back and destroys bill codes of a rule.
 * pkGroup / pkOrg name the group and organisation when the caller knows them; null means the
 * caller's current company.
 */
package com.galnovex.uap.billcode.service;

import com.galnovex.uap.billcode.BillCodeException;
import com.galnovex.uap.billcode.model.BillCodeBillVO;
import com.galnovex.uap.billcode.model.BillCodeRuleVO;

public interface IBillCodeProvider {

	String getBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String pkGroup, String pkOrg) throws BillCodeException;

	String[] getBatchBillCodes(BillCodeRuleVO rule, BillCodeBillVO bill, String pkGroup, String pkOrg, int count)
			throws BillCodeException;

	/** A returned code is handed out again by the next getBillCode under the same rule and mark. */
	void returnBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String pkOrg, String billCode) throws BillCodeException;

	/** Removes a returned code, so it is never handed out again. */
	void DeleteRetrunedBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String billCode) throws BillCodeException;

	void DeleteRetrunedBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String pkOrg, String billCode)
			throws BillCodeException;

	/** Takes a code shown before the bill is saved; rollbackPreBillCode gives it back. */
	String getPreBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String pkOrg) throws BillCodeException;

	void commitPreBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String billCode) throws BillCodeException;

	void rollbackPreBillCode(BillCodeRuleVO rule, BillCodeBillVO bill, String billCode) throws BillCodeException;
}
