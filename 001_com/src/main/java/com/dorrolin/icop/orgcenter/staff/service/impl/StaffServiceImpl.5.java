package com.dorrolin.icop.orgcenter.staff.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.staff.dao.StaffUnionDao;
import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;
import com.dorrolin.icop.orgcenter.staff.respository.StaffDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

/**
 * Staff queries scoped by the tenant from the invocation context. Most methods build SQL by hand
 * for JdbcTemplate, and the rest delegate to the DAOs.
 */
@Service("staffService")
public class StaffServiceImpl implements StaffService {
	
	@Autowired
	private StaffDao dao;

	@Autowired
	private StaffUnionDao staffUnionDao;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private RoleService roleService;

	public List<StaffVO> searchStaffsByCompanyIdAll(List<String> companyIds,
			List<String> userid, String searchText, int pageNew, int pageSize) {
		// Every query below is scoped by tenant, so the method fails early when the invocation
		// context has none.
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		List<StaffVO> list = new ArrayList<StaffVO>();
		// An empty companyIds list returns an empty list without a query. A null list throws
		// NullPointerException.
		if (companyIds.size() > 0) {
			List<StaffUnionVO> staff = staffUnionDao
					.getStaffByCompanyIdsAll(companyIds, userid, searchText,
							pageNew, pageSize);
			StaffVO vo = null;
			for (StaffUnionVO entity : staff) {
				vo = new StaffVO();
				// Copies properties that have the same name and a compatible type.
				BeanUtils.copyProperties(entity, vo);
				list.add(vo);
			}
		}
		return list;
	}

	public List<StaffVO> searchStaffsByCompanyIdAll(String companyId,
			List<String> userid, String searchText, int pageNew, int pageSize) {

		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		List<StaffVO> list = new ArrayList<StaffVO>();
		List<StaffUnionVO> staff = staffUnionDao
				.getStaffByCompanyIdsAll(companyId, userid, searchText, pageNew,
						pageSize);
		StaffVO vo = null;
		for (StaffUnionVO entity : staff) {
			vo = new StaffVO();
			BeanUtils.copyProperties(entity, vo);
			list.add(vo);
		}

		return list;
	}

	public int getCountByByCompanyIdAll(List<String> companyIds,
			List<String> userid, String searchText) {

		return staffUnionDao.getCountByByCompanyIdAll(companyIds, userid,
				searchText);
	}

	/**
	 * Despite the method name, the argument is a department id and the count is by department.
	 */
	public int getCountByByCompanyIdAll(String deptId, List<String> userid,
			String searchText) {
		return staffUnionDao.getCountByByDeptIdAll(deptId, userid, searchText);
	}

	public int getCountByDeptIdAll(List<String> deptId, List<String> userid,
			String searchText) {
		return staffUnionDao.getCountByDeptIdAll(deptId, userid, searchText);
	}

