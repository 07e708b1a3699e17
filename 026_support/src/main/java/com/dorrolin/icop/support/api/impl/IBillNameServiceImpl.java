/*
 * Exposes bill types from a JPA repository, either as a list of names or as value objects. Each
 * method reads through the one injected dao and, where VOs are returned, copies entity properties
 * onto new instances with Spring BeanUtils. No other state is shared, and the methods may be
 * called in any order.
 */
package com.dorrolin.icop.support.api.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.api.service.IBillNameApiService;
import com.dorrolin.icop.support.billtype.entity.BillTypeEntity;
import com.dorrolin.icop.support.billtype.repository.BillTypeJpaDao;
import com.dorrolin.icop.support.vo.IBillNameVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("dubboIBillNameService")
public class IBillNameServiceImpl implements IBillNameApiService {
	@Autowired
	private BillTypeJpaDao dao;
	@Override
	public List<String> findAllNames() throws BusinessException {
		Iterable<BillTypeEntity> billTypes = dao.findAll();
		// A null iterable yields null rather than an empty list, while an empty one yields an
		// empty list, so callers must handle both.
		if(billTypes==null){
			return null;
		}
		List<String> res = new ArrayList<String>();
		Iterator<BillTypeEntity> itor = billTypes.iterator();
		while (itor.hasNext()) {
			res.add(itor.next().getBillName());
		}
		return res;
	}

	@Override
	public List<IBillNameVO> getBilltypeByIds(String[] BilltypeIds) throws BusinessException {
		// Null or empty id arrays return null without querying. The same null comes back when no
		// entity matches, so callers must check for null, not just emptiness.
		if(BilltypeIds==null||BilltypeIds.length==0) {
			return null;
		}
		List<String> ids= Arrays.asList(BilltypeIds);
		List<BillTypeEntity> entities=dao.findByIds(ids);
		if(entities == null || entities.isEmpty()) {
			return null;
		}
		List<IBillNameVO> retList=new ArrayList<IBillNameVO>(entities.size());
		IBillNameVO vo=null;
		for(BillTypeEntity entity:entities) {
			vo= new IBillNameVO();
			// copyProperties fills the VO only for properties whose names and types match on both
			// classes; the others keep the VO's defaults.
			BeanUtils.copyProperties(entity, vo);
			retList.add(vo);
		}
		return retList;
	}

	@Override
	public IBillNameVO getBilltypeById(String id) throws BusinessException {
		BillTypeEntity billTypeEntity = dao.findOne(id);
		IBillNameVO iBillNameVO = new IBillNameVO();
		BeanUtils.copyProperties(billTypeEntity,iBillNameVO);
		return iBillNameVO;
	}
}
