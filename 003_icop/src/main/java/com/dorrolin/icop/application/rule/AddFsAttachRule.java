/*
 * Links uploaded file attachments to a saved main record, using only the first entity of the
 * batch. It reads that entity's primary key, bill type, attachMgr string and attachObjs list. A
 * non-empty attachMgr is saved through saveMgrAttach. The attachObjs entries are grouped by
 * sourceType into comma-joined attachment ids, which are sent in one addRefAfterUploadBatch call.
 */
package com.dorrolin.icop.application.rule;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.file.service.FsAttachService;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;
import com.dorrolin.icop.pubapp.platform.rule.IcopRule;
import com.dorrolin.icop.pubapp.platform.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @description: 保存文件附件信息
 **/
@Rule
public class AddFsAttachRule<T extends SuperEntity> implements IcopRule<T> {

    @Autowired
    private FsAttachService attachService;

    @Override
    public void process(T[] entitys) {
    	// entitys must be non-empty; without a primary key the rule returns before any attachment
    	// call.
    	String primaryKey=MetaDataUtil.getPrimaryKey(entitys[0]);
    	if(StringUtils.isEmpty(primaryKey))
    		return;
        String billType = (String) entitys[0].getAttributeValue("billType");
        String attachMgr = (String) entitys[0].getAttributeValue("attachMgr");
        List<JSONObject> attachObjs = (List<JSONObject>) entitys[0].getAttributeValue("attachObjs");
        //主表attachMgr字段非空时，保存文件附件信息
        if(!StringUtil.isEmpty(attachMgr)){
            // Only this call has its BusinessException passed to wrappException; the batch call
            // below is not inside a try.
            try {
                attachService.saveMgrAttach(billType,primaryKey ,attachMgr);
            } catch (BusinessException e) {
                ExceptionUtils.wrappException(e);
            }
        }
        if(attachObjs!=null && !attachObjs.isEmpty()){
            if(attachObjs!=null && !attachObjs.isEmpty()){

                    Map<String, String> typedAttachIdsMap = new HashMap<String,String>();
                    // Grouping example: entries (A, id1), (A, id2), (B, id3) give {A: "id1,id2",
                    // B: "id3"}. Entries with an empty attachMgr are skipped, and a null
                    // sourceType becomes a null map key.
                    for (JSONObject object : attachObjs) {
                        String attachId = object.getString("attachMgr");
                        String sourceType = object.getString("sourceType");
                        if(!StringUtil.isEmpty(attachId)){
                            String key = sourceType;
                            if(!typedAttachIdsMap.containsKey(key)){
                                typedAttachIdsMap.put(key, attachId);
                            }else{
                                String value = typedAttachIdsMap.get(key);
                                typedAttachIdsMap.put(key, value + "," + attachId);
                            }
                        }

                    }
                    if(typedAttachIdsMap.size()>0){
                        attachService.addRefAfterUploadBatch(billType,primaryKey ,typedAttachIdsMap);
                    }
            }
        }
    }
}
