/*
 * Exposes the HR sync at /syncHR/syncHR. It turns the request parameters into JSON, passes them to
 * SyncHRServiceImpl, and returns that JSON as the response body.
 */
package com.dorrolin.icop.dataexchange.SyncHR.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.dataexchange.SyncHR.service.impl.SyncHRServiceImpl;
import com.dorrolin.icop.dataexchange.utils.Utils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({"/syncHR"})
public class SyncController {
    @Autowired
    private SyncHRServiceImpl syncHRService;

    @ResponseBody
    @RequestMapping({"/syncHR"})
    public String syncCscecNews(HttpServletRequest request, HttpServletResponse response) throws Exception {
        JSONObject resultJson = new JSONObject();
        JSONObject paramJson = Utils.getParamJson(request, "");
        // Returns as soon as the background sync thread has started, so the response never
        // reflects the sync's outcome.
        resultJson = this.syncHRService.SyncHr(paramJson);
        return resultJson.toString();
    }
}
