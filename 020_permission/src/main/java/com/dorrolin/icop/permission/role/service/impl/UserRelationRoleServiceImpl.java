/*
 * Keeps per-tenant records that link users to roles, and builds the paged staff and user pick
 * lists used when choosing people for a role. Most methods read the tenant id from
 * InvocationInfoProxy and throw before any query when it is missing. Writes go through
 * UserRelationRoleDao, and add, deleteOne and saveUsersRelationTheRole also push the change to
 * UserRoleCenter through roleAddUser or deleteUserRole. The picker methods turn a relyCondition
 * string into operator-prefixed keys with parseCondition and take deptId and roleId from the EQ
 * keys. They then count and page staff through StaffService and map each row to
 * StaffRelationUserVO. A few queries go straight through JdbcTemplate with bound parameters.
 */
package com.dorrolin.icop.permission.role.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.galnovex.iuap.tenant.sdk.UserRoleCenter;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.orgFunDivision.service.IOrgFunDivisionServiceApi;
import com.dorrolin.icop.orgcenter.orgFuns.service.IOrgFunsService;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.position.vo.PositionVO;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionDictionaryService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUserVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.permission.app.vo.RoleUserVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgVO;
import com.dorrolin.icop.permission.role.dto.RoleUserDto;
import com.dorrolin.icop.permission.role.entity.RoleAndPositionDictionaryEntity;
import com.dorrolin.icop.permission.role.entity.RoleEntity;
import com.dorrolin.icop.permission.role.entity.UserRelationRoleEntity;
import com.dorrolin.icop.permission.role.repository.RoleAndPositionDictionaryDao;
import com.dorrolin.icop.permission.role.repository.RoleDao;
import com.dorrolin.icop.permission.role.repository.StaffUserDao;
import com.dorrolin.icop.permission.role.repository.UserRelationRoleDao;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.role.vo.StaffRelationUserVO;
import com.dorrolin.icop.permission.role.vo.SyncUserVO;
import com.dorrolin.icop.permission.role.vo.UserNoStaffVO;
import com.dorrolin.icop.permission.role.vo.UserRelationRoleVO;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictCategoryService;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationOrgFunsService;
import com.dorrolin.icop.usercenter.service.IUserMgrService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.PartmemberRelationUserVO;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserVO;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.persistence.SearchFilter;

/**
 * 用户信息 业务类
 */
@Service("userRelationRoleService")
@Transactional
public class UserRelationRoleServiceImpl implements UserRelationRoleService {

  /**
   * Staff lookups by user, department, company or position, plus the count and page queries that
   * every picker method relies on.
   */
  @Autowired
  StaffService staffService;
  @Autowired
  private IPositionService positionService;
  @Autowired
  private IPositionDictionaryService positionDictionaryService;
  @Autowired
  ICompanyService iCompanyService;
  @Autowired
  IDeptService iDeptService;
  /**
   * Both this field and userService are IUserService. Every user lookup in this class goes through
   * this one, except the authorizer lookup in getPageUserRelationRoleVOByUids.
   */
  @Autowired
  IUserService userStaffService;
  /**
   * Supplies findUserIdsByCompanyId, which refUserRelStaffNew and
   * refUserRelStaffAllIgnoreLoginUser use to leave out users already tied to the chosen company.
   */
  @Autowired
  IUserMgrService userMgrService;
  /**
   * Main store for relation rows. Rows are soft-deleted by setting dr to 1, and the raw SQL below
   * reads only rows with dr = 0.
   */
  @Autowired
  UserRelationRoleDao userRelationRoleDao;
  /**
   * Runs the staff-to-user reference query and its count. Both take a SQL tail built as text by
   * refSearchUserRelStaff and refCount.
   */
  @Autowired
  StaffUserDao staffUserDao;
  /**
   * Links roles to position dictionaries. It is read in both directions: position dictionary to
   * roles in addRoleUser and delRoleUser, and role to position dictionaries in
   * saveUsersRelationTheRole.
   */
  @Autowired
  private RoleAndPositionDictionaryDao roleAndPositionDictionaryDao;
  @Autowired
  private IPartyOrgService partyOrgService;
  @Autowired
  private IUserService userService;

  /**
   * Used for the hand-written SQL in userRefByCompanyIdAndRoleName, queryCountByRoleId,
   * delByProperties, and, wrapped in a NamedParameterJdbcTemplate, queryUserByRoleId.
   */
  @Autowired
  private JdbcTemplate jdbcTemplate;


  @Autowired
	private IRoleLevelRelationOrgFunsService roleLevelRelationOrgFunsService;
  
  @Autowired
  private RoleDao roleDao;
  @Autowired
  private IOrgFunDivisionServiceApi orgFunDivisionService;
  /**
   * Maps a role's dictionary id to an org function id, only in refUserRelStaffOrgAll.
   */
  @Autowired
  private IRoleDictCategoryService RoleDictCategoryService;


