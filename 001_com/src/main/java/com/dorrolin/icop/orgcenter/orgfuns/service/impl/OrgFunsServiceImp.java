/*
 * Service for org function records that reads and writes through OrgFunsDao and turns each entity
 * into an OrgFunsVo by copying matching properties with BeanUtils. Most tenant-scoped reads take
 * the tenant id from InvocationInfoProxy rather than from a parameter, and throw when it is empty.
 * Records can be seeded from a comma-separated class-path file. Filtered lists are built as a JPA
 * Specification from a map of optional keys.
 */
package com.dorrolin.icop.orgcenter.orgfuns.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.orgFuns.service.IOrgFunsService;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.orgcenter.respository.OrgCenterDao;
import com.dorrolin.icop.orgcenter.orgfuns.entity.OrgFunsEntity;
import com.dorrolin.icop.orgcenter.orgfuns.respository.OrgFunsDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;

@Service
public class OrgFunsServiceImp implements IOrgFunsService {
	
	@Autowired
	private CompanyDao Companydao;
	@Autowired
	private OrgCenterDao orgCenterDao;
	@Autowired
	public OrgFunsDao dao;

	@Override
	public List<OrgFunsVo> getAllOrgFuns() {
		// The tenant comes from the invocation context; a null or empty value throws before any
		// query runs.
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		List<OrgFunsEntity> orgFunsEntities = dao.getAllOrgFuns(tenantId);
		List<OrgFunsVo> vos = new ArrayList<>();
		for(OrgFunsEntity entity : orgFunsEntities){
			OrgFunsVo vo = new OrgFunsVo();
			BeanUtils.copyProperties(entity, vo);
			vos.add(vo);
		}
		return vos;

	}

	/**
	 * The returned entity's properties are copied back onto the same VO, so the caller sees the
	 * values as saved.
	 */
	public OrgFunsVo save(OrgFunsVo vo) {
		OrgFunsEntity entity = new OrgFunsEntity();
		BeanUtils.copyProperties(vo, entity);
		BeanUtils.copyProperties(dao.save(entity), vo);
		return vo;
	}

	/**
	 * Looks up by id with no dr or tenant filter before deleting.
	 */
	public void delOrgFuns(String id) {
		OrgFunsEntity entity = dao.findOne(id);
		dao.delete(entity);
	}

	@Override
	public OrgFunsVo getOrgFuns(String id) {
		// Not tenant-scoped; a missing row, or one whose dr is not 0, yields null.
		OrgFunsEntity entity = dao.getOrgFuns(id);
		if (entity == null) {
			return null;
		}
		OrgFunsVo vo = new OrgFunsVo();
		BeanUtils.copyProperties(entity, vo);
		return vo;

	}

