/*
 * Stand-in for the maker's bill code engine: the bill a code is built for (its attributes, read by
 * the fetcher) and the caller's custom serial basis mark.
 */
package com.galnovex.uap.billcode.model;

public class BillCodeBillVO {

	private Object billVO;
	private IBillVOFieldValueFetcher valueFetcher;
	private String customSnReferMark;

	public Object getBillVO() {
		return billVO;
	}

	public void setBillVO(Object billVO) {
		this.billVO = billVO;
	}

	public IBillVOFieldValueFetcher getValueFetcher() {
		return valueFetcher;
	}

	public void setValueFetcher(IBillVOFieldValueFetcher valueFetcher) {
		this.valueFetcher = valueFetcher;
	}

	public String getCustomSnReferMark() {
		return customSnReferMark;
	}

	public void setCustomSnReferMark(String customSnReferMark) {
		this.customSnReferMark = customSnReferMark;
	}
}
