/*
 * Builds and saves the permission tree showing which app menus, grouped by app group, and which
 * buttons a user-company record has been granted, and also serves the same data lazily one level
 * at a time. getPermissionAppTree runs one joined query and folds its rows into group, app and
 * button nodes. It then adds each group's ancestor groups from the tenant's group list and
 * rebuilds the hierarchy through generateTreeRef. savePermission takes such a tree back as JSON,
 * flattens it through loop, inserts only grants not yet stored, records the app menus through the
 * user-app service and refreshes the privilege cache. getUserCompanyAppTreeLazy picks a query
 * helper from the clicked node's type: top groups, a group's apps and subgroups, or an app's
 * buttons.
 */
package com.dorrolin.icop.permission.userauth.service.impl;

import com.alibaba.fastjson.JSON;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.mobileapp.service.MobileAppService;
import com.dorrolin.icop.permission.mobileapp.web.bo.MobileAppBO;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.role.utils.TreeUtil;
import com.dorrolin.icop.permission.userauth.entity.UserCompanyEntity;
import com.dorrolin.icop.permission.userauth.repository.UserCompanyDao;
import com.dorrolin.icop.permission.userauth.service.IUserAppBtnService;
import com.dorrolin.icop.permission.userauth.service.IUserAppService;
import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyAppBtnTreeBO;
import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyBO;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import uap.web.utils.PropertyUtil;

/**
 * Spring service whose only state is injected collaborators; every method that binds named
 * parameters wraps the shared JdbcTemplate in a fresh NamedParameterJdbcTemplate per call.
 */
@Service("userAppBtnService")
public class UserAppBtnServiceImpl implements IUserAppBtnService {
    private final static Logger LOGGER = Logger.getLogger(UserAppBtnServiceImpl.class);
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private IUserAppService userAppService;
    @Autowired
    private MobileAppService mobileAppService;
    @Autowired
    private IAppGroupService groupService;

    /**
     * Loads the user-company entity whose properties are copied into the bean handed to the
     * privilege cache at the end of savePermission.
     */
    @Autowired
    private UserCompanyDao dao;
    /**
     * Receives the user-company bean together with the menu ids collected in savePermission, after
     * the grant rows are inserted.
     */
    @Autowired
    private PrivilegeCache privilegeCache;

