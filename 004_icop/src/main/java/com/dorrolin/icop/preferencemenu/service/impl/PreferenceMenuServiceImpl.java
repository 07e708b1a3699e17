/*
 * Keeps each user's preferred apps in pt_preference_menu, optionally per role, in an order the
 * user chooses. save adds or removes an app, loadUserPreferenceMenu returns the apps the user may
 * still open, and swapOrderNum moves an app and renumbers the rest. All three take the user from
 * InvocationInfoProxy. Order is held only in order_num, and a higher number is shown first.
 */
package com.dorrolin.icop.preferencemenu.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;
import com.dorrolin.icop.preferencemenu.bo.PreferenceMenuBO;
import com.dorrolin.icop.preferencemenu.service.PreferenceMenuService;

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

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class PreferenceMenuServiceImpl implements PreferenceMenuService {

    private static final String CURRENT_USER_ROLE_LIST = "CURRENT_USER_ROLE_LIST";
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private IAppService appService;
    @Autowired
    private IAppMenuService appMenuService;
    @Autowired
    private IRoleAppBtnService roleAppBtnService;


    /**
     * Works as a toggle: it deletes the row matching user, app and role (when given), and inserts
     * a new row only when nothing was deleted.
     */
    @Override
    public void save(String appId, String roleId) {
        String userid = InvocationInfoProxy.getUserid();
        String delSQL = "DELETE from pt_preference_menu WHERE user_id = ? and app_id = ? ";
        List<Object> params = new ArrayList<>();
        params.add(userid);
        params.add(appId);

        // With a blank roleId no role condition is added, so the delete removes this app for every
        // role of the user.
        if (StringUtils.isNotBlank(roleId)) {
            delSQL += " and role_id = ?";
            params.add(roleId);
        }

        int update = jdbcTemplate.update(delSQL, params.toArray());

        if (update == 0) {
            // The new order_num is one above the user's highest across all roles, so the app lands
            // on top. For a user with no rows, ifnull yields 0 and the first app gets 1.
            String insertSQL = "INSERT INTO pt_preference_menu(`id`, `user_id`, `app_id`, order_num, role_id) VALUES (?, ?, ?," +
                    "(SELECT ifnull(max(t.order_num), 0) from pt_preference_menu t WHERE t.user_id = ?) + 1, ?)";
            List<Object> insertParams = new ArrayList<>();
            insertParams.add(UUID.randomUUID().toString().replace("-", ""));
            insertParams.add(userid);
            insertParams.add(appId);
            insertParams.add(userid);
            // A blank roleId is stored as NULL, which is the value the load query matches when no
            // role is passed.
            if (StringUtils.isNotBlank(roleId)) {
                insertParams.add(roleId);
            } else {
                insertParams.add(null);
            }

            jdbcTemplate.update(insertSQL, insertParams.toArray());
        }

    }

    /**
     * Returns apps in descending order_num. An app is kept only if its menu is in the user's
     * authorised set or the tenant lists it as needing no permission. Stored ids that no longer
     * resolve to an app are dropped.
     */
    @Override
    public List<AppVO> loadUserPreferenceMenu(String roleId,String systemId) {
        List<AppVO> results = new ArrayList<>();

        final String userId = InvocationInfoProxy.getUserid();
        String sql = "SELECT t.app_id from pt_preference_menu t WHERE t.user_id = ? ";
        List<Object> params = new ArrayList<>();
        params.add(userId);
        if (StringUtils.isNotBlank(roleId)) {
            sql += " and t.role_id=? ";
            params.add(roleId);
        } else {
            // 未传roleId时只查询role_id为空的记录
            sql += " and t.role_id is null ";
        }
        sql += " ORDER BY t.order_num desc";
        List<String> appIds = jdbcTemplate.query(sql, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("app_id");
            }
        }, params.toArray());

        // appMap indexes the fetched apps by id, so the loop below can walk appIds and keep the
        // stored order.
        List<AppVO> appVos = appService.getByIds(appIds);
        Map<String, AppVO> appMap = new HashMap<>();
        if (appVos != null && appVos.size() > 0) {
            for (int i = 0; i < appVos.size(); i++) {
                AppVO appVO = appVos.get(i);
                appMap.put(appVO.getId(), appVO);
            }
        }
        Set<String> authAppMenuIds;
        // The authorised menu set comes from the role when one is given, otherwise from the
        // system, otherwise from all of the user's grants.
        if (StringUtils.isNotBlank(roleId)) {
            authAppMenuIds = appMenuService.queryUserAuthAppMenuIds(userId, roleId);
        } else if (StringUtils.isNotBlank(systemId)) {
            authAppMenuIds = appMenuService.queryUserAuthAppMenuIdsBySystem(userId, systemId);
        } else {
            authAppMenuIds = appMenuService.queryUserAuthAppMenuIds(userId);
        }

        List<AppVO> noPermissionApps = roleAppBtnService.queryNoPermissionApp(InvocationInfoProxy.getTenantid());
        Set<String> noPermissionAppIds = new HashSet<>();
        for (int i = 0; i < noPermissionApps.size(); i++) {
            noPermissionAppIds.add(noPermissionApps.get(i).getId());
        }

        for (int i = 0; i < appIds.size(); i++) {
            String appId = appIds.get(i);
            AppVO appVO = appMap.get(appId);
            // An app whose menu is not authorised still appears if its id is among the tenant's
            // no-permission apps.
            if (appVO != null
                    && (authAppMenuIds.contains(appVO.getPkAppMenu())
                    || noPermissionAppIds.contains(appVO.getId()))) {
                results.add(appVO);
            }
        }

        return results;
    }


    /**
     * Moves fromAppId into toAppId's slot and shifts the apps between them by one place. It then
     * rewrites order_num for every selected row.
     */
    @Override
    public void swapOrderNum(String fromAppId, String toAppId, String roleId) {


        // Both ids must be non-null because trim is called on them.
        fromAppId = fromAppId.trim();
        toAppId = toAppId.trim();
        String userId = InvocationInfoProxy.getUserid();

        String sql = "SELECT t.id, t.app_id, t.order_num from pt_preference_menu t WHERE t.user_id = ? ";
        List<Object> params = new ArrayList<>();
        params.add(userId);

        // Unlike the load query, a blank roleId adds no role condition, so all of the user's rows
        // are read and renumbered together.
        if (StringUtils.isNotBlank(roleId)) {
            sql += " and t.role_id=? ";
            params.add(roleId);
        }
        sql += " ORDER BY t.order_num desc";


        List<PreferenceMenuBO> menuBOS = jdbcTemplate.query(sql, (rs, rowNum) -> {
            PreferenceMenuBO bo = new PreferenceMenuBO();
            bo.setId(rs.getString("id"));
            bo.setOrderNum(rs.getInt("order_num"));
            bo.setAppId(rs.getString("app_id"));
            return bo;
        }, params.toArray());

        // If toAppId is not found, toIndex stays 0 and the app moves to the top. If an id occurs
        // more than once, the last match wins.
        int fromIndex = 0;
        int toIndex = 0;
        PreferenceMenuBO fromBO = null;
        for (int i = 0; i < menuBOS.size(); i++) {
            PreferenceMenuBO preferenceMenuBO = menuBOS.get(i);
            if (preferenceMenuBO.getAppId().equals(fromAppId)) {
                fromIndex = i;
                fromBO = preferenceMenuBO;
            }
            if (preferenceMenuBO.getAppId().equals(toAppId)) {
                toIndex = i;
            }

        }

        // 要移动的应用不在偏好菜单中时不做调整
        if (fromBO == null) {
            return;
        }

        // Moving down: for [A,B,C,D] with A at 0 and C at 2, B and C shift up and A is placed at
        // 2, giving [B,C,A,D].
        if (fromIndex < toIndex) {
            for (int i = fromIndex; i < toIndex; i++) {
                menuBOS.set(i, menuBOS.get(i + 1));
            }
        }

        // Moving up mirrors this, shifting the entries from toIndex to fromIndex-1 down by one.
        if (fromIndex > toIndex) {
            for (int i = fromIndex; i > toIndex; i--) {
                menuBOS.set(i, menuBOS.get(i - 1));
            }
        }

        menuBOS.set(toIndex, fromBO);

        if (menuBOS.size() > 0) {
            String updateNumSQL = "UPDATE pt_preference_menu set order_num = ? WHERE id = ?";


            final int len = menuBOS.size();
            jdbcTemplate.batchUpdate(updateNumSQL, new BatchPreparedStatementSetter() {
                @Override
                public void setValues(PreparedStatement ps, int i) throws SQLException {
                    // Numbers run from len down to 1 in list order, so [B,C,A,D] becomes B=4, C=3,
                    // A=2, D=1, which matches the descending sort used on load.
                    ps.setInt(1, len - i);
                    ps.setString(2, menuBOS.get(i).getId());
                }

                @Override
                public int getBatchSize() {
                    return len;
                }
            });
        }

    }


}
