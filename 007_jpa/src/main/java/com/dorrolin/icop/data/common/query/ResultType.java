package com.dorrolin.icop.data.common.query;

/**
 * Form of the answer: the entity, an Object[] of chosen properties, a bean filled from them, or
 * JSON keyed by their aliases.
 */
public enum ResultType {
	ENTITY, OBJECT, BEAN, JSON
}
