/*
 * Manages app records and their links to app menus for the permission module: create, edit,
 * delete, reorder, search, paging and several kinds of listing. Most reads pick a tenant id the
 * same way. When the ccs.cloud.status property equals "public" the tenant is "global"; otherwise
 * it is the tenant bound to the current call through InvocationInfoProxy. That id is then passed
 * to AppDao queries. The listing methods start from AppMenuBO records, look up app, mobile app and
 * widget rows for those menu ids, and emit one AppVO per menu that has at least one of them.
 * Writes go through the DAOs or batched JdbcTemplate SQL, and addApp, saveApp and deleteApp also
 * update AppCacheOperations.
 */
package com.dorrolin.icop.permission.app.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.permission.app.entity.AppEntity;
import com.dorrolin.icop.permission.app.entity.AppGroupEntity;
import com.dorrolin.icop.permission.app.repository.AppDao;
import com.dorrolin.icop.permission.app.repository.AppGroupDao;
import com.dorrolin.icop.permission.app.service.IAppBtnService;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.appcache.AppCacheOperations;
import com.dorrolin.icop.permission.menu.entity.AppMenuEntity;
import com.dorrolin.icop.permission.menu.repository.AppMenuDAO;
import com.dorrolin.icop.permission.menu.service.AppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.menu.web.bo.AppMenuBO;
import com.dorrolin.icop.permission.mobileapp.service.MobileAppService;
import com.dorrolin.icop.permission.mobileapp.web.bo.MobileAppBO;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.role.service.IRoleAppService;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.widgetx.service.IWidgetXApiService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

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

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.persistence.SearchFilter;

import uap.web.utils.PropertyUtil;

/**
 * App应用实现类
 */
@Service("appService")
public class AppServiceImpl implements IAppService {

    /**
     * DAO for app entities, used by nearly every method for lookups, saves, counts and
     * tenant-scoped queries.
     */
    @Autowired
    AppDao appDao;
    /**
     * Group DAO, read only to turn group ids into group names for search results.
     */
    @Autowired
    AppGroupDao appGroupDao;

    @Autowired
    private IRoleAppService roleAppService;

    /**
     * Source of AppMenuBO records, which supply category, type, status, auth and order data for
     * apps built from menus.
     */
    @Autowired
    private AppMenuService appMenuService;

    /**
     * Menu entity DAO, used to read a menu's open mode and to batch-save menu entities.
     */
    @Autowired
    AppMenuDAO appMenuDao;

    @Autowired
    private MobileAppService mobileAppService;

    @Autowired
    private IWidgetXApiService widgetXApiService;

    /**
     * Used directly for batch SQL on sm_app_menu and sm_app_tenant_relation, and wrapped in a
     * NamedParameterJdbcTemplate by the methods whose SQL has named parameters.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private IAppBtnService appBtnService;

    /**
     * App cache kept in step with writes: addApp and saveApp put entries, and deleteApp removes
     * them.
     */
    @Autowired
    private AppCacheOperations cacheOperations;

    /**
     * Supplies a user's privileged menu ids to loadAllUserApps and a user's role ids to
     * queryAppsByProperties.
     */
    @Autowired
    private PrivilegeCache privilegeCache;


    /**
     * Saves the VO as an app with dr 0 and fills group, type and status from its app menu. It then
     * copies the saved values, including a generated id, back into vo and caches a copy that
     * carries the menu's auth flag.
     */
    @Override
    @Transactional
    public AppVO addApp(AppVO vo) {


        //判断是否是编辑修改的应用
        AppEntity appEntity = null;
        // A non-blank id marks an edit, so the stored row is loaded; without it the front app code
        // and widget code would be replaced by whatever the incoming VO carries.
        if (StringUtils.isNotBlank(vo.getId())) {
            appEntity = appDao.findById(vo.getId());
        }

        AppEntity entity = new AppEntity();
        BeanUtils.copyProperties(vo, entity);
        // dr 0 marks the row as not deleted, which is the value the searches below filter on.
        entity.setDr(0);

        if (appEntity != null) {
            entity.setFrontAppCode(appEntity.getFrontAppCode());
            entity.setWidgetCode(appEntity.getWidgetCode());
        }


        // The sort value is the current maximum tag taken as is, or 0 when the DAO returns null.
        // With a maximum of 7 the new app gets 7.
        Integer maxtag = appDao.findMaxTag();
        if (maxtag == null) {
            maxtag = 0;
        }
        entity.setSortProp(maxtag);

        //补齐应用域，状态信息
        AppMenuBO appMenuBO = appMenuService.findById(vo.getPkAppMenu());
        entity.setGroupId(appMenuBO.getCategory());
        entity.setAppType(appMenuBO.getAppType() + "");
        entity.setBelongStatus(appMenuBO.getBelongStatus() + "");
        entity = appDao.save(entity);
        BeanUtils.copyProperties(entity, vo);

        // The cache receives a separate copy with auth set, so the vo returned to the caller does
        // not gain an auth value here.
        AppVO cacheVo = new AppVO();
        BeanUtils.copyProperties(vo, cacheVo);
        cacheVo.setAuth(appMenuBO.getAuth() + "");
        cacheOperations.put(cacheVo);

        return vo;
    }




    /**
     * Returns every app the DAO lists for the resolved tenant, converted one by one to AppVO in
     * DAO order.
     */
    public List<AppVO> getAllApps() {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if("public".equals(ccsCloudStatus)){
            tenantId = "global";
        }else{
            tenantId =  InvocationInfoProxy.getTenantid();
        }
        List<AppEntity> list = appDao.getAllApps(tenantId);
        List<AppVO> listResult = new ArrayList<AppVO>();
        for (AppEntity po : list) {
            AppVO vo = new AppVO();
            BeanUtils.copyProperties(po, vo);
            listResult.add(vo);
        }
        return listResult;
    }

