/*
 * Serves a company's finance-company settings. Entities and view objects are converted by copying
 * properties, and each save first deletes the company's existing rows so that one record remains.
 * Reads by company turn the two referenced company ids into display names through the company
 * repository.
 */
package com.dorrolin.icop.orgcenter.company.service.isfinance.impl;

import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.isFinance.IsFinanceEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.isfinance.IIsFinanceDao;
import com.dorrolin.icop.orgcenter.company.service.isfinance.IIsFinanceService;
import com.dorrolin.icop.orgcenter.company.vo.isfinance.IsFinanceVO;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 是否财务公司信息ServiceImpl
 * 
 *
 */
@Service
public class IsFinanceServiceImpl implements IIsFinanceService {

	@Autowired
	private IIsFinanceDao dao;

	@Autowired
	private CompanyDao companyDao;

	public IsFinanceVO getFinance(String id) {
		IsFinanceEntity entity = dao.findOne(id);

		// When no record matches the id, an empty view object is returned rather than null.
		IsFinanceVO vo = new IsFinanceVO();

		if (entity != null) {
			BeanUtils.copyProperties(entity, vo);
		}

		return vo;
	}

	@Override
	public IsFinanceVO save(IsFinanceVO vo) {

		// With a blank company id no rows are removed before the save.
		if (null != vo && StringUtils.isNotBlank(vo.getCompanyId())) {
			// 先删除
			dao.deleteIsFinanceByCompanyId(vo.getCompanyId());
		}

		IsFinanceEntity entity = new IsFinanceEntity();
		BeanUtils.copyProperties(vo, entity);
		entity = dao.save(entity);

		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	@Override
	public IsFinanceVO getFinanceByCompanyId(String companyId) {

		IsFinanceEntity entity = dao.getIsFinanceByCompanyId(companyId);

		CompanyEntity companyFinanceOrg = null;

		CompanyEntity companyParentFinance = null;

		// Each referenced company is looked up only when its id is not null. An empty-string id
		// still reaches findOne.
		if (entity != null && entity.getFinanceOrgid() != null) {
			companyFinanceOrg = companyDao.findOne(entity.getFinanceOrgid());
		}
		if (entity != null && entity.getParentFinanceid() != null) {
			companyParentFinance = companyDao.findOne(entity.getParentFinanceid());
		}

		IsFinanceVO vo = new IsFinanceVO();

		if (null != entity) {
			BeanUtils.copyProperties(entity, vo);
			// A referenced company that is not found leaves its name field unset, while the copied
			// ids stay in place.
			if (companyFinanceOrg != null) {
				vo.setFinanceOrg(companyFinanceOrg.getCompanyName());
			}
			if (companyParentFinance != null) {
				vo.setParentFinance(companyParentFinance.getCompanyName());
			}
		} else {
			// Unlike getFinance, a missing record yields null here rather than an empty object, so
			// callers must check for null.
			return null;
		}		
		return vo;
	}
}
