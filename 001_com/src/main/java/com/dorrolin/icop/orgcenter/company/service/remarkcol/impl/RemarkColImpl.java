/*
 * Serves a company's remark record. Entities and view objects are converted by copying properties,
 * and each save first deletes the company's existing rows so that one record remains per company.
 * Listing is limited to the current invocation's tenant, and reads by company check through the
 * company repository that the company exists.
 */
package com.dorrolin.icop.orgcenter.company.service.remarkcol.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.remarkcol.RemarkColEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.remarkcol.IRemarkColDao;
import com.dorrolin.icop.orgcenter.company.service.remarkcol.IRemarkColService;
import com.dorrolin.icop.orgcenter.company.vo.remarkcol.RemarkColVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 公司备注信息ServiceImpl
 *
 */
@Service
public class RemarkColImpl implements IRemarkColService {

	@Autowired
	private IRemarkColDao dao;
	
	@Autowired
	private CompanyDao companyDao;

	public List<RemarkColVO> getAllRemarkCol() {

		String tenantId = InvocationInfoProxy.getTenantid();

		// A null or empty tenant fails here, before the query runs.
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId为null");
		}
		
		List<RemarkColEntity> list = dao.getAllRemarkCol(tenantId);

		List<RemarkColVO> company = new ArrayList<RemarkColVO>();
		for (RemarkColEntity entity : list) {
			RemarkColVO vo = new RemarkColVO();
			BeanUtils.copyProperties(entity, vo);
			company.add(vo);
		}
		return company;
	}

	public RemarkColVO getRemarkCol(String id) {
		RemarkColEntity entity = dao.getRemarkCol(id);
		// Returns null when no remark matches the id, so callers must check for null.
		if (null != entity) {
			RemarkColVO vo = new RemarkColVO();
			BeanUtils.copyProperties(entity, vo);
			return vo;
		} else {
			return null;
		}

	}

	@Override
	public RemarkColVO save(RemarkColVO vo) {
		
		// Clears the company's previous remarks so that the save leaves a single one. A blank
		// company id skips this.
		if(null!=vo && StringUtils.isNotBlank(vo.getCompanyId())) {
			//先删除
			dao.deleteRemarkColByCompanyId(vo.getCompanyId());
		}
		
		RemarkColEntity entity = new RemarkColEntity();
		BeanUtils.copyProperties(vo, entity);
		entity = dao.save(entity);
		
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	@Override
	public void del(String id) {
		dao.delete(id);
	}

	public RemarkColVO updateRemarkCol(RemarkColVO vo) {
		// Set before copying, so the saved entity carries it. The save result is not copied back
		// into the returned vo.
		vo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));

		RemarkColEntity entity = new RemarkColEntity();
		BeanUtils.copyProperties(vo, entity);

		dao.save(entity);

		return vo;
	}

	@Override
	public RemarkColVO getRemarkColByCompanyId(String companyId) {

		// Gives three outcomes: null when the company does not exist, an empty vo when it exists
		// without a remark, and a filled vo otherwise. The remark query runs only after the
		// company is found.
		CompanyEntity company = companyDao.findOne(companyId);

		RemarkColVO vo = new RemarkColVO();

		if (null == company) {
			return null;
		} else {
			RemarkColEntity remarkColEntity = dao.getRemarkColByCompanyId(companyId);

			if (null != remarkColEntity) {
				BeanUtils.copyProperties(remarkColEntity, vo);
			}
		}
		return vo;
	}
}
