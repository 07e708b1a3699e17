package com.dorrolin.icop.orgcenter.staff.service.impl;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.staff.dao.StaffUnionDao;
import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;
import com.dorrolin.icop.orgcenter.staff.entity.StaffPartJobEntity;
import com.dorrolin.icop.orgcenter.staff.respository.StaffDao;
import com.dorrolin.icop.orgcenter.staff.respository.StaffPartJobDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.BdStaffVO;
import com.dorrolin.icop.orgcenter.staff.vo.OrgStaffRefVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffPartJobVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("staffService")
public class StaffServiceImpl implements StaffService {

	@Autowired
	private StaffDao dao;

	@Autowired
	private StaffPartJobDao partJobDao;

	@Autowired
	private ICompanyService companyService;

	@Autowired
	private StaffUnionDao staffUnionDao;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * 封装PartJobVO
	 */
	public List<StaffPartJobVO> findAllPartJobVOsByStaffId(String staffId) {
		List<StaffPartJobVO> resp = new ArrayList<StaffPartJobVO>();
		List<StaffPartJobEntity> entity = partJobDao.findAllPartJobVOsByStaffId(staffId);
		if(CollectionUtils.isNotEmpty(entity)) {
			for (StaffPartJobEntity e : entity) {
				StaffPartJobVO vo = new StaffPartJobVO();
				BeanUtils.copyProperties(e, vo);
				resp.add(vo);
			}
		}
		return resp;
	}
	
	
	@Transactional
	public List<BdStaffVO> findStaffByIds(List<String> ids) {
		List<StaffEntity> eList = new ArrayList<StaffEntity>();
		List<BdStaffVO> staffVOS = new ArrayList<BdStaffVO>();
		int pageSize = 100;
		// Splits ids into batches of 100 per repository call, e.g. 250 ids give ceil(2.5) = 3
		// batches of 100, 100 and 50. An empty list runs no batch and returns an empty result; a
		// null list throws.
		int loop = (int) Math.ceil((float) ids.size() / (float) pageSize);
		for(int page = 0;page<loop;page++) {						// 总数 ids.size()/pageSize
			List<String> loopList = new ArrayList<String>();
			for(int i=pageSize*page;i<pageSize*(page+1) && i<ids.size();i++) {		//i:起始index pageSize*(page+1):结束index
				loopList.add(ids.get(i));
				System.out.println(i);
			}
			eList.addAll(dao.findByIds(loopList));
		}
		
		for (StaffEntity entity:eList) {
			BdStaffVO vo = new BdStaffVO();
			// The three date fields are left out of the bulk copy and rebuilt from getTime(), so
			// the VO gets a plain java.util.Date with the same instant, whatever Date subclass the
			// entity holds.
			BeanUtils.copyProperties(entity, vo,new String[] {"birthday","graduationTime","workTime"});
			if(entity.getBirthday()!=null) {
				vo.setBirthday(new Date(entity.getBirthday().getTime()));
			}
			if(entity.getGraduationTime()!=null) {
				vo.setGraduationTime(new Date(entity.getGraduationTime().getTime()));
			}
			if(entity.getWorkTime()!=null) {
				vo.setWorkTime(new Date(entity.getWorkTime().getTime()));
			}
			staffVOS.add(vo);
		}
		return staffVOS;
	}


	@Override
	public List<StaffVO> getStaffsByUserList(List<String> userIds) {
		String tenantId = InvocationInfoProxy.getTenantid();
		List<StaffVO> vos = new ArrayList<StaffVO>();
		// The tenant check comes before the empty check, so a missing tenant fails even for an
		// empty userIds list.
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		if(userIds==null || userIds.isEmpty())
			return vos;
		List<StaffEntity> staffEntities = dao.getStaffsByUserIds(userIds,tenantId);
		if(staffEntities==null || staffEntities.isEmpty())
			return vos;
		for(StaffEntity entity:staffEntities) {
			StaffVO vo = new StaffVO();
			BeanUtils.copyProperties(entity, vo);
			vos.add(vo);
		}
		return vos;
	}


	public int getCountByByCompanyIdAllNew(String deptId, List<String> userid,
			String searchText) {
		return staffUnionDao.getCountByByDeptIdAllNew(deptId, userid, searchText);
	}


