package com.dorrolin.icop.support.pub.repository;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.hibernate.SQLQuery;
import org.hibernate.transform.Transformers;

/**
 * Native SQL with named parameters for the support DAOs, on the EntityManager they are built with.
 */
public abstract class BaseEntityDao {

	private final EntityManager entityManager;

	public BaseEntityDao(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	protected EntityManager getEntityManager() {
		return entityManager;
	}

	/**
	 * Rows as maps keyed by the column labels of the select list.
	 */
	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> findListMapBySql(String sql, Map<String, Object> params) {
		Query query = createQuery(sql, params);
		query.unwrap(SQLQuery.class).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return query.getResultList();
	}

	/**
	 * Rows as the single value (one column) or Object[] (several) that the query yields.
	 */
	@SuppressWarnings("unchecked")
	protected List<Object> findListBySql(String sql, Map<String, Object> params) {
		return createQuery(sql, params).getResultList();
	}

	private Query createQuery(String sql, Map<String, Object> params) {
		Query query = entityManager.createNativeQuery(sql);
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				query.setParameter(e.getKey(), e.getValue());
			}
		}
		return query;
	}
}
