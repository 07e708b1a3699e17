/*
 * Serves the customdev/get endpoint, which answers with the current company's custom-development
 * parameter as read by CustomDevTools; no HTTP method is set, so any method is mapped.
 */
package com.dorrolin.icop.application.utils;

import com.dorrolin.icop.pubapp.platform.context.AppContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 获取当前公司的客开参数值
 */
@RestController
@RequestMapping("customdev")
public class CustomDevController {

    @Autowired
    private CustomDevTools tool;

    @RequestMapping(path="get")
    private int getCustomDevParam(){
        String companyid= AppContext.getCurCompanyId();
        int value=tool.getCustomValue(companyid);
        return value;
    }
}