	/**
	 * Gives the org function whose name refUserRelStaffOrgAll checks before filtering staff by it.
	 */
	@Autowired
  private IOrgFunsService orgFunsServiceImp;
	/**
	 * Supplies the role code that must travel with the role id in every UserRoleCenter add
	 * payload.
	 */
	@Autowired
  private RoleService roleService;
  
/**
 * Maps each DAO row by position: id, user name, staff name, org name, dept name, property, source.
 * The SQL behind searchUserRelationRole must keep that column order.
 */
@Override
public List<UserRelationRoleVO> searchUserRelationRole(String param,PageRequest page) throws Exception{
	String tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
	List<Object[]> result = userRelationRoleDao.searchUserRelationRole(param,tenantId);
	List<UserRelationRoleVO> list = new ArrayList<UserRelationRoleVO>();
	for (Object[] rs : result) {
		UserRelationRoleVO vo = new UserRelationRoleVO();
		vo.setId((String) rs[0]);
		vo.setUserName((String) rs[1]);
		vo.setStaffName((String) rs[2]);
		vo.setOrgName((String) rs[3]);
		vo.setDeptName((String) rs[4]);
		// A null or empty-string property column becomes 0, because the empty string could not be
		// cast to Integer on the next line.
		if (null == rs[5] || "".equals(rs[5])) {
			rs[5] = new Integer(0);
		}
		vo.setProperty((Integer)rs[5]);
		vo.setSource((String) rs[6]);
		list.add(vo);
	}
	return list;
}

@Override
public UserRelationRoleVO deleteOne(String id) {
	UserRelationRoleVO u = null;
	try {
		UserRelationRoleEntity entity = userRelationRoleDao.findOne(id);
		
		entity.setDr(1);		
		entity.setModificationTimestamp(new Timestamp(new Date().getTime()));
		userRelationRoleDao.save(entity);  
		
		// The row is only flagged, not removed, so deleteUserRole(id) can still load it by id to
		// find the user and role for the UserRoleCenter call. This must stay after the save above.
		this.deleteUserRole(id);
		UserRelationRoleEntity userRelationRoleEntity = userRelationRoleDao.save(entity);
		
		u = new UserRelationRoleVO();
		BeanUtils.copyProperties(userRelationRoleEntity, u);
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
	return u;
}

/**
 * Builds the text after the FROM part (where, order by, limit) for staffUserDao. Only EQ
 * conditions whose field matches \w+ become clauses. For example, "deptId='d1'" gives "where
 * bs.deptId='''d1''' and " before trimming, because parseCondition keeps the quotes and
 * escapeSqlLiteral doubles them. Clause order follows HashMap iteration.
 */
public List<StaffRelationUserVO> refSearchUserRelStaff(String searchText,String relyCondition,PageRequest pageRequest,String orderCondition) {
	String tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
	StringBuilder sb=new StringBuilder();
	Map<String, Object> map = parseCondition(relyCondition);
	StringBuilder sqlLast=new StringBuilder();
	if(map!=null){
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key=entry.getKey();
			// A field name is cut at its first underscore, so a key such as EQ_dept_id yields the
			// field "dept".
			String[] keySplit=key.split("_");
			String entryValue=entry.getValue().toString();
			if("EQ".equals(keySplit[0]) && keySplit[1].matches("\\w+")){
				sb.append("bs."+keySplit[1]+"='"+escapeSqlLiteral(entryValue)+"' and ");
			}
		}
	}
	String relyConditionStr=sb.toString();
	String relyConditionValue="";
	// Each clause ends with "and ", so the where part is left open. A search term, if present,
	// completes it; otherwise the trailing " and" is cut below.
	if("".equals(relyConditionStr)){
	    relyConditionValue="where ";
	}else{
		relyConditionValue="where "+relyConditionStr;
	}
	String searchTextValue="";
	
	if(!"".equals(searchText)&&searchText!=null){
		searchTextValue=" (bu.name like '%"+escapeSqlLiteral(searchText)+"%' or bs.name like '%"+escapeSqlLiteral(searchText)+"%') ";
	}else{
		// With no search text, a bare "where " is dropped entirely. Otherwise the last " and" is
		// cut, so "where bs.a='x' and " becomes "where bs.a='x'".
		if("where ".equals(relyConditionValue)){
			relyConditionValue="";
		}else{
		    int lastIndexOf = relyConditionValue.lastIndexOf(" and");
		    relyConditionValue=relyConditionValue.substring(0, lastIndexOf);
		}
	} 
	if(!"".equals(relyConditionValue)){
	sqlLast.append(relyConditionValue);
	}
	if(!"".equals(searchTextValue)){
	sqlLast.append(searchTextValue);
	}
	String orderStr=" order by ";
	
	// orderCondition must be "fields direction" with a space between, for example "bs.name,bu.code
	// desc". Any second word other than desc means asc. Fields with characters outside
	// [A-Za-z0-9_.] are dropped, and if none remain no order by is added.
	if(!StringUtils.isBlank(orderCondition)){
	    String[] orderParts=orderCondition.split(" ");
		String[] conditions = orderParts[0].split(",");
		String direction="desc".equalsIgnoreCase(orderParts[1])?"desc":"asc";
		StringBuilder orderSb=new StringBuilder();
		for (String condition : conditions) {
			if(condition.matches("[A-Za-z0-9_.]+")){
				orderSb.append(" "+condition + " "+direction+",");
			}
		}
	    orderStr=orderSb.length()>0?orderStr+orderSb.substring(0, orderSb.length()-1).toString():"";
	
	}else{
		orderStr="";
	}
	if(!"".equals(orderStr)){
	  sqlLast.append(orderStr);
	}
	String pageStr="";
	// Page numbers of 1 or more are treated as 1-based: page 3 with size 20 gives " limit 40,20".
	// Page 0 also gives offset 0, so pages 0 and 1 return the same rows.
	if(pageRequest!=null){
		int pageNumber=pageRequest.getPageNumber();
		int pageSize=pageRequest.getPageSize();
		if(pageNumber>=1){
			pageNumber=(pageNumber-1)*pageSize;
		}
	  pageStr=" limit "+pageNumber+","+pageSize;
	  
	}
	if(!"".equals(pageStr)){
		 sqlLast.append(pageStr);
	}
	// Trimming removes the leading space when the text starts with the search clause or the order
	// by.
	String sqlResult = sqlLast.toString().trim();
	List<StaffRelationUserVO> result = staffUserDao.refSearchUserRelStaff(sqlResult,tenantId);
	return result;
}

/**
 * 参照解析condition为Map
 */
private Map<String, Object> parseCondition(String relyCondition) {
	// Splits relyCondition on "&" and keys each part as OPERATOR_field with the trimmed value,
	// which keeps any quotes. For example, "deptId = 'd1'" becomes EQ_deptId → 'd1'. Two-character
	// operators are tested before "=", and "like" before ">" and "<", so that "a>=1" is not read
	// as EQ. A part with none of the operators is ignored. A later part with the same key
	// overwrites an earlier one. A null input gives an empty map, never null.
	Map<String, Object> map = new HashMap<String, Object>();
	if (relyCondition != null) {
		List<String> conditions = new ArrayList<String>();
		QueryTool.split(relyCondition, conditions, new String[] { "&" });
		String[] kv = null;
		for (String cond : conditions) {
			if (cond.indexOf(">=") != -1) {
				kv = cond.split(">=");
				map.put(SearchFilter.Operator.GTE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
			} else if (cond.indexOf("<=") != -1) {
				kv = cond.split("<=");
				map.put(SearchFilter.Operator.LTE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
			} else if (cond.indexOf("=") != -1) {
				// Each part needs a value after its operator: for "a=", split drops the trailing
				// empty piece, so kv has one element. With "a=b=c", only "b" is kept.
				kv = cond.split("=");
				map.put(SearchFilter.Operator.EQ + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
			} else if (cond.indexOf("like") != -1) {
				kv = cond.split("like");
				map.put(SearchFilter.Operator.LIKE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
			} else if (cond.indexOf("LIKE") != -1) {
				kv = cond.split("LIKE");
				map.put(SearchFilter.Operator.LIKE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
			} else if (cond.indexOf(">") != -1) {
				kv = cond.split(">");
				map.put(SearchFilter.Operator.GT + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
			} else if (cond.indexOf("<") != -1) {
				kv = cond.split("<");
				map.put(SearchFilter.Operator.LT + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
			}
		}
	}
	return map;
}

/**
 * Doubles backslashes and single quotes so the value stays inside a single-quoted SQL literal; for
 * example, O'Brien becomes O''Brien. It needs a non-null value.
 */
private static String escapeSqlLiteral(String value) {
	return value.replace("\\", "\\\\").replace("'", "''");
}

/**
 * Counts the rows that refSearchUserRelStaff lists, using the same where-building steps but no
 * order by or limit. Both methods must change together or the reported total will not match the
 * pages. The prefix here is " where " with a leading space, and the text is passed untrimmed.
 */
public long refCount(String searchText,String relyCondition) {
	StringBuilder sqlLast=new StringBuilder();
	String tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
	Map<String, Object> map = parseCondition(relyCondition);
	StringBuilder sb=new StringBuilder();
	String relyConditionValue="";
	String searchTextValue="";
	if(map!=null){
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key=entry.getKey();
			String[] keySplit=key.split("_");
			String entryValue=entry.getValue().toString();
			if("EQ".equals(keySplit[0]) && keySplit[1].matches("\\w+")){
				sb.append("bs."+keySplit[1]+"='"+escapeSqlLiteral(entryValue)+"' and ");
			}
		}
	}
	String relyConditionStr=sb.toString();
	if("".equals(relyConditionStr)){
		relyConditionValue=" where ";
	}else{
		relyConditionValue=" where "+relyConditionStr;
	}
	if(!"".equals(searchText)&&searchText!=null){
		searchTextValue=" (bu.name like '%"+escapeSqlLiteral(searchText)+"%' or bs.name like '%"+escapeSqlLiteral(searchText)+"%') ";
	}else{
		if(" where ".equals(relyConditionValue)){
			relyConditionValue="";
		}else{
			int lastIndexOf = relyConditionValue.lastIndexOf(" and");
			relyConditionValue=relyConditionValue.substring(0, lastIndexOf);
		}
	} 
	if(!"".equals(relyConditionValue)){
		sqlLast.append(relyConditionValue);
	}
	if(!"".equals(searchTextValue)){
		sqlLast.append(searchTextValue);
	}
	long result = staffUserDao.refCount(sqlLast.toString(),tenantId);
	return result;
}

/**
 * Returns null only when the DAO returns null. Otherwise it returns one bean-copied VO per row,
 * which may be an empty list.
 */
@Override
public List<UserRelationRoleVO> findByUserId(String userId) {
	String tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
	List<UserRelationRoleEntity> userRelationRoleEntity = userRelationRoleDao.findByUserId(userId,tenantId);
	if (userRelationRoleEntity == null) {
		return null;
	} else {
		List<UserRelationRoleVO> list = new ArrayList<UserRelationRoleVO>();
		for (UserRelationRoleEntity entity : userRelationRoleEntity) {
			UserRelationRoleVO userRelationRoleVO1 = new UserRelationRoleVO();
			BeanUtils.copyProperties(entity, userRelationRoleVO1);
			list.add(userRelationRoleVO1);
		}		
		return list;
	}
}

/**
 * Returns the existing relation if one matches, and otherwise creates one with the current login
 * user as authorizer. Property 2 matches on role and user alone; any other property also matches
 * on property and company. property must be non-null, since == 2 unboxes it.
 */
@Override
public UserRelationRoleVO addWorkbench(String userId, Integer property, String companyId, String companyName, String roleId, String source) {
	UserRelationRoleEntity entity = null;
	if (property == 2) {
		entity = userRelationRoleDao.findByIdAndUserId(roleId, userId);
	} else {
		entity = userRelationRoleDao.findByIdAndProperty(roleId, userId, property,companyId);
	}
	UserRelationRoleVO userRelationRoleVO = new UserRelationRoleVO();
	if (entity != null) {
		BeanUtils.copyProperties(entity, userRelationRoleVO);
	}else{
	    String authorId = InvocationInfoProxy.getUserid();
		UserRelationRoleEntity urre = new UserRelationRoleEntity();
		urre.setRoleId(roleId);
		urre.setUserId(userId);
		// For source "om", the row is stored with source "1" and only role and user set. Property,
		// company and authorizer are filled only in the other branch.
		if("om".equals(source)){
		    urre.setSource("1");
		}else{
			urre.setSource(source);		
            urre.setProperty(property);
            urre.setJobCompId(companyId);
            urre.setJobCompName(companyName);
            urre.setAuthorizer(authorId);
		}
	     userRelationRoleDao.save(urre);
	    BeanUtils.copyProperties(urre, userRelationRoleVO); 
	}
	return userRelationRoleVO;
}

@Override
public UserRelationRoleVO add(String userId, String roleId, String source) {
	UserRelationRoleEntity urre = new UserRelationRoleEntity();
	urre.setRoleId(roleId);
	urre.setUserId(userId);
	urre.setSource(source);
	userRelationRoleDao.save(urre);
	UserRelationRoleVO userRelationRoleVO = new UserRelationRoleVO();
	BeanUtils.copyProperties(urre, userRelationRoleVO);

	 //增加角色人员
	 this.roleAddUser(roleId, userId);
	return userRelationRoleVO;
}

/**
 * Needs a matching row: a null result from the DAO is rejected by BeanUtils.copyProperties.
 */
public UserRelationRoleVO findOne(String roleId, String userId) {
     UserRelationRoleEntity findOne = userRelationRoleDao.findOne(roleId, userId);

        UserRelationRoleVO userRelationRoleVO = new UserRelationRoleVO();
		BeanUtils.copyProperties(findOne, userRelationRoleVO);
      return userRelationRoleVO;
}

/**
 * Returns user ids in DAO order, keeping one entry per relation row, so a user with two rows for
 * the role appears twice.
 */
@Override
public String[] findUserIds(String roleId) {
	List<UserRelationRoleEntity> content = userRelationRoleDao.findAllByRoleId(roleId);
	int size = content.size();
	String[] userIds = new String[size];
	for (int i = 0; i < size; i++) {
		userIds[i] = content.get(i).getUserId();
	}
	return userIds;
}

@Override
public long count(String roleId) {
	String tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
     long count = userRelationRoleDao.count(roleId,tenantId);
    return count;
    		
}

/**
 * Looks up the given users as JSON of the form {"users":[{userName,userId,userCode},…]}. It keeps
 * only those that have a relation row for roleId and then adds staff, company and department
 * names. The optional searchText is a case-sensitive substring test. The list is finally ordered
 * by UserRelationRoleVO's own compareTo.
 */
@Override
public List<UserRelationRoleVO> getUserRelationRoleVOByUserIds(
		String[] userIds, String roleId, String searchText) {

	List<UserRelationRoleVO> list = new ArrayList<UserRelationRoleVO>();
	if(userIds.length==0){
		return list;
	}
	
	String jsonStr = userStaffService.getUsersByPks(userIds);
	
	System.out.println("jsonStr="+jsonStr);
	JSONObject jsonObj = JSONObject.parseObject(jsonStr);

	JSONArray jsonArray = jsonObj.getJSONArray("users");

	for (int i = 0; i < jsonArray.size(); i++) {

		JSONObject jsonObject = jsonArray.getJSONObject(i);

		// 获取each对象里面的相关的信息
		String userName = jsonObject.getString("userName");
		String userId = jsonObject.getString("userId");
		String userCode = jsonObject.getString("userCode");
		String staffName;
		String companyId;
		String companyName ;
		String deptId;
		String deptName;
		// Only the first relation row for the user and role is used; any further rows for the same
		// pair are ignored.
		List<UserRelationRoleVO> listUserRelVO = this.findListOne(roleId,
				userId);

		if (listUserRelVO == null || listUserRelVO.size() == 0) {
			 continue;
		} else {
			UserRelationRoleVO userRelVO = listUserRelVO.get(0);
			Timestamp creationTimestamp = userRelVO.getCreationTimestamp();
			String source = userRelVO.getSource();
			String id = userRelVO.getId();

			// 先根据用户ID查询员工信息
			List<StaffVO> staffList = staffService.getStaffByUserListId(userId);
			// The user's first staff record supplies name, company and department. The company
			// must exist, because its name is read without a null check, while a missing
			// department gives an empty name.
			if (staffList != null && staffList.size() > 0) {
				StaffVO staff = staffList.get(0);
				staffName = staff.getName();
				companyId = staff.getCompanyId();
				deptId = staff.getDeptId();

				CompanyVO company = iCompanyService.getCompany(companyId);
				companyName = company.getCompanyName();

				DeptVO dept = iDeptService.getDept(deptId);
				deptName = "";
				if(dept != null){
					deptName = dept.getDeptName(); 
				}
				// Property is reported as 0 here whatever value is stored on the relation row.
				int property = 0;		
				boolean flag = false;
				// With search text, a user is kept if the text occurs in the user name, user code,
				// staff name, company name or department name. Without search text, every user
				// with a relation is kept.
				if (searchText != null && !"".equals(searchText)) {
					if(userName.indexOf(searchText)!=-1|| userCode.indexOf(searchText)!=-1
							|| (( staffName != null && staffName.indexOf(searchText)!= -1)||(companyName!=null && companyName.indexOf(searchText)!=-1) || (deptName!=null &&deptName.indexOf(searchText)!=-1))  ){
						flag = true;
					}
				}	
				if(flag|| searchText==null||"".equals(searchText)){
					UserRelationRoleVO userRelationRoleVO = new UserRelationRoleVO();

					userRelationRoleVO.setDeptName(deptName);
					userRelationRoleVO.setId(id);
					userRelationRoleVO.setOrgName(companyName);
					userRelationRoleVO.setProperty(property);
					userRelationRoleVO.setSource(source);
					userRelationRoleVO.setStaffName(staffName);
					userRelationRoleVO.setUserName(userName);
					userRelationRoleVO.setUserCode(userCode);
					userRelationRoleVO.setCreationTimestamp(creationTimestamp);
					list.add(userRelationRoleVO);
				}
			}else{
				// staffList为空
				boolean flagNoUser = false;
				if (searchText != null && !"".equals(searchText)) {
					if(userName.indexOf(searchText)!=-1 || userCode.indexOf(searchText)!=-1){
						flagNoUser = true;
					}
				}
				
			
				if(flagNoUser|| searchText==null||"".equals(searchText)){
					UserRelationRoleVO userRelationRoleVO = new UserRelationRoleVO();
					
					userRelationRoleVO.setUserName(userName);
					userRelationRoleVO.setUserCode(userCode);
					userRelationRoleVO.setId(id);
					userRelationRoleVO.setCreationTimestamp(creationTimestamp);
					list.add(userRelationRoleVO);
				}
			
			}

		}
	}
	Collections.sort(list);
	return list;
}

/**
 * Returns every relation row for the pair in the current tenant, copied to VOs, and an empty list
 * when none exist. Callers treat an empty result as "user not in role".
 */
private List<UserRelationRoleVO> findListOne(String roleId, String userId) {

	String tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
	List<UserRelationRoleEntity> userRelationRoleVOList = userRelationRoleDao.findListOne(roleId, userId,tenantId);

	List<UserRelationRoleVO> userRelationList = new ArrayList<UserRelationRoleVO>();
	for (UserRelationRoleEntity entity : userRelationRoleVOList) {
		UserRelationRoleVO userRelationRoleVO1 = new UserRelationRoleVO();
		BeanUtils.copyProperties(entity, userRelationRoleVO1);
		userRelationRoleVO1.setProperty(entity.getProperty());
		userRelationList.add(userRelationRoleVO1);
	}
	
	return userRelationList;

}

/**
 * Lists a department's staff users who are not yet in the role. deptId and roleId come from the EQ
 * conditions. Each staff member's user is fetched as JSON of the form {"user":{…}}, and an empty
 * user object means no such user. The search text filters on user name or staff name. Users
 * already related to roleId are removed at the end.
 */
@Override
public List<StaffRelationUserVO> refUserRelStaff(String searchText,
		String relyCondition, PageRequest pageRequest, String orderCondition) {
	Map<String, Object> map = parseCondition(relyCondition);
	String deptId = "";
	String roleId = ""; 
	if (map != null) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			String[] keySplit = key.split("_");
			String entryValue = entry.getValue().toString();
			if ("EQ".equals(keySplit[0])) {
				if ("deptId".equals(keySplit[1])) {
					deptId = entryValue;
				}else if("roleId".equals(keySplit[1])){
					// parseCondition keeps the quotes around the value, so 'r1' becomes r1 here.
					// deptId is used as given, quotes included.
					roleId = entryValue.replaceAll("\'", "");  //将字符串中的单引号去掉"
				}
			}
		}
	}
	List<StaffVO> list = staffService.getStaffByDeptId(deptId);
	List<StaffRelationUserVO> returnList = new ArrayList<>();

	for (StaffVO staff : list) {
		String userId = staff.getUserId();
		
		String jsonStr = userStaffService.findById(userId);
		
		JSONObject jsonObject = JSONObject.parseObject(jsonStr);
		JSONObject jsonArrayList = jsonObject.getJSONObject("user");  //获取用户对象
		
		// An empty user object is skipped. The code needs the "user" key to be present, since
		// size() is called on its value.
		if(jsonArrayList.size() == 0){
			//说明没有该用户
			continue;
		}

		String userName = jsonArrayList.getString("userName");
		String userCode = jsonArrayList.getString("userCode"); 
		
		String staffName = staff.getName();

		boolean flag = false;
		if (searchText != null && !"".equals(searchText)) {
			if (userName.indexOf(searchText)!=-1
					|| staffName.indexOf(searchText)!=-1) {
				flag = true;
			}
		}
		if (flag || searchText==null||"".equals(searchText)) {
			StaffRelationUserVO vo = new StaffRelationUserVO();
			
			vo.setUserName(userName);
			vo.setStaffName(staffName);
			vo.setCode(userCode);
			// The VO id is the user code, not the user id; the user id is kept separately in
			// userId.
			vo.setId(userCode);
			vo.setName(userName);
			vo.setUserId(userId);
			
			returnList.add(vo);
		}
	}


	List<StaffRelationUserVO> result = new ArrayList<>();
	String tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
	// A HashSet makes each membership test constant-time while the candidate list is filtered.
	Set<String> UserIdsRoleSet = new HashSet<>(userRelationRoleDao.findUserIdsByRoleId(roleId,tenantId));
	for (StaffRelationUserVO vo : returnList) {
		if (!UserIdsRoleSet.contains(vo.getUserId())) {
			result.add(vo);
		}
	}
	return result;
}


/**
 * Lists a department's staff users through the union staff search and skips staff without a user
 * id. Each user is looked up by id in the current tenant, and the staff property is carried over.
 * Exclusion depends on the input. With a roleId, members of that role are removed. Otherwise, with
 * a selectCompanyId, users already tied to that company are removed. Either way the login user is
 * removed too. With neither, the full filtered list is returned, the login user included.
 */
@Override
public List<StaffRelationUserVO> refUserRelStaffNew(String searchText,
                                                String relyCondition, PageRequest pageRequest, String orderCondition,String selectCompanyId) {
	Map<String, Object> map = parseCondition(relyCondition);
	String deptId = "";
	String roleId = ""; 
	if (map != null) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			String[] keySplit = key.split("_");
			String entryValue = entry.getValue().toString();
			if ("EQ".equals(keySplit[0])) {
				if ("deptId".equals(keySplit[1])) {
					deptId = entryValue;
				}else if("roleId".equals(keySplit[1])){
					roleId = entryValue.replaceAll("\'", "");  //将字符串中的单引号去掉"
				}
			}
		}
	}

		List<StaffUnionVO> list = staffService.searchStaffsByDeptId(null,deptId);
		List<StaffRelationUserVO> returnList = new ArrayList<>();

		for (StaffUnionVO staff : list) {
			String userId = staff.getUserId();
			// Skipping null user ids here is what allows getUserId().equals(...) in the exclusion
			// loops below.
			if (userId == null) {
				continue;
			}

			String userName=null;
			String userCode=null;
			List<UserBaseVO> users = userStaffService.findUsersByIds(InvocationInfoProxy.getTenantid(), Arrays.asList(userId));
			if(users!=null && users.size()>0){
				userName = users.get(0).getUserName();
				userCode = users.get(0).getUserCode();
				String staffName = staff.getName();
				boolean flag = false;
				if (searchText != null && !"".equals(searchText)) {
					if (userName.indexOf(searchText)!=-1
							|| staffName.indexOf(searchText)!=-1) {
						flag = true;
					}
				}
				if (flag || searchText==null||"".equals(searchText)) {
					StaffRelationUserVO vo = new StaffRelationUserVO();

					vo.setUserName(userName);
					vo.setStaffName(staffName);
					vo.setCode(userCode);
					vo.setId(userCode);
					vo.setName(userName);
					vo.setUserId(userId);
					vo.setProperty(staff.getProperty());
					returnList.add(vo);
				}
			}
		}
	

	List<StaffRelationUserVO> result = new ArrayList<>();
	if (StringUtils.isNotBlank(roleId)) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		Set<String> UserIdsRoleSet = new HashSet<>(userRelationRoleDao.findUserIdsByRoleId(roleId,tenantId));
		for (StaffRelationUserVO vo : returnList) {
			if (!UserIdsRoleSet.contains(vo.getUserId())
					&& !vo.getUserId().equals(InvocationInfoProxy.getUserid())) {
				result.add(vo);
			}
		}
		return result;
	} else if (StringUtils.isNotEmpty(selectCompanyId)) {
		Set<String> UserIdsCompanySet = new HashSet<>(userMgrService.findUserIdsByCompanyId(selectCompanyId));
		for (StaffRelationUserVO vo : returnList) {
			if (!UserIdsCompanySet.contains(vo.getUserId())
					&& !vo.getUserId().equals(InvocationInfoProxy.getUserid())) {
				result.add(vo);
			}
		}
		return result;
	}
	return returnList;
}

/**
 * Returns one page of a department's or company's staff who are not yet in the role, as {"list",
 * "count"}. The page number is treated as 1-based. With 45 matches and a page size of 20,
 * pageCount is 3, and page 2 starts at row 20. A page number at or past pageCount is capped to
 * pageCount. PageRequest does not accept a size below one, so the modulo below never divides by
 * zero.
 */
public Map<String, Object> refUserRelStaffAll(String searchText,
											  String relyCondition, PageRequest pageRequest, String orderCondition) {
		Map<String, Object> map = parseCondition(relyCondition);
		String deptId = "";
		String roleId = "";
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				String key = entry.getKey();
				String[] keySplit = key.split("_");
				String entryValue = entry.getValue().toString();
				if ("EQ".equals(keySplit[0])) {
					if ("deptId".equals(keySplit[1])) {
						deptId = entryValue;
					}else if("roleId".equals(keySplit[1])){
						roleId = entryValue.replaceAll("\'", "");  //将字符串中的单引号去掉"
					}
				}
			}
		}
    String tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
    
