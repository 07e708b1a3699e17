package com.dorrolin.icop.permission.userauth.service;

import java.util.Collection;
import java.util.List;

public interface IUserAppService {

    /**
     *  根据appGroup删除
     *
     * @param userComId 用户-公司ID
     * @param ids        分组或应用ID
     */
    void deleteBatchByRoleIdAndIDs(String userComId, List<String> ids);

    /**
     * 新增权限记录功能接口
     *
     * @param userComId 用户-公司ID
     * @param appIds 应用ID
     */
    void batchSave(String userComId, Collection<String> appIds);

    /**
     * Drops every button grant and then every app grant of the given user-company records.
     */
    void deleteBatchByIds(List<String> userComIds);
}
