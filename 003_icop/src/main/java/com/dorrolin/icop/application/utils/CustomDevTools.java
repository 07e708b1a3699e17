/*
 * Reads a company's custom-development setting, first from the Jedis cache and otherwise from the
 * registry config service, and caches any value it loads.
 */
package com.dorrolin.icop.application.utils;

import com.dorrolin.icop.cache.strategy.JedisCacheTool;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.support.api.service.IRegConfigAPIService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 获取当前组织的参数值
 */
@Component
public class CustomDevTools {

    private static final String PARAM="cdev-org";
    private static final Logger Log = LoggerFactory.getLogger(ExceptionUtils.class);


    @Autowired(required = false)
    private IRegConfigAPIService regConfigAPIService;

    @Autowired
    private JedisCacheTool jedisCacheTool;

    public int getCustomValue(String companyid){
        // The result stays 1 whenever the lookup or parsing fails, since errors are only logged; a
        // non-numeric registry value, for example, yields 1 and nothing is cached.
        int customValue=1;
        try{
            // The cache key is the parameter name followed by the company id, so company c1 gives
            // cdev-orgc1.
            String key=PARAM+companyid;
            if(jedisCacheTool.get(key)!=null){
                customValue=(Integer)jedisCacheTool.get(key);
            }else{
                String regValue = regConfigAPIService.getStringConfigValue(companyid, PARAM);
                customValue=Integer.parseInt(regValue);
                jedisCacheTool.put(key,customValue);
            }

        }catch (Exception e){
            Log.error("客开参数错误",e);
        }
        return customValue;
    }
}
