/*
 * Manages organization templates that snapshot a company's departments and positions. Creating a
 * template copies the company's current departments and positions into template tables, remapping
 * department ids so that copied positions point at copied departments, and deletion removes
 * positions, departments and templates for the given ids. The paged queries build JPA
 * Specifications and share one helper that converts entities to view objects and fills in the
 * owning company's name with a single batch lookup. A template can also be read back as a
 * department tree built from inner codes.
 */
package com.dorrolin.icop.orgcenter.company.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.CompanyTemplateEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyTemplateDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyTemplateService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyAndDeptTemplateVO;
import com.dorrolin.icop.orgcenter.company.vo.CompanyTemplateVO;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.entity.DeptTemplateEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.dept.respository.DeptTemplateDao;
import com.dorrolin.icop.orgcenter.dept.vo.DeptTemplateRefVO;
import com.dorrolin.icop.orgcenter.position.entity.PositionEntity;
import com.dorrolin.icop.orgcenter.position.entity.PositionTemplateEntity;
import com.dorrolin.icop.orgcenter.position.respository.PositionEntityDao;
import com.dorrolin.icop.orgcenter.position.respository.PositionTemplateDao;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description: 公司所用组织模板的实现类
 */
@Service
public class CompanyTemplateServiceImpl implements ICompanyTemplateService {
	@Autowired
	private CompanyDao companyDao;
	@Autowired
	private CompanyTemplateDao companyTemplateDao;
	@Autowired
	private DeptDao deptDao;
	@Autowired
	private DeptTemplateDao deptTemplateDao;
	@Autowired
	private PositionEntityDao positionEntityDao;
	@Autowired
	private PositionTemplateDao positionTemplateDao;

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean addMould(final CompanyTemplateVO companyTemplateVO) throws BusinessException {
		final String companyId = companyTemplateVO.getCompanyId();
		CompanyTemplateEntity companyTemplateEntity = new CompanyTemplateEntity();
		BeanUtils.copyProperties(companyTemplateVO, companyTemplateEntity);
		// The template is saved first so that its generated id exists; each copied department
		// stores that id as its company id.
		companyTemplateEntity = companyTemplateDao.save(companyTemplateEntity);
		Map<String, String> mapDept = new HashMap<>();
		try {
			List<DeptEntity> listDept = deptDao.getAllDepts(companyId);
			// 记录原部门主键到模板部门主键的对应关系
			for (DeptEntity de : listDept) {
				DeptTemplateEntity deptTemplateEntity = new DeptTemplateEntity();
				BeanUtils.copyProperties(de, deptTemplateEntity);
				// Copied departments get fresh creation and modification times instead of keeping
				// the source department's times.
				deptTemplateEntity.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
				deptTemplateEntity.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
				deptTemplateEntity.setCompanyId(companyTemplateEntity.getId());
				deptTemplateEntity = deptTemplateDao.save(deptTemplateEntity);
				mapDept.put(de.getId(), deptTemplateEntity.getId());
			}
			List<PositionEntity> listPosition = positionEntityDao.getPositionByCompanyId(companyId);
			List<PositionTemplateEntity> listPositionTemplate = new ArrayList<>();

			for (PositionEntity po : listPosition) {
				PositionTemplateEntity pt = new PositionTemplateEntity();
				BeanUtils.copyProperties(po, pt);
				pt.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
				pt.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
				// The department id is translated through mapDept; a position whose department was
				// not among the copied ones ends up with a null department id.
				pt.setDeptId(mapDept.get(po.getDeptId()));
				listPositionTemplate.add(pt);
			}
			// All position templates are written in one batch call after the loop.
			positionTemplateDao.save(listPositionTemplate);
		} catch (final Exception e) {
			// Only the message of the original exception is carried into the BusinessException.
			throw new BusinessException(e.getMessage());
		}
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public CompanyAndDeptTemplateVO getCompanyAndDeptTemplate(final String mouoldId) {
		CompanyAndDeptTemplateVO result= new CompanyAndDeptTemplateVO();

		final String companyId = mouoldId;
		Specification<CompanyTemplateEntity> spec = new Specification<CompanyTemplateEntity>() {
			public Predicate toPredicate(Root<CompanyTemplateEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				// Only rows with dr equal to "0" count, so a template with any other dr value is
				// treated as absent and the method returns null.
				Predicate p1 = cb.equal(root.get("dr").as(String.class), "0");
				Predicate p2 = cb.equal(root.get("id").as(String.class), companyId);
				return cb.and(p1, p2);
			}
		};
		CompanyTemplateEntity mould = companyTemplateDao.findOne(spec);
		if (mould == null) {
			return null;
		}
		result.setId(mould.getId());
		result.setName(mould.getMouldName());

		// Departments are fetched by the same id that was matched against the template id above.
		List<DeptTemplateEntity> listDept = deptTemplateDao.getDeptTemplateByCompanyTemplateId(companyId);

		Map<String, DeptTemplateRefVO> deptMap = new HashMap<>();
		List<DeptTemplateRefVO> listRef = new ArrayList<>();
		// Every node goes into deptMap, keyed by inner code, before any linking, so a child finds
		// its parent whatever the list order; a repeated inner code keeps only the last node as
		// the lookup target.
		for (DeptTemplateEntity po : listDept) {
			DeptTemplateRefVO vo = new DeptTemplateRefVO();
			vo.setId(po.getId());
			vo.setName(po.getDeptName());
			vo.setInnerCode(po.getInnerCode());
			vo.setSelectable(true);
			listRef.add(vo);
			deptMap.put(vo.getInnerCode(), vo);
		}

		for (DeptTemplateRefVO vo : listRef) {
			String innerCode = vo.getInnerCode();
			// Inner codes grow by four characters per level: a four-character code is a top-level
			// department, and a longer one hangs under the node whose code drops the last four,
			// e.g. 00010002 goes under 0001. Codes shorter than four characters are left out of
			// the tree.
			if (innerCode.length() == 4) {
				result.addChildern(vo);
			} else if (innerCode.length() > 4) {
				String key = innerCode.substring(0, innerCode.length() - 4);
				deptMap.get(key).addChildren(vo);
			}
		}

		return result;
	}

	@Override
	public Page<CompanyTemplateVO> getMouldChildren(Pageable pageable, List<String> companyInercodeList,
			String innercode, String searchText) {
		final String searchTextFinal = searchText;
		final String innercodeFinal = innercode;
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		final String tenantIdFinal = tenantId;
		final List<String> companyInercodeListFinal = companyInercodeList;
		Specification<CompanyTemplateEntity> spec = new Specification<CompanyTemplateEntity>() {
			public Predicate toPredicate(Root<CompanyTemplateEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				Predicate p0 = cb.equal(root.get("tenantId").as(String.class), tenantIdFinal);
				Predicate p1 = cb.equal(root.get("dr").as(String.class), "0");
				Predicate p2 = cb.equal(root.get("companyInnercode").as(String.class), innercodeFinal);
				// A template matches when it belongs to the given inner code itself, or when its
				// company is in the supplied list and its scope is "0"; the tenant, dr and
				// optional name filters apply on top of either case.
				Predicate p3 = root.get("companyInnercode").in(companyInercodeListFinal);
				Predicate p4 = cb.equal(root.get("scope").as(String.class), "0");

				if (StringUtils.isNotBlank(searchTextFinal)) {
					Predicate p5 = cb.like(root.get("mouldName").as(String.class), "%" + searchTextFinal + "%");
					return cb.and(cb.or(p2, cb.and(p3, p4)), p0, p1, p5);
				} else {
					return cb.and(cb.or(p2, cb.and(p3, p4)), p0, p1);
				}
			}
		};
		return findAllCompanyTemplateVO(spec, pageable);
	}

	public Page<CompanyTemplateVO> findPage(Pageable pageable, String searchText) {
		final String searchTextFinal = searchText;
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		final String tenantIdFinal = tenantId;
		Specification<CompanyTemplateEntity> spec = new Specification<CompanyTemplateEntity>() {
			public Predicate toPredicate(Root<CompanyTemplateEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				// Without search text the page covers every template of the tenant with dr "0";
				// with search text, the template name must also contain it.
				Predicate p1 = cb.equal(root.get("dr").as(String.class), "0");
				Predicate p3 = cb.equal(root.get("tenantId").as(String.class), tenantIdFinal);
				if (StringUtils.isNotBlank(searchTextFinal)) {
					Predicate p2 = cb.like(root.get("mouldName").as(String.class), "%" + searchTextFinal + "%");
					return cb.and(p1, p3, p2);
				} else {
					return cb.and(p1, p3);
				}
			}
		};
		return findAllCompanyTemplateVO(spec, pageable);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteMould(List<String> ids) throws BusinessException {
		// Position and department rows are removed before the template rows themselves, and all
		// three calls run in one transaction.
		try {
			//删除岗位
			positionTemplateDao.deletePositionTemplate(ids);
			//删除部门
			deptTemplateDao.deleteDeptTemplate(ids);
			//删除公司
			companyTemplateDao.deleteCompanyTemplate(ids);
		} catch (final Exception e) {
			throw new BusinessException(e.getMessage());
		}
		return true;
	}
	private Page<CompanyTemplateVO> findAllCompanyTemplateVO(Specification<CompanyTemplateEntity> spec,
			Pageable pageable) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}

		// The caller's Specification and paging drive the query; company names for all rows of the
		// page are then resolved with one DAO call rather than one per row.
		final Page<CompanyTemplateEntity> page = companyTemplateDao.findAll(spec, pageable);
		List<CompanyTemplateVO> list = new ArrayList<>();
		List<String> innercodes = new ArrayList<>();
		for (CompanyTemplateEntity po : page) {
			innercodes.add(po.getCompanyInnercode());
			CompanyTemplateVO vo = new CompanyTemplateVO();
			BeanUtils.copyProperties(po, vo);
			list.add(vo);
		}
		// An empty page skips the name lookup entirely.
		if (null != innercodes && innercodes.size() > 0) {
			Map<String, String> map = new HashMap<>();
			List<CompanyEntity> belongCompanyNames = companyDao.getNamesByInnercodes(innercodes, tenantId);
			for (CompanyEntity po : belongCompanyNames) {
				map.put(po.getInnerCode(), po.getCompanyName());
			}
			for (CompanyTemplateVO vo : list) {
				// A template whose inner code matches no returned company gets a null
				// belongCompanyName; if two companies share an inner code, the later one in the
				// result wins.
				vo.setBelongCompanyName(map.get(vo.getCompanyInnercode()));
			}
		}
		// The total count comes from the entity page, so the paging metadata reflects the query
		// even though the content is the converted list.
		Page<CompanyTemplateVO> pageResult = new PageImpl<CompanyTemplateVO>(list, pageable, page.getTotalElements());
		return pageResult;
	}

	@Override
	public CompanyTemplateVO getcompanyTemplateOne(String mouldId) {
		CompanyTemplateEntity entity = companyTemplateDao.findOne(mouldId);
		CompanyTemplateVO vo = new CompanyTemplateVO();
		// A missing id yields an empty view object, not null.
		if(entity!=null){
			BeanUtils.copyProperties(entity, vo);
			return vo;
		}
		return vo;
	}
}
