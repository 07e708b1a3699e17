/*
 * Reads and saves the outer systems, mostly scoped to the caller's tenant. Reads skip rows with dr
 * not 0. Save merges a VO into the stored row while guarding its dr, creation time and tenant.
 * Deleting sets dr to 1 on the stored row, so the row stays. findByNameAndCode falls back to
 * systems with no tenant when the caller's tenant has no match.
 */
package com.dorrolin.icop.usercenter.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.usercenter.entity.UserSysEntity;
import com.dorrolin.icop.usercenter.repository.UserSysDao;
import com.dorrolin.icop.usercenter.service.IUserSysService;
import com.dorrolin.icop.usercenter.util.BeanUtils;
import com.dorrolin.icop.usercenter.vo.UserSysVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * 认证系统: the outer systems of the caller's tenant (pub_tenant_sys). A deleted system keeps its row with dr 1.
 */
@Service
public class UserSysServiceImpl implements IUserSysService {

	@Autowired
	private UserSysDao userSysDao;

	@Override
	public UserSysVO findUserById(String id) {
		// A null id returns null without a lookup.
		return id == null ? null : toVO(userSysDao.findOne(id));
	}

	@Override
	public UserSysVO findUserByCode(final String code, final int type) {
		final String tenantId = InvocationInfoProxy.getTenantid();
		List<UserSysEntity> list = userSysDao.findAll(new Specification<UserSysEntity>() {
			@Override
			public Predicate toPredicate(Root<UserSysEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				return cb.and(cb.equal(root.get("code"), code), cb.equal(root.get("type"), type),
						cb.equal(root.get("tenantId"), tenantId), cb.equal(root.get("dr"), 0));
			}
		});
		// When several live systems share the code and type, the first one returned wins.
		return list.isEmpty() ? null : toVO(list.get(0));
	}

	@Override
	public UserSysVO save(UserSysVO userSys) {
		UserSysEntity entity = userSys.getId() == null ? null : userSysDao.findOne(userSys.getId());
		if (entity == null) {
			entity = new UserSysEntity();
		}
		// These three values are kept aside because the copy that follows overwrites them with the
		// VO's values, nulls included.
		Integer dr = entity.getDr();
		java.sql.Timestamp created = entity.getCreationTimestamp();
		String tenantId = entity.getTenantId();
		BeanUtils.copyProperties(userSys, entity);
		// The VO's dr wins when given. Otherwise the stored dr is restored, which is null for a
		// new row.
		entity.setDr(userSys.getDr() != null ? userSys.getDr() : dr);
		// A stored creation time always wins. Only a new row takes the VO's creation time.
		entity.setCreationTimestamp(created != null ? created : userSys.getCreationTimestamp());
		// The tenant is taken, in order, from the VO, then the stored row, then the caller. For
		// example, a VO with a null tenant saved over a row of tenant t1 stays t1.
		if (entity.getTenantId() == null) {
			entity.setTenantId(tenantId != null ? tenantId : InvocationInfoProxy.getTenantid());
		}
		return toVO(userSysDao.save(entity));
	}

	/** Marks the system deleted: 1, or 0 when there is no such live system. */
	@Override
	public int deleteByUserId(String sysId) {
		UserSysEntity entity = sysId == null ? null : userSysDao.findOne(sysId);
		// Returns 0 for a null id, an unknown id, or a system already marked deleted, so a
		// repeated delete does nothing.
		if (entity == null || Integer.valueOf(1).equals(entity.getDr())) {
			return 0;
		}
		entity.setDr(1);
		userSysDao.save(entity);
		return 1;
	}

	@Override
	public List<UserSysVO> findAllSys(final List<String> tenantIds) {
		// A null or empty list returns an empty result without querying.
		if (tenantIds == null || tenantIds.isEmpty()) {
			return new ArrayList<UserSysVO>();
		}
		return toVOs(userSysDao.findAll(new Specification<UserSysEntity>() {
			@Override
			public Predicate toPredicate(Root<UserSysEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				return cb.and(root.get("tenantId").in(tenantIds), cb.equal(root.get("dr"), 0));
			}
		}));
	}

	@Override
	public List<UserSysVO> findAllSys() {
		return toVOs(userSysDao.findAllSys(InvocationInfoProxy.getTenantid()));
	}

	/** The caller's tenant's system with the name or code; else the one held for all tenants (no tenant: the party system DJYZXT). */
	@Override
	public UserSysVO findByNameAndCode(final String sysName, final String sysCode) {
		List<UserSysEntity> list = userSysDao.findSysByNameAndCode(sysName, sysCode, InvocationInfoProxy.getTenantid());
		if (list.isEmpty()) {
			// This fallback matches either the name or the code, among live systems that have no
			// tenant.
			list = userSysDao.findAll(new Specification<UserSysEntity>() {
				@Override
				public Predicate toPredicate(Root<UserSysEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
					return cb.and(cb.or(cb.equal(root.get("name"), sysName), cb.equal(root.get("code"), sysCode)),
							cb.isNull(root.get("tenantId")), cb.equal(root.get("dr"), 0));
				}
			});
		}
		return list.isEmpty() ? null : toVO(list.get(0));
	}

	/** code → name of the tenant's systems. */
	@Override
	public Map<String, String> findByTenant() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (UserSysEntity e : userSysDao.findAllSys(InvocationInfoProxy.getTenantid())) {
			// Duplicate codes keep the later name, in the dao's order.
			map.put(e.getCode(), e.getName());
		}
		return map;
	}

	/** id → system of the tenant's systems. */
	@Override
	public Map<String, Object> getAllSysByUserId(String tenantId) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// A null tenantId falls back to the caller's tenant.
		for (UserSysEntity e : userSysDao.findAllSys(tenantId != null ? tenantId : InvocationInfoProxy.getTenantid())) {
			map.put(e.getId(), toVO(e));
		}
		return map;
	}

	@Override
	public UserSysVO findSysByCode(String sysCode, String tenantId) {
		List<UserSysEntity> list = userSysDao.findSysByCode(sysCode, tenantId);
		return list.isEmpty() ? null : toVO(list.get(0));
	}

	/**
	 * The systems of the organisation's tenant: crossTenantData may name another tenant ("tenantId"), else
	 * the caller's.
	 */
	@Override
	public List<UserSysVO> findSysByOrgId(String id, Map<String, Object> crossTenantData) throws BusinessException {
		// Any non-null "tenantId" value is used through its toString.
		Object tenantId = crossTenantData == null ? null : crossTenantData.get("tenantId");
		String tenant = tenantId != null ? tenantId.toString() : InvocationInfoProxy.getTenantid();
		if (tenant == null) {
			throw new BusinessException("tenantId is null!");
		}
		// A live-systems query over that single tenant.
		return findAllSys(Collections.singletonList(tenant));
	}

	private List<UserSysVO> toVOs(Iterable<UserSysEntity> entities) {
		List<UserSysVO> vos = new ArrayList<UserSysVO>();
		for (UserSysEntity e : entities) {
			vos.add(toVO(e));
		}
		return vos;
	}

	private UserSysVO toVO(UserSysEntity e) {
		if (e == null) {
			return null;
		}
		UserSysVO vo = new UserSysVO();
		BeanUtils.copyProperties(e, vo);
		return vo;
	}
}
