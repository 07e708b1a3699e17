/*
 * Base for entity write operations. doAction checks timestamps through EntityTool, runs the
 * calling thread's before rules, hands the entities to the subclass's operateDB, copies the
 * results into a new array, runs the after rules on that array and finally empties both rule
 * lists. Rules live in a per-thread AroundDispatcher, so they must be registered on the same
 * thread before doAction and serve that one call only. Any exception is rethrown as a
 * BusinessException carrying the original message.
 */
package com.dorrolin.icop.pubapp.platform.template;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.repository.dao.BaseEntityDao;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.pubapp.platform.rule.IcopRule;
import com.dorrolin.icop.pubapp.platform.util.ArrayUtil;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 通用模板功能
 * 
 * @param <T>
 */
public abstract class AbstractCommonTeplate<T extends SuperEntity> implements IRuleDispatcher<T>{
	@Autowired
	protected BaseEntityDao<T> dao;
	/**
	 * 规则分配器 用以分配需要执行和主题业务逻辑前后的规则 使用ThreadLocal 模式以保证线程安全
	 */
	private ThreadLocal processHolder = new ThreadLocal<>();
	
	@Autowired
	private EntityTool<T> tool;

	/**
	 * @return 返回规则分配器
	 */
	public AroundDispatcher<T> getRuleDispatcher() {
		AroundDispatcher<T> dispatcher = (AroundDispatcher<T>) processHolder.get();
		if (dispatcher == null) {
			dispatcher = new AroundDispatcher<T>();
			processHolder.set(dispatcher);
		}
		return dispatcher;
	}

	/**
	 * @param entitys
	 */
	public T[] doAction(T[] entitys) {
		try {
			//多人访问一条数据情况的处理
			tool.checkTs(entitys);
			//判空
			if (ArrayUtil.isEmptyNoNull(entitys)) return entitys;
			//前规则执行
			before(entitys);
			List<T> entityLst = Arrays.asList(entitys);

			// The result array takes the runtime class of the first entity and the input length.
			// Element i of the operateDB result is stored at index i, so that list needs at least
			// entitys.length elements.
			T[] backEntitys = (T[]) Array.newInstance(entitys[0].getClass(), entitys.length);
			//执行数据库操作
			List<T> backentityLst = this.operateDB(entityLst);
			for (int i = 0; i < backEntitys.length; i++) {
				backEntitys[i] = backentityLst.get(i);
			}
			//后规则执行
			this.after(backEntitys);
			return backEntitys;
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		} finally {
			clearRules();
		}
	}

	/**
	 * 清除规则分配器
	 */
	private void clearRules() {
		getRuleDispatcher().getBefore().clear();
		getRuleDispatcher().getAfter().clear();
	}

	
	/**
	 * 执行数据库操作
	 * 
	 * @param entitys
	 * @return
	 */
	public abstract List<T> operateDB(List<T> entitys);

	
	/**后执行规则
	 * @param entitys
	 */
	protected void after(T[] entitys) {

		List<IcopRule<T>> rules = this.getRuleDispatcher().getAfter();
		// List.sort is stable, so rules with equal order keep their registration order: orders 5,
		// 1, 5 run as 1, then both 5s in the order they were added.
		rules.sort(Comparator.comparingInt(IcopRule::order));
		rules.forEach(e -> {e.process(entitys);});
	}

	/**前规则执行
	 * @param entitys
	 */
	protected void before(T[] entitys) {

		List<IcopRule<T>> rules = this.getRuleDispatcher().getBefore();
		rules.sort(Comparator.comparingInt(IcopRule::order));
		rules.forEach(e -> {e.process(entitys);});
	}

	@Override
	public void addBeforeRule(IcopRule<T> rule) {
		if (rule != null)
			this.getRuleDispatcher().addBeforeRule(rule);
	}

	@Override
	public void addAfterRule(IcopRule<T> rule) {
		if (rule != null)
			this.getRuleDispatcher().addAfterRule(rule);
	}

	@Override
	public void addExtraBeforeRule(IcopRule<T> rule) {
		this.getRuleDispatcher().addExtraBeforeRule(rule);
	}

	@Override
	public void addExtraAfterRule(IcopRule<T> rule) {
		this.getRuleDispatcher().addExtraAfterRule(rule);
	}

}