    /**
     * Returns group nodes, each holding its granted app nodes and, when showBtn is set, the
     * granted button nodes under each app, with ancestor groups wrapped around them. The result is
     * sorted by group order and then by app order.
     */
    @Override
    public List<UserCompanyAppBtnTreeBO> getPermissionAppTree(Collection<String> userComIds, String searchWord, boolean showBtn) {
        // The tenant check comes before the empty-input return, so a call without a tenant fails
        // even when no ids are passed.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<UserCompanyAppBtnTreeBO> roleAppBtnTreeVOS =  new ArrayList<>();
        // Null or empty ids yield an empty list without touching the database.
        if (userComIds == null || userComIds.isEmpty()) return roleAppBtnTreeVOS;
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT ");
        sql.append(" am.id app_menu_id, am.order_num as app_order_num, ");
        sql.append(" app_group.id group_id,  ");
        sql.append(" app_group.group_name,  ");
        sql.append(" app_group.group_order as group_order, ");
        // When no sm_app row is bound to the menu, the menu id stands in as app id, so every row
        // still has a key for appMap.
        sql.append(" IFNULL(app.id, am.id) app_id,  ");
        sql.append(" am.`name` app_name,  ");
        sql.append(" app.description app_description,  ");
        sql.append(" rab.creationtime,  ");
        sql.append(" rab.btn_id,  ");
        sql.append(" btn.`name` btn_name, btn.order_tag,btn.code, ");
        sql.append("  u.user_name btnAuthorName, ");
        sql.append("  user_app.creationtime authAppTime, ");
        sql.append("  u2.user_name appAuthorName ");
        sql.append(" FROM  ");
        sql.append(" sm_app_menu am  ");
        sql.append(" INNER JOIN sm_app_group app_group ON app_group.id = am.category  ");
        // The inner join keeps only menus granted to at least one of the given user-company ids; a
        // menu granted to several of them still yields one row per matching grant row.
        sql.append(" INNER JOIN sm_user_company_app user_app ON user_app.app_id = am.id AND user_app.dr = 0 AND user_app.tenant_id =:tenantId and user_app.user_company_id in (:userComIds) ");
        sql.append(" LEFT JOIN pub_tenant_user u2 ON user_app.authorizer = u2.user_id and u2.dr =0  ");
        sql.append(" LEFT JOIN sm_app app ON app.pk_app_menu = am.id AND app.dr = 0  ");
        // Button grants are reached through sm_app, so a menu with no sm_app row produces a single
        // row whose button columns are all null.
        sql.append(" LEFT JOIN sm_user_company_app_btn rab ON rab.app_id = app.id AND rab.dr = 0 and rab.user_company_id in (:userComIds) ");
        sql.append(" LEFT JOIN sm_app_btn btn ON rab.btn_id = btn.id AND btn.dr = 0  ");
        sql.append(" LEFT JOIN pub_tenant_user u ON rab.authorizer = u.user_id and u.dr = 0 ");
        sql.append(" WHERE am.dr = 0 ");

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("tenantId", tenantId);
        params.addValue("userComIds", userComIds);
        // With a search word, a row survives if its button name or menu name contains the word, or
        // if its group's innercode starts with the innercode of any group whose name contains it.
        // That last case keeps every descendant of a matching group.
        if (StringUtils.isNotBlank(searchWord)) {
            sql.append(" AND ( ")
                    .append(" \tbtn. NAME LIKE concat('%', :searchWord, '%') ")
                    .append(" \tOR am. NAME LIKE concat('%', :searchWord, '%') ")
                    .append(" \tOR EXISTS ( ")
                    .append(" \t\tSELECT DISTINCT ")
                    .append(" \t\t\tg.id, ")
                    .append(" \t\t\tg.group_code, ")
                    .append(" \t\t\tg.group_name ")
                    .append(" \t\tFROM ")
                    .append(" \t\t\tsm_app_group g, ")
                    .append(" \t\t\t( ")
                    .append(" \t\t\t\tSELECT ")
                    .append(" \t\t\t\t\tt.innercode ")
                    .append(" \t\t\t\tFROM ")
                    .append(" \t\t\t\t\tsm_app_group t ")
                    .append(" \t\t\t\tWHERE ")
                    .append(" \t\t\t\t\tt.group_name LIKE concat('%', :searchWord, '%') ")
                    .append(" \t\t\t) t ")
                    .append(" \t\tWHERE ")
                    .append(" \t\t\tg.innercode LIKE CONCAT(t.innercode, '%') ")
                    .append(" \t\tAND app_group.innercode = g.innercode ")
                    .append(" \t\tAND g.dr = 0 ")
                    .append(" \t) ")
                    .append(" ) ");
            // The parameter is bound only here, so the placeholder exists in the SQL exactly when
            // it has a value.
            params.addValue("searchWord", searchWord);
        }

        // This ordering decides the insertion order of group, app and button nodes, which later
        // sorts refine but do not fully replace.
        sql.append(" order by app_group.group_order,app_group.group_code,am.order_num,am.code,btn.order_tag,btn.code ");

        List<Map<String, Object>> results = namedParameterJdbcTemplate.queryForList(sql.toString(), params);
        Map<String, UserCompanyAppBtnTreeBO> groupMap = new HashMap<>();
        Map<String, UserCompanyAppBtnTreeBO> appMap = new HashMap<>();
        List<String> groupIds = new ArrayList<>();
        // Formats grant timestamps as yyyy-MM-dd for the authTime entries; a null timestamp stays
        // null instead of being formatted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for(Map<String, Object> result:results) {
            String groupId = (String)result.get("group_id");
            String groupName = (String)result.get("group_name");
            String appId = (String)result.get("app_id");
            String appName = (String)result.get("app_name");
            String appDescription = (String)result.get("app_description");
            Timestamp creationTime = (Timestamp)result.get("creationtime");
            String btnId = (String)result.get("btn_id");
            String btnName = (String)result.get("btn_name");
            Object appOrderNumObj = result.get("app_order_num");
            Object groupOrderObj = result.get("group_order");
            Timestamp authT = (Timestamp) result.get("authAppTime");
            String appAuthorName = (String) result.get("appAuthorName");
            String appAuthTime = null != authT ? sdf.format(authT) : null;
            String btnAuthTime = null != creationTime ? sdf.format(creationTime) : null;
            String btnAuthorName = (String) result.get("btnAuthorName");
            // The driver may return the order column as Integer, Long or text. Text is parsed, and
            // null or unparsable input becomes Integer.MAX_VALUE so those apps sort last; for
            // example, "12" gives 12 and "x" gives MAX_VALUE.
            Integer appOrderNum;
            if(appOrderNumObj != null){
                if(appOrderNumObj instanceof Integer){
                    appOrderNum = (Integer) appOrderNumObj;
                }else if(appOrderNumObj instanceof Long){
                    appOrderNum = ((Long) appOrderNumObj).intValue();
                }else {
                    String appOrderStr = (String)appOrderNumObj;
                    try{
                        appOrderNum = NumberUtils.createInteger(appOrderStr);
                    }catch (Exception e){
                        appOrderNum = Integer.MAX_VALUE;
                    }
                }
            }else {
                appOrderNum = Integer.MAX_VALUE;
            }

            // Same coercion as the app order, applied to the group order; it is stored on the
            // group node only when the group is first seen.
            Integer groupOrder;
            if(groupOrderObj != null){
                if(groupOrderObj instanceof Integer){
                    groupOrder = (Integer) groupOrderObj;
                }else if(groupOrderObj instanceof Long){
                    groupOrder = ((Long) groupOrderObj).intValue();
                }else {
                    String groupOrderStr = (String)groupOrderObj;
                    try{
                        groupOrder = NumberUtils.createInteger(groupOrderStr);
                    }catch (Exception e){
                        groupOrder = Integer.MAX_VALUE;
                    }
                }
            }else {
                groupOrder = Integer.MAX_VALUE;
            }
            String pkAppMenu = (String)result.get("app_menu_id");
            // Built from the button grant time, which Joda turns into the current instant when the
            // value is null, for example for a menu with no button grant.
            DateTime dateTime = new DateTime(creationTime);
            // Collected once per row, so a group id repeats for each of its rows; the later pass
            // relies on the innerCodes set to handle each group once.
            groupIds.add(groupId);
            // Group nodes are created once per group id and take their name, order and date from
            // the first row seen for that group.
            UserCompanyAppBtnTreeBO group = groupMap.get(groupId);
            if(group == null){
                group = new UserCompanyAppBtnTreeBO();
                group.setId(groupId+"_true");
                group.setKey(groupId);
                group.setParent(true);
                group.setName(groupName);
                group.setOrderNum(groupOrder);
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "group");
                extra.put("name", groupName);
                extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                group.setExtra(extra);
                groupMap.put(groupId, group);
                roleAppBtnTreeVOS.add(group);
            }
            // App nodes are keyed by app id, so an app appearing in rows of a second group stays
            // attached only to the group of its first row.
            UserCompanyAppBtnTreeBO app = appMap.get(appId);
            if(app == null){
                app = new UserCompanyAppBtnTreeBO();
                app.setName(appName);
                app.setId(appId+"_false");
                app.setKey(pkAppMenu);
                app.setParent(false);
                app.setOrderNum(appOrderNum);
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "app");
                extra.put("description", appDescription);
                extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                extra.put("pkAppMenu", pkAppMenu);
                extra.put("authTime", appAuthTime);
                extra.put("authorName", appAuthorName);
                app.setExtra(extra);
                appMap.put(appId, app);
                group.addChild(app);
            }
            // Rows with no button grant still contribute their group and app nodes; only the
            // button node is skipped.
            if(showBtn) {
                if (StringUtils.isNotBlank(btnId)) {
                    UserCompanyAppBtnTreeBO btn = new UserCompanyAppBtnTreeBO();
                    btn.setName(btnName);
                    btn.setId(btnId + "_false");
                    btn.setKey(btnId);
                    btn.setParent(false);
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("type", "button");
                    extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                    extra.put("authTime", btnAuthTime);
                    extra.put("authorName", btnAuthorName);
                    btn.setExtra(extra);
                    // Once an app gains a button child, its id is rebuilt from its key, the menu
                    // id, with the _true suffix. A parent app therefore carries menuId_true, while
                    // a leaf app keeps appId_false.
                    app.setId(app.getKey() + "_true");
                    app.setParent(true);
                    app.addChild(btn);
                }
            }

        }
        // The tenant's full group list supplies the ancestors that have no granted apps of their
        // own; it is indexed both by id and by innercode.
        List<AppGroupVO> tenantAllGroup = groupService.getTenantAllGroup();

        Map<String, AppGroupTreeVO> appGroupTreeVOs = new HashMap<>();
        Map<String, AppGroupTreeVO>  innnerCodeAppGroupTrees = new HashMap<>();
        for(AppGroupVO groupVO :  tenantAllGroup){
            AppGroupTreeVO treeVO = new AppGroupTreeVO();
            treeVO.setId(groupVO.getId());
            treeVO.setGroupName(groupVO.getGroupName());
            treeVO.setGroupCode(groupVO.getGroupCode());
            treeVO.setGroupOrder(groupVO.getGroupOrder());
            treeVO.setpGroupId(groupVO.getpGroupId());
            treeVO.setInnercode(groupVO.getInnercode());
            appGroupTreeVOs.put(treeVO.getId(), treeVO);
            innnerCodeAppGroupTrees.put(treeVO.getInnercode(), treeVO);
        }

        List<AppGroupTreeVO> finalAppGroupTreeVos = new ArrayList<>();
        Set<String> innerCodes = new HashSet<>();
        // Sorts each group's app children and collects each group plus its ancestors exactly once,
        // in first-seen order, into the flat list handed to the tree builder.
        for(int i = 0; i < groupIds.size(); i++){
            String groupId = groupIds.get(i);
            AppGroupTreeVO treeVO = appGroupTreeVOs.get(groupId);
            UserCompanyAppBtnTreeBO roleAppBtnTreeVO = groupMap.get(groupId);
            List<UserCompanyAppBtnTreeBO> children = roleAppBtnTreeVO.getChildren();
            if(children != null && !children.isEmpty()) {
                // Sorts apps by order number with nulls first. Since null orders were replaced
                // with MAX_VALUE above, apps without an order end up last.
                children.sort(new Comparator<UserCompanyAppBtnTreeBO>() {
                    @Override
                    public int compare(UserCompanyAppBtnTreeBO o1, UserCompanyAppBtnTreeBO o2) {
                        Integer groupOrder1 = o1.getOrderNum();
                        Integer groupOrder2 = o2.getOrderNum();
                        if(groupOrder1 == null){
                            return -1;
                        }
                        if(groupOrder2 == null){
                            return 1;
                        }
                        return groupOrder1.compareTo(groupOrder2);
                    }
                });
            }
            // A group id missing from the tenant's group list is not added here, so
            // generateTreeRef never visits it and its apps do not appear in the result.
            if(treeVO != null){
                String innercode = treeVO.getInnercode();
                if(!innerCodes.contains(innercode)){
                    finalAppGroupTreeVos.add(treeVO);
                    innerCodes.add(treeVO.getInnercode());
                    // Adds the group itself and every ancestor found by innercode prefix;
                    // innerCodes stops a shared ancestor from being added twice.
                    List<AppGroupTreeVO> appGroupTreeVOS = pickupAppGroup(treeVO.getInnercode(), innnerCodeAppGroupTrees);
                    for(int j = 0; j < appGroupTreeVOS.size(); j++ ){
                        AppGroupTreeVO appGroupTreeVO = appGroupTreeVOS.get(j);
                        if(!innerCodes.contains(appGroupTreeVO.getInnercode())){
                            finalAppGroupTreeVos.add(appGroupTreeVO);
                            innerCodes.add(appGroupTreeVO.getInnercode());
                        }
                    }
                }
            }
        }

        // The flat list, ancestors included, goes to TreeUtil.getTree. The list it returns is then
        // sorted by group order, with nulls before any number and two nulls treated as equal.
        ArrayList<AppGroupTreeVO> treeVos = TreeUtil.getTree(finalAppGroupTreeVos);
        treeVos.sort(new Comparator<AppGroupTreeVO>() {
            @Override
            public int compare(AppGroupTreeVO o1, AppGroupTreeVO o2) {
                Integer groupOrder1 = o1.getGroupOrder();
                Integer groupOrder2 = o2.getGroupOrder();
                if(groupOrder1 == null && groupOrder2 == null){
                    return 0;
                }
                if(groupOrder1 == null){
                   return -1;
                }
                if(groupOrder2 == null){
                    return 1;
                }
                return groupOrder1.compareTo(groupOrder2);
            }
        });
        // Turns the group-VO hierarchy into response nodes, reusing the nodes in groupMap that
        // already hold app children.
        return generateTreeRef(treeVos, groupMap);
    }

	/**
	 * Single-id form that always includes button nodes.
	 */
	@Override
	public List<UserCompanyAppBtnTreeBO> getPermissionAppTree(String userComId,String searchName) {
        List<String> userComIds = new ArrayList<>(1);
        userComIds.add(userComId);
		return getPermissionAppTree(userComIds, searchName, true);
	}

	/**
	 * Depth-first over the group tree, returning one node per group in the given order. A group
	 * that came from the query reuses its node and existing app children, and subgroup nodes are
	 * appended after them.
	 */
	private List<UserCompanyAppBtnTreeBO> generateTreeRef(List<AppGroupTreeVO> treeVOS, Map<String, UserCompanyAppBtnTreeBO> groupMap){
        List<UserCompanyAppBtnTreeBO> result = new ArrayList<>();
        if( treeVOS != null && treeVOS.size() > 0 ){
            for(int i = 0; i < treeVOS.size(); i++){
                AppGroupTreeVO treeVO = treeVOS.get(i);
                UserCompanyAppBtnTreeBO roleAppBtnTreeVO = groupMap.get(treeVO.getId());
                // Ancestor groups with no granted app of their own get a bare parent node. They
                // have no order or creation date in extra.
                if(roleAppBtnTreeVO == null){
                    roleAppBtnTreeVO = new UserCompanyAppBtnTreeBO();
                    roleAppBtnTreeVO.setName(treeVO.getGroupName());
                    roleAppBtnTreeVO.setKey(treeVO.getId());
                    roleAppBtnTreeVO.setId(treeVO.getId()+"_true");
                    roleAppBtnTreeVO.setParent(true);
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("type", "group");
                    extra.put("name", treeVO.getGroupName());
                    roleAppBtnTreeVO.setExtra(extra);
                    // Recording the new node means a group visited again later in the same walk
                    // reuses the same node.
                    groupMap.put(treeVO.getId(), roleAppBtnTreeVO);
                }
                // Children arrive typed as SuperTreeVO and are cast to AppGroupTreeVO before
                // recursing, so the tree builder must only place group VOs there.
                List<SuperTreeVO> children = treeVO.getChildren();
                if(children != null){
                    List<AppGroupTreeVO> treeVoChildren = new ArrayList<>();
                    for(int j = 0; j < children.size(); j++){
                        treeVoChildren.add((AppGroupTreeVO) children.get(j));
                    }
                    List<UserCompanyAppBtnTreeBO> roleAppBtnTreeVOS = generateTreeRef(treeVoChildren, groupMap);
                    roleAppBtnTreeVO.addChildren(roleAppBtnTreeVOS);
                }
                result.add(roleAppBtnTreeVO);
            }
        }
        return result;
	}

	/**
	 * Ids of buttons already granted to the user-company; rows with a null btn_id are app-level
	 * grants and are excluded.
	 */
	public List<String> findBtnsByRole(String userComId){
        StringBuilder sql = new StringBuilder();
        sql.append("select btn_id from sm_user_company_app_btn where dr=0 and user_company_id=? and btn_id is not null");
        return jdbcTemplate.queryForList(sql.toString(),new String[]{userComId}, String.class);
    }

    /**
     * App ids of app-level grants, meaning rows whose btn_id is null, for the same user-company.
     */
    public List<String> findAppsByRole(String userComId){
        StringBuilder sql = new StringBuilder();
        sql.append("select app_id from sm_user_company_app_btn where dr=0 and user_company_id=? and btn_id is null");
        return jdbcTemplate.queryForList(sql.toString(),new String[]{userComId}, String.class);
    }

    /**
     * Within one transaction, inserts the grants from the submitted tree that are not stored yet,
     * records the affected menus as user apps and updates the cache. No sm_app_btn grant row is
     * deleted here, so grants left out of data stay in place.
     */
    @Override
    @Transactional
    public void savePermission(String userComId, String data) throws BusinessException {
        Map<String, String> authApps = new HashMap<>();
        // Blank data never reaches the database; it goes straight to the BusinessException in the
        // else branch.
        if(StringUtils.isNotBlank(data)){
            String tenantId = InvocationInfoProxy.getTenantid();
            if (tenantId == null) {
                throw new RuntimeException("TenantId is null");
            }
            // Parses the JSON array into the same node shape getPermissionAppTree returns, each
            // node's extra map holding its type tag.
            List<UserCompanyAppBtnTreeBO> tree = JSON.parseArray(data, UserCompanyAppBtnTreeBO.class);
            List<UserPermissionVO> permissionVOS = new ArrayList<>();
            // Flattens the tree into one VO per app or button node, each stamped with the
            // user-company id and the nearest enclosing group id.
            loop(tree, permissionVOS, userComId, null);
            List<UserPermissionVO> toSaveEntities = new ArrayList<>(); // 本次需要保存的
            Map<String, UserPermissionVO> appEntityMap = new HashMap<>();
            Set<String> allPkAppMenus = new HashSet<>();
            Set<String> toSavePkAppMenus = new HashSet<>();
            // 判断数据库中是否已经存在
            List<String> btnIds = findBtnsByRole(userComId);
            List<String> appIds = findAppsByRole(userComId);
            // Button VOs are checked against all stored button ids for this user-company, and app
            // VOs against stored app-level app ids. Only new ones move on, and every non-blank
            // menu id is gathered whether or not it is new.
            for(int i = 0; i < permissionVOS.size(); i++){
                UserPermissionVO permissionVO = permissionVOS.get(i);
                // A button already stored anywhere for this user-company is skipped. A new button
                // adds its VO's menu id, which loop does not set for buttons, to toSavePkAppMenus.
                if(StringUtils.isNotBlank(permissionVO.getButtonId())){
                    if(CollectionUtils.isEmpty(btnIds) || !btnIds.contains(permissionVO.getButtonId())){
                        toSaveEntities.add(permissionVO);
                        toSavePkAppMenus.add(permissionVO.getPkAppMenu());
                    }
                }else if(!permissionVO.isNoSmApp()){
                    if(CollectionUtils.isEmpty(appIds) || !appIds.contains(permissionVO.getAppId())){
                        // 相同的应用要合并
                        appEntityMap.put(permissionVO.getAppId(), permissionVO);
                        toSavePkAppMenus.add(permissionVO.getPkAppMenu());
                    }
                }
                String pkAppMenu = permissionVO.getPkAppMenu();
                if(StringUtils.isNotBlank(pkAppMenu)){
                    allPkAppMenus.add(pkAppMenu);
                    authApps.put(pkAppMenu, pkAppMenu);
                }
            }

            // Merged app VOs are queued after the button VOs, skipping any with a blank app id.
            for(Map.Entry<String, UserPermissionVO> entry : appEntityMap.entrySet()){
                if(StringUtils.isNotBlank(entry.getValue().getAppId())){
                    toSaveEntities.add(entry.getValue());
                }
            }

            Set<String> destAppIds = new HashSet<>();
            // Mobile apps bound to any submitted menu add their menu ids to toSavePkAppMenus. That
            // set then goes to userAppService.batchSave and to the privilege cache.
            if(!allPkAppMenus.isEmpty()){
                List<MobileAppBO> mobileAppBOS = mobileAppService.queryByPkAppMenus(allPkAppMenus);
                if(!mobileAppBOS.isEmpty()){
                    for(int i = 0; i < mobileAppBOS.size(); i++){
                        toSavePkAppMenus.add(mobileAppBOS.get(i).getPkAppMenu());
                    }
                }

            }
            // 保存用户应用
            userAppService.batchSave(userComId, toSavePkAppMenus);
            // One row per queued VO, with nine placeholders filled in setValues in the same column
            // order as the INSERT.
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT INTO sm_user_company_app_btn (id, dr, creationtime, user_company_id, app_id, btn_id,app_group_id, tenant_id, authorizer) ")
                    .append(" VALUES ")
                    .append(" (?, ?, ?, ?, ?, ?,?,?, ?) ");
            // When nothing is new, the insert is skipped, but batchSave and the cache update above
            // and below still run.
            if(!toSaveEntities.isEmpty()){
                String authorId = InvocationInfoProxy.getUserid();
                // Taken once, so every row of this batch gets the same creation timestamp.
                final Calendar cal = Calendar.getInstance();
                jdbcTemplate.batchUpdate(sql.toString(), new BatchPreparedStatementSetter() {
                    @Override
                    public void setValues(PreparedStatement ps, int i) throws SQLException {
                        UserPermissionVO vo = toSaveEntities.get(i);
                        // A random UUID without its dashes gives a 32-character hex id for each
                        // inserted row.
                        ps.setString(1, UUID.randomUUID().toString().replace("-",""));
                        ps.setInt(2, 0);
                        ps.setTimestamp(3, new Timestamp(cal.getTimeInMillis()));
                        ps.setString(4, vo.getUserCompanyId());
                        ps.setString(5, vo.getAppId());
                        ps.setString(6, vo.getButtonId());
                        ps.setString(7, vo.getAppGroupId());
                        ps.setString(8, tenantId);
                        ps.setString(9, authorId);
                    }
                    @Override
                    public int getBatchSize() {
                        return toSaveEntities.size();
                    }
                });
            }
            // The cache receives the copied user-company bean with only this call's menu set, not
            // the full set of stored grants.
            UserCompanyEntity userCompanyEntity = dao.getOne(userComId);
            UserCompanyBO userCompanyBO = new UserCompanyBO();
            BeanUtils.copyProperties(userCompanyEntity, userCompanyBO);
            privilegeCache.put(userCompanyBO, toSavePkAppMenus);
        }else{
            // The message asks the user to select at least one function point first.
            throw new BusinessException("请先选择功能点");
        }

    }

    /**
     * Recursive walk that appends a UserPermissionVO for each node tagged app or button. The group
     * id is carried down as the nearest group seen.
     */
    private void loop(List<UserCompanyAppBtnTreeBO> treeRespons, List<UserPermissionVO> permissionVOs, String userComId, String appGroupId){
        int len = treeRespons.size();
        for (int i = 0; i < len; i++) {
            UserCompanyAppBtnTreeBO roleAppBtnTreeVO = treeRespons.get(i);
            // Extra values are read as strings; type, pkAppMenu, no_sm_app and appId are the only
            // keys read.
            Map<String, String> extra = (Map) roleAppBtnTreeVO.getExtra();
            String type = extra.get("type");
            // Reassigning the parameter means a group node's key applies to its own subtree and
            // also to later siblings in the same list, until another group replaces it.
            if("group".equals(type)){
                appGroupId = roleAppBtnTreeVO.getKey();
            }
            if("app".equals(type)){
                UserPermissionVO permissionVO = new UserPermissionVO();
                permissionVO.setAppId(roleAppBtnTreeVO.getKey());
                permissionVO.setUserCompanyId(userComId);
                permissionVO.setAppGroupId(appGroupId);
                permissionVO.setPkAppMenu(extra.get("pkAppMenu"));
                // Boolean.valueOf yields true only for the text true in any letter case; a missing
                // key gives false.
                String no_sm_app = extra.get("no_sm_app");
                permissionVO.setNoSmApp(Boolean.valueOf(no_sm_app));
                permissionVOs.add(permissionVO);
            }
            if("button".equals(type)){
                UserPermissionVO permissionVO = new UserPermissionVO();
                permissionVO.setButtonId(roleAppBtnTreeVO.getKey());
                permissionVO.setUserCompanyId(userComId);
                permissionVO.setAppId(extra.get("appId"));
                permissionVO.setAppGroupId(appGroupId);
                permissionVOs.add(permissionVO);
            }
            // Children are visited after the node itself, so an app VO precedes its button VOs in
            // permissionVOs.
            List<UserCompanyAppBtnTreeBO> children = roleAppBtnTreeVO.getChildren();
            if(children != null && !children.isEmpty()){
                loop(children, permissionVOs, userComId, appGroupId);
            }
        }
    }


    /**
     * One grant to insert: either an app-level grant with a null button id, or a button grant
     * under an app, for one user-company and app group.
     */
    class UserPermissionVO implements Serializable {
        private static final long serialVersionUID = 8788594868372423266L;
        private String userCompanyId;
        private String appId;
        private String buttonId;
        private String appGroupId;
        private String pkAppMenu;
        private boolean hasChildren;
        private boolean noSmApp;
        private String authorizer;

        public String getAuthorizer() {
            return authorizer;
        }

        public void setAuthorizer(String authorizer) {
            this.authorizer = authorizer;
        }

        public String getUserCompanyId() {
            return userCompanyId;
        }

        public void setUserCompanyId(String userCompanyId) {
            this.userCompanyId = userCompanyId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getButtonId() {
            return buttonId;
        }

        public void setButtonId(String buttonId) {
            this.buttonId = buttonId;
        }

        public boolean isHasChildren() {
            return hasChildren;
        }

        /**
         * Null or the empty string means no children; any other value, including an empty
         * collection, counts as having children.
         */
        public void setHasChildren(Object obj) {
            if(obj == null || obj.equals("")){
                hasChildren = false;
            }else{
                hasChildren = true;
            }
        }

        public String getAppGroupId() {
            return appGroupId;
        }

        public void setAppGroupId(String appGroupId) {
            this.appGroupId = appGroupId;
        }

        public String getPkAppMenu() {
            return pkAppMenu;
        }

        public void setPkAppMenu(String pkAppMenu) {
            this.pkAppMenu = pkAppMenu;
        }

        public boolean isNoSmApp() {
            return noSmApp;
        }

        public void setNoSmApp(boolean noSmApp) {
            this.noSmApp = noSmApp;
        }
    }


    /**
     * Returns the groups on the innercode path from the code itself up to its top ancestor,
     * dropping four characters per step. For example, "000100020003" looks up itself, then
     * "00010002", then "0001", and codes absent from the map are skipped.
     */
    private List<AppGroupTreeVO> pickupAppGroup( String innerCode, Map<String, AppGroupTreeVO> appGroupTreeVOMap){
        List<AppGroupTreeVO> appGroupTreeVOS = new ArrayList<>();
        if(StringUtils.isNotEmpty(innerCode)){
            while (innerCode.length() > 0){
                AppGroupTreeVO treeVO = appGroupTreeVOMap.get(innerCode);
                if (treeVO != null){
                    appGroupTreeVOS.add(treeVO);
                }
                innerCode = innerCode.substring(0, innerCode.length() - 4);
            }
        }
        return appGroupTreeVOS;
    }

    /**
     * Top-level groups of the relevant tenant that contain, at any depth, a menu granted to the
     * user-company. Returns null when the user-company has no granted menu in any live group.
     */
    private List<UserCompanyAppBtnTreeBO> getPermissionAppHeader(String userComId){
        List<UserCompanyAppBtnTreeBO> treeList = new ArrayList<>();
        StringBuffer roleAppSqlBuffer = new StringBuffer();
        roleAppSqlBuffer.append(" select distinct b.innercode from sm_user_company_app o ");
        roleAppSqlBuffer.append(" inner join sm_app_menu a on o.app_id = a.id and a.dr=0 ");
        roleAppSqlBuffer.append(" inner join sm_app_group b on a.category = b.id and b.dr=0 ");
        roleAppSqlBuffer.append(" where o.user_company_id =:userComId and o.dr=0 ");

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("userComId", userComId);
        List<Map<String, Object>> results = namedParameterJdbcTemplate.queryForList(roleAppSqlBuffer.toString(), params);
        List<String> authApps = new ArrayList<>();
        if( results != null && results.size() > 0 ){
            for(Map<String, Object> resultMap : results) {
                if(resultMap.get("innercode") != null){
                    authApps.add(resultMap.get("innercode").toString());
                }
            }
        }
        // Group membership is tested by innercode prefix: a granted group's innercode starting
        // with a top group's innercode means it sits under that top group or is that group.
        if(authApps.size() > 0){
            // When ccs.cloud.status is public, groups are read from the tenant id global;
            // otherwise they come from the current tenant.
            String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
            String tenantId = null;
            if("public".equals(ccsCloudStatus)){
                tenantId = "global";
            }else{
                tenantId = InvocationInfoProxy.getTenantid();
            }
            // Top-level groups are those whose pid is null or empty.
            String headerGroupSql = "select o.* from sm_app_group o where o.tenant_id =:tenantId and o.dr=0 and (o.pid is null or o.pid = '') ";
            MapSqlParameterSource headerGroupParams = new MapSqlParameterSource();
            headerGroupParams.addValue("tenantId", tenantId);
            List<Map<String, Object>> headerGroupResult = namedParameterJdbcTemplate.queryForList(headerGroupSql, headerGroupParams);
            if( headerGroupResult != null && headerGroupResult.size() > 0 ){
                for(Map<String, Object> resultMap : headerGroupResult) {
                    String headerGroupInnerCode = (String)resultMap.get("innercode");
                    boolean isContinue = false;
                    for(String auth : authApps){
                        if(auth.startsWith(headerGroupInnerCode)){
                            isContinue = true;
                            break;
                        }
                    }
                    if(isContinue){
                        UserCompanyAppBtnTreeBO bo = new UserCompanyAppBtnTreeBO();
                        bo.setId(resultMap.get("id")+"_true");
                        bo.setKey((String)resultMap.get("id"));
                        bo.setParent(true);
                        bo.setName((String)resultMap.get("group_name"));
                        // An empty child list marks the node as expandable, so the client asks for
                        // its contents through the group branch of the lazy call.
                        bo.setChildren(new ArrayList<>());
                        if(resultMap.get("group_order") != null){
                            bo.setOrderNum(Integer.parseInt(resultMap.get("group_order").toString()));
                        }
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("type", "group");
                        extra.put("name", (String)resultMap.get("group_name"));
                        // The group's own creation time is formatted with a new SimpleDateFormat
                        // for each row.
                        extra.put("creationTime", new SimpleDateFormat("yyyy-MM-dd").format(resultMap.get("creationtime")));
                        bo.setExtra(extra);
                        treeList.add(bo);
                    }
                }
            }
            return treeList;
        }
        return null;
    }

    /**
     * Menus in category selectId that are granted to the user-company, ordered by menu order and
     * then creation time.
     */
    private List<UserCompanyAppBtnTreeBO> getPermissionApps(String userComId, String selectId){
        StringBuffer permissionAppSql = new StringBuffer();
        permissionAppSql.append(" select o.id,o.code,o.name,o.order_num,o.creationtime, a.creationtime authTime, u.user_name as authName, ");
        // isleaf is 1 when no live button grant exists for any sm_app bound to the menu, and 0
        // otherwise; limit 0,1 keeps the subquery to at most one row.
        permissionAppSql.append(" case when (  ");
        permissionAppSql.append("   select a.id from sm_user_company_app_btn a ");
        permissionAppSql.append("   inner join sm_app b on a.app_id = b.id and b.dr = 0 ");
        permissionAppSql.append("   inner join sm_app_btn t on a.btn_id = t.id and t.dr = 0 ");
        permissionAppSql.append("   where a.user_company_id =:userComId and a.dr=0 and b.pk_app_menu = o.id limit 0,1 ");
        permissionAppSql.append("  ) is null then 1 else 0 end isleaf  ");
        permissionAppSql.append("  from sm_app_menu o  ");
        permissionAppSql.append("  inner join sm_user_company_app a on o.id = a.app_id and a.dr=0  ");
        permissionAppSql.append("  left join  pub_tenant_user u on a.authorizer = u.user_id and u.dr = 0  ");
        permissionAppSql.append("  where a.user_company_id =:userComId and o.category =:selectId and o.dr=0 ");
        permissionAppSql.append("  order by o.order_num,o.creationtime ");

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("userComId", userComId);
        params.addValue("userComId", userComId);
        params.addValue("selectId", selectId);

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<UserCompanyAppBtnTreeBO> treeList = namedParameterJdbcTemplate.query(permissionAppSql.toString(), params, new RowMapper<UserCompanyAppBtnTreeBO>(){
			@Override
			public UserCompanyAppBtnTreeBO mapRow(ResultSet rs,int rowNum) throws SQLException {
				UserCompanyAppBtnTreeBO appBtnTreeVo = new UserCompanyAppBtnTreeBO();
                appBtnTreeVo.setId(rs.getString("id")+"_true");
                appBtnTreeVo.setKey(rs.getString("id"));
                String isLeaf = rs.getString("isleaf");
                // Apps with granted buttons become parents with an empty child list so they can be
                // expanded through the app branch; others are leaves.
                if("1".equals(isLeaf)){
                    appBtnTreeVo.setParent(false);
                }else{
                    appBtnTreeVo.setParent(true);
                    appBtnTreeVo.setChildren(new ArrayList<>());
                }
                appBtnTreeVo.setName(rs.getString("name"));
                appBtnTreeVo.setParentId(selectId);
                // getInt returns 0 for a null order_num, so unordered apps get order 0.
                appBtnTreeVo.setOrderNum(rs.getInt("order_num"));
                Timestamp authT = rs.getTimestamp("authTime");
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "app");
                extra.put("name", rs.getString("name"));
                // authTime is the date the menu was granted to the user-company, left null when
                // the grant has no timestamp.
                extra.put("authTime", null != authT ? sdf.format(authT) : null);
                extra.put("authorName", rs.getString("authName"));
                extra.put("creationTime", new SimpleDateFormat("yyyy-MM-dd").format(rs.getDate("creationtime")));
                appBtnTreeVo.setExtra(extra);
                return appBtnTreeVo;
			}
        });

        return treeList;
    }


    /**
     * Direct subgroups of selectId that contain, at any depth, a menu granted to the user-company,
     * ordered by group order and creation time.
     */
    private List<UserCompanyAppBtnTreeBO> getPermissionGroups(String userComId, String selectId) {

        StringBuffer roleAppSqlBuffer = new StringBuffer();
        roleAppSqlBuffer.append(" select b.innercode from sm_user_company_app o ");
        roleAppSqlBuffer.append(" inner join sm_app_menu a on o.app_id = a.id and a.dr=0 ");
        roleAppSqlBuffer.append(" inner join sm_app_group b on a.category = b.id and b.dr=0 ");
        roleAppSqlBuffer.append(" where o.user_company_id =:userComId and o.dr=0 ");

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("userComId", userComId);
        // Innercodes of the groups of all granted menus, with duplicates, used only for the prefix
        // test below.
        List<Map<String, Object>> results = namedParameterJdbcTemplate.queryForList(roleAppSqlBuffer.toString(), params);
        List<String> authApps = new ArrayList<>();
        if( results != null && results.size() > 0 ){
            for(Map<String, Object> resultMap : results) {
                if(resultMap.get("innercode") != null){
                    authApps.add(resultMap.get("innercode").toString());
                }
            }
        }

        List<UserCompanyAppBtnTreeBO> permissionGroups = new ArrayList<>();
        String childGroupSql = "select o.* from sm_app_group o where o.dr=0 and o.pid=:selectId order by o.group_order,o.creationtime";
        MapSqlParameterSource paramsGroup = new MapSqlParameterSource();
        paramsGroup.addValue("selectId", selectId);
        List<Map<String, Object>> groupResult = namedParameterJdbcTemplate.queryForList(childGroupSql, paramsGroup);
        if( groupResult != null && groupResult.size() > 0 ){
            for(Map<String, Object> resultMap : groupResult) {
                String headerGroupInnerCode = resultMap.get("innercode").toString();
                boolean isContinue = false;
                for(String auth : authApps){
                    // A subgroup is kept when some granted group's innercode starts with its
                    // innercode; for example, subgroup "00010002" matches a granted group
                    // "000100020005".
                    if(auth.startsWith(headerGroupInnerCode)){
                        isContinue = true;
                        break;
                    }
                }
                if(isContinue){
                    UserCompanyAppBtnTreeBO appBtnTreeVo = new UserCompanyAppBtnTreeBO();
                    appBtnTreeVo.setId(resultMap.get("id")+"_true");
                    appBtnTreeVo.setKey(resultMap.get("id").toString());
                    appBtnTreeVo.setParent(true);
                    appBtnTreeVo.setName(resultMap.get("group_name").toString());
                    appBtnTreeVo.setParentId(selectId);
                    appBtnTreeVo.setChildren(new ArrayList<>());
                    // Group order may arrive as any numeric or text type, so it is parsed from its
                    // string form; a null leaves orderNum unset.
                    if(resultMap.get("group_order") != null){
                        appBtnTreeVo.setOrderNum(Integer.parseInt(String.valueOf(resultMap.get("group_order"))));
                    }
                    DateTime dateTime = new DateTime(resultMap.get("creationtime"));
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("type", "group");
                    extra.put("name", resultMap.get("group_name").toString());
                    extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                    appBtnTreeVo.setExtra(extra);
                    permissionGroups.add(appBtnTreeVo);
                }
            }
        }
        return permissionGroups;
    }


    /**
     * Buttons granted to the user-company under any sm_app whose menu id equals selectId, ordered
     * by button order tag and creation time.
     */
    private List<UserCompanyAppBtnTreeBO> getPermissionBtns(String userComId, String selectId) {
        List<UserCompanyAppBtnTreeBO> roleAppBtnTree = new ArrayList<>();
        StringBuffer permissionBtnSql = new StringBuffer();
        permissionBtnSql.append(" select o.*, a.creationtime as authTime, u.user_name as authName ");
        permissionBtnSql.append(" from sm_app_btn o ");
        permissionBtnSql.append(" inner join sm_user_company_app_btn a on o.id = a.btn_id and a.dr = 0 ");
        permissionBtnSql.append(" inner join sm_app b on a.app_id = b.id and b.dr=0 ");
        permissionBtnSql.append(" left join pub_tenant_user u on a.authorizer = u.user_id and u.dr = 0 ");
        permissionBtnSql.append(" where a.user_company_id =:userComId and b.pk_app_menu =:selectId and o.dr=0 ");
        permissionBtnSql.append(" order by o.order_tag,o.creationtime ");


        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("userComId", userComId);
        params.addValue("selectId", selectId);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<Map<String, Object>> groupResult = namedParameterJdbcTemplate.queryForList(permissionBtnSql.toString(), params);
        if( groupResult != null && groupResult.size() > 0 ){
            for(Map<String, Object> resultMap : groupResult) {
                UserCompanyAppBtnTreeBO appBtnTreeVo = new UserCompanyAppBtnTreeBO();
                appBtnTreeVo.setId(resultMap.get("id")+"_true");
                appBtnTreeVo.setKey(resultMap.get("id").toString());
                // Button nodes here are flagged as parents with the _true suffix, unlike the leaf
                // buttons in the full tree.
                appBtnTreeVo.setParent(true);
                appBtnTreeVo.setName(resultMap.get("name").toString());
                appBtnTreeVo.setParentId(selectId);
                if(resultMap.get("order_tag") != null){
                    appBtnTreeVo.setOrderNum(Integer.parseInt(String.valueOf(resultMap.get("order_tag"))));
                }
                Timestamp authT = null != resultMap.get("authTime") ? (Timestamp) resultMap.get("authTime") : null;
                DateTime dateTime = new DateTime(resultMap.get("creationtime"));
                Map<String, Object> extra = new HashMap<>();
                // The type is tagged btn here, whereas the full tree built by getPermissionAppTree
                // tags buttons as button.
                extra.put("type", "btn");
                extra.put("name", resultMap.get("name").toString());
                extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                extra.put("authTime", null != authT ? sdf.format(authT) : null);
                extra.put("authorName", null != resultMap.get("authName") ? resultMap.get("authName").toString() : null);
                appBtnTreeVo.setExtra(extra);
                roleAppBtnTree.add(appBtnTreeVo);
            }
        }
        return roleAppBtnTree;
    }


    /**
     * Serves one tree level per call. The userId argument is passed on as the user-company id in
     * every query.
     */
    @Override
    public List<UserCompanyAppBtnTreeBO> getUserCompanyAppTreeLazy(String userId, String selectId, String selectType) {
        List<UserCompanyAppBtnTreeBO> resultTree = new ArrayList<>();
        // A blank selectId asks for the root level; a null header result leaves the list empty.
        if( StringUtils.isBlank(selectId) ){
            List<UserCompanyAppBtnTreeBO> treeList = this.getPermissionAppHeader(userId);
            if(treeList != null && treeList.size() > 0){
                resultTree.addAll(treeList);
            }
        }else if( "group".equals(selectType) ){
            List<UserCompanyAppBtnTreeBO> appTreeList = this.getPermissionApps(userId, selectId);
            if(appTreeList != null && appTreeList.size() > 0){
                resultTree.addAll(appTreeList);
            }
            List<UserCompanyAppBtnTreeBO> groupTreeList = this.getPermissionGroups(userId, selectId);
            if(groupTreeList != null && groupTreeList.size() > 0){
                resultTree.addAll(groupTreeList);
            }
        }else if( "app".equals(selectType) ){
            List<UserCompanyAppBtnTreeBO> appTreeList = this.getPermissionBtns(userId, selectId);
            if(appTreeList != null && appTreeList.size() > 0){
                resultTree.addAll(appTreeList);
            }
        }
        return resultTree;
    }

}
