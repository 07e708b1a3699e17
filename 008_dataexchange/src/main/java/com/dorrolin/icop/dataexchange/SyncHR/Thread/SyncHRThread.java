package com.dorrolin.icop.dataexchange.SyncHR.Thread;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.dataexchange.SyncHR.service.impl.DoSyncHRService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs one HR sync on its own thread from a parameter object already filled in by the service.
 */
public class SyncHRThread extends Thread{
    private static final Logger LOGGER = LoggerFactory.getLogger(SyncHRThread.class);

    private JSONObject paramJson;

    public SyncHRThread(JSONObject paramJson) {
        this.paramJson = paramJson;
    }

    @Override
    public void run(){
        // Failures are only logged here; the caller has already answered with success and never
        // learns of them.
        try {
            DoSyncHRService sync = new DoSyncHRService(paramJson);
            sync.syncHRData();
        } catch (Exception e) {
            LOGGER.error("HR sync failed", e);
        }
    }
}
