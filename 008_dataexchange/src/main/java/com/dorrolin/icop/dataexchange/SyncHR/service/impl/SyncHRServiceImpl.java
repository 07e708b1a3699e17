/*
 * Adds four configured values (tenant, system, HR system id, HR database type) to the caller's
 * parameter JSON and starts a SyncHRThread on it. It answers at once without waiting for the
 * thread. So a "success" reply only means the thread was started, not that HR data was synced.
 */
package com.dorrolin.icop.dataexchange.SyncHR.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.dataexchange.SyncHR.Thread.SyncHRThread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("syncHRService")
public class SyncHRServiceImpl {
    @Value("#{configProperties['tenantId']}")
    private String tenantId;
    @Value("#{configProperties['systemId']}")
    private String systemId;
    @Value("#{configProperties['hr.systemid']}")
    private String hrSystemId;
    @Value("#{configProperties['hr.dbtype']}")
    private String hrDbType;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Writes the four keys into paramJson in place, so the caller's object also holds them after
     * this returns.
     */
    public JSONObject SyncHr(JSONObject paramJson) throws Exception {
        JSONObject resultJson = new JSONObject();
        try {
            paramJson.put("tenantId", this.tenantId);
            paramJson.put("systemId", this.systemId);
            paramJson.put("hrSystemId", this.hrSystemId);
            paramJson.put("hrDbType", this.hrDbType);

            // The thread keeps the same JSONObject reference, not a copy, so later changes to
            // paramJson by the caller are seen by the running sync.
            SyncHRThread sync = new SyncHRThread(paramJson);
            sync.start();
            resultJson.put("success", "true");
            resultJson.put("resultValue", "同步HR数据成功");
            resultJson.put("sendMsgContent", "同步HR数据成功");
        } catch (Exception e) {
            e.printStackTrace();
            resultJson.put("success", "false");
            // Stores the exception object itself rather than its message, so how it appears in the
            // reply depends on fastjson's serialization of Exception.
            resultJson.put("resultValue", e);
            resultJson.put("sendMsgContent", "同步数据失败");
            this.logger.error("同步数据失败！" + e);
        }
        // Set after the try/catch, so it appears in both the success and the failure reply.
        resultJson.put("asynchronized", "false");
        return resultJson;
    }
}
