/*
 * Stand-in for the maker's bill code engine: one element of a bill code rule. Element types:
 * 0 serial number (length elemlenth), 1 constant (elemvalue), 2 system date (dateDisplayFormat;
 * isrefer 1/2/3 restarts the serial each year/month/day), 3 bill attribute named by elemvalue,
 * 4 organisation (isrefer 0 or 4: serial kept per current company; text is the bill's entity
 * attribute elemvalue when a bill is given), 7 custom serial basis (serial kept per mark).
 */
package com.galnovex.uap.billcode.model;

public interface IBillCodeElemVO {

	int getIntElemtype();

	int getIntIsrefer();

	int getIntElemlenth();

	String getStrElemvalue();

	String getStrDateDisplayFormat();

	String getStrFillsign();
}
