/*
 * Declares the column operations the controller calls: updating one stored column from a request
 * object, listing one entity's columns as a page, and fetching columns by bill type.
 */
package com.dorrolin.icop.support.mdentity.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.mdentity.bo.MdColumnSolrBo;
import com.dorrolin.icop.support.mdentity.entity.MdColumnEntity;

import java.util.List;

import org.springframework.data.domain.Page;

public interface MdColumnService {

	void save(MdColumnSolrBo updateMdentityBo)throws BusinessException,Exception;
	
	Page<MdColumnEntity> showMdCloumnList(String entityId)throws BusinessException,Exception;
	
	List<MdColumnEntity> getByBillType(String billType) throws Exception;
}
