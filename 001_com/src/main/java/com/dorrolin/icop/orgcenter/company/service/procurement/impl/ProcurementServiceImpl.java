/*
 * Serves a company's procurement record. Entities and view objects are converted by copying
 * properties with matching names. Each save first deletes the company's existing rows, so a
 * company ends with one record. Reads by company add the parent company's name, and listing is
 * limited to the tenant taken from the current invocation context.
 */
package com.dorrolin.icop.orgcenter.company.service.procurement.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.procurement.ProcurementEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.procurement.IProcurementDao;
import com.dorrolin.icop.orgcenter.company.service.procurement.IProcurementService;
import com.dorrolin.icop.orgcenter.company.vo.procurement.ProcurementVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 采购信息ServiceImpl
 * 
 */
@Service
public class ProcurementServiceImpl implements IProcurementService {

	@Autowired
	private IProcurementDao dao;

	@Autowired
	private CompanyDao companyDao;

	public List<ProcurementVO> getAllProcurement() {
		String tenantId = InvocationInfoProxy.getTenantid();

		// A null or empty tenant fails here, before any query is made.
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		
		List<ProcurementEntity> list = dao.getAllProcurement(tenantId);

		List<ProcurementVO> company = new ArrayList<ProcurementVO>();
		for (ProcurementEntity entity : list) {
			ProcurementVO vo = new ProcurementVO();
			BeanUtils.copyProperties(entity, vo);
			company.add(vo);
		}
		return company;
	}

	public ProcurementVO getHR(String id) {
		ProcurementEntity entity = dao.getProcurement(id);
		// A missing id yields a fresh empty view object, never null.
		if (entity == null) {
			return new ProcurementVO();
		}

		ProcurementVO vo = new ProcurementVO();

		BeanUtils.copyProperties(entity, vo);

		return vo;
	}

	@Override
	public ProcurementVO save(ProcurementVO vo) {
		
		// Removes the company's earlier rows so that only the record saved next remains. A blank
		// company id skips the delete.
		if(null!=vo && StringUtils.isNotBlank(vo.getCompanyId())) {
			//先删除
			dao.deleteProcurementByCompanyId(vo.getCompanyId());
		}
		
		ProcurementEntity entity = new ProcurementEntity();
		BeanUtils.copyProperties(vo, entity);
		entity = dao.save(entity);
		
		// The returned entity is copied back into vo, so the caller receives what save produced.
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	@Override
	public void del(String id) {
		dao.delete(id);
	}

	public ProcurementVO updateProcurement(ProcurementVO vo) {
		// Stamped on the vo before copying, so the saved entity gets it. The save result is
		// discarded, so the returned vo is the caller's object plus this timestamp.
		vo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));

		ProcurementEntity entity = new ProcurementEntity();
		BeanUtils.copyProperties(vo, entity);

		dao.save(entity);

		return vo;
	}

	@Override
	public ProcurementVO getProcurementByCompanyId(String companyId) {
		ProcurementEntity entity = dao.getProcurementByCompanyId(companyId);
		
		ProcurementVO vo = new ProcurementVO();
		
		if(null != entity) {
			BeanUtils.copyProperties(entity, vo);
			
			// Only a null parent id skips the lookup, and an empty string is still passed to
			// findOne. An unknown parent leaves parentName unset, and a missing record returns an
			// empty vo.
			if(entity.getParentId() != null) {
				CompanyEntity companyEntity = companyDao.findOne(entity.getParentId());
				if(companyEntity != null) {
					vo.setParentName(companyEntity.getCompanyName());
				}
			}
		}
		
		return vo;
	}
}
