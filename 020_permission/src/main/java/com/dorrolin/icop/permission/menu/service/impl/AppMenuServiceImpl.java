/*
 * Implements the application-menu service over the sm_app_menu table. It creates, edits, reorders,
 * moves and deletes menus for the tenant taken from InvocationInfoProxy, and answers many lookups
 * built as SQL strings for JdbcTemplate or NamedParameterJdbcTemplate. Writes go through
 * AppMenuDAO and then reach the app, widget, mobile and cache services, so that linked records
 * follow a menu's group, authorization flag or removal. Queries typically keep rows with dr = 0
 * and scope them to the caller's tenant. When the ccs.cloud.status property is "public" and the
 * tenant is not "global", visibility comes instead from joins to om_combo_app_relation and
 * om_tenant_combo_relation whose buyer_id is the tenant and whose end_time has not passed.
 */
package com.dorrolin.icop.permission.menu.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.carousel.service.ICarouselService;
import com.dorrolin.icop.permission.app.entity.TenantRelationAppEntity;
import com.dorrolin.icop.permission.app.repository.AppDao;
import com.dorrolin.icop.permission.app.repository.TenantRelationAppDao;
import com.dorrolin.icop.permission.app.service.IAppBtnService;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.appcache.AppCacheOperations;
import com.dorrolin.icop.permission.layoutRelation.service.ILayoutRelAppMenuService;
import com.dorrolin.icop.permission.menu.entity.AppMenuConfigEntity;
import com.dorrolin.icop.permission.menu.entity.AppMenuEntity;
import com.dorrolin.icop.permission.menu.repository.AppMenuConfigDao;
import com.dorrolin.icop.permission.menu.repository.AppMenuDAO;
import com.dorrolin.icop.permission.menu.service.AppMenuService;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.menu.web.bo.AppMenuBO;
import com.dorrolin.icop.permission.mobileapp.service.MobileAppService;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCacheService;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.PageBO;
import com.dorrolin.icop.permission.widget.repository.RoleWidgetDao;
import com.dorrolin.icop.widgetx.service.IWidgetXApiService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.nosql.redis.JedisTemplate;

import uap.web.utils.PropertyUtil;

/**
 * Registered as the bean "appMenuService" and marked transactional at class level, so public
 * methods called through the Spring proxy each run in a transaction; calls from one method of this
 * class to another stay inside the caller's transaction.
 */
@Service("appMenuService")
@Transactional
public class AppMenuServiceImpl implements AppMenuService,IAppMenuService {
    /**
     * Repository for sm_app_menu entities. Its save serves both inserts and updates here, and
     * entities it returns are changed in place and then saved back.
     */
    @Autowired
    private AppMenuDAO appMenuDAO;
    /**
     * Shared by all hand-built SQL in this class. Several methods wrap it in a new
     * NamedParameterJdbcTemplate per call so they can bind collections to IN (:name) placeholders.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private IAppService appService;
    @Autowired
    private RoleWidgetDao roleWidgetDao;
    @Autowired
    private IWidgetXApiService widgetXApiService;
    /**
     * Redis client used only by queryAuthAppList, which caches each role's accessible menu ids in
     * a hash whose key is "APP_AUTH_" followed by the role id.
     */
    @Autowired
    private JedisTemplate jedisTemplate;
    @Autowired
    private TenantRelationAppDao tenantRelationAppDao;
    @Autowired
    private MobileAppService mobileAppService;
    @Autowired
    private RoleService roleService;
    @Autowired
    private IAppGroupService appGroupService;
    /**
     * Answers which menu ids a user, optionally limited to one role, is privileged for; read by
     * queryUserAuthAppMenuIds and getAuthByUserIdAndBillId.
     */
    @Autowired
	private PrivilegeCache privilegeCache;
    @Autowired
    private AppDao appDao;
    @Autowired
    private ICarouselService carouselService;
    @Autowired
    private IAppBtnService appBtnService;
	/**
	 * Source of the per-menu configuration rows that queryAppConfigs flattens into a map.
	 */
	@Autowired
	private AppMenuConfigDao configDao;
	/**
	 * Used only by deleteWithRelation to remove the shared-layout links of a menu being
	 * force-deleted.
	 */
	@Autowired
	private ILayoutRelAppMenuService layoutRelAppMenuService;
	/**
	 * App cache that save refreshes with the menu's auth value and delete evicts for each app of
	 * the deleted menu.
	 */
	@Autowired
	private AppCacheOperations appCacheOperations;
	/**
	 * Its app cache is reinitialized at the end of deleteWithRelation, after every relation row
	 * and the menu row have been removed.
	 */
	@Autowired
	private PrivilegeCacheService privilegeCacheService;
	@Autowired
	private IRoleAppBtnService roleAppBtnService;

    private Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Read once when the class is loaded. The value "public" makes deleteWithRelation accept only
     * the "global" tenant. Other methods read the same property again on each call instead of
     * using this constant.
     */
    private static final String isPublic=PropertyUtil.getPropertyByKey("ccs.cloud.status");
	/**
	 * Tenant id "global". It is exempt from the combo joins, and combo-based queries such as the
	 * limitByCombo listing look up menu rows owned by it for other tenants.
	 */
	private static final String GALNOVEX_TENANT = "global";

	@Value("#{configProperties['helpfile.url']}")
	private String helpfileUrl;

	@Value("#{configProperties['helpfile.name']}")
	public String fileName;
    /**
     * Creates or updates a menu, depending on whether the BO carries an id. Both paths first
     * reject a bill type already linked to another live menu. A new menu must have a code that is
     * unique among the tenant's live menus. An edit only writes if the id belongs to the current
     * tenant; otherwise nothing is written and the given id is returned. Belong status 3 marks a
     * built-in system: it is forced authorizable and gets, or refreshes, a companion app whose
     * project URL is /icop-workbench/innersys/ followed by the menu code.
     */
    @Override
    @Transactional
    public String save(AppMenuBO appMenuBO) throws BusinessException {
    	//获取当前租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        // An unchecked RuntimeException rather than a BusinessException; under Spring's default
        // rules it rolls the transaction back.
        if(tenantId == null){
            throw new RuntimeException("tenantId is null");
        }
        AppMenuEntity appMenuEntity=new AppMenuEntity();
        // Set only on the edit path, when the stored group differs from the submitted one. It
        // later triggers moving the menu's apps and widgets to the new group.
        boolean isEditCategory=false;
        String id = appMenuBO.getId();

		// The bill-type check runs before any write on both paths, so a conflict leaves nothing
		// changed. A blank bill type skips it entirely.
		if(StringUtils.isNotBlank(appMenuBO.getBillTypeId())) {
			//检查传过来的单据类型id是否已经存在关联，存在则提示哪个分组哪个名称下已有相同单据类型的应用关联
			List<String> params = new ArrayList<>();
			StringBuffer checkBillTypeSql = new StringBuffer();
			checkBillTypeSql.append("SELECT CONCAT('该单据类型已被应用分组[',g.group_name, ']下名称为[' ,t.`name`,']的应用关联，不可重复关联！') as msg ")
					.append(" from sm_app_menu t")
					.append(" LEFT JOIN  sm_app_group g ON t.category = g.id AND g.dr = 0")
					.append(" where t.billtype_id = ? AND t.dr = 0");
			// Parameter order must match the placeholders: the bill type id comes first, then the
			// optional excluded id added below.
			params.add(appMenuBO.getBillTypeId());
			//存在则为已存在的ID,获取除已存在外的其他数据是否存在关联
			if(StringUtils.isNotBlank(id)){
				checkBillTypeSql.append(" AND t.id <> ?");
				params.add(id);
			}
			// The extractor reads only the first row. If several other menus share the bill type,
			// the message names whichever row the database returns first, and null means no
			// conflict.
			String msg = jdbcTemplate.query(checkBillTypeSql.toString(), params.toArray(), new ResultSetExtractor<String>() {
				@Override
				public String extractData(ResultSet rs) throws SQLException, DataAccessException {
					if(!rs.next()){
						return null;
					}
					return rs.getString("msg");
				}
			});
			if(StringUtils.isNotBlank(msg)){
				throw new BusinessException(msg);
			}
		}

        // A blank id means create. Code uniqueness is checked per tenant among live rows: code
        // "A01" already used by a dr = 0 menu of the same tenant gives a count of 1 and aborts,
        // while the same code under another tenant passes.
        if(StringUtils.isBlank(id)){
        	// 新增时验证同租户下编码不能重复
			String checkCodeSql = "SELECT COUNT(*) from sm_app_menu t where t.`code` = ? AND t.dr = 0 AND t.tenant_id = ?";
			Long countCode = jdbcTemplate.queryForObject(checkCodeSql, Long.class, new Object[]{appMenuBO.getCode(), tenantId});
			if(countCode > 0L){
				throw new BusinessException("编码已存在");
			}

            // copyProperties copies only properties with the same name. The order number is mapped
            // by hand because the BO calls it orderNum and the entity order_num.
            BeanUtils.copyProperties(appMenuBO,appMenuEntity);
            appMenuEntity.setOrder_num(appMenuBO.getOrderNum());
            appMenuEntity.setFuncTypeId(appMenuBO.getFuncTypeId());
			// Built-in systems, with belong status 3, are always saved as authorizable, on create
			// as on edit.
			if(appMenuEntity.getBelongStatus() == 3){//如果是内置系统
        		appMenuEntity.setIsAuthAble(1);
            }
			// The instance returned by the DAO carries the stored id, which the companion app
			// needs as its pkAppMenu.
			AppMenuEntity menu = appMenuDAO.save(appMenuEntity);

			//如果是内置系统
			if(appMenuEntity.getBelongStatus()==3){
				//给App添加这个内置系统
				AppVO appVo=new AppVO();
				appVo.setPkAppMenu(menu.getId());
				appVo.setName(appMenuEntity.getName());
				appVo.setCode(appMenuEntity.getCode());
				appVo.setEnableStatus(1);
				appVo.setLinkType("url");
				appVo.setFrontAppCode("");
				// Built-in system apps link by URL to a workbench path that ends in the menu code;
				// for example, code "sys1" gives /icop-workbench/innersys/sys1.
				appVo.setProjectUrl("/icop-workbench/innersys/"+appMenuEntity.getCode());
				appVo = appService.addApp(appVo);
				menu = null;
			}
        }else {
            // Ownership check: only a menu of the current tenant is edited. The entity is then
            // reloaded with findOne and overwritten field by field, so properties not set here,
            // such as code and tenant, keep their stored values.
            AppMenuEntity menuEntity = appMenuDAO.queryAppMenuByIdAndTenantId(id, tenantId);
            if(menuEntity!=null){
                appMenuEntity = appMenuDAO.findOne(id);
                // Compares the stored and submitted groups before the overwrite below.
                // StringUtils.equals treats two nulls as equal, so a menu that had no group and
                // still has none is not counted as moved.
                isEditCategory = !StringUtils.equals(appMenuEntity.getCategory(), appMenuBO.getCategory());
                appMenuEntity.setAppType(appMenuBO.getAppType());
                appMenuEntity.setBelongStatus(appMenuBO.getBelongStatus());
                appMenuEntity.setCategory(appMenuBO.getCategory());
                appMenuEntity.setOpenMode(appMenuBO.getOpenMode());
                appMenuEntity.setName(appMenuBO.getName());
                appMenuEntity.setAuth(appMenuBO.getAuth());
                appMenuEntity.setBillTypeId(appMenuBO.getBillTypeId());
                appMenuEntity.setBillTypeName(appMenuBO.getBillTypeName());
                appMenuEntity.setOrder_num(appMenuBO.getOrderNum());
                appMenuEntity.setFuncTypeId(appMenuBO.getFuncTypeId());
                appMenuEntity.setLogo(appMenuBO.getLogo());
                // Checked after the fields are copied but before save is called, so a blank group
                // aborts the edit with a BusinessException.
                if(StringUtils.isBlank(appMenuEntity.getCategory())) {
                    throw new BusinessException("应用菜单的所属分组为null");
                }
				if(appMenuEntity.getBelongStatus() == 3){//如果是内置系统
					appMenuEntity.setIsAuthAble(1);
				}
                appMenuDAO.save(appMenuEntity);

				//如果是内置系统
				if(appMenuEntity.getBelongStatus()==3){
					AppVO appVo=null;
					// Reuses the first existing app of this menu, updating only its link type and
					// URL; without one it builds a new app the same way the create path does.
					// Either object then goes to addApp.
					List<AppVO> apps=appService.queryByAppMenuId(appMenuEntity.getId());
					if(apps!=null&&apps.size()!=0){
						appVo=apps.get(0);
						appVo.setLinkType("url");
						appVo.setProjectUrl("/icop-workbench/innersys/"+appMenuEntity.getCode());
					}else{
						appVo=new AppVO();
						appVo.setPkAppMenu(appMenuEntity.getId());
						appVo.setName(appMenuEntity.getName());
						appVo.setCode(appMenuEntity.getCode());
						appVo.setEnableStatus(1);
						appVo.setLinkType("url");
						appVo.setFrontAppCode("");
						appVo.setProjectUrl("/icop-workbench/innersys/"+appMenuEntity.getCode());
					}
					appService.addApp(appVo);
				}
            }
        }
        // When the group changed, the apps and widgets of this menu are moved to the new group as
        // well, so they stay in the same group as their menu.
        if(isEditCategory){
            appService.updateAppByAppMenu(appMenuEntity.getId(),appMenuEntity.getCategory());
            widgetXApiService.updateWidgetByAppMenu(appMenuEntity.getId(),appMenuEntity.getCategory());
        }
        // Refreshes the app cache for each app of the menu, with the menu's auth value turned into
        // a string (auth 1 becomes "1"). After an edit that was not applied, the entity is the
        // fresh empty one, so this step does not run.
        if(appMenuEntity.getId()!=null){
	    	List<AppVO> appVOS = appService.queryByAppMenuId(appMenuEntity.getId());
	    	if(appVOS!=null&&!appVOS.isEmpty()){
	    		for(int i=0;i<appVOS.size();i++){
	
					AppVO appVO = appVOS.get(i);
					appVO.setAuth(appMenuEntity.getAuth()+"");
					appCacheOperations.put(appVO);

	    		}
	    	}
    	}
        // Returns the entity's id, falling back to the submitted id when the entity has none, as
        // after an edit that was not applied.
        return appMenuEntity.getId()!=null?appMenuEntity.getId():id;
    }


