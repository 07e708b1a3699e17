/*
 * Stands in for the purchase server's sync routes that 008_dataexchange's ReqPlanService and SupplierService post to
 * (icop.purchase.web.serverName + syn/reqplan/insert, syn/reqplan/delete, syn/invite/insert). The request plans are
 * kept in table purchase_reqplan (one per systemId and billCode), the invited suppliers in purchase_invite (one per
 * phone). Answers {"success":..., "backMsg":...}; the invite answers in backData the "sourceId&reason" of the rows
 * that it refused.
 */
package com.dorrolin.icop.stubs.purchase;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Handles three POST routes with the shared JdbcTemplate and keeps no state of its own.
 * insertReqPlan refuses a missing billCode, or a systemId and billCode pair already stored; it
 * matches system_id with MySQL's null-safe <=>, so two null systemIds collide. deleteReqPlan
 * removes a plan only while its busi_state is "0". insertInvite stores each supplier whose phone
 * is new, including a repeat within one request, and answers success true even when it refused
 * every row.
 */
@RestController
public class PurchaseSynController {

    /** busiState of a plan that the purchase side has not taken further yet (ReqPlanService's STATE_PURCHASE_WAIT) */
    private static final String STATE_PURCHASE_WAIT = "0";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @RequestMapping(value = "/syn/reqplan/insert", method = RequestMethod.POST)
    public Map<String, Object> insertReqPlan(@RequestBody Map<String, Object> plan) {
        String systemId = (String) plan.get("systemId");
        String billCode = (String) plan.get("billCode");
        if (billCode == null) {
            return answer(false, "需用计划单据号不能为空", null);
        }
        if (jdbcTemplate.queryForObject("SELECT COUNT(*) FROM purchase_reqplan WHERE system_id <=> ? AND bill_code = ?", Integer.class,
                systemId, billCode) > 0) {
            return answer(false, "需用计划" + billCode + "已同步，不能重复同步！", null);
        }
        Object npremny = plan.get("npremny");
        jdbcTemplate.update("INSERT INTO purchase_reqplan (id, system_id, bill_code, bill_name, tenant_id, company_id, busi_state, npremny,"
                + " content, ts) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, NOW())", UUID.randomUUID().toString(), systemId, billCode,
                plan.get("billName"), plan.get("tenantId"), plan.get("companyId"), String.valueOf(plan.get("busiState")),
                npremny == null ? null : new BigDecimal(npremny.toString()), JSON.toJSONString(plan));
        return answer(true, "同步成功", null);
    }

    @RequestMapping(value = "/syn/reqplan/delete", method = RequestMethod.POST)
    public Map<String, Object> deleteReqPlan(@RequestBody Map<String, Object> plan) {
        int deleted = jdbcTemplate.update("DELETE FROM purchase_reqplan WHERE system_id <=> ? AND bill_code = ? AND busi_state = ?",
                plan.get("systemId"), plan.get("billCode"), STATE_PURCHASE_WAIT);
        return deleted > 0 ? answer(true, "取消同步成功", null) : answer(false, "需用计划不存在或已执行后续业务", null);
    }

    @SuppressWarnings("unchecked")
    @RequestMapping(value = "/syn/invite/insert", method = RequestMethod.POST)
    public Map<String, Object> insertInvite(@RequestBody Map<String, Object> body) {
        List<String> refused = new ArrayList<String>();
        for (Map<String, Object> supplier : (List<Map<String, Object>>) body.get("param")) {
            String phone = (String) supplier.get("phone");
            if (jdbcTemplate.queryForObject("SELECT COUNT(*) FROM purchase_invite WHERE phone = ?", Integer.class, phone) > 0) {
                refused.add(supplier.get("sourceId") + "&该手机号已被邀请注册");
                continue;
            }
            jdbcTemplate.update("INSERT INTO purchase_invite (id, phone, source_id, tenant_id, company_id, content, ts)"
                    + " VALUES (?, ?, ?, ?, ?, ?, NOW())", UUID.randomUUID().toString(), phone, supplier.get("sourceId"),
                    supplier.get("tenantid"), supplier.get("companyId"), JSON.toJSONString(supplier));
        }
        return answer(true, "邀请完成", refused);
    }

    private static Map<String, Object> answer(boolean success, String backMsg, Object backData) {
        Map<String, Object> back = new HashMap<String, Object>();
        back.put("success", success);
        back.put("backMsg", backMsg);
        back.put("backData", backData);
        return back;
    }
}
