/*
 * Manages which widgets a role may see, mapping sm_role_widget rows to view objects and back.
 * Several reads and batch writes take the tenant from InvocationInfoProxy and throw when it is
 * absent, so they need a request context set up first. Single-row saves go through the JPA
 * repository, batch saves and updates go through the native insert and update helpers, and some
 * deletes run raw SQL on the JdbcTemplate. saveRoleLayout works with the role, dictionary,
 * app-button and layout services to copy a role's dictionary entry, app grants, buttons and
 * widgets to a new role under a given tenant and company.
 */
package com.dorrolin.icop.permission.widget.service;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.database.repository.EntityNativeInsert;
import com.dorrolin.icop.database.repository.EntityNativeUpdate;
import com.dorrolin.icop.layout.service.ILayoutRoleDesignService;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnVO;
import com.dorrolin.icop.permission.role.vo.RoleAppVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictCategoryService;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictService;
import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictBO;
import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictCategoryTreeBO;
import com.dorrolin.icop.permission.widget.entity.RoleWidgetEntity;
import com.dorrolin.icop.permission.widget.repository.RoleWidgetDao;
import com.dorrolin.icop.permission.widget.vo.PermissionWidgetVO;
import com.dorrolin.icop.permission.widget.vo.RoleWidgetVO;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("roleWidgetService")
public class RoleWidgetServiceImpl implements IRoleWidgetService {
	@Autowired
	private RoleWidgetDao roleWidgetDao;
	@Autowired
	private RoleService roleService;
	@Autowired
	private ICompanyService companyService;
	@Autowired
	private IUserService userService;
	@Autowired
	private IRoleAppBtnService roleAppBtnService;
	@Autowired
	private ILayoutRoleDesignService layoutRoleDesignService;
	@Autowired
    private EntityNativeInsert<RoleWidgetEntity> entityNativeInsert;
	@Autowired
	private EntityNativeUpdate<RoleWidgetEntity> entityNativeUpdate;
	@Autowired
	private IRoleDictService dictService;// 角色对象
	@Autowired
	private IRoleDictCategoryService roleDictCategoryService;
	/**
	 * Runs the raw SQL deletes and updates that bypass the repository.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Builds one node per live grant of the role. The widget id serves as both id and key, and the
	 * grant row id is kept as recordId. A grant whose show flag is nonzero gets a fixed marker
	 * entry set to "1" in the node's select map, while a show of 0 leaves that map untouched.
	 */
	@Override
	public  List<PermissionWidgetVO>  getPermissionWidgetTree(String roleId) {
		List<PermissionWidgetVO> vos = new ArrayList<PermissionWidgetVO>();
		List<RoleWidgetEntity> entities = roleWidgetDao.findAllRoleWidgets(roleId);
		for(RoleWidgetEntity entity:entities){
			PermissionWidgetVO vo = new PermissionWidgetVO();
			vo.setId(entity.getWidgetId());
			vo.setKey(entity.getWidgetId());
			vo.setRecordId(entity.getId());
			if(entity.getShow() != 0){
				vo.getSelect().put("123456show654321", "1");
			}
			vos.add(vo);
		}
		return vos;
	}