	public List<CompanyVO> getPartCompanysByInnercodes(List<String> innercodes) {
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		String innerCodeString="";
		List<Object> sqlParams = new ArrayList<>();
		sqlParams.add(tenantId);
		for (int i = 0; i < innercodes.size(); i++) {
			String innercode = innercodes.get(i);
			innerCodeString+="?,";
			sqlParams.add(innercode);
		}
		List<CompanyVO> companyVOs=null;
		// With no innercodes, no query runs and the method returns null, not an empty list.
		if(StringUtils.isNotEmpty(innerCodeString)){
			// This drops the trailing comma. Three codes give "?,?,?," and then "?,?,?". The
			// tenant id is bound first because its placeholder comes before the IN list.
			innerCodeString=innerCodeString.substring(0,innerCodeString.length()-1);
			StringBuffer headerSqlBuffer = new StringBuffer();
			// children_count is 1 when at least one live company has this row as pid, and 0
			// otherwise.
			headerSqlBuffer.append("select o.*, case when ( select a.id from bd_company a where a.pid = o.id and a.dr=0 limit 0,1)  is not null then 1 else 0 end as children_count  from bd_company o where o.dr=0 and o.tenant_id = ? and o.innercode in ("+innerCodeString+") order by o.order_num,o.innercode");
			companyVOs = jdbcTemplate.query(headerSqlBuffer.toString(), sqlParams.toArray(), new RowMapper<CompanyVO>() {
				@Override
				public CompanyVO mapRow(ResultSet rs, int rowNum) throws SQLException {
					CompanyVO vo = new CompanyVO();
					vo.setId(rs.getString("id"));
					vo.setCompanyCode(rs.getString("company_code"));
					vo.setCompanyName(rs.getString("company_name"));
					vo.setCompanyShName(rs.getString("company_sh_name"));
					vo.setCompanyType(rs.getString("company_type"));
					vo.setCreditCode(rs.getString("creditCode"));
					vo.setTenantId(rs.getString("tenant_id"));
					vo.setInnercode(rs.getString("innercode"));
					vo.setHasChildren(rs.getInt("children_count")>0);
					return vo;
				}
			});
		}
		return companyVOs;
	}

	public Map<String, StaffVO> getStaffMapByIdentifyCards(List<String> identifyCards) {
		 Map<String, StaffVO> resp = new HashMap<String, StaffVO>();
		List<StaffEntity> stafflist =dao.getStaffsByIdentifyCards(identifyCards);
		if(CollectionUtils.isNotEmpty(stafflist)){
			StaffVO vo = null;
			for (StaffEntity se : stafflist) {
				vo = new StaffVO();
				BeanUtils.copyProperties(se, vo);
				// Keyed by credential code. Duplicate codes keep the last staff read.
				resp.put(vo.getCredentialCode(), vo);
			}
		}
		return resp;
	}

	@Override
	public String editPersonOrder(String id, Long type) {
		String returnMsg="";
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		StaffEntity entity=dao.findOne(id);
		if(entity!=null){
			String deptId =entity.getDeptId();
			Long staffOrder = entity.getStaffOrder();
			// type is unboxed here, so a null type throws NullPointerException. Any value other
			// than 0 takes the second branch.
			if(type==0){
				//向下移动
				StaffEntity upEntity = dao.getUpEntityByDeptId(id, deptId,tenantId);
				if(upEntity!=null){
					// This swaps staffOrder with the neighbour the DAO returned. Both entities
					// must be saved, or two staff would end up with the same order.
					entity.setStaffOrder(upEntity.getStaffOrder());
					upEntity.setStaffOrder(staffOrder);
					dao.save(entity);
					dao.save(upEntity);
					returnMsg="向下移动成功！";
				}else{
					returnMsg="此条数据已是该层级最后一条数据，不可下移";
				}
			}else{
				//向上移动
				StaffEntity downEntity = dao.getDownEntityByDeptId(id,deptId,tenantId);
				if(downEntity!=null){
					entity.setStaffOrder(downEntity.getStaffOrder());
					downEntity.setStaffOrder(staffOrder);
					dao.save(entity);
					dao.save(downEntity);
					returnMsg="向上移动成功！";
				}else{
					returnMsg="此条数据已是该层级第一条数据，不可上移";
				}
			}
		}
		// The message stays empty when no staff has this id.
		return returnMsg;
	}

	public Long getMaxPersonOrderByDeptId(String deptId) {
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		Long maxPersonOrder = dao.getMaxPersonOrderByDeptId(deptId,tenantId);
		if(maxPersonOrder==null){
			// A department with no ordered staff yields 0 instead of null.
			return 0l;
		}else{
			return maxPersonOrder;
		}
	}

	private Long getPersonOrderById(String id) {
		StaffEntity entity=dao.findOne(id);
		if(entity!=null&&entity.getStaffOrder()!=null){
			return entity.getStaffOrder();
		}else{
			// A missing staff, or one with no order, counts as 1.
			return 1l;
		}
	}

