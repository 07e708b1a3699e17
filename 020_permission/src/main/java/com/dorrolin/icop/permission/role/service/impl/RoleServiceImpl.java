/*
 * Creates, changes, deletes and queries roles, mixing RoleDao calls (many driven by
 * RoleSpecification) with hand-built SQL run through JdbcTemplate. Many methods take the tenant
 * from InvocationInfoProxy and throw when it is null. A user's effective roles are built by
 * findAllUserRoles from three sources: roles linked to the user directly, roles tied to the
 * position dictionaries of the user's job duties, and role-company relations scoped by company
 * level. These are merged and stored in PrivilegeCache, which later calls can read instead of
 * rebuilding. Paged lists pair a count query with a page query built from the same filters, and
 * fill company display names row by row using a cache that lasts for one call.
 */
package com.dorrolin.icop.permission.role.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.RoleCenter;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.layout.service.ILayoutRoleCarouselService;
import com.dorrolin.icop.layout.vo.LayoutRoleVO;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.orgFunDivision.service.IOrgFunDivisionServiceApi;
import com.dorrolin.icop.orgcenter.orgFuns.service.IOrgFunsService;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.position.vo.PositionVO;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionDictionaryService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffPartJobVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgTreeVO;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.role.entity.RoleAndPositionDictionaryEntity;
import com.dorrolin.icop.permission.role.entity.RoleEntity;
import com.dorrolin.icop.permission.role.repository.RoleAndPositionDictionaryDao;
import com.dorrolin.icop.permission.role.repository.RoleAppDao;
import com.dorrolin.icop.permission.role.repository.RoleDao;
import com.dorrolin.icop.permission.role.repository.UserRelationRoleDao;
import com.dorrolin.icop.permission.role.service.ICompanyRelationRoleService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.usercenter.util.PasswordUtils;
import com.dorrolin.icop.permission.role.vo.AuthUserVO;
import com.dorrolin.icop.permission.role.vo.CompanyRelationRoleVO;
import com.dorrolin.icop.permission.role.vo.Params;
import com.dorrolin.icop.permission.role.vo.RoleAndPositionDictionaryVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictCategoryService;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictService;
import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictBO;
import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictCategoryTreeBO;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationOrgFunsService;
import com.dorrolin.icop.permission.userauth.entity.UserCompanyEntity;
import com.dorrolin.icop.permission.userauth.repository.UserCompanyDao;
import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyBO;
import com.dorrolin.icop.permission.widget.service.RoleWidgetServiceImpl;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色
 */
@Service("roleService")
public class RoleServiceImpl implements RoleService {
	@Autowired
	private RoleDao roleDao;

	/**
	 * Same DAO type as roleAndPositionDictionaryDao below. This reference is used only for the
	 * position-dictionary lookup by role dictionary ids in findPosiIdsByCompanyIdAndRoleDictId.
	 */
	@Autowired
	private RoleAndPositionDictionaryDao dictDao;
	
	@Autowired
	private IPositionDictionaryService positionDictionaryService;

	@Autowired
	private RoleAndPositionDictionaryDao roleAndPositionDictionaryDao;

	@Autowired
	private RoleAppServiceImpl roleAppService;

	@Autowired
	private RoleWidgetServiceImpl roleWidgetService;

	@Autowired
	private UserRelationRoleDao userRelationRoleDao;

	@Autowired
	private IUserService userStaffService;
	
	@Autowired
	private IRoleDictService dictService;

	@Autowired
	private ICompanyService companyService;
	@Autowired IPartyOrgService partyOrgService;
	@Autowired IPositionService positionService;
	
	@Autowired
	private RoleAppDao roleAppDao;

	@Autowired
	private ICompanyRelationRoleService companyRelationRoleService;

	@Autowired
	private IRoleLevelRelationOrgFunsService roleLevelRelationOrgFunsService;
	
	/**
	 * Tenant from configuration. The RoleCenter sync methods use this field. Most other methods
	 * read the tenant from InvocationInfoProxy into a local variable of the same name that hides it.
	 */
	@Value("#{configProperties['icop.tenantid']}")
	private String tenantId;

	/**
	 * Value of the sysid property. syncRoleAdd and syncRoleUpdate send it as systemCode in every
	 * map they pass to RoleCenter.
	 */
	@Value("#{configProperties['sysid']}")
	private String systemCode;

	/**
	 * Runs the hand-written SQL. Methods that need named parameters wrap it in a new
	 * NamedParameterJdbcTemplate on each call rather than keeping one in a field.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private StaffService staffService;
	@Autowired
	private ILayoutRoleCarouselService layoutRoleCarouselService;
	
	@Autowired
	private IRoleDictCategoryService roleDictCategoryService;
	@Autowired
	private IOrgFunDivisionServiceApi orgFunDivisionService;
	@Autowired
	private IOrgFunsService orgFunsServiceImp;
	
	/**
	 * Org function code that is compared with orgType to choose between the company parent chain
	 * and the party-org parent tree when building company name paths.
	 * findUserByCompanyIdAndRoleDictIdAndOrgFunId also looks it up by code.
	 */
	private final String ORGFUN_CODE_XINGZHENG = "9001";
	
	/**
	 * Holds each user's computed roles and company links. findAllUserRoles reads it first when
	 * asked to, and after every rebuild it clears and refills the user's entries.
	 * findRoleIdsByproperties reads the cached role ids from it.
	 */
	@Autowired
	private PrivilegeCache privilegeCache;
	
	@Autowired
	private UserCompanyDao userCompanyDao;

	/**
	 * Fills the shared static ROLE_SORT_MAP with five role types ranked 0 to 4. The map is static,
	 * so each new instance writes the same five entries again.
	 */
	public RoleServiceImpl() {
		ROLE_SORT_MAP.put("company_group", 0);
		ROLE_SORT_MAP.put("company", 1);
		ROLE_SORT_MAP.put("child_company", 2);
		ROLE_SORT_MAP.put("manager_department", 3);
		ROLE_SORT_MAP.put("project_department", 4);
	}

