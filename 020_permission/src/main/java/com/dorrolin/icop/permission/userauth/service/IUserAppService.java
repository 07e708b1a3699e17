package com.dorrolin.icop.permission.userauth.service;

import java.util.Collection;
import java.util.List;

public interface IUserAppService {

    /**
     *  根据appGroup删除
     *
     * @param businessId 用户-公司ID
     * @param ids        分组或应用ID
     */
    void deleteBatchByRoleIdAndIDs(String businessId, List<String> ids);

    /**
     * 新增权限记录功能接口
     *
     * @param businessId 用户-公司ID
     * @param appMenuIds 应用ID
     */
    void batchSave(String businessId, Collection<String> appMenuIds);

    /**
     * Drops every button grant and then every app grant of the given user-company records.
     */
    void deleteBatchByIds(List<String> userComIds);
}
