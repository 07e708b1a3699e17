package com.dorrolin.icop.permission.role.repository;

import com.dorrolin.icop.permission.role.vo.StaffRelationUserVO;

import java.util.List;

/**
 * 员工关联用户接口
 */
public interface StaffUserDao {

    /**
     * Keyword search of users linked to staff, limited to one tenant.
     */
    List<StaffRelationUserVO> refSearchUserRelStaff (String lastSql, String tenantId);

    /**
     * Matching row count for that search.
     */
    long refCount (String lastSql, String tenantId);

}
