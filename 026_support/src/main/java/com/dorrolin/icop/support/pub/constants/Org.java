/*
 * Holds a single organisation constant, the string globe.
 */
package com.dorrolin.icop.support.pub.constants;

public interface Org {
	String GLOBE = "globe";

}
