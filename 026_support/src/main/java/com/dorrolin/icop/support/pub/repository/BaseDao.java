/*
 * Combines JPA CRUD and Specification queries in one generic base interface; @NoRepositoryBean
 * keeps Spring Data from creating a repository for it directly.
 */
package com.dorrolin.icop.support.pub.repository;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface BaseDao<T, ID extends Serializable> extends JpaRepository<T, ID>,
		JpaSpecificationExecutor<T> {
}
