/*
 * Abstract base for sync controllers: subclasses supply the ISyncNcService, and obtainTenant and
 * insertSyncLog delegate tenant lookup and log writes to it.
 */
package com.dorrolin.icop.dataexchange.syncNc.web;

import com.google.gson.Gson;
import com.dorrolin.icop.dataexchange.syncNc.service.ISyncNcService;

public abstract class SuperController{

    protected Gson gson = new Gson();


    protected abstract ISyncNcService getSyncNcService();

    protected String obtainTenant(String ncKey){
        String tenantId = getSyncNcService().queryTenantByNcKey(ncKey);
        return tenantId;
    }

    protected void insertSyncLog(String module, String content){
        getSyncNcService().insertSyncLog(module, content);
    }

}