	/**
	 * Copies the VO into a new entity and saves it. It then copies the same entity object back
	 * into the VO, so the caller sees whatever the entity holds after saving.
	 */
	@Override
	public RoleWidgetVO save(RoleWidgetVO vo) {
		RoleWidgetEntity entity = new RoleWidgetEntity();
		BeanUtils.copyProperties(vo, entity);
		roleWidgetDao.save(entity);
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	public void delete(String id) {
		roleWidgetDao.delete(id);
	}

	/**
	 * Returns 0 for a null or empty list, or when no live grants match. Otherwise it soft-deletes
	 * the matching rows and returns the update count. Looking up row ids through
	 * findAllRolesWidgets limits the delete to the request's tenant and throws when no tenant is
	 * set.
	 */
	public int deleteBatchByRoleIds(List<String> roleIds) {
		if(roleIds != null && roleIds.size() > 0){
			List<RoleWidgetVO> vos = this.findAllRolesWidgets(roleIds);
			List<String> ids = new ArrayList<String>();
			for(RoleWidgetVO vo :vos){
				ids.add(vo.getId());
			}
			if(ids.size()>0){
				return roleWidgetDao.deleteBatch(ids);
			}else {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Returns null rather than an empty VO when the role has no live grant for the widget.
	 */
	@Override
	public RoleWidgetVO getOneRoleWidget(String roleId, String widgetId) {
		RoleWidgetVO vo = new RoleWidgetVO();
		RoleWidgetEntity entity = roleWidgetDao.getOneRoleWidget(roleId, widgetId);
		if(entity == null){
			return null;
		}
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	@Override
	public List<RoleWidgetVO> findAllRoleWidgets(String roleId) {
		List<RoleWidgetVO> vos = new ArrayList<RoleWidgetVO>();
		List<RoleWidgetEntity> entities = roleWidgetDao.findAllRoleWidgets(roleId);
		if (entities != null) {
			for (RoleWidgetEntity entity : entities) {
			  	RoleWidgetVO vo = new RoleWidgetVO();
			  	BeanUtils.copyProperties(entity, vo);
			  	vos.add(vo);
			}
		}
		return vos;
	}

	/**
	 * Lists every live grant in the current tenant across all roles, and throws when the request
	 * has no tenant.
	 */
	public List<RoleWidgetVO> findAllWidgets() {
		List<RoleWidgetVO> vos = new ArrayList<RoleWidgetVO>();
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}

		List<RoleWidgetEntity> entities = roleWidgetDao.findAllRolesWidgets(tenantId);
		if (entities != null) {
			for (RoleWidgetEntity entity : entities) {
			  	RoleWidgetVO vo = new RoleWidgetVO();
			  	BeanUtils.copyProperties(entity, vo);
			  	vos.add(vo);
			}
		}
		return vos;
	}

	// 根据角色id查询所有小部件信息
	public List<RoleWidgetVO> findAllRolesWidgets(List<String> roleIds){
		// The tenant check runs before the query, so a missing tenant fails even for an empty role
		// list.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		List<RoleWidgetVO> vos = new ArrayList<RoleWidgetVO>();
		List<RoleWidgetEntity> entities = roleWidgetDao.findAllRolesWidgets(roleIds,tenantId);
		if (entities != null) {
			for (RoleWidgetEntity entity : entities) {
			  	RoleWidgetVO vo = new RoleWidgetVO();
			  	BeanUtils.copyProperties(entity, vo);
			  	vos.add(vo);
			}
		}
		return vos;
	}

	/**
	 * Soft-deletes by grant row id without a tenant filter and returns the affected row count.
	 */
	@Override
	public int delete(List<String> ids) {
		return roleWidgetDao.deleteBatch(ids);
	}

	/**
	 * Does nothing for a null or empty list. Otherwise it copies each VO field by field into an
	 * entity and writes them all through the native update helper in one transaction.
	 */
	@Override
	@Transactional
	public void upadateBatch(List<RoleWidgetVO> exist_vos) {
		if(exist_vos!= null && exist_vos.size() > 0){
			List<RoleWidgetEntity> entityLst = new ArrayList<RoleWidgetEntity>();
			for(RoleWidgetVO vo : exist_vos){
				RoleWidgetEntity entity = new RoleWidgetEntity();
				BeanUtils.copyProperties(vo,entity);
				entityLst.add(entity);
			}
			entityNativeUpdate.update(entityLst,RoleWidgetEntity.class);
		}
	}

	/**
	 * Marks each incoming grant live (dr 0), shown (show 1) and stamps it with the request's
	 * tenant. It hard-deletes any existing row for the same widget and role, then inserts the
	 * whole list in one native insert. The deletes and the insert share one transaction, so a
	 * failing insert also undoes the deletes. Example: saving widget W for role R when R already
	 * holds W replaces the old row with the new one.
	 */
	@Override
	@Transactional
	public void saveBatch(List<RoleWidgetVO> exist_vos) {
		if(exist_vos!= null && exist_vos.size() > 0){
			String tenantId = InvocationInfoProxy.getTenantid();
			if (null == tenantId) {
				throw new RuntimeException("初始化管理员角色小部件权限失败, TenantId is null");
			}
			List<RoleWidgetEntity> entityLst = new ArrayList<RoleWidgetEntity>();
			for(RoleWidgetVO vo : exist_vos){
				RoleWidgetEntity entity = new RoleWidgetEntity();
				BeanUtils.copyProperties(vo,entity);
				entity.setDr(0);
				entity.setShow(1);
				entityLst.add(entity);
				// Setting the tenant after add still takes effect, since the list holds the same
				// entity object.
				entity.setTenantId(tenantId);
				//先将想要保存的记录删除然后相，避免重复插入
				roleWidgetDao.deleteRoleWidget(entity.getWidgetId(),entity.getRoleId());
			}
			entityNativeInsert.save(entityLst,RoleWidgetEntity.class);
		}
	}

	@Override
	@Transactional
	public void deleteRoleWidget(String widgetId, String roleId) {
		roleWidgetDao.deleteRoleWidget(widgetId, roleId);
	}

	/**
	 * Returns the widget ids of the role's live grants in the current tenant, and throws when the
	 * request has no tenant.
	 */
	@Override
	public List<String> getWidgetIdByRoleid(String roleId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (null == tenantId) {
			throw new RuntimeException("初始化管理员角色小部件权限失败, TenantId is null");
		}
		return roleWidgetDao.getWidgetIdByRoleid(roleId,tenantId);
	}


	/**
	 * Creates a live, shown grant for each widget id under the given role, stamped with the
	 * request's tenant and with the current user id as authorizer. Unlike the VO overload, it
	 * leaves existing rows for the same pair in place.
	 */
	@Override
	@Transactional
	public void saveBatch(List<String> newWidgetIds, String roleId) {
		if(newWidgetIds != null && newWidgetIds.size() > 0){
			String tenantId = InvocationInfoProxy.getTenantid();
			if (null == tenantId) {
				throw new RuntimeException("TenantId is null");
			}
			String userId = InvocationInfoProxy.getUserid();

			List<RoleWidgetEntity> entityLst = new ArrayList<RoleWidgetEntity>();
			for(String widgetId : newWidgetIds){
				RoleWidgetEntity entity = new RoleWidgetEntity();
				entity.setRoleId(roleId);
				entity.setWidgetId(widgetId);
				entity.setDr(0);
				entity.setShow(1);
				entity.setTenantId(tenantId);
				entity.setAuthorizer(userId);
				entityLst.add(entity);
			}
			entityNativeInsert.save(entityLst,RoleWidgetEntity.class);
		}
	}




	
	/**
	 * Soft-deletes every grant of the role with plain SQL, across all tenants and without going
	 * through the repository.
	 */
	public void deleteByRoleId(String roleId) {
		String sql = "UPDATE  sm_role_widget SET dr = 1 WHERE role_id = ?";
		jdbcTemplate.update(sql, roleId);
	}

	/**
	 * Hard-deletes the role's grants for the given widgets, with no tenant or dr filter.
	 * NamedParameterJdbcTemplate expands the widgetIds collection into one placeholder per element
	 * inside the IN list.
	 */
	@Override
	public void deleteByRoleIdAndWidgetIds(String roleId, Collection<String> widgetIds) {
		NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
		String sql = "DELETE s from sm_role_widget s WHERE s.role_id= :roleId AND s.widget_id in(:widgetIds)";

		MapSqlParameterSource parameters = new MapSqlParameterSource();
		parameters.addValue("roleId", roleId);
		parameters.addValue("widgetIds", widgetIds);

		//sql 传输参数时，必须逐一属性参数化 ---- update(sql, parameters)
		namedParameterJdbcTemplate.update(sql, parameters);
	}

	/**
	 * Same tenant-scoped lookup as getWidgetIdByRoleid, but matches any of several roles, so a
	 * widget granted to two of them appears twice.
	 */
	@Override
	public List<String> getWidgetIdByRoleids(List<String> roleIds) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (null == tenantId) {
			throw new RuntimeException("初始化管理员角色小部件权限失败, TenantId is null");
		}
		return roleWidgetDao.getWidgetIdByRoleids(roleIds, tenantId);
	}

	/**
	 * Copies a source role into the given tenant and company and returns a result map whose code
	 * is "true" or "false". A missing company or tenant super user returns code "false" with a
	 * message and writes nothing. A missing source role returns code "true" with nothing copied.
	 * Any exception, including a failed layout save, is rethrown as a RuntimeException, so the
	 * whole transaction rolls back.
	 */
	@Transactional
	public Map<String, String> saveRoleLayout(String tenantId,String companyId, String roleId, Map<String, String> menuIds, Map<String, String> appIds,	Map<String, String> widgetIds){
		Map<String, String> map = new HashMap<>();
		try {
			//查询存储新角色信息
			CompanyVO company = this.companyService.getCompany(companyId);
			if (company == null) {
				map.put("code", "false");
				map.put("msg", "组织不存在！");
				return map;
			}
			UserBaseVO user = this.userService.findSuperUserByTenantId(tenantId);
			if (user == null) {
				map.put("code", "false");
				map.put("msg", "租户下不存在管理员用户！");
				return map;
			}
			RoleVO role = this.roleService.findOneRole(roleId);
			if (role != null) {
				// A role with the same code that already exists in the target tenant is removed
				// first, together with its dictionary entry, app, button and widget grants.
				// Repeated runs therefore replace the earlier copy instead of adding a second one.
				RoleVO isflag=this.roleService.findOneRoleByCode(role.getRoleCode(), 1, tenantId);
				if(isflag!=null) {
					this.jdbcTemplate.update("delete from sm_role_dictionary where id=?", new Object[] {isflag.getDictionaryId()});
					this.jdbcTemplate.update("delete from sm_role where id=?", new Object[] {isflag.getId()});
					this.jdbcTemplate.update("delete from sm_role_app where role_id=?", new Object[] {isflag.getId()});
					this.jdbcTemplate.update("delete from sm_role_app_btn where role_id=?", new Object[] {isflag.getId()});
					this.jdbcTemplate.update("delete from sm_role_widget where role_id=?", new Object[] {isflag.getId()});
				}
				//查询常用功能、常用应用、小部件
				List<RoleAppVO> app = this.roleAppBtnService.findRoleAppByRoleId(roleId);
				List<RoleAppBtnVO> btn = this.roleAppBtnService.getAllRoleRecord(roleId);
				List<RoleWidgetVO> widget = this.findAllRoleWidgets(roleId);
				RoleDictBO dict = this.dictService.getOneRoleDict(role.getDictionaryId());
				if(dict!=null) {
					// The dictionary category is saved again under the target tenant from its
					// code, name and property, and the copied dictionary entry is pointed at the
					// result.
					RoleDictCategoryTreeBO category = this.roleDictCategoryService.getOneRoleDictCategory(dict.getRoleDictCategoryId());
					category = this.roleDictCategoryService.saveRoleDictCategory(category.getRoleDictCategoryCode(), category.getRoleDictCategoryName(), category.getCategoryProperty(), tenantId);

					dict.setBelongCompanyId(companyId);
					dict.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
					dict.setOrderNum(1);
					dict.setTenantId(tenantId);
					dict.setRoleDictCategoryId(category.getId());
					dict.setId(null);
					// The id is cleared before saving, so this is stored as another dictionary
					// entry. Its returned role id then becomes role's id, and every copied grant
					// below is attached to that id.
					dict = this.dictService.saveRoleDict(dict);
					//角色
					role.setId(dict.getRoleId());
				} else {
					throw new RuntimeException("角色字典不存在！");
				}
				//存储常用功能
				for (RoleAppVO vo : app) {
					// Only apps whose id is a key of menuIds are copied; the map's values are not
					// read here.
					if(menuIds.containsKey(vo.getAppId())) {
						vo.setId(null);
						vo.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
						vo.setTenantId(tenantId);
						vo.setRoleId(role.getId());
						this.roleAppBtnService.saveRoleAppVO(vo);
					}
				}
				//存储常用应用，先删除然后在进行插入
				this.roleAppBtnService.deleteRoleAppBtnByRoleId(role.getId());
				// Buttons are copied only when their app id is a key of appIds, after the new
				// role's existing buttons were cleared just above.
				for (RoleAppBtnVO vo : btn) {
					if(appIds.containsKey(vo.getAppId())) {
						vo.setId(null);
						vo.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
						vo.setTenantId(tenantId);
						vo.setRoleId(role.getId());
						this.roleAppBtnService.save(vo);
					}
				}
				//存储小部件
	
				for (RoleWidgetVO vo : widget) {
					// Widgets are copied only when their widget id is a key of widgetIds. Each is
					// saved individually through save, with a cleared id, the current time, the
					// target tenant and the new role id.
					if(widgetIds.containsKey(vo.getWidgetId())) {
						vo.setId(null);
						vo.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
						vo.setTenantId(tenantId);
						vo.setRoleId(role.getId());
						this.save(vo);
					}
				}
				//存储workbench
				if (user != null) {
					this.roleAppBtnService.addWorkbenchTenant(user.getUserId(), 0, companyId, company.getCompanyName(), role.getId(), tenantId);
				}
				//存储映射关系
				map = this.layoutRoleDesignService.savefindByLayoutCode(tenantId,companyId, company.getCompanyName(), roleId, widgetIds, role.getId());
				
				// The layout service's map replaces the result. Any code other than "true",
				// including a missing code, aborts and rolls back everything written above.
				String code = map.get("code");
				if (!"true".equals(code)) {
					throw new RuntimeException("布局批量保存失败：" + map.get("msg"));
				}
			} else {
				//如果角色不存在直接返回
				map.put("code", "true");
			}
		} catch (Exception e) {
			// Spring rolls back by default only on unchecked exceptions. Wrapping here means
			// checked exceptions raised inside also undo the transaction.
			throw new RuntimeException(e);
		}
		return map;
	}
	
}
