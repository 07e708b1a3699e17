/*
 * Serves help documents over HTTP under "helpdoc": two GET lookups by function ID, one of them
 * also by org ID, both delegate to HelpDocService.findByFuncId, and a POST saves a document from
 * the request body. Each handler builds a fresh JsonBackData and puts the result in it. A
 * ServiceException sets success to false and passes its message back to the caller. Any other
 * exception sets success to false with a fixed generic message and prints the stack trace, so
 * internal details are not sent to the client.
 */
package com.dorrolin.icop.support.helpdoc.controller;

import com.dorrolin.icop.exception.ServiceException;
import com.dorrolin.icop.support.helpdoc.entity.HelpDoc;
import com.dorrolin.icop.support.helpdoc.service.HelpDocService;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "helpdoc", method = RequestMethod.GET)
public class HelpDocController {

    @Autowired
    HelpDocService helpDocService;

    /**
     * 根据功能ID查询帮助文档
     *
     * @param funcId
     * @return
     */
    @RequestMapping(value = "{funcId}", method = RequestMethod.GET)
    public JsonBackData findByFuncId(@PathVariable String funcId) {
        JsonBackData jsonBackData = new JsonBackData();
        try {
            // Passing null as the org makes the service query only tenant-level rows, whose orgId
            // is null. The result is null when none exist.
            HelpDoc helpDoc = helpDocService.findByFuncId(funcId, null);
            jsonBackData.setBackData(helpDoc);
        }catch (ServiceException se){
            jsonBackData.setSuccess(false);
            jsonBackData.setBackMsg(se.getMessage());
        }catch (Exception ex){
            jsonBackData.setSuccess(false);
            jsonBackData.setBackMsg("系统错误");

            ex.printStackTrace();
        }
        return jsonBackData;
    }

    /**
     * 根据功能ID和机构ID查询帮助文档
     *
     * @param funcId
     * @param orgId
     * @return
     */
    @RequestMapping(value = "{funcId}/{orgId}", method = RequestMethod.GET)
    public JsonBackData findByFuncIdOrgId(@PathVariable String funcId, @PathVariable String orgId) {
        JsonBackData jsonBackData = new JsonBackData();
        try {
            // With a non-empty orgId the service falls back to the tenant-level document if the
            // org has none, and returns a copy stamped with this orgId.
            HelpDoc helpDoc = helpDocService.findByFuncId(funcId, orgId);
            jsonBackData.setBackData(helpDoc);
        }catch (ServiceException se){
            jsonBackData.setSuccess(false);
            jsonBackData.setBackMsg(se.getMessage());

            se.printStackTrace();
        }catch (Exception ex){
            jsonBackData.setSuccess(false);
            jsonBackData.setBackMsg("系统错误");

            ex.printStackTrace();
        }
        return jsonBackData;
    }

    /**
     * 保存数据
     *
     * @param helpDoc
     */
    @RequestMapping(method = RequestMethod.POST)
    public JsonBackData save(@RequestBody HelpDoc helpDoc) {
        JsonBackData jsonBackData = new JsonBackData();
        try {
            helpDocService.save(helpDoc);

            // The response echoes the submitted object, not the entity the service built and
            // persisted from it.
            jsonBackData.setBackData(helpDoc);
        }catch (ServiceException se){
            jsonBackData.setSuccess(false);
            jsonBackData.setBackMsg(se.getMessage());

            se.printStackTrace();
        }catch (Exception ex){
            jsonBackData.setSuccess(false);
            jsonBackData.setBackMsg("系统错误");

            ex.printStackTrace();
        }
        return jsonBackData;
    }
}
