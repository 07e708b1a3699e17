/*
 * Spring Data repository for the bd_data_dictionary table using native SQL; every query skips rows
 * whose dr flag is not 0.
 */
package com.dorrolin.icop.orgcenter.dictionary.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.dictionary.entity.DictionaryEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 数据字典repository
 *
 */
public interface DictionaryDao extends  BaseDao<DictionaryEntity> {

    @Query(value = "select * from bd_data_dictionary dd where dd.id = ?1 and dd.dr = 0", nativeQuery = true)
    DictionaryEntity findById(String id);

    @Query(value = "select * from bd_data_dictionary dd where dd.dic_type = ?1 and dd.dr = 0", nativeQuery = true)
    List<DictionaryEntity> findByDicType(String dicType);

    /**
     * Spring expands the list parameter into the IN clause, so one query covers all requested
     * types.
     */
    @Query(value = "select * from bd_data_dictionary dd where dd.dic_type in (?1) and dd.dr = 0", nativeQuery = true)
    List<DictionaryEntity> findByDicTypes(List<String> dicType);
}
