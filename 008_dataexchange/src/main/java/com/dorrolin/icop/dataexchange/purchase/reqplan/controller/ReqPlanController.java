/*
 * Receives requisition-plan messages posted as raw JSON text and routes them to ReqPlanService. A
 * dr of 0 saves the plan and any other value deletes it. Before a save, the tenant is looked up
 * from systemId through the inherited obtainTenant and placed in both InvocationInfoProxy and the
 * logging MDC. This lets the service's lookups run under that tenant. Failures come back as a
 * SimpleResponse with the FAILURE code and the exception message.
 */
package com.dorrolin.icop.dataexchange.purchase.reqplan.controller;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.dataexchange.purchase.reqplan.service.ReqPlanService;
import com.dorrolin.icop.dataexchange.syncNc.service.ISyncNcService;
import com.dorrolin.icop.dataexchange.syncNc.web.SuperController;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("syn/reqplan")
public class ReqPlanController extends SuperController {
    private final static Logger log = LoggerFactory.getLogger(ReqPlanController.class);

    private final int DO_SAVE = 0;

    @Autowired
    private ReqPlanService reqPlanService;

    @Autowired
    private ISyncNcService syncNcService;

    @RequestMapping("receive")
    @ResponseBody
    public SimpleResponse receive(@RequestBody String param) {
        // Parsing happens outside the try, so a body that is not valid JSON throws out of the
        // method instead of producing a failure response.
        JSONObject vo= new JSONObject(param);
        SimpleResponse back = new SimpleResponse();
        try {
            // A missing or non-numeric dr makes getInt throw; that is caught and reported as a
            // failure. The delete path sets no tenant context.
            if(vo.getInt("dr")==DO_SAVE){
                //传送过来的租户信息暂不使用，根据集团id，使用配置映射关系查找对应租户
                vo.put("tenantId",loadTenant(vo.getString("systemId")));
                reqPlanService.insert(vo);
            }else{
                reqPlanService.delete(vo);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            back.setCode(ReturnCode.FAILURE);
            back.setMsg(e.getMessage());
        }
        return back;
    }

    @Override
    protected ISyncNcService getSyncNcService() {
        return this.syncNcService;
    }

    /**
     *@description  根据集团id，检查对应租户是否存在并设置租户,并返回租户id
     */
    private String loadTenant(String jituanId) throws Exception{
        // An empty tenant id throws, so insert is never reached. Otherwise the tenant is set on
        // the current thread's invocation context and MDC before being returned.
        String tenantId = super.obtainTenant(jituanId);
        if (StringUtils.isEmpty(tenantId)){
            throw new Exception("该组织数据对应的租户ID不存在");
        }
        InvocationInfoProxy.setTenantid(tenantId);
        MDC.put("current_tenant_id", tenantId);
        return tenantId;
    }
}