    //该角色下已经存在的人员不放被选择进来！！
    List<String> userid = userRelationRoleDao.findUserIdsByRoleId(roleId,tenantId);
	//根据deptId获取总条数
    DeptVO deptvo = iDeptService.getDept(deptId);
    List<StaffVO> list = null;
    int count = 0;
    if(deptvo!=null){
    	//如果查的是部门
		List<String> deptIds = iDeptService.queryAllIdChildren(deptvo.getCompanyId(),deptId,tenantId);
		int allCount = staffService.getCountByDeptIdAll(deptIds,userid,searchText);
	    int pageSize= Integer.valueOf(pageRequest.getPageSize());
		int pageCount=0;
		if(allCount%pageSize==0){
			pageCount=allCount/pageSize;
		}else{
			pageCount=allCount/pageSize+1;
		}
		count = allCount;
		int pageNew=Integer.valueOf(pageRequest.getPageNumber())-1;//当前页
		if(pageNew>=pageCount)pageNew=pageCount;
		int pageNum=(pageNew)*pageSize;//起始条数
		
		list = staffService.searchStaffsByDeptIdAll(deptIds,userid,searchText,pageNum,pageSize);
	}else{
		//就是查的公司
		//该公司下的员工应该分页查询
		//先获取总数
		int allCount = staffService.getCountByByCompanyIdAll(deptId,userid,searchText);
	    int pageSize= Integer.valueOf(pageRequest.getPageSize());
		int pageCount=0;
		if(allCount%pageSize==0){
			pageCount=allCount/pageSize;
		}else{
			pageCount=allCount/pageSize+1;
		}
		count = allCount;
		int pageNew=Integer.valueOf(pageRequest.getPageNumber())-1;//当前页
		if(pageNew>=pageCount)pageNew=pageCount;
		int pageNum=(pageNew)*pageSize;//起始条数
		
		//在获取具体的数据
		
		list = staffService.searchStaffsByCompanyIdAll(deptId,userid,searchText,pageNum,pageSize);
	}
		
