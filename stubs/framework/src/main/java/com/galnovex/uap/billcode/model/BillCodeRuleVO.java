/*
 * Stand-in for the maker's bill code engine: a rule header with its elements in code order.
 */
package com.galnovex.uap.billcode.model;

import java.io.Serializable;

public class BillCodeRuleVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private IBillCodeBaseVO baseVO;
	private IBillCodeElemVO[] elems;

	public IBillCodeBaseVO getBaseVO() {
		return baseVO;
	}

	public void setBaseVO(IBillCodeBaseVO baseVO) {
		this.baseVO = baseVO;
	}

	public IBillCodeElemVO[] getElems() {
		return elems;
	}

	public void setElems(IBillCodeElemVO[] elems) {
		this.elems = elems;
	}
}
