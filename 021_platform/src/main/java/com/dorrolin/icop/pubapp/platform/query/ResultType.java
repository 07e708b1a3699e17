/*
 * Shapes a query result can take: entity, object, bean or JSON.
 */
package com.dorrolin.icop.pubapp.platform.query;

public enum ResultType {
    /**
     * ENTITY结果类型
     */
    ENTITY,
    /**
     * VO结果类型
     */
    OBJECT,
    /**
     * DTO结果类型
     */
    BEAN,
    /**
     * JSON结果类型
     */
    JSON;
}
