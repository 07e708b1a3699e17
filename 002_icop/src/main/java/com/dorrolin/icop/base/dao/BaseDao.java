package com.dorrolin.icop.base.dao;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Base repository of the entities keyed by a String id: CRUD, paging and Specification queries.
 */
@NoRepositoryBean
public interface BaseDao<T> extends JpaRepository<T, String>, JpaSpecificationExecutor<T> {
}
