/*
 * Serves finance audit records for companies through view objects filled by Spring's BeanUtils.
 * Reads are scoped to the tenant, keyed by record id, or keyed by company id, and the company
 * reads first check through CompanyDao that the company exists. save deletes by company id and
 * then inserts; updateFinanceAudit saves directly and returns the caller's vo with a fresh
 * modification time. getParentFinanceAuditByCompanyId returns only the parent company's id and
 * name, not any audit fields.
 */
package com.dorrolin.icop.orgcenter.company.service.financeaudit.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.financeaudit.FinanceAuditEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.financeaudit.IFinanceAuditDao;
import com.dorrolin.icop.orgcenter.company.service.financeaudit.IFinanceAuditService;
import com.dorrolin.icop.orgcenter.company.vo.financeaudit.FinanceAuditVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FinanceAuditServiceImpl implements IFinanceAuditService {
	@Autowired
	private IFinanceAuditDao dao;

	@Autowired
	private CompanyDao companyDao;

	public List<FinanceAuditVO> getAllFinanceAudit() {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId为null");
		}
		List<FinanceAuditEntity> entities = dao.getAllFinanceAudit(tenantId);
		List<FinanceAuditVO> vos = new ArrayList<>();
		for (FinanceAuditEntity entity : entities) {
			FinanceAuditVO vo = new FinanceAuditVO();
			BeanUtils.copyProperties(entity, vo);
			vos.add(vo);
		}
		return vos;
	}

	/**
	 * Returns null when no record matches the id.
	 */
	public FinanceAuditVO getFinanceAudit(String id) {
		FinanceAuditEntity entity = dao.getFinanceAudit(id);
		if (null != entity) {
			FinanceAuditVO vo = new FinanceAuditVO();
			BeanUtils.copyProperties(entity, vo);
			return vo;
		}
		return null;
	}

	@Override
	public FinanceAuditVO save(FinanceAuditVO vo) {
		// Clearing the company's earlier audit rows first makes save a replace; a blank company id
		// skips the delete.
		if(null != vo && StringUtils.isNotBlank(vo.getCompanyId())){
			dao.deleteFinanceAuditByCompanyId(vo.getCompanyId());
		}
		FinanceAuditEntity entity = new FinanceAuditEntity();
		BeanUtils.copyProperties(vo, entity);
		entity = dao.save(entity);
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	@Override
	public void del(String id) {
		dao.delete(id);
	}

	public FinanceAuditVO updateFinanceAudit(FinanceAuditVO vo) {
		vo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
		FinanceAuditEntity entity = new FinanceAuditEntity();
		BeanUtils.copyProperties(vo, entity);
		// The result of the DAO's save is not copied back; the caller's vo with its new timestamp
		// is what returns.
		dao.save(entity);
		return vo;
	}

	@Override
	public FinanceAuditVO getFinanceAuditByCompanyId(String companyId) {
		// An unknown company gives null, while a known company with no audit record gives an empty
		// FinanceAuditVO.
		CompanyEntity company = companyDao.findOne(companyId);
		FinanceAuditVO vo = new FinanceAuditVO();
		if(null == company){
			return null;
		}
		FinanceAuditEntity financeAuditEntity = dao.getFinanceAuditByCompanyId(companyId);
		if(null != financeAuditEntity){
			BeanUtils.copyProperties(financeAuditEntity, vo);
		}
		return vo;
	}

	@Override
	public FinanceAuditVO getParentFinanceAuditByCompanyId(String companyId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		// Only null is rejected here, so an empty tenant id reaches the DAO, whereas
		// getAllFinanceAudit rejects both.
		if(tenantId == null){
			throw new RuntimeException("TenantId is null");
		}
		CompanyEntity company = companyDao.findOne(companyId);
		if(null == company){
			return null;
		}
		// The DAO finds the parent's audit record within the tenant; its companyId names the
		// parent company, whose id and name become the result, and each missing step returns null.
		FinanceAuditEntity financeAuditEntity = dao.getParentFinanceAuditCompanyByCompanyId(companyId,tenantId);
		if(null == financeAuditEntity){
			return null;
		}
		CompanyEntity companyEntity = companyDao.findOne(financeAuditEntity.getCompanyId());
		if(null == companyEntity){
			return null;
		}
		FinanceAuditVO vo = new FinanceAuditVO();
		vo.setParentId(companyEntity.getId());
		vo.setParentName(companyEntity.getCompanyName());
		return vo;
	}
}