		// Staff with a blank user id, or whose user cannot be found, are left out. They are
		// counted in num and subtracted from the total, but num covers only the rows of the
		// current page.
		List<StaffRelationUserVO> returnList = new ArrayList<>();
		int num = 0;
		for (StaffVO staff : list) {
			if(StringUtils.isBlank(staff.getUserId())){
				num++;
				continue;
			}
			String userId = staff.getUserId();

			String userName = null;
			String userCode = null;
		    List<UserBaseVO> users = userStaffService.findUsersByIds(InvocationInfoProxy.getTenantid(), Arrays.asList(userId));
		    if(users!=null && users.size()>0){
		    	userName = users.get(0).getUserName();
		    	userCode = users.get(0).getUserCode();
			
				StaffRelationUserVO vo = new StaffRelationUserVO();
			
				vo.setUserName(userName);
				vo.setStaffName(staff.getName());
				vo.setCode(userCode);
				vo.setId(userCode);
				vo.setName(userName);
				vo.setUserId(userId);
				if (staff.getProperty() == 0){
					vo.setProperty("直属"); //0是直属
				}else{
					vo.setProperty("隶属"); //1是隶属
				}
				vo.setCompanyName(staff.getCompany());//公司名称
				
				returnList.add(vo);
				
		    }else{
		    	num++;
		    }
		    
		   
		}

		
		count = count-num;
		Map<String, Object> result = new HashMap<>();
		result.put("list",returnList);
		result.put("count",count);
		return result;
}

/**
 * Pages a department's (with its children) or a company's staff without excluding anyone, since
 * the exclusion list is empty. It returns {"list", "count"}, plus "pageNew" when the request went
 * past the end. For example, with 45 rows, size 20 and page 7: pageCount is 3, pageNew becomes 2,
 * the offset is 40, and "pageNew" is 3, the 1-based last page.
 */
@SuppressWarnings("unlikely-arg-type")
@Override
public Map<String, Object> refUserRelStaffAllNew(String searchText,
                                                                                            String relyCondition, PageRequest pageRequest, String orderCondition) {
	Map<String, Object> map = parseCondition(relyCondition);
	Map<String, Object> result = new HashMap<>();
	String deptId = "";
	String roleId = "";
	if (map != null) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			String[] keySplit = key.split("_");
			String entryValue = entry.getValue().toString();
			if ("EQ".equals(keySplit[0])) {
				if ("deptId".equals(keySplit[1])) {
					deptId = entryValue;
				}else if("roleId".equals(keySplit[1])){
					roleId = entryValue.replaceAll("\'", "");  //将字符串中的单引号去掉"
				}
			}
		}
	}
	String usertenantId = InvocationInfoProxy.getTenantid();
	if (usertenantId == null) {
		throw new RuntimeException("TenantId is null");
	}

	List<String> userid = new ArrayList<>();
	//根据deptId获取总条数
	DeptVO deptvo = iDeptService.getDept(deptId);
	List<StaffVO> list = null;
	int count = 0;
	if(deptvo!=null){
		//如果查的是部门
		List<String> deptIds = iDeptService.queryAllIdChildren(deptvo.getCompanyId(),deptId,usertenantId);
		int allCount = staffService.getCountByDeptIdAllNew(deptIds,userid,searchText);
		int pageSize= Integer.valueOf(pageRequest.getPageSize());
		int pageCount=0;
		if(allCount%pageSize==0){
			pageCount=allCount/pageSize;
		}else{
			pageCount=allCount/pageSize+1;
		}
		count = allCount;
		int pageNew=Integer.valueOf(pageRequest.getPageNumber())-1;//当前页
		if(pageNew>=pageCount) {
			pageNew=pageCount-1;
			result.put("pageNew",pageCount);
		}
		int pageNum=(pageNew)*pageSize;//起始条数

		list = staffService.searchStaffsByDeptIdAllNew(deptIds,userid,searchText,pageNum,pageSize);
	}else{
		//就是查的公司
		//该公司下的员工应该分页查询
		//先获取总数
		int allCount = staffService.getCountByByCompanyIdAllNew(deptId,userid,searchText);
		int pageSize= Integer.valueOf(pageRequest.getPageSize());
		int pageCount=0;
		if(allCount%pageSize==0){
			pageCount=allCount/pageSize;
		}else{
			pageCount=allCount/pageSize+1;
		}
		count = allCount;
		int pageNew=Integer.valueOf(pageRequest.getPageNumber())-1;//当前页
		if(pageNew>=pageCount) {
			pageNew=pageCount-1;
			result.put("pageNew",pageCount);
		}
		int pageNum=(pageNew)*pageSize;//起始条数

		//在获取具体的数据

		list = staffService.searchStaffsByCompanyIdAllNew(deptId,userid,searchText,pageNum,pageSize);
	}

	List<StaffRelationUserVO> returnList = new ArrayList<>();
	for (StaffVO staff : list) {
		StaffRelationUserVO vo = new StaffRelationUserVO();

		vo.setUserId(staff.getUserId());
		vo.setId(staff.getPartId());
		// User name and code come from the user fields joined onto the staff row when both are
		// filled. Otherwise the user is fetched by id, and a missing user leaves name and code
		// unset.
		if(StringUtils.isNotBlank(staff.getUserName()) && StringUtils.isNotBlank(staff.getUserCode())) {//读取user表里面整合进来的新字段
			vo.setUserName(staff.getUserName());
			vo.setName(staff.getUserName());
			vo.setCode(staff.getUserCode());
		}else{//新字段为空，读取老字段
			UserBaseVO user = userStaffService.findUserById(staff.getUserId());
			if(user!=null) {
				vo.setUserName(user.getUserName());
				vo.setName(user.getUserName());
				vo.setCode(user.getUserCode());
			}
		}
		vo.setStaffName(staff.getName());
		if (staff.getProperty() == 0){
			vo.setProperty("直属"); //0是直属
		}else{
			vo.setProperty("隶属"); //1是隶属
		}
		vo.setCompanyName(staff.getCompany());//公司名称
		vo.setCompanyId(staff.getCompanyId());
		returnList.add(vo);
	}


	result.put("list",returnList);
	result.put("count",count);
	return result;
}


/**
 * Works like refUserRelStaffAllNew, but restricts staff by org function. The role's dictionary
 * entry gives an org function id, which is used as a filter unless that org function is named 行政.
 * With no role, no org function, or the 行政 case, the filter list stays empty. The returned map has
 * "list" and "count", and "pageNew" when the requested page went past the end.
 */
@Override
public Map<String, Object> refUserRelStaffOrgAll(String searchText,
                                                        String relyCondition, PageRequest pageRequest, String orderCondition) {

	Map<String, Object> map = parseCondition(relyCondition);
	Map<String, Object> result = new HashMap<>();
	String deptId = "";
	String roleId = "";
	if (map != null) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			String[] keySplit = key.split("_");
			String entryValue = entry.getValue().toString();
			if ("EQ".equals(keySplit[0])) {
				if ("deptId".equals(keySplit[1])) {
					deptId = entryValue;
				}else if("roleId".equals(keySplit[1])){
					roleId = entryValue.replaceAll("\'", "");  //将字符串中的单引号去掉"
				}
			}
		}
	}
	String usertenantId = InvocationInfoProxy.getTenantid();
	if (usertenantId == null) {
		throw new RuntimeException("TenantId is null");
	}

	List<StaffRelationUserVO> returnList = new ArrayList<>();


	List<String> userIds = null;
	RoleEntity role = roleDao.findOne(roleId);
	List<String> includOrgFunIds = new  ArrayList<>();

	if(role!=null){
		String dictionaryId = role.getDictionaryId();
		String orgFunId = RoleDictCategoryService.getOrgIdById(dictionaryId);
		if(StringUtils.isNotBlank(orgFunId)){
			// The org function must exist for a non-blank id, since its name is read without a
			// null check.
			OrgFunsVo orgFun = orgFunsServiceImp.getOrgFuns(orgFunId);
			if (!"行政".equals(orgFun.getName())){
				includOrgFunIds.add(orgFunId);
			}
		}
	}

	List<String> orgFunIds = new ArrayList<>();
	//根据deptId获取总条数
	DeptVO deptvo = iDeptService.getDept(deptId);
	List<StaffVO> list = null;
	int count = 0;
	if(deptvo!=null){
		//如果查的是部门
		List<String> deptIds = iDeptService.queryAllIdChildren(deptvo.getCompanyId(),deptId,usertenantId);
		int allCount = staffService.countByDeptIdAllOrg(deptIds,includOrgFunIds,searchText);
		int pageSize= Integer.valueOf(pageRequest.getPageSize());
		int pageCount=0;
		if(allCount%pageSize==0){
			pageCount=allCount/pageSize;
		}else{
			pageCount=allCount/pageSize+1;
		}
		count = allCount;
		int pageNew=Integer.valueOf(pageRequest.getPageNumber())-1;//当前页
		if(pageNew>=pageCount) {
			pageNew=pageCount-1;
			result.put("pageNew",pageCount);
		}
		int pageNum=(pageNew)*pageSize;//起始条数
		// With no matching rows, pageCount is 0 and pageNew becomes -1, so the offset would be
		// -pageSize. This clamp turns it into 0.
		if(pageNum<0){
			pageNum = 0;
		}

		list = staffService.searchStaffsByDeptIdAllOrg(deptIds,includOrgFunIds,searchText,pageNum,pageSize);
	}else{
		//就是查的公司
		//该公司下的员工应该分页查询
		//先获取总数
		int allCount = staffService.getCountByByCompanyIdAllOrg(deptId,includOrgFunIds,searchText);
		int pageSize= Integer.valueOf(pageRequest.getPageSize());
		int pageCount=0;
		if(allCount%pageSize==0){
			pageCount=allCount/pageSize;
		}else{
			pageCount=allCount/pageSize+1;
		}
		count = allCount;
		int pageNew=Integer.valueOf(pageRequest.getPageNumber())-1;//当前页
		if(pageNew>=pageCount) {
			pageNew=pageCount-1;
			result.put("pageNew",pageCount);
		}
		int pageNum=(pageNew)*pageSize;//起始条数
		if(pageNum<0){
			pageNum = 0;
		}
		//在获取具体的数据

		list = staffService.searchStaffsByCompanyIdAllOrg(deptId,includOrgFunIds,searchText,pageNum,pageSize);

	}

	for (StaffVO staff : list) {
		StaffRelationUserVO vo = new StaffRelationUserVO();

		vo.setUserId(staff.getUserId());
		vo.setId(staff.getPartId());
		if(StringUtils.isNotBlank(staff.getUserName()) && StringUtils.isNotBlank(staff.getUserCode())) {//读取user表里面整合进来的新字段
			vo.setUserName(staff.getUserName());
			vo.setName(staff.getUserName());
			vo.setCode(staff.getUserCode());
		}else{//新字段为空，读取老字段
			UserBaseVO user = userStaffService.findUserById(staff.getUserId());
			if(user!=null) {
				vo.setUserName(user.getUserName());
				vo.setName(user.getUserName());
				vo.setCode(user.getUserCode());
			}
		}
		vo.setStaffName(staff.getName());
		if (staff.getProperty() == 0){
			vo.setProperty("直属"); //0是直属
		}else{
			vo.setProperty("隶属"); //1是隶属
		}
		vo.setCompanyName(staff.getCompany());//公司名称
		vo.setCompanyId(staff.getCompanyId());
		returnList.add(vo);
	}


	result.put("list",returnList);
	result.put("count",count);
	return result;
}
/**
 * Finds the users holding the role named roleName in companyId, then pages those users' staff
 * records with the optional search text. It returns {"total","list","pageNum","pageSize"}, where
 * each list entry carries id, code, name and mobile. Both queries bind their values as parameters.
 * If the role has no users, the total is 0 and the list is empty.
 */
