/*
 * Value types a query field can carry, one constant per kind.
 */
package com.dorrolin.icop.pubapp.platform.query;

public enum FieldType {
	STRING, INTEGER, DECIMAL, DATE, BOOLEAN;
}