	public List<String> getPartCompanyInnercodes(String userId) {
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		List<String> innercodes = dao.getPartCompanyInnercodesByUserId(userId,tenantId);
		return innercodes;
	}

	public int countUsersByProperties(String companyId, String param, String iscontainBelow) {
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		StringBuilder sql = new StringBuilder();
		List<String> strParam = new ArrayList<>();
		sql.append("SELECT COUNT(DISTINCT staff.`userid`) FROM bd_staff staff ");
		// "1" includes subordinate companies by innercode prefix: "0001%" also matches "00010002".
		// Companies under the company coded SupplierOrg are excluded. The binds are companyId and
		// then the tenant twice.
		if ("1".equals(iscontainBelow)) {
			sql.append(" WHERE EXISTS(")
					.append("SELECT 1 FROM bd_company c1 ")
					.append("WHERE c1.`innercode` LIKE ")
					.append(" (SELECT CONCAT(c2.`innercode`, '%') FROM bd_company c2 WHERE c2.`id` = ?)")
					.append(" AND c1.`dr` = 0 AND c1.`id` = staff.`companyId` ")
					.append(" AND c1.`tenant_id` = ? )")
					.append(" AND staff.`companyId` NOT IN (")
					.append(" SELECT c1.id FROM bd_company c1")
					.append("  WHERE c1.`innercode` LIKE")
					.append(" (SELECT CONCAT(c2.`innercode`, '%') FROM bd_company c2 WHERE c2.`company_code` = 'SupplierOrg')")
					.append(" AND c1.`tenant_id` = ? AND c1.`dr` = 0 )");
			strParam.add(companyId);
			strParam.add(tenantId);
			strParam.add(tenantId);
		} else {
			sql.append(" WHERE staff.`companyId` = ?");
			strParam.add(companyId);
		}
		sql.append(" AND staff.dr = 0 AND staff.`userid` IS NOT NULL");
		// The search text is bound once per LIKE placeholder: four here, five in
		// getUserIdByProperties. The two counts must change together.
		if (StringUtils.isNotBlank(param)) {
			sql.append(" AND (staff.`user_code` LIKE CONCAT('%',?, '%')")
					.append(" OR staff.`user_name` LIKE CONCAT('%',?, '%') ")
					.append(" OR staff.`user_email` LIKE CONCAT('%',?, '%') ")
					.append(" OR staff.`user_phone` LIKE CONCAT('%',?, '%')) ");
			strParam.add(param);
			strParam.add(param);
			strParam.add(param);
			strParam.add(param);
		}
		return jdbcTemplate.queryForObject(sql.toString(),
				strParam.toArray(), Integer.class);
	}

