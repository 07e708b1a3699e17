/*
 * Keeps the app grants of user-company records in sm_user_company_app and their button grants in
 * sm_user_company_app_btn, using plain JDBC. batchSave inserts only requested app IDs that are not
 * already granted and not blank, stamping tenant and authorizer from the invocation context.
 * deleteBatchByRoleIdAndIDs widens the given group or app IDs with child groups, their menus and
 * apps, then removes matching button rows, direct grants and menu grants, and finally evicts
 * cached privileges. deleteBatchByIds clears both tables for whole user-company records. The
 * class-level @Transactional makes the several statements of each public call commit or roll back
 * together.
 */
package com.dorrolin.icop.permission.userauth.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.app.repository.AppDao;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.userauth.entity.UserCompanyEntity;
import com.dorrolin.icop.permission.userauth.repository.UserCompanyDao;
import com.dorrolin.icop.permission.userauth.service.IUserAppService;
import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyBO;
import com.dorrolin.icop.widgetx.service.IWidgetXApiService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class UserAppServiceImpl implements IUserAppService {

    @Autowired
    private AppDao appDao;

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private IWidgetXApiService widgetXApiService;
    @Autowired
    private IAppMenuService appMenuService;
    @Autowired
    private IAppGroupService appGroupService;
    @Autowired
    private UserCompanyDao userCompanyDao;
    @Autowired
    private PrivilegeCache privilegeCache;




    /**
     * Removes every grant row of one user-company whose app_id is in the collection, whatever its
     * dr value; the named parameter expands the collection into the IN list.
     */
    private void deleteByRoleIdAndAppIds(String userComId, Collection<String> appMenuIds) {
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        String sql = "DELETE FROM sm_user_company_app WHERE user_company_id= :userComId AND app_id in(:appMenuIds)";
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("userComId", userComId);
        parameters.addValue("appMenuIds", appMenuIds);
        namedParameterJdbcTemplate.update(sql, parameters);
    }

    /**
     * Removes all app grant rows of the given user-company IDs; deleteBatchByIds calls it after
     * the button rows are gone.
     */
    private void deleteByIds(Collection<String> userComIds) {
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        String sql = "DELETE FROM sm_user_company_app WHERE user_company_id in(:userComIds)";
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("userComIds", userComIds);
        namedParameterJdbcTemplate.update(sql, parameters);
    }


    /**
     * Despite the parameter name, the value is matched against user_company_id, and only rows with
     * dr=0 count as granted.
     */
    public List<String> findAppsByRole(String roleId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select app_id from sm_user_company_app where dr=0 and user_company_id=?");
        return jdbcTemplate.queryForList(sql.toString(), new String[]{roleId}, String.class);
    }


    @Override
    public void batchSave(String userComId, Collection<String> appIds) {
        // Read once so every row of the batch gets the same creationtime.
        final Calendar cal = Calendar.getInstance();
        // Only app IDs the record already holds among those requested remain in authIds.
        final List<String> authIds = findAppsByRole(userComId);
        authIds.retainAll(appIds);
        // Drops already granted IDs from the caller's collection, which is changed in place and
        // must support removal; e.g. granted {a,b}, requested {b,c} leaves {c}.
        appIds.removeAll(authIds);
        List<String> hasIds= new ArrayList<>();
         // Blank IDs are skipped; if nothing remains, no insert is run.
         for(String id:appIds){
            if(StringUtils.isNotBlank(id)){
                hasIds.add(id);
            }
        }
        if (!hasIds.isEmpty()) {
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT INTO sm_user_company_app (")
                    .append("	id,")
                    .append("	dr,")
                    .append("	creationtime,")
                    .append("	user_company_id,")
                    .append("	app_id,")
                    .append("	tenant_id,")
                    .append("   authorizer")
                    .append(")")
                    .append("VALUES")
                    .append("	(?, ?, ?, ?, ?, ?, ?)");
            final List<String> ids = new ArrayList<>();
            ids.addAll(hasIds);
            // Tenant and authorizer are read here, once, and reused by every row the setter fills.
            final String tenantId = InvocationInfoProxy.getTenantid();
            final String authorId = InvocationInfoProxy.getUserid();
            // The batch runs getBatchSize() times, with i going from 0 to ids.size()-1 to pick the
            // app ID of each row.
            jdbcTemplate.batchUpdate(sql.toString(), new BatchPreparedStatementSetter() {
                @Override
                public void setValues(PreparedStatement ps, int i) throws SQLException {
                    // Each row gets a fresh 32-character hexadecimal key, the UUID text without
                    // its hyphens.
                    ps.setString(1, UUID.randomUUID().toString().replace("-", ""));
                    // dr=0 marks the row as active, which is what findAppsByRole and the deletes
                    // below look for.
                    ps.setInt(2, 0);
                    ps.setTimestamp(3, new Timestamp(cal.getTimeInMillis()));
                    ps.setString(4, userComId);
                    ps.setString(5, ids.get(i));
                    ps.setString(6, tenantId);
                    ps.setString(7,authorId);
                }

                @Override
                public int getBatchSize() {
                    return ids.size();
                }
            });
        }
    }


    @Override
    public void deleteBatchByRoleIdAndIDs(String userComId, List<String> ids) {
        // A null list does nothing; otherwise the caller's list is extended in place with the
        // derived IDs.
        if (ids != null) {
            NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
            StringBuilder queryAuthAppMenuIdsSQL = new StringBuilder();
            // Child groups of the given IDs are appended so the grant lookup also covers apps
            // filed under sub-groups.
            List<String> appgroupIds = appGroupService.getChildrenIdsByGroupIds(ids);
            if (CollectionUtils.isNotEmpty(appgroupIds)) {
                ids.addAll(appgroupIds);
            }
            // Collects the app menu IDs this record holds under the given categories or IDs before
            // anything is deleted; the result is only used at the end to evict the privilege
            // cache.
            queryAuthAppMenuIdsSQL.append(" SELECT ")
                    .append(" 	app_menu.id  ")
                    .append(" FROM ")
                    .append(" 	sm_app_menu app_menu, ")
                    .append(" 	sm_user_company_app user_app  ")
                    .append(" WHERE ")
                    .append(" 	user_app.user_company_id = :userComId  ")
                    .append(" 	AND app_menu.id = user_app.app_id  ")
                    .append(" 	AND (app_menu.category IN ( :ids )  ")
                    .append("   OR app_menu.id IN (:ids)) ")
                    .append(" 	AND user_app.dr = 0 ");
            MapSqlParameterSource queryAuthAppMenuIdsSQLParameters = new MapSqlParameterSource();
            queryAuthAppMenuIdsSQLParameters.addValue("userComId", userComId);
            queryAuthAppMenuIdsSQLParameters.addValue("ids", ids);
            List<String> appMenuIds = namedParameterJdbcTemplate.query(queryAuthAppMenuIdsSQL.toString(), queryAuthAppMenuIdsSQLParameters,
                    (rs, rowNum) -> rs.getString("id"));
            StringBuilder sql = new StringBuilder();
            // Asks again with the already widened list, so children of the child groups are
            // appended as well; repeated IDs in an IN list do not change what matches.
            List<String> groupIds = appGroupService.getChildrenIdsByGroupIds(ids);
            if (CollectionUtils.isNotEmpty(groupIds)) {
                ids.addAll(groupIds);
            }
            MapSqlParameterSource parameters = new MapSqlParameterSource();
            //查询分组下的应用菜单
            List<String> appMenuIdsByCategory = appMenuService.findAppMenuIdsByGroupIds(new HashSet<>(ids));
            // A null or empty result is replaced by a new list so the addAll below can run.
            if (CollectionUtils.isEmpty(appMenuIdsByCategory)) {
                appMenuIdsByCategory = new ArrayList<>();
            }
            // Menu IDs plus the widened group or app IDs are passed on to look up their app IDs.
            appMenuIdsByCategory.addAll(ids);
            List<String> appIds = appDao.queryAppIdsByPkMenuIds(appMenuIdsByCategory);
            if (CollectionUtils.isEmpty(appIds)) {
                appIds = new ArrayList<>();
            }
            // One combined list of app IDs and widened IDs is matched against the group, app and
            // button columns alike.
            appIds.addAll(ids);
            sql.append(" DELETE FROM sm_user_company_app_btn ")
                    .append(" WHERE user_company_id=:userComId")
                    .append(" AND ( ")
                    .append("  app_group_id IN (:ids) ")
                    .append("OR app_id IN (:ids) ")
                    .append("OR btn_id IN (:ids) ) ");
            // Binds the combined appIds list, not ids, to the :ids placeholder of the button
            // delete.
            parameters.addValue("ids", appIds);
            parameters.addValue("userComId", userComId);
            namedParameterJdbcTemplate.update(sql.toString(), parameters);
            //收集应用菜单对应的微件ID
            Set<String> widgetIds = new HashSet<String>();
            List<WidgetVO> widgetVOS = widgetXApiService.queryByPkAppMenus(appMenuIdsByCategory);

            for (int i = 0; i < widgetVOS.size(); i++) {
                WidgetVO widgetVO = widgetVOS.get(i);
                widgetIds.add(widgetVO.getWidgetId());
            }
            //删除直接授权的分组和应用
            this.deleteByRoleIdAndAppIds(userComId, ids);
            //根据分组和应用删除层级菜单
            StringBuilder deleteMenuApp = new StringBuilder();
            // Deletes grants whose menu falls under the widened categories or IDs, using the
            // DELETE alias FROM ... INNER JOIN form MySQL accepts; the subquery picks the menus,
            // the outer WHERE limits rows to this record.
            deleteMenuApp.append(" DELETE user_app from sm_user_company_app user_app ")
                    .append(" INNER JOIN ( ")
                    .append(" 	SELECT ")
                    .append(" 		app_menu.id ")
                    .append(" 	FROM ")
                    .append(" 		sm_app_menu app_menu, ")
                    .append(" 		sm_user_company_app user_app ")
                    .append(" 	WHERE ")
                    .append(" 		user_app.user_company_id = :userComId ")
                    .append(" 	AND app_menu.id = user_app.app_id ")
                    .append(" 	AND (app_menu.category in (:ids) ")
                    .append("   OR app_menu.id IN (:ids)) ")
                    .append(" 	AND user_app.dr = 0 ")
                    .append(" ) t ON t.id = user_app.app_id ")
                    .append(" WHERE  user_app.user_company_id = :userComId ");
            MapSqlParameterSource deleteMenuAppSqlParams = new MapSqlParameterSource();
            deleteMenuAppSqlParams.addValue("ids", ids);
            deleteMenuAppSqlParams.addValue("userComId", userComId);
            namedParameterJdbcTemplate.update(deleteMenuApp.toString(), deleteMenuAppSqlParams);

            //清理appgroup 对应菜单和应用的权限缓存
            UserCompanyEntity userCompanyEntity = userCompanyDao.getOne(userComId);
            // Copies the stored record's properties into a BO, which is the form
            // privilegeCache.remove accepts.
            UserCompanyBO userCompanyBO = new UserCompanyBO();
            BeanUtils.copyProperties(userCompanyEntity, userCompanyBO);
            // Evicts cached privileges for the menus found before the deletes; running the lookup
            // afterwards would find none.
            privilegeCache.remove(userCompanyBO, appMenuIds);
        }
    }

    /**
     * Button rows are deleted first, then the app grant rows, for every user-company ID in the
     * list.
     */
    @Override
    public void deleteBatchByIds(List<String> userComIds) {
        StringBuilder sql = new StringBuilder();
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        sql.append(" DELETE FROM sm_user_company_app_btn ")
                .append(" WHERE user_company_id in(:userComIds)");
        parameters.addValue("userComIds", userComIds);
        namedParameterJdbcTemplate.update(sql.toString(), parameters);
        this.deleteByIds(userComIds);

    }

}
