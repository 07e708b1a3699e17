/*
 * Spring service that lists, finds, saves, reads and deletes attachment categories, turning
 * AttachCategoryEntity rows into AttachCategoryVO objects by copying matching properties. Listing,
 * code lookup and save first require a tenant id from InvocationInfoProxy and throw a
 * RuntimeException when it is absent; the single read and the delete skip that check. A new
 * category gets a sort one past the current maximum, and an update keeps the stored sort.
 */
package com.dorrolin.icop.orgcenter.company.service.attach.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.attach.AttachCategoryEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.attach.AttachCategoryDao;
import com.dorrolin.icop.orgcenter.company.service.attach.IAttachCategoryService;
import com.dorrolin.icop.orgcenter.company.service.attach.IAttachService;
import com.dorrolin.icop.orgcenter.company.vo.attach.AttachCategoryVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <服务实现类>
 * 包含接口基础服务以及其他基础服务
 */
@Service
public class AttachCategoryServiceImpl implements IAttachCategoryService {

	/**
	 * 1.dao注入
	 */
	@Autowired
	private AttachCategoryDao attachCategoryDao;

	@Autowired
	private IAttachService attachService;

	@Override
	public List<AttachCategoryVO> getAttachCategory(String searchText) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		List<AttachCategoryEntity> entities = null;
		// Non-blank text selects the two-argument dao query with the search text. Null, empty or
		// whitespace-only text lists the whole tenant.
		if (StringUtils.isNotBlank(searchText)) {
			entities = attachCategoryDao.getAllRoleDictCategory(searchText, tenantId);
		} else {
			entities = attachCategoryDao.getAllRoleDictCategory(tenantId);
		}
		// A list is always returned, and it is empty when the dao yields null or no rows.
		List<AttachCategoryVO> bos = new ArrayList<AttachCategoryVO>();
		if (entities != null && entities.size() > 0) {
			for (AttachCategoryEntity entity : entities) {
				AttachCategoryVO bo = new AttachCategoryVO();
				BeanUtils.copyProperties(entity, bo);
				bos.add(bo);
			}
		}
		return bos;
	}

	@Override
	public AttachCategoryVO findAttachCategoryByCode(String code) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		List<AttachCategoryEntity> isExistEntities = attachCategoryDao
				.findAttachCategoryByCode(code, tenantId);
		// When several categories share the code, only the first match is returned; no match gives
		// null.
		if (isExistEntities != null && isExistEntities.size() != 0) {
			AttachCategoryVO bo = new AttachCategoryVO();
			BeanUtils.copyProperties(isExistEntities.get(0), bo);
			return bo;
		}
		return null;
	}

	@Override
	public AttachCategoryVO saveAttachCategory(AttachCategoryVO vo) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		AttachCategoryEntity entity = new AttachCategoryEntity();
		BeanUtils.copyProperties(vo, entity);
		// A null id marks a new row: a current maximum of 7 gives the new row sort 8, and a null
		// maximum leaves sort unset here.
		if (entity.getId() == null) {
			Integer sort = attachCategoryDao.getMaxSort();
			if (sort != null) {
				entity.setSort(sort + 1);
			}
		} else {
			// On update the stored sort replaces whatever the VO carried, so this method cannot
			// change the order.
			AttachCategoryEntity category = attachCategoryDao.findOne(entity.getId());
			entity.setSort(category.getSort());
		}
		attachCategoryDao.save(entity);
		// Returns the VO as passed in, so an id or sort assigned during save does not appear in
		// it.
		return vo;
	}

	@Override
	public AttachCategoryVO getOneAttachCategory(String id) {
		AttachCategoryVO bo = new AttachCategoryVO();
		AttachCategoryEntity entity = attachCategoryDao.findOne(id);
		BeanUtils.copyProperties(entity, bo);
		return bo;
	}

	@Override
	@Transactional
	public void deleteAttachCategoryAndRoleDict(String attachCategoryId) {
		attachCategoryDao.delete(attachCategoryId);
	}
}