	public int getCountByDeptIdAllNew(List<String> deptId, List<String> userid,
			String searchText) {
		return staffUnionDao.getCountByDeptIdAllNew(deptId, userid, searchText);
	}


	public List<StaffVO> searchStaffsByDeptIdAllNew(List<String> deptIds,
			List<String> userid, String searchText, int pageNew,int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		List<StaffVO> list = new ArrayList<>();
		// An empty dept list returns an empty result without querying. A null list throws.
		if(deptIds.size()>0){
			List<StaffUnionVO> staff = staffUnionDao.getStaffByDeptIdsNew(deptIds, userid, searchText,pageNew,pageSize);
			StaffVO vo = null;
			for(StaffUnionVO entity:staff){
				vo = new StaffVO();
				BeanUtils.copyProperties(entity, vo);
				// "直属" maps to 0 and any other label to 1. A null label throws.
				vo.setProperty(entity.getProperty().equals("直属") ? 0 : 1);
				list.add(vo);
			}
		}
		return list;
	}


	public List<StaffVO> searchStaffsByCompanyIdAllNew(String companyId,
			List<String> userid, String searchText, int pageNew,int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		List<StaffVO> list = new ArrayList<>();
		List<StaffUnionVO> staff = staffUnionDao.getStaffByCompanyIdsAllNew(companyId, userid, searchText,pageNew,pageSize);
		StaffVO vo = null;
		for(StaffUnionVO entity:staff){
			vo = new StaffVO();
			BeanUtils.copyProperties(entity, vo);
			vo.setProperty(entity.getProperty().equals("直属") ? 0 : 1);
			list.add(vo);
		}
		return list;
	}
	
	
	public StaffVO modifyIDNumber(String staffId,String idNum) {
		StaffVO vo = this.findOne(staffId);
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		if(vo!=null) {
			// Any other record with this credential code makes the change fail before anything is
			// written.
			int credentialCodeCount = this.getCredentialCodeCountByStaffId(idNum,staffId);
			if(credentialCodeCount>0)
				throw new RuntimeException("此人员证件信息已登记，请勿重复添加");
			vo.setCredentialCode(idNum);
			// Element 0 is stored as the salt and element 1 as the credential hash.
			String[] salt = salt(idNum);
			vo.setSalt(salt[0]);
			vo.setCredentialMd5(salt[1]);
			StaffEntity entity = new StaffEntity();
			BeanUtils.copyProperties(vo, entity);
			// The tenant id is set on the entity because the copy from the VO is the only source
			// of its fields.
			entity.setTenantId(tenantId);
			dao.save(entity);
			return vo;
		}
		return null;
	}


	public StaffVO getStaffByCode(String code) {
		String tenantId = InvocationInfoProxy.getTenantid();
		StaffEntity entity = dao.getStaffByCode(code,tenantId);
		StaffVO vo = new StaffVO();
		// Spring's copyProperties rejects a null source, so an unknown code throws here instead of
		// returning an empty VO.
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}