	/**
	 * 保存角色
	 *
	 * @param roleVO
	 * @return
	 */
	@Override
	@Transactional
	public RoleVO save(RoleVO roleVO) throws Exception {
		// The tenant from the request context is the default, and a tenant carried on the VO takes
		// its place, so a caller can save into another tenant. The tenant is only used on the
		// create path, to find roles that share the dictionary.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (roleVO != null && roleVO.getTenantId()!=null){
			tenantId = roleVO.getTenantId();
		}
		if (roleVO == null) {
			return null;
		}
		try {
			RoleEntity roleEntity = null;
			String tempRoleid = null;
			// A non-blank id means update. Only dictionary id, code, name and instruction are
			// copied onto the stored entity, and all other stored columns keep their values. If
			// findOne finds no row, the next line throws, and that exception is rethrown wrapped
			// like any other failure.
			if (StringUtils.isNotBlank(roleVO.getId())) {//修改
				roleEntity = roleDao.findOne(roleVO.getId());
				roleEntity.setDictionaryId(roleVO.getDictionaryId());
				roleEntity.setRoleCode(roleVO.getRoleCode());
				roleEntity.setRoleName(roleVO.getRoleName());
				roleEntity.setInstruction(roleVO.getInstruction());
				roleEntity = roleDao.save(roleEntity);
			} else {//新建
				// Create path. If the tenant already has roles for this dictionary, no new row is
				// inserted. Instead each of those roles is overwritten with the VO's properties,
				// keeps its own id, and has layoutCreated reset to 0. Example: dictionary D used
				// by roles r1 and r2 gives two saved entities with ids r1 and r2, and the returned
				// VO carries r2's state because roleEntity ends as the last one built.
				List<RoleEntity> tempRoleEntities = roleDao.findRoleByDicId(roleVO.getDictionaryId(),tenantId);
				List<RoleEntity> entities = new ArrayList<RoleEntity>();
				if(tempRoleEntities != null && tempRoleEntities.size() > 0){
					int size = tempRoleEntities.size();
					for (int i = 0; i < size; i++) {
						roleEntity = new RoleEntity();
						RoleEntity e = tempRoleEntities.get(i);
						tempRoleid = e.getId();
						BeanUtils.copyProperties(roleVO, roleEntity);
						roleEntity.setLayoutCreated(0);
						if(tempRoleid != null){
							roleEntity.setId(tempRoleid);
						}
						entities.add(roleEntity);
					}
					roleDao.save(entities);
				}else{
					// No role uses the dictionary yet, so a new entity copied from the VO is
					// saved.
					roleEntity = new RoleEntity();
					BeanUtils.copyProperties(roleVO, roleEntity);
					roleDao.save(roleEntity);
				}
				
			}
			
			// Copies the entity back so the returned VO shows what was written, including the
			// reused id on the create path. Any exception from either path comes out wrapped in a
			// checked Exception.
			BeanUtils.copyProperties(roleEntity, roleVO);
			
			return roleVO;
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * Adds a role by cloning its role dictionary into the VO's tenant and company. The
	 * dictionary's category is saved again under the VO's tenant. The dictionary is copied as a
	 * new row bound to the VO's company with order number 1, and the role is inserted pointing at
	 * the copy. When the dictionary id resolves to nothing, nothing is saved and the VO comes back
	 * unchanged.
	 */
	@Transactional
	public RoleVO addRole(RoleVO roleVO) throws Exception {
		if (roleVO == null) {
			return null;
		}
		try {
			RoleDictBO dict = dictService.getOneRoleDict(roleVO.getDictionaryId());
			if (dict!=null){
				RoleDictCategoryTreeBO category=roleDictCategoryService.getOneRoleDictCategory(dict.getRoleDictCategoryId());
				// The category returned by saveRoleDictCategory replaces the one looked up, so the
				// copied dictionary below links to the category as saved for roleVO's tenant, not
				// to the source category.
				category=roleDictCategoryService.saveRoleDictCategory(category.getRoleDictCategoryCode(),category.getRoleDictCategoryName(),category.getCategoryProperty(),roleVO.getTenantId());
				dict.setBelongCompanyId(roleVO.getCompanyId());
				dict.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
				dict.setOrderNum(1);
				dict.setTenantId(roleVO.getTenantId());
				dict.setRoleDictCategoryId(category.getId());
				// The id is cleared before saving. The new role then refers to the id of the
				// dictionary that saveRoleDict returns.
				dict.setId(null);
				dict=dictService.saveRoleDict(dict);
				RoleEntity roleEntity = new RoleEntity();
				BeanUtils.copyProperties(roleVO, roleEntity);
				roleEntity.setDictionaryId(dict.getId());
				roleEntity = roleDao.save(roleEntity);
				BeanUtils.copyProperties(roleEntity, roleVO);
			}
		}catch (Exception e){
			throw new Exception(e);
		}

		return roleVO;
	}

	/**
	 * Registers a layout and carousel record for the role. The role code serves as both carousel
	 * code and layout code, and the role name as both names. Failures are rethrown wrapped in
	 * Exception.
	 */
	@Transactional
	public void saveLayout(RoleEntity roleEntity) throws Exception {
		try {
			LayoutRoleVO vo = new LayoutRoleVO();
			vo.setRoleId(roleEntity.getId());
			vo.setRoleCode(roleEntity.getRoleCode());
			vo.setRoleCategory(roleEntity.getCategory());
			vo.setCarouselCode(roleEntity.getRoleCode());
			vo.setCarouselName(roleEntity.getRoleName());
			vo.setLayoutCode(roleEntity.getRoleCode());
			vo.setLayoutName(roleEntity.getRoleName());
			layoutRoleCarouselService.save(vo);
		}catch (Exception e){
			throw new Exception(e);
		}
	}
	
	/**
	 * 删除角色
	 * 
	 * @param roleIds
	 */
	@Override
	@Transactional
	public void delRole(List<String> roleIds) {
		// Deletion needs a tenant because the role's position-dictionary links are looked up per
		// tenant.
		String tenantId = InvocationInfoProxy.getTenantid();
	    if (tenantId == null) {
	    	throw new RuntimeException("TenantId is null");
	    }
		
		// For each role, the role row is deleted first, then all its position-dictionary links in
		// one batch. The batch call is skipped when a role has no links.
		for (String id : roleIds) {
			roleDao.delete(roleDao.findOne(id));
			List<RoleAndPositionDictionaryEntity> roleAndPositionDictionarys = roleAndPositionDictionaryDao
					.findByRoleId(id, tenantId);
			List<String> pdIds = new ArrayList<String>();
			for (RoleAndPositionDictionaryEntity roleAndPositionDictionary : roleAndPositionDictionarys) {
				pdIds.add(roleAndPositionDictionary.getId());
			}
			if (pdIds.size() > 0) {
				roleAndPositionDictionaryDao.deleteBatch(pdIds);
			}
		}
		// User links, app grants and widget grants are removed once after the loop, for all role
		// ids together, in three batch calls keyed by role id.
		if (roleIds != null && roleIds.size() > 0) {
			userRelationRoleDao.deleteBatch(roleIds);
			roleAppService.deleteBatchByRoleIds(roleIds);
			roleWidgetService.deleteBatchByRoleIds(roleIds);
		}

	}

	/**
	 * Uses findOneById and returns null when nothing matches. Unlike findOneRole, it does not fill
	 * in position dictionaries.
	 */
	@Override
	public RoleVO findOneRoleById(String id) {
		RoleEntity roleEntity = roleDao.findOneById(id);
		if (roleEntity == null) {
			return null;
		}
		RoleVO roleVO = new RoleVO();
		BeanUtils.copyProperties(roleEntity, roleVO);
		return roleVO;
	}

	/**
	 * 查询所有角色信息
	 */
	@Override
	public List<RoleVO> findAllRoles() {

		// Lists every role of the context tenant as VOs, in the order roleDao.findAllRoles returns
		// them.
		List<RoleVO> listVO = new ArrayList<RoleVO>();
		String tenantId = InvocationInfoProxy.getTenantid();
	    if (tenantId == null) {
	    	throw new RuntimeException("TenantId is null");
	    }
		List<RoleEntity> listEntity = new ArrayList<RoleEntity>();
		listEntity = roleDao.findAllRoles(tenantId);
		for (RoleEntity entity : listEntity) {
			RoleVO vo = new RoleVO();
			BeanUtils.copyProperties(entity, vo);
			listVO.add(vo);
		}

		return listVO;
	}

	/**
	 * 角色排序规则
	 */
	private static Map<String, Integer> ROLE_SORT_MAP = new HashMap<String, Integer>();

	/**
	 * 查询所有角色(分页)
	 * 
	 * @param param
	 * @param roleId
	 * @param pageRequest
	 * @return
	 */
	public List<RoleVO> findPageableRoles(String param, String roleId, PageRequest pageRequest) {
		// RoleSpecification builds the filter from the search text and the role id. Each role on
		// the page then costs one link query through getRolePositionDictionarys, plus a dictionary
		// query when links exist. Only the page content is returned, as a plain list without the
		// total.
		Specification<RoleEntity> spec = new RoleSpecification(param, roleId);
		Page<RoleEntity> page = roleDao.findAll(spec, pageRequest);
		List<RoleVO> list = new ArrayList<RoleVO>();
		for (RoleEntity po : page) {
			RoleVO vo = new RoleVO();
			BeanUtils.copyProperties(po, vo);		
			getRolePositionDictionarys(vo);
			list.add(vo);
		}
		return list;
	}

	/**
	 * 查询页面(分页)
	 */
	@Override
	public Page<RoleVO> findPageableRoleList(String param, String companyId, Integer category, String property,
			PageRequest pageRequest, List<String> ids,String roleDicCategory) {
		String tenantId = InvocationInfoProxy.getTenantid();
	    if (tenantId == null) {
	    	throw new RuntimeException("TenantId is null");
	    }
	    // Collects the ids of live role dictionaries whose category is the chosen one or lies
	    // below it. A category matches when its innercode starts with the chosen category's
	    // innercode. Example: chosen innercode 001 matches categories 001 and 001002 but not
	    // 002001.
	    StringBuilder sql = new StringBuilder();
	    sql.append(" SELECT ")
		    .append(" \trd.id ")
		    .append(" FROM ")
		    .append(" \tsm_role_dictionary rd, ")
		    .append(" \t( ")
		    .append(" \t\tSELECT ")
		    .append(" \t\t\tid ")
		    .append(" \t\tFROM ")
		    .append(" \t\t\tsm_role_dictionary_category t ")
		    .append(" \t\tWHERE ")
		    .append(" \t\t\tt.innercode LIKE ( ")
		    .append(" \t\t\t\tSELECT ")
		    .append(" \t\t\t\t\tCONCAT(innercode, '%') ")
		    .append(" \t\t\t\tFROM ")
		    .append(" \t\t\t\t\tsm_role_dictionary_category t ")
		    .append(" \t\t\t\tWHERE ")
		    .append(" \t\t\t\t\tt.id = ? ")
		    .append(" \t\t\t) ")
		    .append(" \t) t ")
		    .append(" WHERE ")
		    .append(" \tt.id = rd.category_id ")
		    .append(" AND rd.dr = 0 ");
	    // With a null category id the inner lookup finds no row, so the LIKE matches nothing and
	    // the list comes back empty.
	    List<String> roleDicIds = jdbcTemplate.queryForList(sql.toString(), String.class, roleDicCategory);
	    // When a category was chosen but has no dictionaries, a single placeholder id is added.
	    // The specification then gets a non-empty list instead of the empty list it also gets when
	    // no category was chosen.
	    if (StringUtils.isNotBlank(roleDicCategory) && roleDicIds.isEmpty()) {
	    	roleDicIds.add("无");
	    }
		List<RoleVO> list = new ArrayList<RoleVO>();
		Specification<RoleEntity> spec = new RoleSpecification(param, category, companyId, property, ids, roleDicIds);
		Page<RoleEntity> page = roleDao.findAll(spec, pageRequest);
		for (RoleEntity entity : page) {
			RoleVO roleVO = new RoleVO();
			BeanUtils.copyProperties(entity, roleVO);
			// Each row with a dictionary costs one dictionary lookup for code and name. Each row
			// with a company costs one company lookup, and a company that is not found gives an
			// empty name.
			if(StringUtils.isNotBlank(entity.getDictionaryId())){//是否为空
				RoleDictBO bo  = dictService.getOneRoleDict(entity.getDictionaryId());
				roleVO.setDictionaryCode(bo.getRoleDictCode());
				roleVO.setDictionaryName(bo.getRoleDictName());
			}
			
			if(StringUtils.isNotBlank(entity.getCompanyId())){//是否为空
				CompanyVO cvo = companyService.getCompany(entity.getCompanyId());
				roleVO.setCompanyName(cvo == null ? "" : cvo.getCompanyName());
			}
			list.add(roleVO);
		}
		// The total comes from the repository page, so the returned page keeps the full match
		// count while its content holds only the mapped rows.
		return new PageImpl(list, pageRequest, page.getTotalElements());
	}

	/**
	 * Selects live roles matching whichever of company, property, code and category are non-blank;
	 * a blank argument adds no condition. All four values go into the parameter map even when
	 * their condition is absent, because NamedParameterJdbcTemplate binds only the names the SQL
	 * uses. Returns null, not an empty list, when no row matches.
	 */
	public List<RoleVO> findByParam(String companyId, String proper, String code, String category) throws Exception {
		StringBuilder sb=new StringBuilder();
		sb.append("select id,role_code roleCode,role_name roleName from sm_role where dr=0 ");
		if(StringUtils.isNotBlank(companyId)){
			sb.append(" and company_id=:companyId");
		}
		if(StringUtils.isNotBlank(proper)){
			sb.append(" and role_property=:proper");
		}
		if(StringUtils.isNotBlank(code)){
			sb.append(" and role_code=:code");
		}
		if(StringUtils.isNotBlank(category)){
			sb.append(" and role_category=:category");
		}
		try{
			Map<String,Object> params=new HashMap<String,Object>();
			params.put("companyId",companyId);
			params.put("proper",proper);
			params.put("code",code);
			params.put("category",category);
			List<Map<String,Object>> vos=new NamedParameterJdbcTemplate(jdbcTemplate).queryForList(sb.toString(),params);
			if(CollectionUtils.isEmpty(vos)){
				return null;
			}
			List<RoleVO> vs=new ArrayList<RoleVO>();
			for (int i = 0; i < vos.size(); i++) {
				RoleVO vo=new RoleVO();
				// The SQL aliases roleCode and roleName equal RoleVO property names, which is what
				// lets commons BeanUtils.populate copy each row map onto the VO by key.
				org.apache.commons.beanutils.BeanUtils.populate(vo,vos.get(i));
				vs.add(vo);
			}
			return vs;
		}catch (Exception e){
			e.printStackTrace();
			throw new Exception();
		}
	}

	/**
	 * 查询角色的所有岗位字典ID和岗位字典Name
	 * 
	 * @param vo
	 */
	private void getRolePositionDictionarys(RoleVO vo) {

		// Fills both an id list and a comma-joined name string on the VO, in the order the
		// position dictionary service returns them. Example: dictionaries named A and B give ids
		// [a, b] and names "A,B". Linked ids the service does not return are left out. With no
		// links the VO gets an empty list and an empty string, never null.
		List<String> posDicIds = roleAndPositionDictionaryDao.findPosDicIdsByRoleId(vo.getId());
		if (posDicIds != null && posDicIds.size() > 0) {
			List<PositionDictionaryVO> pdVOs = positionDictionaryService.findAllPositionDictionarysByPosDicIds(posDicIds);
			List<String> positionDictionaryIds = new ArrayList<String>();
			StringBuilder positionDictionaryNames = new StringBuilder();
			for (PositionDictionaryVO pdVO : pdVOs) {
				positionDictionaryIds.add(pdVO.getId());
				if (positionDictionaryNames.length() > 0)
					positionDictionaryNames.append(",");
				positionDictionaryNames.append(pdVO.getPositionName());
			}
			vo.setPositionDictionaryIds(positionDictionaryIds);
			vo.setPositionDictionaryNames(positionDictionaryNames.toString());
		} else {
			vo.setPositionDictionaryIds(new ArrayList<String>());
			vo.setPositionDictionaryNames("");
		}
	}

	/**
	 * 查询角色信息
	 * @param id
     * @return
     */
	@Override
	public RoleVO findOneRole(String id) {
		// Loads by primary key and adds the role's position dictionaries. Returns null when the id
		// is unknown.
		RoleVO vo = new RoleVO();
		RoleEntity entity = roleDao.findOne(id);
		if (entity == null) {
			return null;
		}
		BeanUtils.copyProperties(entity, vo);
		getRolePositionDictionarys(vo);
		return vo;
	}

	/**
	 * 保存里岗位维度的岗位字典
	 */
	@Override
	@Transactional
	public RoleAndPositionDictionaryVO save(RoleAndPositionDictionaryVO vo) {

		// Saves one role-to-position-dictionary link, copies the saved entity's fields back into
		// the same VO, and returns that VO.
		RoleAndPositionDictionaryEntity entity = new RoleAndPositionDictionaryEntity();
		BeanUtils.copyProperties(vo, entity);
		roleAndPositionDictionaryDao.save(entity);
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	/**
	 * 删除角色岗位维度的岗位字典
	 */
	@Override
	@Transactional
	public void deleteRoleAndPositionDictionarys(String roleId) {
		String tenantId = InvocationInfoProxy.getTenantid();
	    if (tenantId == null) {
	    	throw new RuntimeException("TenantId is null");
	    }
		
		// Removes each link of the role in the tenant one id at a time. A role with no links
		// leaves the table unchanged.
		List<RoleAndPositionDictionaryEntity> roleAndPositionDictionarys = roleAndPositionDictionaryDao
				.findByRoleId(roleId, tenantId);
		for (RoleAndPositionDictionaryEntity roleAndPositionDictionary : roleAndPositionDictionarys) {
			roleAndPositionDictionaryDao.delete(roleAndPositionDictionary.getId());
		}
	}

	/**
	 * 判断传入的岗位字典列表是否与角色的岗位字典列表不一致
	 */
	@Override
	public boolean isPositionDictionarysChanged(String roleId, List<String> ids) {
		// Compares as sets. The stored links become a set of dictionary ids, and the result is
		// true when the sizes differ or any given id is missing from the set. Examples: stored
		// {a,b} with [b,a] gives false. Stored {a} with [a,a] gives true, because the list size 2
		// differs from the set size 1. A null list counts as unchanged only when the role has no
		// stored links.
		Set<String> curPDicIds = new HashSet<String>();
		List<RoleAndPositionDictionaryEntity> roleAndPositionDictionarys = roleAndPositionDictionaryDao
				.findByRoleId(roleId, InvocationInfoProxy.getTenantid());
		for (RoleAndPositionDictionaryEntity entity : roleAndPositionDictionarys) {
			curPDicIds.add(entity.getPositionDictionaryId());
		}

		if (ids != null) {
			if (ids.size() != curPDicIds.size())
				return true;
			for (String id : ids) {
				if (!curPDicIds.contains(id))
					return true;
			}
		} else {
			if (curPDicIds.size() > 0)
				return true;
		}
		return false;
	}

	/**
	 * 修改角色信息
	 */
	@Override
	@Transactional
	public void syncRoleUpdate(RoleVO roleVO) {
		// Builds the string map that RoleCenter.updateRole takes. createDate is formatted as
		// yyyy-MM-dd HH:mm:ss only when a creation time exists. isactive is "1" for dr 0 and "0"
		// for any other dr. ts is the current epoch milliseconds as text. SimpleDateFormat is not
		// thread-safe, so it is created per call.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Map<String, String> map = new HashMap<String, String>();
		map.put("roleId", roleVO.getId());
		if (roleVO.getCreationTimestamp()!=null){
			map.put("createDate", sdf.format(roleVO.getCreationTimestamp()));
		}
		
		if (roleVO.getDr() == 0) {
			map.put("isactive", "1");
		} else {
			map.put("isactive", "0");
		}
		map.put("roleCode", roleVO.getRoleCode());
		map.put("roleName", roleVO.getRoleName());
		map.put("tenantId", tenantId);
		map.put("systemCode", systemCode);
		String currentdate = System.currentTimeMillis() + "";
		map.put("ts", currentdate);
		RoleCenter.updateRole(map);
	}

	/**
	 * 删除角色
	 */
	@Override
	@Transactional
	public void syncRoleDel(String rootId) {
		// Only the id is passed to RoleCenter; no local rows are touched here.
		RoleCenter.deleRole(rootId);
	}

	/**
	 * 增加角色
	 */
	@Override
	@Transactional
	public void syncRoleAdd(RoleVO roleVO) {

		// Builds the same map as syncRoleUpdate, key for key, and hands it to RoleCenter.addRole
		// instead.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Map<String, String> map = new HashMap<String, String>();
		map.put("roleId", roleVO.getId());
		if (roleVO.getCreationTimestamp()!=null){
			map.put("createDate", sdf.format(roleVO.getCreationTimestamp()));
		}
		

		if (roleVO.getDr() == 0) {
			map.put("isactive", "1");
		} else {
			map.put("isactive", "0");
		}
		map.put("roleCode", roleVO.getRoleCode());
		map.put("roleName", roleVO.getRoleName());
		map.put("tenantId", tenantId);
		map.put("systemCode", systemCode);
		String currentdate = System.currentTimeMillis() + "";
		map.put("ts", currentdate);
		RoleCenter.addRole(map);

	}

	/**
	 * 删除角色下多有的用户
	 * 
	 * @param roleId
	 */
	@Override
	@Transactional
	public void deleteRoleAndUser(String roleId) {
		// Removes every user link of this one role. The role row itself stays.
		userRelationRoleDao.deleteRecordsByRoleIds(roleId);
	}

	/**
	 * 根据角色编码查询角色信息
	 * 
	 * @param roleCode
	 * @return
	 */
	@Override
	public RoleVO findOneRoleByCode(String roleCode, Integer category) {
		// When several roles in the tenant share the code, the first one the DAO returns is used.
		String tenantId = InvocationInfoProxy.getTenantid();
	    if (tenantId == null) {
	    	throw new RuntimeException("TenantId is null");
	    }
		List<RoleEntity> existEntities = roleDao.findRolesByCode(roleCode, tenantId);
		if (existEntities == null || existEntities.size() == 0) {
			return null;
		}
		RoleVO vo = new RoleVO();
		BeanUtils.copyProperties(existEntities.get(0), vo);
		return vo;
	}

	@Override
	public RoleVO findOneRoleByCode(String roleCode, Integer category, String tenantid) {
		// Same lookup with a caller-supplied tenant instead of the context tenant. This overload
		// does not reject a null tenant.
		List<RoleEntity> existEntities = roleDao.findRolesByCode(roleCode, tenantid);
		if (existEntities == null || existEntities.size() == 0) {
			return null;
		}
		RoleVO vo = new RoleVO();
		BeanUtils.copyProperties(existEntities.get(0), vo);
		return vo;
	}

	/**
	 * 查询工作台
	 *
	 * @param id
	 * @return
	 */
	@Override
	public RoleVO findOneWorkbenchRole(String id) {
		// Plain load by id, without the position-dictionary fill that findOneRole does.
		RoleVO vo = new RoleVO();
		RoleEntity entity = roleDao.findOne(id);
		if (entity == null) {
			return null;
		}
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	/**
	 * 根据用户Id和业务单元Id查询角色
	 * 
	 * @param userId
	 * @param companyId
	 * @return
	 */
	public List<RoleVO> findRolesByUserAndCompanyId(String userId, String companyId) {
		// resultMap keys the role ids already collected, so a role reached by an earlier route is
		// not added again. Result order: roles granted to the user in the company, then the
		// company's position roles ordered by dictionary order_num, then roles for which the user
		// is listed as company manager.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		List<RoleVO> roleVoList = new ArrayList<RoleVO>();
		List<RoleEntity> entityList = roleDao.findAuthByCompanyUserId(companyId, userId);
		if (entityList != null && entityList.size() > 0) {
			for (RoleEntity entity : entityList) {
				RoleVO roleVo = new RoleVO();
				BeanUtils.copyProperties(entity, roleVo);
				roleVoList.add(roleVo);
				resultMap.put(roleVo.getId(), roleVo);
			}
		}

		// queryPositionDictionaryIds returns the user's position dictionary ids as one string,
		// which is placed into the IN list unchanged. An empty string skips this route.
		String positionIds = staffService.queryPositionDictionaryIds(userId);
		if (StringUtils.isNotEmpty(positionIds)) {
			String sql = "select o.* from sm_role o inner join sm_role_pos_dic a on o.id = a.role_id and a.dr=0 left join sm_role_dictionary b on o.dictionary_id = b.id and b.dr=0 where o.dr=0 and o.company_id = ? and a.position_dictionary_id in ("
					+ positionIds + ") order by b.order_num ";
			List<RoleEntity> roleEntityList = this.jdbcTemplate.query(sql,
					BeanPropertyRowMapper.newInstance(RoleEntity.class), companyId);
			if (roleEntityList != null && roleEntityList.size() > 0) {
				for (RoleEntity entity : roleEntityList) {
					if (resultMap.get(entity.getId()) == null) {
						RoleVO roleVo = new RoleVO();
						BeanUtils.copyProperties(entity, roleVo);
						roleVoList.add(roleVo);
						resultMap.put(roleVo.getId(), roleVo);
					}
				}
			}
		}
	
		// 查询业务单元管理员的角色
		String mrgSql = "select o.* from sm_role o inner join pub_tenant_user_mgr a on o.id = a.role_id left join sm_role_dictionary b on o.dictionary_id=b.id and b.dr=0 where o.company_id = ? and a.user_id = ? and o.dr=0 order by b.order_num ";
		List<RoleEntity> mgrRoleList = this.jdbcTemplate.query(mrgSql,
				BeanPropertyRowMapper.newInstance(RoleEntity.class), companyId, userId);
		if (mgrRoleList != null && mgrRoleList.size() > 0) {
			for (RoleEntity entity : mgrRoleList) {
				if (resultMap.get(entity.getId()) == null) {
					RoleVO roleVo = new RoleVO();
					BeanUtils.copyProperties(entity, roleVo);
					roleVoList.add(roleVo);
				}
			}
		}
		return roleVoList;
	}

	/**
	 * Two routes, and each role is tagged with its source: "1" for roles linked to the user
	 * directly, "2" for roles reached through the position dictionaries of the user's posts. The
	 * post route runs only when the user has a staff record with a company. Unlike
	 * findRolesByUserAndCompanyId it is not limited to one company. A role found both ways keeps
	 * tag "1".
	 */
	public List<RoleVO> findRolesByUserId(String userId) {
		List<RoleVO> roleVoList = new ArrayList<RoleVO>();
		StaffVO staffVO = staffService.getStaffByUserId(userId);
		Map<String, RoleVO> resultMap = new HashMap<String, RoleVO>();
		List<RoleEntity> entityList = roleDao.findAuthByUserId(userId);//角色用户关系(用户直接分配的)
		//用户拥有的角色--作为角色与用户的关系维度
		if (entityList != null && entityList.size() > 0) {
			for (RoleEntity entity : entityList) {
				RoleVO roleVo = new RoleVO();
				BeanUtils.copyProperties(entity, roleVo);
				roleVo.setSourceAuthType("1"); // 用户直接授权
				roleVoList.add(roleVo);
				resultMap.put(roleVo.getId(), roleVo);
			}
		}
		//若用户存在职员身份，则查询出职员的岗位角色
		if(staffVO!=null && StringUtils.isNotEmpty(staffVO.getCompanyId())){
			String positionDicIds = staffService.queryPositionDictionaryIds(userId);
			if (StringUtils.isNotEmpty(positionDicIds)) {
				String sql = "select distinct o.* from sm_role o inner join sm_role_pos_dic a on o.id = a.role_id and a.dr=0  left join sm_role_dictionary b on o.dictionary_id = b.id and b.dr=0 where o.dr=0  and a.position_dictionary_id in ("
						+ positionDicIds + ") ";
				List<RoleEntity> roleEntityList = this.jdbcTemplate.query(sql,
						BeanPropertyRowMapper.newInstance(RoleEntity.class));
				if (roleEntityList != null && roleEntityList.size() > 0) {
					for (RoleEntity entity : roleEntityList) {
						RoleVO existRole = resultMap.get(entity.getId());
						if (existRole == null) {
								RoleVO roleVo = new RoleVO();
								BeanUtils.copyProperties(entity, roleVo);
							 	roleVo.setSourceAuthType("2"); //岗位角色
								roleVoList.add(roleVo);
								resultMap.put(roleVo.getId(), roleVo);	
						}
					}

				}
			}
		}
		
		return roleVoList;
	}

	/**
	 * 根据角色的类型和编码查询角色
	 *
	 * @param param
	 * @param category
	 * @param pageRequest
	 * @return
	 */
	@Override
	public Page<RoleVO> findPageRoleByCategory(String param, Integer category, PageRequest pageRequest,
			List<String> ids) {
		// Maps a specification page to VOs. The returned page keeps the repository's total.
		List<RoleVO> list = new ArrayList<RoleVO>();
		Specification<RoleEntity> spec = new RoleSpecification(param, category, ids);
		Page<RoleEntity> page = roleDao.findAll(spec, pageRequest);
		for (RoleEntity po : page) {
			RoleVO vo = new RoleVO();
			BeanUtils.copyProperties(po, vo);
			list.add(vo);
		}
		return new PageImpl(list, pageRequest, page.getTotalElements());
	}

	/**
	 * 根据业务单元id和角色编码查询角色
	 *
	 * @param companyId
	 * @param roleCode
	 * @return
	 */
	public RoleVO findRoleByCompanyIdAndCode(String companyId, String roleCode) {
		// Returns the first role with the code in the company and context tenant, or null. getRole
		// relies on this null to decide whether to create a role.
		String tenantId = InvocationInfoProxy.getTenantid();
	    if (tenantId == null) {
	    	throw new RuntimeException("TenantId is null");
	    }
		List<RoleEntity> existEntities = roleDao.findRoleByCompanyIdAndCode(companyId, roleCode, tenantId);
		if (existEntities == null || existEntities.size() == 0) {
			return null;
		}
		RoleVO vo = new RoleVO();
		BeanUtils.copyProperties(existEntities.get(0), vo);
		return vo;
	}

	/**
	 * 根据角色属性和编码查询角色
	 *
	 * @param roleProperty
	 * @param roleCode
	 * @return
	 */
	public RoleVO findRoleByPropertyAndCode(String roleProperty, String roleCode) {
		String tenantId = InvocationInfoProxy.getTenantid();
	    if (tenantId == null) {
	    	throw new RuntimeException("TenantId is null");
	    }
		List<RoleEntity> existEntities = roleDao.findRoleByPropertyAndCode(roleProperty, roleCode, tenantId);
		if (existEntities == null || existEntities.size() == 0) {
			return null;
		}
		RoleVO vo = new RoleVO();
		BeanUtils.copyProperties(existEntities.get(0), vo);
		return vo;
	}

	/**
	 * Returns ids of users linked directly to roles of the given dictionaries. A DAO failure is
	 * printed and yields null.
	 */
	public List<String> findUserIdsByCompanyIdAndRoleDictId(List<String> roleDictId) {
		try {
			return userRelationRoleDao.findUserIdsByCompanyIdAndRoleDictId(roleDictId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<AuthUserVO> findUserByCompanyIdAndRoleDictId(List<String> companyIds, List<String> roleDictId) {
		// Candidate users come from two routes: direct links to roles of the dictionaries, and
		// staff of the given companies who hold a position dictionary linked to those role
		// dictionaries. The combined list is then kept only for users that findByCompanyId returns
		// for the companies, and each remaining user is copied into an AuthUserVO.
		List<String> posiDictIds = this.findPosiIdsByCompanyIdAndRoleDictId(roleDictId);
		List<String> userIds = this.findUserIdsByCompanyIdAndRoleDictId(roleDictId);

		if (posiDictIds != null && posiDictIds.size() > 0) {
			List<String> uids = staffService.getUserIdsByPositionDictIds(
					companyIds.toArray(new String[companyIds.size()]), 
					posiDictIds.toArray(new String[posiDictIds.size()]));

			if (uids != null && uids.size() > 0) {
				userIds.addAll(uids);
			}
		}

		List<String> comUserIds = userStaffService.findByCompanyId(companyIds);

		List<UserBaseVO> vos = this.userStaffService.findUsersByIds(InvocationInfoProxy.getTenantid(), userIds);
		List<AuthUserVO> uservos = new ArrayList<AuthUserVO>();
		for (UserBaseVO v : vos) {
			if(comUserIds.contains(v.getUserId())){
				AuthUserVO vo = new AuthUserVO();
				BeanUtils.copyProperties(v, vo);
				uservos.add(vo);
			}
		}
		return uservos;
	}

	/**
	 * 根据角色字典Id查询角色
	 *
	 * @param companyIds
	 * @param roleDicIds
	 * @return
	 */
	public List<RoleVO> findByRoleDicIds(Collection<String> companyIds, Collection<String> roleDicIds) {
		// Maps the roles of the given dictionaries to VOs, in DAO order.
		List<RoleEntity> roleEntities = roleDao.findRoleByCompanyIdsAndRoleDicIds(roleDicIds);
		List<RoleVO> roleVOS = new ArrayList<RoleVO>();
		for (int i = 0; i < roleEntities.size(); i++) {
			RoleEntity roleEntity = roleEntities.get(i);
			RoleVO roleVO = new RoleVO();
			BeanUtils.copyProperties(roleEntity, roleVO);
			roleVOS.add(roleVO);
		}
		return roleVOS;
	}

	/**
	 * Returns position dictionary ids linked to the role dictionaries. On failure the error is
	 * printed and null is returned.
	 */
	public List<String> findPosiIdsByCompanyIdAndRoleDictId(List<String> roleDictIdList) {
		try {
			return dictDao.findPosiDictIdsByRoleDictIdAndCompanyId(roleDictIdList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据业务单元id、角色属性和编码查询角色
	 *
	 * @param companyId
	 * @param roleProperty
	 * @param roleCode
	 * @return
	 */
	public RoleVO findRoleByCompanyIdAndPropertyAndCode(String companyId, String roleProperty, String roleCode) {
		// Returns the first role matching company, property and code in the context tenant, or
		// null.
		String tenantId = InvocationInfoProxy.getTenantid();
	    if (tenantId == null) {
	    	throw new RuntimeException("TenantId is null");
	    }
		List<RoleEntity> existEntities = roleDao.findRoleByCompanyIdAndPropertyAndCode(companyId, roleProperty,
				roleCode,tenantId);
		if (existEntities == null || existEntities.size() == 0) {
			return null;
		}
		RoleVO vo = new RoleVO();
		BeanUtils.copyProperties(existEntities.get(0), vo);
		return vo;
	}

	/**
	 * Finds or creates a role by company and role code. A new role gets the given dictionary,
	 * code, name, type, category, supplier and property, uses its name as the instruction, gets dr
	 * 0 and both timestamps set to now, and is passed to save. Because save's create path reuses
	 * the ids of any roles the tenant already has for dictId, existing roles of that dictionary
	 * are rewritten rather than a new row being added.
	 */
	private RoleVO getRole(String companyId, String dictId, String roleCode, String roleName, String roleType,
			int roleCategory, String supplier, String prop) throws Exception {
		RoleVO role = findRoleByCompanyIdAndCode(companyId, roleCode);
		if (role == null) {
			role = new RoleVO();
			// 不存在则创建角色
			role.setDictionaryId(dictId);
			role.setRoleCode(roleCode);
			role.setRoleName(roleName);
			role.setRoleType(roleType);
			role.setCategory(roleCategory);
			role.setSupplier(supplier);
			role.setRoleProperty(prop);
			role.setInstruction(roleName);
			role.setDr(0);
			role.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
			role.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
			role = save(role);
		}
		return role;
	}

	/**
	 * 创建供应商管理员角色
	 */
	@Override
	@Transactional(propagation = Propagation.NESTED, rollbackFor = Exception.class)
	public RoleVO createSupplierManagerRole(String companyId) {
		// Fixed values: category SupplierAdmin, dictionary and role code EntAdminRole, role type
		// company, role category 2, supplier equipment_suppliers, and property outer for both
		// dictionary and role. The category and dictionary come from getRoleDictCategory and
		// getRoleDict with these values, and getRole then finds or creates the company's role.
		String roleDictCategoryCode = "SupplierAdmin";
		String roleDictCategoryName = "供应商管理员";
		String roleDictCode = "EntAdminRole";
		String roleDictName = "供应商管理员角色";
		String roleDictProp = "outer";
		String roleCode = "EntAdminRole";
		String roleName = "供应商管理员角色";
		String roleType = "company";
		int roleCategory = 2;
		String supplier = "equipment_suppliers";
		String roleProp = "outer";

		RoleDictCategoryTreeBO roleDictCategory = roleDictCategoryService.getRoleDictCategory(roleDictCategoryCode,
				roleDictCategoryName);

		RoleDictBO roleDict = dictService.getRoleDict(roleDictCategory.getId(),
				roleDictCode, roleDictName, supplier, roleDictProp);
		
		
		// Runs in a nested transaction that rolls back for any Exception. Failures inside getRole
		// are caught here, printed, and turned into a null result. Failures in the two lookups
		// above are not caught and propagate.
		try {
			RoleVO role = getRole(companyId, roleDict.getId(), roleCode, roleName, roleType, roleCategory, supplier,
					roleProp);
			return role;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<String> getAllByRoleDictId(String roleDicCategory) {
		// Returns ids of live role dictionaries in the category with the given id and in its
		// descendants by innercode prefix. This is the same query as in findPageableRoleList; a
		// null id gives an empty list.
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ")
				.append(" \trd.id ")
				.append(" FROM ")
				.append(" \tsm_role_dictionary rd, ")
				.append(" \t( ")
				.append(" \t\tSELECT ")
				.append(" \t\t\tid ")
				.append(" \t\tFROM ")
				.append(" \t\t\tsm_role_dictionary_category t ")
				.append(" \t\tWHERE ")
				.append(" \t\t\tt.innercode LIKE ( ")
				.append(" \t\t\t\tSELECT ")
				.append(" \t\t\t\t\tCONCAT(innercode, '%') ")
				.append(" \t\t\t\tFROM ")
				.append(" \t\t\t\t\tsm_role_dictionary_category t ")
				.append(" \t\t\t\tWHERE ")
				.append(" \t\t\t\t\tt.id = ? ")
				.append(" \t\t\t) ")
				.append(" \t) t ")
				.append(" WHERE ")
				.append(" \tt.id = rd.category_id ")
				.append(" AND rd.dr = 0 ");
		return jdbcTemplate.queryForList(sql.toString(), String.class, roleDicCategory);
	}

	/**
	 * 创建设备供应商角色
	 */
	public RoleVO createSupplierRole(String companyId) {
		// Same find-or-create flow as createSupplierManagerRole, with category EntSupplier, code
		// SupplierRole and role category 1. It has no transactional annotation of its own, and any
		// failure inside getRole yields null.
		String supplier = "equipment_suppliers";
		String roleDictCategoryCode = "EntSupplier";
		String roleDictCategoryName = "设备供应商";
		String roleDictCode = "SupplierRole";
		String roleDictName = "设备供方协同角色";
		String roleDictProp = "outer";
		String roleCode = "SupplierRole";
		String roleName = "设备供方协同角色";
		String roleType = "company";
		int roleCategory = 1;
		String roleProp = "outer";

		RoleDictCategoryTreeBO roleDictCategory = roleDictCategoryService.getRoleDictCategory(roleDictCategoryCode,
				roleDictCategoryName);

		RoleDictBO roleDict = dictService.getRoleDict(roleDictCategory.getId(),
				roleDictCode, roleDictName, supplier, roleDictProp);
		try {
			RoleVO role = getRole(companyId, roleDict.getId(), roleCode, roleName, roleType, roleCategory, supplier,
					roleProp);
			return role;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改布局页面时查询所有角色
	 * 
	 * @param param 角色编码或名称
	 * @param ids 角色Id
	 * @return
	 */
	public List<RoleVO> findRolesByLayout(String param, List<String> ids) {
		// Restricts the result to the given role ids, optionally filtered by a substring of code
		// or name. NamedParameterJdbcTemplate expands the ids list into the IN clause. Each row is
		// populated through aliased columns and given the company's short name. A row whose
		// populate or company lookup throws is printed and left out of the result.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ids", ids);
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT s.id,s.role_code roleCode,s.role_name roleName,company_id companyId,supplier");
		sql.append(" FROM sm_role s   WHERE");
		sql.append(" s.id IN (:ids) AND s.dr = 0 ");
		if (StringUtils.isNotBlank(param)) {
			map.put("param", param);
			sql.append(" AND (role_code LIKE concat('%',:param, '%')  OR role_name LIKE concat('%',:param, '%'))");
		}
		List<Map<String, Object>> mps = new NamedParameterJdbcTemplate(jdbcTemplate).queryForList(sql.toString(), map);
		List<RoleVO> vos = new ArrayList<RoleVO>();
		for (int i = 0; i < mps.size(); i++) {
			RoleVO v = new RoleVO();
			try {
				org.apache.commons.beanutils.BeanUtils.populate(v, mps.get(i));
				CompanyVO cv = companyService.getCompany(v.getCompanyId());
				if (cv != null) {
					v.setCompanyName(cv.getCompanyShName());
				}

				vos.add(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return vos;
	}

	/**
	 * 查询参数结构
	 * 
	 * @param param
	 * @param page
	 * @return
	 */
	private Map<String, Object> setParam(Params param,PageRequest page){
		// Builds the named-parameter values for joinSql. Every filter key is present even when
		// null, and joinSql decides which ones its SQL references. offset and pageSize are added
		// only when a page is given, matching joinSql, which adds LIMIT only then. Example: page 3
		// with size 20 gives offset 60.
		Map<String,Object> obj=new HashMap<String, Object>();
		obj.put("param", param.getParam());
		obj.put("category", param.getCategory());
		obj.put("companyId", param.getCompanyId());
		obj.put("companyIds", param.getCompanyIds());
		obj.put("property", param.getProperty());
		obj.put("dictCategory", param.getRoleCategoryId());
		obj.put("roleCategoryIds",param.getRoleCategoryIds());
		obj.put("tenantId", InvocationInfoProxy.getTenantid());
		if(page!=null){
			obj.put("offset", page.getOffset());
			obj.put("pageSize", page.getPageSize());
		}
		return obj;
	}

	/**
	 * 分页参数部分
	 * @return
	 */
	String joinSql(Params param,PageRequest page) {
	    // Builds the role query shared by count and findRolesByParams, limited to live roles of
	    // the context tenant; a blank tenant throws. Conditions are added only for non-blank
	    // filters, and every name used here must match a key set by setParam.
	    String tenantId = InvocationInfoProxy.getTenantid();
	    if (StringUtils.isBlank(tenantId)){
			throw new RuntimeException("查询角色失败，tenantId为空！");
		}
		StringBuilder sql = new StringBuilder();
		sql.append("select id,role_name roleName,role_code roleCode,supplier");
		sql.append(",company_id companyId");
		sql.append(" from sm_role where dr=0 ").append(" and tenant_id = :tenantId");
		
		if (StringUtils.isNotBlank(param.getParam())) {
			sql.append(" and (role_name LIKE concat('%',:param, '%') or role_code LIKE concat('%',:param, '%'))");
		}
		if (StringUtils.isNotBlank(param.getCategory())) {
			sql.append(" and role_category=:category");
		}
		if (StringUtils.isNotBlank(param.getCompanyId())) {
			sql.append(" and company_id=:companyId");
		}
		if (CollectionUtils.isNotEmpty(param.getCompanyIds())) {
			sql.append(" and company_id in(:companyIds)");
		}
		if (StringUtils.isNotBlank(param.getProperty())) {
			sql.append(" and role_property=:property");
		}
		// A single category id takes precedence over the id list. With RoleCategoryId set, only
		// roles whose dictionary lies directly in that category are kept, without descendants, and
		// RoleCategoryIds is ignored. The list itself is compared with dictionary_id.
		if (StringUtils.isNotBlank(param.getRoleCategoryId())) {
			sql.append(" and dictionary_id in(select id from sm_role_dictionary where category_id=:dictCategory)");
		}else if(CollectionUtils.isNotEmpty(param.getRoleCategoryIds())){
			sql.append(" and dictionary_id in(:roleCategoryIds)");
		}
		if(param.getOnLayoutRole()){
			sql.append(" and is_usedfor_layout = '1' ");
		}
		// Ordering and LIMIT are appended only for a page, so count wraps the unpaged form of the
		// query.
		if (page!=null) {
			sql.append(" ORDER BY lastmodifiedtime DESC limit :offset,:pageSize");
		}
		return sql.toString();
	}

	/**
	 * 查询总记录数
	 * @param param
	 * @return
	 */
	Long count(Params param){
		// Counts by wrapping the unpaged joinSql query as a derived table, so the count uses the
		// same filters as the page query.
		StringBuilder sb=new StringBuilder();
		sb.append("select count(*) from  ( ");
		sb.append(joinSql(param,null));
		sb.append(") r");
		return (Long)new NamedParameterJdbcTemplate(jdbcTemplate).queryForObject(sb.toString(),setParam(param,null),Long.class);
	}

	@Override
	public Page<RoleVO> findRolesByParams(Params param, PageRequest pr) {
		// Each row on the page costs one getCompany call for its short name. The total comes from
		// the separate count, so rows and total come from two queries.
		List<RoleVO> vos=new ArrayList<RoleVO>();
		Long count=count(param);
		// The page query runs only when the count is positive. A failing query or row is passed on
		// to the caller.
		if(count>0){
			try{
				List<Map<String,Object>> bos=new NamedParameterJdbcTemplate(jdbcTemplate).queryForList(joinSql(param,pr),setParam(param,pr));
				for (int i = 0; i < bos.size(); i++) {
					RoleVO vo=new RoleVO();
					org.apache.commons.beanutils.BeanUtils.populate(vo,bos.get(i));
					CompanyVO cv = companyService.getCompany(vo.getCompanyId());
					if (cv != null) vo.setCompanyName(cv.getCompanyShName());
					vos.add(vo);
				}
			}catch (Exception e){
				throw new RuntimeException(e);
			}

		}
		return new PageImpl(vos,pr,count);
	}
	
	/**
	 * 根据角色字典分类Id查询该分类下的所有角色
	 */
	public Page<RoleVO> findPageableRoleListNew(String param, List<String> companyIds, Integer category, String property,
			PageRequest pageRequest, List<String> ids, String roleDicCategory, String orgType) {
		// The dictionary filter is chosen in three ways. A category id gives the dictionaries of
		// that category and its descendants. Otherwise the user's org functions give their
		// dictionaries, and an empty page is returned when functions exist but map to no
		// dictionary. With no functions, roleDicIds stays null and is passed to the specification
		// as null.
		String tenantId = InvocationInfoProxy.getTenantid();
	    if (tenantId == null) {
	    	throw new RuntimeException("TenantId is null");
	    }
		List<RoleVO> list = new ArrayList<RoleVO>();
		List<String> roleDicIds = null;
		if (StringUtils.isNotBlank(roleDicCategory)) {  //roleDicCategory 等于传进来的分类ID
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT ")
			    .append(" \trd.id ")
			    .append(" FROM ")
			    .append(" \tsm_role_dictionary rd, ")
			    .append(" \t( ")
			    .append(" \t\tSELECT ")
			    .append(" \t\t\tid ")
			    .append(" \t\tFROM ")
			    .append(" \t\t\tsm_role_dictionary_category t ")
			    .append(" \t\tWHERE ")
			    .append(" \t\t\tt.innercode LIKE ( ")
			    .append(" \t\t\t\tSELECT ")
			    .append(" \t\t\t\t\tCONCAT(innercode, '%') ")
			    .append(" \t\t\t\tFROM ")
			    .append(" \t\t\t\t\tsm_role_dictionary_category t ")
			    .append(" \t\t\t\tWHERE ")
			    .append(" \t\t\t\t\tt.id = ? ")
			    .append(" \t\t\t) ")
			    .append(" \t) t ")
			    .append(" WHERE ")
			    .append(" \tt.id = rd.category_id ")
			    .append(" AND rd.dr = 0 ");
			roleDicIds = jdbcTemplate.queryForList(sql.toString(), String.class, roleDicCategory);
			
		} else {
			List<String> orgFunIds= roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(InvocationInfoProxy.getUserid());
			if (CollectionUtils.isNotEmpty(orgFunIds)) {
				//查询出对应的角色字典
				roleDicIds = roleDictCategoryService.getAllRoleDictIdsByOrgFunIds(orgFunIds);
				if (roleDicIds == null || roleDicIds.size() == 0) {
					return new PageImpl(list, pageRequest, 0);
				}
			}
		}
		Specification<RoleEntity> spec = new RoleSpecification(param, category, companyIds, property, ids, roleDicIds);
		
		// Company paths are cached by company id for this call only, so roles that share a company
		// cost one parent lookup.
		Map<String, String> cache = new HashMap<String, String>();//缓存
		Page<RoleEntity> page = roleDao.findAll(spec, pageRequest);
		for (RoleEntity entity : page) {
			RoleVO roleVO = new RoleVO();
			BeanUtils.copyProperties(entity, roleVO);
			if(StringUtils.isNotBlank(entity.getDictionaryId())){//是否为空
				RoleDictBO bo  = dictService.getOneRoleDict(entity.getDictionaryId());
				roleVO.setDictionaryCode(bo.getRoleDictCode());
				roleVO.setDictionaryName(bo.getRoleDictName());
			}

			String fullCompany = cache.get(roleVO.getCompanyId());
			if (null != fullCompany) {
				roleVO.setCompanyName(fullCompany);
			} else {
				List<CompanyVO> companyVOs = null;
				List<PartyOrgTreeVO> partyOrgs = null;
				// An orgType equal to ORGFUN_CODE_XINGZHENG builds the path from the company
				// parent list. Any other value, null included, builds it from the party-org parent
				// tree.
				if (ORGFUN_CODE_XINGZHENG.equals(orgType)) {	
					companyVOs = companyService.queryAllParents(roleVO.getCompanyId());
				} else {
					partyOrgs = partyOrgService.getParentById(roleVO.getCompanyId());
				}
				String companyStr = "";
				// Each company contributes its short name, or its full name when the short name is
				// empty, followed by "->", in list order. Example: Alpha with no short name and
				// Beta with short name B give "Alpha->B->".
				if (ORGFUN_CODE_XINGZHENG.equals(orgType)) {	
					CompanyVO companyVO = null;
					int size = companyVOs.size();
					for (int i = 0; i < size; i++) {
						companyVO = companyVOs.get(i);
						companyStr += (StringUtils.isEmpty(companyVO.getCompanyShName()) ? companyVO.getCompanyName() 
								: companyVO.getCompanyShName()) + "->";
					}
				} else {
					companyStr = getPartyOrgNamePath(partyOrgs);
				}
				// A non-empty path ends with "->", so the last two characters are cut; an empty
				// path is left as it is. Example: "Alpha->B->" becomes "Alpha->B".
				if (companyStr.indexOf(">") > -1) {
					companyStr = companyStr.substring(0, companyStr.length() - 2);
				}
				cache.put(roleVO.getCompanyId(), companyStr);
				roleVO.setCompanyName(companyStr);
			}
			list.add(roleVO);
		}
		
		return new PageImpl(list, pageRequest, page.getTotalElements());
	}
	
	/**
	 * Builds the name path by inserting at the front. For each node, "->" and then its name go to
	 * the front, and then its children's path, built the same way, goes in front of that.
	 * Descendants therefore come before ancestors and later siblings before earlier ones. Example:
	 * [R] with child C gives "C->R->"; siblings [A, B] give "B->A->". Every element must be a
	 * PartyOrgTreeVO, or the cast fails.
	 */
	private String getPartyOrgNamePath(List<? extends SuperTreeVO> partyOrgs) {
		StringBuilder resp = new StringBuilder();
		PartyOrgTreeVO org = null;
		for (SuperTreeVO s : partyOrgs) {
			org = (PartyOrgTreeVO) s;
			resp.insert(0, "->");
			resp.insert(0, org.getName());
			if (CollectionUtils.isNotEmpty(org.getChildren())) {
				resp.insert(0, getPartyOrgNamePath(org.getChildren()));
			}
		}
		return resp.toString();
	}

	/**
	 * Pages the tenant's category-2 roles of one company and property, using hand-built SQL with
	 * positional parameters. pageNumber is zero-based and startIndex = pageNumber × pageSize, so
	 * page 2 with size 10 starts at row 20. getRoleLevelPageListCount applies the same filters and
	 * has to change along with this method.
	 */
	public List<RoleVO> getRoleLevelPageList(int pageNumber, int pageSize, String param, 
			String companyId, String roleCategory, String property, boolean isContextCompanyId, String orgType, String userType) {

		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		int startIndex = pageNumber * pageSize;
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		List<String> orgFunsIds = roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(InvocationInfoProxy.getUserid());
		sql.append(" SELECT o.id, o.role_code, o.role_name, o.company_id, o.supplier, o.creationtime, o.lastmodifiedtime,o.role_category ")
			.append(" FROM sm_role o ");
		if (CollectionUtils.isNotEmpty(orgFunsIds)) {
		}
		sql.append(" WHERE o.dr = 0 AND o.role_category = 2 ")
			.append(" AND o.tenant_id = ? ")
			.append(" AND o.role_property = ? ");
		
		params.add(tenantId);
		params.add(property);

		sql.append(" and o.company_id = ? ");
		params.add(companyId);

		// A role category id selects the dictionaries in that category and in every live category
		// whose innercode starts with its innercode.
		if (StringUtils.isNotBlank(roleCategory)) {
			sql.append(" AND o.dictionary_id IN ( ")
				.append(" SELECT srd.id FROM sm_role_dictionary srd WHERE srd.dr=0 and srd.category_id in ( ")
				.append(" SELECT sr.id ")
				.append(" FROM sm_role_dictionary_category sr, ")
				.append(" (select cat.innercode FROM sm_role_dictionary_category cat WHERE cat.id = ? ) t ")
				.append(" WHERE sr.dr=0 AND sr.innercode LIKE CONCAT(t.innercode,'%') ")
			.append(" ) ")
			.append(" ) ");
	
			params.add(roleCategory);
			
		} else if (StringUtils.isNotBlank(userType) && !"1".equals(userType)) {
			// With no category, a user whose type is non-blank and not "1" is limited to roles of
			// the dictionaries behind the user's org functions. When no function or no dictionary
			// is found, no condition is added. The map-based variant differs here: it returns an
			// empty list when functions map to no dictionary.
			List<String> orgFunIds= roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(InvocationInfoProxy.getUserid());
			if (CollectionUtils.isNotEmpty(orgFunIds)) {
				//查询出对应的角色字典
				List<String> roleDictIds = roleDictCategoryService.getAllRoleDictIdsByOrgFunIds(orgFunIds);
				if (CollectionUtils.isNotEmpty(roleDictIds)) {
					sql.append(" AND o.dictionary_id IN ( ");
					// Appends one " ?," per id, then cuts the trailing comma before " )". Example:
					// two ids give "IN (  ?, ? )". Each id is added to params as its placeholder
					// is written, which positional binding needs.
					for (String roleDictId : roleDictIds) {
						sql.append(" ?,");
						params.add(roleDictId);
					}
					sql  = new StringBuilder(sql.substring(0, sql.length() - 1));
					sql.append(" )");
				}
			}
		}

		if (StringUtils.isNotBlank(param)) {
			sql.append(" AND (o.role_code LIKE CONCAT('%', ?, '%') OR o.role_name LIKE CONCAT('%', ?, '%')) ");
			params.add(param);
			params.add(param);
		}

		// The bind list now holds, in order: tenant, property, company, the category or dictionary
		// ids, the search text twice, start row and page size.
		sql.append(" ORDER BY o.company_id DESC, o.lastmodifiedtime DESC, o.creationtime  DESC limit ?, ? ");
		params.add(startIndex);
		params.add(pageSize);

		// The mapper reads only id, code, name, company, supplier and category; all other VO
		// fields stay unset.
		List<RoleVO> roleVOS = jdbcTemplate.query(sql.toString(), new RowMapper<RoleVO>() {

			@Override
			public RoleVO mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoleVO vo = new RoleVO();
				vo.setId(rs.getString("id"));
				vo.setRoleCode(rs.getString("role_code"));
				vo.setRoleName(rs.getString("role_name"));
				vo.setCompanyId(rs.getString("company_id"));
				vo.setSupplier(rs.getString("supplier"));
				vo.setCategory(rs.getInt("role_category"));
				return vo;
			}

		}
		, params.toArray());
		Map<String, String> cache = new HashMap<String, String>();//缓存
		// Company paths are filled only for property "inner" and a non-blank company. They use the
		// same per-call cache and path rules as findPageableRoleListNew.
		for (RoleVO roleVO : roleVOS) {
			if ("inner".equals(property) && StringUtils.isNotBlank(roleVO.getCompanyId())) {
				String fullCompany = cache.get(roleVO.getCompanyId());
				if (null != fullCompany) {
					roleVO.setCompanyName(fullCompany);
				} else {
					List<CompanyVO> companyVOs = null;
					List<PartyOrgTreeVO> partyOrgs = null;
					if (ORGFUN_CODE_XINGZHENG.equals(orgType)) {	
						companyVOs = companyService.queryAllParents(roleVO.getCompanyId());
					} else {
						partyOrgs = partyOrgService.getParentById(roleVO.getCompanyId());
					}
					String companyStr = "";
					if (ORGFUN_CODE_XINGZHENG.equals(orgType)) {	
						CompanyVO companyVO = null;
						int size = companyVOs.size();
						for (int i = 0; i < size; i++) {
							companyVO = companyVOs.get(i);
							companyStr += (StringUtils.isEmpty(companyVO.getCompanyShName()) ? companyVO.getCompanyName() 
									: companyVO.getCompanyShName()) + "->";
						}
					} else {
						companyStr = getPartyOrgNamePath(partyOrgs);
					}
					if (companyStr.indexOf(">") > -1) {
						companyStr = companyStr.substring(0, companyStr.length() - 2);
					}
					cache.put(roleVO.getCompanyId(), companyStr);
					roleVO.setCompanyName(companyStr);
				}
			}
		}
		return roleVOS;
	}

	/**
	 * Counts the rows that the 9-argument getRoleLevelPageList would page over, using the same
	 * filters without ordering or limit.
	 */
	public Long getRoleLevelPageListCount(String param, String companyId, String roleCategory, String property, 
			boolean isContextCompanyId, String userType) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		sql.append("select count(o.id) ")
			.append(" FROM sm_role o ")
			.append(" WHERE o.dr = 0 AND o.role_category = 2 ")
			
			.append(" AND o.tenant_id = ? ")
			.append(" AND o.role_property = ? ");

		params.add(tenantId);
		params.add(property);

		sql.append(" and o.company_id = ? ");
		params.add(companyId);
		if (StringUtils.isNotBlank(roleCategory)) {
			sql.append(" AND o.dictionary_id IN ( ")
				.append(" SELECT srd.id FROM sm_role_dictionary srd WHERE srd.dr=0 and srd.category_id in ( ")
				.append(" SELECT sr.id ")
				.append(" FROM sm_role_dictionary_category sr, ")
				.append(" (select cat.innercode FROM sm_role_dictionary_category cat WHERE cat.id = ? ) t ")
				.append(" WHERE sr.dr=0 AND sr.innercode LIKE CONCAT(t.innercode,'%') ")
			.append(" ) ")
			.append(" ) ");
	
			params.add(roleCategory);
			
		} else if (StringUtils.isNotBlank(userType) && !"1".equals(userType)) {
			List<String> orgFunIds= roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(InvocationInfoProxy.getUserid());
			if (CollectionUtils.isNotEmpty(orgFunIds)) {
				//查询出对应的角色字典
				List<String> roleDictIds = roleDictCategoryService.getAllRoleDictIdsByOrgFunIds(orgFunIds);
				if (CollectionUtils.isNotEmpty(roleDictIds)) {
					sql.append(" AND o.dictionary_id IN ( ");
					for (String roleDictId : roleDictIds) {
						sql.append(" ?,");
						params.add(roleDictId);
					}
					sql  = new StringBuilder(sql.substring(0, sql.length() - 1));
					sql.append(" )");
				}
			}
		}

		if (StringUtils.isNotBlank(param)) {
			sql.append(" AND (o.role_code LIKE CONCAT('%', ?, '%') OR o.role_name LIKE CONCAT('%', ?, '%')) ");
			params.add(param);
			params.add(param);
		}

		return jdbcTemplate.queryForObject(sql.toString(), params.toArray(), Long.class);
	}

	@Override
	public List<RoleVO> getRolesByDicIds(List<String> dicIds) {
		// Returns an empty list, never null, when no role matches.
		String tenantId = InvocationInfoProxy.getTenantid();
		List<RoleVO> vos=new ArrayList<RoleVO>();
		List<RoleEntity> entities=roleDao.getRolesByDicIds(dicIds,tenantId);
		if (entities == null || entities.isEmpty()) {
			return vos;
		}
		for (RoleEntity entity : entities) {
			RoleVO vo=new RoleVO();
			BeanUtils.copyProperties(entity,vo);
			vos.add(vo);
		}
		return vos;
	}

	/**
	 * 根据角色字典ID更新角色属性
	 */
	@Override
	public void updateRoleByDictIDS(List<String> roleDictIDs, String roleProperty) {
		// Sets the role property of every role in the tenant tied to the given dictionaries. A
		// null or empty list does nothing.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		if (roleDictIDs != null && roleDictIDs.size() > 0) {
			roleDao.updateRoleByDictIDS(tenantId, roleProperty, roleDictIDs);
		}
	}

	@Override
	public List<String> getRoleIdsByRoleDicIds(List<String> roleDicIds) {
		// Returns null rather than an empty list when no dictionary ids are given.
		String tenantId = InvocationInfoProxy.getTenantid();
		List<String> roleids = null;
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		if (roleDicIds != null && !roleDicIds.isEmpty()) {
			roleids = roleDao.getRoleIdsByRoleDicIds(roleDicIds, tenantId);
		}
		return roleids;
	}

	public void testa(String words){
		Map<String,Object> params=new HashMap<String,Object>();
		String sql="select user_id,user_code,salt from pub_tenant_user";
		String updateSql="update pub_tenant_user set user_password=:pwd  where user_id=:id";
		List<Map<String,Object>> users=new NamedParameterJdbcTemplate(jdbcTemplate).queryForList(sql,params);
		for (int a = 0; a <users.size() ; a++) {
			String shaPassword = PasswordUtils.encodePasswordUsingSHA(words);
			String password = PasswordUtils.encodePasswordByUserCode(shaPassword,users.get(a).get("salt").toString(),users.get(a).get("user_code").toString());
			params.put("pwd",password);
			params.put("id",users.get(a).get("user_id").toString());
			new NamedParameterJdbcTemplate(jdbcTemplate).update(updateSql,params);
		}
	}
	
	public static void main(String[] args) {
		String salt ="<salt>";
		String userCode="demo_user";
		String pwd="<password>";

		String shaPassword = PasswordUtils.encodePasswordUsingSHA(pwd);
		String password = PasswordUtils.encodePasswordByUserCode(shaPassword,salt,userCode);
		System.out.println(password);
		String test = "8aaa66cd5dc6e427015dceab7207000e@8aaa66cd5dc6e427015dceab7207000e";
		System.out.println(test.split("@")[0]);
	}
	

	/**
	 * Cached variant: delegates with readCache "true" and the context tenant.
	 */
	@Override
	public List<RoleVO> findAllRolesByUserId(String userId) {
		return findAllUserRoles(userId, "true");
	}

	public List<RoleVO> findAllUserRoles(String userId, String readCache) {
		return findAllUserRoles(userId, readCache, InvocationInfoProxy.getTenantid());
	}

	/**
	 * Computes a user's effective roles. With readCache "true", a non-empty cached list is
	 * returned at once, and an empty one leads to a full rebuild. The rebuild gathers direct roles
	 * (source "1"), position roles of each job duty (source "2", or "1@2" when the role is also
	 * direct) and company-relation roles from getUserRolesByOrg. It merges them, then replaces the
	 * user's cache entries with the result and with the user's company links.
	 */
	public List<RoleVO> findAllUserRoles(String userId, String readCache, String tenantId) {
		List<RoleVO> roleVoList = new ArrayList<RoleVO>();
		if ("true".equals(readCache)) {
			roleVoList = this.privilegeCache.getUserRoles(userId);
			if (!roleVoList.isEmpty()) {
				return roleVoList;
			}
		}
		
		StaffVO staffVO = staffService.getStaffByUserId(userId);
		Map<String, RoleVO> resultMap = new HashMap<String, RoleVO>();
		//角色用户表
		List<RoleEntity> entityList = roleDao.findAuthByUserId(userId);//角色用户关系(用户直接分配的)
		
		//用户拥有的角色--作为角色与用户的关系维度
		if (entityList != null && entityList.size() > 0) {
			for (RoleEntity entity : entityList) {
				RoleVO roleVo = new RoleVO();
				BeanUtils.copyProperties(entity, roleVo);
				roleVo.setLayoutType("role");
				roleVo.setSourceAuthType("1"); // 用户直接授权
				roleVoList.add(roleVo);
				resultMap.put(roleVo.getId(), roleVo);
			}
		}
		boolean hasMainJob = true;//没有主责任身份时，把第一个角色jobFlag置为0
		//若用户存在职员身份，则查询出职员的岗位角色 按照责任身份处理
		if (staffVO != null) {
			// Position roles are resolved only when the staff record has job duties and a
			// non-empty position dictionary id string.
			List<StaffPartJobVO> partJobs = staffService.findAllPartJobVOsByStaffId(staffVO.getId());
			if (CollectionUtils.isNotEmpty(partJobs)) {
				String positionDicIds = staffService.queryPositionDictionaryIds(userId);
				if (StringUtils.isNotEmpty(positionDicIds)) {
					String sql = "select distinct o.*, a.position_dictionary_id from sm_role o inner join sm_role_pos_dic a on o.id = a.role_id and a.dr=0  left join sm_role_dictionary b on o.dictionary_id = b.id and b.dr=0 where o.dr=0  and a.position_dictionary_id in ("
							+ positionDicIds + ") ";
					
					// Filled by the row mapper as it maps each row. The key is
					// companyId_positionDictId and the value is the roles with that role company
					// and position dictionary. Example: role R of company C linked to dictionaries
					// P1 and P2 gives two separate RoleVO objects, one under C_P1 and one under
					// C_P2.
					final Map<String, List<RoleVO>> companyIdRoleMap = new HashMap<String, List<RoleVO>>();
					List<RoleVO> roleList = this.jdbcTemplate.query(sql,
							new RowMapper<RoleVO>(){

								@Override
								public RoleVO mapRow(ResultSet rs, int rowNum) throws SQLException {
									List<RoleVO> roles = null;
									RoleVO roleVo = new RoleVO();
									roleVo.setId(rs.getString("id"));
									roleVo.setRoleName(rs.getString("role_name"));
									roleVo.setRoleCode(rs.getString("role_code"));
									roleVo.setRoleType(rs.getString("role_type"));
									roleVo.setCreationTimestamp(rs.getTimestamp("creationtime"));
									roleVo.setModificationTimestamp(rs.getTimestamp("lastmodifiedtime"));
									roleVo.setDr(rs.getInt("dr"));
									roleVo.setRoleProperty(rs.getString("role_property"));
									roleVo.setInstruction(rs.getString("instruction"));
									roleVo.setSupplier(rs.getString("supplier"));
									roleVo.setCategory(rs.getInt("role_category"));
									roleVo.setTenantId(rs.getString("tenant_id"));
									roleVo.setSystemId(rs.getString("system_id"));
									roleVo.setSourceId(rs.getString("source_id"));
									roleVo.setCompanyId(rs.getString("company_id"));
									roleVo.setDictionaryId(rs.getString("dictionary_id"));
									roleVo.setLayoutCreated(rs.getInt("layout_created"));
									roleVo.setSourceAuthType("2"); //岗位角色
									roleVo.setPositionDictId(rs.getString("position_dictionary_id"));
									roleVo.setIsUsedForLayout(rs.getString("is_usedfor_layout"));
									roleVo.setLayoutType("role");
									roles = companyIdRoleMap.get(roleVo.getCompanyId() + "_" + roleVo.getPositionDictId());
									if (null == roles) {
										roles = new ArrayList<RoleVO>();
									}
									roles.add(roleVo);
									companyIdRoleMap.put(roleVo.getCompanyId() + "_" + roleVo.getPositionDictId(), roles);
									return roleVo;
								}
								
							});//同一角色会存在多个岗位拥有，同时同一个岗位也会拥有多个角色
			
					List<String> posIds = new ArrayList<String>();
					for (StaffPartJobVO p : partJobs) {
						if (StringUtils.isNotBlank(p.getPositionId())) {
							posIds.add(p.getPositionId());
						}
					}
					
					// Maps each duty's position id to the dictionary behind it, so a duty can be
					// matched against the companyIdRoleMap keys.
					Map<String, String> posAndPosDictMap = new HashMap<String, String>();
					List<PositionVO> posList = new ArrayList<PositionVO>();

					if (CollectionUtils.isNotEmpty(posIds)) {
						posList = positionService.getPostionsByIds(posIds);
						if (CollectionUtils.isNotEmpty(posList)) {
							for (PositionVO vo : posList) {
								posAndPosDictMap.put(vo.getId(), vo.getDictionaryId());
							}
						}
					}
					
					if (CollectionUtils.isNotEmpty(roleList)) {
						List<String> companyIds = null;
						List<RoleVO> companyRoles = null;
						String companyId = null;
						// For each duty, the company ids that queryAllParent returns for its
						// company are tried from the last element to the first, using the key
						// company_positionDict. The first key that has roles is used, and the rest
						// of the list is skipped.
						for (StaffPartJobVO p : partJobs) {
							companyIds = companyService.queryAllParent(p.getCompanyId());
							if (CollectionUtils.isNotEmpty(companyIds)) {
								String key = null;
								for (int i = companyIds.size() - 1; i >= 0; i--) {
									companyId = companyIds.get(i);
									key = companyId + "_" + posAndPosDictMap.get(p.getPositionId());//组装公司ID以及岗位字典ID
									if (companyIdRoleMap.containsKey(key)) {
										companyRoles = companyIdRoleMap.get(key);
										boolean canBreak = false;
										for (RoleVO r : companyRoles) {//同一角色列表，同一岗位字典基础上的
											// A role not yet collected is taken from this duty.
											// jobFlag is "0" for a main duty (property 0),
											// otherwise "1" unless it is already "0". Its company
											// becomes the duty's company, it is marked
											// mainPartFlag "1", and it is added to both the list
											// and resultMap.
											if (!resultMap.containsKey(r.getId())) {//用户未直接授权，所以岗位角色优先级高
												if (0 == p.getProperty()) {//如果岗位为主责任身份
													hasMainJob = false;
													r.setJobFlag("0");
												} else {//主岗位下存在角色，一个关联关系有多个岗位
													if (!"0".equals(r.getJobFlag())) {
														r.setJobFlag("1");
													}
												}
												
												if ("1".equals(r.getMainPartFlag())) {//主状态使用责任身份上的合集
													if(r.getCompanyId().indexOf(p.getCompanyId()) == -1){
														r.setCompanyId(r.getCompanyId() + "," + p.getCompanyId());
													}
												} else {
													r.setCompanyId(p.getCompanyId());
												}

												r.setMainPartFlag("1");
												
												
												roleVoList.add(r);
												resultMap.put(r.getId(), r);
											} else {//用户直接分配的角色，反而合集
												// A role already collected has its company list
												// extended instead. Example: a direct role of
												// company A met through a duty at company B becomes
												// source "1@2" with company "A@B", and a later duty
												// at company D makes it "A@B,D". A role collected
												// from an earlier duty gets ",D" appended. An id is
												// appended only when it does not already occur in
												// the string.
												RoleVO roleVo = resultMap.get(r.getId());
												if ("1".equals(roleVo.getSourceAuthType())) {//用户直接分配的角色修改为
													roleVo.setSourceAuthType("1@2");
													roleVo.setCompanyId(roleVo.getCompanyId() + "@" + p.getCompanyId());
												} else if ("1@2".equals(roleVo.getSourceAuthType())){
													if (StringUtils.isNotBlank(roleVo.getCompanyId()) && roleVo.getCompanyId().indexOf(p.getCompanyId()) == -1) {
														roleVo.setCompanyId(roleVo.getCompanyId() + "," + p.getCompanyId());
													}
												} else {
													if ("1".equals(roleVo.getMainPartFlag())) {//责任身份合集
														if(roleVo.getCompanyId().indexOf(p.getCompanyId()) == -1){
															roleVo.setCompanyId(roleVo.getCompanyId() + "," + p.getCompanyId());
														}
													} else {
														roleVo.setCompanyId(p.getCompanyId());
													}
												}

												roleVo.setMainPartFlag("1");
												
												// jobFlag follows the same rule as for newly
												// collected roles: a main duty forces "0", otherwise
												// "1" unless it is already "0".
												if (0 == p.getProperty()) {//如果岗位为主责任身份
													hasMainJob = false;
													if (roleVo != null) {
														roleVo.setJobFlag("0");
													}
												} else {//主岗位下存在角色，一个关联关系有多个岗位
													if (roleVo != null && !"0".equals(roleVo.getJobFlag())) {
														roleVo.setJobFlag("1");
													}
												}
											}
											//一个岗位已有角色，就不考虑上级公司了
											canBreak = true;
										}
										
										if (canBreak) break;
										
									}
								}
							}
						}
					}

				}
			}

		}


		// Company-relation roles are merged in here. See mergeRoles for how duplicates combine and
		// how the order changes.
		List<RoleVO> rolesByOrg = this.getUserRolesByOrg(userId,tenantId);
		roleVoList = this.mergeRoles(roleVoList, rolesByOrg);

		// mergeRoles returns roles in HashMap iteration order, so the role that receives jobFlag
		// "0" here is whichever comes first in that order.
		if (hasMainJob) {
			if (CollectionUtils.isNotEmpty(roleVoList)) { //没有主责任身份，把第一个角色jobFlag置为0
				roleVoList.get(0).setJobFlag("0");
			}
		}

		//用户直接关系 - 根节点
		List<UserCompanyEntity> userCompanyEntities = this.userCompanyDao.queryUserCompany(userId, tenantId);
		List<UserCompanyBO> userCompanyBOS = new ArrayList<UserCompanyBO>();
		for (int i = 0; i < userCompanyEntities.size(); i++) {
			UserCompanyBO bo = new UserCompanyBO();
			BeanUtils.copyProperties(userCompanyEntities.get(i), bo);
			userCompanyBOS.add(bo);
		}
		//清除用户相关缓存
		this.privilegeCache.clearUserRoles(userId);
		// The user's cached roles were cleared just above, before both puts, so roles from an
		// earlier rebuild do not remain. Callers that pass readCache "true" get this list next
		// time.
		this.privilegeCache.put(userCompanyBOS);
		this.privilegeCache.put(roleVoList, userId);
		return roleVoList;
	}
	
	/**
	 * Merges by role id, putting target (company-relation) roles into the map first. A source role
	 * whose id is already present is not added; instead its company id is appended to the target
	 * role's value with a comma, or becomes that value when the target's is blank. Example: target
	 * R with company B and source R with company A leave one R, the target object, with company
	 * "B,A". The result follows HashMap iteration order, not input order.
	 */
	private List<RoleVO> mergeRoles(List<RoleVO> sourceRoles, List<RoleVO> targetRoles) {
		List<RoleVO> roleVOS = new ArrayList<RoleVO>();
		Map<String, RoleVO> roleVOMap = new HashMap<String, RoleVO>();
		if(CollectionUtils.isNotEmpty(targetRoles)){
			for (RoleVO vo : targetRoles) {
				roleVOMap.put(vo.getId(), vo);
			}
		}
		
		if (CollectionUtils.isNotEmpty(sourceRoles)) {
			for (RoleVO vo : sourceRoles) {
				RoleVO roleVO = roleVOMap.get(vo.getId());
				if (roleVO != null) {//已授权的角色合并责任中心
					String companyId = roleVO.getCompanyId();
					if (StringUtils.isNotBlank(companyId))
						companyId = companyId + "," + vo.getCompanyId();
					else
						companyId = vo.getCompanyId();
					roleVO.setCompanyId(companyId);
				} else {
					roleVOMap.put(vo.getId(), vo);
				}
			}
		}
		for(Map.Entry<String, RoleVO> entry:roleVOMap.entrySet()){
			roleVOS.add(entry.getValue());
		}
		return roleVOS;
	}

	/**
	 * Derives the roles a user gets from role-company relations. The user's companies and all
	 * their parents give the set of companies whose relations are read. Only relations on live
	 * roles whose dictionary category has category_property service count. Each relation's
	 * companyProperty then decides which of the user's companies it reaches, and the reached
	 * company ids are joined per role with commas.
	 */
	private List<RoleVO> getUserRolesByOrg(String userId,String tenantId) {
		List<RoleVO> roleVOs = new ArrayList<RoleVO>();
		List<CompanyVO> companies = this.staffService.getCompanysByUserId(userId,tenantId);
		Set<String> staffCompanyIds = new HashSet<String>();
		Map<String, CompanyVO> staffCompanies = new HashMap<String, CompanyVO>();
		Set<String> companyIds = new HashSet<String>();
		Map<String, CompanyVO> companyVOMap = new HashMap<String, CompanyVO>();
		if (CollectionUtils.isNotEmpty(companies)) {
			for (int i = 0; i < companies.size(); i++) { //当前用户所在的公司
				CompanyVO companyVO = companies.get(i);
				staffCompanyIds.add(companyVO.getId());
				staffCompanies.put(companyVO.getId(), companyVO);

				List<CompanyVO> parents = this.companyService.queryAllParents(companyVO.getId(),tenantId);
				if (CollectionUtils.isNotEmpty(parents)) {
					for (CompanyVO vo : parents) {
						companyIds.add(vo.getId());
						companyVOMap.put(vo.getId(), vo);
					}
				}
			}

			// The user's own companies are added to the parent set, so relations placed directly
			// on them are found too.
			companyIds.addAll(staffCompanyIds);
			//角色公司关系
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT ")
				.append(" \tt.id, ")
				.append(" \tt.role_id, ")
				.append(" \tt.company_id, ")
				.append(" \tt.company_property, ")
				.append(" \tt.user_id, ")
				.append(" \trole.role_name, ")
				.append(" \trole.role_code, ")
				.append(" \trole.is_usedfor_layout  ")
				.append(" FROM ")
				.append(" \tsm_role_company_relation AS t, ")
				.append(" \tsm_role AS role, ")
				.append(" \tsm_role_dictionary rd, ")
				.append(" \tsm_role_dictionary_category rdc  ")
				.append(" WHERE ")
				.append(" \tt.dr = 0  ")
				.append(" \tAND t.company_id IN ( :companyIds )  ")
				.append(" \tAND t.tenant_id = :tenantId  ")
				.append(" \tAND role.id = t.role_id  ")
				.append(" \tAND role.dr = 0  ")
				.append(" \tAND role.tenant_id = :tenantId  ")
				.append(" \tAND rd.dr = 0  ")
				.append(" \tAND rd.tenant_id = :tenantId  ")
				.append(" \tAND rd.id = role.dictionary_id  ")
				.append(" \tAND rdc.dr = 0  ")
				.append(" \tAND rdc.tenant_id = :tenantId  ")
				.append(" \tAND rdc.id = rd.category_id  ")
				.append(" \tAND rdc.category_property = 'service' ");
			MapSqlParameterSource params = new MapSqlParameterSource();
			params.addValue("companyIds", companyIds); //用户所在公司及其上级公司
			params.addValue("tenantId", tenantId);
			NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
			List<CompanyRelationRoleVO> companyRelationRoleVOS = namedParameterJdbcTemplate.query(sql.toString(), 
					params, new RowMapper<CompanyRelationRoleVO>() {

						@Override
						public CompanyRelationRoleVO mapRow(ResultSet rs, int rowNum) throws SQLException {
							CompanyRelationRoleVO vo = new CompanyRelationRoleVO();
							vo.setId(rs.getString("id"));
							vo.setRoleId(rs.getString("role_id"));
							vo.setCompanyId(rs.getString("company_id"));
							vo.setCompanyProperty(rs.getInt("company_property"));
							vo.setRoleName(rs.getString("role_name"));
							vo.setIsUsedForLayout(rs.getString("is_usedfor_layout"));
							return vo;
						}
						
					});
			
			//角色id对应的责任中心
			Map<String, String> roleCompanyIds = new HashMap<String, String>();
			for (int i = 0; i < companyRelationRoleVOS.size(); i++) {
				CompanyRelationRoleVO companyRelationRoleVO = companyRelationRoleVOS.get(i);

				// layoutCompany is looked up among the parent companies collected above. Its
				// innercode is the prefix tested for scopes 0 and 2.
				final Integer companyProperty = companyRelationRoleVO.getCompanyProperty();
				CompanyVO layoutCompany = companyVOMap.get(companyRelationRoleVO.getCompanyId());//责任中心
				// Scopes by companyProperty, tested against each user company c. Scope 1 matches
				// when c is the relation's company. Scope 0 matches when c's innercode starts with
				// the relation company's innercode. Scope 2 is like 0 but excludes the relation
				// company itself. Scope 3 matches when c's parent id is the relation's company.
				// Example with innercodes: a relation on 01 with scope 2 reaches a user company
				// 0102 but not 01.
				for (CompanyVO company : companies) {
					//仅本级
					if (companyProperty == 1 && company.getId().equals(companyRelationRoleVO.getCompanyId())) {
						for (Map.Entry<String, CompanyVO> entry : staffCompanies.entrySet()) {
							CompanyVO staffCompany = entry.getValue();
							if (staffCompany.getId().equals(companyRelationRoleVO.getCompanyId()))
							extractRoleCompany(roleCompanyIds, companyRelationRoleVO);
						}
					}

					//本级及下级
					if (companyProperty == 0 && company.getInnerCode().startsWith(layoutCompany.getInnerCode())) {
						// For scope 0, the reached ids are the user companies that equal the
						// relation's company or lie under the matched c. c qualifies by its own
						// prefix, so a company lying under two matched companies is added once for
						// each.
						for (Map.Entry<String, CompanyVO> entry : staffCompanies.entrySet()) {
							CompanyVO staffCompany = entry.getValue();
							if (!staffCompany.getId().equals(companyRelationRoleVO.getCompanyId()) && !staffCompany.getInnerCode().startsWith(company.getInnerCode())) {
								continue;
							}

							extractRoleCompany(roleCompanyIds, companyRelationRoleVO.getRoleId(), staffCompany.getId());
						}
					}

					//仅下级，不含本级
					if (companyProperty == 2 && !company.getId().equals(companyRelationRoleVO.getCompanyId()) && company.getInnerCode().startsWith(layoutCompany.getInnerCode())) {

						// For scope 2, the reached ids are the user companies, other than the
						// relation's company, whose innercode starts with c's innercode.
						for (Map.Entry<String, CompanyVO> entry : staffCompanies.entrySet()) {
							CompanyVO staffCompany = entry.getValue();
							if (!staffCompany.getId().equals(companyRelationRoleVO.getCompanyId()) && staffCompany.getInnerCode().startsWith(company.getInnerCode())) {
								extractRoleCompany(roleCompanyIds, companyRelationRoleVO.getRoleId(), staffCompany.getId());
							}
						}
					}
					//仅直接下级
					if (companyProperty == 3 && company.getPid() != null && company.getPid().equals(companyRelationRoleVO.getCompanyId())) {
						// For scope 3, only c itself is added, found by id among the user
						// companies.
						for (Map.Entry<String, CompanyVO> entry : staffCompanies.entrySet()) {
							CompanyVO staffCompany = entry.getValue();
							if (staffCompany.getId().equals(company.getId())) {
								extractRoleCompany(roleCompanyIds, companyRelationRoleVO.getRoleId(), staffCompany.getId());
							}
						}
					}

				}
		 	}
			
			// Roles are loaded in one query for all reached role ids. Each gets source "1", and
			// its company id is replaced by the comma-joined reached ids when that string is
			// non-blank.
			Set<String> roleIds = roleCompanyIds.keySet();
			if (CollectionUtils.isNotEmpty(roleIds)) {
				List<String> tmp = new ArrayList<String>(roleIds);
				List<RoleEntity> roleEntities = roleDao.getRolesByIds(tmp, tenantId);
				for (RoleEntity entity : roleEntities) {
					RoleVO vo = new RoleVO();
					BeanUtils.copyProperties(entity, vo);
					vo.setSourceAuthType("1");
					if (StringUtils.isNotBlank(roleCompanyIds.get(vo.getId()))) {
						vo.setCompanyId(roleCompanyIds.get(vo.getId()));
					}
					roleVOs.add(vo);
				}
			}
		}
		
		return roleVOs;
	}
	
	/**
	 * Overload that records the relation's own company for its role.
	 */
	private void extractRoleCompany(Map<String, String> roleCompanyIds, CompanyRelationRoleVO companyRelationRoleVO) {
		extractRoleCompany(roleCompanyIds, companyRelationRoleVO.getRoleId(), companyRelationRoleVO.getCompanyId());
	}
	
	/**
	 * Appends companyId to the role's comma list without checking for duplicates. Example: the
	 * first call gives "C1", a second gives "C1,C2", and adding C1 again gives "C1,C2,C1".
	 */
	private void extractRoleCompany(Map<String, String> roleCompanyIds, String roleId, String companyId) {
		String companyIdStr = roleCompanyIds.get(roleId);
		if (StringUtils.isNotBlank(companyIdStr)) {
			companyIdStr = companyIdStr + "," + companyId;
		} else {
			companyIdStr = companyId;
		}
		roleCompanyIds.put(roleId, companyIdStr);
	}

	/**
	 * Returns null for a blank app id and also when roleAppService finds no roles, so callers
	 * never get an empty list.
	 */
	public List<RoleVO> getRolesByAppId(String appId) {

		List<RoleVO> vos = null;
		if (!StringUtils.isBlank(appId)) {
			vos = roleAppService.getRolesByAppId(appId);
		} else {
			return null;
		}
		if (vos != null && !vos.isEmpty()) {
			return vos;
		}
		return null;
	}

	/**
	 * 根据应用Id获取角色Id
	 */
	@Override
	public List<String> getRoleIdsByAppId(String appId) {
		// A blank tenant passes the null check but skips the query, and the method returns null. A
		// blank app id also gives null.
		List<String> roleids = null;
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		if (!StringUtils.isBlank(appId) && !StringUtils.isBlank(tenantId)) {
			roleids = roleAppDao.getRoleIdsByAppId(appId, tenantId);
		}
		return roleids;
	}

	@Override
	public List<String> queryRoleIdsByUserId(String userId) {
		// Always rebuilds the roles (readCache "false"), which also rewrites the user's cache,
		// then appends the ids from company relations. An id reached both ways appears twice.
		List<String> roleIds = new ArrayList<String>();
		List<String> companyRelationRoleIds = companyRelationRoleService.queryRoleIdsByUserId(userId);
		List<RoleVO> roles = this.findAllUserRoles(userId, "false");
		if (roles != null && roles.size() > 0) {
			for (RoleVO vo : roles) {
				roleIds.add(vo.getId());
			}
		}
		if (companyRelationRoleIds != null) {
			roleIds.addAll(companyRelationRoleIds);
		}
		return roleIds;
	}

	@Override
	public long countByCompanyId(String defaultCompanyId, String searchText) {
		// Counts live roles of a company in the fixed tenant "global", not the context tenant.
		// findAllByCompanyId uses the same filters, and the two have to change together.
		StringBuffer sql = new StringBuffer();
		List<Object> params = new ArrayList<Object>();
		sql.append(" SELECT COUNT(*) from sm_role WHERE dr = 0 AND company_id = ?")
				.append(" AND tenant_id = ? ");
		params.add(defaultCompanyId);
		params.add("global");
		if (StringUtils.isNotBlank(searchText)) {
			sql.append(" AND (role_code LIKE CONCAT('%', ?, '%') OR role_name LIKE CONCAT('%', ?, '%'))");
			params.add(searchText);
			params.add(searchText);
		}
		
		return jdbcTemplate.queryForObject(sql.toString(), Long.class, params.toArray());
	}

	@Override
	public List<RoleVO> findAllByCompanyId(String defaultCompanyId, String searchText, int startIndex, int pageSize) {
		// startIndex is the row offset passed straight to LIMIT, not a page number. Every mapped
		// role is tagged source "2".
		StringBuffer sql = new StringBuffer();
		List<Object> params = new ArrayList<Object>();
		sql.append(" SELECT s.* from sm_role s WHERE s.dr = 0 AND s.company_id = ?")
				.append(" AND s.tenant_id = ? ");
		params.add(defaultCompanyId);
		params.add("global");
		if (StringUtils.isNotBlank(searchText)) {
			sql.append(" AND (s.role_code LIKE CONCAT('%', ?, '%') OR s.role_name LIKE CONCAT('%', ?, '%'))");
			params.add(searchText);
			params.add(searchText);
		}
		sql.append(" LIMIT ?,?");
		params.add(startIndex);
		params.add(pageSize);
		
		return jdbcTemplate.query(sql.toString(), params.toArray(), new RowMapper<RoleVO>() {

			@Override
			public RoleVO mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoleVO roleVo = new RoleVO();
				roleVo.setId(rs.getString("id"));
				roleVo.setRoleName(rs.getString("role_name"));
				roleVo.setRoleCode(rs.getString("role_code"));
				roleVo.setRoleType(rs.getString("role_type"));
				roleVo.setCreationTimestamp(rs.getTimestamp("creationtime"));
				roleVo.setModificationTimestamp(rs.getTimestamp("lastmodifiedtime"));
				roleVo.setDr(rs.getInt("dr"));
				roleVo.setRoleProperty(rs.getString("role_property"));
				roleVo.setInstruction(rs.getString("instruction"));
				roleVo.setSupplier(rs.getString("supplier"));
				roleVo.setCategory(rs.getInt("role_category"));
				roleVo.setTenantId(rs.getString("tenant_id"));
				roleVo.setSystemId(rs.getString("system_id"));
				roleVo.setSourceId(rs.getString("source_id"));
				roleVo.setCompanyId(rs.getString("company_id"));
				roleVo.setDictionaryId(rs.getString("dictionary_id"));
				roleVo.setLayoutCreated(rs.getInt("layout_created"));
				roleVo.setSourceAuthType("2"); // 岗位角色
				roleVo.setIsUsedForLayout(rs.getString("is_usedfor_layout"));
				return roleVo;
			}

		});
	}

	@Override
	public List<RoleVO> getUserRoles(String userId, String param) {
		// Loads the roles linked to the user by id and adds each role's full company name, or an
		// empty string when the company is not found. Each row costs one getCompany call.
		List<RoleVO> listVO = new ArrayList<RoleVO>();
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		List<String> roleIds = userRelationRoleDao.findRoleIdByUserId(userId);
		List<RoleEntity> listEntity = roleDao.findAll(roleIds);
		for (RoleEntity entity : listEntity) {
			RoleVO vo = new RoleVO();
			BeanUtils.copyProperties(entity, vo);
			CompanyVO cvo = companyService.getCompany(entity.getCompanyId());
			vo.setCompanyName(cvo==null?"":cvo.getCompanyName());
			listVO.add(vo);
		}
		return listVO;
	}

	@Override
	public List<RoleVO> findSourceRolesByUserId(String userId) {
		// Starts from the cached effective roles and the company-relation role ids, then adds
		// company names. Relation ids that match an effective role are removed from the id list as
		// they are met, so the second loop adds only roles reached solely through company
		// relations, tagged "3".
		List<RoleVO> list = this.findAllRolesByUserId(userId);
		List<String> roleId = this.companyRelationRoleService.queryRoleIdsByUserId(userId);

		List<String> companyName = null;
		List<String> companyIds = null;

		// Company ids are split on commas when the string contains one, otherwise on "@".
		// Examples: "A@B" gives [A, B], "A,B" gives [A, B], and "A@B,C" gives ["A@B", C].
		for (int i = 0; i < list.size(); i++) {
			//一个角色有多个公司
			if (list.get(i).getCompanyId().indexOf(",") != -1) {
				companyIds = new ArrayList<String>(Arrays.asList(list.get(i).getCompanyId().split(",")));
			} else {
				companyIds = new ArrayList<String>(Arrays.asList(list.get(i).getCompanyId().split("@")));
			}

			//给上下文责任中心赋值
			RoleVO role = this.findOneRole(list.get(i).getId());
			CompanyVO cvo = companyService.getCompany(role.getCompanyId());
			if (cvo != null) {
				list.get(i).setCompanyName(cvo.getCompanyName());
			}
			if (roleId.contains(list.get(i).getId())) {
				//给公司列表赋值
				if (!companyIds.contains(role.getCompanyId())) {
					companyIds.add(role.getCompanyId());
				}
				// Appending "@3" records that the role is also reached through a company relation.
				// Example: "1@2" becomes "1@2@3".
				list.get(i).setSourceAuthType(list.get(i).getSourceAuthType() + "@3");//角色维度 多维度角色
				roleId.remove(list.get(i).getId());

			}
			//处理间接授权责任中心名称
			companyName = new ArrayList<String>();
			// An id whose company is not found contributes no name, so companyNames can be shorter
			// than the id list.
			for (String id : companyIds) {
				cvo = companyService.getCompany(id);
				if (cvo != null) {
					companyName.add(cvo.getCompanyName());//存储多个责任中心的名称
				}
			}
			list.get(i).setCompanyNames(companyName);
		}
		for (String id : roleId) {
			companyName = new ArrayList<String>();
			RoleVO role = this.findOneRole(id);
			if (role != null) {
				role.setSourceAuthType("3"); //仅通过角色公司关系得到的角色
				CompanyVO cvo = companyService.getCompany(role.getCompanyId());
				if (cvo != null) {
					companyName.add(cvo.getCompanyName());
				}
				role.setCompanyName(cvo == null ? "" : cvo.getCompanyName());
				role.setCompanyNames(companyName);
				list.add(role);
			}

		}
		return list;
	}

	@Override
	public List<AuthUserVO> findUserByCompanyIdAndRoleDictIdAndOrgFunId(List<String> companyIds, 
			List<String> roleDictIds, List<String> orgFunIds) {
		// Collects users the same way as findUserByCompanyIdAndRoleDictId, then applies an extra
		// org-function filter.
		List<String> posiDictIds = this.findPosiIdsByCompanyIdAndRoleDictId(roleDictIds);
		List<String> userIds = this.findUserIdsByCompanyIdAndRoleDictId(roleDictIds);

		if (posiDictIds != null && posiDictIds.size() > 0) {
			List<String> uids = staffService.getUserIdsByPositionDictIds(
					companyIds.toArray(new String[companyIds.size()]), 
					posiDictIds.toArray(new String[posiDictIds.size()]));

			if (uids != null && uids.size() > 0) {
				userIds.addAll(uids);
			}
		}

		List<String> comUserIds = userStaffService.findByCompanyId(companyIds);

		List<UserBaseVO> vos = this.userStaffService.findUsersByIds(InvocationInfoProxy.getTenantid(), userIds);
		List<AuthUserVO> uservos = new ArrayList<AuthUserVO>();
		List<String> uidsByOrgFunIds = null;
		// A null or empty uidsByOrgFunIds means no filter, not no users. It is empty when the
		// requested functions include the function with code ORGFUN_CODE_XINGZHENG, and null when
		// no function ids are given. Otherwise only users of those functions' divisions remain,
		// except that an empty division result also lets every user through.
		if (CollectionUtils.isNotEmpty(orgFunIds)) {
			//行政部门
			OrgFunsVo orgFunsVo = orgFunsServiceImp.getOrgFunsByCode(ORGFUN_CODE_XINGZHENG);
			if (orgFunIds.contains(orgFunsVo.getId())) {
				uidsByOrgFunIds = new ArrayList<String>();
			} else {
				uidsByOrgFunIds = orgFunDivisionService.getAllUserIdByOrgFunIdsApi(orgFunIds);
			}
		} 
		
		for (UserBaseVO v : vos) {
			if(comUserIds.contains(v.getUserId()) && (CollectionUtils.isEmpty(uidsByOrgFunIds) ||  uidsByOrgFunIds.contains(v.getUserId()))){
				AuthUserVO vo = new AuthUserVO();
				BeanUtils.copyProperties(v, vo);
				uservos.add(vo);
			}
		}
		return uservos;
	}

	@Override
	public Long getRoleLevelPageCountByPros(Map<String, Object> paramsMap) {
		// Map-driven count that matches getRoleLevelPageList(Map). Keys read: property (required,
		// converted with toString), companyId, roleCategory, userType, currentRoleId and
		// searchText. currentRoleId, when present, is passed on to the org-function lookup.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		sql.append("select count(o.id) ")
			.append(" FROM sm_role o ")
			.append(" WHERE o.dr = 0 AND o.role_category = 2 ")
			.append(" AND o.tenant_id = ? ")
			.append(" AND o.role_property = ? ");

		params.add(tenantId);
		params.add(paramsMap.get("property").toString());

		sql.append(" and o.company_id = ? ");
		params.add(paramsMap.get("companyId"));
		if (null != paramsMap.get("roleCategory") && StringUtils.isNotBlank(paramsMap.get("roleCategory").toString())) {
			sql.append(" AND o.dictionary_id IN ( ")
				.append(" SELECT srd.id FROM sm_role_dictionary srd WHERE srd.dr=0 and srd.category_id in ( ")
				.append(" SELECT sr.id ")
				.append(" FROM sm_role_dictionary_category sr, ")
				.append(" (select cat.innercode FROM sm_role_dictionary_category cat WHERE cat.id = ? ) t ")
				.append(" WHERE sr.dr=0 AND sr.innercode LIKE CONCAT(t.innercode,'%') ")
			.append(" ) ")
			.append(" ) ");
			
			params.add(paramsMap.get("roleCategory").toString());
		} else if (null != paramsMap.get("userType") && StringUtils.isNotBlank(paramsMap.get("userType").toString()) 
				&& !"1".equals(paramsMap.get("userType").toString())){
			String currentRoleId = null != paramsMap.get("currentRoleId") ? paramsMap.get("currentRoleId").toString() : null;
			List<String> orgFunIds= roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(InvocationInfoProxy.getUserid(), currentRoleId);
			if (CollectionUtils.isNotEmpty(orgFunIds)) {
				//查询出对应的角色字典
				List<String> roleDictIds = roleDictCategoryService.getAllRoleDictIdsByOrgFunIds(orgFunIds);
				// When the org functions map to no dictionary, the count is 0 at once, matching
				// the empty list from the page method.
				if (!CollectionUtils.isNotEmpty(roleDictIds)) {
					return 0L;
				}
				sql.append(" AND o.dictionary_id IN ( ");
				for (String roleDictId : roleDictIds) {
					sql.append(" ?,");
					params.add(roleDictId);
				}
				sql  = new StringBuilder(sql.substring(0, sql.length() - 1));
				sql.append(" )");
			}
		}


		if (null != paramsMap.get("searchText") && StringUtils.isNotBlank(paramsMap.get("searchText").toString())) {
			sql.append(" AND (o.role_code LIKE CONCAT('%', ?, '%') OR o.role_name LIKE CONCAT('%', ?, '%')) ");
			params.add(paramsMap.get("searchText").toString());
			params.add(paramsMap.get("searchText").toString());
		}

		return jdbcTemplate.queryForObject(sql.toString(), params.toArray(), Long.class);
	}

	@Override
	public List<RoleVO> getRoleLevelPageList(Map<String, Object> paramsMap) {
		// Keys: pageNumber and pageSize as Integer, and property and companyId, which are both
		// converted with toString and so must be present, plus the optional filters of the count
		// method. orgType is also required when property is "inner", because it is read with
		// toString there. startIndex = pageNumber × pageSize; example: page 1 with size 15 starts
		// at row 15.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		int startIndex = (Integer)paramsMap.get("pageNumber") * (Integer)paramsMap.get("pageSize");
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		sql.append(" SELECT o.id, o.role_code, o.role_name, o.company_id, o.supplier, o.creationtime, o.lastmodifiedtime,o.role_category ")
				.append(" FROM sm_role o ");
		sql.append(" WHERE o.dr = 0 AND o.role_category = 2 ")
				.append(" AND o.tenant_id = ? ")
				.append(" AND o.role_property = ? ");

		params.add(tenantId);
		params.add(paramsMap.get("property").toString());

		sql.append(" and o.company_id = ? ");
		params.add(paramsMap.get("companyId").toString());
		if (null != paramsMap.get("roleCategory") && StringUtils.isNotBlank(paramsMap.get("roleCategory").toString())) {
			sql.append(" AND o.dictionary_id IN ( ")
					.append(" SELECT srd.id FROM sm_role_dictionary srd WHERE srd.dr=0 and srd.category_id in ( ")
					.append(" SELECT sr.id ")
					.append(" FROM sm_role_dictionary_category sr, ")
					.append(" (select cat.innercode FROM sm_role_dictionary_category cat WHERE cat.id = ? ) t ")
					.append(" WHERE sr.dr=0 AND sr.innercode LIKE CONCAT(t.innercode,'%') ")
					.append(" ) ")
					.append(" ) ");

			params.add(paramsMap.get("roleCategory").toString());
		} else if (null != paramsMap.get("userType") && StringUtils.isNotBlank(paramsMap.get("userType").toString())
				&& !"1".equals(paramsMap.get("userType").toString())){
			String currentRoleId = null != paramsMap.get("currentRoleId") ? paramsMap.get("currentRoleId").toString() : null;
			List<String> orgFunIds= roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(InvocationInfoProxy.getUserid(), currentRoleId);
			if (CollectionUtils.isNotEmpty(orgFunIds)) {
				//查询出对应的角色字典
				List<String> roleDictIds = roleDictCategoryService.getAllRoleDictIdsByOrgFunIds(orgFunIds);
				if (!CollectionUtils.isNotEmpty(roleDictIds)) {
					return new ArrayList<RoleVO>();
				}
				sql.append(" AND o.dictionary_id IN ( ");
				for (String roleDictId : roleDictIds) {
					sql.append(" ?,");
					params.add(roleDictId);
				}
				sql  = new StringBuilder(sql.substring(0, sql.length() - 1));
				sql.append(" )");
			}
		}

		if (null != paramsMap.get("searchText") && StringUtils.isNotBlank(paramsMap.get("searchText").toString())) {
			sql.append(" AND (o.role_code LIKE CONCAT('%', ?, '%') OR o.role_name LIKE CONCAT('%', ?, '%')) ");
			params.add(paramsMap.get("searchText").toString());
			params.add(paramsMap.get("searchText").toString());
		}

		sql.append(" ORDER BY o.company_id DESC, o.lastmodifiedtime DESC, o.creationtime  DESC limit ?, ? ");
		params.add(startIndex);
		params.add((Integer)paramsMap.get("pageSize"));
		
		List<RoleVO> roleVOS = jdbcTemplate.query(sql.toString(), new RowMapper<RoleVO>() {

			@Override
			public RoleVO mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoleVO vo = new RoleVO();
				vo.setId(rs.getString("id"));
				vo.setRoleCode(rs.getString("role_code"));
				vo.setRoleName(rs.getString("role_name"));
				vo.setCompanyId(rs.getString("company_id"));
				vo.setSupplier(rs.getString("supplier"));
				vo.setCategory(rs.getInt("role_category"));
				return vo;
			}

		}
		, params.toArray());

		Map<String, String> cache = new HashMap<String, String>();//缓存
		for (RoleVO roleVO : roleVOS) {
			if ("inner".equals(paramsMap.get("property").toString()) && StringUtils.isNotBlank(roleVO.getCompanyId())) {
				String fullCompany = cache.get(roleVO.getCompanyId());
				if (null != fullCompany) {
					roleVO.setCompanyName(fullCompany);
				} else {
					List<CompanyVO> companyVOs = null;
					List<PartyOrgTreeVO> partyOrgs = null;
					if (ORGFUN_CODE_XINGZHENG.equals(paramsMap.get("orgType").toString())) {	
						companyVOs = companyService.queryAllParents(roleVO.getCompanyId());
					} else {
						partyOrgs = partyOrgService.getParentById(roleVO.getCompanyId());
					}
					String companyStr = "";
					if (ORGFUN_CODE_XINGZHENG.equals(paramsMap.get("orgType").toString())) {	
						CompanyVO companyVO = null;
						int size = companyVOs.size();
						for (int i = 0; i < size; i++) {
							companyVO = companyVOs.get(i);
							companyStr += (StringUtils.isEmpty(companyVO.getCompanyShName()) ? companyVO.getCompanyName() 
									: companyVO.getCompanyShName()) + "->";
						}
					} else {
						companyStr = getPartyOrgNamePath(partyOrgs);
					}
					if (companyStr.indexOf(">") > -1) {
						companyStr = companyStr.substring(0, companyStr.length() - 2);
					}
					cache.put(roleVO.getCompanyId(), companyStr);
					roleVO.setCompanyName(companyStr);
				}
			}
		}
		return roleVOS;
	}
	
	/**
	 * 布局设计根据角色字典Id查询一级分类下的所有角色
	 */
	@Override
	public Page<RoleVO> findPageableRoleListNew(String param, List<String> companyIds, Integer category, String property,
			PageRequest pageRequest, List<String> ids, String roleDicCategory, String orgType, boolean onLayoutRole,
			String userType, String currentRoleId) {
		// Layout variant of findPageableRoleListNew. userType "1" skips the org-function
		// restriction, and any other value, null included, applies it. currentRoleId is passed to
		// the org-function lookup and onLayoutRole to the specification. Company paths are built
		// as in the 8-argument version.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		List<RoleVO> list = new ArrayList<RoleVO>();
		List<String> roleDicIds = null;
		if (StringUtils.isNotBlank(roleDicCategory)) {  //roleDicCategory 等于传进来的分类ID
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT ")
				.append(" \trd.id ")
				.append(" FROM ")
				.append(" \tsm_role_dictionary rd, ")
				.append(" \t( ")
				.append(" \t\tSELECT ")
				.append(" \t\t\tid ")
				.append(" \t\tFROM ")
				.append(" \t\t\tsm_role_dictionary_category t ")
				.append(" \t\tWHERE ")
				.append(" \t\t\tt.innercode LIKE ( ")
				.append(" \t\t\t\tSELECT ")
				.append(" \t\t\t\t\tCONCAT(innercode, '%') ")
				.append(" \t\t\t\tFROM ")
				.append(" \t\t\t\t\tsm_role_dictionary_category t ")
				.append(" \t\t\t\tWHERE ")
				.append(" \t\t\t\t\tt.id = ? ")
				.append(" \t\t\t) ")
				.append(" \t) t ")
				.append(" WHERE ")
				.append(" \tt.id = rd.category_id ")
				.append(" AND rd.dr = 0 ");
			roleDicIds = jdbcTemplate.queryForList(sql.toString(), String.class, roleDicCategory);

		} else if (!"1".equals(userType)) {	
			List<String> orgFunIds= roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(
					InvocationInfoProxy.getUserid(), currentRoleId);
			if (CollectionUtils.isNotEmpty(orgFunIds)) {
				//查询出对应的角色字典
				roleDicIds = roleDictCategoryService.getAllRoleDictIdsByOrgFunIds(orgFunIds);
				if (roleDicIds == null || roleDicIds.size() == 0) {
					return new PageImpl(list, pageRequest, 0);
				}
			}
		}
		Specification<RoleEntity> spec = new RoleSpecification(param, category, companyIds, property, ids, roleDicIds, onLayoutRole);
		Map<String, String> cache = new HashMap<String, String>();//缓存
		Page<RoleEntity> page = roleDao.findAll(spec, pageRequest);
		for (RoleEntity entity : page) {
			RoleVO roleVO = new RoleVO();
			BeanUtils.copyProperties(entity, roleVO);
			if(StringUtils.isNotBlank(entity.getDictionaryId())){//是否为空
				RoleDictBO bo  = dictService.getOneRoleDict(entity.getDictionaryId());
				roleVO.setDictionaryCode(bo.getRoleDictCode());
				roleVO.setDictionaryName(bo.getRoleDictName());
			}

			String fullCompany = cache.get(roleVO.getCompanyId());
			if (null != fullCompany) {
				roleVO.setCompanyName(fullCompany);
			} else {
				List<CompanyVO> companyVOs = null;
				List<PartyOrgTreeVO> partyOrgs = null;
				if (ORGFUN_CODE_XINGZHENG.equals(orgType)) {	
					companyVOs = companyService.queryAllParents(roleVO.getCompanyId());
				} else {
					partyOrgs = partyOrgService.getParentById(roleVO.getCompanyId());
				}
				String companyStr = "";
				if (ORGFUN_CODE_XINGZHENG.equals(orgType)) {	
					CompanyVO companyVO = null;
					int size = companyVOs.size();
					for (int i = 0; i < size; i++) {
						companyVO = companyVOs.get(i);
						companyStr += (StringUtils.isEmpty(companyVO.getCompanyShName()) ? companyVO.getCompanyName() 
								: companyVO.getCompanyShName()) + "->";
					}
				} else {
					companyStr = getPartyOrgNamePath(partyOrgs);
				}
				if (companyStr.indexOf(">") > -1) {
					companyStr = companyStr.substring(0, companyStr.length() - 2);
				}
				cache.put(roleVO.getCompanyId(), companyStr);
				roleVO.setCompanyName(companyStr);
			}
			list.add(roleVO);
		}
		
		return new PageImpl(list, pageRequest, page.getTotalElements());
	}
	
	public List<RoleVO> findOrgFunsRolesByLayout(String param, List<String> ids) {
		// Like findRolesByLayout, but limited to dictionaries of the user's org functions.
		// Functions that map to no dictionary give an empty list, while a user with no functions
		// gets no dictionary filter.
		List<String> orgFunIds= roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(InvocationInfoProxy.getUserid());
		List<String> roleDicIds = new ArrayList<String>();
		if (CollectionUtils.isNotEmpty(orgFunIds)) {
			//查询出对应的角色字典
			roleDicIds = roleDictCategoryService.getAllRoleDictIdsByOrgFunIds(orgFunIds);
			if (CollectionUtils.isEmpty(roleDicIds)) {
				return new ArrayList<RoleVO>();
			}
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ids", ids);
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT s.id,s.role_code roleCode,s.role_name roleName,company_id companyId,supplier");
		sql.append(" FROM sm_role s   WHERE");
		sql.append(" s.id IN (:ids) AND s.dr = 0 ");
		if (CollectionUtils.isNotEmpty(roleDicIds)) {
			sql.append(" AND s.dictionary_id in (:roleDicIds) ");
			map.put("roleDicIds", roleDicIds);
		}
		if (StringUtils.isNotBlank(param)) {
			map.put("param", param);
			sql.append(" AND (s.role_code LIKE concat('%',:param, '%')  OR s.role_name LIKE concat('%',:param, '%'))");
		}
		List<Map<String, Object>> mps = new NamedParameterJdbcTemplate(jdbcTemplate).queryForList(sql.toString(), map);
		List<RoleVO> vos = new ArrayList<RoleVO>();
		for (int i = 0; i < mps.size(); i++) {
			RoleVO v = new RoleVO();
			// A row whose populate or company lookup throws is printed and left out, so the result
			// can hold fewer rows than the query returned.
			try {
				org.apache.commons.beanutils.BeanUtils.populate(v, mps.get(i));
				CompanyVO cv = companyService.getCompany(v.getCompanyId());
				if (cv != null) {
					v.setCompanyName(cv.getCompanyShName());
				}
				
				vos.add(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return vos;
	}

	public String findCurrentTenantLogo(String tenantid) {
		// Returns the enterprise icon of the first tenant_enterprise row for the given tenant, or
		// null when there is none. The tenant comes from the argument, not the context.
		String sql = "select a.enterprise_icon from tenant_enterprise a where a.tenant_id = ? limit 0,1";
		List<String> logos = jdbcTemplate.queryForList(sql.toString(), String.class, tenantid);
		if (logos != null && logos.size() > 0) {
			return logos.get(0);
		}


		return null;
	}

	/**
	 * params serves as both the named-parameter map and the option set. "codes" adds a role-code
	 * IN filter, and "userId" intersects the result with the role ids cached for that user; a user
	 * with no cached ids gets an empty result. Example: codes matching roles r1, r2 and r3 with
	 * cached ids [r2, r4] leave [r2].
	 */
	public List<String> findRoleIdsByproperties(Map<String, Object> params) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT DISTINCT a.id FROM sm_role a WHERE a.dr = 0 ");
		if (null != params.get("codes")) {
			sql.append(" AND a.role_code in (:codes) ");
		}

		NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
		List<String> resp = namedParameterJdbcTemplate.queryForList(sql.toString()
				, params,
				String.class);
		if (null != params.get("userId")) {
			List<String> roleIdsByUser = this.privilegeCache.getAllRoleIdsByUserId(params.get("userId").toString());
			if (CollectionUtils.isNotEmpty(roleIdsByUser)) {
				resp.retainAll(roleIdsByUser);
			} else {
				resp.clear();
			}
		}

		return resp;
	}
}
