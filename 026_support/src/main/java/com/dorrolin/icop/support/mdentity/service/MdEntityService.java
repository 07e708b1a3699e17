/*
 * Declares the entity operations: bulk and single saving, flat tree data, a paged list per module,
 * a single load, and deleteSolr. The two saveEntity overloads differ in result: the list form
 * returns nothing, and the single form returns whether it saved.
 */
package com.dorrolin.icop.support.mdentity.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.mdentity.bo.MdentityBo;
import com.dorrolin.icop.support.mdentity.entity.MdEntityEntity;
import com.dorrolin.icop.util.BaseTreeData;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface MdEntityService {

	void saveEntity(List<MdEntityEntity> list);

	List<BaseTreeData> treeData() throws Exception;

	Page<MdEntityEntity> findMEEData(String moduleId,Pageable pageable) throws BusinessException, Exception;
	
	void deleteSolr(String id);

	boolean saveEntity(MdentityBo mdentityBo) throws BusinessException,Exception;

	MdEntityEntity findOne(String id)throws BusinessException,Exception;
}