	@Override
	public List<StaffVO> getStaffByCondition(String condition, String companyId) {
		List<StaffVO> staffVO = new ArrayList<StaffVO>();
		if(companyId == null) {
			String tenantId = InvocationInfoProxy.getTenantid();
			List<StaffEntity> staffEntity = new ArrayList<StaffEntity>();
			staffEntity = dao.getStaffByConditionAndTenantId(condition,tenantId);
			for (StaffEntity entity:staffEntity) {
				StaffVO vo = new StaffVO();
				BeanUtils.copyProperties(entity, vo);
				staffVO.add(vo);
			}
		}else {
			List<StaffEntity> staffEntity = new ArrayList<StaffEntity>();
			// With a company id, the search covers that company and every child returned by
			// queryAllChildren. Without one, it covers the whole current tenant.
			List<CompanyVO> company = companyService.queryAllChildren(companyId);
			List<String> companyIds = new ArrayList<String>();
			for(CompanyVO vo:company) {
				companyIds.add(vo.getId());
			}
			companyIds.add(companyId);
			staffEntity = dao.getStaffByConditionAndCompanyId(condition,companyIds);
			for (StaffEntity entity:staffEntity) {
				StaffVO vo = new StaffVO();
				BeanUtils.copyProperties(entity, vo);
				staffVO.add(vo);
			}
		}
		return staffVO;
	}
	
	
	/**
	 * 通过用户ID查询
	 * @param userId 用户ID 
	 */
	@Override
	public List<String> queryPositionIdsByUserId(String userId){
		List<String> posIds = new ArrayList<String>();
		List<StaffPartJobVO> vos = this.queryStaffPartJobVOByUserId(userId);
		if(vos!=null && vos.size()>0) {
			for(StaffPartJobVO vo:vos) {
				if(StringUtils.isNotBlank(vo.getPositionId())) {
					posIds.add(vo.getPositionId());
				}
			}
		}
		return posIds;
	}
	
	
	/**
	 * 通过userId 拿到vos
	 */
	public List<StaffPartJobVO> queryStaffPartJobVOByUserId(String userId){
		List<StaffEntity> entityList = dao.getStaffByUserId(userId);
		String staffId = null;
		// Only the first staff record for the user is used. With none, staffId stays null and is
		// still passed to the part-job lookup.
		if(entityList!=null && entityList.size()>0) {
			staffId = entityList.get(0).getId();
		}
		List<StaffPartJobEntity> partJobEntities = partJobDao.findAllPartJobVOsByStaffId(staffId);
		List<StaffPartJobVO> vos = new ArrayList<StaffPartJobVO>();
		if(partJobEntities!=null && partJobEntities.size()>0) {
			for(StaffPartJobEntity entity:partJobEntities) {
				StaffPartJobVO vo = new StaffPartJobVO();
				BeanUtils.copyProperties(entity, vo);
				vos.add(vo);
			}
		}
		return vos;
	}
	
	
	/**
	 * 通过用户ID查询该用户隶属的公司ID
	 * @param userId 用户ID 
	 */
	@Override
	public List<String> queryBelongCompanyIdsByUserId(String userId) {
		List<String> belongCompanyIds = new ArrayList<String>();
		List<StaffPartJobVO> vos = this.queryStaffPartJobVOByUserId(userId);
		if(vos!=null && vos.size()>0) {
			for(StaffPartJobVO vo:vos) {
				if(StringUtils.isNotBlank(vo.getCompanyId())) {
					belongCompanyIds.add(vo.getCompanyId());
				}
			}
		}
		return belongCompanyIds;
	}
	
	
	public JSONObject findStaffsByName(List<String> names,String tenantId) {
		// A blank tenantId argument falls back to the tenant of the current invocation context.
		tenantId = StringUtils.isEmpty(tenantId) ? InvocationInfoProxy.getTenantid() : tenantId;
		JSONObject json = new JSONObject();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		List<StaffEntity> eList = new ArrayList<StaffEntity>();
		int pageSize = 100;
		int loop = (int) Math.ceil((float) names.size() / (float) pageSize);
		for(int page = 0;page<loop;page++) {						// 总数 names.size()/pageSize
			List<String> loopList = new ArrayList<String>();
			for(int i=pageSize*page;i<pageSize*(page+1) && i<names.size();i++) {		//i:起始index pageSize*(page+1):结束index
				loopList.add(names.get(i));
				// Every requested name gets an empty array first, so names with no match still
				// come back as keys mapped to [] instead of being absent. A repeated name just
				// resets the same key.
				json.put(names.get(i), new JSONArray());
			}
			eList.addAll(dao.findStaffsByName(loopList,tenantId));
		}
		
		for (StaffEntity entity:eList) {
			BdStaffVO vo = new BdStaffVO();
			BeanUtils.copyProperties(entity, vo,new String[] {"birthday","graduationTime","workTime"});
			if(entity.getBirthday()!=null) {
				vo.setBirthday(new Date(entity.getBirthday().getTime()));
			}
			if(entity.getGraduationTime()!=null) {
				vo.setGraduationTime(new Date(entity.getGraduationTime().getTime()));
			}
			if(entity.getWorkTime()!=null) {
				vo.setWorkTime(new Date(entity.getWorkTime().getTime()));
			}
			// Relies on each returned staff's name equalling one of the requested names exactly; a
			// name without a pre-seeded key has no array to add to. Staff sharing a name collect
			// in one array.
			json.getJSONArray(vo.getName()).add(vo);
		}
		return json;
	}
	
