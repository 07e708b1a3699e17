/*
 * Holds one shared long constant, ADD_BC, for the code-rule code.
 */
package com.dorrolin.icop.support.coderule.util;

public class BCConstants {
	public static final long ADD_BC = 999999999L;
}
