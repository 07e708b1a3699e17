/*
 * Supplies bill-code rule elements with values read from an arbitrary bill object. Each lookup
 * first rejects a null element key or a null bill, then converts the bill with fastjson into a
 * JSON object and reads the key named by the element's string value. Date values are parsed as
 * yyMMdd through DateUtil. The plain string lookup reads only top-level keys, while the entity
 * lookup also searches nested objects through JsonUtil.
 */
package com.dorrolin.icop.support.coderule.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.uap.billcode.BillCodeException;
import com.galnovex.uap.billcode.model.IBillCodeElemVO;
import com.galnovex.uap.billcode.model.IBillVOFieldValueFetcher;
import com.dorrolin.icop.support.coderule.util.DateUtil;
import com.dorrolin.icop.support.coderule.util.JsonUtil;

import java.text.ParseException;
import java.util.Date;

public class SimpleBillVOFieldValueFetcherImpl implements IBillVOFieldValueFetcher {

	@Override
	public Date getBillBusiTimeAttrVal(IBillCodeElemVO elem, Object bill)
			throws BillCodeException {
		if (elem.getStrElemvalue() == null) {
			throw new BillCodeException("无对应字段");
		}
		if (bill == null) {
			throw new BillCodeException("单据属性不能为空");
		}
		JSONObject json = (JSONObject) JSON.toJSON(bill);
		if (json.containsKey(elem.getStrElemvalue())) {
			try {
				// A key that is present but whose text doesn't fit yyMMdd is reported as a
				// BillCodeException carrying the parser's message, not as a ParseException.
				return DateUtil.parseyyMMdd(json.getString(elem.getStrElemvalue()));
			} catch (ParseException e) {
				throw new BillCodeException("日期格式不正确：" + e.getMessage());
			}
		}
		throw new BillCodeException("无对应字段");
	}

	@Override
	public String getBillStrAttrVal(IBillCodeElemVO elem, Object bill)
			throws BillCodeException {
		if (elem.getStrElemvalue() == null) {
			throw new BillCodeException("无对应字段");
		}
		if (bill == null) {
			throw new BillCodeException("单据属性不能为空");
		}
		JSONObject json = (JSONObject) JSON.toJSON(bill);
		if (json.containsKey(elem.getStrElemvalue())) {
			return json.getString(elem.getStrElemvalue());
		}
		throw new BillCodeException("无对应字段");
	}

	@Override
	public String getBillEntityAttrVal(IBillCodeElemVO elem, Object bill)
			throws BillCodeException {
		if (elem.getStrElemvalue() == null) {
			throw new BillCodeException("无对应字段");
		}
		if (bill == null) {
			throw new BillCodeException("单据属性不能为空");
		}
		Object json = JSON.toJSON(bill);
		if(json instanceof JSONObject) {
			JSONObject jo = (JSONObject)json; 
			// Searches nested objects depth-first, so a key inside a sub-object is also found;
			// when no level has the key this returns null instead of throwing.
			String re = JsonUtil.getJsonAttrVal(jo, elem.getStrElemvalue());
			return re;
		}
		throw new BillCodeException("无对应字段");
		
	}

	@Override
	public String getBillEntityAttrKey(IBillCodeElemVO elem, Object bill)
			throws BillCodeException {
		return null;
	}

}