	public StaffVO modifyStaffByProperty(String staffId, Map<String, Object> property) throws Exception {
		List<String> enableUpdateFields = Arrays.asList("credentialCode","sex");
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		StaffVO vo = this.findOne(staffId);
		if(vo!=null) {
			StaffEntity entity = new StaffEntity();
			BeanUtils.copyProperties(vo, entity);
			entity.setTenantId(tenantId);
			// Any key outside the whitelist throws before dao.save runs, so one disallowed key
			// rejects the whole map and nothing is saved.
			for(String key:property.keySet()) {
				if(enableUpdateFields.contains(key)) {
					if(key.equals("credentialCode")) {
						// The duplicate check and the new salt/hash run before the raw code is
						// written, so a rejected code leaves the entity unsaved. A null value for
						// credentialCode fails on toString().
						int credentialCodeCount = this.getCredentialCodeCountByStaffId(property.get(key).toString(),staffId);
						if(credentialCodeCount>0) {
							throw new BusinessException("此人员证件信息已登记，请勿重复添加");
						}
						String[] salt = salt(property.get(key).toString());
						entity.setSalt(salt[0]);
						entity.setCredentialMd5(salt[1]);
					}
					entity.setAttributeValue(key,property.get(key));
				}else 
					throw new BusinessException("敏感字段不允许修改！");
			}
			dao.save(entity);
			// Copies the saved entity back so the returned VO shows the applied changes.
			BeanUtils.copyProperties(entity, vo);
			return vo;
		}
		return null;
	}
	
	
	/**
	 * 根据职位id查询该职位的详细信息和其人员数量
	 */
	@Override
	public Map<String, Object> countStaffByPositionId(String id) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");

		// Adds the rows in bd_staff with this position to the current part-job rows with this
		// position. The map holds the keys staffNum and positionName.
		String sql = "select sum(staff_num) staffNum,(SELECT position_name from bd_position where id=:id) as positionName from "
				+ "(select count(id) staff_num from bd_staff where dr = 0 and tenant_id=:tenantId  and position = :id union all "
				+ "select count(id) staff_num from bd_staff_partjob where cur_state = 0 and dr = 0 and tenant_id=:tenantId and position = :id) t ";

