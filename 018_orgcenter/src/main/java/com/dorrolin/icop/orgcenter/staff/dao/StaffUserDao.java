/*
 * Defines one lookup: a long count keyed by a user id.
 */
package com.dorrolin.icop.orgcenter.staff.dao;

public interface StaffUserDao {

    /**
     * 用户所属人员档案总数
     * @return
     */
    long refCount(String userId);
}
