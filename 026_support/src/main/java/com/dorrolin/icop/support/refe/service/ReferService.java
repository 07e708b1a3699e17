/*
 * Contract for reference definitions: paged search by module, type and text, saving, lookups,
 * deletion and rebuilding the reference cache.
 */
package com.dorrolin.icop.support.refe.service;

import com.dorrolin.icop.support.refe.bo.ReferBO;
import com.dorrolin.icop.support.refe.entity.ReferEntity;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ReferService {
	//添加参照缓存前缀
	String REFER_CACHE_SUFFIX="sup_refer_";

    List<ReferEntity> findByIds(String[] ids) throws Exception;
    ReferEntity findReferInfoByCode(String code)throws Exception;
    
    void deleteByCodes(List<String> codes) throws Exception;

	Page<ReferBO> queryList(Pageable page, String moduleId, String refType, String searchText) throws Exception;
	
	ReferBO save(ReferBO bo) throws Exception;
	
	void deleteByIds(List<String> ids) throws Exception;
	
	ReferBO findByCode(String code) throws Exception;
	
	ReferBO findById(String id) throws Exception;
	
	List<ReferEntity> findByModuleId(String moduleId) throws Exception;
	
	public void refreshCache() throws Exception;
	

}
