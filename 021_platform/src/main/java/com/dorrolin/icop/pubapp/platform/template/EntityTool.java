/*
 * Optimistic-lock check run by AbstractCommonTeplate before any rules. Each entity that already
 * has a primary key is reloaded through BillQuery, the loaded row is passed to
 * BillInfoProxy.setOrginBill, and its ts is compared with the submitted one.
 */
package com.dorrolin.icop.pubapp.platform.template;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.pubapp.platform.bill.BillInfoProxy;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.pubapp.platform.query.BillQuery;

import java.sql.Timestamp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *	数据库操作的相关处理工具
 * 
 * @param <T>
 */
@Component
public class EntityTool<T extends SuperEntity> {
    
    @Autowired
    private BillQuery<T> query;
    
    /**
     * 当多个用户同时修改同一数据时，
     * 比较数据库的ts时间戳与表单中的ts是否一致，不一致则
     * 驳回数据操作
     * 
     * @param entitys 集合
     */
    public void checkTs(T[] entitys) {
        for (T entity : entitys) {
        	String primaryKeyValue = MetaDataUtil.getPrimaryKey(entity);
        	if(primaryKeyValue == null){ //前端插入跳过验证 
        		continue;
			}
        	T entityDB = query.findOne((Class<T>) entity.getClass(), primaryKeyValue);
			if(entityDB != null){
				BillInfoProxy.setOrginBill(entityDB);
				Timestamp tsDB = (Timestamp) entityDB.getAttributeValue("ts");
        		if(tsDB != null){//旧数据跳过验证
        			Timestamp ts = (Timestamp) entity.getAttributeValue("ts");
            		// A database ts of 10:00:05 against a form ts of 10:00:00, or a null form ts,
            		// fails equals and goes to wrappBusinessException; rows not found in the
            		// database are not checked.
            		if (!tsDB.equals(ts)) {
            			ExceptionUtils.wrappBusinessException("数据已被他人修改，请刷新界面，数据库:"+tsDB+"当前页面:"+ts);
            		}
        		}
			}
		}
    }
}
