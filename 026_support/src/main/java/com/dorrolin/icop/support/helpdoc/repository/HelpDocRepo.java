/*
 * Queries help documents by function ID, skipping rows with isDelete other than 0. The
 * one-argument form matches only rows with no orgId; the two-argument form matches one org's rows.
 */
package com.dorrolin.icop.support.helpdoc.repository;

import com.dorrolin.icop.data.jpa.repository.ExtendJpaRepository;
import com.dorrolin.icop.support.helpdoc.entity.HelpDoc;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface HelpDocRepo extends ExtendJpaRepository<HelpDoc> {
    @Query("select t from HelpDoc t where t.funcId = ?1 and t.orgId is null and t.isDelete = 0")
    List<HelpDoc> findByFuncId(String funcId);

    @Query("select t from HelpDoc t where t.funcId = ?1 and t.orgId=?2 and t.isDelete = 0")
    List<HelpDoc> findByFuncId(String funcId, String orgId);
}
