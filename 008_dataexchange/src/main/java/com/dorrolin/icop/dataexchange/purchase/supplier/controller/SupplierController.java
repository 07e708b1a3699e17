/*
 * HTTP endpoint that takes supplier data as a JSON object, hands its "param" array to
 * SupplierService.save and returns that service's ListResponse. It fills in SuperController by
 * supplying the injected ISyncNcService.
 */
package com.dorrolin.icop.dataexchange.purchase.supplier.controller;

import com.dorrolin.icop.base.response.ListResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.dataexchange.purchase.supplier.service.SupplierService;
import com.dorrolin.icop.dataexchange.syncNc.service.ISyncNcService;
import com.dorrolin.icop.dataexchange.syncNc.web.SuperController;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("syn/supplier")
public class SupplierController  extends SuperController{

    private static final Logger log = LoggerFactory.getLogger(SupplierController.class);

    @Autowired
    private SupplierService supplierService;

    @Autowired
    private ISyncNcService syncNcService;

    private static final String PARAM_KEY = "param";

    @RequestMapping("receive")
    @ResponseBody
    public ListResponse<String> receive(@RequestBody String param){
        // The body is parsed outside the try, so a body that is not a JSON object throws out of
        // the method instead of producing a FAILURE response. A missing or non-array "param" is
        // caught below.
        JSONObject payload = new JSONObject(param);
        ListResponse<String> response = new ListResponse<>();
        try {
            response = supplierService.save(payload.getJSONArray(PARAM_KEY));
        }catch (Exception e){
            log.error(e.getMessage(),e);
            // If save throws, the assignment above never happens, so the freshly created empty
            // response is returned carrying FAILURE and the exception message.
            response.setCode(ReturnCode.FAILURE);
            response.setMsg(e.getMessage());
        }
        return response;
    }

    @Override
    protected ISyncNcService getSyncNcService() {
        return syncNcService;
    }
}