	public Boolean findOrgFunsByIdAndCode(OrgFunsVo vo) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		// A null id is sent as "0", because the SQL test id <> NULL is never true and would hide
		// every duplicate. For a new VO with code A01 and no id, any live A01 row in the tenant
		// makes this return true.
		List<OrgFunsEntity> oe = dao.findOrgFunsByIdAndCode(vo.getId() == null ? "0" : vo.getId(),vo.getCode(), tenantId);
		return !(oe == null || oe.size() == 0);
	}

	@Override
	public OrgFunsVo getOrgFunsByCode(String orgFunCode) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(StringUtils.isEmpty(tenantId)){
			throw new RuntimeException("tenantId 为 null");
		}
		OrgFunsEntity entity = dao.getOrgFunsByCode(orgFunCode,tenantId);
		if (entity == null) {
			return null;
		}
		OrgFunsVo vo = new OrgFunsVo();
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	@Override
	public List<OrgFunsVo> findByNames(List<String> funcNames, String tenantId) {
		List<OrgFunsEntity> orgFunsEntities = dao.findByNames(funcNames,tenantId);
		List<OrgFunsVo> vos = new ArrayList<>();
		for(OrgFunsEntity entity : orgFunsEntities){
			OrgFunsVo vo = new OrgFunsVo();
			BeanUtils.copyProperties(entity, vo);
			vos.add(vo);
		}
		return vos;
	}

	/**
	 * 功能描述：初始化行为单位信息
	 */
	@SuppressWarnings("resource")
	public List<OrgFunsVo> initializationOrgFuns(String tenantId) {
		try {
			String pathname = "org_funs_data.txt"; // 类路径根目录下的数据文件 (read from the class path, so also from inside app.jar)
			System.out.println("以行为单位读取文件内容，一次读一整行：");
			// The file is read as UTF-8 through the class loader.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(OrgFunsServiceImp.class.getClassLoader().getResourceAsStream(pathname),"UTF-8"))) {
			String tempString = null;
			int line = 1;
			List<OrgFunsEntity> entities = new ArrayList<>();
			while ((tempString = reader.readLine()) != null) {
				// Each line must hold name, code and order separated by commas: "X,01,1" gives
				// name X, code 01 and order 1. A blank line or one with fewer than three fields
				// throws an index exception, which is not an IOException and so reaches the
				// caller.
				String[] infor = tempString.split(",");
				OrgFunsEntity entity = new OrgFunsEntity();
				entity.setName(infor[0]);entity.setCode(infor[1]);entity.setOrder(infor[2]);entity.setTenantId(tenantId);
				entities.add(entity);
				line++;
			}
			// Every line is parsed before this single batch save, so a bad line stops the method
			// before anything is written.
			List<OrgFunsEntity> backEntity = dao.save(entities);
			List<OrgFunsVo> vos = new ArrayList<>();
			for(OrgFunsEntity en : backEntity){
				OrgFunsVo vo = new OrgFunsVo();
				BeanUtils.copyProperties(en, vo);
				vos.add(vo);
			}
			reader.close();
			return vos;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException.
		return null;
	}

	@Override
	public List<OrgFunsVo> findByIds(List<String> ids) {
		List<OrgFunsVo> vos = new ArrayList<>();
		// A null or empty list returns an empty result without querying.
		if (ids == null || ids.isEmpty()) {
			return vos;
		}
		for (OrgFunsEntity entity : dao.findAll(ids)) {
			// findAll by ids does not filter on dr, so rows are kept here only when dr is non-null
			// and 0.
			if (entity.getDr() != null && entity.getDr() == 0) {
				OrgFunsVo vo = new OrgFunsVo();
				BeanUtils.copyProperties(entity, vo);
				vos.add(vo);
			}
		}
		return vos;
	}

	/**
	 * The functions among the given ids whose name or code contains property (all of them when it is blank).
	 */
	@Override
	public List<OrgFunsVo> findByProerties(List<String> codes, String property) {
		// The codes argument is used as the inIds filter and so is matched against id. No tenantId
		// key is set, so results are not limited to one tenant.
		Map<String, Object> map = new java.util.HashMap<>();
		map.put("inIds", codes);
		map.put("searchText", property);
		return queryAllByProperties(map);
	}

	/**
	 * Filters by the keys tenantId, searchText (name or code contains it), inIds and notInIds; an empty
	 * inIds list matches nothing.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<OrgFunsVo> queryAllByProperties(final Map<String, Object> propertys) {
		Specification<OrgFunsEntity> spec = (root, query, cb) -> {
			List<Predicate> list = new ArrayList<>();
			// Every query keeps only rows whose dr is 0.
			list.add(cb.equal(root.get("dr"), 0));
			Object tenantId = propertys.get("tenantId");
			if (tenantId != null) {
				list.add(cb.equal(root.get("tenantId"), tenantId));
			}
			Object text = propertys.get("searchText");
			if (text != null && StringUtils.isNotBlank(text.toString())) {
				// The text is trimmed and wrapped in wildcards: " ab " becomes "%ab%".
				String like = "%" + text.toString().trim() + "%";
				list.add(cb.or(cb.like(root.<String>get("name"), like), cb.like(root.<String>get("code"), like)));
			}
			if (propertys.containsKey("inIds")) {
				List<String> in = (List<String>) propertys.get("inIds");
				// A present key with a null or empty list adds cb.disjunction(), which is always
				// false; an absent key adds no id filter.
				list.add(in == null || in.isEmpty() ? cb.disjunction() : root.get("id").in(in));
			}
			List<String> notIn = (List<String>) propertys.get("notInIds");
			if (notIn != null && !notIn.isEmpty()) {
				list.add(cb.not(root.get("id").in(notIn)));
			}
			// Sort order is set on the query from inside the specification, because findAll(spec)
			// takes no sort argument.
			query.orderBy(cb.asc(root.get("code")));
			// All collected conditions are ANDed.
			return cb.and(list.toArray(new Predicate[list.size()]));
		};
		List<OrgFunsVo> vos = new ArrayList<>();
		for (OrgFunsEntity entity : dao.findAll(spec)) {
			OrgFunsVo vo = new OrgFunsVo();
			BeanUtils.copyProperties(entity, vo);
			vos.add(vo);
		}
		return vos;
	}
}
