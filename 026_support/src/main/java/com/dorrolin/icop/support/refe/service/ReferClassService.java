/*
 * Contract for saving, reading and deleting the classes of a reference by reference id. In
 * ReferClassServiceImpl, save replaces the whole set, and the plural methods take many reference
 * ids at once.
 */
package com.dorrolin.icop.support.refe.service;

import com.dorrolin.icop.support.refe.bo.ReferClassBO;
import com.dorrolin.icop.support.refe.entity.ReferClassEntity;

import java.util.List;

/**
 * ReferClassService定义参照分类业务方法的接口
 */
public interface ReferClassService {
    
    void save(List<ReferClassBO> list, String id) throws Exception;
    
    List<ReferClassBO> findByReferId(String id) throws Exception;
    List<ReferClassEntity> findByReferIds(List<String> referIds) throws Exception;
    void deleteByReferId(String referId) throws Exception;

    void deleteByReferIds(List<String> referIds) throws Exception;
}
