/*
 * Manages portal widgets stored in the pt_widget table for the current tenant. Writes go through
 * the JPA repositories, and each create, link or delete also records or removes the widget's
 * authorization on its app menu inside the same transaction. Reads build JdbcTemplate SQL from
 * role grants, app-group trees, app-menu lists and keyword filters, then copy the entities into
 * WidgetVO objects. App widgets are rendered to a Writer with FreeMarker templates from the
 * classpath folder /widget-tpl. Tenant scoping comes from InvocationInfoProxy, except that a cloud
 * status of "public" switches several queries to the "global" tenant.
 */
package com.dorrolin.icop.widgetx.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.carousel.entity.CarouselEntity;
import com.dorrolin.icop.carousel.repository.CarouselDao;
import com.dorrolin.icop.layout.service.ILayoutRoleDesignService;
import com.dorrolin.icop.layout.vo.LayoutRoleVO;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.widget.service.IRoleWidgetService;
import com.dorrolin.icop.permission.widget.vo.RoleWidgetVO;
import com.dorrolin.icop.widgetx.entity.WidgetDesignEntity;
import com.dorrolin.icop.widgetx.entity.WidgetEntity;
import com.dorrolin.icop.widgetx.repository.WidgetDesignDao;
import com.dorrolin.icop.widgetx.repository.WidgetXCategoryDao;
import com.dorrolin.icop.widgetx.repository.WidgetXDao;
import com.dorrolin.icop.widgetx.service.IWidgetXService;
import com.dorrolin.icop.widgetx.vo.WidgetDesignVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import iuap.portal.service.BaseService;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import uap.web.utils.PropertyUtil;

/**
 * Spring service that implements IWidgetXService on top of BaseService. The cloud-status flag
 * below is read once when the class loads, so changing that property takes effect only after a
 * restart. findWidgetByCode reads the same property again on each call.
 */
@Service
public class WidgetXServiceImpl extends BaseService implements IWidgetXService {

	// 云部署状态，为 public 时按全局租户处理
	private static final String isPublic = PropertyUtil.getPropertyByKey("ccs.cloud.status");

	@Autowired
	private WidgetXDao dao;

	@Autowired
	private WidgetXCategoryDao categorydao;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private IRoleWidgetService roleWidgetService;

	@Autowired
	private ILayoutRoleDesignService layoutRoleDesignService;

	@Autowired
	private CarouselDao carouselDao;

	@Autowired
	private RoleService roleService;
	@Autowired
	private IAppService appService;

	@Autowired
	private WidgetDesignDao widgetDesignDao;

	/**
	 * The field initializer and the instance block run before the constructor body. The
	 * constructor then replaces this object with a new configuration that also rethrows template
	 * errors without logging them, so the constructor's settings are the ones that take effect.
	 */
	private Configuration freeMarkerCfg = new Configuration(Configuration.VERSION_2_3_22);
	{
		freeMarkerCfg.setClassForTemplateLoading(getClass(), "/widget-tpl");
		freeMarkerCfg.setDefaultEncoding("UTF-8");
	}

	@Autowired
	private IAppMenuService appMenuService;

	@Autowired
	private IAppGroupService appGroupService;

	
	/**
	 * Template loading is resolved against this class, so the templates must be on the same
	 * classpath as this class.
	 */
	public WidgetXServiceImpl() throws IOException {
		freeMarkerCfg = new Configuration(Configuration.VERSION_2_3_22);
		// 模板随模块打在 jar 中，按类路径加载
		freeMarkerCfg.setClassForTemplateLoading(getClass(), "/widget-tpl");
		freeMarkerCfg.setDefaultEncoding("UTF-8");
		freeMarkerCfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		freeMarkerCfg.setLogTemplateExceptions(false);
	}

	/**
	 * Returns only the content of the requested page. Callers get the total from findWidgetCount,
	 * which must receive the same searchText and rel so the page and the count describe the same
	 * set of rows.
	 */
	@Override
	public List<WidgetVO> findWidgetPage(String searchText, Map<String, Object> rel, PageRequest page) {
		Specification<WidgetEntity> spe = new WidgetXSpecification(searchText, rel);
		Page<WidgetEntity> es = this.dao.findAll(spe, page);
		List<WidgetVO> vos = new ArrayList<>();
		for (WidgetEntity e : es) {
			WidgetVO v = new WidgetVO();
			BeanUtils.copyProperties(e, v);
			vos.add(v);
		}


		return vos;
	}

	/**
	 * Builds the same specification as findWidgetPage, so the count matches the paged list for
	 * equal arguments.
	 */
	@Override
	public long findWidgetCount(String searchText, Map<String, Object> rel) {
		Specification<WidgetEntity> spe = new WidgetXSpecification(searchText, rel);
		return this.dao.count(spe);
	}

	/**
	 * Creates a widget from the VO. Category, type and property come from the app menu rather than
	 * from the VO. The app menu is looked up by vo.getPkAppMenu() and must exist, because its
	 * getters are called without a null check.
	 */
	@Override
	@Transactional
	public WidgetVO saveWidget(WidgetVO vo) throws Exception {
		WidgetEntity e = new WidgetEntity();
		BeanUtils.copyProperties(vo, e);
		// 服务地址，用于拼接 url 类型小部件的加载地址
		String lunboAddress = PropertyUtil.getPropertyByKey("servername");
		
		AppMenuVO appMenuVO = appMenuService.findByPk(vo.getPkAppMenu());
		e.setCategory(appMenuVO.getCategory());
		// appType and belongStatus are turned into strings by concatenation, so a value of 2 is
		// stored as "2".
		e.setType(appMenuVO.getAppType() + "");
		e.setProperty(appMenuVO.getBelongStatus() + "");
		e.setTenantId(InvocationInfoProxy.getTenantid());
		
		// A "url" widget gets a generated address of the form servername +
		// "/icop-workbench/widgetx/load/url/" + pkAppMenu. Any other wtype uses urlText as given.
		if("url".equals(e.getWtype())){
			e.setUrl(lunboAddress+"/icop-workbench/widgetx/load/url/"+e.getPkAppMenu());
		}else{
			e.setUrl(e.getUrlText());
			// 默认高度 300
			e.setHeight(300);
		}

		// The saved entity is copied back into the VO, so the caller sees values assigned during
		// the save. Authorization runs after the save because it needs the saved widget id.
		e = this.dao.save(e);
		BeanUtils.copyProperties(e, vo);
		
		// 新建小部件时，自动授权给对应的应用
		appMenuService.authWidget(e.getWidgetId(), e.getPkAppMenu(), 1);
		
		return vo;
	}

