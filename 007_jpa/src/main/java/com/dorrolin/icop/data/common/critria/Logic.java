package com.dorrolin.icop.data.common.critria;

/** How two conditions are joined. */
public enum Logic {
	AND, OR
}