		Map<String, Object> params = new HashMap<>();
		params.put("id", id);
		params.put("tenantId", tenantId);
		Map<String, Object> map = new NamedParameterJdbcTemplate(jdbcTemplate).queryForMap(sql, params);
		return map;
	}
	
	
	/**
	 * 统计兼职员工数量
	 */
	@Override
	public int countPartStaffByDept(String deptId){
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		return dao.countPartStaffByDept(deptId,tenantId);
	}


	/**
	 * 分页查询组织下的人员（隶属兼职与直属人员），并带出部门、岗位、公司名称
	 */
	@Override
	public Page<OrgStaffRefVO> getOrgStaffRef(String orgCompanyId, String searchText, int pageNumber, int pageSize,
			String orderCondition) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		// The caller's pageNumber is 1-based and PageRequest is 0-based. The row offset follows
		// the same rule: page 3 with size 20 gives "limit 40,20".
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<>(16);
		// First half of the union: part-job rows (property = 1, cur_state = 0) labelled '隶属'. The
		// second half lists direct staff labelled '直属'.
		sql.append("(SELECT bsp.staff_id AS id, bs.name name, bs.code code, bs.email email, bs.education education,bs.credential_code credentialCode,bs.mobilephone_num mobilePhone, bsp.company_id companyId, bsp.dept_id deptId,bsp.position positionId,'隶属' property,bs.staff_order staff_order ");
		sql.append("FROM bd_staff_partjob bsp ");
		sql.append("inner JOIN bd_staff bs ON bsp.staff_id = bs.id ");
		sql.append("WHERE bsp.dr = 0 AND bsp.property = 1 AND bsp.cur_state = 0 and bs.dr=0 ");
		if(StringUtils.isNotEmpty(searchText)) {
			sql.append("and (bs.name like :searchText or bs.code like :searchText or bs.mobilephone_num like :searchText) ");
			params.put("searchText", "%" + searchText + "%");
		}
		// Limits companies to org-center nodes of the same org_funs_id as orgCompanyId whose
		// innercode starts with that node's innercode, which means the node itself and every code
		// under it.
		sql.append("AND bsp.company_id IN (SELECT src_id FROM bd_org_center WHERE tenant_id = :tenantId ");
		sql.append("AND org_funs_id = (SELECT org_funs_id FROM bd_org_center WHERE id= :orgCompanyId) ");
		sql.append("AND enabled = 0 AND dr = 0 ");
		sql.append("AND innercode LIKE CONCAT(( ");
		sql.append("SELECT innercode FROM bd_org_center WHERE id=:orgCompanyId");
		sql.append("), '%')) ");
		sql.append("union all ");
		sql.append("SELECT bs.id AS id, bs. NAME NAME, bs. CODE CODE, bs.email email, bs.education education, bs.credential_code credentialCode,bs.mobilephone_num mobilePhone, bs.companyId companyId,  bs.deptid deptId,bs.position positionId,'直属' property,bs.staff_order staff_order ");
		sql.append("FROM bd_staff bs ");
		sql.append("WHERE bs.dr = 0 ");
		if(StringUtils.isNotEmpty(searchText)) {
			sql.append("and (bs.name like :searchText or bs.code like :searchText or bs.mobilephone_num like :searchText) ");
			params.put("searchText", "%" + searchText + "%");
		}
		sql.append("AND bs.companyId IN (SELECT src_id FROM bd_org_center WHERE tenant_id =:tenantId and ");
		sql.append("org_funs_id = (SELECT org_funs_id FROM bd_org_center WHERE id =:orgCompanyId) ");
		sql.append("AND enabled = 0 AND dr = 0 ");
		sql.append("AND innercode LIKE CONCAT((SELECT innercode FROM bd_org_center WHERE id =:orgCompanyId),'%'))");
		sql.append(") t");
		// The count query is built before any ORDER BY is added, so it counts the whole union
		// without sorting or paging.
		String countSql = "select count(1) from " + sql.toString();
		if(StringUtils.isNotEmpty(orderCondition)) {
			sql.append(" order by :orderCondition ");
			params.put("orderCondition", "t." + orderCondition);
		}else {
			sql.append(" order by t.staff_order desc ");
		}
		// Both the page query and the count query bind this one parameter map.
		params.put("tenantId", tenantId);
		params.put("orgCompanyId", orgCompanyId);
		StringBuilder querySql = new StringBuilder("SELECT r.*, bd.dept_name dept, bp.position_name positionName, bc.company_name companyName FROM (SELECT * from "
				+ sql.toString() + " limit " + (pageNumber - 1) * pageSize + "," + pageSize + ")r ");
		// Names are joined only onto the rows of the current page. LEFT JOIN keeps rows whose
		// company, position or dept is missing, with a null name.
		querySql.append("LEFT JOIN bd_company bc ON bc.`id` = r.companyId ");
		querySql.append("LEFT JOIN bd_position bp ON bp.`id` = r.positionId ");
		querySql.append("LEFT JOIN bd_dept bd ON bd.`id` = r.deptId ");
		if(StringUtils.isNotEmpty(orderCondition)) {
			sql.append(" order by :orderCondition ");
			params.put("orderCondition", "r." + orderCondition);
		}else {
			sql.append(" order by r.staff_order desc ");
		}
		List<OrgStaffRefVO> list = new NamedParameterJdbcTemplate(jdbcTemplate)
				.query(querySql.toString(), params, BeanPropertyRowMapper.newInstance(OrgStaffRefVO.class));
		Integer count = new NamedParameterJdbcTemplate(jdbcTemplate)
				.queryForObject(countSql, params, Integer.class);
		// count(1) always returns one row, so count is never null here.
		Page<OrgStaffRefVO> pageResult = new PageImpl<>(list, pageRequest, count.intValue());
		return pageResult;
	}
}