@Override
public Map<String, Object> userRefByCompanyIdAndRoleName(String companyId,String roleName, String searchText,int pageNum, int pageSize) {
	Map<String, Object> resp = new HashMap<>();
	// 1.根据 roleName companyId 查询角色下的用户ID
	StringBuffer sql = new StringBuffer();
	sql.append(" SELECT a.user_id FROM sm_role_user_relation a ")
			.append(" INNER JOIN sm_role b ")
			.append(" ON a.role_id = b.id AND b.dr = 0 ")
			.append(" AND b.role_name = ? AND b.company_id = ? ");
	List< String> params = new ArrayList<>();
	params.add(roleName);
	params.add(companyId);
	List<String> uids = jdbcTemplate.queryForList(sql.toString(),params.toArray(),String.class);

	List<UserBaseVO> userBaseVOS =new ArrayList<>();
	long allCount = 0;
	if(CollectionUtils.isNotEmpty(uids)) {
		// 1.查询过滤完角色之后的用户总数
		Map<String, Object> queryParam = new HashMap<>();
		queryParam.put("companyId", companyId);
		queryParam.put("uids", uids);
		allCount = staffService.countUsersWithNorepetition(companyId, uids, false, searchText);
		// 2.根据参数 分页查询 一堆用户
		if(allCount > 0){
			// Page numbers below 1 become 1; page 3 with size 10 starts at row 20. The normalized
			// pageNum is only what the response echoes when at least one row matched.
			pageNum = pageNum>1?pageNum:1;
			int startLine = (pageNum-1) * pageSize;
			queryParam.put("startLine", startLine);
			queryParam.put("pageSize", pageSize);
			List<StaffVO> staffVOS =  staffService.queryUsersWithNorepetition(companyId, uids, searchText, false, startLine, pageSize);
			if(CollectionUtils.isNotEmpty(staffVOS)){
				for (StaffVO staff : staffVOS) {
					UserBaseVO user = new UserBaseVO();
					user.setUserId(staff.getUserId());
					user.setUserCode(staff.getUserCode());
					user.setUserName(staff.getUserName());
					user.setUserMobile(staff.getUserPhone());
					userBaseVOS.add(user);
				}
			}
		}
	}
	resp.put("total",allCount);
	resp.put("list",userBaseVOS);
	resp.put("pageNum",pageNum);
	resp.put("pageSize",pageSize);
	return resp;
}

	/**
	 *  每次查询屏蔽当前登录的用户
	 */
	@Override
	public Map<String, Object> refUserRelStaffAllIgnoreLoginUser(String searchText,
													  String relyCondition, PageRequest pageRequest, String orderCondition,String selectedCompanyId) {
		// Works like refUserRelStaffAll, but the exclusion list holds the users already tied to
		// selectedCompanyId plus the login user, instead of the role's members. The company branch
		// expands deptId, used as a company id, to all of its child companies. Rows whose user
		// cannot be found are counted in num and taken off the total for this page only.
		long count = 0;
		Map<String, Object> map = parseCondition(relyCondition);
		String deptId = "";
		String roleId = "";
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				String key = entry.getKey();
				String[] keySplit = key.split("_");
				String entryValue = entry.getValue().toString();
				if ("EQ".equals(keySplit[0])) {
					if ("deptId".equals(keySplit[1])) {
						deptId = entryValue;
					}else if("roleId".equals(keySplit[1])){
						roleId = entryValue.replaceAll("\'", "");  //将字符串中的单引号去掉"
					}
				}
			}
		}
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		//屏蔽当前登录用户，以及历史用户
		List<String> userIds = new ArrayList<>();
		List<String> existIds = userMgrService.findUserIdsByCompanyId(selectedCompanyId);
		if(existIds !=null && existIds.size()>0) {
			userIds.addAll(existIds);
		}
		String loginUserId = InvocationInfoProxy.getUserid();
		userIds.add(loginUserId);

		//根据deptId获取总条数
		DeptVO deptvo = iDeptService.getDept(deptId);
		List<StaffVO> list = null;
		if (deptvo != null){
			//如果查的是部门
			List<String> deptIds = iDeptService.queryAllIdChildren(deptvo.getCompanyId(), deptId, tenantId);
			int allCount = staffService.getCountByDeptIdAll(deptIds, userIds, searchText);
			int pageSize = pageRequest.getPageSize();
			int pageCount = 0;
			if (allCount % pageSize == 0) {
				pageCount = allCount / pageSize;
			} else {
				pageCount = allCount / pageSize + 1;
			}
			count = allCount;
			int pageNew = pageRequest.getPageNumber() - 1;//当前页
			if (pageNew >= pageCount) pageNew = pageCount;
			int pageNum = (pageNew) * pageSize;//起始条数
			list = staffService.searchStaffsByDeptIdAll(deptIds, userIds, searchText, pageNum, pageSize);
		}else{
			//就是查的公司
			List<String> companyIds = iCompanyService.queryAllIdChildren(deptId,tenantId);
			//该公司下的员工应该分页查询
			//先获取总数
			int allCount = staffService.getCountByByCompanyIdAll(companyIds, userIds, searchText);
			int pageSize = pageRequest.getPageSize();
			int pageCount = 0;
			if (allCount % pageSize == 0) {
				pageCount = allCount / pageSize;
			} else {
				pageCount = allCount / pageSize + 1;
			}
			count = allCount;
			int pageNew = pageRequest.getPageNumber() - 1;//当前页
			if (pageNew >= pageCount) pageNew = pageCount;
			int pageNum = (pageNew) * pageSize;//起始条数

			//在获取具体的数据

			list = staffService.searchStaffsByCompanyIdAll(companyIds, userIds, searchText, pageNum, pageSize);
		}

		List<StaffRelationUserVO> returnList = new ArrayList<>();
		int num = 0;
		for (StaffVO staff : list) {
			String userId = staff.getUserId();
			String userName=null;
			String userCode=null;
			List<UserBaseVO> users = userStaffService.findUsersByIds(InvocationInfoProxy.getTenantid(), Arrays.asList(userId));
			if(users!=null && users.size()>0){
				userName = users.get(0).getUserName();
				userCode = users.get(0).getUserCode();

				StaffRelationUserVO vo = new StaffRelationUserVO();
				vo.setUserName(userName);
				vo.setStaffName(staff.getName());
				vo.setCode(userCode);
				vo.setId(userCode);
				vo.setName(userName);
				vo.setUserId(userId);
				if (staff.getProperty() == 0){
					vo.setProperty("直属"); //0是直属
				}else{
					vo.setProperty("隶属"); //1是隶属
				}
				returnList.add(vo);
			}else{
				num++;
			}
		}
		count = count -num;
		Map<String, Object> result = new HashMap<>();
		result.put("list",returnList);
		result.put("count",count);
		return result;
	}

/**
 * Lists users without a staff record who are not yet in the role named in relyCondition. Only
 * "userName" sorts by user_name; any other sortType sorts by user_code, so only those two column
 * names reach the user service.
 */
@Override
public List<UserNoStaffVO> refUserNoStaff(String searchText,
		String relyCondition, PageRequest pageRequest, String sortType)
		throws Exception {
	String tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
	
	List<UserNoStaffVO> resultUserList = new ArrayList<>();
	
	Map<String, Object> map = parseCondition(relyCondition);

	String roleId = ""; 
	if (map != null) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			String[] keySplit = key.split("_");
			String entryValue = entry.getValue().toString();
			if ("EQ".equals(keySplit[0])) {
				if ("roleId".equals(keySplit[1])) {
					roleId = entryValue.replaceAll("\'", "");  //将字符串中的单引号去掉"
				}

			}
		}
	}

	if("userName".equals(sortType)){
		sortType = "user_name";
	}else{
		sortType = "user_code";
	}
	List<String> userIds = userRelationRoleDao.findUserIdsByRoleId(roleId,tenantId);

	// The exclusion list always has at least one element when passed on, because "1" is appended
	// after the role's user ids.
	if (CollectionUtils.isEmpty(userIds))userIds = new ArrayList<String>();

	userIds.add("1");
	List<UserVO> vos = userStaffService.findNoStaffUserIncludeExt(InvocationInfoProxy.getTenantid(), userIds,searchText,sortType);

	for (UserVO vo : vos){
		UserNoStaffVO rvo = new UserNoStaffVO();
		rvo.setUserName(vo.getUserName());
		rvo.setCode(vo.getUserCode());
		rvo.setUserId(vo.getUserId());
		rvo.setId(vo.getUserId());
		rvo.setName(vo.getUserName());
		resultUserList.add(rvo);
	}
	return resultUserList;
}

