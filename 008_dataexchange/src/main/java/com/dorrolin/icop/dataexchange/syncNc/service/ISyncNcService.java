package com.dorrolin.icop.dataexchange.syncNc.service;

/**
 * 功能描述：根据NC的uniquekey查询租户
 */
public interface ISyncNcService {

    String queryTenantByNcKey(String ncKey);

    void insertSyncLog(String module, String content);

    /**
     * 获取某个集团下的基本信息
     *
     * @param tenant 租户id
     * @return 基本信息的JSON字符串，不存在时为空字符串
     */
    String getInfoByTenant(String tenant);
}