	/**
	 * Fails when no entity has this id, because the null result is passed straight to
	 * BeanUtils.copyProperties.
	 */
	@Override
	public WidgetVO findWidgetEntityByID(String id) {
		WidgetEntity e = this.dao.findOne(id);
		WidgetVO vo = new WidgetVO();
		BeanUtils.copyProperties(e, vo);
		return vo;
	}

	@Override
	public int findWidgetByIdAndCode(String widgetId, String code) {
		return this.dao.findWidgetByIdAndCode(widgetId, code);
	}

	/**
	 * True when the repository reports at least one layout for the widget. A null or empty result
	 * both mean the widget is not used.
	 */
	public boolean queryHasUsedLayout(String widgetId) {
		List<String> hasUsedLayout = this.dao.getUsedLayouts(widgetId);
		if ((hasUsedLayout != null) && (hasUsedLayout.size() > 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Mode 2 with a null app menu removes the widget's authorization records before the row is
	 * deleted. Both steps share one transaction, so a failed delete also rolls back the
	 * authorization change.
	 */
	@Override
	@Transactional
	public int delWidgetx(String widgetId) throws Exception {
		//删除应用授权记录
		appMenuService.authWidget(widgetId, null, 2);
		return this.dao.delWidgetx(widgetId);
	}

	/**
	 * Joins the widget ids granted to a role into a quoted SQL list. For example, widgets A and B
	 * give "'A','B'". The trailing comma from the loop is cut off by the substring.
	 */
	private String getWidgetIds(String roleId) {

		StringBuffer sqlBf = new StringBuffer("");
		// When the role has no widgets, the default "''" keeps the IN list valid, and it matches
		// no widget id.
		String widgetIds = "''";

		List<RoleWidgetVO> layoutRoleList = roleWidgetService.findAllRoleWidgets(roleId);
		if ((layoutRoleList != null) && (layoutRoleList.size() > 0)) {

			for (RoleWidgetVO widgetVo : layoutRoleList) {
				sqlBf.append("'").append(widgetVo.getWidgetId()).append("',");
			}
			if (StringUtils.isNotEmpty(sqlBf.toString())) {
				widgetIds = sqlBf.substring(0, sqlBf.length() - 1);
			}
		}

		return widgetIds;

	}

	/**
	 * Same join as the role variant, but it reads every role's widgets and returns "" instead of
	 * "''" when nothing is found.
	 */
	private String getWidgetIds() {

		StringBuffer sqlBf = new StringBuffer("");
		String widgetIds = "";

		List<RoleWidgetVO> layoutRoleList = roleWidgetService.findAllWidgets();
		if ((layoutRoleList != null) && (layoutRoleList.size() > 0)) {

			for (RoleWidgetVO widgetVo : layoutRoleList) {
				sqlBf.append("'").append(widgetVo.getWidgetId()).append("',");
			}
			if (StringUtils.isNotEmpty(sqlBf.toString())) {
				widgetIds = sqlBf.substring(0, sqlBf.length() - 1);
			}
		}

		return widgetIds;

	}

	/**
	 * Lists the widgets a role can place on a layout. When no role is passed, the role and the
	 * carousel pictures come from the layout's parent role design. Ids from apps that are not
	 * permission-controlled for the role are then added to the id list. With neither a category
	 * nor a keyword, the unfiltered branch returns early. Otherwise the group-tree, keyword and dr
	 * filters are appended.
	 */
	@Override
	public WidgetVO[] queryWidgets(String roleid, String layoutId, String categoryId, String keyword) throws Exception {

		String widgetIds = null;
		List<CarouselEntity> carouselEntities = null;
		// 页面按角色显示，如果没有传角色，【根据角色设计】
		List<String> pkAppMenuIds = new ArrayList<>(); 	// 所有小部件的应用ID集合
		// Carousel entities are loaded only in this branch, so a caller that passes a role never
		// gets carousel widgets appended.
		if (StringUtils.isEmpty(roleid)) {
			LayoutRoleVO layoutRoleVo = layoutRoleDesignService.queryParentLayRoleDesign(layoutId);
			if (layoutRoleVo != null) {
				widgetIds = getWidgetIds(layoutRoleVo.getRoleId());
				roleid = layoutRoleVo.getRoleId();
			}
			carouselEntities = carouselDao.findCarouselByRoleId(roleid, InvocationInfoProxy.getTenantid());
		} else {
			widgetIds = getWidgetIds(roleid);
		}

		// 根据角色查询所有无权应用及其绑定的小部件。
		List<String> appMenuIDs = appMenuService.findAppMenuNotAuthByRoleId(roleid);
		// Extends the quoted list. For example, "'A','B'" plus C becomes "'A','B','C'", and an
		// empty role list "''" plus C becomes "'','C'".
		List<String> appWidgetIDs = null;
		if (appMenuIDs != null && !appMenuIDs.isEmpty()) {
			appWidgetIDs = this.dao.findWidgetIdsByAppMenuIds(appMenuIDs);
		}

		if ((appWidgetIDs != null) && (appWidgetIDs.size() > 0)) {
			for (String widgetId : appWidgetIDs) {
				widgetIds = widgetIds + ",'" + widgetId + "'";
			}
		}
		// "all" is the caller's way to ask for every category, so it is handled the same as a
		// blank category.
		if (StringUtils.isNotBlank(categoryId) && "all".equals(categoryId)) {
			categoryId = null;
		}

		// This unfiltered query has no dr = 0 condition, unlike the filtered query further down.
		if ((StringUtils.isBlank(categoryId)) && (StringUtils.isBlank(keyword))) {
			List<WidgetEntity> list = this.jdbcTemplate.query(
					"SELECT o.id,o.name,o.descr,o.pk_app_menu,o.wtype,o.url,o.pk_widget as widgetId,o.isenable,o.system,o.tenant, o.ctime,o.cnf,o.modifytime,o.setting,o.ts,o.dr,o.tenant_id FROM pt_widget o where o.pk_widget in ("
							+ widgetIds + ") order by o.ctime desc",
					BeanPropertyRowMapper.newInstance(WidgetEntity.class));
			List<WidgetVO> vos = new ArrayList<>();
			for (WidgetEntity e : list) {
				WidgetVO v = new WidgetVO();
				BeanUtils.copyProperties(e, v);

				vos.add(v);
			}
			
			// 如果轮播图不为空，就添加轮播图的小部件
			if ((carouselEntities != null) && (carouselEntities.size() > 0))
				vos = packageVos(vos, carouselEntities, null);
			// 根据小部件对应的应用菜单ID，填充小部件对应的应用分类
			if (CollectionUtils.isNotEmpty(vos)) {
				// pkAppMenuIds is still empty here, so loadWidgetCategory fills it from the VOs
				// before looking up the menus.
				loadWidgetCategory(vos, pkAppMenuIds);
			}
			return (vos != null) ? vos.toArray(new WidgetVO[0]) : null;
		}
			
		// The category is expanded to its child group ids, and then to the app menus in those
		// groups. The widgets are later limited to those menus.
		StringBuffer appMenuIdsStr = null;
		if(StringUtils.isNotBlank(categoryId)){
			List<String> categorys = new ArrayList<>();
			categorys.add(categoryId);
			categorys = appGroupService.getChildrenIdsByGroupIds(categorys);
			List<String> appMenuIds = appMenuService.findAppMenuIdsByGroupIds(new HashSet<String>(categorys));
			appMenuIdsStr  = new StringBuffer();
			for(String id : appMenuIds){
				appMenuIdsStr.append("'").append(id).append("',");
			}
			// The '-1' entry closes the trailing comma and keeps the IN list non-empty. For
			// example, menus m1 and m2 give "'m1','m2','-1'".
			appMenuIdsStr.append("'-1'");
		}
		StringBuffer sql = new StringBuffer();
		List<Object> params =  new ArrayList<>();
		sql.append( "SELECT o.id,o.name,o.descr,o.pk_app_menu,o.wtype,o.url,o.pk_widget as widgetId,o.isenable,o.system,o.tenant,")
		.append(" o.ctime,o.cnf,o.modifytime,o.setting,o.ts,o.dr,o.tenant_id from pt_widget o where o.pk_widget in (" )
		.append( widgetIds ).append(") ");
		if(StringUtils.isNotBlank(categoryId)){
			sql.append(" AND o.pk_app_menu in (").append(appMenuIdsStr).append(")");
		}
		if(StringUtils.isNotBlank(keyword)){
			sql.append(" and o.name like ?");
			params.add("%"+keyword+"%");
		}		
		// The soft-delete flag is bound as a parameter. Only rows with dr 0 are returned.
		sql.append(" AND o.dr = ? order by o.ctime desc");
		params.add(0);
		
		
		List<WidgetEntity> list = this.jdbcTemplate.query(sql.toString(), params.toArray(),
				BeanPropertyRowMapper.newInstance(WidgetEntity.class));
		List<WidgetVO> vos = new ArrayList<>();
		for (WidgetEntity e : list) {
			WidgetVO v = new WidgetVO();
			BeanUtils.copyProperties(e, v);
			// This placeholder category can be replaced later by the menu's own category in
			// loadWidgetCategory.
			if(StringUtils.isNotBlank(categoryId))v.setCategory(categoryId);
			
			vos.add(v);
			// Collecting the menu ids here lets loadWidgetCategory skip rebuilding the list.
			// Carousel VOs added afterwards are not in this list.
			pkAppMenuIds.add(v.getPkAppMenu());
		}
		// 轮播分类下追加轮播图小部件
		if("LB001".equals(categoryId) && carouselEntities != null){
			vos = packageVos(vos, carouselEntities, keyword);
		}
		
		// 根据小部件对应的应用菜单ID，填充小部件对应的应用分类
		if (CollectionUtils.isNotEmpty(vos)) {
			loadWidgetCategory(vos, pkAppMenuIds);
		}

		return (vos != null) ? vos.toArray(new WidgetVO[0]) : null;
		
		
	}
		
	
	/**
	 * Tenant-wide widget search. The group filter is used when a category is given or when
	 * noPermission is set. With noPermission, the menu ids come from the no-permission lookup;
	 * otherwise they come from the plain group lookup.
	 */
	public WidgetVO[] queryWidgets(String category, String keyword, boolean noPermission) throws Exception {
		// Under public cloud status the query reads the shared "global" tenant instead of the
		// caller's tenant.
		String tenantId = InvocationInfoProxy.getTenantid();
		//public云标志
		if("public".equals(isPublic)){
			tenantId = "global";
		}
		
		// Both "all" and the literal string "null" mean no category, so a client can send either
		// one.
		if(StringUtils.isNotBlank(category) && "all".equals(category))category = null;
		StringBuffer appMenuIdsStr = null;
		if("null".equals(category))category = null;
		
		// When noPermission is set without a category, an empty group set is passed to the
		// no-permission lookup.
		if(StringUtils.isNotBlank(category) || noPermission){
			List<String> categorys = new ArrayList<>();
			if(StringUtils.isNotBlank(category)){
				categorys.add(category);
				categorys = appGroupService.getChildrenIdsByGroupIds(categorys);
			}
			List<String> appMenuIds;
			if(noPermission){
				appMenuIds = appMenuService.findNoPermissionAppMenuIdsByGroupIds(new HashSet<String>(categorys));
			}else{
				appMenuIds = appMenuService.findAppMenuIdsByGroupIds(new HashSet<String>(categorys));
			}
			appMenuIdsStr  = new StringBuffer();
			for(String id : appMenuIds){
				appMenuIdsStr.append("'").append(id).append("',");
			}
			// If no menus were found, only the '-1' entry remains, so only rows whose pk_app_menu
			// equals '-1' could match.
			appMenuIdsStr.append("'-1'");
		}
		StringBuffer sql = new StringBuffer();
		List<Object> params =  new ArrayList<>();
		sql.append( "SELECT o.id,o.name,o.descr,o.pk_app_menu,o.wtype,o.url,o.pk_widget as widgetId,o.isenable,o.system,o.tenant,")
		.append(" o.ctime,o.cnf,o.modifytime,o.setting,o.ts,o.dr,o.tenant_id from pt_widget o where 1=1 " );
		// The tenant id is always bound as a parameter, so results never mix tenants. The
		// exception is the "global" switch above.
		sql.append(" AND o.tenant_id = ?");
		params.add(tenantId);
		if(appMenuIdsStr!=null&&appMenuIdsStr.length()>0){
			sql.append(" AND o.pk_app_menu in (").append(appMenuIdsStr).append(")");
		}
		if(StringUtils.isNotBlank(keyword)){
			sql.append(" and o.name like ?");
			params.add("%"+keyword+"%");
		}		
		sql.append(" AND o.dr = ? order by o.ctime desc");
		params.add(0);
		List<WidgetEntity> list = this.jdbcTemplate.query(sql.toString(), params.toArray(),
				BeanPropertyRowMapper.newInstance(WidgetEntity.class));
		List<WidgetVO> vos = new ArrayList<>();
		for (WidgetEntity e : list) {
			WidgetVO v = new WidgetVO();
			BeanUtils.copyProperties(e, v);
			if(StringUtils.isNotBlank(category))v.setCategory(category);
			
			vos.add(v);
			
		}

		// Always returns an array, never null. No matches give an empty array.
		return vos.toArray(new WidgetVO[0]);

	}
	// 根据小部件对应的应用菜单ID，填充小部件对应的应用分类
	public void loadWidgetCategory(List<WidgetVO> vos, List<String> pkAppMenuIds) {
		// When the caller passes an empty list, it is filled in place from the VOs. The caller's
		// list therefore changes as a side effect.
		if (CollectionUtils.isEmpty(pkAppMenuIds)) {
			for (WidgetVO vo : vos) {
				pkAppMenuIds.add(vo.getPkAppMenu());
			}
		}
		
		// One batched lookup returns a map keyed by menu id. VOs whose menu is missing from the
		// map keep their current category.
		Map<String, AppMenuVO> appMenuVOs = appMenuService.getAppMenuMapByIds(pkAppMenuIds);
		
		if (MapUtils.isNotEmpty(appMenuVOs)) {
			for (WidgetVO v : vos) {
				if (null != appMenuVOs.get(v.getPkAppMenu())) {
					v.setCategory(appMenuVOs.get(v.getPkAppMenu()).getCategory());
				}
			}
		}
		
	}
	
	/**
	 * Appends one VO per carousel to the given list and returns that same list. The id and the
	 * widgetId are both the carousel id, and the url is lunbo.url + "/carousel/load/" + id.
	 */
	private List<WidgetVO> packageVos(List<WidgetVO> vos,List<CarouselEntity> carouselEntities,String keyword){
		//设置lunbo图片跳转地址
		String lunboAddress = PropertyUtil.getPropertyByKey("lunbo.url");
		//根据搜索条件添加轮播图
		if(StringUtils.isNotEmpty(keyword)){
			for(CarouselEntity ce:carouselEntities){
				// The keyword match is a case-sensitive substring test on the carousel name. It is
				// not the SQL LIKE used for widgets.
				if(ce.getCarouselName().contains(keyword)){
					WidgetVO v = new WidgetVO();
					v.setId(ce.getId());
					v.setName(ce.getCarouselName());
					v.setWidgetId(ce.getId());
					v.setUrl(lunboAddress+"/carousel/load/"+ce.getId());
					vos.add(v);
				}
			}
		}else{
			for(CarouselEntity ce:carouselEntities){
				WidgetVO v = new WidgetVO();
				v.setId(ce.getId());
				v.setName(ce.getCarouselName());
				v.setWidgetId(ce.getId());
				v.setUrl(lunboAddress+"/carousel/load/"+ce.getId());
				vos.add(v);
			}
		}
		
		return vos;
	}
	

	/**
	 * Widgets granted to the role, with an optional search on id or name. The category column is
	 * selected as an empty string, so the returned VOs carry no category from the database.
	 */
	@Override
	public List<WidgetVO> queryPermissionWidgetList(String roleId, String searchText) {

		String widgetIds = getWidgetIds(roleId);

		List<WidgetVO> vos = new ArrayList<>();
		// getWidgetIds never returns an empty string for a role, at worst "''". This check
		// therefore always passes, and a role without grants simply gets no rows.
		if (StringUtils.isNotEmpty(widgetIds)) {
			List<WidgetEntity> list = null;
			if (StringUtils.isNotEmpty(searchText)) {
				list = this.jdbcTemplate.query(
						"SELECT o.id,o.name,o.descr,'' as category,o.wtype,o.url,o.pk_widget as widgetId,o.isenable,o.system,o.tenant, o.ctime,o.cnf,o.modifytime,o.setting,o.ts,o.dr,o.tenant_id FROM pt_widget o where o.pk_widget in ("
								+ widgetIds + ") and ( o.id like ? or o.name like ? ) order by o.ctime desc",
						new Object[] { "%" + searchText + "%", "%" + searchText + "%" },
						BeanPropertyRowMapper.newInstance(WidgetEntity.class));
			} else {
				list = this.jdbcTemplate.query(
						"SELECT o.id,o.name,o.descr,'' as category,o.wtype,o.url,o.pk_widget as widgetId,o.isenable,o.system,o.tenant, o.ctime,o.cnf,o.modifytime,o.setting,o.ts,o.dr,o.tenant_id FROM pt_widget o where o.pk_widget in ("
								+ widgetIds + ") order by o.ctime desc",
						BeanPropertyRowMapper.newInstance(WidgetEntity.class));
			}
			for (WidgetEntity e : list) {
				WidgetVO v = new WidgetVO();
				BeanUtils.copyProperties(e, v);
				vos.add(v);
			}
		}
		return vos;
	}

	/**
	 * Reference list filtered by widget property and widget type. A stored value of 0 in either
	 * column matches any requested value.
	 */
	public List<WidgetVO> queryWidgetxRefList(String searchText, String widgetProperty, String widgetType,
			int pageIndex, int pageSize) {
		List<WidgetVO> vos = new ArrayList<>();
		List<Object> params = new ArrayList<>();
		String sql = "select widgetenti0_.*  from pt_widget widgetenti0_ "
				+ " where ( widgetenti0_.widget_property=? or widgetenti0_.widget_property=0 ) "
				+ " and ( widgetenti0_.widget_type=? or widgetenti0_.widget_type=0 ) ";
		params.add(widgetProperty);
		params.add(widgetType);
		if ((StringUtils.isNotEmpty(searchText))) {
			sql += " and widgetenti0_.name like ? ";
			params.add("%" + searchText + "%");
		}
		// pageIndex is used directly as the row offset and is not multiplied by the page size. For
		// example, pageIndex 20 with pageSize 10 returns rows 21 to 30.
		sql += " and widgetenti0_.dr=0 limit " + (pageIndex) + "," + pageSize + " ";

		List<WidgetEntity> list = this.jdbcTemplate.query(sql, params.toArray(),
				BeanPropertyRowMapper.newInstance(WidgetEntity.class));
		for (WidgetEntity e : list) {
			WidgetVO v = new WidgetVO();
			BeanUtils.copyProperties(e, v);
			vos.add(v);
		}

		return vos;
	}

	/**
	 * Delegates to the repository, which deletes every widget in the given category.
	 */
	public void deleteWidgetxsByGroup(String category) {
		this.dao.deleteWidgetxsByGroup(category);
	}

	/**
	 * Renders the design-type widget for an app. Design fields are copied first, then the app's
	 * name, description, code, link and open mode override them, and the result is rendered with
	 * widget.ftlh. Both the app and its design record must exist.
	 */
	@Override
	public void findAppWidget(String appId, Writer out) {
		AppVO app = appService.findOne(appId);
		WidgetDesignEntity widgetDesignEntity = widgetDesignDao.findByPkApp(appId);
		WidgetDesignVO widgetDesignVO = new WidgetDesignVO();
		BeanUtils.copyProperties(widgetDesignEntity, widgetDesignVO);
		widgetDesignVO.setAppName(app.getName());
		widgetDesignVO.setAppDescription(app.getDescription());
		widgetDesignVO.setAppCode(app.getCode());
		widgetDesignVO.setAppLink(app.getProjectUrl());
		widgetDesignVO.setOpenMode(app.getOpenMode());
		// A blank icon falls back to "contract", so the template always has an icon name.
		if (StringUtils.isBlank(widgetDesignVO.getIcon())) {
			widgetDesignVO.setIcon("contract");
		}
		// IO and template errors are wrapped in RuntimeException because the interface method
		// declares no checked exceptions.
		try {
			String templateFileName = "widget.ftlh";
			Template template = freeMarkerCfg.getTemplate(templateFileName);
			template.process(widgetDesignVO, out);
		} catch (IOException | TemplateException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Renders widget-url.ftlh from the first widget bound to the app menu, using its name, urlText
	 * and height. With no widget, the template gets an empty VO.
	 */
	@Override
	public void findAppUrlWidget(String pkAppMenu, Writer out) {
		List<WidgetEntity> wedget = dao.findByPkAppMenu(pkAppMenu);
		WidgetDesignVO widgetDesignVO = new WidgetDesignVO();
		if(wedget!=null&&wedget.size()>0){
			widgetDesignVO.setAppName(wedget.get(0).getName());
			widgetDesignVO.setAppLink(wedget.get(0).getUrlText());
			widgetDesignVO.setHeight(wedget.get(0).getHeight());
		}
		
		try {
			String templateFileName = "widget-url.ftlh";
			Template template = freeMarkerCfg.getTemplate(templateFileName);
			template.process(widgetDesignVO, out);
		} catch (IOException | TemplateException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates or updates the widget generated for an app, then stores the design record. The
	 * tenant is required. The app's widgetCode decides between update and create.
	 */
	@Override
	@Transactional
	public void saveAppWidget(WidgetDesignVO widgetDesignVO, String hostUrl) throws BusinessException {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		AppVO app = appService.findOne(widgetDesignVO.getPkApp());
		String widgetCode = app.getWidgetCode();

		WidgetEntity widget;
		// A stored widgetCode means a widget was generated before. If that widget was deleted
		// since then, a new entity is built instead.
		if (StringUtils.isNotBlank(widgetCode)) {
			// 如果是曾经生成过小部件的应用，那么需要在对应小部件中更新
			widget = this.dao.findById(widgetCode);
			if (widget == null) {
				widget = new WidgetEntity();
			}
		} else {
			// 校验是否存在相同编码的应用小部件
			String appCode = app.getCode();
			// For a first generation, an existing widget whose id equals the app code blocks the
			// save with a BusinessException, because the new widget would take that same id.
			WidgetEntity existWidget = this.dao.findById(appCode);
			if (existWidget != null) {
				throw new BusinessException("系统中存在编号为【" + appCode + "】的小部件，请删除后再生成小部件。");
			}
			widget = new WidgetEntity();
		}

		// ID值和应用编码一致
		widget.setId(app.getCode());
		// Every run overwrites these fields from the app and the design. On the update path,
		// earlier manual edits to them are replaced.
		widget.setName(app.getName());
		widget.setDescr(app.getDescription());
		widget.setCategory(app.getGroupId());
		widget.setWtype("xml");
		widget.setType(widgetDesignVO.getType());
		widget.setProperty(widgetDesignVO.getProperty());
		widget.setTenant(tenantId);
		widget.setDr(0);
		widget.setModifytime(new Date());

		widget.setPkAppMenu(app.getPkAppMenu());
		widget.setTenantId(InvocationInfoProxy.getTenantid());
		widget.setMagnetType("0");
		widget.setUrl("/icop-workbench/widgetx/load/" + widgetDesignVO.getPkApp());
		widget.setUrlText("/icop-workbench/widgetx/load/" + widgetDesignVO.getPkApp());
		// The return value of save is not kept. The authorization below reads the widget id from
		// the same entity instance.
		this.dao.save(widget);
		// 自动授权给对应的应用
		appMenuService.authWidget(widget.getWidgetId(), app.getPkAppMenu(), 1);
		// Storing the widget id on the app makes the next call take the update path.
		app.setWidgetCode(widget.getId());
		appService.modify(app);
		WidgetDesignEntity widgetDesignEntity = new WidgetDesignEntity();
		BeanUtils.copyProperties(widgetDesignVO, widgetDesignEntity);
		// Any earlier design for the app is deleted before the new one is saved, so each app keeps
		// at most one design through this method.
		WidgetDesignEntity designEntity = widgetDesignDao.findByPkApp(widgetDesignVO.getPkApp());
		if (designEntity != null) {
			widgetDesignDao.delete(designEntity);
		}
		widgetDesignDao.save(widgetDesignEntity);
	}

	/**
	 * Widgets the repository returns for the role within the caller's tenant, copied to VOs. A
	 * null or empty result gives an empty list.
	 */
	@Override
	public List<WidgetVO> getRefreshWidetsByRoleId(String roleId) {
		List<WidgetVO> vos = new ArrayList<>();
		String tenantId = InvocationInfoProxy.getTenantid();
		List<WidgetEntity> list = this.dao.getRefreshWidgets(roleId, tenantId);

		if ((list != null) && (list.size() > 0)) {
			for (WidgetEntity e : list) {
				WidgetVO v = new WidgetVO();
				BeanUtils.copyProperties(e, v);
				vos.add(v);
			}
		}

		return vos;
	}

	/**
	 * Every widget bound to the app menu, in repository order.
	 */
	@Override
	public List<WidgetVO> queryByPkAppMenu(String pkAppMenu) {
		List<WidgetEntity> widgetEntities = this.dao.findByPkAppMenu(pkAppMenu);
		List<WidgetVO> widgetVOS = new ArrayList<>();
		for (int i = 0; i < widgetEntities.size(); i++) {
			WidgetEntity widgetEntity = widgetEntities.get(i);
			WidgetVO vo = new WidgetVO();
			BeanUtils.copyProperties(widgetEntity, vo);
			widgetVOS.add(vo);
		}
		return widgetVOS;
	}

	/**
	 * Paged reference list of live widgets not yet linked to any app menu. The count runs first,
	 * and the page query runs only when the count is positive. The optional word matches either
	 * name or id.
	 */
	@Override
	public RefPagableResponse findNoPkAppMenuWidgets(int page, int pageSize, String word) {
		List<WidgetRefVO> widgetRefVOS = new ArrayList<>();
		// The word is bound twice, once for the name test and once for the id test, so both
		// queries need exactly two parameters for it.
		String countSQL = "SELECT count(*) from pt_widget t where t.pk_app_menu is null and t.dr = 0 ";
		List<Object> params = new ArrayList<>();
		if (StringUtils.isNotBlank(word)) {
			countSQL = countSQL + " AND (t.NAME like concat('%', ?, '%') OR t.ID LIKE  concat('%', ?, '%')) ";
			params.add(word);
			params.add(word);
		}
		// count(*) always returns one row, so total is never null and the comparison below is
		// safe.
		Long total = jdbcTemplate.queryForObject(countSQL, Long.class, params.toArray());
		if (total > 0) {
			String sql = "SELECT pk_widget, id , name from pt_widget t where t.pk_app_menu is NULL AND  t.dr = 0 ";
			// At this point params holds only the two word values, so a non-empty list means a
			// word was given and the page query needs the same condition.
			if (!params.isEmpty()) {
				sql = sql + " AND (t.NAME like concat('%', ?, '%') OR t.ID LIKE  concat('%', ?, '%'))";
			}
			// Pages start at 1. For example, page 3 with pageSize 10 gives offset 20, bound after
			// the word parameters to match the placeholder order.
			int start = (page - 1) * pageSize;
			params.add(start);
			params.add(pageSize);
			sql = sql + " LIMIT ?,? ";
			// Maps pk_widget to id and the business id column to code, the field layout of
			// WidgetRefVO.
			widgetRefVOS = jdbcTemplate.query(sql, new RowMapper<WidgetRefVO>() {
				@Override
				public WidgetRefVO mapRow(ResultSet resultSet, int i) throws SQLException {
					WidgetRefVO vo = new WidgetRefVO();
					vo.setId(resultSet.getString("pk_widget"));
					vo.setCode(resultSet.getString("id"));
					vo.setName(resultSet.getString("name"));
					return vo;
				}
			}, params.toArray());
		}
		RefPagableResponse refPagableResponse = new RefPagableResponse(WidgetRefVO.class);
		refPagableResponse.setList(widgetRefVOS);
		refPagableResponse.setCount(total);
		refPagableResponse.setPageNumber(page);
		refPagableResponse.setPageSize(pageSize);
		return refPagableResponse;
	}

	/**
	 * Links an unlinked widget to an app menu. The authorization record and the pk_app_menu update
	 * share one transaction, so either both persist or neither does.
	 */
	@Override
	@Transactional
	public void linkWidgetToApp(String widgetId, String pkAppMenu) {
		String sql = "UPDATE pt_widget set pk_app_menu = ? WHERE pk_widget = ?";

		// 自动授权给对应的应用
		appMenuService.authWidget(widgetId, pkAppMenu, 1);
		
		jdbcTemplate.update(sql, new Object[] { pkAppMenu, widgetId });
	}
	
	/**
	 * Tenant-wide widget list with optional category, magnet type and keyword filters. "all"
	 * disables the category and magnet-type filters. Only live rows that have a pk_widget are
	 * returned, newest first.
	 */
	public WidgetVO[] queryAllWidgets(String layoutId, String categoryId, String keyword,String magnetType) {
		String widgetIds = null;
		String roleid = null;
		List<CarouselEntity> carouselEntities = null;
		if(StringUtils.isNotBlank(categoryId) && "all".equals(categoryId))
			categoryId = null;
		if(StringUtils.isNotBlank(magnetType) && "all".equals(magnetType))
			magnetType = null;
		
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		sql.append("SELECT o.id,o.name,o.descr,o.category,o.wtype,o.url,o.magnet_type,o.pk_widget as widgetId, ")
		.append(" o.isenable,o.system,o.tenant,o.ctime,o.cnf,o.modifytime,o.setting,o.ts,o.dr,o.tenant_id ")
		.append(" from pt_widget o ")
		.append(" where o.dr=0 and o.tenant_id=? ")
		.append(" and o.pk_widget is not null ");
		params.add(InvocationInfoProxy.getTenantid());
		if(StringUtils.isNotBlank(categoryId)){
			sql.append(" and o.category=?");
			params.add(categoryId);
		}
		if(StringUtils.isNotBlank(magnetType)){
			sql.append(" and o.magnet_type=?");
			params.add(magnetType);
		}
		if(StringUtils.isNotBlank(keyword)){
			sql.append(" and o.name like ?");
			params.add("%"+keyword+"%");
		}
		sql.append(" order by o.ctime desc");
		List<WidgetEntity> list = this.jdbcTemplate.query(sql.toString(), params.toArray(),
				BeanPropertyRowMapper.newInstance(WidgetEntity.class));
		List<WidgetVO> vos = new ArrayList<>();
		for (WidgetEntity e : list) {
			WidgetVO v = new WidgetVO();
			BeanUtils.copyProperties(e, v);
			vos.add(v);
		}
		// 轮播分类下追加轮播图小部件
		if("LB001".equals(categoryId) && carouselEntities != null){
			vos = packageVos(vos, carouselEntities, keyword);
		}
		return (vos != null) ? vos.toArray(new WidgetVO[0]) : null;
	}
	
	/**
	 * Row shape for findNoPkAppMenuWidgets. id holds pk_widget, code holds the id column, and name
	 * holds the widget name. The class is handed to RefPagableResponse along with the list.
	 */
	class WidgetRefVO {
		@Hidden
		@Column(name = "id")
		private String id;

		@Column(name = "code")
		@DisplayText("编码")
		private String code;

		@BackField
		@Column(name = "name")
		@DisplayText("名称")
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
	
	// pt_widget中查询符合条件的小部件
	@Override
	public List<WidgetVO> findWidgetAllPage(String searchText, String category,
			String magnetType,
			List<String> notIn, int startIndex, int pageSize) {
		// Paged list of live widgets restricted to the app menus that match the category. category
		// and magnetType must not be null, because equals is called on them. startIndex is used as
		// the raw row offset. The filters must stay in step with findWidgetAllCount.
		StringBuilder sql = new StringBuilder();
		String tenantId = InvocationInfoProxy.getTenantid();
		List<Object> params = new ArrayList<Object>();
		Map<String, String> queryAppMenuParams = new HashMap<String, String>();
		if (null == tenantId) {
			throw new RuntimeException("查询当前租户下所有满足条件的小部件异常，tenantId为null!");
		}
		// "all" maps to null, and the null then travels in the map as the category value for the
		// menu lookup.
		if (category.equals("all")) {
			category = null;
		}
		if (magnetType.equals("all")) {
			magnetType = null;
		}
		sql.append(" SElECT id,pk_widget,name,category,magnet_type from pt_widget where dr = 0 ");
		queryAppMenuParams.put("category", category);	// 映射归类字段
		// Only menus returned here qualify. If none come back, the method returns an empty list
		// without running a widget query.
		List<String> appMenuIds = appMenuService.findAppMenuIdsByPropertiese(queryAppMenuParams);		// 查找过滤后的小部件的应用ID
		
		if (CollectionUtils.isNotEmpty(appMenuIds)) {
			sql.append(" AND pk_app_menu in ( ");
			for (String appMenuId : appMenuIds) {
				sql.append(" ?, ");
				params.add(appMenuId);
			}
			// Each id adds " ?, ", and the closing '0' ends the list. For example, two ids give "(
			// ?,  ?,  '0')".
			sql.append(" '0')");




			if (StringUtils.isNotBlank(magnetType)) {
				sql.append(" AND magnet_type = ?");
				params.add(magnetType);
			}

			if (CollectionUtils.isNotEmpty(notIn)) {
				sql.append(" AND pk_widget not in (");
				for (String id : notIn) {
					sql.append(" ?, ");
					params.add(id);
				}
				sql.append(" '0')");
			}
			if (StringUtils.isNotBlank(searchText)) {
				sql.append(" AND (name LIKE CONCAT('%', ?, '%') OR id LIKE CONCAT('%', ? ,'%')) ");
				params.add(searchText);
				params.add(searchText);
			}
			// 只查询已关联应用的小部件
			sql.append(" and pk_app_menu is not null ");

			sql.append(" order by category asc, id asc");
			// Rows are ordered by category and then id, so the order between pages is stable for
			// the same filters.
			sql.append(" LIMIT ?,?");
			params.add(startIndex);
			params.add(pageSize);

			return jdbcTemplate.query(sql.toString(), new RowMapper<WidgetVO>() {
				@Override
				public WidgetVO mapRow(ResultSet resultSet, int i) throws SQLException {
					WidgetVO vo = new WidgetVO();
					vo.setWidgetId(resultSet.getString("pk_widget"));
					vo.setId(resultSet.getString("id"));
					vo.setName(resultSet.getString("name"));
					vo.setCategory(resultSet.getString("category"));
					vo.setMagnetType(resultSet.getString("magnet_type"));
					return vo;
				}
			}, params.toArray());
		}

		return new ArrayList<WidgetVO>();
	}

	/**
	 * Counts the rows that findWidgetAllPage would list for the same arguments, without the
	 * paging. It has the same non-null requirement on category and magnetType.
	 */
	@Override
	public Long findWidgetAllCount(String searchText, String category, String magnetType, List<String> notIn) {
		StringBuilder sql = new StringBuilder();
		String tenantId = InvocationInfoProxy.getTenantid();
		List<Object> params = new ArrayList<Object>();
		Map<String, String> queryAppMenuParams = new HashMap<String, String>();
		if (null == tenantId) {
			throw new RuntimeException("查询当前租户下所有满足条件的小部件异常，tenantId为null!");
		}
		if (category.equals("all")) {
			category = null;
		}
		if (magnetType.equals("all")) {
			magnetType = null;
		}
		sql.append(" SElECT COUNT(*) from pt_widget where dr = 0 ");
		queryAppMenuParams.put("category", category);
		List<String> appMenuIds = appMenuService.findAppMenuIdsByPropertiese(queryAppMenuParams);
		// With no matching menus the count is 0, which agrees with the empty page from
		// findWidgetAllPage.
		if (CollectionUtils.isNotEmpty(appMenuIds)) {
			sql.append(" AND pk_app_menu in ( ");
			for (String appMenuId : appMenuIds) {
				sql.append(" ?, ");
				params.add(appMenuId);
			}
			sql.append(" '0')");

			if (StringUtils.isNotBlank(magnetType)) {
				sql.append(" AND magnet_type = ?");
				params.add(magnetType);
			}

			if (CollectionUtils.isNotEmpty(notIn)) {
				sql.append(" AND pk_widget not in (");
				for (String id : notIn) {
					sql.append(" ?, ");
					params.add(id);
				}
				sql.append(" '0')");
			}
			if (StringUtils.isNotBlank(searchText)) {
				sql.append(" AND (name LIKE CONCAT('%', ?, '%') OR id LIKE CONCAT('%', ? ,'%')) ");
				params.add(searchText);
				params.add(searchText);
			}
			// 只查询已关联应用的小部件
			sql.append(" and pk_app_menu is not null ");
			// The count is returned as a Long straight from the query.
			return jdbcTemplate.queryForObject(sql.toString(), params.toArray(), Long.class);
		}
		return 0L;

	}

	/**
	 * Widgets bound to app menus that are not permission-controlled, within the caller's tenant. A
	 * missing tenant throws before any lookup.
	 */
	@Override
	public List<WidgetVO> findAllWithoutAuth() {
		List<WidgetVO> resp = new ArrayList<WidgetVO>();
		String tenantId = InvocationInfoProxy.getTenantid();
		if(null == tenantId) throw new RuntimeException("查询当前租户下所有不控权应用的小部件异常，tenantId为null!");
		List<String> appmenus = appMenuService.findAppMenuNotAuth();
		if(CollectionUtils.isNotEmpty(appmenus)){
			List<WidgetEntity> entities = this.dao.findByPkAppMenus(appmenus, tenantId);
			if(CollectionUtils.isNotEmpty(entities)){
				for(WidgetEntity e: entities){
					WidgetVO v = new WidgetVO();
					BeanUtils.copyProperties(e, v);
					resp.add(v);
				}
			}
		}
		return resp;
	}	
	
	/**
	 * Loads every widget bound to any of the given menu ids, with one bound placeholder per id.
	 * The list must not be null.
	 */
	public List<WidgetVO> findWidgetByPkMenu(List<String> appMenuIdList) {

		List<WidgetVO> widgetList = new ArrayList<>();

		String appMenuIdString ="";

		// Returning early on an empty list also avoids the substring below, which would fail on an
		// empty placeholder string.
		if (appMenuIdList.isEmpty()) {
			return widgetList;
		}
		// One placeholder per id. For example, three ids give "?,?,?,", and the substring below
		// removes the final comma.
		for (int i = 0; i < appMenuIdList.size(); i++){
			appMenuIdString += "?,";
		}

		appMenuIdString = appMenuIdString.substring(0,appMenuIdString.length()-1);
		List<WidgetEntity> widgetEntityList = this.jdbcTemplate.query(("SELECT o.* FROM pt_widget o where o.pk_app_menu in ("+appMenuIdString+") "), appMenuIdList.toArray(), new RowMapper<WidgetEntity>() {
			@Override
			public WidgetEntity mapRow(ResultSet rs, int rowNum) throws SQLException {
				WidgetEntity widgetEntity = new WidgetEntity();
				widgetEntity.setId(rs.getString("id"));
				widgetEntity.setPkAppMenu(rs.getString("pk_app_menu"));
				widgetEntity.setName(rs.getString("name"));
				widgetEntity.setDescr(rs.getString("descr"));
				widgetEntity.setCategory(rs.getString("category"));
				widgetEntity.setType(rs.getString("widget_type"));
				widgetEntity.setProperty(rs.getString("widget_property"));
				widgetEntity.setUrl(rs.getString("url"));
				widgetEntity.setUrlText(rs.getString("url_text"));
				widgetEntity.setHeight(rs.getInt("height"));
				widgetEntity.setMagnetType(rs.getString("magnet_type"));
				widgetEntity.setWidgetId(rs.getString("pk_widget"));
				widgetEntity.setIsenable(rs.getString("isenable"));
				widgetEntity.setSystem(rs.getString("system"));
				widgetEntity.setTenantId(rs.getString("tenant"));
				// setTenantId is called twice. The tenant_id column is set last, so it is the
				// value the entity keeps.
				widgetEntity.setTenantId(rs.getString("tenant_id"));
				widgetEntity.setTenant(rs.getString("tenant"));
				widgetEntity.setDr(rs.getInt("dr"));
				return widgetEntity;
			}
		});
		if (widgetEntityList != null && widgetEntityList.size() > 0) {
			for (WidgetEntity widgetEntity : widgetEntityList){
				WidgetVO widgetVo = new WidgetVO();
				BeanUtils.copyProperties(widgetEntity,widgetVo);
				widgetList.add(widgetVo);
			}
		}
		return widgetList;
	}
	
	
	
	/**
	 * Looks up a widget by code within the tenant, or within "global" under public cloud status or
	 * for a caller already in the global tenant. Returns null, not an empty VO, when nothing is
	 * found.
	 */
	@Override
	public WidgetVO findWidgetByCode(String appId){
		WidgetVO widgetVo = new WidgetVO();
		String tenantId = InvocationInfoProxy.getTenantid();
		if (null == tenantId) 
			throw new RuntimeException("查询当前租户下所有不控权应用的小部件异常，tenantId为null!");
		String status = PropertyUtil.getPropertyByKey("ccs.cloud.status");
		if("public".equals(status)||"global".equals(tenantId)){
			tenantId = "global";
		}
		
		WidgetEntity widgetEntity = this.dao.findWidgetByCode(appId, tenantId);
		if(widgetEntity != null){
			BeanUtils.copyProperties(widgetEntity,widgetVo);
			return widgetVo;
		}
		return null;
	}
	
	
	
	

	/**
	 * Tenant-wide widget search with group, app-menu belong-status and magnet-type filters.
	 * appMenuBelongStatus must be "all" or a number, because any other value, null included, makes
	 * Integer.valueOf throw.
	 */
	@Override
	public WidgetVO[] queryWidgets(String category, String keyword, boolean noPermission, String appMenuBelongStatus,
			String widgetType) {
		
		String tenantId = InvocationInfoProxy.getTenantid();
		//public云标志
		if("public".equals(isPublic)){
			tenantId = "global";
		}
		
		if(StringUtils.isNotBlank(category) && "all".equals(category))
			category = null;
		Integer belongStatus = null;
		StringBuffer appMenuIdsStr = null;
		if("null".equals(category))
			category = null;
		if(!"all".equals(appMenuBelongStatus))
			belongStatus = Integer.valueOf(appMenuBelongStatus);
		if("all".equals(widgetType)){
			widgetType = null;
		}
		
		// noPermission only opens this block; the menu lookups below do not receive it.
		if(StringUtils.isNotBlank(category) || noPermission){
			List<String> categorys = new ArrayList<>();
			if(StringUtils.isNotBlank(category)){
				categorys.add(category);
				categorys = appGroupService.getChildrenIdsByGroupIds(categorys);
			}
			List<String> appMenuIds = null;
			// Without groups, the menus come from a property query for authorizable menus with the
			// given belong status. If no status is given either, appMenuIds stays null.
			if(CollectionUtils.isEmpty(categorys)){
				if(null != belongStatus){
					Map<String, String> params = new HashMap<>();
					params.put("belongStatus", belongStatus.toString());
					params.put("isAuthAble", "1");
					appMenuIds = appMenuService.findAppMenuIdsByPropertiese(params);
				}
			}else{
				// Group ids and the belong status together narrow the menus. A null status is
				// passed on as it is.
				appMenuIds = appMenuService.findAppMenuIdsByGroupIds(new HashSet<String>(categorys), belongStatus);
			}
			if(CollectionUtils.isNotEmpty(appMenuIds)) {
				appMenuIdsStr  = new StringBuffer();
				for(String id : appMenuIds){
					appMenuIdsStr.append("'").append(id).append("',");
				}
				appMenuIdsStr.append("'-1'");
			}else{
				// If a filter was requested but matched no menus, the method returns an empty
				// array. Running the query without the IN clause would instead return every
				// widget.
				if(StringUtils.isNotBlank(category) || belongStatus != null) return new WidgetVO[0];
			}
		}
		StringBuffer sql = new StringBuffer();
		List<Object> params =  new ArrayList<>();
		sql.append( "SELECT o.id,o.name,o.descr,o.pk_app_menu,o.wtype,o.url,o.pk_widget as widgetId,o.isenable,o.system,o.tenant,")
		.append(" o.ctime,o.cnf,o.modifytime,o.setting,o.ts,o.dr,o.tenant_id from pt_widget o where 1=1 " );
		sql.append(" AND o.tenant_id = ?");
		params.add(tenantId);
		if(appMenuIdsStr!=null&&appMenuIdsStr.length()>0){
			sql.append(" AND o.pk_app_menu in (").append(appMenuIdsStr).append(")");
		}
		// The widget type filter is applied to the magnet_type column.
		if(StringUtils.isNotBlank(widgetType)) {
			sql.append(" AND o.magnet_type = ? ");
			params.add(widgetType);
		}
		if(StringUtils.isNotBlank(keyword)){
			sql.append(" and o.name like ?");
			params.add("%"+keyword+"%");
		}		
		
		sql.append(" AND o.dr = ? order by o.ctime desc");
		params.add(0);
		List<WidgetEntity> list = this.jdbcTemplate.query(sql.toString(), params.toArray(),
				BeanPropertyRowMapper.newInstance(WidgetEntity.class));
		List<WidgetVO> vos = new ArrayList<>();
		for (WidgetEntity e : list) {
			WidgetVO v = new WidgetVO();
			BeanUtils.copyProperties(e, v);
			if(StringUtils.isNotBlank(category))
				v.setCategory(category);
			vos.add(v);
		}
		return vos.toArray(new WidgetVO[0]);
	}
	
	
}
