/*
 * Defines a rule that processes an array of objects and has an ordering number, which is 0 by
 * default.
 */
package com.dorrolin.icop.pubapp.platform.rule;

/**
 * 规则处理入口
 */
public interface IcopRule<T> {

    /**
     * 规则处理方法
     * 
     * @param objects
     */
    public void process(T[] objects);

    /**
     * 排序号
     */
    default public int order() {
        return 0;
    }
}
