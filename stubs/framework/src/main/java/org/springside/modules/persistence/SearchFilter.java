/*
 * Stand-in for org.springside's SearchFilter (not served by Maven Central). The callers use only
 * its operator names, as prefixes of "OPERATOR_field" search keys that QueryTool.buildSpecification reads.
 */
package org.springside.modules.persistence;

public class SearchFilter {

	public enum Operator {
		EQ, LIKE, GT, LT, GTE, LTE
	}
}