	public Map<String, String> getUserIdByProperties(String companyId, String param,String iscontainBelow , int startIndex, int pageSize) {
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		StringBuilder sql = new StringBuilder();
		List<Object> paramlist = new ArrayList<>();

		sql.append("SELECT DISTINCT staff.`userid`, company.`company_name` FROM bd_staff staff ").append(
				" LEFT JOIN bd_company company ON staff.`companyId` = company.`id` ");
		if("1".equals(iscontainBelow)){
			sql.append(" WHERE EXISTS(")
					.append("SELECT 1 FROM bd_company c1 ")
					.append("WHERE c1.`innercode` LIKE ")
					.append(" (SELECT CONCAT(c2.`innercode`, '%') FROM bd_company c2 WHERE c2.`id` = ?)")
					.append(" AND c1.`dr` = 0 AND c1.`id` = staff.`companyId` ")
					.append(" AND c1.`tenant_id` = ? )")
					.append(" AND staff.`companyId` NOT IN (")
					.append(" SELECT c1.id FROM bd_company c1")
					.append("  WHERE c1.`innercode` LIKE")
					.append(" (SELECT CONCAT(c2.`innercode`, '%') FROM bd_company c2 WHERE c2.`company_code` = 'SupplierOrg' and c2.`dr` = 0)")
					.append(" AND c1.`tenant_id` = ? AND c1.`dr` = 0 )");
			paramlist.add(companyId);
			paramlist.add(tenantId);
			paramlist.add(tenantId);
		}else{
			sql.append(" WHERE staff.`companyId` = ?");
			paramlist.add(companyId);
		}
		sql.append(" AND staff.dr = 0 AND staff.`userid` IS NOT NULL ");
		if (StringUtils.isNotBlank(param)) {
			sql.append(" AND (staff.`user_code` LIKE CONCAT('%',?, '%')")
					.append(" OR staff.`user_name` LIKE CONCAT('%',?, '%') ")
					.append(" OR staff.`user_email` LIKE CONCAT('%',?, '%') ")
					.append(" OR staff.`mobilephone_num` LIKE CONCAT('%',?, '%') ")
					.append(" OR staff.`user_phone` LIKE CONCAT('%',?, '%')) ");
			paramlist.add(param);
			paramlist.add(param);
			paramlist.add(param);
			paramlist.add(param);
			paramlist.add(param);
		}
		// Sorts names by GBK character order.
		sql.append(" ORDER BY convert(staff.`user_name` using gbk) asc ");
		return jdbcTemplate.query(sql.toString(), paramlist.toArray(), new ResultSetExtractor<Map<String, String>>() {
					@Override
					public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
						Map<String, String> resp = new HashMap<>();
						while (rs.next()) {
							// DISTINCT applies to the (userid, company name) pair. A user in two
							// companies therefore yields two rows, and the map keeps the last one
							// read.
							resp.put(rs.getString(1), rs.getString(2));
						}
						return resp;
					}
				}
			);
	}

	public void clearBindUserInfo(String userId) {
		List<StaffEntity> elist = dao.getStaffByUserId(userId);
		if(CollectionUtils.isNotEmpty(elist) ){
			for (StaffEntity e : elist) {
				// Removes the user binding from every staff row linked to this user, and marks
				// each row as not a user.
				e.setUserId(null);
				e.setUserCode(null);
				e.setUserEmail(null);
				e.setUserName(null);
				e.setUserPhone(null);
				e.setIsUser(0);
			}
		}
		dao.save(elist);
	}

	/**
	 * 根据角色查找职务所在公司
	 *
	 * @param sourceType 1为任职公司 2为职务所在公司
	 */
	public List<CompanyVO> getCompaniesByUserIdAndRoleId(String userId, String roleId, String sourceType, String roleCompanyId) {
		List<String> innerCodes = null;
		if("1".equals(sourceType)) {
			//任职公司
			List<Object> sqlParams = new ArrayList<>();
			String[] roleCompanyIds = null;
			if (StringUtils.isNotBlank(roleCompanyId)) {
				// A limit of -1 keeps trailing empty entries, so "a,b," gives three ids and three
				// placeholders. From here on roleCompanyId holds the placeholder text "?,?,?"
				// rather than the ids.
				roleCompanyIds = roleCompanyId.split(",", -1);
				roleCompanyId = StringUtils.repeat("?", ",", roleCompanyIds.length);
			}

			StringBuffer authPersonSql = new StringBuffer();

			authPersonSql.append(" select o.* from ( ")
					.append(" select bc.innercode from bd_company as bc ")
					.append(" \tinner join bd_staff as bs on bc.id = bs.companyid and bs.dr=0  ")
					.append("   where bc.dr=0 and bs.userid=? ");
			// The bind order must follow the placeholders: userId, ids, userId, ids. Both halves
			// of the UNION filter by the same company ids, and UNION drops repeated innercodes.
			sqlParams.add(userId);
			if (StringUtils.isNotBlank(roleCompanyId)) {
				authPersonSql.append(" and bc.id in (" + roleCompanyId + ")");
				sqlParams.addAll(Arrays.asList(roleCompanyIds));
			}
			authPersonSql.append("  union  ")

					.append("   select bc.innercode from bd_company as bc  ")
					.append("  inner join bd_staff_partjob as bsp on bc.id = bsp.company_id and bsp.dr=0 ")
					.append("   inner join bd_staff as bs on bsp.staff_id = bs.id and bs.dr=0 ")
					.append("  where bs.userid=? and bc.dr=0 and bsp.cur_state=0 ");
			sqlParams.add(userId);
			if (StringUtils.isNotBlank(roleCompanyId)) {
				authPersonSql.append(" and bc.id in (" + roleCompanyId + ")");
				sqlParams.addAll(Arrays.asList(roleCompanyIds));
			}
			authPersonSql.append(" ) o order by innercode asc ");

			innerCodes = jdbcTemplate.queryForList(authPersonSql.toString(), String.class, sqlParams.toArray());
		}else if("2".equals(sourceType)) {
			//职务所在公司
			RoleVO roleVO = roleService.findOneRole(roleId);
			List<String> positionDictionaryIds = roleVO.getPositionDictionaryIds();
			StringBuilder userPositionIds = new StringBuilder();
			Map<String, String> userPositionMap = queryPositionIdMap(userId);
			if (!userPositionMap.isEmpty()) {
				String positionId = userPositionMap.get("positionIds");
				String positionDicId = userPositionMap.get("positionDictIds");
				// positionDictIds and positionIds are parallel comma lists: entry i of one belongs
				// to entry i of the other. Quotes are stripped so that the dictionary id can match
				// the role's plain ids.
				String[] userDics = positionDicId.split(",");
				String[] userPosition = positionId.split(",");
				for (int i = 0; i < userDics.length; i++) {
					String userDictId = userDics[i].replaceAll("'", "");
					if (positionDictionaryIds.contains(userDictId)) {
						userPositionIds.append(userPosition[i]).append(",");
					}
				}
			}
			// When no user position matches the role's dictionary ids, innerCodes stays null.
			if (userPositionIds.length() > 0) {
				List<Object> sqlParams = new ArrayList<>();
				StringBuilder sql = new StringBuilder();
				sql.append(" SELECT DISTINCT ")
						.append("\tc.innercode")
						.append("\tFROM")
						.append("\tbd_position p,")
						.append("\tbd_position_dictionary pd,")
						.append("   bd_dept d,")
						.append("\tbd_company c,")
						.append("\tbd_staff e,")
						.append("\tbd_staff_partjob f")
						.append("\tWHERE")
						.append("\tp.id IN (" + userPositionIds.subSequence(0, userPositionIds.length() - 1) + ") and e.userid=? and f.cur_state=0 ")
						.append("\tAND p.dictionary_id = pd.id")
						.append("\tAND d.id = p.dept_id")
						.append("\tAND c.id = d.company_id")
						.append("\tAND f.position = p.id")
						.append("\tand f.staff_id = e.id")
						.append("\tAND p.dr = 0 AND pd.dr = 0 AND d.dr = 0 AND c.dr = 0 ");
				sqlParams.add(userId);
				// In this branch roleCompanyId is bound as a single id, not split on commas as in
				// branch "1".
				if(StringUtils.isNotEmpty(roleCompanyId)){
					sql.append("    AND c.id = ? ");
					sqlParams.add(roleCompanyId);
				}
				sql.append("\tORDER BY c.innercode ASC ");
				innerCodes = jdbcTemplate.queryForList(sql.toString(), String.class, sqlParams.toArray());
			}
		}
		else{
			//人员档案所在公司
			innerCodes = dao.getCompanyInnerCodeByUserId(userId);
		}

		return getCompaniesByInnerCodes(innerCodes);
	}

	public List<CompanyVO> getTopCompaniesByUserIdAndRoleId(String userId, String roleId, String sourceType) {
		List<CompanyVO> companyVos = new ArrayList<>();
		// "1" takes the top companies from the user's staff records. Every other value uses
		// positions whose dictionary matches the role.
		if("1".equals(sourceType)) {
			companyVos = getTopCompaniesByUserId(userId);
		}else{
			RoleVO roleVO = roleService.findOneRole(roleId);
			List<String> positionDictionaryIds = roleVO.getPositionDictionaryIds();
			StringBuilder userRoleDicIds = new StringBuilder();
			Map<String, String> userPositionMap = queryPositionIdMap(userId);
			if (!userPositionMap.isEmpty()) {
				String positionId = userPositionMap.get("positionIds");
				String positionDicId = userPositionMap.get("positionDictIds");
				String[] userDics = positionDicId.split(",");
				String[] userPosition = positionId.split(",");
				for (int i = 0; i < userDics.length; i++) {
					String userDictId = userDics[i].replaceAll("'", "");
					if (positionDictionaryIds.contains(userDictId)) {
						userRoleDicIds.append(userPosition[i]).append(",");
					}
				}
			}
			if (userRoleDicIds.length() > 0) {
				StringBuilder sql = new StringBuilder();
				sql.append(" SELECT DISTINCT ")
						.append(" \tc.id, ")
						.append(" \tc.company_code, ")
						.append(" \tc.company_name, ")
						.append(" \tc.company_sh_name, ")
						.append(" \tc.innercode, ")
						.append(" \tc.pid, ")
						.append(" \tCHAR_LENGTH(c.innercode) inner_code_length, ")
						.append(" ( ")
						.append(" \t\tSELECT ")
						.append(" \t\t\tcount(*) ")
						.append(" \t\tFROM ")
						.append(" \t\t\tbd_company c ")
						.append(" \t\tWHERE ")
						.append(" \t\t\tc.dr = 0 and c.tenant_id = ? ")
						.append(" \t\tAND c.innercode LIKE concat(t.innercode, '____') ")
						.append(" \t) children_count ")
						.append(" FROM ")
						.append(" \tbd_position p, ")
						.append(" \tbd_position_dictionary pd, ")
						.append(" \tbd_dept d, ")
						.append(" \tbd_company c, ")
						.append(" \tbd_staff e, ")
						.append(" \tbd_staff_partjob f ")
						.append(" WHERE ")
						.append(" \tpd.id IN (?) ")
						.append(" AND e.userid = ? ")
						.append(" AND f.cur_state = 0 ")
						.append(" AND p.dictionary_id = pd.id ")
						.append(" AND d.id = p.dept_id ")
						.append(" AND c.id = d.company_id ")
						.append(" AND f.position = p.id ")
						.append(" AND f.staff_id = e.id ")
						.append(" AND p.dr = 0 ")
						.append(" AND pd.dr = 0 ")
						.append(" AND d.dr = 0 ")
						.append(" AND c.dr = 0 ")
						.append(" HAVING ")
						.append(" \tCHAR_LENGTH(c.innercode) = min(inner_code_length) ")
						.append(" ORDER BY ")
						.append(" \tc.innercode ASC ");
				companyVos = jdbcTemplate
						.query(sql.toString(), new RowMapper<CompanyVO>() {
							@Override
							public CompanyVO mapRow(ResultSet rs, int rowNum) throws SQLException {
								CompanyVO vo = new CompanyVO();
								vo.setId(rs.getString("id"));
								vo.setCompanyCode(rs.getString("company_code"));
								vo.setCompanyName(rs.getString("company_name"));
								vo.setCompanyShName(rs.getString("company_sh_name"));
								vo.setInnercode(rs.getString("innercode"));
								vo.setPid(rs.getString("pid"));
								vo.setHasChildren(rs.getInt("children_count") > 0);
								return vo;
							}
						}, new Object[]{InvocationInfoProxy.getTenantid() ,userRoleDicIds.subSequence(0, userRoleDicIds.length() - 1), userId});
			}
		}

		return companyVos;
	}

}
