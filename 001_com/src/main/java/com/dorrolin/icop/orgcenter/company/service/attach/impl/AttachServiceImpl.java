/*
 * Spring service for attachments that offers paged search, save, bulk delete, single read and
 * lists by category, copying AttachEntity rows into AttachVO objects. It adds the category name
 * fetched through AttachCategoryDao. The single read and the category lists also add a download
 * link built from the attachment path. The paged search hands its filtering to
 * AttachSpecification, and the category lists require a tenant id from InvocationInfoProxy,
 * throwing when it is missing.
 */
package com.dorrolin.icop.orgcenter.company.service.attach.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.attach.AttachCategoryEntity;
import com.dorrolin.icop.orgcenter.company.entity.attach.AttachEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.attach.AttachCategoryDao;
import com.dorrolin.icop.orgcenter.company.respositoy.attach.AttachDao;
import com.dorrolin.icop.orgcenter.company.service.attach.IAttachService;
import com.dorrolin.icop.orgcenter.company.vo.attach.AttachVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <服务实现类>
 * 包含接口基础服务以及其他基础服务
 */
@Service("attachService")
public class AttachServiceImpl implements IAttachService {

	/**
	 * 1.dao注入
	 */
	@Autowired
	private AttachDao attachDao;

	/**
	 * 1.dao注入
	 */
	@Autowired
	private AttachCategoryDao attachCategoryDao;

	@Override
	public Page<AttachVO> findAllAttach(String categoryId, String companyId, String searchText, PageRequest pageRequest) {
		List<AttachVO> bos = new ArrayList<AttachVO>();
		// The specification drops blank arguments and always applies the tenant, live-row and
		// newest-first rules.
		Specification<AttachEntity> spec = new AttachSpecification(searchText, categoryId, companyId);
		Page<AttachEntity> entities = attachDao.findAll(spec, pageRequest);
		if (entities.getSize() > 0) {
			for (AttachEntity entity : entities) {
				// Each row triggers one category lookup; a missing category leaves the name
				// unset.
				AttachCategoryEntity categoryEntity = attachCategoryDao
						.findOne(entity.getCategoryId());
				AttachVO vo = new AttachVO();
				BeanUtils.copyProperties(entity, vo);
				vo.setCategoryName(categoryEntity != null ? categoryEntity.getName() : null);
				bos.add(vo);
			}
		}
		// The total comes from the query, not from bos, so page counts cover all matches; for
		// example, 45 matches with page size 20 give 3 pages.
		return new PageImpl<>(bos, pageRequest, entities.getTotalElements());
	}

	@Override
	public AttachVO saveAttach(AttachVO vo) {
		AttachEntity entity = new AttachEntity();
		BeanUtils.copyProperties(vo, entity);
		attachDao.save(entity);
		return vo;
	}

	@Override
	@Transactional
	public void deleteAttach(List<String> attachIds) {
		if (attachIds.size() > 0) {
			for (String id : attachIds) {
				AttachEntity entity = new AttachEntity();
				entity.setId(id);
				attachDao.delete(entity);
			}
		}
	}

	@Override
	public AttachVO getOneAttach(String id) {
		AttachVO bo = new AttachVO();
		AttachEntity entity = attachDao.findOne(id);
		BeanUtils.copyProperties(entity, bo);
		AttachCategoryEntity categoryEntity = attachCategoryDao.findOne(entity.getCategoryId());
		// The link is a fixed path with the raw attachPath appended unencoded; for example,
		// attachPath a.pdf makes it end in ?id=a.pdf.
		bo.setAttachDown("/icop-permission-web/app/down?id=" + bo.getAttachPath());
		bo.setCategoryName(categoryEntity != null ? categoryEntity.getName() : null);
		return bo;
	}

	public List<AttachVO> getAttachByCategoryAndCompanyId(String categoryName, String companyId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}

		AttachCategoryEntity category = null;
		// The category is matched by name within the tenant. An unknown name skips the attachment
		// query and yields an empty list.
		category = attachCategoryDao.getAttaCategoryByName(categoryName, tenantId);
		List<AttachEntity> entities = null;
		if (category != null) {
			entities = attachDao.getAttachByCategoryIdAndCompanyId(category.getId(), companyId, tenantId);
		}
		List<AttachVO> bos = new ArrayList<AttachVO>();
		if (entities != null && entities.size() > 0) {
			for (AttachEntity entity : entities) {
				AttachVO bo = new AttachVO();
				BeanUtils.copyProperties(entity, bo);
				// Every row takes this one category's name, since all rows were fetched by its id.
				bo.setCategoryName(category.getName());
				bo.setAttachDown("/icop-permission-web/app/down?id=" + bo.getAttachPath());
				bos.add(bo);
			}
		}
		return bos;
	}

	@Override
	public List<AttachVO> findAttachByCategoryId(String attachCategoryId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		// The category is read by id without a tenant filter, while the attachment query is
		// tenant-scoped. A missing category gives an empty list.
		AttachCategoryEntity category = attachCategoryDao.findOne(attachCategoryId);
		List<AttachEntity> entities = null;
		if (category != null) {
			entities = attachDao.getAttachByCategoryId(category.getId(), tenantId);
		}
		List<AttachVO> bos = new ArrayList<AttachVO>();
		if (entities != null && entities.size() > 0) {
			for (AttachEntity entity : entities) {
				AttachVO bo = new AttachVO();
				BeanUtils.copyProperties(entity, bo);
				bo.setCategoryName(category.getName());
				bo.setAttachDown("/icop-permission-web/app/down?id=" + bo.getAttachPath());
				bos.add(bo);
			}
		}
		return bos;
	}

}