    /**
     * Loads by primary key with no tenant or dr filter and copies the entity into a BO, mapping
     * order_num to orderNum by hand. Spring's copyProperties rejects a null source, so an unknown
     * id ends in an exception.
     */
    @Override
    public AppMenuBO findById(String id) {
        AppMenuEntity entity = appMenuDAO.findOne(id);
        AppMenuBO bo=new AppMenuBO();
        BeanUtils.copyProperties(entity,bo);
        bo.setOrderNum(entity.getOrder_num());
        return bo;
    }

    @Override
    public long countByCategory(String category) {
        String sql="SELECT count(*) from sm_app_menu t where t.category=? and t.dr = 0 AND t.tenant_id = ?";
        return jdbcTemplate.queryForObject(sql,Long.class,new Object[]{category,InvocationInfoProxy.getTenantid()});
    }

    /**
     * Pages the menu list. It first counts with the same filters and skips the list query when the
     * count is zero. Pages are 1-based and the offset is (page-1)*pageSize clamped at 0: page 3 of
     * size 20 starts at row 40, and page 0 starts at row 0. With limitByCombo "true" it lists
     * "global" menus the tenant reaches through an unexpired combo; otherwise it lists the
     * tenant's own menus.
     */
    @Override
    public PageBO<AppMenuBO> querySlice(int page, int pageSize, String category, String word, String tenantId, String limitByCombo) {
        // A blank tenant argument falls back to the caller's tenant from the invocation context.
        if(StringUtils.isBlank(tenantId)){
            tenantId = InvocationInfoProxy.getTenantid();
        }
        long total = count(category,word, tenantId, limitByCombo);
        StringBuilder sql=new StringBuilder();
		List<AppMenuBO> appMenuBOS = new ArrayList<>();
        if(total>0){
            List<Object> params=new ArrayList<>();
			int start = (page-1)*pageSize;
			if(start < 0){
				start = 0;
			}
            sql.append("SELECT")
                    .append("\tmenu.id,")
                    .append("\tmenu.name,")
                    .append("\tmenu.code,")
					.append("\tmenu.belong_status,")
					.append("\tmenu.app_type,")
				    .append("\tmenu.category category,")
                    .append("\tmenu.open_mode,")
                    .append("   menu.auth as auth,")
					.append("   menu.file_path as file_path,")
					.append(" menu.order_num as order_num, ")
				    .append("\tg.group_name category_name, ")
				    .append("   menu.isauthable isAuthAble, ")
                    .append("   menu.tenant_id as tenant_id, ")
                    .append("   menu.billtype_id, ")
                    .append("   menu.billtype_name, ")
                    .append("   menu.func_type_id, ")
					.append("   menu.logo ")
                    .append(" FROM")
					.append("\tsm_app_menu menu")
                    .append(" LEFT JOIN sm_app_group g ON g.id = menu.category");
			// 分组内应用关联时使用此条件，连接组合关系
			if("true".equals(limitByCombo)) {
				// The joins are left joins, but the IS NOT NULL conditions added later make them
				// behave as inner joins.
				sql.append(" LEFT join om_combo_app_relation b on menu.id = b.appmenu_id and b.dr = 0 ")
						.append(" LEFT join om_tenant_combo_relation c on b.combo_id = c.combo_id ");
				// In combo mode the menu row itself must belong to "global"; the caller's tenant
				// is bound further down as the combo buyer. This first value fills menu.tenant_id
				// = ?, so it must be added before any other parameter.
				params.add(GALNOVEX_TENANT);
			}else{
				params.add(tenantId);
			}
			sql.append(" WHERE")
					.append("\tmenu.dr = 0")
					.append("\tAND menu.tenant_id = ?");
			if(StringUtils.isNotBlank(category)) {
				sql.append(" and menu.category = ? ");
				params.add(category);
			}
			// 分组内应用关联时使用此条件，关联组合关系
			if("true".equals(limitByCombo)) {
				// Keeps only menus with a live combo link and a tenant-combo row whose buyer is
				// this tenant and whose end_time is today or later, comparing against today's date
				// formatted as year-month-day.
				sql.append(" AND b.id IS NOT NULL AND c.id IS NOT NULL AND c.buyer_id = ? and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d') ");
				params.add(tenantId);
			}
			if(StringUtils.isNotBlank(word)){
				// The search word is bound twice, once for code and once for name, and matched as
				// a substring anywhere in either.
				sql.append("  AND (menu.`code` LIKE CONCAT('%', ?,'%') or menu.`name` LIKE CONCAT('%', ?,'%') ) ");
				params.add(word);
				params.add(word);
			}
			// Ordered by the group's order, then the menu's order number, so pages follow the
			// group layout. MySQL's LIMIT takes the offset first and the row count second.
			sql.append(" order by g.group_order, menu.order_num ");
            sql.append(" LIMIT ?, ?");
            params.add(start);
            params.add(pageSize);
            // The row mapper reads numeric columns with getInt, so a NULL order_num, auth or
            // isauthable comes back as 0.
            appMenuBOS = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuBO>() {
				@Override
				public AppMenuBO mapRow(ResultSet rs, int i) throws SQLException {
					AppMenuBO bo=new AppMenuBO();
					bo.setId(rs.getString("id"));
					bo.setName(rs.getString("name"));
					bo.setCode(rs.getString("code"));
					bo.setCategory(rs.getString("category"));
					bo.setOpenMode(rs.getString("open_mode"));
					bo.setCategoryName(rs.getString("category_name"));
					bo.setAppType(rs.getInt("app_type"));
					bo.setBelongStatus(rs.getInt("belong_status"));
					bo.setAuth(rs.getInt("auth"));
					bo.setFilePath(rs.getString("file_path"));
					bo.setOrderNum(rs.getInt("order_num"));
					bo.setIsAuthAble(rs.getInt("isAuthAble"));
					bo.setTenantId(rs.getString("tenant_id"));
					bo.setBillTypeId(rs.getString("billtype_id"));
					bo.setBillTypeName(rs.getString("billtype_name"));
					bo.setFuncTypeId(rs.getString("func_type_id"));
					bo.setLogo(rs.getString("logo"));
					return bo;
				}
			},params.toArray());
        }
        // Current and pageSize echo the request, not the clamped offset. Rows stay as the empty
        // list when the total is 0.
        PageBO<AppMenuBO>  pageBO=new PageBO<>();
        pageBO.setTotal(total);
        pageBO.setRows(appMenuBOS);
		pageBO.setCurrent(page);
		pageBO.setPageSize(pageSize);
        return pageBO;
    }

	/**
	 * 查询所有应用菜单，按所属分组、所属应用顺序升序
	 * @param page
	 * @param pageSize
	 * @param category
	 * @param word
	 * @param tenantId
	 * @return
	 */
	public PageBO<AppMenuBO> querySlice(int page, int pageSize, String category, String word, String tenantId) {
		// Delegates with limitByCombo "false", which gives the listing of the tenant's own menus
		// without any combo restriction.
		return this.querySlice(page, pageSize, category, word, tenantId,"false");
	}
    @Override
    public PageBO<AppMenuBO> querySlice(int page, int pageSize, String category, String word) {
        // Passes the caller's tenant explicitly.
        return querySlice(page,pageSize,category,word,InvocationInfoProxy.getTenantid());
    }

    /**
     * Guarded delete. It refuses while any desktop app, widget, mobile app or mobile widget still
     * refers to the menu. It also refuses menus not owned by the current tenant, reporting them as
     * purchased apps. Only after every check passes is the row deleted and the apps evicted from
     * the cache.
     */
    @Override
    public void delete(String id) throws BusinessException {
    	//获取当前租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if(tenantId == null){
            throw new RuntimeException("tenantId is null");
        }
        // The dependant checks run in a fixed order and stop at the first failure, so the message
        // names only the first kind of dependant found.
        long appCount=appService.countByPkAppMenu(id);
        if(appCount>0L){
            throw new BusinessException("该应用下存在菜单应用，禁止删除");
        }
        long widgetCount=widgetXApiService.countByPkAppMenu(id);
        if(widgetCount>0L){
        	throw new BusinessException("该应用下存在磁贴应用，禁止删除");
        }
        long mobileAppCount=mobileAppService.countMobileAppByPkAppMenu(id);
        if(mobileAppCount>0L){
        	throw new BusinessException("该应用下存在移动应用，禁止删除");
        }
	    long mobileWidgetCount=mobileAppService.countMobileWidgetByPkAppMenu(id);
	    if(mobileWidgetCount>0L){
		    throw new BusinessException("该应用下存在移动部件，禁止删除");
	    }
	    //删除应用菜单需要判断是否是当时用户自己租户的应用
	    AppMenuEntity appMenuEntity = appMenuDAO.queryAppMenuByIdAndTenantId(id,tenantId);
	    if(appMenuEntity == null){
	    	throw new BusinessException("该应用为购买的应用，禁止删除");
		}
        appMenuDAO.delete(id);
    	// Evicts from the app cache each app that the app service still returns for this menu id.
    	List<AppVO> appVOS=appService.queryByAppMenuId(id);
    	if(appVOS!=null&&!appVOS.isEmpty()){
    		for(int i=0;i<appVOS.size();i++){
    			appCacheOperations.remove(appVOS.get(i));
    		}
    	}
    }

	/**
	 * Force delete: where delete refuses when dependants exist, this method removes them. In
	 * public mode only the "global" tenant may call it; otherwise the menu must belong to the
	 * caller. It then clears, in order: button grants and buttons of the menu's apps, the apps
	 * themselves, role-widget and carousel links, the widgets, mobile apps and mobile widgets,
	 * role, role-level and combo links, shared-layout links and the menu row. Last, it
	 * reinitializes the privilege app cache.
	 */
	@Override
	@Transactional
    public void deleteWithRelation(String id) throws BusinessException {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("tenantId is null");
		}

		// In public mode ownership is not checked: the "global" tenant may force-delete any menu
		// id.
		if("public".equals(isPublic)&&!"global".equals(tenantId)){
			throw new BusinessException("当前用户无权限进行次应用删除操作。");
		}
		if(!"public".equals(isPublic)&&appMenuDAO.queryAppMenuByIdAndTenantId(id,tenantId)==null){
			throw new BusinessException("该应用为购买的应用，禁止删除");
		}
		// A named template is used so lists can be bound to IN (:ids); Spring expands a collection
		// value into one placeholder per element.
		NamedParameterJdbcTemplate namedParameterJdbcTemplate =new NamedParameterJdbcTemplate(this.jdbcTemplate);
		MapSqlParameterSource parameters =null;
		StringBuffer sql = null;
		// A one-element list, because the app DAO and the widget API take lists of menu ids.
		List<String> appMenuIds = new ArrayList<String>();
		appMenuIds.add(id);
		//我的应用关联应用菜单
		List<String> appIds = appDao.queryAppIdsByPkMenuIds(appMenuIds);
		if(CollectionUtils.isNotEmpty(appIds)){
			//强制删除菜单应用按钮对应的授权关系。
			logger.info("强制删除菜单应用按钮Id为【{}】的按钮对应的授权关系。", appIds);
			// Grant rows in sm_role_app_btn are removed first; appBtnService then deletes the
			// buttons of the same apps for this tenant.
			sql = new StringBuffer();
			sql.append(" DELETE FROM sm_role_app_btn ")
					.append(" WHERE app_id IN (:ids) ");
			parameters = new MapSqlParameterSource();
			parameters.addValue("ids", appIds);
			namedParameterJdbcTemplate.update(sql.toString(), parameters);
			appBtnService.delWithAppId(appIds, tenantId);
			sql = new StringBuffer();
			// Apps are marked dr = 1 rather than deleted, which places them outside the dr = 0
			// filters used throughout this class. This runs only when the menu had apps.
			sql.append(" UPDATE sm_app ")
					.append(" SET DR = 1 ")
					.append(" WHERE pk_app_menu = :pk_app_menu ");
			parameters = new MapSqlParameterSource();
			parameters.addValue("pk_app_menu",id);
			namedParameterJdbcTemplate.update(sql.toString(), parameters);
		}
		// Widget ids are collected from this menu's widgets. Role-widget rows and carousel links
		// are deleted by those ids before the widget service removes the widgets themselves.
		List<WidgetVO> widgets = widgetXApiService.queryByPkAppMenus(appMenuIds);
		if(CollectionUtils.isNotEmpty(widgets)){
			// 强制删除角色小部件的关联关系。
			List<String> widgetIds = new ArrayList<String>();
			for(WidgetVO widget : widgets){
				widgetIds.add(widget.getWidgetId());
			}
			logger.info("强制删除小部件Id为【{}】的角色小部件的关联关系。", widgetIds);
			sql = new StringBuffer();
			sql.append(" DELETE s from sm_role_widget s WHERE s.widget_id in(:widgetIds)");
			parameters = new MapSqlParameterSource();
			parameters.addValue("widgetIds", widgetIds);
			namedParameterJdbcTemplate.update(sql.toString(), parameters);
			// 强制删除小部件对应的轮播小部件的关联关系。
			logger.info("强制删除Id为【{}】的小部件对应的轮播小部件的关联关系。", widgetIds);
			carouselService.delAllWithWidgetIds(widgetIds);
			// 删除应用菜单对应的小部件
			widgetXApiService.delWithPkAppMenus(appMenuIds, tenantId);
		}
		// 强制删除应用菜单对应的移动应用，移动部件的关联关系。
		long mobileAppCount = mobileAppService.countMobileAppByPkAppMenu(id);
		long mobileWidgetCount = mobileAppService.countMobileWidgetByPkAppMenu(id);
		if(mobileAppCount > 0 || mobileWidgetCount > 0){
			logger.info("强制删除Id为【{}】的应用对应的移动应用、移动部件的关联关系。",id);
			mobileAppService.deleteWithPkAppMenu(id);
		}
		//强制删除应用菜单对应的角色应用、角色级别应用、组合应用的关联关系。
		sql = new StringBuffer();
		parameters = new MapSqlParameterSource();
		sql.append(" DELETE FROM sm_role_app WHERE app_id IN (:appMenuIds)");
		// A single id string is bound to IN (:appMenuIds). It expands to one placeholder, so the
		// match is plain equality on the menu id; these tables store the menu id in app_id.
		parameters.addValue("appMenuIds", id);
		namedParameterJdbcTemplate.update(sql.toString(), parameters);
		sql = new StringBuffer();
		parameters = new MapSqlParameterSource();
		sql.append(" delete from sm_rolelevel_app_relation where app_id in (:appMenuIds) ");
		parameters.addValue("appMenuIds", id);
		namedParameterJdbcTemplate.update(sql.toString(), parameters);
		sql = new StringBuffer();
		parameters = new MapSqlParameterSource();
		// Combo links use appmenu_id. Removing them takes the menu out of the combo-joined queries
		// in this class, which then stop showing it to buying tenants.
		sql.append(" delete from om_combo_app_relation where appmenu_id in (:appMenuIds) ");
		parameters.addValue("appMenuIds", id);
		namedParameterJdbcTemplate.update(sql.toString(), parameters);
		//强制删除应用菜单对应的共享布局应用的关联关系。
		logger.info("强制删除Id为【{}】的应用对应的共享布局应用的关联关系。", id);
		layoutRelAppMenuService.delAppMenuRelLayoutByAppMenuId(id);
		logger.info("强制删除Id为【{}】的应用对应的角色应用的关联关系。", id);
		// The menu row goes only after all relation rows. The privilege app cache is reinitialized
		// last, after every delete above has been issued.
		appMenuDAO.delete(id);
		privilegeCacheService.initAppCache();
    }

    private long count(String category,String word, String tenantId){
		return count(category,word,tenantId,"false");
	}

    /**
     * Counts the rows querySlice pages through: same joins, same parameter order, same filters.
     * The select is wrapped in a derived table so count(t.id) counts the inner rows. Any change to
     * querySlice's WHERE clause has to be mirrored here, or the total and the rows disagree. A
     * null tenant fails at once.
     */
    private long count(String category,String word, String tenantId, String limitByCombo){
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
        StringBuilder sql=new StringBuilder();
        // In combo mode the left joins can yield one row per matching combo. The count counts
        // those rows, just as the page query lists them, rather than distinct menus.
        sql.append("select count(t.id) from ( SELECT t.id from sm_app_menu t  ");
		List<Object> parms = new ArrayList<>();
		// 组合应用分组内关联应用使用此条件，连接组合关系
		if("true".equals(limitByCombo)) {
			sql.append(" left join om_combo_app_relation b on t.id = b.appmenu_id and b.dr = 0 ")
			   .append(" left join om_tenant_combo_relation c on b.combo_id = c.combo_id ");
			parms.add(GALNOVEX_TENANT);
		}else {
			parms.add(tenantId);
		}
        sql.append(" where t.dr = 0 AND t.tenant_id = ? ");
        if(StringUtils.isNotBlank(category)){
        	sql.append(" and t.category = ? ");
        	parms.add(category);
		}
        // 组合应用分组内关联应用使用此条件，关联组合关系
		if("true".equals(limitByCombo)) {
			sql.append(" and b.id is not null and c.id is not null " +
					"AND c.buyer_id = ? and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d') ");
			parms.add(tenantId);
		}
		if (StringUtils.isNotBlank(word)) {
        	sql.append("  AND (t.`code` LIKE CONCAT('%', ?,'%') or t.`name` LIKE CONCAT('%', ?,'%') ) ");
        	parms.add(word);
        	parms.add(word);
		}
		sql.append(" ) t ");
        return jdbcTemplate.queryForObject(sql.toString(),Long.class,parms.toArray());
    }

    private long count(String category,String word){
        return count(category,word,InvocationInfoProxy.getTenantid());
    }

    @Override
    public AppMenuVO findByPk(String id) {
        AppMenuEntity entity = appMenuDAO.findOne(id);
        AppMenuVO vo=new AppMenuVO();
        BeanUtils.copyProperties(entity,vo);
		// The path is helpfileUrl + "/helpfile" + fileName + "/" + code + "/index.html". With
		// fileName "/v2" and code "crm", the tail is /helpfile/v2/crm/index.html.
		vo.setFilePath(helpfileUrl + "/helpfile" + fileName + "/" + vo.getCode() + "/index.html");
        return vo;
    }



    @Override
    public List<String> findWidgetHasSmAppByRoleId(String roleId){
    	List<String> widgetIds = new ArrayList<>();
    	StringBuilder sql = new StringBuilder();
    	sql.append(" SELECT ")
    	   .append(" 	role_app.app_id  ")
		   .append(" FROM ")
		   .append(" 	sm_role_app role_app, ")
		   .append(" 	sm_app app ")
		   .append(" WHERE ")
		   .append(" 	role_app.role_id = ? ")
		   .append(" AND role_app.dr = 0 ")
		   .append(" AND role_app.app_id = app.pk_app_menu ");
		List<String> pkAppMenus = jdbcTemplate.queryForList(sql.toString(), String.class, new Object[]{roleId});
		if(!pkAppMenus.isEmpty()){
			//我的应用
			List<WidgetVO> widgetVOS = widgetXApiService.queryByPkAppMenus(pkAppMenus);
			for(int i = 0 ; i < widgetVOS.size(); i ++){
				widgetIds.add(widgetVOS.get(i).getWidgetId());
			}
		}
    	return widgetIds;
    }
    
    @Override
    public List<AppMenuBO> queryByAppTypeAndBelongStatus(final int appType, int belongStatus){
    	StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		String tenantId = InvocationInfoProxy.getTenantid();
    	sql.append("SELECT ");
		sql.append(" 	t.id, ");
		sql.append(" 	t.`name`, ");
		sql.append(" 	t.`code`, ");
		sql.append(" 	t.category, ");
		sql.append("   t.order_num as order_num ");
		sql.append(" FROM sm_app_menu t ");
		sql.append(" LEFT JOIN sm_app_group app_group ON app_group.id = t.category");

    	String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
    	if("public".equals(ccsCloudStatus) && !GALNOVEX_TENANT.equals(InvocationInfoProxy.getTenantid())){
    		sql.append(" inner join om_combo_app_relation b on t.id = b.appmenu_id and b.dr = 0");
			sql.append(" inner join om_tenant_combo_relation c on b.combo_id = c.combo_id");
			sql.append(" where t.dr = 0 AND (t.app_type = ? or t.app_type=0) AND (t.belong_status = ? or t.belong_status = 0) and t.isAuthAble = 1 AND c.buyer_id = ? "
					+ "and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d')");
    	}else{
    		sql.append(" where t.dr = 0 AND (t.app_type = ? or t.app_type=0) AND (t.belong_status = ? or t.belong_status = 0) and t.isAuthAble = 1 AND t.tenant_id= ?  ");
    	}
		sql.append(" order by app_group.group_order,app_group.group_code,t.order_num,t.code");

		// The three values bind the same way in both SQL branches: type, then status, then the
		// tenant, used either as tenant_id or as combo buyer_id.
		params.add(appType);
		params.add(belongStatus);
		params.add(tenantId);
    	List<AppMenuBO> appMenuBos = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuBO>() {
			@Override
			public AppMenuBO mapRow(ResultSet rs, int i) throws SQLException {
				AppMenuBO bo = new AppMenuBO();
				bo.setId(rs.getString("id"));
				bo.setName(rs.getString("name"));
				bo.setCode(rs.getString("code"));
				bo.setCategory(rs.getString("category"));
				bo.setOrderNum(rs.getInt("order_num"));
				return bo;
			}
		},params.toArray());
    	return appMenuBos;
    }

	/**
	 * Swaps a menu's order number with its nearest neighbour in the same group and tenant. "up"
	 * picks the largest smaller order number; any other direction picks the smallest larger one.
	 * In a group with order numbers 10, 20 and 30, moving 20 up swaps it with 10, and moving it
	 * down swaps it with 30. At either end a BusinessException reports that there is nothing to
	 * move past.
	 */
	@Override
	@Transactional
    public void order(String id, String direction) throws BusinessException{
		//获取当前租户id
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null){
			throw new RuntimeException("tenantId is null");
		}
		// The lookup is limited to the caller's live rows, so menus of other tenants cannot be
		// reordered and are reported as not found.
		AppMenuBO bo = queryAppMenuByIdAndTenantId(id, tenantId);
		if(bo == null){
			throw new RuntimeException("查无此数据！");
		}
		String groupId = bo.getCategory();
		Integer orderNum = bo.getOrderNum();
		if(orderNum == null){
			throw new RuntimeException("该菜单应用的排序序号为null，不可移动！");
		}
		// up为上移，其余为下移
		if("up".equals(direction)){
			AppMenuBO upBO = queryTargetAppMenuByGroupIdAndOrderNumAndTenantId(groupId, orderNum, tenantId, direction);
			if(upBO == null){
				throw new BusinessException("这已经是第一条数据了，不可上移！");
			}
			// 更换order_num，完成上移
			orderTwoAppMenuBetween(bo, upBO, tenantId);
		}else{
			AppMenuBO downBO = queryTargetAppMenuByGroupIdAndOrderNumAndTenantId(groupId, orderNum, tenantId, direction);
			if(downBO == null){
				throw new BusinessException("这已经是最后一条数据了，不可下移！");
			}
			// 更换order_num，完成下移
			orderTwoAppMenuBetween(bo,downBO,tenantId);
		}

	}

	/**
	 * Each menu gets its new order number from the other BO's snapshot, so the swap stays correct
	 * even though the first save happens before the second read. Both rows are reloaded by id
	 * before saving.
	 */
	private void orderTwoAppMenuBetween(AppMenuBO bo, AppMenuBO targetBO, String tenantId) {
		AppMenuEntity currentEntity = appMenuDAO.queryAppMenuById(bo.getId());
		currentEntity.setOrder_num(targetBO.getOrderNum());
		appMenuDAO.save(currentEntity);
		AppMenuEntity targetEntity = appMenuDAO.queryAppMenuById(targetBO.getId());
		targetEntity.setOrder_num(bo.getOrderNum());
		appMenuDAO.save(targetEntity);
	}

	private void updateFinalEntity(String tenantId, Integer orderNum, String upId, String boTenantId) {
		if(tenantId.equals(boTenantId)){
			AppMenuEntity upEntity = appMenuDAO.queryAppMenuById(upId);
			upEntity.setOrder_num(orderNum);
			appMenuDAO.save(upEntity);
		}else{
			TenantRelationAppEntity upEntity = tenantRelationAppDao.queryAppMenuByMenuIdAndTenantId(upId, tenantId);
			upEntity.setAppOrder(orderNum);
			tenantRelationAppDao.save(upEntity);
		}
	}

	/**
	 * Finds the neighbour with a strict comparison, so menus sharing an order number are never
	 * chosen as each other's neighbour. Sorting toward the current value and taking LIMIT 1
	 * returns the closest one.
	 */
	private AppMenuBO queryTargetAppMenuByGroupIdAndOrderNumAndTenantId(String groupId, Integer orderNum, String tenantId, String direction) {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		sql.append(" SELECT * FROM ")
				.append(" ( ")
				.append(" SELECT menu.id, menu.tenant_id, menu.order_num AS orderNum ")
				.append(" FROM sm_app_menu menu ")
				.append(" WHERE menu.dr = 0 AND menu.category = ? AND menu.tenant_id = ? ")
				.append(" ) t ");
		if("up".equals(direction)){
			sql.append(" where t.orderNum < ? ORDER BY t.orderNum desc LIMIT 1 ");
		}else{
			sql.append(" where t.orderNum > ? ORDER BY t.orderNum asc LIMIT 1 ");
		}
		params.add(groupId);
		params.add(tenantId);
		params.add(orderNum);
		List<AppMenuBO> bos = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuBO>() {
			@Override
			public AppMenuBO mapRow(ResultSet resultSet, int i) throws SQLException {
				AppMenuBO bo = new AppMenuBO();
				bo.setId(resultSet.getString("id"));
				bo.setTenantId(resultSet.getString("tenant_id"));
				bo.setOrderNum(resultSet.getInt("orderNum"));
				return bo;
			}
		}, params.toArray());
		// Null means there is no neighbour; order turns it into the first-row or last-row message.
		return (bos != null && bos.size() > 0) ? bos.get(0) : null;
	}

	/**
	 * 根据应用菜单id查询应用
	 * @param id
	 * @param tenantId
	 * @return
	 */
	private AppMenuBO queryAppMenuByIdAndTenantId(String id, String tenantId) {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		// Looks the menu up by id among the given tenant's live rows only.
		sql.append(" select menu.id, menu.tenant_id as tenantid, menu.category, menu.order_num as ordernum ");
		sql.append(" from sm_app_menu menu ");
		sql.append(" where menu.dr = 0 and menu.id = ? and menu.tenant_id = ? ");
		params.add(id);
		params.add(tenantId);
		List<AppMenuBO> bos = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuBO>() {
			@Override
			public AppMenuBO mapRow(ResultSet resultSet, int i) throws SQLException {
				AppMenuBO bo = new AppMenuBO();
				bo.setId(resultSet.getString("id"));
				bo.setTenantId(resultSet.getString("tenantId"));
				bo.setCategory(resultSet.getString("category"));
				bo.setOrderNum(resultSet.getInt("orderNum"));
				return bo;
			}
		}, params.toArray());
		// Null when the id is unknown, deleted or owned by another tenant; order treats that as
		// missing data.
		return (bos != null && bos.size() > 0) ? bos.get(0) : null;
	}

	/**
	 * Moves menus into another group, keeping their order numbers, and moves their apps and
	 * widgets with them. Menus owned by other tenants are skipped and their names collected. It
	 * returns null when every menu moved, or when no group or ids were given. Otherwise it returns
	 * a message that lists the skipped names, each followed by ", ".
	 */
	@Override
	@Transactional
	public String batchMoveAppMenu(String categoryId, List<String> appMenuIds) {
		//获取当前租户id
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("tenantId is null");
		}
		StringBuilder returnMSG = new StringBuilder();
		StringBuilder sb = new StringBuilder();
		if(StringUtils.isNotBlank(categoryId) && appMenuIds != null && appMenuIds.size() > 0){
			// Entities are loaded in one query and indexed by id, so the loop keeps the caller's
			// order while finding each entity.
			List<AppMenuEntity> entities = appMenuDAO.queryAppMenuByIds(appMenuIds);
			Map<String, AppMenuEntity> map = new HashMap<>();
			for (AppMenuEntity entity : entities) {
				map.put(entity.getId(), entity);
			}
			for(String appMenuId : appMenuIds){
				AppMenuEntity entity = map.get(appMenuId);
				if (tenantId.equals(entity.getTenantId())) {
					appMenuDAO.updateAppMenuCategory(appMenuId, categoryId, entity.getOrder_num());
					appService.updateAppByAppMenu(appMenuId, categoryId);
					widgetXApiService.updateWidgetByAppMenu(appMenuId, categoryId);
				}else {
					sb.append(entity.getName() + ", ");
				}
			}
		}
		if (StringUtils.isBlank(sb.toString())) {
			return null;
		}
		returnMSG.append("应用菜单：").append(sb.toString()).append("是购买的，不可修改其所属分组！");
		return returnMSG.toString();
	}

	/**
	 * Smallest order number among live menus of a group, across all tenants. With no such rows MIN
	 * yields NULL, so the Integer result is null.
	 */
	public Integer findMinOrderNum(String category){
		String sql="SELECT MIN(t.order_num) from sm_app_menu t where t.category = ? and t.dr = 0";
		return jdbcTemplate.queryForObject(sql, Integer.class, new Object[]{category});
	}

	/**
	 * Builds a map whose keys and values are both menu ids: every menu that needs no
	 * authorization, plus the menus the role may access. The role part comes from the Redis hash
	 * APP_AUTH_<roleId> when that hash is non-empty. Otherwise it is loaded from the database and
	 * written back to Redis, replacing the hash.
	 */
	public Map<String, String> queryAuthAppList(String cookieRoleId) {
		Map<String, String> resultMap = new HashMap<>();
		//放出所有无需授权的应用菜单
		List<AppMenuEntity> appMenuList = appMenuDAO.queryNoAuthList();
		if (appMenuList != null && appMenuList.size() > 0) {
			for (AppMenuEntity appMenuBo : appMenuList) {
				resultMap.put(appMenuBo.getId(), appMenuBo.getId());
			}
		}
		Map<String, String> authApps = jedisTemplate.hgetAll("APP_AUTH_"+cookieRoleId);
		// A missing Redis key yields an empty map, so null and empty both count as a cache miss.
		if(authApps == null || (authApps != null && authApps.isEmpty())){
			//查询当前角色所有可访问应用
			List<AppMenuEntity> authAppMenuList = appMenuDAO.queryAuthAppMenuList(cookieRoleId);
			if(authAppMenuList != null){
				authApps = new HashMap<String, String>();
				for(AppMenuEntity appMenuBo :authAppMenuList){
					authApps.put(appMenuBo.getId(), appMenuBo.getId());
					resultMap.put(appMenuBo.getId(), appMenuBo.getId());
				}
				// An empty result is not cached, so a role with no accessible menus is read from
				// the database on every call. del comes before hmset because hmset alone only adds
				// or overwrites fields and would keep stale ones.
				if(!authApps.isEmpty()){
					jedisTemplate.del("APP_AUTH_"+cookieRoleId);
					jedisTemplate.hmset("APP_AUTH_"+cookieRoleId, authApps);
				}

			}
		}else{
			for (Map.Entry<String, String> entry : authApps.entrySet()) {
				resultMap.put(entry.getKey(), entry.getValue());
			}
		}
		return resultMap;
	}

	/**
	 * Unions the maps of each role. Keys equal values, so a menu granted by several roles appears
	 * once; a null or empty role list gives an empty map.
	 */
	public Map<String, String> queryAuthAppList(List<String> roleIds) {
		Map<String, String> resultMap = new HashMap<>();
		if (roleIds != null && roleIds.size() > 0) {
			for(String roleId:roleIds){
				Map<String, String> authApps = queryAuthAppList(roleId);
				resultMap.putAll(authApps);
			}
		}
		return resultMap;
	}

	public Set<String> queryUserAuthAppMenuIds(String userId) {
		return this.privilegeCache.getPrivilegedAppMenuId(userId);
	}

	public Set<String> queryUserAuthAppMenuIds(String userId, String roleId) {
		return this.privilegeCache.getPrivilegedAppMenuId(userId,roleId);
	}

	@Override
	public Set<String> queryUserAuthAppMenuIdsBySystem(String userId, String systemId) {
		Set<String> privilegedAppMenuIds = new HashSet<>();
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT DISTINCT ")
				.append(" 	conf.app_menu_id  ")
				.append(" FROM ")
				.append(" 	sm_app_menu_config conf, ")
				.append(" 	sm_app app, ")
				.append(" 	( ")
				.append(" 	SELECT DISTINCT ")
				.append(" 		conf.config_val  ")
				.append(" 	FROM ")
				.append(" 		sm_app_menu m, ")
				.append(" 		sm_app_menu_config conf  ")
				.append(" 	WHERE ")
				.append(" 		m.id = conf.app_menu_id  ")
				.append(" 		AND conf.config_key = 'syscode'  ")
				.append(" 		AND m.id = :systemId  ")
				.append(" 		AND m.dr = 0  ")
				.append(" 		AND m.tenant_id = :tenantId  ")
				.append(" 		AND conf.dr = 0  ")
				.append(" 		AND conf.tenant_id = :tenantId  ")
				.append(" 	) t  ")
				.append(" WHERE ")
				.append(" 	t.config_val = conf.config_val  ")
				.append(" 	AND conf.dr = 0  ")
				.append(" 	AND conf.tenant_id = :tenantId  ")
				.append(" 	AND conf.config_key = 'syscode'  ")
				.append(" 	AND app.pk_app_menu = conf.app_menu_id  ")
				.append(" 	AND app.dr = 0  ")
				.append(" 	AND app.tenant_id = :tenantId ");
		// DISTINCT in the outer select keeps each menu id once even when it has several apps or
		// matching configuration rows.
		NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("systemId", systemId);
		params.addValue("tenantId", InvocationInfoProxy.getTenantid());
		List<String> appMenuIds = namedParameterJdbcTemplate.queryForList(sql.toString(), params, String.class);
		if(CollectionUtils.isNotEmpty(appMenuIds)){
			// 拿到用户的所有应用
			Set<String> allPrivilegedAppMenuIds =  this.queryUserAuthAppMenuIds(userId);
			// 无需权限的应用
			List<AppMenuVO> appMenuVOS = roleAppBtnService.queryNoPermissionAppMenus();
			Set<String> noPermissionAppMenuIds = new HashSet<>();
			for(AppMenuVO vo: appMenuVOS){
				noPermissionAppMenuIds.add(vo.getId());
			}
			// 只保留属于该系统的应用
			for(String id : allPrivilegedAppMenuIds){
				if(appMenuIds.contains(id)){
					privilegedAppMenuIds.add(id);
				}
			}
			for(String id : noPermissionAppMenuIds){
				if(appMenuIds.contains(id)){
					privilegedAppMenuIds.add(id);
				}
			}
		}
		return privilegedAppMenuIds;
	}

	@Override
	public List<AppGroupVO> queryAuthAppGroupsBySystem(String userId, String systemId) {
		List<AppGroupVO> appGroups = new ArrayList<>();
		Set<String> appMenus = this.queryUserAuthAppMenuIdsBySystem(userId, systemId);
		if(CollectionUtils.isNotEmpty(appMenus)){
			appGroups = appGroupService.queryByAppMenuIds(appMenus);
		}
		return appGroups;
	}

	/**
	 * 查询没有授权的应用菜单
	 */
	public List<String> findAppMenuNotAuth(){
		String tenantId = InvocationInfoProxy.getTenantid();
		return appMenuDAO.findAppMenuNotAuth(tenantId);
	}

	/**
	 * 对小部件的应用菜单进行授权
	 */
	@Transactional
	public Boolean authWidget(String widgetId,String appMenuId, Integer addOrDel){
		// Grants a widget to each role holding its menu when the menu needs authorization.
		// addOrDel 2 removes all role grants of the widget; any other value inserts one
		// sm_role_widget row per role, with is_show 1, a UUID id without dashes, and today's date.
		// A menu with no matching grants, because it has none or its auth is not 1, needs no rows
		// and still reports success. addOrDel is unboxed for the comparison, so it must not be
		// null.
		if(addOrDel == 2){ // 删除小部件的角色授权
			roleWidgetDao.deleteWidgetId(widgetId);
			return true;
		}
		//查询该菜单应用对应的需要授权的角色
		StringBuilder sql = new StringBuilder();
		sql.append("select role_id from sm_role_app ")
				.append("WHERE app_id in(select id from sm_app_menu where id=? and dr=0 and auth=1) ");
		List<String> roleIds = jdbcTemplate.queryForList(sql.toString(), String.class,new Object[]{appMenuId});
		if(CollectionUtils.isEmpty(roleIds)){//如果该应用没有需要授权的则直接授权成功，无需在磁贴配置界面进行磁贴授权
			return true;
		}
		StringBuilder insertSql = new StringBuilder();
		insertSql.append(" INSERT INTO sm_role_widget ( ")
				.append(" 	id, ")
				.append(" 	dr, ")
				.append(" 	creationtime, ")
				.append(" 	widget_id, ")
				.append(" 	role_id, ")
				.append(" 	is_show, ")
				.append(" 	tenant_id ")
				.append(" ) ")
				.append(" VALUES ")
				.append(" 	( ?,?,?,?,?,?,?) ");
		// batchUpdate sends one insert per role: getBatchSize fixes the count at roleIds.size(),
		// and setValues fills row i from roleIds.get(i).
		jdbcTemplate.batchUpdate(insertSql.toString(), new BatchPreparedStatementSetter() {
			@Override
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				ps.setString(1, UUID.randomUUID().toString().replace("-", ""));
				ps.setInt(2, 0);
				// java.sql.Date keeps only the date part, so creationtime is written without a
				// time of day.
				ps.setDate(3, new Date(new java.util.Date().getTime()));
				ps.setString(4, widgetId);
				ps.setString(5, roleIds.get(i));
				ps.setInt(6, 1);
				ps.setString(7, InvocationInfoProxy.getTenantid());
			}

			@Override
			public int getBatchSize() {
				return roleIds.size();
			}
		});
		return true;
	}

	public List<String> findAppMenuIdsByGroupId(String appGroupId){
		return appMenuDAO.queryAppMenuIdsByGroupId(appGroupId);
	}

	/**
	 * Menu ids granted to the role through live sm_role_app rows, plus every menu with auth = 0,
	 * across all tenants and live rows only.
	 */
	public List<String> findMenuIdsByRoleId(String roleId) {
		String sql="select id from sm_app_menu where (id in(select app_id from sm_role_app where role_id=? and dr=0) or auth=0) and dr=0";
		return jdbcTemplate.queryForList(sql.toString(), String.class, new Object[]{roleId});
	}

	/**
	 * Filters menu ids by optional keys of queryParams: "category" when present, "belongStatus"
	 * parsed as an integer, and "isAuthAble" as given. A non-numeric belongStatus makes
	 * Integer.valueOf throw NumberFormatException. The base scope is the combo menus for
	 * public-mode tenants other than "global", and the tenant's own menus otherwise.
	 */
	public List<String> findAppMenuIdsByPropertiese(Map<String,String> queryParams){
		List<Object> params = new ArrayList<>();
		StringBuilder sql = new StringBuilder();
		String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
		String tenantId = InvocationInfoProxy.getTenantid();
		sql.append(" select a.id from sm_app_menu a");
		if("public".equals(ccsCloudStatus) && !GALNOVEX_TENANT.equals(tenantId)){
			sql.append(" inner join om_combo_app_relation b on a.id = b.appmenu_id and b.dr = 0")
					.append(" inner join om_tenant_combo_relation c on b.combo_id = c.combo_id")
					.append("  where a.dr = 0 AND c.buyer_id = ? and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d')");
			params.add(tenantId);
		}else{
			sql.append(" where a.tenant_id = ? and a.dr = 0 ");
			params.add(tenantId);
		}
		// category is only checked for null, so an empty string still adds a filter and matches
		// menus whose category is empty.
		if(null != queryParams.get("category")){
			sql.append(" and a.category = ?");
			params.add(queryParams.get("category"));
		}
		if(StringUtils.isNotBlank(queryParams.get("belongStatus"))){
			sql.append(" and a.belong_status = ?");
			params.add(Integer.valueOf(queryParams.get("belongStatus")));
		}
		if(StringUtils.isNotBlank(queryParams.get("isAuthAble"))){
			sql.append(" and a.isAuthAble = ?");
			params.add(queryParams.get("isAuthAble"));
		}
		return jdbcTemplate.queryForList(sql.toString(),String.class,params.toArray());
	}

	@Override
	public List<AppMenuBO> queryByAppTypeAndBelongStatus(final Integer appType, Integer belongStatus, List<String> authMenuAppIds) {
		if(CollectionUtils.isEmpty(authMenuAppIds)){
			return queryByAppTypeAndBelongStatus(appType.intValue(),belongStatus.intValue());
		}
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		sql.append(" SELECT ")
				.append(" 	t.id, ")
				.append(" 	t.`name`, ")
				.append(" 	t.`code`, ")
				.append(" 	t.category, ")
				.append(" t.order_num ")
				.append(" FROM ")
				.append(" 	sm_app_menu t ")
				.append(" WHERE ")
				.append(" t.dr = 0 ")
				.append(" AND (t.app_type = ? or t.app_type=0) ")
				.append(" AND (t.belong_status = ? or t.belong_status = 0) ")
				.append(" AND t.tenant_id = ?")
				.append(" AND t.id in (");
		params.add(appType);
		params.add(belongStatus);
		params.add(InvocationInfoProxy.getTenantid());
		// Each id gets its own placeholder, and the list is closed with the literal '0' to absorb
		// the trailing comma; ids a and b give "IN ( ?, ?, '0')".
		for(String appMenuId : authMenuAppIds){
			sql.append(" ?,");
			params.add(appMenuId);
		}
		sql.append(" '0')");
		List<AppMenuBO> appMenuBos = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuBO>() {
			@Override
			public AppMenuBO mapRow(ResultSet rs, int i) throws SQLException {
				AppMenuBO bo = new AppMenuBO();
				bo.setId(rs.getString("id"));
				bo.setName(rs.getString("name"));
				bo.setCode(rs.getString("code"));
				bo.setCategory(rs.getString("category"));
				bo.setOrderNum(rs.getInt("order_num"));
				return bo;
			}
		},params.toArray());
		return appMenuBos;
	}

	@Override
	public List<AppMenuBO> queryAllAppMenus(){
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		sql.append(" SELECT ")
				.append(" 	t.id, ")
				.append(" 	t.`name`, ")
				.append(" 	t.`code`, ")
				.append(" 	t.category, ")
				.append("   t.order_num ")
				.append(" FROM ")
				.append(" 	sm_app_menu t ")
				.append(" WHERE ")
				.append(" t.dr = 0 ")
				.append(" AND t.tenant_id = ?");
		params.add(tenantId);
		List<AppMenuBO> appMenuBos = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuBO>() {
			@Override
			public AppMenuBO mapRow(ResultSet rs, int i) throws SQLException {
				AppMenuBO bo = new AppMenuBO();
				bo.setId(rs.getString("id"));
				bo.setName(rs.getString("name"));
				bo.setCode(rs.getString("code"));
				bo.setCategory(rs.getString("category"));
				bo.setOrderNum(rs.getInt("order_num"));
				return bo;
			}
		}, params.toArray());
		return appMenuBos;
	}

	/**
	 * 修改可授权状态
	 * @param pkAppMenu
	 * @param isNeedCheck
	 * @param newsStatus
     */
	@Override
	public void changeAuthbleStatus(String pkAppMenu, boolean isNeedCheck, int newsStatus) {
		// Sets isAuthAble on a menu. With isNeedCheck it becomes 1 if the menu has any desktop
		// app, widget, mobile app or mobile widget, checked in that order and stopping at the
		// first hit, and 0 otherwise. Without the check, newsStatus is used as given. The entity
		// is saved in every case, even when the value did not change.
		long count = 0;
		int isAuthAble = 0;
		if(isNeedCheck){
			count = appService.countByPkAppMenu(pkAppMenu);
			if(count>0){
				isAuthAble = 1;
			}else{
				count=widgetXApiService.countByPkAppMenu(pkAppMenu);
				if(count>0){
					isAuthAble = 1;
				}else{
					count=mobileAppService.countMobileAppByPkAppMenu(pkAppMenu);
					if(count>0){
						isAuthAble = 1;
					}
					else{
						count=mobileAppService.countMobileWidgetByPkAppMenu(pkAppMenu);
						if(count>0){
							isAuthAble = 1;
						}
					}
				}
			}
		}else{
			isAuthAble = newsStatus;
		}
		AppMenuEntity entity = appMenuDAO.findOne(pkAppMenu);
		if(null == entity.getIsAuthAble() || (entity.getIsAuthAble()!=null && entity.getIsAuthAble() != isAuthAble)){
			entity.setIsAuthAble(isAuthAble);
		}
		appMenuDAO.save(entity);
	}

	@Override
	public List<AppMenuBO> queryAllAppMenuses(){
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		sql.append("SELECT ");
		sql.append(" 	t.id, ");
		sql.append(" 	t.`name`, ");
		sql.append(" 	t.`code`, ");
		sql.append(" 	t.category, ");
		sql.append("   t.order_num as order_num ");
		sql.append(" FROM sm_app_menu t ");
		sql.append(" LEFT JOIN sm_app_group app_group ON app_group.id = t.category");

		String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
		if("public".equals(ccsCloudStatus) && !GALNOVEX_TENANT.equals(InvocationInfoProxy.getTenantid())){
			sql.append(" inner join om_combo_app_relation b on t.id = b.appmenu_id and b.dr = 0");
			sql.append(" inner join om_tenant_combo_relation c on b.combo_id = c.combo_id");
			sql.append(" where t.dr = 0 and t.isAuthAble = 1 AND c.buyer_id = ? and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d')");
		}else{
			sql.append(" where t.dr = 0 and t.isAuthAble = 1 AND t.tenant_id= ?  ");
		}
		sql.append(" order by app_group.group_order,app_group.group_code,t.order_num,t.code");
		// Only one value is bound; it fills buyer_id in the combo branch and tenant_id in the
		// other.
		params.add(tenantId);
		List<AppMenuBO> appMenuBos = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuBO>() {
			@Override
			public AppMenuBO mapRow(ResultSet rs, int i) throws SQLException {
				AppMenuBO bo = new AppMenuBO();
				bo.setId(rs.getString("id"));
				bo.setName(rs.getString("name"));
				bo.setCode(rs.getString("code"));
				bo.setCategory(rs.getString("category"));
				bo.setOrderNum(rs.getInt("order_num"));
				return bo;
			}
		}, params.toArray());
		return appMenuBos;
	}

	@Override
	public List<AppMenuBO> queryAllAuthbleMenus(Integer appType, Integer belongStatus, List<String> authMenuAppIds) {
		if(CollectionUtils.isEmpty(authMenuAppIds)){
			return queryByAppTypeAndBelongStatus(appType.intValue(),belongStatus.intValue());
		}
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		sql.append(" SELECT ")
				.append(" 	t.id, ")
				.append(" 	t.`name`, ")
				.append(" 	t.`code`, ")
				.append(" 	t.category, ")
				.append(" t.order_num ")
				.append(" FROM ")
				.append(" 	sm_app_menu t ")
				.append(" WHERE ")
				.append(" t.dr = 0 ")
				.append(" AND (t.app_type = ? or t.app_type=0) ")
				.append(" AND (t.belong_status = ? or t.belong_status = 0) ")
				.append(" AND t.isauthable = 1")
				.append(" AND t.id in (");
		params.add(appType);
		params.add(belongStatus);
		for(String appMenuId : authMenuAppIds){
			sql.append(" ?,");
			params.add(appMenuId);
		}
		sql.append(" '0')");
		List<AppMenuBO> appMenuBos = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuBO>() {
			@Override
			public AppMenuBO mapRow(ResultSet rs, int i) throws SQLException {
				AppMenuBO bo = new AppMenuBO();
				bo.setId(rs.getString("id"));
				bo.setName(rs.getString("name"));
				bo.setCode(rs.getString("code"));
				bo.setCategory(rs.getString("category"));
				bo.setOrderNum(rs.getInt("order_num"));
				return bo;
			}
		},params.toArray());
		return appMenuBos;
	}

	public List<String> findAppMenuNotAuthByRoleId(String roleId){
		// Lists menus needing no authorization (auth = 0) that suit a role. Role category 1
		// selects app type 2, any other category type 1; role property "outer" selects belong
		// status 2, anything else 1; 0 in either column matches every role. A category-1 role that
		// is not "outer" gets menus with app_type in (0, 2) and belong_status in (0, 1).
		// Public-mode tenants other than "global" are scoped by combo; others see their own menus.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("tenantId is null");
		}
		String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
		RoleVO roleVO = roleService.findOneRole(roleId);
		Integer roleCategory = roleVO.getCategory();
		String roleProperty = roleVO.getRoleProperty();
		Integer appType = 1;
		Integer belongStatus = 1;
		if(roleCategory != null && roleCategory == 1){
			appType = 2 ;
		}
		if("outer".equals(roleProperty)){
			belongStatus = 2;
		}

		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		sql.append(" SELECT a.id FROM sm_app_menu a ");
		if("public".equals(ccsCloudStatus) && !GALNOVEX_TENANT.equals(tenantId)){
			sql.append(" inner join om_combo_app_relation b on a.id = b.appmenu_id and b.dr = 0")
			   .append(" inner join om_tenant_combo_relation c on b.combo_id = c.combo_id")
			   .append(" where c.buyer_id = ? and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d') ");
		}else{
			sql.append("where a.tenant_id=?");
		}
		// Both WHERE branches end in a condition, so this shared tail can begin with AND. The
		// tenant is the first parameter in either case.
		sql.append(" AND a.dr=0 AND a.auth=0 AND (a.app_type = 0 OR a.app_type = ?)")
			.append(" and (a.belong_status = 0 or a.belong_status = ?)");
		params.add(tenantId);
		params.add(appType);
		params.add(belongStatus);
		List<String> appMenus = jdbcTemplate.queryForList(sql.toString(),String.class,params.toArray());
		return appMenus;
	}

	public List<String> queryAppMenuIdsByUserId(String userId){
		// Menu ids reachable through the user's roles in the current tenant; a user without roles
		// gets an empty list without a DAO query.
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null){
			throw new RuntimeException("TenantId is null");
		}
		List<String> roleIds = roleService.queryRoleIdsByUserId(userId);
		List<String> appMenuIds = new ArrayList<>();
		if(roleIds != null && roleIds.size() > 0){
			appMenuIds = appMenuDAO.queryAppMenuIdsByRoleIds(roleIds, tenantId);
		}
		return appMenuIds;
	}

	@Override
	public List<String> findAppMenuIdsByGroupIds(Set<String> appGroupIds){
		return appMenuDAO.queryAppMenuIdsByGroupIds(appGroupIds);
	}

	public List<String> findAppMenuIdsByGroupIds(Set<String> appGroupIds, Integer belongStatus){
		// A null belong status drops that filter by calling the single-argument DAO query.
		if(null==belongStatus){
			return appMenuDAO.queryAppMenuIdsByGroupIds(appGroupIds);
		}
		return appMenuDAO.queryAppMenuIdsByGroupIds(appGroupIds, belongStatus);
	}

	public List<String> findNoPermissionAppMenuIdsByGroupIds(Set<String> appGroupIds) {
		// Ids of menus with auth = 0, optionally limited to a set of groups. For public-mode
		// tenants other than "global" these are "global" menus in an unexpired combo bought by the
		// tenant; otherwise they are the tenant's own. :tenantId acts as buyer_id in the first
		// case and as tenant_id in the second. A null or empty group set means no group filter.
		String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
		StringBuilder sql = new StringBuilder();
		if("public".equals(ccsCloudStatus) && !GALNOVEX_TENANT.equals(InvocationInfoProxy.getTenantid())){
			sql.append(" SELECT ")
					.append(" 	menu.id, ")
					.append(" 	menu.category menu_category, ")
					.append(" 	menu.order_num menu_order, ")
					.append(" 	menu.auth AS auth, ")
					.append(" 	menu.open_mode AS openMode  ")
					.append(" FROM ")
					.append(" 	sm_app_menu menu ")
					.append(" 	INNER JOIN om_combo_app_relation b ON menu.id = b.appmenu_id  ")
					.append(" 	AND b.dr = 0 ")
					.append(" 	INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id  ")
					.append(" WHERE ")
					.append(" 	menu.dr = 0  ")
					.append(" 	AND menu.auth = 0  ")
					.append(" 	AND menu.tenant_id = 'global'  ")
					.append(" 	AND c.buyer_id = :tenantId  ")
					.append(" 	AND c.end_time >= DATE_FORMAT( now( ), '%Y-%m-%d' ) ");
		}else{
			sql.append(" SELECT ")
					.append(" 	menu.id, ")
					.append(" 	menu.category menu_category, ")
					.append(" 	menu.order_num menu_order, ")
					.append(" 	menu.auth AS auth, ")
					.append(" 	menu.open_mode AS openMode  ")
					.append(" FROM ")
					.append(" 	sm_app_menu menu  ")
					.append(" WHERE ")
					.append(" 	menu.dr = 0  ")
					.append(" 	AND menu.auth = 0  ")
					.append(" 	AND menu.tenant_id = :tenantId ");
		}
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("tenantId", InvocationInfoProxy.getTenantid());
		if(appGroupIds != null && !appGroupIds.isEmpty()){
			sql.append(" AND menu.category in (:groupIds)");
			params.addValue("groupIds", appGroupIds);
		}
		NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
		return namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<String>() {
			@Override
			public String mapRow(ResultSet resultSet, int i) throws SQLException {
				return resultSet.getString("id");
			}
		});
	}

	public List<String> findNoPermissionAppMenuIdsByGroupIds(Set<String> appGroupIds, Integer belongStatus) {
		// Same as the one-argument form, plus an optional exact belong-status filter; a null
		// belongStatus leaves that filter out in both branches.
		String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
		StringBuilder sql = new StringBuilder();
		MapSqlParameterSource params = new MapSqlParameterSource();
		if("public".equals(ccsCloudStatus) && !GALNOVEX_TENANT.equals(InvocationInfoProxy.getTenantid())){
			sql.append(" SELECT ")
					.append(" 	menu.id, ")
					.append(" 	menu.category menu_category, ")
					.append(" 	menu.order_num menu_order, ")
					.append(" 	menu.auth AS auth, ")
					.append(" 	menu.open_mode AS openMode  ")
					.append(" FROM ")
					.append(" 	sm_app_menu menu ")
					.append(" 	INNER JOIN om_combo_app_relation b ON menu.id = b.appmenu_id  ")
					.append(" 	AND b.dr = 0 ")
					.append(" 	INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id  ")
					.append(" WHERE ")
					.append(" 	menu.dr = 0  ")
					.append(" 	AND menu.auth = 0  ")
					.append(" 	AND menu.tenant_id = 'global'  ")
					.append(" 	AND c.buyer_id = :tenantId  ");
			if(null != belongStatus) {
				sql.append(" AND menu.belong_status = :belongStatus ");
				params.addValue("belongStatus", belongStatus);
			}
			sql.append(" AND c.end_time >= DATE_FORMAT( now( ), '%Y-%m-%d' ) ");
		}else{
			sql.append(" SELECT ")
					.append(" 	menu.id, ")
					.append(" 	menu.category menu_category, ")
					.append(" 	menu.order_num menu_order, ")
					.append(" 	menu.auth AS auth, ")
					.append(" 	menu.open_mode AS openMode  ")
					.append(" FROM ")
					.append(" 	sm_app_menu menu  ")
					.append(" WHERE ")
					.append(" 	menu.dr = 0  ")
					.append(" 	AND menu.auth = 0  ")
					.append(" 	AND menu.tenant_id = :tenantId ");
			if(null != belongStatus) {
				sql.append(" AND menu.belong_status = :belongStatus ");
				params.addValue("belongStatus", belongStatus);
			}
		}
		params.addValue("tenantId", InvocationInfoProxy.getTenantid());
		if(appGroupIds != null && !appGroupIds.isEmpty()){
			sql.append(" AND menu.category in (:groupIds)");
			params.addValue("groupIds", appGroupIds);
		}
		NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
		return namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<String>() {
			@Override
			public String mapRow(ResultSet resultSet, int i) throws SQLException {
				return resultSet.getString("id");
			}
		});
	}

	public List<String> findNoPermissionAppMenuIds() {
		// Passes no groups, so the result is every menu needing no permission that is visible to
		// the current tenant.
		return findNoPermissionAppMenuIdsByGroupIds(null);
	}

	/**
	 * 根据租户id
	 * 查这个租户下的所有可授权的应用
	 * @param tenantId
	 * @return
	 */
	@Override
	public List<AppMenuBO> queryAllTenantAppMenues(String tenantId){
		// Authorizable live menus of the given tenant whose group row exists. The left join
		// combined with app_group.id is not null acts as an inner join and drops menus whose
		// category points to no group; the group's dr is not checked.
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		sql.append(" SELECT ")
				.append(" 	t.id, ")
				.append(" 	t.`name`, ")
				.append(" 	t.`code`, ")
				.append(" 	t.category, ")
				.append("   t.order_num ")
				.append(" FROM ")
				.append(" 	sm_app_menu t ")
				.append("   LEFT JOIN sm_app_group app_group ON app_group.id = t.category")
				.append(" WHERE ")
				.append(" t.tenant_id = ? and t.isAuthAble = 1 ")
				.append(" AND t.dr = 0")
				.append(" AND app_group.id is not null");
		params.add(tenantId);
		List<AppMenuBO> appMenuBos = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuBO>() {
			@Override
			public AppMenuBO mapRow(ResultSet rs, int i) throws SQLException {
				AppMenuBO bo = new AppMenuBO();
				bo.setId(rs.getString("id"));
				bo.setName(rs.getString("name"));
				bo.setCode(rs.getString("code"));
				bo.setCategory(rs.getString("category"));
				bo.setOrderNum(rs.getInt("order_num"));
				return bo;
			}
		}, params.toArray());
		return appMenuBos;
	}

	@Override
	public List<AppMenuBO> appsOfCategory(String category, String searchText) {
		StringBuilder sql = new StringBuilder();
		List<AppMenuBO> appMenuBOS = new ArrayList<>();
		String tenantid = InvocationInfoProxy.getTenantid();
		List<Object> params = new ArrayList<>();
		params.add(tenantid);
		sql.append("SELECT")
				.append("\tmenu.id,")
				.append("\tmenu.name,")
				.append("\tmenu.code,")
				.append("\tmenu.belong_status,")
				.append("\tmenu.app_type,")
				.append("\tmenu.category category,")
				.append("   menu.auth as auth,")
				.append(" \tmenu.order_num as order_num, ")
				.append("\tg.group_name category_name, ")
				.append("   menu.isauthable isAuthAble, ")
				.append("   menu.tenant_id as tenant_id, ")
				.append("   menu.billtype_id, ")
				.append("   menu.billtype_name ")
				.append(" FROM")
				.append("\tsm_app_menu menu")
				.append(" LEFT JOIN sm_app_group g ON g.id = menu.category")
				.append(" WHERE")
				.append("\tmenu.dr = 0")
				.append("\tAND menu.tenant_id = ?");
		if(StringUtils.isNotBlank(category)) {
			sql.append(" and menu.category = ? ");
			params.add(category);
		}
		if(StringUtils.isNotBlank(searchText)){
			sql.append("  AND (menu.`code` LIKE CONCAT('%', ?,'%') or menu.`name` LIKE CONCAT('%', ?,'%') ) ");
			params.add(searchText);
			params.add(searchText);
		}
		appMenuBOS = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuBO>() {
			@Override
			public AppMenuBO mapRow(ResultSet rs, int i) throws SQLException {
				AppMenuBO bo=new AppMenuBO();
				bo.setId(rs.getString("id"));
				bo.setKey(rs.getString("id"));
				bo.setName(rs.getString("name"));
				bo.setCode(rs.getString("code"));
				bo.setCategory(rs.getString("category"));
				bo.setCategoryName(rs.getString("category_name"));
				bo.setAppType(rs.getInt("app_type"));
				bo.setBelongStatus(rs.getInt("belong_status"));
				bo.setAuth(rs.getInt("auth"));
				bo.setOrderNum(rs.getInt("order_num"));
				bo.setIsAuthAble(rs.getInt("isAuthAble"));
				bo.setTenantId(rs.getString("tenant_id"));
				bo.setBillTypeId(rs.getString("billtype_id"));
				bo.setBillTypeName(rs.getString("billtype_name"));
				return bo;
			}
		}, params.toArray());
		return appMenuBOS;
	}

	@Override
	public List<String> findRoleIdsByMenuId(String menuId){
		// Role ids granted the menu through live sm_role_app rows, regardless of tenant.
		String sql = "select role_id from sm_role_app where app_id=? and dr=0";
		return jdbcTemplate.queryForList(sql.toString(),String.class,menuId);
	}

	@Override
	public List<AppMenuBO> appsWithBillType(List<String> groupIds, String searchText, Integer startIndex, Integer pageSize) {
		StringBuilder sql = new StringBuilder();
		String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
		List<AppMenuBO> appMenuBOS = new ArrayList<>();
		String tenantid = InvocationInfoProxy.getTenantid();
		List<Object> params = new ArrayList<>();
		sql.append("SELECT")
				.append("\tDISTINCT a.id, a.name, a.code, a.billtype_id, a.billtype_name, a.category, g.group_name ")
				.append(" FROM")
				.append("\tsm_app_menu a")
				.append(" LEFT JOIN sm_app_group g ON a.category = g.id AND g.dr = 0 ");
		if ("public".equals(ccsCloudStatus) && !GALNOVEX_TENANT.equals(tenantid)) {
			sql.append(" INNER JOIN om_combo_app_relation b ON a.id = b.appmenu_id AND b.dr = 0 ")
					.append(" INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id")
					.append(" WHERE c.buyer_id = ? AND c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d')");
		}else{
			sql.append(" WHERE a.tenant_id = ?");
		}
		params.add(tenantid);
		sql.append(" AND a.dr = 0 ");
		//模糊搜索时不限定分组
		if(StringUtils.isBlank(searchText) && CollectionUtils.isNotEmpty(groupIds)) {
			sql.append(" AND a.category IN ( ");
			for(String groupId : groupIds) {
				sql.append(" ?,");
				params.add(groupId);
			}
			sql.append("'0')");
		}
		if(StringUtils.isNotBlank(searchText)){
			sql.append("  AND (a.`code` LIKE CONCAT('%', ?,'%') or a.`name` LIKE CONCAT('%', ?,'%') ) ");
			params.add(searchText);
			params.add(searchText);
		}
		// Applied after the optional filters. countAppsWithBillType builds the same conditions in
		// a different order, which selects the same rows.
		sql.append(" AND a.billtype_id is not null ");
		if(null != startIndex && null != pageSize){
			sql.append(" LIMIT ?,?");
			params.add(startIndex);
			params.add(pageSize);
		}
		appMenuBOS = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuBO>() {
			@Override
			public AppMenuBO mapRow(ResultSet rs, int i) throws SQLException {
				AppMenuBO bo = new AppMenuBO();
				bo.setId(rs.getString("billtype_id"));
				bo.setName(rs.getString("name"));
				bo.setCode(rs.getString("code"));
				bo.setBillTypeId(rs.getString("billtype_id"));
				bo.setBillTypeName(rs.getString("billtype_name"));
				bo.setCategory(rs.getString("category"));
				bo.setCategoryName(rs.getString("group_name"));
				return bo;
			}
		}, params.toArray());
		return appMenuBOS;
	}

	@Override
	public long countAppsWithBillType(List<String> groupIds, String searchText) {
		StringBuilder sql = new StringBuilder();
		String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
		String tenantid = InvocationInfoProxy.getTenantid();
		List<Object> params = new ArrayList<>();
		sql.append("SELECT")
				.append("\tcount(DISTINCT a.id) ")
				.append(" FROM")
				.append("\tsm_app_menu a");
		if ("public".equals(ccsCloudStatus) && !GALNOVEX_TENANT.equals(tenantid)) {
			sql.append(" INNER JOIN om_combo_app_relation b ON a.id = b.appmenu_id AND b.dr = 0 ")
					.append(" INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id")
					.append(" WHERE c.buyer_id = ? AND c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d')");
		}else{
			sql.append(" WHERE a.tenant_id = ?");
		}
		params.add(tenantid);
		if(StringUtils.isBlank(searchText) && CollectionUtils.isNotEmpty(groupIds)) {
			sql.append(" AND a.category IN ( ");
			for(String groupId : groupIds) {
				sql.append(" ?,");
				params.add(groupId);
			}
			sql.append("'0')");
		}
		sql.append(" AND a.dr = 0 AND a.billtype_id is not null");
		if(StringUtils.isNotBlank(searchText)){
			sql.append("  AND (a.`code` LIKE CONCAT('%', ?,'%') or a.`name` LIKE CONCAT('%', ?,'%') ) ");
			params.add(searchText);
			params.add(searchText);
		}
		return jdbcTemplate.queryForObject(sql.toString(), params.toArray(), Long.class);
	}

	public List<AppMenuVO> findAppMenuByBillTypeId(List<String> billTypeIds){
		// Finds live menus by bill type ids. In public mode it always searches the "global"
		// tenant's menus, whatever the caller's tenant; otherwise it searches the caller's.
		StringBuilder sql = new StringBuilder();
		NamedParameterJdbcTemplate namedParameterJdbcTemplate =new NamedParameterJdbcTemplate(this.jdbcTemplate);
		List<AppMenuVO> appMenuVOS = new ArrayList<>();
		String tenantId = InvocationInfoProxy.getTenantid();
		String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
		if("public".equals(ccsCloudStatus)){
			tenantId = GALNOVEX_TENANT;
		}
		Map<String, Object> params = new HashMap<>();
		sql.append("SELECT")
				.append("\tmenu.id,")
				.append("\tmenu.name,")
				.append("\tmenu.code,")
				.append("\tg.group_name category_name, ")
				.append("   menu.tenant_id as tenant_id, ")
				.append("   menu.billtype_id ")
				.append(" FROM")
				.append("\tsm_app_menu menu")
				.append(" LEFT JOIN sm_app_group g ON g.id = menu.category")
				.append(" WHERE")
				.append(" menu.billtype_id in (:billTypeIds)")
				.append(" AND menu.dr = 0")
				.append(" AND menu.tenant_id = :tenantId");
		params.put("billTypeIds",billTypeIds);
		params.put("tenantId",tenantId);
		appMenuVOS = namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<AppMenuVO>() {
			@Override
			public AppMenuVO mapRow(ResultSet rs, int i) throws SQLException {
				AppMenuVO vo = new AppMenuVO();
				vo.setId(rs.getString("id"));
				vo.setName(rs.getString("name"));
				vo.setCode(rs.getString("code"));
				vo.setCategoryName(rs.getString("category_name"));
				vo.setTenantId(rs.getString("tenant_id"));
				vo.setBillTypeId(rs.getString("billtype_id"));
				return vo;
			}
		});
		return appMenuVOS;
	}

	@Override
	public List<AppGroupTreeVO> getAllBillTypeAppsTree(Map<String, Object> paramMap) {
		List<AppGroupTreeVO> vos = appGroupService.getAllBillTypeAppGroupTree(paramMap);
		Map<String, AppGroupTreeVO> appGroupMap = new HashMap<String, AppGroupTreeVO>();
		List<String> appGroupIds = new ArrayList<String>();
		if(CollectionUtils.isNotEmpty(vos)){
			for(AppGroupTreeVO vo : vos){
				appGroupIds.add(vo.getId());
				appGroupMap.put(vo.getId(), vo);
			}
		}else{
			return vos;
		}
		List<AppMenuBO> children = appsWithBillType(appGroupIds,null != paramMap.get("searchText") ? paramMap.get("searchText").toString() : null, null, null);
		List<AppVO> apps = null;
		AppGroupTreeVO appGroup = null;
		if(CollectionUtils.isNotEmpty(children)){
			for(AppMenuBO bo : children){
				// Groups are found through the map built above, and a group's app list is created
				// on its first menu and then kept via setAppVOS.
				appGroup = appGroupMap.get(bo.getCategory());
				apps = appGroup.getAppVOS();
				if(CollectionUtils.isEmpty(apps)){
					apps = new ArrayList<AppVO>();
				}
				AppVO vo = new AppVO();
				vo.setId(bo.getId());
				vo.setCode(bo.getCode());
				vo.setName(bo.getName());
				vo.setGroupId(bo.getCategory());
				apps.add(vo);
				appGroup.setAppVOS(apps);
			}
		}
		return vos;
	}

	@Override
	public Map<String, String> getAuthAppList(String cookieRoleId) {
		return queryAuthAppList(cookieRoleId);
	}

	@Override
	public AppMenuVO findByCode(String appMenuCode){
		String isPublic=PropertyUtil.getPropertyByKey("ccs.cloud.status");
    	String tenantId = InvocationInfoProxy.getTenantid();
    	if("public".equals(isPublic)){
    		tenantId = GALNOVEX_TENANT;
		}
    	AppMenuVO vo = null;
    	AppMenuEntity appMenu = appMenuDAO.getAppMenuByCode(appMenuCode,tenantId);
    	if(null !=appMenu){
    		vo = new AppMenuVO();
		BeanUtils.copyProperties(appMenu,vo);
    	}
    	return vo;
	}


	public List<AppMenuVO> getAllTenantAppMenues(String tenantId){
		// Same query as queryAllTenantAppMenues, mapped to VOs through setOrder_num instead of to
		// BOs.
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		sql.append(" SELECT ")
				.append(" 	t.id, ")
				.append(" 	t.`name`, ")
				.append(" 	t.`code`, ")
				.append(" 	t.category, ")
				.append("   t.order_num ")
				.append(" FROM ")
				.append(" 	sm_app_menu t ")
				.append("   LEFT JOIN sm_app_group app_group ON app_group.id = t.category")
				.append(" WHERE ")
				.append(" t.tenant_id = ? and t.isAuthAble = 1 ")
				.append(" AND t.dr = 0")
				.append(" AND app_group.id is not null");
		params.add(tenantId);
		List<AppMenuVO> appMenuVOS = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuVO>() {
			@Override
			public AppMenuVO mapRow(ResultSet rs, int i) throws SQLException {
				AppMenuVO vo = new AppMenuVO();
				vo.setId(rs.getString("id"));
				vo.setName(rs.getString("name"));
				vo.setCode(rs.getString("code"));
				vo.setCategory(rs.getString("category"));
				vo.setOrder_num(rs.getInt("order_num"));
				return vo;
			}
		}, params.toArray());
		return appMenuVOS;
	}

