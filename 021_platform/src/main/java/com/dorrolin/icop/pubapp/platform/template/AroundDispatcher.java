/*
 * Keeps two ordered rule lists, before and after; the plain and Extra add methods append to the
 * same list, and the getters return the live lists, which AbstractCommonTeplate sorts and clears
 * in place.
 */
package com.dorrolin.icop.pubapp.platform.template;

import com.dorrolin.icop.pubapp.platform.rule.IcopRule;

import java.util.ArrayList;
import java.util.List;

/**
 * 前后逻辑规则分配器
 * 
 * @param <E>
 */
public class AroundDispatcher<E> implements IRuleDispatcher<E> {
	private List<IcopRule<E>> after = new ArrayList<>();

	private List<IcopRule<E>> before = new ArrayList<>();

	@Override
	public void addBeforeRule(IcopRule<E> rule) {
		this.before.add(rule);
	}

	@Override
	public void addAfterRule(IcopRule<E> rule) {
		this.after.add(rule);
	}

	@Override
	public void addExtraBeforeRule(IcopRule<E> rule) {
		this.before.add(rule);
	}

	@Override
	public void addExtraAfterRule(IcopRule<E> rule) {
		this.after.add(rule);
	}

	/**
	 * @return 返回后执行规则
	 */
	public List<IcopRule<E>> getAfter() {
		return after;
	}

	/**
	 * @return 返回前执行规则
	 */
	public List<IcopRule<E>> getBefore() {
		return before;
	}
}