    /**
     * Deletes the app with this id. Any exception, including one from an id with no row, is
     * printed and not rethrown, so the caller gets no error.
     */
    @Transactional
    public void deleteOne(String id) {
        try {
            AppEntity entity = appDao.findOne(id);
            appDao.delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Transactional
    public void modify(AppVO vo) throws BusinessException {
        AppEntity entity = appDao.findOne(vo.getId());
        BeanUtils.copyProperties(vo, entity);
        appDao.save(entity);
    }

    /**
     * Pages apps through AppSpecification, filtered by group only when groupId is not blank. Each
     * row's group name is fetched with its own findOne and read without a null check, so every
     * app's group must exist.
     */
    public List<AppVO> searchApp(String param, String groupId, PageRequest pageRequest) {
        AppSpecification spec = null;
        if (StringUtils.isNotBlank(groupId)) {
            spec = new AppSpecification(param, groupId);
        } else {
            spec = new AppSpecification(param);
        }
        List<AppEntity> appEntities = appDao.findAll(spec, pageRequest).getContent();
        List<AppVO> list = new ArrayList<AppVO>();
        if (null != appEntities) {
            for (AppEntity po : appEntities) {
                AppVO vo = new AppVO();
                BeanUtils.copyProperties(po, vo);
                vo.setGroupName(appGroupDao.findOne(po.getGroupId()).getGroupName());
                list.add(vo);
            }
        }
        return list;
    }

    @Override
    public Page<AppVO> searchAppPage(String param, String groupId, PageRequest pageRequest) {
        // Builds a group-id-to-name map before the query: just the chosen group when groupId is
        // given, otherwise every group. Rows are then labelled from the map with no further
        // lookups.
        Map<String, String> groupMap = new HashMap<String, String>();
        if (StringUtils.isNotBlank(groupId)) {
            AppGroupEntity ag = appGroupDao.findOne(groupId);
            if (ag != null) {
                groupMap.put(groupId, ag.getGroupName());
            }
        } else {
            Iterable<AppGroupEntity> groupList = appGroupDao.findAll();
            if (null != groupList) {
                for (AppGroupEntity po : groupList) {
                    groupMap.put(po.getId(), po.getGroupName());
                }
            }
        }

        // Final copies so the anonymous Specification below can capture the arguments.
        final String paramFinal = param;
        final String groupIdFinal = groupId;
        Specification<AppEntity> spec = new Specification<AppEntity>() {
            @Override
            public Predicate toPredicate(Root<AppEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> listPredicate = new ArrayList<Predicate>();
                boolean groupIsNotNull = StringUtils.isNotBlank(groupIdFinal);
                boolean paramIsNotNull = StringUtils.isNotBlank(paramFinal);

                //只查询未删除的应用
                listPredicate.add(cb.equal(root.get("dr").as(Integer.class), 0));

                //分组ID不是空，根据所选择的分组获取应用
                if (groupIsNotNull) {
                    listPredicate.add(cb.equal(root.get("groupId").as(String.class), groupIdFinal));
                }
                //输入了关键字
                if (paramIsNotNull) {
                    // A keyword matches when it occurs anywhere in the code or the name; for "fin"
                    // both columns are tested with LIKE "%fin%" and either match keeps the row.
                    listPredicate.add(cb.or(cb.like(root.get("code").as(String.class), "%" + paramFinal + "%"),
                            cb.like(root.get("name").as(String.class), "%" + paramFinal + "%")));
                }
                if (listPredicate == null || listPredicate.size() == 0) {
                    return null;
                }
                Predicate[] result = new Predicate[listPredicate.size()];
                // All collected conditions are combined with AND, e.g. dr = 0 AND group match AND
                // keyword match.
                return cb.and(listPredicate.toArray(result));
            }

        };

        Page<AppEntity> page = appDao.findAll(spec, pageRequest);
        List<AppVO> list = new ArrayList<AppVO>();
        for (AppEntity po : page) {
            AppVO vo = new AppVO();
            BeanUtils.copyProperties(po, vo);
            // The group name stays null when the app's group id is not in the map, for example a
            // group that was removed.
            vo.setGroupName(groupMap.get(vo.getGroupId()));
            list.add(vo);
        }
        // The page is rebuilt around the converted list but keeps the query's total element count,
        // so page numbers and totals still describe the database result.
        Page<AppVO> pageResult = new PageImpl<AppVO>(list, pageRequest,
                page.getTotalElements());
        return pageResult;
    }

    @Override
    public AppVO findOne(String appId) {
        // Returns null for an unknown id. For a found app the menu is read without a null check,
        // so its pkAppMenu must point to an existing menu to get the open mode.
        AppEntity entity = appDao.findById(appId);
        if(entity!=null){
            AppMenuEntity appMenuEntity = appMenuDao.findOne(entity.getPkAppMenu());
            AppVO vo = new AppVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setOpenMode(appMenuEntity.getOpenMode());
            return vo;
        }
        return null;
    }

    /**
     * With a group id the count covers that group in the resolved tenant. With a blank group id it
     * falls back to appDao.count(), the same call as count() below, with no tenant filter.
     */
    public long count(String groupId) {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if("public".equals(ccsCloudStatus)){
            tenantId = "global";
        }else{
            tenantId =  InvocationInfoProxy.getTenantid();
        }
        if (StringUtils.isNotBlank(groupId)) {
            return appDao.count(groupId,tenantId);
        }
        return appDao.count();
    }

    @Override
    public long count() {
        return appDao.count();
    }


    /**
     * Pages the apps whose ids are in appIds through AppInSpecification and rebuilds the page with
     * the original total count.
     */
    public Page<AppVO> searchAppByIds(List<String> appIds, PageRequest pageRequest) {
        AppInSpecification spec = new AppInSpecification();
        spec.setAppIds(appIds);
        Page<AppEntity> page = appDao.findAll(spec, pageRequest);
        List<AppVO> listVO = new ArrayList<AppVO>();
        List<AppEntity> list = page.getContent();
        for (AppEntity ue : list) {
            AppVO vo = new AppVO();
            BeanUtils.copyProperties(ue, vo);
            listVO.add(vo);
        }

        Page<AppVO> pageResult = new PageImpl<AppVO>(listVO, pageRequest, page.getTotalElements());

        return pageResult;
    }

    @Override
    public List<AppVO> refSearchApp(String searchText, String relyCondition, PageRequest pageRequest) {
        List<AppVO> list = new ArrayList<AppVO>();
        Map<String, Object> map = QueryTool.parseCondition(relyCondition);
        // The key is built from the EQ operator and the dr field, so the parsed conditions always
        // include dr equal to "0" and any dr value in relyCondition is replaced.
        map.put(SearchFilter.Operator.EQ + "_dr", "0");
        Specification<AppEntity> spec = new AppSpecification(searchText, map);
        Page<AppEntity> page = appDao.findAll(spec, pageRequest);
        for (AppEntity entity : page) {
            AppVO app = new AppVO();
            BeanUtils.copyProperties(entity, app);
            list.add(app);
        }
        return list;
    }

    @Override
    public long refCount(String searchText, String relyCondition) {
        Map<String, Object> map = QueryTool.parseCondition(relyCondition);
        map.put(SearchFilter.Operator.EQ + "_dr", "0");
        Specification<AppEntity> spec = new AppSpecification(searchText, map);
        return appDao.count(spec);
    }

    /**
     * Lists the apps of one group for the resolved tenant, in the order the DAO returns them.
     */
    public List<AppVO> getAppsByGroup(String groupId) {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if("public".equals(ccsCloudStatus)){
            tenantId = "global";
        }else{
            tenantId =  InvocationInfoProxy.getTenantid();
        }
        List<AppVO> vos = new ArrayList<AppVO>();
        List<AppEntity> entities = appDao.getAppsByGroup(groupId, tenantId);
        for (AppEntity entity: entities){
            AppVO vo = new AppVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;
    }


    @Override
    public List<AppVO> getApp(String relyCondition, String searchText, String orderCondition,boolean allApp) {

        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if("public".equals(ccsCloudStatus)){
            tenantId = "global";
        }else{
            tenantId =  InvocationInfoProxy.getTenantid();
        }

        // relyCondition is split on "&". The EQ_appType and EQ_belongStatus entries are read from
        // the parsed map.
        Map<String,Object> map=QueryTool.parseCondition(relyCondition,new String[]{"&"});

        Object appType=map.get("EQ_appType");
        Object belongStatus=map.get("EQ_belongStatus");
        List<AppMenuBO> appMenuBOS =null;

        //allApp为true时查询所有菜单
        if(allApp){
            appMenuBOS = appMenuService.queryAllAppMenus();
        }else{

            appMenuBOS = appMenuService.queryByAppTypeAndBelongStatus(Integer.valueOf(appType.toString()),Integer.valueOf(belongStatus.toString()));
        }


        Map<String, AppMenuBO> appMenuBOMap = new HashMap<String, AppMenuBO>();
        // Menu ids go into a set, so duplicate menus cause only one lookup per id in the three
        // queries below.
        Set<String> appMenuIds = new HashSet<>();
        for (int i=0;i<appMenuBOS.size();i++){
            AppMenuBO appMenuBO = appMenuBOS.get(i);
            appMenuIds.add(appMenuBO.getId());
            appMenuBOMap.put(appMenuBO.getId(), appMenuBO);
        }

        List<AppVO> list = new ArrayList<AppVO>();

        //基础补齐
        if (!appMenuIds.isEmpty()){
            // App rows are tenant-scoped, while mobile apps and widgets are looked up by menu id
            // alone.
            List<AppEntity> listApp = appDao.findByPkAppMenus(appMenuIds,tenantId);
            List<MobileAppBO> mobileAppBOS = mobileAppService.queryByPkAppMenus(appMenuIds);
            List<WidgetVO> widgetVOS = widgetXApiService.queryByPkAppMenus(appMenuIds);

            // A menu counts as valid when any of the three sources references it. A menu that has
            // only a widget still appears, but without app data.
            Set<String> validAppMenuIds = new HashSet<>();
            for (int i=0;i<mobileAppBOS.size();i++){
                validAppMenuIds.add(mobileAppBOS.get(i).getPkAppMenu());
            }
            for (int i=0;i<widgetVOS.size();i++){
                validAppMenuIds.add(widgetVOS.get(i).getPkAppMenu());
            }

            Map<String, AppVO> appVOMap = new HashMap<String, AppVO>();
            for (AppEntity entity : listApp) {
                AppVO app = new AppVO();
                BeanUtils.copyProperties(entity, app);
                String pkAppMenu = app.getPkAppMenu();
                // Every app row's menu id is added, even a blank one. Only non-blank ids go into
                // the map, and when two apps share a menu the later one replaces the earlier.
                validAppMenuIds.add(pkAppMenu);
                if (StringUtils.isNotBlank(pkAppMenu)) {
                    appVOMap.put(pkAppMenu, app);
                }
            }

            // Output follows the menu list order. For example, with menus A, B and C, an app row
            // for A and a widget for C, the result holds A built on its app row and C as a new
            // AppVO with only pkAppMenu set. B is dropped.
            for (int i=0;i<appMenuBOS.size();i++){
                AppMenuBO appMenuBO = appMenuBOS.get(i);
                String pkAppMenu = appMenuBO.getId();
                if (validAppMenuIds.contains(pkAppMenu)) {
                    AppVO appVO = appVOMap.get(pkAppMenu);
                    if (appVO == null) {
                        appVO = new AppVO();
                        appVO.setPkAppMenu(pkAppMenu);
                    }
                    // Name, group and order always come from the menu, overriding the values
                    // copied from the app row.
                    appVO.setName(appMenuBO.getName());
                    appVO.setGroupId(appMenuBO.getCategory());
                    appVO.setOrderNum(appMenuBO.getOrderNum());
                    list.add(appVO);
                }
            }

        }


        return list;
    }


    @Override
    public List<AppVO> findByName(String name, String roleId) {
        // Fails immediately when no tenant is bound to the call, before any query runs.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }

        List<AppVO> list = new ArrayList<AppVO>();

        List<AppEntity> apps = appDao.findByNameAndRoleId(name, roleId);

        Map<String, AppEntity> appMap = new HashMap<>();
        for (AppEntity app : apps) {
            AppVO vo = new AppVO();
            BeanUtils.copyProperties(app, vo);
            // Records each role-linked app by id so the no-auth lists below add only apps not
            // already returned.
            appMap.put(app.getId(), app);

            AppMenuEntity appMenuEntity = appMenuDao.findOne(app.getPkAppMenu());
            if(appMenuEntity!=null&&StringUtils.isNotBlank(appMenuEntity.getOpenMode())){
                vo.setOpenMode(appMenuEntity.getOpenMode());
            }else{
                vo.setOpenMode("_self");
            }

            list.add(vo);
        }

        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        // In public mode, a tenant other than "global" gets the tenant-aware no-auth query. Every
        // other case, including the global tenant and non-public mode, uses the plain one.
        if("public".equals(ccsCloudStatus) && !"global".equals(InvocationInfoProxy.getTenantid())){
            List<AppEntity> noAuthList = appDao.queryNoPubAuthAppList(name, InvocationInfoProxy.getTenantid());
            if (noAuthList != null && noAuthList.size() > 0) {
                for (AppEntity app : noAuthList ) {
                    if (!appMap.containsKey(app.getId())) {
                        AppVO vo = new AppVO();
                        BeanUtils.copyProperties(app, vo);
                        AppMenuEntity appMenuEntity = appMenuDao.findOne(app.getPkAppMenu());
                        if(appMenuEntity!=null&&StringUtils.isNotBlank(appMenuEntity.getOpenMode())){
                            vo.setOpenMode(appMenuEntity.getOpenMode());
                        }else{
                            vo.setOpenMode("_self");
                        }
                        list.add(vo);
                    }
                }
            }
        }else{
            List<AppEntity> noAuthList = appDao.queryNoAuthAppList(name);
            if (noAuthList != null && noAuthList.size() > 0) {
                for (AppEntity app : noAuthList ) {
                    if (!appMap.containsKey(app.getId())) {
                        AppVO vo = new AppVO();
                        BeanUtils.copyProperties(app, vo);
                        AppMenuEntity appMenuEntity = appMenuDao.findOne(app.getPkAppMenu());
                        if(appMenuEntity!=null&&StringUtils.isNotBlank(appMenuEntity.getOpenMode())){
                            vo.setOpenMode(appMenuEntity.getOpenMode());
                        }else{
                            vo.setOpenMode("_self");
                        }
                        list.add(vo);
                    }
                }
            }
        }



        return list;
    }

    @Override
    @Transactional
    public int deleteAppsByGroup(String groupId) {
        int count = appDao.deleteAppsByGroup(groupId);
        return count;
    }

    @Override
    public Boolean findByIdAndCode(AppVO vo) {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if("public".equals(ccsCloudStatus)){
            tenantId = "global";
        }else{
            tenantId =  InvocationInfoProxy.getTenantid();
        }
        List<AppEntity> ae = appDao.findByIdAndCode((vo.getId() == null) ? "0" : vo.getId(), vo.getCode(), tenantId);
        return ae != null && ae.size() != 0;
    }
    /**
     * Lists the apps linked to a role for the resolved tenant.
     */
    public List<AppVO> getAppListByRoleId(String roleId){
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if("public".equals(ccsCloudStatus)){
            tenantId = "global";
        }else{
            tenantId =  InvocationInfoProxy.getTenantid();
        }
        List<AppVO> vos = new ArrayList<AppVO>();
        List<AppEntity> entities = appDao.getAppListByRoleId(roleId, tenantId);
        for (AppEntity entity: entities){
            AppVO vo = new AppVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;
    }

    @Override
    public List<AppVO> findAppByTypeAndRoleId(String roleId, String appType) {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if("public".equals(ccsCloudStatus)){
            tenantId = "global";
        }else{
            tenantId =  InvocationInfoProxy.getTenantid();
        }
        List<AppVO> vos = new ArrayList<AppVO>();
        List<AppEntity> entities = appDao.findAppByTypeAndRoleId(roleId, appType, tenantId);
        for (AppEntity entity: entities){
            AppVO vo = new AppVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Finds an app by code in the resolved tenant. The null check can only trigger outside public
     * mode, where the tenant comes from the call context.
     */
    public AppVO findAppByCode(String funcId) {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if("public".equals(ccsCloudStatus)){
            tenantId = "global";
        }else{
            tenantId =  InvocationInfoProxy.getTenantid();
        }
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }

        AppEntity appEntity = appDao.findAppByCode(funcId,tenantId);
        if( appEntity != null ) {
            AppVO appVo = new AppVO();
            BeanUtils.copyProperties(appEntity, appVo);
            return appVo;
        }
        return null;
    }

    /**
     * Looks up the app by code through findAppByCodeNoTenant, so the match is not limited to a
     * tenant.
     */
    public AppVO findAppByCode(String funcId, String tenantId){
        AppEntity appEntity = appDao.findAppByCodeNoTenant(funcId);
        if (appEntity != null) {
            AppVO appVo = new AppVO();
            BeanUtils.copyProperties(appEntity, appVo);
            return appVo;
        }
        return null;
    }


    @Override
    public int eidtAppTag(AppVO vo) {
        AppEntity entity = appDao.findById(vo.getId());
        if (entity != null) {
            Integer tag = entity.getSortProp();
            if (vo.getType() == 0) {

                AppEntity upentity = null;
                if (vo.getGroupId() == null) {
                    upentity = appDao.getUpAppById(entity.getId());
                } else {
                    upentity = appDao.getUpAppById(vo.getGroupId(), entity.getId());
                }

                if (upentity != null) {
                    // Example: the app has 5 and the app above has 3, so after the swap the app
                    // holds 3 and the neighbour holds 5. Both rows are saved.
                    entity.setSortProp(upentity.getSortProp());
                    upentity.setSortProp(tag);
                    appDao.save(entity);
                    appDao.save(upentity);
                } else {
                    return 1;
                }
            } else {
                AppEntity nextentity = null;
                if (vo.getGroupId() == null) {
                    nextentity = appDao.getNextAppById(entity.getId());
                } else {
                    nextentity = appDao.getNextAppById(vo.getGroupId(), entity.getId());
                }
                if (nextentity != null) {
                    entity.setSortProp(nextentity.getSortProp());
                    nextentity.setSortProp(tag);
                    appDao.save(entity);
                    appDao.save(nextentity);
                } else {
                    return 2;
                }

            }
        } else {
            return 3;
        }

        return 0;
    }

    @Override
    public List<AppVO> queryByAppMenuId(String appMenuId) {
        List<AppEntity> appEntities =appDao.findByAppMenuId(appMenuId);
        List<AppVO> appVOS = new ArrayList<>();
        for (int i=0;i<appEntities.size();i++){
            AppEntity appEntity = appEntities.get(i);
            AppVO vo = new AppVO();
            BeanUtils.copyProperties(appEntity,vo);
            appVOS.add(vo);

        }
        return appVOS;
    }

    @Override
    public long countByPkAppMenu(String pkAppMenu) {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if("public".equals(ccsCloudStatus)){
            tenantId = "global";
        }else{
            tenantId =  InvocationInfoProxy.getTenantid();
        }
        return appDao.countByPkAppMenu(pkAppMenu,tenantId);
    }


    /**
     * Bulk insert. Sort values are consecutive and start at the current maximum: with a maximum of
     * 7 and three apps, they get 7, 8 and 9.
     */
    public void saveApp(List<AppVO> list) {

        List<AppEntity> listResult = new ArrayList<AppEntity>();

        Integer maxtag = appDao.findMaxTag();
        if (maxtag == null) {
            maxtag = 0;
        }
        for (AppVO vo : list) {
            AppEntity entity = new AppEntity();
            BeanUtils.copyProperties(vo, entity);
            entity.setSortProp(maxtag);
            entity.setTenantId(vo.getTenantId());
            maxtag++;
            listResult.add(entity);
            // Each input VO is cached before the batch is saved, so cache entries hold what the
            // caller passed, not values generated by the save.
            cacheOperations.put(vo);
        }
        appDao.save(listResult);
    }

    public void saveAppMenu(List<AppMenuVO> list) {
        // Saves menu entities copied from the VOs; the resolved tenant replaces any tenant id the
        // VOs carry.
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if("public".equals(ccsCloudStatus)){
            tenantId = "global";
        }else{
            tenantId =  InvocationInfoProxy.getTenantid();
        }
        List<AppMenuEntity> listResult = new ArrayList<AppMenuEntity>();
        for (AppMenuVO vo : list) {
            AppMenuEntity entity = new AppMenuEntity();
            BeanUtils.copyProperties(vo, entity);
            entity.setTenantId(tenantId);
            listResult.add(entity);
        }
        appMenuDao.save(listResult);
    }

    @Override
    public void updateAppByAppMenu(String menuId, String category) {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if("public".equals(ccsCloudStatus)){
            tenantId = "global";
        }else{
            tenantId =  InvocationInfoProxy.getTenantid();
        }
        List<AppEntity> list = appDao.findByAppMenuId(menuId,tenantId);
        if( list != null && list.size() > 0 ) {
            for ( AppEntity entity : list ) {
                entity.setGroupId(category);
            }
        }

        appDao.save(list);
    }

    /**
     * Same tenant rule as elsewhere: the call's tenant, replaced by "global" in public mode.
     * Returns null when no menu has this code.
     */
    public AppMenuVO getAppMenuByCode(String code){
        String isPublic = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = InvocationInfoProxy.getTenantid();
        if("public".equals(isPublic)){
            tenantId = "global";
        }
        AppMenuEntity entity = appMenuDao.getAppMenuByCode(code,tenantId);
        if( entity != null ) {
            AppMenuVO vo = new AppMenuVO();
            BeanUtils.copyProperties(entity, vo);
            return vo;
        }
        return null;
    }

    /**
     * Batch-updates menu rows by id. Name, code, category, status, type and auth come from each
     * VO. ts and lastmodifiedtime are set by the database's now().
     */
    public void updateAppMenu(final List<AppMenuVO> appMenuList){

        String tenantId = InvocationInfoProxy.getTenantid();
        // Throws when no tenant is bound to the call, before any SQL is sent.
        if( tenantId == null ) {
            throw new RuntimeException("TenantId is null");
        }

        final List<AppMenuVO> list = appMenuList;
        String sql = "update sm_app_menu set name=?,code=?,category=?,belong_status=?,app_type=?,auth=?,ts=now(),lastmodifiedtime=now() where id=?";
        // The batch size is the list size, so setValues runs once for each index from 0 to size
        // minus one. The parameter positions must follow the placeholder order in the SQL.
        jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                ps.setString(1, list.get(i).getName());
                ps.setString(2, list.get(i).getCode());
                ps.setString(3, list.get(i).getCategory());

                ps.setInt(4, list.get(i).getBelongStatus());
                ps.setInt(5, list.get(i).getAppType());
                ps.setInt(6, list.get(i).getAuth());
                ps.setString(7, list.get(i).getId());
            }

            public int getBatchSize() {
                return list.size();
            }
        });
    }

    /**
     * Batch-inserts menu rows. Ids, tenant and order number come from the VOs. Each row starts
     * with dr 0, and its timestamps come from the database's now().
     */
    public void inserAppMenu(final List<AppMenuVO> appMenuList) {
        final List<AppMenuVO> list = appMenuList;
        String sql = "insert into sm_app_menu(id,name,code,category,belong_status,app_type,auth,dr,ts,tenant_id,order_num,creationtime,lastmodifiedtime)values(?,?,?,?,?,?,?,0,now(),?,?,now(),now()) ";

        jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                ps.setString(1, list.get(i).getId());
                ps.setString(2, list.get(i).getName());
                ps.setString(3, list.get(i).getCode());
                ps.setString(4, list.get(i).getCategory());
                ps.setInt(5, list.get(i).getBelongStatus());
                ps.setInt(6, list.get(i).getAppType());
                ps.setInt(7, list.get(i).getAuth());
                ps.setString(8, list.get(i).getTenantId());
                ps.setInt(9, list.get(i).getOrder_num());
            }

            public int getBatchSize() {
                return list.size();
            }
        });

    }

    /**
     * Batch-inserts one tenant relation per menu, linking the menu's category as the group, the
     * menu id and the VO's tenant.
     */
    public void inserTenantRelation(final List<AppMenuVO> appMenuList) {
        final List<AppMenuVO> list = appMenuList;
        jdbcTemplate.batchUpdate("insert into sm_app_tenant_relation(id,app_group_id,app_menu_id,tenant_id,creationtime,lastmodifiedtime,dr)values(?,?,?,?,now(),now(),0)", new BatchPreparedStatementSetter() {
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                // Each row gets a fresh id: a random UUID with its four hyphens removed, giving 32
                // hex characters.
                ps.setString(1, UUID.randomUUID().toString().replaceAll("-", ""));
                ps.setString(2, list.get(i).getCategory());
                ps.setString(3, list.get(i).getId());
                ps.setString(4, list.get(i).getTenantId());
            }
            public int getBatchSize() {
                return list.size();
            }
        });
    }


    @Override
    public List<AppVO> getAllAppByProperties(String relyCondition, String searchText, String orderCondition, List<String> authMenuAppIds) {
        Map<String,Object> map=QueryTool.parseCondition(relyCondition,new String[]{"&"});
        Object appType=map.get("EQ_appType");
        Object belongStatus=map.get("EQ_belongStatus");

        List<AppMenuBO> appMenuBos = appMenuService.queryAllAuthbleMenus(Integer.valueOf(appType.toString()),Integer.valueOf(belongStatus.toString()), authMenuAppIds);


        Set<String> appMenuIds = new HashSet<>();
        List<AppVO> list = new ArrayList<AppVO>();
        Map<String, AppMenuBO> appMenuBOMap = new HashMap<String, AppMenuBO>();
        for (int i=0;i<appMenuBos.size();i++){
            AppMenuBO appMenuBO = appMenuBos.get(i);
            appMenuIds.add(appMenuBO.getId());
            appMenuBOMap.put(appMenuBO.getId(), appMenuBO);
        }


        // An empty menu set skips the lookups and yields an empty list.
        if (!appMenuIds.isEmpty()){
            List<AppEntity> listApp = appDao.findByPkAppMenuIds(appMenuIds);
            List<MobileAppBO> mobileAppBOS = mobileAppService.queryByPkAPpMenuIds(appMenuIds);
            List<WidgetVO> widgetVOS = widgetXApiService.queryByPkAppMenuIds(appMenuIds);

            Set<String> validAppMenuIds = new HashSet<>();
            for (int i=0;i<mobileAppBOS.size();i++){
                validAppMenuIds.add(mobileAppBOS.get(i).getPkAppMenu());
            }
            for (int i=0;i<widgetVOS.size();i++){
                validAppMenuIds.add(widgetVOS.get(i).getPkAppMenu());
            }

            Map<String, AppVO> appVOMap = new HashMap<String, AppVO>();
            for (AppEntity entity : listApp) {
                AppVO app = new AppVO();
                BeanUtils.copyProperties(entity, app);
                String pkAppMenu = app.getPkAppMenu();
                // As in getApp, each app row marks its menu as valid and fills the map when its
                // menu id is not blank.
                validAppMenuIds.add(pkAppMenu);
                if (StringUtils.isNotBlank(pkAppMenu)) {
                    appVOMap.put(pkAppMenu, app);
                }
            }

            // Output keeps the menu order. A kept menu without an app row gets an AppVO holding
            // only its menu id plus the menu's name, category and order.
            for (int i=0;i<appMenuBos.size();i++){
                AppMenuBO appMenuBO = appMenuBos.get(i);
                String pkAppMenu = appMenuBO.getId();
                if (validAppMenuIds.contains(pkAppMenu)) {
                    AppVO appVO = appVOMap.get(pkAppMenu);
                    if (appVO == null) {
                        appVO = new AppVO();
                        appVO.setPkAppMenu(pkAppMenu);
                    }
                    appVO.setName(appMenuBO.getName());
                    appVO.setGroupId(appMenuBO.getCategory());
                    appVO.setOrderNum(appMenuBO.getOrderNum());
                    list.add(appVO);
                }
            }

        }


        return list;
    }


    @Override
    public List<AppVO> getAppNew(String relyCondition, String searchText, String orderCondition,boolean allApp) {
        Map<String,Object> map=QueryTool.parseCondition(relyCondition,new String[]{"&"});
        Object appType=map.get("EQ_appType");
        Object belongStatus=map.get("EQ_belongStatus");



        List<AppMenuBO> appMenuBOS =null;



        //allApp为true时查询所有菜单
        if(allApp){
            appMenuBOS = appMenuService.queryAllAppMenuses();
        }else{

            // When allApp is false, EQ_appType and EQ_belongStatus must hold integer text, as in
            // getApp.
            appMenuBOS = appMenuService.queryByAppTypeAndBelongStatus(Integer.valueOf(appType.toString()),Integer.valueOf(belongStatus.toString()));
        }

        Map<String, AppMenuBO> appMenuBOMap = new HashMap<String, AppMenuBO>();
        Set<String> appMenuIds = new HashSet<>();
        List<AppVO> list = new ArrayList<AppVO>();
        for (int i=0;i<appMenuBOS.size();i++){
            AppMenuBO appMenuBO = appMenuBOS.get(i);
            appMenuIds.add(appMenuBO.getId());
            appMenuBOMap.put(appMenuBO.getId(), appMenuBO);
        }

        // The merge keeps each menu referenced by an app row, a mobile app or a widget, in menu
        // order, with name, group and order taken from the menu.
        if (!appMenuIds.isEmpty()){
            List<AppEntity> listApp = appDao.findByPkAppMenuIds(appMenuIds);
            List<MobileAppBO> mobileAppBOS = mobileAppService.queryByPkAPpMenuIds(appMenuIds);
            List<WidgetVO> widgetVOS = widgetXApiService.queryByPkAppMenuIds(appMenuIds);

            Set<String> validAppMenuIds = new HashSet<>();
            for (int i=0;i<mobileAppBOS.size();i++){
                validAppMenuIds.add(mobileAppBOS.get(i).getPkAppMenu());
            }
            for (int i=0;i<widgetVOS.size();i++){
                validAppMenuIds.add(widgetVOS.get(i).getPkAppMenu());
            }

            Map<String, AppVO> appVOMap = new HashMap<String, AppVO>();
            for (AppEntity entity : listApp) {
                AppVO app = new AppVO();
                BeanUtils.copyProperties(entity, app);
                String pkAppMenu = app.getPkAppMenu();
                validAppMenuIds.add(pkAppMenu);
                if (StringUtils.isNotBlank(pkAppMenu)) {
                    appVOMap.put(pkAppMenu, app);
                }
            }

            for (int i=0;i<appMenuBOS.size();i++){
                AppMenuBO appMenuBO = appMenuBOS.get(i);
                String pkAppMenu = appMenuBO.getId();
                if (validAppMenuIds.contains(pkAppMenu)) {
                    AppVO appVO = appVOMap.get(pkAppMenu);
                    if (appVO == null) {
                        appVO = new AppVO();
                        appVO.setPkAppMenu(pkAppMenu);
                    }
                    appVO.setName(appMenuBO.getName());
                    appVO.setGroupId(appMenuBO.getCategory());
                    appVO.setOrderNum(appMenuBO.getOrderNum());
                    list.add(appVO);
                }
            }

        }

        return list;
    }

    @Override
    public List<String> getAppMenuIds(List<String> ids){
        if(ids!=null&&ids.size()>0){
            return  appDao.getAppMenuIdsByIds(ids);
        }
        return null;
    }

    /**
     * Loads apps by id together with their menu's open mode. Returns an empty list for null or
     * empty input without running a query.
     */
    public List<AppVO> getByIds(List<String> ids){
        List<AppVO> vos = new ArrayList<>();
        if(ids!=null&&!ids.isEmpty()){
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT ")
                    .append(" \tt.id, ")
                    .append(" \tt.creationtime, ")
                    .append(" \tt.lastmodifiedtime, ")
                    .append(" \tt.`code`, ")
                    .append(" \tt.`name`, ")
                    .append(" \tt.description, ")
                    .append(" \tt.project_url, ")
                    .append(" \tt.portrait_url, ")
                    .append(" \tt.dr, ")
                    .append(" \tt.group_id, ")
                    .append(" \tt.sort_prop, ")
                    .append(" \tt.color_prop, ")
                    .append(" \tt.belong_status, ")
                    .append(" \tt.link_type, ")
                    .append(" \tt.app_type, ")
                    .append(" \tt.app_icon, ")
                    .append(" \tt.tenant_id, ")
                    .append(" \tt.widget_code, ")
                    .append(" \tt.front_appcode, ")
                    .append(" \tt.front_pagecode, ")
                    .append(" \tt.enable_status, ")
                    .append(" \tt.pk_app_menu, ")
                    .append(" \tmenu.open_mode  ")
                    .append(" FROM ")
                    .append(" \tsm_app AS t ")
                    .append(" \tLEFT JOIN sm_app_menu AS menu ON menu.id = t.pk_app_menu  ")
                    .append(" WHERE ")
                    .append(" \tt.dr = 0  ")
                    .append(" \tAND menu.dr = 0  ")
                    .append(" \tAND t.id IN ( :ids ) ");
            // NamedParameterJdbcTemplate expands :ids into one placeholder per list element, which
            // lets the IN clause take the whole list.
            NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("ids", ids);
            // Although the join is LEFT, the menu.dr = 0 condition is false when no menu matches,
            // so only apps with an undeleted menu are returned.
            vos = namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<AppVO>() {
                public AppVO mapRow(ResultSet rs, int rowNum)
                        throws SQLException {
                    AppVO vo=new AppVO();
                    vo.setId(rs.getString("id"));
                    vo.setCode(rs.getString("code"));
                    vo.setName(rs.getString("name"));
                    vo.setDescription(rs.getString("description"));
                    vo.setProjectUrl(rs.getString("project_url"));
                    vo.setPortraitUrl(rs.getString("portrait_url"));
                    vo.setGroupId(rs.getString("group_id"));
                    // getInt returns 0 for a SQL NULL, so a missing sort_prop or enable_status
                    // reads as 0.
                    vo.setSortProp(rs.getInt("sort_prop"));
                    vo.setColorProp(rs.getString("color_prop"));
                    vo.setBelongStatus(rs.getString("belong_status"));
                    vo.setLinkType(rs.getString("link_type"));
                    vo.setAppType(rs.getString("app_type"));
                    vo.setAppIcon(rs.getString("app_icon"));
                    vo.setTenantId(rs.getString("tenant_id"));
                    vo.setWidgetCode(rs.getString("widget_code"));
                    vo.setFrontAppCode(rs.getString("front_appcode"));
                    vo.setFrontPageCode(rs.getString("front_pagecode"));
                    vo.setEnableStatus(rs.getInt("enable_status"));
                    vo.setPkAppMenu(rs.getString("pk_app_menu"));
                    vo.setOpenMode(rs.getString("open_mode"));
                    return vo;
                }
            });
        }
        return vos;
    }

    /**
     * 首先判断该应用是否被角色所使用，若被使用，则只返回使用该应用的角色列表
     * 若未被使用，则删除该应用
     */
    @Override
    public List<RoleVO> deleteApp(String id) {
        AppEntity entity = appDao.findOne(id);
        String pkAppMenuId = entity.getPkAppMenu();
        List<RoleVO> roles = roleAppService.getRolesByAppId(pkAppMenuId);
        // Any linked role stops the delete, and the roles are returned to the caller.
        if (roles != null && !roles.isEmpty()) {
            return roles;
        }

        // The cache entry is built only when the menu exists, since it needs the menu's auth flag.
        // An app whose menu is gone is deleted but not removed from the cache.
        AppMenuBO appMenuBO = appMenuService.findById(entity.getPkAppMenu());
        AppVO vo = null;
        if(appMenuBO!=null){
            vo = new AppVO();
            BeanUtils.copyProperties(entity, vo);
            vo.setAuth(appMenuBO.getAuth()+"");
        }

        appDao.delete(entity);
        if(vo!=null){
            cacheOperations.remove(vo);
        }


        // A null result means the app was deleted.
        return null;
    }

    public List<AppVO> getAllTenantApp(String tenantId) {
        // Same menu-to-app merge for the menus of a given tenant. App, mobile and widget rows are
        // matched by menu id alone.
        List<AppMenuBO> appMenuBOS = appMenuService.queryAllTenantAppMenues(tenantId);
        Map<String, AppMenuBO> appMenuBOMap = new HashMap<String, AppMenuBO>();
        Set<String> appMenuIds = new HashSet<>();
        List<AppVO> list = new ArrayList<AppVO>();
        for (int i=0;i<appMenuBOS.size();i++){
            AppMenuBO appMenuBO = appMenuBOS.get(i);
            appMenuIds.add(appMenuBO.getId());
            appMenuBOMap.put(appMenuBO.getId(), appMenuBO);
        }
        // With no menus for the tenant, the method returns an empty list without further queries.
        if (!appMenuIds.isEmpty()){
            List<AppEntity> listApp = appDao.findByPkAppMenuIds(appMenuIds);
            List<MobileAppBO> mobileAppBOS = mobileAppService.queryByPkAPpMenuIds(appMenuIds);
            List<WidgetVO> widgetVOS = widgetXApiService.queryByPkAppMenuIds(appMenuIds);

            Set<String> validAppMenuIds = new HashSet<>();
            for (int i=0;i<mobileAppBOS.size();i++){
                validAppMenuIds.add(mobileAppBOS.get(i).getPkAppMenu());
            }
            for (int i=0;i<widgetVOS.size();i++){
                validAppMenuIds.add(widgetVOS.get(i).getPkAppMenu());
            }

            Map<String, AppVO> appVOMap = new HashMap<String, AppVO>();
            for (AppEntity entity : listApp) {
                AppVO app = new AppVO();
                BeanUtils.copyProperties(entity, app);
                String pkAppMenu = app.getPkAppMenu();
                validAppMenuIds.add(pkAppMenu);
                if (StringUtils.isNotBlank(pkAppMenu)) {
                    appVOMap.put(pkAppMenu, app);
                }
            }

            for (int i=0;i<appMenuBOS.size();i++){
                AppMenuBO appMenuBO = appMenuBOS.get(i);
                String pkAppMenu = appMenuBO.getId();
                // A menu is kept if any of the three sources references it, and its name, category
                // and order come from the menu.
                if (validAppMenuIds.contains(pkAppMenu)) {
                    AppVO appVO = appVOMap.get(pkAppMenu);
                    if (appVO == null) {
                        appVO = new AppVO();
                        appVO.setPkAppMenu(pkAppMenu);
                    }
                    appVO.setName(appMenuBO.getName());
                    appVO.setGroupId(appMenuBO.getCategory());
                    appVO.setOrderNum(appMenuBO.getOrderNum());
                    list.add(appVO);
                }
            }

        }
        return list;
    }

    @Override
    public String savePushApp(AppVO vo, String menuId, String category, String tenantId) {
        Integer maxtag = appDao.findMaxTag();
        if (maxtag == null) {
            maxtag = 0;
        }
        AppEntity entity = appDao.findAppByCode(vo.getCode(),tenantId);
        if(entity==null){
            entity = new AppEntity();
            BeanUtils.copyProperties(vo, entity);
            // The copied id is cleared so the save creates a new row instead of writing over one
            // with the pushed id.
            entity.setId(null);
            entity.setSortProp(maxtag);
            entity.setTenantId(tenantId);
            entity.setPkAppMenu(menuId);
            entity.setGroupId(category);
            entity = appDao.save(entity);
            // Buttons are saved only after the app, because they need the new app's id.
            if(vo.getAppBtns() != null) {
                appBtnService.savePushAppBtn(vo.getAppBtns(), entity.getId(), tenantId);
            }
        }

        return entity.getId();
    }

    @Override
    public List<AppVO> findExternalApps() {
        List<AppVO> result = new ArrayList<AppVO>();
        StringBuffer sql = new StringBuffer();
        sql.append(" select o.id,o.code,o.name,o."
                + "project_url,o.pk_app_menu,o.app_icon,a.auth ");
        sql.append(" from sm_app o ");
        sql.append(" inner join sm_app_menu a on o.pk_app_menu = a.id and a.dr=0 ");
        sql.append(" left join sm_app_group b on a.category = b.id and b.dr=0 ");
        sql.append(" where o.dr=0 and a.belong_status = 2 order by b.group_order,o.sort_prop ");

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        List<Map<String, Object>> results = namedParameterJdbcTemplate.queryForList(sql.toString(), params);
        if (results != null && results.size() > 0) {
            for (Map<String, Object> resultMap : results) {
                AppVO appVo = new AppVO();
                // String.valueOf turns a SQL NULL into the text "null" for these fields. app_icon
                // is checked first and stays a real null.
                appVo.setId(String.valueOf(resultMap.get("id")));
                appVo.setCode(String.valueOf(resultMap.get("code")));
                appVo.setName(String.valueOf(resultMap.get("name")));
                appVo.setProjectUrl(String.valueOf(resultMap.get("project_url")));
                appVo.setPkAppMenu(String.valueOf(resultMap.get("pk_app_menu")));
                appVo.setAppIcon(resultMap.get("app_icon") != null ? String.valueOf(resultMap.get("app_icon")) : null);
                appVo.setAuth(String.valueOf(resultMap.get("auth")));
                result.add(appVo);
            }
        }
        return result;
    }

    @Override
    public List<AppVO> queryAppsByGroupCode(String groupCode) {
        List<AppVO> result = new ArrayList<AppVO>();
        StringBuffer sql = new StringBuffer();
        sql.append(" select o.id,o.code,o.name,o."
                + "project_url,o.pk_app_menu,o.app_icon,a.auth ");
        sql.append(" from sm_app o ");
        sql.append(" inner join sm_app_menu a on o.pk_app_menu = a.id and a.dr=0 ");
        sql.append(" inner join sm_app_group b on a.category = b.id and b.dr=0 ");
        sql.append(" where b.group_code=:groupCode and o.dr=0 ");
        sql.append(" order by b.group_order,o.sort_prop ");

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("groupCode", groupCode);
        List<Map<String, Object>> results = namedParameterJdbcTemplate.queryForList(sql.toString(), params);
        if (results != null && results.size() > 0) {
            for (Map<String, Object> resultMap : results) {
                AppVO appVo = new AppVO();
                appVo.setId(String.valueOf(resultMap.get("id")));
                appVo.setCode(String.valueOf(resultMap.get("code")));
                appVo.setName(String.valueOf(resultMap.get("name")));
                appVo.setProjectUrl(String.valueOf(resultMap.get("project_url")));
                appVo.setPkAppMenu(String.valueOf(resultMap.get("pk_app_menu")));
                appVo.setAppIcon(resultMap.get("app_icon") != null ? String.valueOf(resultMap.get("app_icon")) : null);
                appVo.setAuth(String.valueOf(resultMap.get("auth")));
                result.add(appVo);
            }
        }
        return result;
    }

    @Override
    public List<AppVO> loadAllUserApps(String userId) {

        //查询当前用户所有权限列表
        Map<String, Object> param = new HashMap<String, Object>();
        List<Integer> belongStatus = new ArrayList<>();
        belongStatus.add(2);
        belongStatus.add(3);
        param.put("belongStatus", belongStatus);

        //获取用户所拥有的授权应用
        Set<String> userAuthAppmenuIds = privilegeCache.getPrivilegedAppMenuId(userId);

        // 获取所有可授权的应用(普通应用 或者 云应用)
        param.put("auth", 1);
        List<String> totalAppMenuIds = appMenuService.queryAllByProperties(param);

        // 获取所有不需要授权的应用
        param.put("auth", 0);
        List<String> noPermisionAppMenuIds = appMenuService.queryAllByProperties(param);

        if (CollectionUtils.isNotEmpty(userAuthAppmenuIds)) {
            // Example: authorizable menus are A and B, open menus are C, and the user holds B and
            // X. The ids passed on are C and B, and X is ignored. This needs the open list to
            // accept add.
            userAuthAppmenuIds.forEach(appMenuid -> {
                if (totalAppMenuIds.contains(appMenuid)) {
                    noPermisionAppMenuIds.add(appMenuid);
                }
            });
        }

        // An empty id list returns an empty list, which avoids running an IN query with no values.
        if (CollectionUtils.isEmpty(noPermisionAppMenuIds)) {
            return new ArrayList<AppVO>();
        }

        return getAllByAppmenuIds(noPermisionAppMenuIds);
    }


    public List<AppVO> getAllByAppmenuIds(List<String> appMenuIds) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("appMenuIds", appMenuIds);
        // Menus without an order number sort as 999. With orders 2 and 5 and one missing, the
        // missing one comes last. Apps with no menu row get open_mode null.
        String sql = " SELECT a.*, b.open_mode,ifnull(b.order_num, 999) as oderNum FROM sm_app a LEFT JOIN sm_app_menu b ON a.pk_app_menu = b.id  WHERE a.dr = 0 AND a.pk_app_menu in (:appMenuIds) order by oderNum  ";
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        return namedParameterJdbcTemplate.query(sql.toString(), param, new RowMapper<AppVO>() {
            public AppVO mapRow(ResultSet rs, int rowNum)
                    throws SQLException {
                AppVO appVo = new AppVO();
                appVo.setId(rs.getString("id"));
                appVo.setCode(rs.getString("code"));
                appVo.setName(rs.getString("name"));
                appVo.setProjectUrl(rs.getString("project_url"));
                appVo.setPkAppMenu(rs.getString("pk_app_menu"));
                appVo.setAppIcon(rs.getString("app_icon"));
                appVo.setOpenMode(rs.getString("open_mode"));
                return appVo;
            }
        });
    }

    /**
     * 按条件查询应用，按菜单排序号排序
     */
    @Override
    public List<AppVO> queryAppsByProperties(Map<String, Object> param) {
        StringBuffer sql = new StringBuffer();
        // The role join can repeat an app once per role, and DISTINCT collapses those repeats.
        sql.append(" SELECT DISTINCT a.*, b.open_mode,ifnull(b.order_num, 999) as oderNum FROM sm_app a  ")
                .append(" LEFT JOIN sm_app_menu b ON a.pk_app_menu = b.id ")
                .append(" LEFT JOIN sm_role_app c ON c.app_id = b.id and c.dr = 0 ")
                .append(" WHERE a.dr = 0 ");
        //查询指定分组的所有应用
        if (null != param.get("appMenuCategory")) {
            sql.append(" AND b.category = :appMenuCategory ");
        }
        //是否需要根据角色鉴权
        if (null != param.get("authControl") && (Boolean) param.get("authControl")) {
            // With no roles only apps needing no authorization remain. With roles, an app also
            // passes when its menu is linked to one of the current user's roles.
            List<String> roleIds = privilegeCache.getAllRoleIdsByUserId(InvocationInfoProxy.getUserid());
            if (CollectionUtils.isEmpty(roleIds)) {
                sql.append(" AND b.auth =0 ");
            } else {
                sql.append(" AND (b.auth =0 OR c.role_id IN (:roleIds)) ");
                param.put("roleIds", roleIds);
            }
        }
        sql.append(" order by oderNum ");
        //限制返回数量
        if (null != param.get("maxNum")) {
            // LIMIT is added after ORDER BY, so maxNum keeps the first entries by menu order.
            sql.append(" LIMIT :maxNum ");
        }
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        return namedParameterJdbcTemplate.query(sql.toString(), param, new RowMapper<AppVO>() {
            @Override
            public AppVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                AppVO appVo = new AppVO();
                appVo.setId(rs.getString("id"));
                appVo.setCode(rs.getString("code"));
                appVo.setName(rs.getString("name"));
                appVo.setProjectUrl(rs.getString("project_url"));
                appVo.setPkAppMenu(rs.getString("pk_app_menu"));
                appVo.setAppIcon(rs.getString("app_icon"));
                appVo.setOpenMode(rs.getString("open_mode"));
                return appVo;
            }
        });
    }

    /**
     * Returns null for a blank url or when no app has this project url.
     */
    public AppVO findByProjectURL(String url) {
        if(StringUtils.isNotBlank(url)){
            AppEntity appEntity = appDao.findByProjectUrl(url);
            if(appEntity!=null){
                AppVO appVO = new AppVO();
                BeanUtils.copyProperties(appEntity,appVO);
                return appVO;
            }
        }
        return null;
    }

}
