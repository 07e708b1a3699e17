/*
 * Stand-in for the maker's bill code engine: the checked error of building a bill code.
 */
package com.galnovex.uap.billcode;

public class BillCodeException extends Exception {

	private static final long serialVersionUID = 1L;

	public BillCodeException(String message) {
		super(message);
	}
}
