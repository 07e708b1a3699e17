/*
 * Declares read operations on enterprise documents: a paged list driven by a QuerySchema and a
 * single lookup by document id, both able to raise BusinessException.
 */
package com.dorrolin.icop.enterprisecenter.api.doc.service;

import com.dorrolin.icop.enterprisecenter.api.doc.vo.EnterpriseDocVO;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.pubapp.platform.query.QuerySchema;

import org.springframework.data.domain.Page;

public interface IEnterpriseDocQueryService {


    public Page<EnterpriseDocVO> showList(QuerySchema querySchema) throws BusinessException;

    public EnterpriseDocVO findById(String docId) throws BusinessException;
}
