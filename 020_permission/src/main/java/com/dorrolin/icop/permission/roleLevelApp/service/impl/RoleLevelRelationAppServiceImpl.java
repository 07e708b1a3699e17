/*
 * Serves the role permission preview by reading and writing rows of sm_rolelevel_app_relation. In
 * that table, type 0 rows grant a whole app group to a role and type 1 rows grant a single app
 * menu; the service turns these rows into flat, nested or level-by-level lists. Most public
 * methods take the tenant, and for writes the user, from InvocationInfoProxy and throw when it is
 * absent. Group hierarchy lives in innercode strings, where each level adds four characters, so
 * ancestors are found by cutting a code back in steps of four or by SQL LIKE prefix matches. The
 * tree readers add ancestor groups the role was not granted, so the client gets a connected tree.
 * The save methods insert only ids not already stored for the role, and the delete methods first
 * widen the given ids through the group and menu services.
 */
package com.dorrolin.icop.permission.roleLevelApp.service.impl;

import com.alibaba.fastjson.JSON;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.app.entity.AppGroupEntity;
import com.dorrolin.icop.permission.app.repository.AppGroupDao;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.menu.repository.AppMenuDAO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgVO;
import com.dorrolin.icop.permission.role.utils.TreeUtil;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.roleLevelApp.entity.RoleLevelRelationAppEntity;
import com.dorrolin.icop.permission.roleLevelApp.repository.RoleLevelRelationAppDao;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationAppService;
import com.dorrolin.icop.permission.roleLevelApp.web.bo.ResponseGroupBO;
import com.dorrolin.icop.permission.roleLevelApp.web.bo.RoleLevelRelationAppBO;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import uap.web.utils.PropertyUtil;

/**
 * 权限预览 -- 应用，分组，子菜单
 *
 */
@Service("roleLevelRelationAppService")
public class RoleLevelRelationAppServiceImpl implements IRoleLevelRelationAppService {

    /**
     * Persists the type 0 relation entities in savePermissionAppGroup and supplies the role's
     * granted group ids to getAllAuthAppGroup.
     */
    @Autowired
    private RoleLevelRelationAppDao dao;

    /**
     * Runs every hand-built SQL statement; methods that need named parameters wrap it in a new
     * NamedParameterJdbcTemplate per call.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Source of all app groups in getRoleLevelPermissionApp, from which the id and innercode
     * lookups used to fill in ancestor groups are built.
     */
    @Autowired
    private AppGroupDao appGroupDao;

    /**
     * Provides the whole group tree for getPermissionAppGroupTree and the descendant group ids
     * used to widen deletions.
     */
    @Autowired
    private IAppGroupService appGroupService;

    /**
     * Maps the ids passed to delPermissionApp to app menu ids, so their app-level rows are deleted
     * as well.
     */
    @Autowired
    private IAppService appService;

    /**
     * Lists groups whose menus need no authorisation, which getAllAuthAppGroup treats as granted.
     */
    @Autowired
    private AppMenuDAO appMenuDAO;

    /**
     * Finds the menus filed under a set of groups, so deleting a group in delPermissionApp also
     * removes grants on its menus.
     */
    @Autowired
    private IAppMenuService appMenuService;

    /**
     * Company lookup, used in queryRoleByGroupId only when orgType is "9001".
     */
    @Autowired
    private ICompanyService companyService;

    /**
     * Party organisation lookup by source id, used in queryRoleByGroupId when orgType is anything
     * other than "9001".
     */
    @Autowired
    private IPartyOrgService partyOrgService;

