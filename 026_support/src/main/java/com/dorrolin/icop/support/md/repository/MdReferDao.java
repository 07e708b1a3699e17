/*
 * Finds the module record whose module_name equals the running application's name. It returns that
 * record's base URL together with the name as a JSON object.
 */
package com.dorrolin.icop.support.md.repository;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.repository.EntityNativeQuery;
import com.dorrolin.icop.refer.context.ContextUtils;
import com.dorrolin.icop.support.module.entity.ModuleEntity;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class MdReferDao {

    @Autowired
    protected EntityNativeQuery<ModuleEntity> query;

    public JSONObject getMdrefer(String refercode){
        ApplicationContext applicationContext = ContextUtils.getApplicationContext();
        //获取系统名称
        String systemName = applicationContext.getApplicationName().replace("/", "");
        // The filter is passed as a raw SQL fragment appended to the query.
        List<ModuleEntity> entities = this.query.query(ModuleEntity.class,
                " and module_name='" + systemName + "'",
                null);
        JSONObject jsonobj = new JSONObject();
        // No match leaves the JSON object empty; with several matches the first one supplies
        // baseUrl.
        if (entities != null && !entities.isEmpty()) {
            jsonobj.put("baseUrl", entities.get(0).getBaseUrl());// 中心地址
            jsonobj.put("moduleName", systemName);// 系统名称

        }
        return jsonobj;

    }
}
