/*
 * A mutable leaf of the condition tree holding a property name, a Compare operator and a value.
 * The no-argument constructor and the setters let it be filled from JSON, as FrontSearchQuery's
 * conditions are, and that class may replace a BETWEEN value list with an array.
 */
package com.dorrolin.icop.data.common.critria;

/** Compares the property name (dotted path allowed) with value. */
public class SimpleCriterion implements Criterion {

	private String name;

	private Object value;

	private Compare compare;

	public SimpleCriterion() {
	}

	public SimpleCriterion(String name, Compare compare, Object value) {
		this.name = name;
		this.compare = compare;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Compare getCompare() {
		return compare;
	}

	public void setCompare(Compare compare) {
		this.compare = compare;
	}
}
