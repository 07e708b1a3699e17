/*
 * Serves a company's investment record. Stored entities are turned into view objects and back by
 * copying properties with matching names. Each save first deletes the company's existing rows, so
 * a company keeps a single record. Reads by company also look up the parent company's name, and
 * listing is limited to the tenant of the current invocation context.
 */
package com.dorrolin.icop.orgcenter.company.service.investment.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.investment.InvestmentEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.investment.IInvestmentDao;
import com.dorrolin.icop.orgcenter.company.service.investment.IInvestmentService;
import com.dorrolin.icop.orgcenter.company.vo.investment.InvestmentVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 投资信息ServiceImpl
 * 
 *
 */
@Service
public class InvestmentServiceImpl implements IInvestmentService {

	@Autowired
	private IInvestmentDao dao;
	
	/**
	 * Used only to turn a record's parent id into a company name.
	 */
	@Autowired
	private CompanyDao companyDao;
	
	public List<InvestmentVO> getAllInvestment() {
		String tenantId = InvocationInfoProxy.getTenantid();

		// A null or empty tenant fails here, before any query runs.
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}

		List<InvestmentEntity> list = dao.getAllInvestment(tenantId);

		List<InvestmentVO> company = new ArrayList<InvestmentVO>();
		for (InvestmentEntity entity : list) {
			InvestmentVO vo = new InvestmentVO();
			BeanUtils.copyProperties(entity, vo);
			company.add(vo);
		}
		return company;
	}

	public InvestmentVO getInvestment(String id) {
		InvestmentEntity entity = dao.getInvestment(id);

		// When no record matches the id, an empty view object is returned rather than null.
		InvestmentVO vo = new InvestmentVO();

		if (null != entity) {
			BeanUtils.copyProperties(entity, vo);
		}

		return vo;
	}

	@Override
	public InvestmentVO save(InvestmentVO vo) {
		
		// Clears the company's earlier rows so that the save below leaves one record. With a blank
		// company id nothing is deleted and the save runs alone.
		if(null!=vo && StringUtils.isNotBlank(vo.getCompanyId())) {
			//先删除
			dao.deleteInvestmentByCompanyId(vo.getCompanyId());
		}
		
		InvestmentEntity entity = new InvestmentEntity();
		BeanUtils.copyProperties(vo, entity);
		entity = dao.save(entity);
		
		// Copies the entity returned by save back into the caller's vo, so the caller sees what
		// the returned entity holds.
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	@Override
	public void del(String id) {
		dao.delete(id);
	}

	public InvestmentVO updateInvestment(InvestmentVO vo) {
		// Set before copying so that the saved entity carries it. The save result is not copied
		// back, so the returned vo holds only the caller's fields and this timestamp.
		vo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));

		InvestmentEntity entity = new InvestmentEntity();
		BeanUtils.copyProperties(vo, entity);

		dao.save(entity);

		return vo;
	}

	@Override
	public InvestmentVO getInvestmentByCompanyId(String companyId) {
		InvestmentEntity entity = dao.getInvestmentByCompanyId(companyId);
		InvestmentVO vo = new InvestmentVO();
		
		if(null != entity) {
			BeanUtils.copyProperties(entity, vo);
			
			// A blank parent id skips the lookup, and an unknown parent leaves parentName unset.
			if(StringUtils.isNotBlank(entity.getParentId())) {
				CompanyEntity companyEntity = companyDao.findOne(entity.getParentId());
				if(companyEntity != null) {
					vo.setParentName(companyEntity.getCompanyName());
				}
			}
		}
		
		return vo;
	}
	
}
