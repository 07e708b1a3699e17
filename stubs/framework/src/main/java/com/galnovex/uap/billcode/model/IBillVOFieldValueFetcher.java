/*
 * Stand-in for the maker's bill code engine: reads the bill attributes that rule elements name.
 */
package com.galnovex.uap.billcode.model;

import com.galnovex.uap.billcode.BillCodeException;

import java.util.Date;

public interface IBillVOFieldValueFetcher {

	Date getBillBusiTimeAttrVal(IBillCodeElemVO elem, Object bill) throws BillCodeException;

	String getBillStrAttrVal(IBillCodeElemVO elem, Object bill) throws BillCodeException;

	String getBillEntityAttrVal(IBillCodeElemVO elem, Object bill) throws BillCodeException;

	String getBillEntityAttrKey(IBillCodeElemVO elem, Object bill) throws BillCodeException;
}
