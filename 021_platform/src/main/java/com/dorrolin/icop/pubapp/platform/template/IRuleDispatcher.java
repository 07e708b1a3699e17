package com.dorrolin.icop.pubapp.platform.template;

import com.dorrolin.icop.pubapp.platform.rule.IcopRule;

/**
 * 规则分配器顶级接口
 * 
 * @param <T>
 */
public interface IRuleDispatcher<T> {

    /**
     * 增加前执行规则
     * 
     * @param rule
     */
    public void addBeforeRule(IcopRule<T> rule);

    /**
     * 增加后执行规则
     * 
     * @param rule
     */
    public void addAfterRule(IcopRule<T> rule);

    /**
     * 增加额外的前执行规则
     * 
     * @param rule
     */
    public void addExtraBeforeRule(IcopRule<T> rule);
    /**
     * 增加额外的后执行规则
     * 
     * @param rule
     */
    public void addExtraAfterRule(IcopRule<T> rule);
}
