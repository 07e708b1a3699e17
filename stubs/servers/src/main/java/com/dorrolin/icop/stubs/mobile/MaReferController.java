/*
 * Stands in for the mobile server's route maRefer/publish that 020_permission's /appMenu/pushApp posts to
 * ({public.config.baseurl}/icop-ma-web/maRefer/publish) when the pushed menu has mobile apps: each mobile app
 * (appPks: the mobile ids of the program's sm_mobile_app) is published to the server serverAddr, kept in table
 * ma_publish (one row per mobile id and server, with the app's code and name). Answers the mobile ids published;
 * ids that no mobile app of the program has are refused.
 */
package com.dorrolin.icop.stubs.mobile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MaReferController {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @SuppressWarnings("unchecked")
    @RequestMapping(value = "/icop-ma-web/maRefer/publish", method = RequestMethod.POST)
    public Map<String, Object> publish(@RequestBody Map<String, Object> params) {
        String serverAddr = (String) params.get("serverAddr");
        List<String> published = new ArrayList<String>();
        List<String> unknown = new ArrayList<String>();
        for (String mobileId : (List<String>) params.get("appPks")) {
            int rows = jdbcTemplate.update("REPLACE INTO ma_publish (mobile_id, server_addr, code, name, ts) SELECT mobile_id, ?, code, name, NOW()"
                    + " FROM sm_mobile_app WHERE mobile_id = ? AND (dr IS NULL OR dr = 0) LIMIT 1", serverAddr, mobileId);
            (rows > 0 ? published : unknown).add(mobileId);
        }
        Map<String, Object> back = new HashMap<String, Object>();
        back.put("success", unknown.isEmpty());
        back.put("backData", published);
        back.put("backMsg", unknown.isEmpty() ? "发布成功" : "移动应用" + unknown + "不存在");
        return back;
    }
}
