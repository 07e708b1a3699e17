/*
 * Serves discipline records for companies, converting between stored entities and view objects
 * with Spring's BeanUtils. Reads are scoped to the tenant from the invocation context or keyed by
 * record id or company id, and the company read adds display names looked up through CompanyDao.
 * Offices travel as a String array in the view object but as one comma-separated string in the
 * entity, so save and updateDiscipline join them and getDisciplineByCompanyId splits them. save
 * deletes by company id before inserting, while updateDiscipline saves without that delete.
 */
package com.dorrolin.icop.orgcenter.company.service.discipline.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.discipline.DisciplineEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.discipline.DisciplineDao;
import com.dorrolin.icop.orgcenter.company.service.discipline.IDisciplineService;
import com.dorrolin.icop.orgcenter.company.vo.discipline.DisciplineVO;

import java.beans.PropertyDescriptor;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DisciplineServiceImpl implements IDisciplineService {
	@Autowired
	private DisciplineDao dao;

	@Autowired
	private CompanyDao companyDao;

	public List<DisciplineVO> getAllDiscipline() {
		String tenantId = InvocationInfoProxy.getTenantid();
		// Both null and empty tenant ids are rejected, so the query never runs without a tenant
		// scope.
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		List<DisciplineEntity> entities = dao.getAllDiscipline(tenantId);
		List<DisciplineVO> vos = new ArrayList<>();
		for (DisciplineEntity entity : entities) {
			DisciplineVO vo = new DisciplineVO();
			// Only properties with matching names and compatible types are copied, so the VO's
			// offices array is not filled from the entity's string here.
			BeanUtils.copyProperties(entity, vo);
			vos.add(vo);
		}
		return vos;
	}

	public DisciplineVO getDiscipline(String id) {
		DisciplineEntity entity = dao.getDiscipline(id);
		if (entity == null) {
			return null;
		}
		DisciplineVO vo = new DisciplineVO();
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	@Override
	public DisciplineVO save(DisciplineVO vo) {
		// Deleting by company id before the insert makes save replace that company's earlier
		// discipline rows; a blank company id skips the delete.
		if(null != vo && StringUtils.isNotBlank(vo.getCompanyId())){
			dao.deleteDisciplineByCompanyId(vo.getCompanyId());
		}
		DisciplineEntity entity = new DisciplineEntity();
		BeanUtils.copyProperties(vo, entity);
		// offices are stored as a comma-separated string
		StringBuffer sb = new StringBuffer();
		// copyProperties skips offices because the VO holds an array and the entity a string, so
		// it is set by hand; e.g. ["A","B","C"] becomes "A,B,C" and an empty array becomes an
		// empty string.
		if (vo.getOffices() != null) {
			for (int i = 0; i < vo.getOffices().length; i++) {
				if (i == vo.getOffices().length - 1) {
					sb.append(vo.getOffices()[i]);
				} else {
					sb.append(vo.getOffices()[i]).append(",");
				}
			}
			entity.setOffices(sb.toString());
		} else {
			entity.setOffices(null);
		}
		entity = dao.save(entity);
		// The saved entity is copied back into the caller's vo, which is returned; its offices
		// array stays as the caller sent it.
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}


	// Names of the properties of source whose value is null
	public static String[] getNullPropertyNames(Object source) {
		// The BeanWrapper lists every readable property, including "class" from getClass, which is
		// never null and so never returned; the result's order follows the HashSet, not the bean.
		final BeanWrapper src = new BeanWrapperImpl(source);
		PropertyDescriptor[] pds = src.getPropertyDescriptors();

		Set<String> emptyNames = new HashSet<String>();
		for (PropertyDescriptor pd : pds) {
			Object srcValue = src.getPropertyValue(pd.getName());
			if (srcValue == null)
				emptyNames.add(pd.getName());
		}
		String[] result = new String[emptyNames.size()];
		return emptyNames.toArray(result);
	}

	@Override
	public void del(String id) {
		dao.delete(id);
	}

	public DisciplineVO updateDiscipline(DisciplineVO vo) {
		// The timestamp is set on the vo before copying so it reaches the entity and is also
		// returned to the caller.
		vo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
		DisciplineEntity entity = new DisciplineEntity();
		BeanUtils.copyProperties(vo, entity);
		// With null offices nothing is set, so the entity keeps whatever a new DisciplineEntity
		// holds, since copyProperties does not carry the array across.
		if (vo.getOffices() != null) {
			entity.setOffices(StringUtils.join(vo.getOffices(), ","));
		}
		entity = dao.save(entity);
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	@Override
	public DisciplineVO getDisciplineByCompanyId(String companyId) {

		DisciplineEntity entity = dao.getDisciplineByCompanyId(companyId);
		DisciplineVO vo = new DisciplineVO();
		// No record for the company yields null; otherwise the org-discipline and parent company
		// names are looked up separately and left unset when their ids match no company.
		if (null != entity) {
			if (entity.getOrgDiscipline() != null) {
				CompanyEntity companyEntity = companyDao.findOne(entity.getOrgDiscipline());
				if (companyEntity != null) {
					vo.setOrgDisciplineName(companyEntity.getCompanyName());
				}
			}

			BeanUtils.copyProperties(entity, vo);
			// An empty stored string maps to null rather than a one-element array, while "A,B"
			// splits to ["A","B"].
			if (entity.getOffices() != null && !"".equals(entity.getOffices())) {
				vo.setOffices(entity.getOffices().split(","));
			} else {
				vo.setOffices(null);
			}
			if (StringUtils.isNotBlank(entity.getParentId())) {
				CompanyEntity companyEntity = companyDao.findOne(entity.getParentId());
				if (companyEntity != null) {
					vo.setParentName(companyEntity.getCompanyName());
				}
			}

			return vo;
		}

		return null;

	}
}