    /**
     * Returns the role's group-level grants (type 0 rows) as a flat list, with placeholder rows
     * added for ungranted ancestor groups, sorted by group order. Placeholders carry no user name
     * or auth time, which tells the client the group was not granted itself.
     */
    @Override
    public List<ResponseGroupBO> getPermissionAppGroupTree(String roleId, String searchText) {
        // The tenant id is bound up to three times: in the user join, in the relation filter and,
        // when searching, in the group subquery.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }

        // 通过分组查询
        StringBuffer sql = new StringBuffer();
        List<Object> params = new ArrayList<>();

        sql.append(" SELECT ");
        sql.append(" srar.id, ");
        sql.append(" sag.id AS appGroupId, ");
        sql.append(" sag.group_code AS appGroupCode, ");
        sql.append(" sag.group_name AS appGroupName, ");
        sql.append(" sag.innercode AS innercode, ");
        sql.append(" sag.group_order AS appGroupOrder, ");
        sql.append(" ptu.user_name AS userName, ");
        sql.append(" srar.auth_time AS authTime ");
        sql.append(" FROM sm_rolelevel_app_relation srar ");
        sql.append(" LEFT JOIN sm_app_group sag ON srar.app_group_id = sag.id AND sag.dr = 0 ");
        // The tenant filter sits in the ON clause of a LEFT JOIN, so a relation row is kept when
        // no matching user exists in the tenant; its userName is then null.
        sql.append(" LEFT JOIN pub_tenant_user ptu ON ptu.user_id = srar.user_id AND ptu.dr = 0 AND ptu.tenant_id = ? ");
        sql.append(" WHERE srar.dr = 0 " +
                " and srar.type = 0" +
                " AND srar.role_id = ? " +
                " AND srar.tenant_id = ? ");

        // 设置查询参数
        params.add(tenantId);
        params.add(roleId);
        params.add(tenantId);

        // With a search text, a row is kept when the grantee's user name contains it, or when the
        // row's group lies on the same branch as a group whose name contains it. The LIKE test
        // runs in both directions. Example: a name match on group 00010002 keeps rows for 0001
        // (its ancestor) and for 000100020005 (its descendant).
        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" AND ( ")
                    .append(" \tptu.user_name LIKE CONCAT('%', ?, '%') ")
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
                    .append(" \t\t\t\t\tt.group_name LIKE concat('%', ?, '%') ")
                    .append(" \t\t\t) t ")
                    .append(" \t\tWHERE ")
                    .append(" \t\t\t( g.innercode LIKE CONCAT(t.innercode, '%') or t.innercode LIKE CONCAT(g.innercode, '%') ) ")
                    .append(" \t\tAND sag.innercode = g.innercode ")
                    .append(" \t\tAND g.dr = 0 ")
                    .append(" \t\tAND g.tenant_id = ? ")
                    .append(" \t) ")
                    .append(" ) ");
            // Three more values follow the placeholder order of the search clause: the user name
            // pattern, the group name pattern and the tenant of the subquery.
            params.add(searchText);
            params.add(searchText);
            params.add(tenantId);
        }

        // Sorting by innercode puts a group before its descendants. When both are granted, the
        // parent row is seen first, and its code is already in innercodeSet when the child walks
        // its prefixes.
        sql.append(" order by sag.innercode ");

        // The ResponseGroupBO instance is passed as the row mapper and builds one object per row.
        List<ResponseGroupBO> boList = jdbcTemplate.query(sql.toString(), new ResponseGroupBO(), params.toArray());

        // Every group of the tenant, keyed by innercode, so a prefix of a granted group's code can
        // be turned back into the ancestor group it names.
        List<AppGroupTreeVO> voList = appGroupService.getAllAppGroupTree(null);
        // 租户下所有的应用分组
        Map<String, AppGroupTreeVO> innnerCodeAppGroupTreeMap = new HashMap<>();
        for (AppGroupTreeVO vo : voList) {
            innnerCodeAppGroupTreeMap.put(vo.getInnercode(), vo);
        }

        List<ResponseGroupBO> finalBoList = new ArrayList<>();

        // 暂存的 innercode
        Set<String> innercodeSet = new HashSet<>();

        // Rebuilds the list: for each granted row, its missing ancestors are appended first, then
        // the row itself.
        if (boList != null && boList.size() > 0) {
            for (ResponseGroupBO bo : boList) {
                String innercode = bo.getInnercode();

                // Recording the full code before walking its prefixes lets a later granted
                // descendant skip this group instead of adding a placeholder for it.
                innercodeSet.add(innercode);

                // Cuts the code into its ancestor prefixes, stopping short of the full length.
                // Example: 000100020003 gives i = 4 and i = 8, that is 0001 and 00010002; i = 12
                // fails the length test, so the code itself is not repeated. A code of four
                // characters or fewer yields no prefix.
                for (int i = 4; i < innercode.length(); i = i + 4) {
                    String currentInnercode = innercode.substring(0, i);
                    // 说明这个innercode在已经处理好的里面了，不需要再创建虚拟对象。
                    if (innercodeSet.contains(currentInnercode)) {
                        continue;
                    }

                    // Marking the prefix as handled keeps a second granted child of the same
                    // ancestor from producing a duplicate placeholder.
                    innercodeSet.add(currentInnercode);

                    AppGroupTreeVO vo = innnerCodeAppGroupTreeMap.get(currentInnercode);

                    // The placeholder takes only id, name, innercode and order from the tree node;
                    // user name and auth time are set to null on purpose.
                    ResponseGroupBO finalBO = new ResponseGroupBO();

                    finalBO.setId(vo.getId());
                    finalBO.setGroupName(vo.getGroupName());
                    finalBO.setInnercode(vo.getInnercode());
                    // groupOrder is held as text on the response object, so the int from the tree
                    // node is converted here and parsed back in the comparator below.
                    finalBO.setGroupOrder(Integer.toString(vo.getGroupOrder()));
                    finalBO.setUserName(null);
                    finalBO.setAuthTime(null);
                    finalBoList.add(finalBO);
                }

                // The granted row keeps the user name and auth time read by the query.
                finalBoList.add(bo);
            }

            // Orders the whole list by numeric group order, with blank orders first. List.sort is
            // stable, so rows with equal order keep the ancestor-before-row order built above. An
            // order that is not a valid integer makes Integer.parseInt throw
            // NumberFormatException.
            finalBoList.sort(new Comparator<ResponseGroupBO>() {
                @Override
                public int compare(ResponseGroupBO o1, ResponseGroupBO o2) {
                    String orderNum1 = o1.getGroupOrder();
                    String orderNum2 = o2.getGroupOrder();

                    if (StringUtils.isBlank(orderNum1) && StringUtils.isBlank(orderNum2)) {
                        return 0;
                    } else if (StringUtils.isBlank(orderNum1)) {
                        return -1;
                    } else if (StringUtils.isBlank(orderNum2)) {
                        return 1;
                    } else {

                        Integer intOrder1 = Integer.parseInt(orderNum1);
                        Integer intOrder2 = Integer.parseInt(orderNum2);

                        return intOrder1.compareTo(intOrder2);
                    }

                }
            });
        }

        // Returns an empty list, not null, when the role has no matching group grants.
        return finalBoList;
    }

    /**
     * Builds the role's app-level grants (type 1 rows) into a nested tree of group nodes and app
     * nodes. The rows first become one node per group and one per app. The group list is then
     * widened with ancestor groups and handed to TreeUtil.getTree. Finally generateTreeRef maps
     * the result back, placing the group nodes that carry apps.
     */
    @Override
    public List<RoleLevelRelationAppBO> getRoleLevelPermissionApp(String roleId, String searchText) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }

        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT am.id app_menu_id, ");
        //没有对应的 sm_app 时取菜单id
        sql.append(" IFNULL(app.id, am.id) app_id, ");
        sql.append(" am.`name` app_name, ");
        sql.append(" am.order_num as app_order_num, ");
        sql.append(" app_group.id group_id, ");
        sql.append(" app_group.group_name, ");
        sql.append(" app_group.group_order as group_order, ");
        sql.append(" role_app.auth_time, ");
        sql.append(" ptu.user_name ");
        sql.append(" FROM sm_app_menu am ");
        sql.append(" INNER JOIN sm_app_group app_group ON app_group.id = am.category ");
        sql.append(" LEFT JOIN sm_app app ON app.pk_app_menu = am.id AND app.dr = 0 ");
        // The inner join limits the result to menus granted to this role in the tenant; tenant id
        // and role id are bound here, before any search values.
        sql.append(" INNER JOIN sm_rolelevel_app_relation role_app ON role_app.app_id = am.id AND role_app.type = 1 AND role_app.tenant_id = ? AND role_app.role_id = ? ");
        sql.append(" LEFT JOIN pub_tenant_user ptu ON ptu.user_id = role_app.user_id ");
        sql.append(" WHERE am.dr = 0 ");

        List<Object> params = new ArrayList<>();
        params.add(tenantId);
        params.add(roleId);

        // A search keeps a menu whose name contains the text, or whose group equals or descends
        // from a group whose name contains it. Unlike getPermissionAppGroupTree, the innercode
        // test runs one way only: a match on group 0001 keeps the menus of 00010002, but a match
        // on 00010002 does not keep the menus of 0001.
        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" AND ( ")
                    .append(" \tam.NAME LIKE concat('%', ?, '%') ")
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
                    .append(" \t\t\t\t\tt.group_name LIKE concat('%', ?, '%') ")
                    .append(" \t\t\t) t ")
                    .append(" \t\tWHERE ")
                    .append(" \t\t\tg.innercode LIKE CONCAT(t.innercode, '%') ")
                    .append(" \t\tAND app_group.innercode = g.innercode ")
                    .append(" \t\tAND g.dr = 0 ")
                    .append(" \t) ")
                    .append(" ) ");
            // Two values fill the two placeholders of the search clause: the menu name pattern,
            // then the group name pattern.
            params.add(searchText);
            params.add(searchText);
        }


        // This ordering decides which group node and which app node are created first, and so the
        // order of the group list before the later sorts.
        sql.append(" order by app_group.group_order,app_group.group_code,am.order_num,am.code ");

        // Each row becomes a map keyed by the column labels given in the select list.
        List<Map<String, Object>> results = jdbcTemplate.queryForList(sql.toString(), params.toArray());
        List<RoleLevelRelationAppBO> roleAppBtnTreeVOS = new ArrayList<>();

        Map<String, RoleLevelRelationAppBO> groupMap = new HashMap<>();
        Map<String, RoleLevelRelationAppBO> appMap = new HashMap<>();
        List<String> groupIds = new ArrayList<>();
        if (results != null && results.size() > 0) {
            int len = results.size();
            for (int i = 0; i < len; i++) {
                Map<String, Object> result = results.get(i);
                String pkAppMenu = (String) result.get("app_menu_id");
                String groupId = (String) result.get("group_id");
                String groupName = (String) result.get("group_name");
                String appId = (String) result.get("app_id");
                String appName = (String) result.get("app_name");
                String authTime = (String) result.get("auth_time");
                String userName = (String) result.get("user_name");
                Object appOrderNumObj = result.get("app_order_num");
                Object groupOrderObj = result.get("group_order");
                // Order values may arrive as Integer or as another type. Other types are turned
                // into text and parsed; a null or unparsable value becomes Integer.MAX_VALUE, so
                // the node sorts after all numbered ones. Example: a Long 7 becomes "7" and then
                // 7, while "abc" makes createInteger throw and falls back to Integer.MAX_VALUE.
                Integer appOrderNum;
                if (appOrderNumObj != null) {
                    if (appOrderNumObj instanceof Integer) {
                        appOrderNum = (Integer) appOrderNumObj;
                    } else {
                        String appOrderStr = String.valueOf(appOrderNumObj);
                        try {
                            appOrderNum = NumberUtils.createInteger(appOrderStr);
                        } catch (Exception e) {
                            appOrderNum = Integer.MAX_VALUE;
                        }
                    }
                } else {
                    appOrderNum = Integer.MAX_VALUE;
                }
                // Group order follows the same conversion rules as the app order above.
                Integer groupOrder;
                if (groupOrderObj != null) {
                    if (groupOrderObj instanceof Integer) {
                        groupOrder = (Integer) groupOrderObj;
                    } else {
                        String groupOrderStr = String.valueOf(groupOrderObj);
                        try {
                            groupOrder = NumberUtils.createInteger(groupOrderStr);
                        } catch (Exception e) {
                            groupOrder = Integer.MAX_VALUE;
                        }
                    }
                } else {
                    groupOrder = Integer.MAX_VALUE;
                }
                //对应分组
                groupIds.add(groupId);
                // One group node per group id. Group ids get a "_true" suffix and app ids a
                // "_false" one, so a group and an app with the same raw id still differ in the
                // tree, while key keeps the raw id for the save path.
                RoleLevelRelationAppBO group = groupMap.get(groupId);
                if (group == null) {
                    group = new RoleLevelRelationAppBO();
                    //保证ID是唯一的。
                    group.setId(groupId + "_true");
                    group.setKey(groupId);
                    group.setParent(true);
                    group.setName(groupName);
                    group.setOrderNum(groupOrder);
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("type", "group");
                    extra.put("name", groupName);
                    group.setExtra(extra);
                    groupMap.put(groupId, group);
                    roleAppBtnTreeVOS.add(group);
                }

                // One app node per app id. It is attached to the group of the first row where it
                // appears; a later row with the same app id under another group adds nothing.
                RoleLevelRelationAppBO app = appMap.get(appId);
                if (app == null) {
                    app = new RoleLevelRelationAppBO();
                    //保证ID是唯一的。
                    app.setName(appName);
                    app.setId(appId + "_false");
                    app.setKey(appId);
                    app.setParent(false);
                    app.setOrderNum(appOrderNum);
                    app.setUserName(userName);
                    app.setAuthTime(authTime);
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("type", "app");
                    extra.put("pkAppMenu", pkAppMenu);
                    app.setExtra(extra);
                    appMap.put(appId, app);
                    group.addChild(app);
                }
            }

            // All groups are indexed twice: by id, to find a granted group's own node, and by
            // innercode, so pickupAppGroup can look up ancestors by prefix.
            List<AppGroupEntity> appGroupEntityList = appGroupDao.getAllAppGroups();
            Map<String, AppGroupTreeVO> appGroupTreeVOs = new HashMap<>();
            Map<String, AppGroupTreeVO> innnerCodeAppGroupTrees = new HashMap<>();
            for (AppGroupEntity groupEntity : appGroupEntityList) {
                AppGroupTreeVO treeVO = new AppGroupTreeVO();
                treeVO.setId(groupEntity.getId());
                treeVO.setGroupName(groupEntity.getGroupName());
                treeVO.setGroupCode(groupEntity.getGroupCode());
                treeVO.setGroupOrder(groupEntity.getGroupOrder());
                treeVO.setpGroupId(groupEntity.getpGroupId());
                treeVO.setInnercode(groupEntity.getInnercode());
                appGroupTreeVOs.put(treeVO.getId(), treeVO);
                innnerCodeAppGroupTrees.put(treeVO.getInnercode(), treeVO);
            }
            List<AppGroupTreeVO> finalAppGroupTreeVos = new ArrayList<>();

            Set<String> innerCodes = new HashSet<String>();
            // For each granted group, repeats included, its app children are sorted by orderNum
            // with null first. The group and its ancestors are added to the flat list only once.
            for (int i = 0; i < groupIds.size(); i++) {
                String groupId = groupIds.get(i);
                AppGroupTreeVO treeVO = appGroupTreeVOs.get(groupId);
                RoleLevelRelationAppBO roleAppGroupTreeVO = groupMap.get(groupId);
                List<RoleLevelRelationAppBO> children = roleAppGroupTreeVO.getChildren();
                if (children != null && !children.isEmpty()) {
                    children.sort(new Comparator<RoleLevelRelationAppBO>() {
                        @Override
                        public int compare(RoleLevelRelationAppBO o1, RoleLevelRelationAppBO o2) {
                            Integer groupOrder1 = o1.getOrderNum();
                            Integer groupOrder2 = o2.getOrderNum();
                            if (groupOrder1 == null) {
                                return -1;
                            } else if (groupOrder2 == null) {
                                return 1;
                            } else {
                                return groupOrder1.compareTo(groupOrder2);
                            }
                        }
                    });
                }
                // A group id with no entry in appGroupDao.getAllAppGroups gets no tree node here,
                // so its group node does not reach the list built by generateTreeRef.
                if (treeVO != null) {
                    String innercode = treeVO.getInnercode();
                    // A code already collected, either as an ancestor of an earlier group or as a
                    // repeat, is skipped together with its ancestor walk.
                    if (innerCodes.contains(innercode)) {
                        continue;
                    }
                    finalAppGroupTreeVos.add(treeVO);
                    innerCodes.add(treeVO.getInnercode());
                    // pickupAppGroup returns the group itself followed by its ancestors, nearest
                    // first; only codes not yet collected are added.
                    List<AppGroupTreeVO> appGroupTreeVOS = pickupAppGroup(treeVO.getInnercode(), innnerCodeAppGroupTrees);
                    for (int j = 0; j < appGroupTreeVOS.size(); j++) {
                        AppGroupTreeVO appGroupTreeVO = appGroupTreeVOS.get(j);
                        if (innerCodes.contains(appGroupTreeVO.getInnercode())) {
                            continue;
                        }
                        finalAppGroupTreeVos.add(appGroupTreeVO);
                        innerCodes.add(appGroupTreeVO.getInnercode());
                    }
                }
            }

            // The flat list of granted groups and their ancestors goes to TreeUtil.getTree. The
            // returned top-level list is then sorted by groupOrder, with null orders first.
            ArrayList<AppGroupTreeVO> treeVos = TreeUtil.getTree(finalAppGroupTreeVos);
            treeVos.sort(new Comparator<AppGroupTreeVO>() {
                @Override
                public int compare(AppGroupTreeVO o1, AppGroupTreeVO o2) {
                    Integer groupOrder1 = o1.getGroupOrder();
                    Integer groupOrder2 = o2.getGroupOrder();

                    if (groupOrder1 == null && groupOrder2 == null) {
                        return 0;
                    } else if (groupOrder1 == null) {
                        return -1;
                    } else if (groupOrder2 == null) {
                        return 1;
                    } else {

                        return groupOrder1.compareTo(groupOrder2);
                    }
                }
            });

            // generateTreeRef maps the group tree to response nodes, reusing the nodes in groupMap
            // so the app children gathered above end up inside their groups.
            return generateTreeRef(treeVos, groupMap);
        }
        // Returns null, not an empty list, when the role has no app grants matching the query.
        return null;
    }

    /**
     * Grants whole groups. For each id in groupIds not already stored as a type 0 row of the role
     * and tenant, one entity is saved with the current user as grantor and today's date as auth
     * time. Ids already present are left as they are, and this method deletes nothing.
     */
    @Override
    @Transactional
    public void savePermissionAppGroup(String roleId, List<String> groupIds) throws BusinessException {
        // Tenant, user, role and a non-empty id list are all required; a missing value raises
        // BusinessException before anything is read.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new BusinessException("TenantId is null");
        }
        String userId = InvocationInfoProxy.getUserid();
        if (userId == null) {
            throw new BusinessException("UserId is null");
        }
        if (StringUtils.isBlank(roleId)) {
            throw new BusinessException("RoleId is null");
        }
        if (groupIds == null || groupIds.size() == 0) {
            throw new BusinessException("AppGroupIds is null");
        }

        // 先查询出角色下已经存在的有权限的应用分组
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        StringBuilder querySql = new StringBuilder();
        MapSqlParameterSource queryParams = new MapSqlParameterSource();
        // The role's existing group ids are read once, and the membership test below runs against
        // this list.
        querySql.append("select o.app_group_id from sm_rolelevel_app_relation o where o.type=0 and o.tenant_id = :tenantId and o.role_id = :roleId ");
        queryParams.addValue("tenantId", tenantId);
        queryParams.addValue("roleId", roleId);

        List<String> existAppGroupIds = namedParameterJdbcTemplate.queryForList(querySql.toString(), queryParams, String.class);

        // 创建人, 创建时间
        SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd");
        for (String groupId : groupIds) {
            // The condition reduces to groupId not being in existAppGroupIds; the extra null and
            // size checks only guard the contains call.
            if (existAppGroupIds == null || existAppGroupIds.size() == 0 || (existAppGroupIds != null
                    && existAppGroupIds.size() > 0 && !existAppGroupIds.contains(groupId))) {
                // 不存在就保存
                RoleLevelRelationAppEntity entity = new RoleLevelRelationAppEntity();
                entity.setRoleId(roleId);
                entity.setAppGroupId(groupId);
                // Type 0 marks the row as a group grant; app_id is not set on this entity.
                entity.setType(0);
                entity.setUserId(userId);
                entity.setAuthTime(sdf.format(new Date()));
                dao.save(entity);
            }
        }
    }

    /**
     * Grants apps from a JSON tree of response nodes. loop flattens the tree into one PermissionVO
     * per node whose extra type is "app", each carrying the nearest enclosing group. One type 1
     * row is inserted for each such menu not yet granted to the role in the tenant. Blank data
     * raises BusinessException. Nothing is deleted here, so apps missing from data stay granted.
     */
    @Override
    @Transactional
    public void savePermissionApp(String roleId, String data) throws BusinessException {
        if (StringUtils.isNotBlank(data)) {
            String tenantId = InvocationInfoProxy.getTenantid();
            if (tenantId == null) {
                throw new RuntimeException("TenantId is null");
            }

            if (StringUtils.isBlank(roleId)) {
                throw new RuntimeException("RoleId is null");
            }

            // 根据租户id，角色id 查询出数据库中已经存在的数据
            NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
            StringBuilder querySql = new StringBuilder();
            MapSqlParameterSource queryParams = new MapSqlParameterSource();
            // Existing rows are matched on app_id, which the insert below fills with the menu id,
            // so the comparison uses pkAppMenu.
            querySql.append("select o.app_id from sm_rolelevel_app_relation o where o.type=1 and o.tenant_id = :tenantId and o.role_id = :roleId ");
            queryParams.addValue("tenantId", tenantId);
            queryParams.addValue("roleId", roleId);

            List<String> existAppIds = namedParameterJdbcTemplate.queryForList(querySql.toString(), queryParams, String.class);
            // 查询已选中的数据
            List<RoleLevelRelationAppBO> tree = JSON.parseArray(data, RoleLevelRelationAppBO.class);

            List<PermissionVO> permissionVOS = new ArrayList<>();
            // The starting group id is null, so an app node reached before any group node is saved
            // with a null app_group_id.
            loop(tree, permissionVOS, roleId, null);

            // 数据库中选中的key
            List<PermissionVO> toSaveEntities = new ArrayList<>();
            for (PermissionVO vo : permissionVOS) {
                toSaveEntities.add(vo);
            }

            StringBuilder sql = new StringBuilder();
            sql.append("INSERT INTO sm_rolelevel_app_relation (id, role_id, app_group_id, app_id, type, user_id, auth_time, creationtime, lastmodifiedtime, dr, tenant_id )  ")
                    .append(" VALUES  ")
                    .append(" (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
            if (!toSaveEntities.isEmpty()) {
                for (PermissionVO vo : toSaveEntities) {
                    if (existAppIds == null || existAppIds.size() == 0 || (existAppIds != null
                            && existAppIds.size() > 0 && !existAppIds.contains(vo.getPkAppMenu()))) {
                        // One INSERT per new grant; because the method is transactional, a failing
                        // insert rolls back the earlier inserts of the same call.
                        jdbcTemplate.update(sql.toString(), new PreparedStatementSetter() {
                            @Override
                            public void setValues(PreparedStatement ps) throws SQLException {
                                // The primary key is a random UUID with its dashes removed, a
                                // 32-character hex string.
                                ps.setString(1, UUID.randomUUID().toString().replace("-", ""));
                                ps.setString(2, vo.getRoleId());
                                ps.setString(3, vo.getAppGroupId());
                                // The menu id from the node's extra map is stored as app_id; the
                                // node's key, copied into appId, is not bound.
                                ps.setString(4, vo.getPkAppMenu());
                                // Fixed values: type 1 marks an app grant, and dr 0 in the tenth
                                // slot marks a live row.
                                ps.setInt(5, 1);
                                ps.setString(6, vo.getUserId());
                                ps.setString(7, vo.getAuthTime());
                                // Creation and modification stamps are bound as SQL DATE values
                                // taken from the current time.
                                ps.setDate(8, new java.sql.Date(new java.util.Date().getTime()));
                                ps.setDate(9, new java.sql.Date(new java.util.Date().getTime()));
                                ps.setInt(10, 0);
                                ps.setString(11, tenantId);
                            }
                        });
                    }
                }
            }
        } else {
            throw new BusinessException("请先选择功能点");
        }
    }

    /**
     * Removes group grants. The given ids are passed to getChildrenIdsByGroupIds, and each type 0
     * row of the role whose group id is in the returned list is deleted in one statement.
     * App-level (type 1) rows are left in place.
     */
    @Override
    public void delPermissionAppGroup(String roleId, List<String> groupIds) throws BusinessException {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new BusinessException("TenantId is null");
        }
        String userId = InvocationInfoProxy.getUserid();
        if (userId == null) {
            throw new BusinessException("UserId is null");
        }
        if (StringUtils.isBlank(roleId)) {
            throw new BusinessException("RoleId is null");
        }
        if (groupIds == null || groupIds.size() == 0) {
            throw new BusinessException("AppGroupIds is null");
        }


        // Only the returned list is bound to the IN clause, so whether the given ids themselves
        // are deleted depends on that service including them.
        List<String> newGroupIds = appGroupService.getChildrenIdsByGroupIds(groupIds);

        // 构造参数列表
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        StringBuilder delSql = new StringBuilder();
        MapSqlParameterSource delParams = new MapSqlParameterSource();

        delSql.append(" delete from sm_rolelevel_app_relation where type=0 and tenant_id = :tenantId and role_id = :roleId and app_group_id in (:groupIds) ");
        delParams.addValue("tenantId", tenantId);
        delParams.addValue("roleId", roleId);
        // NamedParameterJdbcTemplate expands a list value for a named parameter into one
        // placeholder per element.
        delParams.addValue("groupIds", newGroupIds);

        namedParameterJdbcTemplate.update(delSql.toString(), delParams);
    }

    /**
     * Removes app grants for a mix of group and app ids. The id list is widened with descendant
     * groups, the app menus of the given ids and the menus filed under any given or descendant
     * group. Each type 1 row whose group id or app id is in the widened list is then deleted.
     */
    @Override
    public void delPermissionApp(String roleId, List<String> ids) throws BusinessException {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new BusinessException("TenantId is null");
        }
        String userId = InvocationInfoProxy.getUserid();
        if (userId == null) {
            throw new BusinessException("UserId is null");
        }
        if (StringUtils.isBlank(roleId)) {
            throw new BusinessException("RoleId is null");
        }
        if (ids == null || ids.size() == 0) {
            throw new BusinessException("ids is null");
        }

        // Example: deleting group G with sub-group H removes rows whose app_group_id is G or H,
        // plus the rows for each menu whose category is G or H, even if those rows were saved with
        // another group id.
        List<String> groupIds = appGroupService.getChildrenIdsByGroupIds(ids);
        List<String> menuIds = appService.getAppMenuIds(ids);

        List<String> newIds = new ArrayList<>();
        newIds.addAll(ids);

        if(CollectionUtils.isNotEmpty(groupIds)){
            newIds.addAll(groupIds);
        }
        // The category lookup runs before menu ids are added, so it searches only the given ids
        // and their descendant groups; the HashSet drops repeats.
        List<String> menuIdsByCategoryIds = appMenuService.findAppMenuIdsByGroupIds(new HashSet<>(newIds));

        if(CollectionUtils.isNotEmpty(menuIds)){
            newIds.addAll(menuIds);
        }

        if(CollectionUtils.isNotEmpty(menuIdsByCategoryIds)){
            newIds.addAll(menuIdsByCategoryIds);
        }
        // 构造参数列表
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        StringBuilder delSql = new StringBuilder();
        MapSqlParameterSource delParams = new MapSqlParameterSource();

        // The same :ids list serves both IN clauses, so one value list is matched against the
        // group column and the app column alike.
        delSql.append(" delete from sm_rolelevel_app_relation where type=1 and tenant_id = :tenantId and role_id = :roleId and (app_group_id in (:ids) or app_id in (:ids) ) ");
        delParams.addValue("tenantId", tenantId);
        delParams.addValue("roleId", roleId);
        delParams.addValue("ids", newIds);

        namedParameterJdbcTemplate.update(delSql.toString(), delParams);
    }


    /**
     * 递归遍历树，把 type 为 app 的节点收集为 PermissionVO，分组取最近的 group 节点
     */
    private void loop(List<RoleLevelRelationAppBO> treeRespons, List<PermissionVO> permissionVOs, String roleId, String appGroupId) {
        // The current user is read on each call, recursive ones included, and stamped as grantor
        // on each collected grant.
        String userId = InvocationInfoProxy.getUserid();
        if (userId == null) {
            throw new RuntimeException("userId is null");
        }
        // The auth time is today's date, formatted when the node is visited.
        SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd");
        int len = treeRespons.size();
        for (int i = 0; i < len; i++) {
            RoleLevelRelationAppBO roleAppBtnTreeVO = treeRespons.get(i);
            // Each node must carry an extra map with a "type" entry; the map is read as a string
            // map.
            Map<String, String> extra = (Map) roleAppBtnTreeVO.getExtra();
            String type = extra.get("type");
            // A group node sets the group id used for its own subtree. Because the parameter
            // variable is reassigned, the id also carries over to later siblings in the same list:
            // for [groupA{app1}, app2], app2 is saved under groupA.
            if ("group".equals(type)) {
                appGroupId = roleAppBtnTreeVO.getKey();
            }
            // An app node becomes one grant: its key becomes the app id, and extra.pkAppMenu gives
            // the menu id that will be stored.
            if ("app".equals(type)) {
                String appId = roleAppBtnTreeVO.getKey();
                String pkAppMenu = extra.get("pkAppMenu");
                PermissionVO permissionVO = new PermissionVO();
                permissionVO.setPkAppMenu(pkAppMenu);
                permissionVO.setAppId(appId);
                permissionVO.setRoleId(roleId);
                permissionVO.setAppGroupId(appGroupId);
                permissionVO.setUserId(userId);
                permissionVO.setAuthTime(sdf.format(new Date()));
                permissionVOs.add(permissionVO);
            }
            List<RoleLevelRelationAppBO> children = roleAppBtnTreeVO.getChildren();
            if (children != null && !children.isEmpty()) {
                // Children inherit the current group id, so an app nested under several groups
                // takes the innermost one.
                loop(children, permissionVOs, roleId, appGroupId);
            }
        }
    }


    /**
     * Maps AppGroupTreeVO nodes to response nodes recursively, keeping their order. A group found
     * in groupMap reuses that node together with its app children. Any other group gets a fresh
     * node with the same "_true" id rule and is stored in groupMap. The converted sub-groups are
     * then passed to the node's addChildren.
     */
    private List<RoleLevelRelationAppBO> generateTreeRef(List<AppGroupTreeVO> treeVOS, Map<String, RoleLevelRelationAppBO> groupMap) {
        List<RoleLevelRelationAppBO> result = new ArrayList<>();

        if (treeVOS != null && treeVOS.size() > 0) {
            for (int i = 0; i < treeVOS.size(); i++) {
                AppGroupTreeVO treeVO = treeVOS.get(i);
                RoleLevelRelationAppBO roleAppBtnTreeVO = groupMap.get(treeVO.getId());
                if (roleAppBtnTreeVO == null) {
                    roleAppBtnTreeVO = new RoleLevelRelationAppBO();
                    roleAppBtnTreeVO.setName(treeVO.getGroupName());
                    roleAppBtnTreeVO.setKey(treeVO.getId());
                    roleAppBtnTreeVO.setId(treeVO.getId() + "_true");
                    roleAppBtnTreeVO.setParent(true);
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("type", "group");
                    extra.put("name", treeVO.getGroupName());
                    roleAppBtnTreeVO.setExtra(extra);
                    groupMap.put(treeVO.getId(), roleAppBtnTreeVO);
                }
                List<SuperTreeVO> children = treeVO.getChildren();
                if (children != null) {
                    List<AppGroupTreeVO> treeVoChildren = new ArrayList<>();
                    for (int j = 0; j < children.size(); j++) {
                        // Children come back typed as SuperTreeVO; each must be an AppGroupTreeVO,
                        // or the cast throws ClassCastException.
                        treeVoChildren.add((AppGroupTreeVO) children.get(j));
                    }
                    List<RoleLevelRelationAppBO> roleAppBtnTreeVOS = generateTreeRef(treeVoChildren, groupMap);
                    roleAppBtnTreeVO.addChildren(roleAppBtnTreeVOS);
                }
                result.add(roleAppBtnTreeVO);
            }
        }
        return result;
    }


    /**
     * Returns the group for innerCode and each ancestor found in the map, nearest first, cutting
     * four characters per step. Example: 000100020003 looks up 000100020003, 00010002 and 0001,
     * then stops at the empty string. A null or empty code returns an empty list. With a length
     * that is not a multiple of four, the end index eventually turns negative and substring throws
     * StringIndexOutOfBoundsException.
     */
    private List<AppGroupTreeVO> pickupAppGroup(String innerCode, Map<String, AppGroupTreeVO> appGroupTreeVOMap) {

        List<AppGroupTreeVO> appGroupTreeVOS = new ArrayList<>();
        if (StringUtils.isNotEmpty(innerCode)) {
            while (innerCode.length() > 0) {
                AppGroupTreeVO treeVO = appGroupTreeVOMap.get(innerCode);
                if (treeVO != null) {
                    appGroupTreeVOS.add(treeVO);
                }
                innerCode = innerCode.substring(0, innerCode.length() - 4);
            }

        }
        return appGroupTreeVOS;
    }

    /**
     * Holds one app grant collected by loop or savePermissionAppNew and read by the INSERT
     * setters; as a non-static inner class, each instance is tied to this service instance.
     */
    class PermissionVO implements Serializable {
        private static final long serialVersionUID = 2092139752135172349L;

        private String id;

        /**
         * 角色id
         */
        private String roleId;
        /**
         * 应用id
         */
        private String appId;

        /**
         * 应用分组id
         */
        private String appGroupId;

        /**
         * 授权人
         */
        private String userId;

        /**
         * 授权时间
         */
        private String authTime;
        /**
         * 一个应用对应多个菜单时，需要知道是哪一个菜单
         */
        private String pkAppMenu;

        private boolean hasChildren;

        /**
         * 是否有sm_app
         */
        private boolean noSmApp;

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAuthTime() {
            return authTime;
        }

        public void setAuthTime(String authTime) {
            this.authTime = authTime;
        }

        public boolean isHasChildren() {
            return hasChildren;
        }

        /**
         * Takes any object: null and "" give false, while any other value, such as "x" or 0, gives
         * true.
         */
        public void setHasChildren(Object obj) {
            if (obj != null && !obj.equals("")) {
                this.hasChildren = true;
            } else {
                this.hasChildren = false;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * 查询角色有权限的应用分组及其上级分组（含传入的分组和无须权限控制的分组）
     *
     * @param roleId
     * @param appGroupIds
     * @return
     */
    @Override
    public List<AppGroupVO> getAllAuthAppGroup(String roleId, List<String> appGroupIds) {
        // A blank tenant id is rejected, not only a null one.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isBlank(tenantId)) {
            throw new RuntimeException("查询有权限应用分组异常，tenantId is null");
        }

        // 取相关数据
        List<String> authAppGroupIds = dao.getAllAuthAppGroupIdByRoleId(roleId);
        // 去重tips: authAppGroupIds还是可能存在相同的应用分组的id
        if (CollectionUtils.isNotEmpty(appGroupIds)) {
            // The list ends up combining the role's granted groups, the caller's extra ids and the
            // groups that need no authorisation; repeats do no harm in the IN clause below.
            authAppGroupIds.addAll(appGroupIds);
        }

        // 无须权限控制的应用分组id列表
        List<String> noAuthControlGroupIdList = appMenuDAO.queryAllNoAuthAppGroupId(tenantId);
        if (CollectionUtils.isNotEmpty(noAuthControlGroupIdList)) {
            authAppGroupIds.addAll(noAuthControlGroupIdList);
        }

        // Returns null, not an empty list, when no id was collected.
        if (CollectionUtils.isEmpty(authAppGroupIds)) {
            return null;
        }

        // 获取有权限的应用分组以及其父级
        StringBuilder sql = new StringBuilder();
        // Selects each live group whose innercode is a prefix of the innercode of some listed
        // group, that is, each listed group and all of its ancestors. Example: a listed group
        // 00010002 returns both 0001 and 00010002.
        sql.append(" select sag.id, sag.group_name groupName, sag.group_code groupCode, ")
                .append(" sag.innercode, sag.dr, sag.creationtime, sag.lastmodifiedtime, sag.group_order groupOrder")
                .append(" ,sag.pid pGroupId")
                .append(" from sm_app_group sag where sag.dr = 0 and exists(")
                .append(" \tselect ig.innercode from sm_app_group ig")
                .append(" \twhere ig.dr = 0 and ig.id in(");
        // One "?," is appended per collected id, and the literal '0' then closes the list. The
        // trailing comma needs no trimming, and the placeholder count matches
        // authAppGroupIds.toArray().
        for (String appGroupid : authAppGroupIds) {
            sql.append(" ?,");
        }
        sql.append(" '0') and ig.innercode like concat(sag.innercode, '%'))")
                .append(" order by groupOrder");
        return jdbcTemplate.query(sql.toString(), new RowMapper<AppGroupVO>() {
            @Override
            public AppGroupVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                AppGroupVO vo = new AppGroupVO();
                vo.setDr(rs.getInt("dr"));
                vo.setGroupCode(rs.getString("groupCode"));
                vo.setGroupName(rs.getString("groupName"));
                // getInt returns 0 for a null group_order column.
                vo.setGroupOrder(rs.getInt("groupOrder"));
                vo.setInnercode(rs.getString("innercode"));
                vo.setCreationTimestamp(rs.getTimestamp("creationtime"));
                vo.setModificationTimestamp(rs.getTimestamp("lastmodifiedtime"));
                vo.setpGroupId(rs.getString("pGroupId"));
                vo.setId(rs.getString("id"));

                return vo;
            }
        }, authAppGroupIds.toArray());
    }

    /**
     * Returns the ids of menus the role may use: menus granted directly by type 1 rows, menus
     * whose group is granted by a type 0 row, and each live menu of the tenant with auth = 0. When
     * isLoadAll is false, the first two parts keep only menus flagged isauthable = 1, while the
     * third part is not filtered. UNION removes duplicate ids.
     */
    @Override
    public List<String> getAllAuthAppIdByRoleId(String roleId, boolean isLoadAll) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("查询有权限应用信息异常，tenantId is null");
        }
        StringBuilder sql = new StringBuilder();
        sql.append(" select s.app_id from sm_rolelevel_app_relation s ");
        if(!isLoadAll) {
            sql.append(" inner join sm_app_menu me on s.app_id = me.id and me.dr =0 and me.isauthable = 1 ");
        }
        sql.append(" where s.dr = 0 and s.type = '1' and s.role_id = ?")
                .append(" union")
                .append(" select sa.id from sm_app_menu sa where sa.dr = 0 and sa.category in( ")
                .append("   select sr.app_group_id from sm_rolelevel_app_relation sr where sr.dr = 0")
                .append(" \tand sr.type = '0'  and sr.role_id = ?)");
        if(!isLoadAll) {
            sql.append(" and sa.isauthable = 1");
        }
        sql.append(" union ")
                .append(" SELECT t.id FROM sm_app_menu t WHERE t.auth=0 AND t.dr =0 AND t.tenant_id = ?");

        // Arguments follow the placeholder order: the role id for the first part, the role id for
        // the subquery of the second, the tenant for the third.
        return jdbcTemplate.queryForList(sql.toString(), new String[]{roleId, roleId, tenantId}, String.class);
    }

    /**
     * Finds a live role holding a type 0 grant on the group in the tenant. For a role whose
     * role_property is "inner", it fills the company name from the company service when orgType is
     * "9001", or from the party organisation service otherwise.
     */
    @Override
    public RoleVO queryRoleByGroupId(String groupId, String orgType) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("查询有权限应用信息异常，tenantId is null");
        }
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();

        sql.append(" SELECT ")
                .append(" \tr.id, ")
                .append(" \tr.role_name, ")
                .append(" \tr.company_id, ")
                .append(" \tr.role_property  ")
                .append(" FROM ")
                .append(" \tsm_rolelevel_app_relation o ")
                .append(" \tINNER JOIN sm_role r ON r.id = o.role_id  ")
                .append(" \tAND r.dr = 0 ")
                .append(" WHERE ")
                .append(" \to.dr = 0  ")
                .append(" \tAND o.type = 0  ")
                .append(" \tAND o.tenant_id = ? ")
                .append(" \tAND o.app_group_id = ?  ");
        params.add(tenantId);
        params.add(groupId);

        List<RoleVO> vos = jdbcTemplate.query(sql.toString(), new RowMapper<RoleVO>() {
            @Override
            public RoleVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                RoleVO vo = new RoleVO();
                vo.setId(rs.getString("id"));
                vo.setRoleName(rs.getString("role_name"));
                vo.setCompanyId(rs.getString("company_id"));
                vo.setRoleProperty(rs.getString("role_property"));
                return vo;
            }
        }, params.toArray());

        // With several matching roles, the first row is taken; the query has no ORDER BY, so the
        // database decides which row comes first. Returns null when none match.
        RoleVO roleVO = vos != null && vos.size() > 0 ? vos.get(0) : null;

        if (null != roleVO) {
            //只有 inner 属性的角色才补充所属组织名称
            String roleProperty = roleVO.getRoleProperty();

            if ("inner".equals(roleProperty)) {
                //9001 时从公司取名称，否则从党组织取名称
                if ("9001".equals(orgType)) {
                    CompanyVO companyVO = companyService.getCompany(roleVO.getCompanyId());

                    // A missing company or party organisation leaves companyName unset instead of
                    // failing.
                    if (companyVO != null) {
                        roleVO.setCompanyName(companyVO.getCompanyName());
                    }
                } else {
                    PartyOrgVO partyOrgVO = partyOrgService.findBySourceId(roleVO.getCompanyId());

                    if (partyOrgVO != null) {
                        roleVO.setCompanyName(partyOrgVO.getName());
                    }
                }
            }
        }

        return roleVO;
    }

    /**
     * Grants apps from a flat JSON array instead of a tree. Each element's key is stored as both
     * menu id and app id, and its category as the group id. Elements whose key is already a type 1
     * app_id of the role are dropped before inserting, and each remaining element becomes one
     * INSERT with the same columns as in savePermissionApp. Blank data raises BusinessException.
     */
    @Override
    @Transactional
    public void savePermissionAppNew(String roleId, String data) throws BusinessException {

        if (StringUtils.isNotBlank(data)) {
            String tenantId = InvocationInfoProxy.getTenantid();
            if (tenantId == null) {
                throw new RuntimeException("TenantId is null");
            }

            // The user id is checked here because, unlike in savePermissionApp, loop is not called
            // to read it.
            String userId = InvocationInfoProxy.getUserid();

            if (userId == null) {
                throw new RuntimeException("userId is null");
            }

            if (StringUtils.isBlank(roleId)) {
                throw new RuntimeException("RoleId is null");
            }

            // 根据租户id，角色id 查询出数据库中已经存在的数据
            NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
            StringBuilder querySql = new StringBuilder();
            MapSqlParameterSource queryParams = new MapSqlParameterSource();
            querySql.append("select o.app_id from sm_rolelevel_app_relation o where o.type=1 and o.tenant_id = :tenantId and o.role_id = :roleId ");
            queryParams.addValue("tenantId", tenantId);
            queryParams.addValue("roleId", roleId);

            List<String> existAppIds = namedParameterJdbcTemplate.queryForList(querySql.toString(), queryParams, String.class);
            // 查询已选中的数据
            List<RoleLevelRelationAppBO> tree = JSON.parseArray(data, RoleLevelRelationAppBO.class);

            List<PermissionVO> permissionVOS = new ArrayList<>();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            for (RoleLevelRelationAppBO bo : tree) {
                // The test reduces to the element's key not being in existAppIds; the emptiness
                // checks only guard the contains call.
                if (CollectionUtils.isEmpty(existAppIds) || (CollectionUtils.isNotEmpty(existAppIds) && !existAppIds.contains(bo.getKey()))) {
                    PermissionVO permissionVO = new PermissionVO();
                    permissionVO.setPkAppMenu(bo.getKey());
                    permissionVO.setAppId(bo.getKey());
                    permissionVO.setRoleId(roleId);
                    // category is the group id sent with this element.
                    permissionVO.setAppGroupId(bo.getCategory());
                    permissionVO.setUserId(userId);
                    permissionVO.setAuthTime(sdf.format(new Date()));

                    permissionVOS.add(permissionVO);
                }
            }

            StringBuilder sql = new StringBuilder();
            sql.append("INSERT INTO sm_rolelevel_app_relation (id, role_id, app_group_id, app_id, type, user_id, auth_time, creationtime, lastmodifiedtime, dr, tenant_id )  ")
                    .append(" VALUES  ")
                    .append(" (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
            if (!permissionVOS.isEmpty()) {
                for (PermissionVO vo : permissionVOS) {
                    jdbcTemplate.update(sql.toString(), new PreparedStatementSetter() {
                        @Override
                        public void setValues(PreparedStatement ps) throws SQLException {
                            ps.setString(1, UUID.randomUUID().toString().replace("-", ""));
                            ps.setString(2, vo.getRoleId());
                            ps.setString(3, vo.getAppGroupId());
                            ps.setString(4, vo.getPkAppMenu());
                            ps.setInt(5, 1);
                            ps.setString(6, vo.getUserId());
                            ps.setString(7, vo.getAuthTime());
                            ps.setDate(8, new java.sql.Date(new java.util.Date().getTime()));
                            ps.setDate(9, new java.sql.Date(new java.util.Date().getTime()));
                            ps.setInt(10, 0);
                            ps.setString(11, tenantId);
                        }
                    });
                }
            }
        } else {
            throw new BusinessException("请先选择功能点");
        }
    }

    /**
     * Lazy loader for the preview tree, one level per call. A blank selectId returns the top-level
     * groups that contain granted apps. selectType "group" returns the apps filed directly under
     * selectId, followed by its sub-groups that directly hold granted apps. Any other selectType
     * with a non-blank selectId returns an empty list.
     */
    @Override
    public List<RoleLevelRelationAppBO> getPermissionAppLazy(String roleId, String selectId, String selectType) {

        List<RoleLevelRelationAppBO> resp = new ArrayList<>();

        if (StringUtils.isBlank(selectId)) {
            List<RoleLevelRelationAppBO> list = getPermissionAppHeader(roleId);
            // getPermissionAppHeader may return null, hence the emptiness check before copying.
            if (CollectionUtils.isNotEmpty(list)) {
                resp.addAll(list);
            }
        } else if ("group".equals(selectType)) {
            //获取该分组下授权的应用
            List<RoleLevelRelationAppBO> appTreeList = getPermissionApps(roleId, selectId);
            if (appTreeList != null && appTreeList.size() > 0) {
                resp.addAll(appTreeList);
            }
            //获取该分组下授权的应用分组
            List<RoleLevelRelationAppBO> groupTreeList = getPermissionGroups(roleId, selectId);
            if (groupTreeList != null && groupTreeList.size() > 0) {
                resp.addAll(groupTreeList);
            }
        }

        return resp;
    }

    /**
     * Returns child groups of selectId (pid equal to selectId) that are the direct category of at
     * least one menu granted to the role. DISTINCT collapses repeats caused by several granted
     * menus in one group. A sub-group whose granted menus lie only in deeper groups is not
     * returned.
     */
    private List<RoleLevelRelationAppBO> getPermissionGroups(String roleId, String selectId) {

        //获取分组下的 分组--子分组
        StringBuffer sql = new StringBuffer();
        sql.append(" select DISTINCT b.id, b.group_name, b.group_order, b.creationtime")
                .append(" from sm_rolelevel_app_relation o ")
                .append(" inner join sm_app_menu a ON o.app_id = a.id AND a.dr=0 ")
                .append(" inner join sm_app_group b ON a.category = b.id AND b.dr=0 ")
                .append(" where o.role_id =:roleId AND o.type = 1 AND o.dr=0 AND b.pid=:selectId ")
                .append(" order by b.group_order,b.creationtime");
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("roleId", roleId);
        params.addValue("selectId", selectId);
        List<Map<String, Object>> results = namedParameterJdbcTemplate.queryForList(sql.toString(), params);

        List<RoleLevelRelationAppBO> permissionGroups = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(results)) {
            for (Map<String, Object> resultMap : results) {
                RoleLevelRelationAppBO bo = new RoleLevelRelationAppBO();
                // The group node id gets the "_true" suffix; key keeps the raw id, and parentId
                // points at the expanded group.
                bo.setId(resultMap.get("id") + "_true");
                bo.setKey(resultMap.get("id").toString());
                bo.setParent(true);
                bo.setName(resultMap.get("group_name").toString());
                bo.setParentId(selectId);
                bo.setChildren(new ArrayList<>());
                if (resultMap.get("group_order") != null) {
                    // group_order may arrive as any type; its text form is parsed, and a
                    // non-integer value makes parseInt throw.
                    bo.setOrderNum(Integer.parseInt(String.valueOf(resultMap.get("group_order"))));
                }

                // Joda DateTime converts the creationtime value so it can be written into extra as
                // yyyy-MM-dd.
                DateTime dateTime = new DateTime(resultMap.get("creationtime"));
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "group");
                extra.put("name", resultMap.get("group_name").toString());
                extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                bo.setExtra(extra);
                permissionGroups.add(bo);
            }
        }
        return permissionGroups;
    }

    /**
     * Returns the menus whose category is selectId and that have a type 1 grant for the role, as
     * leaf nodes with grantor name, auth time and creation date.
     */
    private List<RoleLevelRelationAppBO> getPermissionApps(String roleId, String selectId) {
        //获取分组下应用
        StringBuffer sql = new StringBuffer();
        // The LEFT JOIN on users keeps a grant whose user row is missing; userName is then null.
        sql
                .append(" SELECT o.id,o.code,o.name,o.order_num,o.creationtime,role_app.auth_time,u.user_name ")
                .append(" FROM sm_app_menu o ")
                .append(" INNER JOIN sm_rolelevel_app_relation role_app ON role_app.app_id = o.id AND role_app.type = 1 AND role_app.dr = 0 ")
                .append(" LEFT JOIN pub_tenant_user u ON role_app.user_id = u.user_id AND u.dr = 0 ")
                .append(" WHERE o.category = :selectId AND role_app.role_id = :roleId AND o.dr = 0 ");

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("roleId", roleId);
        params.addValue("selectId", selectId);

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);

        List<RoleLevelRelationAppBO> resp = namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<RoleLevelRelationAppBO>() {

            @Override
            public RoleLevelRelationAppBO mapRow(ResultSet rs, int rowNum) throws SQLException {
                RoleLevelRelationAppBO bo = new RoleLevelRelationAppBO();
                bo.setId(rs.getString("id") + "_true");
                bo.setKey(rs.getString("id"));
                bo.setParent(false);
                bo.setName(rs.getString("name"));
                bo.setParentId(selectId);
                // getInt yields 0 for a null order_num.
                bo.setOrderNum(rs.getInt("order_num"));
                bo.setAuthTime(rs.getString("auth_time"));
                bo.setUserName(rs.getString("user_name"));

                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "app");
                extra.put("name", rs.getString("name"));
                extra.put("key", rs.getString("id"));
                extra.put("creationTime", new SimpleDateFormat("yyyy-MM-dd").format(rs.getDate("creationtime")));
                bo.setExtra(extra);
                return bo;
            }
        });

        return resp;
    }

    /**
     * Returns the top-level groups for the first lazy level. It collects the innercodes of the
     * groups of menus granted to the role, reads the groups with no parent, and keeps a header
     * group when any collected code starts with its innercode. Example: a granted code
     * 000300010002 keeps header 0003 but not 0001. Returns null when the role has no granted menu,
     * and an empty list when no header matches.
     */
    private List<RoleLevelRelationAppBO> getPermissionAppHeader(String roleId) {
        List<RoleLevelRelationAppBO> resp = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT  ")
                .append(" app_group.innercode")
                .append(" FROM sm_app_menu am ")
                .append(" INNER JOIN sm_app_group app_group ON app_group.id = am.category ")
                .append(" INNER JOIN sm_rolelevel_app_relation role_app ON role_app.app_id = am.id AND role_app.type = 1 AND role_app.role_id = :roleId ")
                .append(" WHERE am.dr = 0 ");

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("roleId", roleId);
        List<Map<String, Object>> results = namedParameterJdbcTemplate.queryForList(sql.toString(), params);
        List<String> authApps = new ArrayList<>();
        if (results != null && results.size() > 0) {
            for (Map<String, Object> resultMap : results) {
                if (resultMap.get("innercode") != null) {
                    authApps.add(resultMap.get("innercode").toString());
                }
            }
        }
        if (authApps.size() > 0) {
            // When the property ccs.cloud.status is "public", header groups are read under the
            // tenant id "global"; otherwise they are read under the current tenant.
            String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
            String tenantId = null;
            if ("public".equals(ccsCloudStatus)) {
                tenantId = "global";
            } else {
                tenantId = InvocationInfoProxy.getTenantid();
            }

            //匹配应用顶级分组
            String headerGroupSql = "select o.* from sm_app_group o where o.tenant_id =:tenantId and o.dr=0 and (o.pid is null or o.pid = '') ";
            MapSqlParameterSource headerGroupParams = new MapSqlParameterSource();
            headerGroupParams.addValue("tenantId", tenantId);
            List<Map<String, Object>> headerGroupResult = namedParameterJdbcTemplate.queryForList(headerGroupSql, headerGroupParams);

            if (CollectionUtils.isNotEmpty(headerGroupResult)) {
                for (Map<String, Object> resultMap : headerGroupResult) {
                    String headerGroupInnerCode = (String) resultMap.get("innercode");
                    boolean isContinue = false;
                    for (String auth : authApps) {
                        // The inner loop stops at the first match, so a header group is added at
                        // most once.
                        if (auth.startsWith(headerGroupInnerCode)) {
                            isContinue = true;
                            break;
                        }
                    }

                    if (isContinue) {
                        RoleLevelRelationAppBO appBtnTreeVo = new RoleLevelRelationAppBO();
                        //保证ID是唯一的。
                        appBtnTreeVo.setId(resultMap.get("id") + "_true");
                        appBtnTreeVo.setKey((String) resultMap.get("id"));
                        appBtnTreeVo.setParent(true);
                        appBtnTreeVo.setName((String) resultMap.get("group_name"));
                        appBtnTreeVo.setChildren(new ArrayList<>());
                        if (resultMap.get("group_order") != null) {
                            appBtnTreeVo.setOrderNum(Integer.parseInt(resultMap.get("group_order").toString()));
                        }

                        Map<String, Object> extra = new HashMap<>();
                        extra.put("type", "group");
                        extra.put("name", (String) resultMap.get("group_name"));
                        extra.put("creationTime", new SimpleDateFormat("yyyy-MM-dd").format(resultMap.get("creationtime")));
                        appBtnTreeVo.setExtra(extra);
                        resp.add(appBtnTreeVo);
                    }
                }
            }
        } else {
            return null;
        }
        return resp;
    }
}