/**
	 * applist 类型 返回 Map<key,value>
	 */
    public Map<String, AppMenuVO> getAppMenuMapByIds(List<String> pkAppMenuIds) {
      // Copies each entity to a VO keyed by id; ids with no entity get no entry, and an empty
      // result gives an empty map.
      List<AppMenuEntity> elist =this.appMenuDAO.queryAppMenuByIds(pkAppMenuIds);

      Map<String,AppMenuVO> resp = new HashMap<String,AppMenuVO>();
      if(CollectionUtils.isNotEmpty(elist)) {
        for(AppMenuEntity e:elist ) {
          AppMenuVO vo = new AppMenuVO();
          BeanUtils.copyProperties(e, vo);
          resp.put(vo.getId(), vo);
        }
      }
      return resp;
    }

	@Override
	public void eidtAppFilePath(String appId, String filePath) {
		// Unknown ids are ignored; only the file path changes, with no tenant check.
		AppMenuEntity entity = appMenuDAO.findOne(appId);
		if (entity != null) {
			entity.setFilePath(filePath);
			appMenuDAO.save(entity);
		}
	}

	public List<AppMenuVO> findAppMenuByRoleId(String roleId){
		// Null entries in the DAO list are skipped, so the result holds only copied VOs.
		List<AppMenuEntity> authAppMenuList = appMenuDAO.queryAuthAppMenuList(roleId);
		List<AppMenuVO> vos = new ArrayList<>();
		for(AppMenuEntity entity : authAppMenuList){
			if(entity == null){
				continue;
			}
			AppMenuVO vo = new AppMenuVO();
			BeanUtils.copyProperties(entity,vo);
			vos.add(vo);
		}
		return vos;
	}

	/**
	 * 推送的应用,如果根据code在数据库中查询不到则保存，否则编辑
	 */
	@Override
	public String savePushMenu(AppMenuBO bo, String tenantId){
		// Upserts by code within the given tenant. An unknown code creates a menu stamped with
		// that tenant. A known code gets its type, status, group, open mode, name, auth, bill
		// type, func type and order overwritten. Unlike save, it runs no bill-type or ownership
		// checks and touches no apps, widgets or caches.
		AppMenuEntity en = appMenuDAO.getAppMenuByCode(bo.getCode(),tenantId);
		if(en == null){
			AppMenuEntity appMenuEntity=new AppMenuEntity();
			BeanUtils.copyProperties(bo,appMenuEntity);
			appMenuEntity.setOrder_num(bo.getOrderNum());
			appMenuEntity.setFuncTypeId(bo.getFuncTypeId());
			appMenuEntity.setTenantId(tenantId);
			appMenuEntity = appMenuDAO.save(appMenuEntity);
			return appMenuEntity.getId();
		}else{
			en.setAppType(bo.getAppType());
			en.setBelongStatus(bo.getBelongStatus());
			en.setCategory(bo.getCategory());
			en.setOpenMode(bo.getOpenMode());
			en.setName(bo.getName());
			en.setAuth(bo.getAuth());
			en.setBillTypeId(bo.getBillTypeId());
			en.setBillTypeName(bo.getBillTypeName());
			en.setFuncTypeId(bo.getFuncTypeId());
			en.setOrder_num(bo.getOrderNum());
			en = appMenuDAO.save(en);
			return en.getId();
		}
	}

	/**
	 * 获取应用配置项的key-value
	 */
	public Map<String,Object> queryAppConfigs(String code){
		// Flattens a menu code's configuration rows into key-to-value pairs and adds "appid" from
		// the first row's menu id; later rows never replace appid. No rows give an empty map
		// without appid.
		List<AppMenuConfigEntity> en = configDao.findByMenuCode(code);
		Map<String,Object> resultMap = new HashMap<>();
		for(AppMenuConfigEntity e:en){
		  resultMap.put(e.getConfigKey(), e.getConfigValue());
		  //如果是第一次则需要存进去appid
		  if(resultMap.get("appid")==null) {
			  resultMap.put("appid", e.getAppMenuId());
		  }
		}
		return resultMap;
	}

	/**
	 * 查询关联共享布局所未关联的应用菜单的总条数
	 *
	 * @param layoutId      共享布局Id
	 * @param belongStatus  所属状态
	 * @param searchText    搜索条件
	 * @return
	 */
	@Override
	public long countLayoutToRelAppMenuRef(String layoutId, List<Integer> belongStatus, String searchText) {
		// Counts the tenant's live menus with one of the belong statuses that are not yet linked
		// to the layout. The left join is restricted to that layout, and b.id is null keeps menus
		// with no such link.
		String tenantId = InvocationInfoProxy.getTenantid();
		StringBuffer sql = new StringBuffer();
		Map<String, Object> params = new HashMap<String, Object>();
		sql.append(" SELECT count(*) FROM sm_app_menu a ")
		.append(" LEFT JOIN pt_layout_appmenu_relation b ON a.id = b.appmenu_id AND b.layout_id = :layoutId ")
		.append(" WHERE a.dr = 0 ")
		.append(" AND a.belong_status in (:belongStatus) ")
		.append(" AND a.tenant_id = :tenantId ");
		params.put("layoutId", layoutId);
		params.put("belongStatus", belongStatus);
		params.put("tenantId", tenantId);
		if(StringUtils.isNotBlank(searchText)){
			sql.append(" AND (a.code LIKE CONCAT('%', :searchText, '%') ")
			.append(" OR a.name LIKE CONCAT('%', :searchText, '%')) ");
			params.put("searchText", searchText);
		}
		sql.append(" AND b.id is null ");
		NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
		return namedParameterJdbcTemplate.queryForObject(sql.toString(), params, Long.class);
	}

	/**
	 * 分页查询关联共享布局所未关联的应用菜单
	 *
	 * @param layoutId
	 * @param belongStatus
	 * @param searchText
	 * @param startLine
	 * @param pageSize
	 * @return
	 */
	@Override
	public List<AppMenuVO> pageLayoutToRelAppMenuRef(String layoutId, List<Integer> belongStatus, String searchText, int startLine, int pageSize) {
		// Paged partner of the count above: same conditions, ordered by creation time, with
		// startLine as the row offset and pageSize as the row count.
		StringBuffer sql = new StringBuffer();
		Map<String, Object> params = new HashMap<String, Object>();
		String tenantId = InvocationInfoProxy.getTenantid();
		sql.append(" SELECT a.id, a.code, a.name, a.belong_status FROM sm_app_menu a ")
		.append(" LEFT JOIN pt_layout_appmenu_relation b ON a.id = b.appmenu_id AND b.layout_id = :layoutId ")
		.append(" WHERE a.dr = 0 ")
		.append(" AND a.belong_status in (:belongStatus) ")
		.append(" AND a.tenant_id = :tenantId ");
		params.put("layoutId", layoutId);
		params.put("belongStatus", belongStatus);
		params.put("tenantId", tenantId);
		if(StringUtils.isNotBlank(searchText)){
			sql.append(" AND (a.code LIKE CONCAT('%', :searchText, '%') ")
			.append(" OR a.name LIKE CONCAT('%', :searchText, '%')) ");
			params.put("searchText", searchText);
		}
		sql.append(" AND b.id is null ")
		.append("ORDER BY a.creationtime LIMIT :startLine, :pageSize ");
		 params.put("startLine", startLine);
		 params.put("pageSize", pageSize);
		NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
		return namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<AppMenuVO>() {
			@Override
			public AppMenuVO mapRow(ResultSet resultSet, int i) throws SQLException {
				AppMenuVO vo = new AppMenuVO();
				vo.setId(resultSet.getString("id"));
				vo.setCode(resultSet.getString("code"));
				vo.setName(resultSet.getString("name"));
				vo.setBelongStatus(resultSet.getInt("belong_status"));
				return vo;
			}
		});
	}

	/**
	 * 根据当前租户id
	 * 查询出内置系统
	 * @return
	 */
	@Override
	public List<AppMenuVO> queryInnerSystem(){
    	// Built-in systems of the caller's tenant, via the overload that takes a tenant.
    	String tenantId = InvocationInfoProxy.getTenantid();
    	return queryInnerSystem(tenantId);
	}

	@Override
	public List<AppMenuVO> queryInnerSystem(String tenantId){
    	// Copies each entity to a VO; which rows count as built-in systems is decided by the DAO
    	// query.
    	List<AppMenuVO> vos = new ArrayList<>();
    	List<AppMenuEntity> appMenuEntities = appMenuDAO.queryInnerSystem(tenantId);
    	for(AppMenuEntity entity : appMenuEntities){
    		AppMenuVO vo = new AppMenuVO();
    		BeanUtils.copyProperties(entity,vo);
    		vos.add(vo);
		}
    	return vos;
	}

	/**
	 * 根据属性条件查询应用
	 *
	 * @param param
	 * @return
	 */
	@Override
	public List<String> queryAllByProperties(Map<String, Object> param) {
		// Adds a condition for each key present in param and passes the whole map as named
		// parameters, so the map's "auth" and "belongStatus" keys must match the placeholders. An
		// empty belongStatus list leaves that condition out. There is no tenant filter, and the
		// cast requires belongStatus, when present, to be a List.
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT a.id FROM sm_app_menu a ")
		.append(" WHERE a.dr =0 ");
		if(null != param.get("auth")){
			sql.append(" AND a.auth = :auth ");
		}
		if(CollectionUtils.isNotEmpty((List<Integer>) param.get("belongStatus"))){
			sql.append(" AND a.belong_status in (:belongStatus)");
		}
		NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
		return namedParameterJdbcTemplate.queryForList(sql.toString(), param, String.class);
	}

	/**
	 * 根据用户id和单据类型id来查询此单据类型对应的应用（已多对一的关系）是否需要授权，以及用户有没有权限
	 *
	 * @param userId
	 * @param billTypeId
	 * @return code true 为有权限或不需要授权，false为没有权限
	 */
	@Override
	public Map<String,Boolean> getAuthByUserIdAndBillId(String userId, String billTypeId) {
		// Returns code true as soon as any menu linked to the bill type either needs no
		// authorization or is in the user's privileged set. It returns code false otherwise,
		// including when no menu has that bill type.
		Map<String, Boolean> map = new HashMap<>();
		List<AppMenuEntity> entitys = appMenuDAO.queryAppMenuByBillTypeId(billTypeId);
		Set<String> menuIds = this.privilegeCache.getPrivilegedAppMenuId(userId);
		for (AppMenuEntity entity : entitys) {
			//无需授权
			if(entity.getAuth() == 0){
				map.put("code",true);
				return map;
			}
			//有权限
			if(menuIds.contains(entity.getId())){
				map.put("code",true);
				return map;
			}
		}
		map.put("code",false);
		return map;
	}

	/**
	 * @Description: 获取当前租户新建应用时的关联的应用分组以及应用列表
	 */
	@Override
	public PageBO<AppMenuBO> getPageTenantMenu(Integer page, Integer pageSize, String tenantId, String searchText) {
		// Pages a tenant's menus with their groups. The "global" tenant sees its own menus; any
		// other tenant sees the menus of its unexpired combos, whatever the public setting. Only
		// menus in a live group are included. Counting first lets it return an empty page without
		// the list query; the offset is (page-1)*pageSize clamped at 0.
		long total = getTenantMenuCount(tenantId,searchText);
		List<AppMenuBO> appMenuBOS = new ArrayList<>();
		if(total <= 0){
			PageBO<AppMenuBO>  pageBO=new PageBO<>();
			pageBO.setTotal(total);
			pageBO.setRows(appMenuBOS);
			pageBO.setCurrent(page);
			pageBO.setPageSize(pageSize);
			return pageBO;
		}
		List<Object> params = new ArrayList<>();
		int start = (page-1)*pageSize;
		if(start < 0){
			start = 0;
		}
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT")
				.append("\tDISTINCT a.id, a.name, a.code, a.category, g.group_name ")
				.append(" FROM")
				.append("\tsm_app_menu a")
				.append(" INNER JOIN sm_app_group g ON a.category = g.id AND g.dr = 0 ");
		// Here the combo branch depends only on the tenant, not on ccs.cloud.status.
		if (!GALNOVEX_TENANT.equals(tenantId)) {
			sql.append(" INNER JOIN om_combo_app_relation b ON a.id = b.appmenu_id AND b.dr = 0 ")
					.append(" INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id")
					.append(" WHERE c.buyer_id =? AND c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d')");
		}else{
			sql.append(" WHERE a.tenant_id = ?");
		}
		params.add(tenantId);
		sql.append(" AND a.dr = 0 ");
		if(StringUtils.isNotBlank(searchText)){
			sql.append("  AND (a.`code` LIKE CONCAT('%', ?,'%') or a.`name` LIKE CONCAT('%', ?,'%') ) ");
			params.add(searchText);
			params.add(searchText);
		}
		// DISTINCT removes the duplicates produced by several matching combos, so each menu
		// appears once. Rows are ordered by group order and then by the menu's order number.
		sql.append(" order by g.group_order, a.order_num ");
		sql.append(" LIMIT ?, ?");
		params.add(start);
		params.add(pageSize);
		appMenuBOS = jdbcTemplate.query(sql.toString(), new RowMapper<AppMenuBO>() {
			@Override
			public AppMenuBO mapRow(ResultSet rs, int i) throws SQLException {
				AppMenuBO bo=new AppMenuBO();
				bo.setId(rs.getString("id"));
				bo.setName(rs.getString("name"));
				bo.setCode(rs.getString("code"));
				bo.setCategory(rs.getString("category"));
				bo.setCategoryName(rs.getString("group_name"));
				return bo;
			}
		},params.toArray());

        PageBO<AppMenuBO>  pageBO=new PageBO<>();
        pageBO.setTotal(total);
        pageBO.setRows(appMenuBOS);
		pageBO.setCurrent(page);
		pageBO.setPageSize(pageSize);
        return pageBO;

	}

	/**
	 * Counts distinct menu ids with the same joins and filters as getPageTenantMenu, so the total
	 * matches the deduplicated rows it pages through.
	 */
	private long getTenantMenuCount(String tenantId, String searchText) {
		List<Object> params = new ArrayList<>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT count(DISTINCT a.id) FROM sm_app_menu a")
				.append(" INNER JOIN sm_app_group g ON a.category = g.id AND g.dr = 0 ");
		if (!GALNOVEX_TENANT.equals(tenantId)) {
			sql.append(" INNER JOIN om_combo_app_relation b ON a.id = b.appmenu_id AND b.dr = 0 ")
					.append(" INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id")
					.append(" WHERE c.buyer_id =? AND c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d')");
		}else{
			sql.append(" WHERE a.tenant_id = ?");
		}
		params.add(tenantId);
		sql.append(" AND a.dr = 0 ");
		if(StringUtils.isNotBlank(searchText)){
			sql.append("  AND (a.`code` LIKE CONCAT('%', ?,'%') or a.`name` LIKE CONCAT('%', ?,'%') ) ");
			params.add(searchText);
			params.add(searchText);
		}
		return jdbcTemplate.queryForObject(sql.toString(), Long.class, params.toArray());
	}

}
