/*
 * Implements tenant lookup, sync logging and tenant info retrieval as JdbcTemplate queries against
 * nc_unique_setting and exchange_sync_log.
 */
package com.dorrolin.icop.dataexchange.syncNc.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.dataexchange.syncNc.service.ISyncNcService;
import com.dorrolin.icop.dataexchange.utils.DateUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class SyncNcServiceImpl implements ISyncNcService {

    @Autowired
    private JdbcTemplate jdbcTemplate;


    @Override
    public String queryTenantByNcKey(String ncKey) {
        String sql = "select tenant_id from nc_unique_setting where nc_unique_key = ?";
        // If the key maps to several rows, only the first returned is used. Null signals no
        // mapping, which SupplierService treats as a rejected record.
        List<String> tenantList = jdbcTemplate.queryForList(sql, String.class, ncKey);
        if (tenantList != null && tenantList.size() > 0) {
            return tenantList.get(0);
        }
        return null;
    }

    @Override
    public void insertSyncLog(String module, String content){
        Object[] params = null;
        String sql = "insert into exchange_sync_log(id,syscode,modulecode,total_count,success_count,failure_count,loginfo,ts) values(?,?,?,?,?,?,?,?)";
        params = new Object[8];
        // A UUID with its dashes stripped gives a 32-character hex id.
        params[0] = UUID.randomUUID().toString().replace("-","");
        params[1] = "NC";
        params[2] = module;
        // All three count columns are written as 0, so only the module, content, id and time
        // differ between rows.
        params[3] = 0;
        params[4] = 0;
        params[5] = 0;
        params[6] = content;
        params[7] = DateUtils.getCurrectTime();
        jdbcTemplate.update(sql,params);
    }

    @Override
    public String getInfoByTenant(String tenantId) {
        String sql = "select * from nc_unique_setting where tenant_id = ?";
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(sql, tenantId);
        if (rows != null && rows.size() > 0) {
            // The first matching row's column map is serialized with fastjson. An empty string,
            // not null, marks a tenant with no row.
            return JSONObject.toJSONString(rows.get(0));
        }
        return "";
    }

}
