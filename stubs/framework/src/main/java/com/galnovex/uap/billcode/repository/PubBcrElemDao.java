/*
 * Stand-in for the maker's bill code engine: the elements of bill code rules.
 */
package com.galnovex.uap.billcode.repository;

import com.galnovex.uap.billcode.entity.PubBcrElem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface PubBcrElemDao extends JpaRepository<PubBcrElem, String> {

	/** The elements of one rule in code order. */
	@Query("select e from PubBcrElem e where e.pkBillcodebase = ?1 order by e.eorder")
	List<PubBcrElem> findByRulePk(String pkBillcodebase);
}