/**
 * Adds the user to every role linked to the position dictionary. Each add also registers the link
 * in UserRoleCenter. It reports success or failure as a JSON object with "code" and "msg". An
 * empty role list still reports success, and only a null list reports failure. Null ids return a
 * failure object, but a missing tenant id throws.
 */
@SuppressWarnings("unchecked")
public JSONObject addRoleUser(String positionDictionaryId, String userId) {
	JSONObject ret = new JSONObject();

	if (positionDictionaryId == null || userId == null) {
		ret.put("code",ReturnCode.FAILURE.getValue());
		ret.put("msg", "id不能为空.");
		
		return ret;
	}

	 String  tenantId = InvocationInfoProxy.getTenantid();
     if (tenantId == null) {
     	throw new RuntimeException("TenantId is null");
     }
     try {
		List<RoleAndPositionDictionaryEntity> dicEntities = roleAndPositionDictionaryDao.findByPosDicId(positionDictionaryId,tenantId);
		if (dicEntities != null) {
			for (RoleAndPositionDictionaryEntity dicEntity : dicEntities) {
				String roleId = dicEntity.getRoleId();
				this.add(userId, roleId, "0");
			}
			ret.put("code",ReturnCode.SUCCESS.getValue());
			ret.put("msg", "添加新角色-用户成功");
			
		}else{
			ret.put("code",ReturnCode.FAILURE.getValue());
			ret.put("msg", "添加新角色-用户失败.");
		}               
	} catch (Exception e) {
		// Any exception from the adds, UserRoleCenter failures included, is turned into a failure
		// code instead of being thrown.
		ret.put("code",ReturnCode.FAILURE.getValue());
		ret.put("msg", "内部异常.");
	    }
	return ret;
 }

/**
 * Removes the user from every role linked to the position dictionary in one batch DAO call. Unlike
 * deleteOne, it makes no UserRoleCenter call. Null ids and a null role list give failure objects,
 * and exceptions are reported as failure codes.
 */
@SuppressWarnings("unchecked")
public JSONObject delRoleUser(String positionDictionaryId, String userId) {
	JSONObject ret = new JSONObject();

	if (positionDictionaryId == null || userId == null) {
		ret.put("code",ReturnCode.FAILURE.getValue());
		ret.put("msg", "id不能为空.");
		
		return ret;
	}

	 String  tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
    try {
		List<RoleAndPositionDictionaryEntity> dicEntities = roleAndPositionDictionaryDao.findByPosDicId(positionDictionaryId,tenantId);
		if (dicEntities != null) {
			List<String> roleIds = new ArrayList<>();
			for (RoleAndPositionDictionaryEntity dicEntity : dicEntities) {
				roleIds.add(dicEntity.getRoleId());
			}
			if (roleIds.size() > 0) {
				userRelationRoleDao.deleteBatch(roleIds,userId);
			}
			
			ret.put("code",ReturnCode.SUCCESS.getValue());
			ret.put("msg", "更新新角色-用户成功");
			
		}else{
			ret.put("code",ReturnCode.FAILURE.getValue());
			ret.put("msg", "更新新角色-用户失败.");
		}               
	} catch (Exception e) {
		ret.put("code",ReturnCode.FAILURE.getValue());
		ret.put("msg", "内部异常.");
	    }
    
	return ret;
}

/**
 * Rebuilds a role's membership from its position dictionaries. It first deletes every relation row
 * of the role and its UserRoleCenter link. It then goes from role to position dictionaries to
 * positions to staff, and adds each staff user with source "0". A user holding several matching
 * positions is added once per position.
 */
public void saveUsersRelationTheRole(String roleId) {
	List<UserRelationRoleEntity> roleUsers = userRelationRoleDao.findUserByRoleId(roleId);
	if(roleUsers!=null){
	    for (UserRelationRoleEntity user : roleUsers) {
	        // Rows are removed here with the DAO's delete, not soft-deleted with the dr flag as
	        // deleteOne does.
	        userRelationRoleDao.delete(user.getId());
	        this.deleteUserRole(user.getUserId(),roleId);
	    }
    }
	//角色和岗位字典关联表
	List<String> posDicIds = roleAndPositionDictionaryDao.findPosDicIdsByRoleId(roleId);
	//根据岗位字典ids,获取岗位字典
	List<PositionDictionaryVO> pdVOs = positionDictionaryService.findAllPositionDictionarysByPosDicIds(posDicIds);
	List<PositionVO> pVOs = new ArrayList<>();
	if(pdVOs!=null){
	for (PositionDictionaryVO pdVO : pdVOs) {
		//根据岗位字典id，获取岗位
		List<PositionVO> pvos = positionService.getPositionsByPositionDictionaryId(pdVO.getId());
		if(pvos!=null){
		pVOs.addAll(pvos);
		}
	}
  }
	for (PositionVO pvo : pVOs) {
		List<StaffVO> svos = staffService.getStaffByPostionId(pvo.getId());
		if(svos!=null){
		 for (StaffVO svo : svos) {
			 String userId = svo.getUserId();
			 if(userId!=null){
			 this.add(userId, roleId, "0");
			 }
		 }
	  }
    }
}

public List<String> findRoleIdsByUserId(String userId) {
	String tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
	return userRelationRoleDao.findRoleIdsByUserId(userId,tenantId);
}
@Override
public void syncUserRelationRoleDel(String userId, String roleId) {
	UserRoleCenter.deleUserRole(userId, roleId);
}

/**
 * Sends one UserRoleCenter request that adds every listed user to a role. The role is taken from
 * the first element, so all entries are expected to share one role id. The JSON is built by hand,
 * for example {"roleId":"r1","roleCode":"c1","users":[{"ts":"…","userCode":"u","userId":"1"}]}. A
 * user who cannot be found is sent with a null code. An empty or null list sends nothing.
 */
