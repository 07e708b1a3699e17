/*
 * Guards edits and deletes of approval-flow bills. For each entity that asks for the check, a bill
 * not in the free state is looked up in the process center over HTTP. The rule then reports a
 * business error unless the center says the form is still editable. Entities are handled one at a
 * time in array order, with no state kept between them.
 */
package com.dorrolin.icop.application.rule.check;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.application.approval.BpmUtils;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.pubapp.platform.rule.IcopRule;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 流程中心单据状态检查规则
 */
@Rule
public class BillStatusCheckRule<T extends SuperEntity> implements IcopRule<T> {

    @Autowired
    private  BpmUtils bpmUtils;

    @Override
    public void process(T[] entitys) {
        for (int i = 0; i < entitys.length; i++) {
            T entity = entitys[i];
            // A missing flag counts as false, so only entities that explicitly set isCheckState to
            // true are checked.
            Boolean isCheckState = (Boolean) entity.getAttributeValue("isCheckState");
            if(isCheckState == null || !isCheckState){
                continue;
            }

            // billState is read as an Integer, and 0 is the free state: 0 becomes "0", and the
            // entity is skipped without any remote call.
            String billState = ((Integer) entity.getAttributeValue("billState")).toString();
            if (billState.equals("0")) {
                //自由态，可以修改和删除
                continue;
            }

            //非自由态
            //1.直接请求单据状态接口，看单据状态是否是自由态

            String bpmUrl=bpmUtils.getApproveUpdateUrl();

            Map<String ,Object> valueparams = new HashMap<>();
            // The query identifies the bill by its primary key and the caller by the current user
            // id.
            valueparams.put("billId",MetaDataUtil.getPrimaryKey(entity));
            valueparams.put("userId", AppContext.getUserId());
            String jsonbackstr=null;
            try {
                jsonbackstr = ReferhHttpClientUtils.getAndHeader(bpmUrl,valueparams);
            } catch (GeneralSecurityException | IOException e) {
                ExceptionUtils.wrappBusinessException("流程中心服务异常");
            }

            JSONObject json = JSON.parseObject(jsonbackstr);
            // A response that lacks isformEditable is treated the same as one where it is false.
            if(!json.containsKey("isformEditable")//返回结果中没有该字段
                    || !json.getBoolean("isformEditable")){
                ExceptionUtils.wrappBusinessException("非自由态单据不能修改或者删除");
            }
        }
    }
}
