package com.dorrolin.icop.permission.role.repository;

import com.dorrolin.icop.permission.role.vo.StaffRelationUserVO;

import java.util.List;

/**
 * 员工关联用户接口
 */
public interface StaffUserDao {

    /**
     * Users linked to staff, limited to one tenant. A non-empty lastSql is appended to the query
     * as is.
     */
    List<StaffRelationUserVO> refSearchUserRelStaff (String lastSql, String tenantId);

    /**
     * Matching row count for that search.
     */
    long refCount (String lastSql, String tenantId);

}
