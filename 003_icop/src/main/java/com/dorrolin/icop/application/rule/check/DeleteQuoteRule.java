/*
 * Before a batch delete, collects reference ids from entities whose class carries a Refer
 * annotation, works out the bill type, and asks the data quote service to check those ids for the
 * delete action. Classes without Refer are not checked at all. The first entity's class and bill
 * type stand for the whole batch.
 */
package com.dorrolin.icop.application.rule.check;

import com.dorrolin.icop.application.datacheck.DataQuoteService;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.repository.EntityJdbcQuery;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;
import com.dorrolin.icop.pubapp.platform.rule.IcopRule;
import com.dorrolin.icop.refer.annotation.Refer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 批量删除 增加关联校验
 */
@Rule
public class DeleteQuoteRule <T extends SuperEntity> implements IcopRule<T>{

    @Autowired
    private DataQuoteService dataQuoteService;
    @Autowired
    private EntityJdbcQuery jdbcquery;

    @Override
    public void process(T[] entitys) {
        //没有数据，则不需要进行校验
        if (entitys == null || entitys.length == 0) {
            return ;
        }
        Refer refer = entitys[0].getClass().getAnnotation(Refer.class);
        if (refer != null) {
            // refId wins when it is non-empty; otherwise id names the attribute that holds each
            // entity's reference id.
            String key = StringUtils.isNotEmpty(refer.refId()) ? refer.refId() : refer.id();
            List<String> referIds = new ArrayList<>();
            Arrays.asList(entitys).forEach(entity -> {
                // Falls back to the primary key when that attribute is unset, and empty ids are
                // dropped, so a batch of only blank ids triggers no check.
                String id = key != null && entity.getAttributeValue(key) != null ? (String) entity.getAttributeValue(key)
                        : MetaDataUtil.getPrimaryKey(entity);
                if (!StringUtils.isEmpty(id)) {
                    referIds.add(id);
                }
            });
            if (!referIds.isEmpty()) {
                List<T> dbentitys = jdbcquery.queryByPrimary(entitys[0].getClass(), referIds,null);
                // If no stored row matches the collected ids, it retries with just the first
                // entity's primary key, so the bill type can still come from the database.
                if (dbentitys.isEmpty()) {
                    dbentitys = jdbcquery.queryByPrimary(entitys[0].getClass(),
                            Collections.singletonList(MetaDataUtil.getPrimaryKey(entitys[0])), null);
                }
                // The bill type comes from the first stored row if one was found, and otherwise
                // from the first incoming entity.
                String billType = dbentitys.isEmpty() ? (String) entitys[0].getAttributeValue("billType")
                        : (String) dbentitys.get(0).getAttributeValue("billType");
                dataQuoteService.check(billType, referIds, CheckActionContants.Aciton_Delte);

            }
        }
    }

}