public void syncUserRelationRole(List<UserRelationRoleVO> voList) { 
	StringBuffer sb = new StringBuffer();
	if(CollectionUtils.isEmpty(voList)){
		return;
	}
	RoleVO roleVO = roleService.findOneRole(voList.get(0).getRoleId());
	sb.append("{");
	sb.append("\"roleId\":\""+voList.get(0).getRoleId()+"\"");
	sb.append(",");
	sb.append("\"roleCode"+"\":"+"\""+roleVO.getRoleCode()+"\"");
	sb.append(",");
	List<SyncUserVO> list = Lists.newArrayList();
	if(voList.size()>0){
		for(UserRelationRoleVO u:voList){
			SyncUserVO sy = new SyncUserVO();
			sy.setUserId(u.getUserId());
			UserBaseVO syncUser = userStaffService.findUserById(u.getUserId());
			sy.setUserCode(syncUser==null?null:syncUser.getUserCode());
			sy.setTs((System.currentTimeMillis()+""));
			list.add(sy);
		}
		
		String json = JSONObject.toJSONString(list);
		
		sb.append("\"users\":"+json);
	}

	sb.append("}");
 	UserRoleCenter.roleAddUser(sb.toString());
}
 
	/**
	 * 在用户角色中心删除用户与角色的关联
	 */
	@SuppressWarnings("unchecked")
	private void deleteUserRole(String userId,String roleId){
		// The response is parsed and printed; its content does not change what this method does.
		JSONObject ret = JSONObject.parseObject(UserRoleCenter.deleUserRole(userId, roleId));

		System.out.println(ret.toJSONString());
	}
	/**
	 * 根据关联id在用户角色中心删除用户与角色的关联
	 */
	private void deleteUserRole(String id){
		// Loads the relation row by id to get its user and role; deleteOne relies on the row still
		// existing when this runs.
		UserRelationRoleEntity entity = userRelationRoleDao.findOne(id);
		this.deleteUserRole(entity.getUserId(),entity.getRoleId());
	}
	
	/**
	 * 在用户角色中心给角色添加用户
	 */
	@SuppressWarnings("unchecked")
	private void roleAddUser(String roleId,String userId){
		// Sends {"roleId","roleCode","users":[…]} to UserRoleCenter. The user is included only
		// when UserCenter answers with status 1, so an unknown user results in a request with an
		// empty users array. Any failure, a missing status field included, is rethrown as
		// RuntimeException.
		RoleVO roleVO = roleService.findOneRole(roleId);
		JSONObject param = new JSONObject();
		param.put("roleId", roleVO.getId());
		param.put("roleCode", roleVO.getRoleCode());
		
		JSONArray userArray = new JSONArray();
		
		try {
			//通过UserCenter接口获取用户
			JSONObject user = JSONObject.parseObject(UserCenter.getUserById(userId));
			if(user.getInteger("status")==1){//status 1为存在
				JSONObject cuser = new JSONObject();
				cuser.put("userId", user.getJSONObject("user").getString("userId"));
				cuser.put("userCode", user.getJSONObject("user").getString("userCode"));
				cuser.put("ts", String.valueOf(System.currentTimeMillis()));
				userArray.add(cuser);
			}
			
			param.put("users", userArray);
			JSONObject ret = JSONObject.parseObject(UserRoleCenter.roleAddUser(param.toJSONString()));
			System.out.println(ret.toJSONString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		
	}
   //根据用户Id来查询角色关系
public  List<UserRelationRoleVO> findUserRelationByUserId(String userId){
	
	// Unlike findURsByRoleIds, this returns null instead of an empty list when the user has no
	// relation rows.
	String  tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
		List<UserRelationRoleEntity>list = userRelationRoleDao.findUserRelationByUserId(userId,tenantId);
		if(list.size()>0){
			List<UserRelationRoleVO> voList = Lists.newArrayList();
			for(UserRelationRoleEntity u:list){
				UserRelationRoleVO vo = new UserRelationRoleVO();
				BeanUtils.copyProperties(u,vo);
				voList.add(vo);
			}
			return voList;
		}
		return null;
	} 
	
/**
 * Returns one VO per relation row of any of the roles in the current tenant. A null DAO result
 * gives an empty list.
 */
@Override
public List<UserRelationRoleVO> findURsByRoleIds(List<String> roleIds) {
	String tenantId = InvocationInfoProxy.getTenantid();
	if (tenantId == null) {
		throw new RuntimeException("TenantId is null");
	}
	List<UserRelationRoleEntity> entities = userRelationRoleDao.findURsByRoleIds(roleIds, tenantId);
	List<UserRelationRoleVO> vos = new ArrayList<UserRelationRoleVO>();
	if (entities != null) {
		UserRelationRoleVO vo = null;
		for (UserRelationRoleEntity entity : entities) {
			vo = new UserRelationRoleVO();
			BeanUtils.copyProperties(entity, vo);
			vo.setProperty(entity.getProperty());
			vos.add(vo);
		}
	}
	return vos;
}

/**
 * Copies only role id, role name and user id from each DAO row, keeping the DAO order.
 */
@Override
public List<RoleUserVO> findRolesByUserId(String user_id) {
	String tenantId = InvocationInfoProxy.getTenantid();
	if (tenantId == null) {
		throw new RuntimeException("TenantId is null");
	}
	List<RoleUserDto> roleUserDtos = userRelationRoleDao.getRolesByUserId(user_id,tenantId);
	List<RoleUserVO> voList = new ArrayList<RoleUserVO>();
	for(RoleUserDto roleUserDto:roleUserDtos) {
		RoleUserVO roleUserVO = new RoleUserVO();
		roleUserVO.setRole_id(roleUserDto.getRole_id());
		roleUserVO.setRole_name(roleUserDto.getRole_name());
		roleUserVO.setUser_id(roleUserDto.getUser_id());
		voList.add(roleUserVO);
	}
	return voList;
}

@Override
public void deleteWorkbench(String id) {
	userRelationRoleDao.deleteWorkbench(id);
}

/**
 * Returns the userId of each relation row the DAO finds for the given ids, in DAO order, one entry
 * per row.
 */
@Override
public List<String> findPowerRoleIds(List<String> id) {
	
	List<UserRelationRoleEntity> entity=userRelationRoleDao.findPowerRoleIds(id);
    	if(!entity.isEmpty()) {
    		System.out.println(entity.get(0).getClass());
    	}
    	List<String> st=new ArrayList<>();
    	for(int i=0;i<entity.size();i++) {
    		st.add(entity.get(i).getUserId());
    	}
    	return st;
 }

/**
 * Pages the staff of companyId and every company that getAllCompanyById returns for it, leaving
 * out users already in roleId. It uses the same 1-based paging and end-of-range cap as
 * refUserRelStaffAll. Here "count" is allCount as a long: rows skipped for lacking a user record
 * are counted in num but not subtracted.
 */
@Override
public HashMap<String,Object> refUserRelStaffAllByCompanyId(String searchText, String companyId,String roleId,PageRequest pageRequest) {
	String tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
    List<String> userid = userRelationRoleDao.findUserIdsByRoleId(roleId,tenantId);
    List<String> companyIds = new ArrayList<String>();
    //根据机构获取机构下的所有机构
    List<CompanyVO> company = iCompanyService.getAllCompanyById(companyId);
    for(CompanyVO v:company){
    	companyIds.add(v.getId());
    }
    //在获取具体的数据（机构下的所有人员（不包含已经存在的人员））
	int allCount = staffService.getCountByByCompanyIdAll(companyIds, userid, searchText);
    int pageSize= Integer.valueOf(pageRequest.getPageSize());
	int pageCount=0;
	if(allCount%pageSize==0){
		pageCount=allCount/pageSize;
	}else{
		pageCount=allCount/pageSize+1;
	}
	int pageNew=Integer.valueOf(pageRequest.getPageNumber())-1;//当前页
	if(pageNew>=pageCount) pageNew=pageCount;
	int pageNum=(pageNew)*pageSize;//起始条数
	
	List<StaffVO> list = staffService.searchStaffsByCompanyIdAll(companyIds, userid, searchText, pageNum, pageSize);
	List<StaffRelationUserVO> returnList = new ArrayList<>();
	int num = 0;
	for (StaffVO staff : list) {

		String userId = staff.getUserId();
		String userName=null;
		String userCode=null;
		List<UserBaseVO> users = userStaffService.findUsersByIds(InvocationInfoProxy.getTenantid(), Arrays.asList(userId));
		if(users!=null && users.size()>0){
			userName = users.get(0).getUserName();
			userCode = users.get(0).getUserCode();

			
		StaffRelationUserVO vo = new StaffRelationUserVO();
	
			vo.setUserName(userName);
			vo.setStaffName(staff.getName());    //员工名称
			vo.setCode(userCode);
			vo.setId(userCode);
			vo.setName(userName);
			vo.setUserId(userId);
			//机构名称
			CompanyVO cv = iCompanyService.getCompany(staff.getCompanyId());
			vo.setCompanyName(cv==null?null:cv.getCompanyName()); //机构名称
			
			if (staff.getProperty() == 0){
				vo.setProperty("直属"); //0是直属
			}else{
				vo.setProperty("隶属"); //1是隶属
			}
			returnList.add(vo);
		}else{
			num++;
		}
	}

	HashMap<String,Object> map = new HashMap<>();
	map.put("list", returnList);
	map.put("count", (long)allCount);
	return map;
}

/**
 * Pages users of party organizations who are not yet in roleId, and returns {"list","count"}. When
 * isContainerBelow is "0", only the organization found by its source id is used. Any other value
 * takes every id that findByParamAndID returns for that source id. If no organization is found,
 * the result is an empty list with count 0L.
 */
@SuppressWarnings("unchecked")
@Override
public Map<String, Object> refPartUserRelStaffAllByCompanyId(String searchText, String partOrgSourceId, String roleId,
		PageRequest pageRequest, String isContainerBelow) {
	List<PartmemberRelationUserVO> returnList = new ArrayList<>();
	HashMap<String,Object> map = new HashMap<>();
	
	String tenantId = InvocationInfoProxy.getTenantid();
    if (tenantId == null) {
    	throw new RuntimeException("TenantId is null");
    }
    //根据组织的SourceId查询出组织，查询包含下级的时候会用到
    List<String> partOrgIds = new ArrayList<>();
    if("0".equals(isContainerBelow)) {
    	PartyOrgVO partOrgVo = partyOrgService.findBySourceId(partOrgSourceId);
    	if(null != partOrgVo) {
    		partOrgIds.add(partOrgVo.getId());
    	}
    }else {
    	List<String> partIdList = new ArrayList<>();
    	partIdList.add(partOrgSourceId);
    	List<PartyOrgVO> partOrgList = partyOrgService.findByParamAndID(null, partIdList);
    	if(CollectionUtils.isNotEmpty(partOrgList)) {
    		for(PartyOrgVO v:partOrgList) {
    			partOrgIds.add(v.getId());
    		}
    	}
    }
 
    //该角色下已经存在的人员不放被选择进来！！
    List<String> userids = userRelationRoleDao.findUserIdsByRoleId(roleId,tenantId);
    
    //在获取具体的数据（机构下所有的用户（不包含已经存在的用户））
    if(CollectionUtils.isNotEmpty(partOrgIds)) {
    	int allCount = userStaffService.getSearchUserCountByPartOrgIds(partOrgIds, searchText, userids);
    	int pageSize= Integer.valueOf(pageRequest.getPageSize());
    	int pageCount=0;
    	if(allCount%pageSize==0){
    		pageCount=allCount/pageSize;
    	}else{
    		pageCount=allCount/pageSize+1;
    	}
    	int pageNew=Integer.valueOf(pageRequest.getPageNumber())-1;//当前页
    	if(pageNew>=pageCount) pageNew=pageCount;
    	int pageNum=(pageNew)*pageSize;//起始条数
    	
    	// Blank search text becomes "" for the page query only; the count above was made with the
    	// value as passed.
    	if(StringUtils.isBlank(searchText)) {
    		searchText="";
    	}
    	returnList = userStaffService.searchAllUserByPartOrgIds(partOrgIds, searchText, pageNum, pageSize,userids);
    	map.put("list", returnList);
    	map.put("count", (long)allCount);
    }else {
    	map.put("list", new ArrayList<>());
    	map.put("count", (long)0);
    }
	
	
	return map;
} 

/**
 * Filters the given users by searchText and keeps those that have a relation row for roleId, using
 * the first row's id. The staff name is filled with the user name, and an empty id array returns
 * at once.
 */
@Override
public List<UserRelationRoleVO> getPartUserRealtionRoleVoByUids(String[] userIds, String roleId, String searchText) {
	
	List<UserRelationRoleVO> list = new ArrayList<UserRelationRoleVO>();
	if(userIds.length==0){
		return list;
	}
	List<UserBaseVO> userlist = userStaffService.searchAllUserByProperties(userIds, searchText);
	if(CollectionUtils.isEmpty(userlist)) return list;
	for(UserBaseVO v:userlist) {
		List<UserRelationRoleVO> listUserRelVO = findListOne(roleId,v.getUserId());
		if (listUserRelVO == null || listUserRelVO.size() == 0) {
			continue;
		} else {
			UserRelationRoleVO userRelVO = listUserRelVO.get(0);
			UserRelationRoleVO userRelationRoleVO = new UserRelationRoleVO();
			userRelationRoleVO.setId(userRelVO.getId());
			userRelationRoleVO.setStaffName(v.getUserName());
			userRelationRoleVO.setUserName(v.getUserName());
			userRelationRoleVO.setUserCode(v.getUserCode());
			list.add(userRelationRoleVO);
		}
	}
	return list;
}
  
/**
 * Pages staff-user rows for the given user ids. It then builds one VO per relation row the user
 * has for roleId, so a user can appear more than once. Each VO gets the authorization date as
 * yyyy-MM-dd, and every relation row needs a creation time. It also gets the authorizer's name,
 * the property and the job company.
 */
@SuppressWarnings("unchecked")
public List<UserRelationRoleVO> getPageUserRelationRoleVOByUids(String[] userIds, String roleId, String searchText,
		int pageSize, int startIndex){
	List<UserRelationRoleVO> list = new ArrayList<UserRelationRoleVO>();
	if(userIds.length==0){
		return list;
	}
	List<StaffUserVO> staffList = staffService.findStaffUserByParam(searchText,null,startIndex, pageSize, Arrays.asList(userIds));
	if(CollectionUtils.isEmpty(staffList)) return list;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	//获取该角色 关联的用户信息
	List<UserRelationRoleVO> listUserRelVO=null;
	UserRelationRoleVO urvo = null;
	UserRelationRoleVO userRelationRoleVO = null;
	// Caches authorizers by user id within this call. The first row naming authorizer A queries
	// the user service and stores the result, and later rows for A read the cache. An authorizer
	// who is not found is not cached, so the lookup is repeated for each such row.
	Map<String,UserBaseVO> userMap = new HashMap<String,UserBaseVO>();
	for(StaffUserVO vo : staffList){
		listUserRelVO = findListOne( roleId,vo.getUserId());
		if(CollectionUtils.isEmpty(listUserRelVO)) continue;
		for(int i=0;i<listUserRelVO.size();i++){
			urvo = listUserRelVO.get(i);
			userRelationRoleVO = new UserRelationRoleVO();
			//用户相关
			userRelationRoleVO.setUserName(vo.getUserName());
			userRelationRoleVO.setUserCode(vo.getUserCode());
			//员工相关
			userRelationRoleVO.setId(urvo.getId());
			userRelationRoleVO.setStaffName(vo.getStaffName());
			//时间属性
			userRelationRoleVO.setCreationTimestamp(urvo.getCreationTimestamp());
			userRelationRoleVO.setAuthTime(sdf.format(urvo.getCreationTimestamp()));
			//授权人
			if(null != urvo.getAuthorizer()){
				if(null == userMap.get(urvo.getAuthorizer()) && StringUtils.isNotBlank(urvo.getAuthorizer())){
					UserBaseVO author = userService.findUserById(urvo.getAuthorizer());
					if(null != author){
						userRelationRoleVO.setAuthorizerName(author.getUserName());
						userMap.put(author.getUserId(), author);
					}
				}else{
					UserBaseVO cachedAuthor = userMap.get(urvo.getAuthorizer());
					if(null != cachedAuthor){
						userRelationRoleVO.setAuthorizerName(cachedAuthor.getUserName());
					}
				}
			}
			//职位属性（直属 or 随属）
			userRelationRoleVO.setProperty(urvo.getProperty());
			//公司
			userRelationRoleVO.setJobCompId(urvo.getJobCompId());
			userRelationRoleVO.setJobCompName(urvo.getJobCompName());
			list.add(userRelationRoleVO);
		}
	}
	return list;
}

/**
 * Works like getPageUserRelationRoleVOByUids, but paging is done on the user records through
 * searchPageUserByProperties. The staff name is filled with the user name. The authorizer is
 * looked up again for every row, with no cache.
 */
@SuppressWarnings("unchecked")
public List<UserRelationRoleVO> getPageUserRealtionRoleVoByUids(List<String> uids, String roleId, String searchText,
		int pageSize, int startIndex) {
	List<UserRelationRoleVO> list = new ArrayList<UserRelationRoleVO>();
	if(CollectionUtils.isEmpty(uids)){
		return list;
	}
	List<UserBaseVO> userlist = userStaffService.searchPageUserByProperties(uids, searchText,pageSize,startIndex);
	if(CollectionUtils.isEmpty(userlist)) return list;
	UserBaseVO author = null;
	UserRelationRoleVO userRelVO =null;
	UserRelationRoleVO userRelationRoleVO = null;
	SimpleDateFormat sdf  =new SimpleDateFormat("yyyy-MM-dd");
	for(UserBaseVO v:userlist) {
		List<UserRelationRoleVO> listUserRelVO = null;
		listUserRelVO = findListOne(roleId,v.getUserId());
		if (listUserRelVO == null || listUserRelVO.size() == 0) {
			continue;
		} else {
			for(int i=0;i<listUserRelVO.size();i++){
				 userRelVO = listUserRelVO.get(i);
					userRelationRoleVO = new UserRelationRoleVO();
					userRelationRoleVO.setId(userRelVO.getId());
					userRelationRoleVO.setStaffName(v.getUserName());
					userRelationRoleVO.setUserName(v.getUserName());
					userRelationRoleVO.setUserCode(v.getUserCode());
					userRelationRoleVO.setAuthTime(sdf.format(userRelVO.getCreationTimestamp()));
					if(StringUtils.isNoneBlank(userRelVO.getAuthorizer())){
						author = userStaffService.findUserById(userRelVO.getAuthorizer());
						if(author!=null)
						userRelationRoleVO.setAuthorizerName(author.getUserName());
					}
					userRelationRoleVO.setProperty(userRelVO.getProperty());
					userRelationRoleVO.setJobCompId(userRelVO.getJobCompId());
					userRelationRoleVO.setJobCompName(userRelVO.getJobCompName());
					list.add(userRelationRoleVO);
			}
		}
	}
	return list;
} 
/**
 * Returns the user id of each relation row the DAO finds for the role dictionary id, keeping one
 * entry per row.
 */
public String[] findUserByIds(String roleDictId) {
	List<UserRelationRoleEntity> content = userRelationRoleDao.findByRoleDictId(roleDictId);
	int size = content.size();
	String[] userIds = new String[size];
	for (int i = 0; i < size; i++) {
		userIds[i] = content.get(i).getUserId();
	}
	return userIds;
}
/**
 * 角色关联用户总数
 */
@Override
public int queryCountByRoleId(String roleId,String searchText) {
	// Counts live relation rows of the role joined to tenant users, with an optional bound LIKE on
	// user code or name. It must keep the same conditions as queryUserByRoleId so the count
	// matches the pages.
	String sql="SELECT COUNT(*) FROM sm_role_user_relation r,pub_tenant_user u WHERE r.user_id = u.user_id and r.dr=0 and r.role_id =? ";
	List<Object> params = new ArrayList<>();
	params.add(roleId);
	if(StringUtils.isNotBlank(searchText)) {
		sql+=" and (u.user_code LIKE ? or u.user_name LIKE ?)";
		params.add("%"+searchText+"%");
		params.add("%"+searchText+"%");
	}
	return jdbcTemplate.queryForObject(sql,params.toArray(),Integer.class);
}
/**
 * 角色关联用户分页查询
 */
@Override
public List<UserRelationRoleVO> queryUserByRoleId(String roleId,String searchText,int pageSize,int pageNum) {
		  // Reads one page of the role's live relations with each user's code and name.
		  // BeanPropertyRowMapper maps snake_case columns such as user_code to camelCase
		  // properties. creationtime is aliased to creationTimestamp to match the VO property.
		  // pageNum goes straight into "limit :pageNum, :pageSize", so callers pass a row offset,
		  // for example 40 for the third page of 20.
		  NamedParameterJdbcTemplate namedParameterJdbcTemplate =
	              new NamedParameterJdbcTemplate(jdbcTemplate);
		  StringBuilder  sql  = new StringBuilder();
		  MapSqlParameterSource params = new MapSqlParameterSource();
		  sql.append("SELECT r.id,r.role_id,r.user_id,r.source,r.property,r.job_comp_id,r.job_comp_name,"
				+ "r.creationtime as creationTimestamp,r.authorizer,u.user_code,u.user_name FROM sm_role_user_relation r,pub_tenant_user u ");
		sql.append("WHERE r.user_id = u.user_id and r.dr=0 and r.role_id =:roleId ");
		  params.addValue("roleId", roleId);//角色Id
		  //搜索
		  if(StringUtils.isNotBlank(searchText)) {
			  sql.append(" AND (u.user_code LIKE CONCAT('%', :searchText, '%') or u.user_name LIKE CONCAT('%', :searchText, '%')) ");
			  params.addValue("searchText", searchText);//搜索
		  }
		  sql.append(" limit :pageNum, :pageSize ");
		  params.addValue("pageNum", pageNum);//页码
		  params.addValue("pageSize", pageSize);//每页显示条数
		  return namedParameterJdbcTemplate.query(sql.toString(), params, new BeanPropertyRowMapper<UserRelationRoleVO>(UserRelationRoleVO.class));
	}

/**
 * Sets job company id and name on the relation rows of the staff member's user and returns the
 * DAO's count. It returns 0 when the staff record is missing, and the company must exist for a
 * found staff member.
 */
public int editUserRelationRole(String staffId, String companyId) {
	StaffVO staff = staffService.findOne(staffId);
	if(staff!=null) {
		CompanyVO company = iCompanyService.getCompany(companyId);
		return userRelationRoleDao.editUserRelationRole(staff.getUserId(),companyId,company.getCompanyName());
	}
	return 0;
}

/**
 * Soft-deletes live relation rows matching whichever of user, job company and property are given.
 * The guard stops a call with all three empty from flagging every live row. For example, userId u1
 * and property 1 give "... WHERE r.dr = 0 AND r.user_id = ? AND r.property = ?" with [u1, 1]. No
 * UserRoleCenter call is made.
 */
public void delByProperties(String userId, String companyId, Integer property) {
	if(StringUtils.isBlank(userId) && StringUtils.isBlank(companyId) && null == property) return;
	StringBuilder sql = new StringBuilder();
	sql.append("  UPDATE sm_role_user_relation r SET r.dr =1, r.lastmodifiedtime = now() WHERE r.dr = 0 ");
	List<Object> params = new ArrayList<>();
	if(StringUtils.isNotBlank(userId)){
		sql.append(" AND r.user_id = ?");
		params.add(userId);
	}
	if(StringUtils.isNotBlank(companyId)){
		sql.append(" AND r.job_comp_id = ?");
		params.add(companyId);
	}
	if(null != property){
		sql.append(" AND r.property = ?");
		params.add(property);
	}
	jdbcTemplate.update(sql.toString(), params.toArray());
}
/**
 * Inserts a relation like add, but without the UserRoleCenter call, so the link exists only in
 * this store.
 */
@Transactional
	public UserRelationRoleVO addNew(String userId, String roleId, String source) {
		UserRelationRoleEntity urre = new UserRelationRoleEntity();
		urre.setRoleId(roleId);
		urre.setUserId(userId);
		urre.setSource(source);
		userRelationRoleDao.save(urre);
		UserRelationRoleVO userRelationRoleVO = new UserRelationRoleVO();
		BeanUtils.copyProperties(urre, userRelationRoleVO);
		return userRelationRoleVO;
	}
	
	/**
	 * Works like addWorkbench, except that a new row always gets source "1" and the tenant id
	 * passed in, instead of relying on the invocation context. property must be non-null for the
	 * == 2 test.
	 */
	@Override
	public UserRelationRoleVO addWorkbenchTenant(String userId, Integer property, String companyId, String companyName, String roleId, String tenantId) {
		UserRelationRoleEntity entity = null;
		if (property == 2) {
			entity = userRelationRoleDao.findByIdAndUserId(roleId, userId);
		} else {
			entity = userRelationRoleDao.findByIdAndProperty(roleId, userId, property,companyId);
		}
		UserRelationRoleVO userRelationRoleVO = new UserRelationRoleVO();
		if (entity != null) {
			BeanUtils.copyProperties(entity, userRelationRoleVO);
		}else{
			String authorId = InvocationInfoProxy.getUserid();
			UserRelationRoleEntity urre = new UserRelationRoleEntity();
			urre.setRoleId(roleId);
			urre.setUserId(userId);
			urre.setSource("1");
            urre.setProperty(property);
            urre.setJobCompId(companyId);
            urre.setJobCompName(companyName);
            urre.setAuthorizer(authorId);
            urre.setTenantId(tenantId);
		     userRelationRoleDao.save(urre);
		    BeanUtils.copyProperties(urre, userRelationRoleVO); 
		}
		return userRelationRoleVO;
	}

	//租户id为空时不按租户过滤
	public List<String> findUserIdsByRoleIdList(List<String> roleIds, String tenantId) {
		// Returns user ids one per relation row, so a user holding two of the roles appears twice.
		// A null DAO result gives an empty list.
		List<UserRelationRoleEntity> entities =null;
		if(StringUtils.isNotBlank(tenantId)){
			entities = userRelationRoleDao.findURsByRoleIds(roleIds, tenantId);
		}else{
			entities = userRelationRoleDao.findURsByRoleIds(roleIds);
		}
		List<String> userIds = new ArrayList<String>();
		if (entities != null) {
			for (UserRelationRoleEntity entity : entities) {
				userIds.add(entity.getUserId());
			}
		}
		return userIds;
	}
}
