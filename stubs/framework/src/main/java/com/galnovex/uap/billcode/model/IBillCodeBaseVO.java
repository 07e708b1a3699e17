/*
 * Stand-in for the maker's bill code engine: the header of a bill code rule.
 */
package com.galnovex.uap.billcode.model;

public interface IBillCodeBaseVO {

	String getStrPk_billcodebase();

	String getStrRulecode();

	/** true: serial numbers are left-filled to the serial element's length. */
	boolean isBolSNAppendZero();
}
