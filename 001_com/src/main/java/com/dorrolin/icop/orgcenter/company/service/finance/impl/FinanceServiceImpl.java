/*
 * Serves finance records for companies, converting between entities and view objects with Spring's
 * BeanUtils. The class-level @Transactional puts each public call in a transaction, so the delete
 * and insert in save commit together. getFinanceByCompanyId turns up to three organisation ids
 * into company names with one batch CompanyDao lookup.
 */
package com.dorrolin.icop.orgcenter.company.service.finance.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.finance.FinanceEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.finance.IFinanceDao;
import com.dorrolin.icop.orgcenter.company.service.finance.IFinanceService;
import com.dorrolin.icop.orgcenter.company.vo.finance.FinanceVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class FinanceServiceImpl implements IFinanceService {
	@Autowired
	private IFinanceDao dao;

	@Autowired
	private CompanyDao companyDao;

	public List<FinanceVO> getAllFinance() {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		List<FinanceEntity> entities = dao.getAllFinance(tenantId);
		List<FinanceVO> vos = new ArrayList<>();
		for (FinanceEntity entity : entities) {
			FinanceVO vo = new FinanceVO();
			BeanUtils.copyProperties(entity, vo);
			vos.add(vo);
		}
		return vos;
	}

	/**
	 * Returns null when no record matches the id.
	 */
	public FinanceVO getFinance(String id) {
		FinanceEntity entity = dao.getFinance(id);
		FinanceVO vo = new FinanceVO();
		if (null != entity) {
			BeanUtils.copyProperties(entity, vo);
			return vo;
		}
		return null;
	}

	@Override
	public FinanceVO save(FinanceVO vo) {
		// Deletes the company's earlier finance rows first, so save replaces them; a blank company
		// id skips the delete.
		if(null != vo && StringUtils.isNotBlank(vo.getCompanyId())){
			dao.deleteFinanceByCompanyId(vo.getCompanyId());
		}
		FinanceEntity entity = new FinanceEntity();
		BeanUtils.copyProperties(vo, entity);
		entity = dao.save(entity);
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	@Override
	public void del(String id) {
		dao.delete(id);
	}

	public FinanceVO updateFinance(FinanceVO vo) {
		// The caller's vo, with its new timestamp, is returned; unlike save, nothing from the
		// DAO's save result is copied back into it.
		vo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
		FinanceEntity entity = new FinanceEntity();
		BeanUtils.copyProperties(vo, entity);
		dao.save(entity);
		return vo;
	}

	@Override
	public FinanceVO getFinanceByCompanyId(String companyId) {

		FinanceEntity financeEntity = dao.getFinanceByCompanyId(companyId);
		// With no record the caller gets an empty FinanceVO, not null, unlike getFinance.
		if (null == financeEntity) {
			return new FinanceVO();
		}
		// Null ids are left out so the batch lookup gets only set keys; e.g. with only the
		// settlement and capital org set, the list holds two ids.
		List<String> idList = new ArrayList<>();
		if(financeEntity.getOwnSettlementid() != null){
			idList.add(financeEntity.getOwnSettlementid());
		}
		if(financeEntity.getParentCapitalOrgid() != null){
			idList.add(financeEntity.getParentCapitalOrgid());
		}
		if(financeEntity.getCapitalOrgid() != null){
			idList.add(financeEntity.getCapitalOrgid());
		}

		List<CompanyEntity> companyList = companyDao.getCompanys(idList);

		// Indexing by id lets each of the three names be matched regardless of the order
		// getCompanys returns.
		Map<String,CompanyEntity> companyMap = new HashMap<>();
		for (CompanyEntity companyEntity : companyList) {
			companyMap.put(companyEntity.getId(),companyEntity);
		}

		FinanceVO vo = new FinanceVO();
		if (null != financeEntity) {
			BeanUtils.copyProperties(financeEntity, vo);
		}

		// A name is filled only when its id was set and a company with that id came back;
		// otherwise that field stays as copied from the entity.
		if(financeEntity.getOwnSettlementid() != null && companyMap.containsKey(financeEntity.getOwnSettlementid())){
			vo.setOwnSettlement(companyMap.get(financeEntity.getOwnSettlementid()).getCompanyName());
		}
		if(financeEntity.getParentCapitalOrgid() != null && companyMap.containsKey(financeEntity.getParentCapitalOrgid())){
			vo.setParentCapitalOrg(companyMap.get(financeEntity.getParentCapitalOrgid()).getCompanyName());
		}
		if(financeEntity.getCapitalOrgid() != null && companyMap.containsKey(financeEntity.getCapitalOrgid())){
			vo.setCapitalOrg(companyMap.get(financeEntity.getCapitalOrgid()).getCompanyName());
		}

		return vo;
	}
}
