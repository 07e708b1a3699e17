/*
 * Serves extension point lookups over GET /extension/getExtensionByRelation. The required relation
 * parameter goes to the service, and the VO list comes back as JSON under the code, msg and data
 * keys. Exceptions from the service are caught and reported as a failure code and message, so the
 * request still ends with a JSON body.
 */
package com.dorrolin.icop.support.extension.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.support.extension.service.IExtensionService;
import com.dorrolin.icop.support.extension.vo.ExtensionVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 扩展点controller
 */
@Controller
@RequestMapping(value="/extension")
public class ExtensionController {

    @Autowired
    private IExtensionService service;

    /**
     * 根据模块标识获取指定模块下扩展点
     */
    @RequestMapping(path = "getExtensionByRelation", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getExtensionByRelation(@RequestParam String relation) {
        JSONObject result = new JSONObject();
        try {
            List<ExtensionVO> vos = service.getExtensionByRelation(relation);
            result.put("code", ReturnCode.SUCCESS);
            result.put("msg", "获取成功！");
            result.put("data", vos);
        } catch (Exception e) {
            result.put("code", ReturnCode.FAILURE);
            result.put("msg", "获取失败！");
        }
        return result;
    }

}
