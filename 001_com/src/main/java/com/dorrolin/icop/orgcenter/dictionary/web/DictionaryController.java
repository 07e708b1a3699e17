/*
 * Serves GET /dictionary/getByDicTypes and wraps the service's grouped dictionary JSON in an
 * envelope with data, code and msg fields.
 */
package com.dorrolin.icop.orgcenter.dictionary.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.dictionary.service.DictionaryService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 数据字典controller
 *
 */
@Controller
@RequestMapping("/dictionary")
public class DictionaryController {
    Logger log = LoggerFactory.getLogger(DictionaryController.class);
    @Autowired
    private DictionaryService dicService;

    /**
     *
     * 根据类型返回组织下的一组字典项
     *@param dicTypes 字典类型编码
     *
     */
    @ResponseBody
    @RequestMapping(value="/getByDicTypes",method=RequestMethod.GET)
    public JSONObject getByDicType(@RequestParam("dicTypes") List<String> dicTypes){
        // Spring binds dicTypes from repeated or comma-separated query values; the parameter is
        // required, so a request without it is rejected before this method runs.
        JSONObject json = new JSONObject();
        try{
            JSONObject backJson = dicService.findByDicTypes(dicTypes);
            json.put("data", backJson);
            json.put("code", ReturnCode.SUCCESS);
            json.put("msg", "获取成功！");
        }catch(Exception e){
            // Any exception, including the missing-tenant RuntimeException from the service, is
            // caught here. The response then carries the FAILURE code and a failure message but no
            // data key.
            e.printStackTrace();
            json.put("code", ReturnCode.FAILURE);
            json.put("msg", "获取失败！");
        }
        return json;
    }
}
