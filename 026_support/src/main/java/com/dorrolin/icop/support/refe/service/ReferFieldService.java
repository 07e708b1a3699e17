/*
 * Contract for saving, reading and deleting the fields of a reference by reference id. In
 * ReferFieldServiceImpl, save replaces the whole set, and the plural methods take many reference
 * ids at once.
 */
package com.dorrolin.icop.support.refe.service;

import com.dorrolin.icop.support.refe.bo.ReferFieldsBO;
import com.dorrolin.icop.support.refe.entity.ReferFieldEntity;

import java.util.List;

/**
 * ReferFieldService定义参照字段业务方法的接口
 */
public interface ReferFieldService {
    
    void save(List<ReferFieldsBO> list, String id) throws Exception;
    
    List<ReferFieldsBO> findByReferId(String id) throws Exception;
    List<ReferFieldEntity> findByReferIds(List<String> referIds) throws Exception;
    void deleteByReferId(String referId) throws Exception;

    void deleteByReferIds(List<String> referIds) throws Exception;
}
