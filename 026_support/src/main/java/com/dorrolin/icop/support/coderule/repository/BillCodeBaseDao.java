/*
 * Finds a rule's serial-number row by rule key and a markstr LIKE pattern; the caller supplies any
 * wildcards, and the query returns one row.
 */
package com.dorrolin.icop.support.coderule.repository;

import com.galnovex.uap.billcode.entity.PubBcrSn;
import com.dorrolin.icop.support.pub.repository.BaseDao;

import org.springframework.data.jpa.repository.Query;

/**
 * 流水码Dao类
 */
public interface BillCodeBaseDao extends BaseDao<PubBcrSn, String> {
    final String QUERY_SN_LAST = "select sn from PubBcrSn sn where sn.pkBillcodebase=?1 and sn.markstr like ?2";

    @Query(QUERY_SN_LAST)
    public PubBcrSn querySnLast(String pkBillcodebase, String markstr);
}
