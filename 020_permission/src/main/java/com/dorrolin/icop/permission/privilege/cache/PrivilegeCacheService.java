/*
 * Rebuilds the PrivilegeCache from the role-app, user-company-app and app-button tables. The full
 * rebuild clears the cache first, then loads role-app links, user-company-app links and buttons in
 * that order. The tenant rebuild skips the clear and the user-company step, and filters role-app
 * and button rows by tenant. Link rows are read in pages of 5000: a count query fixes the page
 * count, and each page is mapped and pushed to the cache before the next is read.
 */
package com.dorrolin.icop.permission.privilege.cache;

import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyAppVO;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.privilege.cache.service.IPrivilegeCacheService;
import com.dorrolin.icop.permission.role.vo.RoleAppVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import uap.web.utils.PropertyUtil;

@Service
@Transactional(readOnly = true)
public class PrivilegeCacheService implements IPrivilegeCacheService {

    private static final Logger LOGGER = Logger.getLogger(PrivilegeCacheService.class);
    /**
     * Key prefixes for button entries: OPENLOG marks urls whose log_flag is "1" and CLOSELOG every
     * other url, including a null flag.
     */
    private static String OPENLOG = "openlog_";
    private static String CLOSELOG = "closelog_";

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private PrivilegeCache privilegeCache;

    /**
     * Clearing first keeps entries whose rows were deleted or marked dr != 0 from surviving the
     * rebuild; the cache is partly filled while the loads run.
     */
    public void initAppCache() {
        LOGGER.info("清除原有缓存：开始");
        this.privilegeCache.clear();
        LOGGER.info("清除原有缓存：结束");
        LOGGER.info("初始化角色应用缓存：开始");
        this.initRoleAppCache();
        LOGGER.info("初始化角色应用缓存：结束");
        LOGGER.info("初始化用户应用缓存：开始");
        this.initUserCompanyAppCache();
        LOGGER.info("初始化用户应用缓存：结束");
        LOGGER.info("初始化应用按钮：开始");
        this.initAppBtnCache();
        LOGGER.info("初始化应用按钮：结束");
    }

    /**
     * Adds role-app and button rows for one tenant on top of what is cached, without clearing or
     * reloading user-company apps. A blank tenantId is rejected because the role-app query would
     * otherwise run unfiltered across all tenants.
     */
    public void initAppCache(String tenantId) {
        if (StringUtils.isBlank(tenantId)) {
            throw new IllegalArgumentException("Parameter tenantId must not be null!");
        } else {
            this.initRoleAppCache(tenantId);
            this.initAppBtnCache(tenantId);
        }
    }

    /**
     * When property ccs.cloud.status is "public" buttons are read under tenant "global", otherwise
     * under the tenant of the current invocation context.
     */
    private void initAppBtnCache() {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        String tenantId = null;
        if ("public".equals(ccsCloudStatus)) {
            tenantId = "global";
        } else {
            tenantId = InvocationInfoProxy.getTenantid();
        }

        this.initAppBtnCache(tenantId);
    }

    private void initAppBtnCache(String tenantId) {
        String initSql = "select url,description,log_flag from sm_app_btn  where dr = 0 and ( url is not null and url <> '' ) and (description is not null and description <> '') and tenant_id = ? ";
        // Each row becomes its own single-entry map from prefixed url to description, so putAppBtn
        // gets one map per button; e.g. url /a with log_flag "1" gives {openlog_/a: description}.
        List<Map<String, String>> result = this.jdbcTemplate.query(initSql, new RowMapper<Map<String, String>>() {
            public Map<String, String> mapRow(ResultSet rs, int rowNum) throws SQLException {
                Map<String, String> map = new HashMap<>();
                String logFlag = rs.getString("log_flag");
                if ("1".equals(logFlag)) {
                    map.put(PrivilegeCacheService.OPENLOG + rs.getString("url"), rs.getString("description"));
                } else {
                    map.put(PrivilegeCacheService.CLOSELOG + rs.getString("url"), rs.getString("description"));
                }

                return map;
            }
        }, tenantId);
        this.privilegeCache.putAppBtn(result);
    }

    /**
     * A null tenant leaves out the tenant_id condition, so the full rebuild loads role-app rows of
     * every tenant.
     */
    private void initRoleAppCache() {
        this.initRoleAppCache(null);
    }

    private void initRoleAppCache(String tenantId) {
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
        StringBuilder totalSQL = new StringBuilder();
        MapSqlParameterSource totalSQLParams = new MapSqlParameterSource();
        totalSQL.append(" SELECT ").append(" \tcount( t.id )  ").append(" FROM ").append(" \tsm_role_app t  ").append(" WHERE ").append(" \tt.dr = 0  ").append(" \tAND t.role_id IS NOT NULL  ").append(" \tAND t.app_id IS NOT NULL  ");
        if (StringUtils.isNotBlank(tenantId)) {
            totalSQL.append(" AND t.tenant_id = :tenantId ");
            totalSQLParams.addValue("tenantId", tenantId);
        }

        totalSQL.append(" ORDER BY ").append(" \tt.id ");
        // Counts with the same dr and non-null conditions as the page query, so the page count
        // matches the rows the loop reads.
        Long total = namedParameterJdbcTemplate.queryForObject(totalSQL.toString(), totalSQLParams, Long.class);
        // 每页5000条分页加载
        int pageCount = (int)Math.ceil((double)total / 5000.0D);
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ").append(" \tt.id, ").append(" \tt.role_id, ").append(" \tt.app_id  ").append(" FROM ").append(" \tsm_role_app t  ").append(" WHERE ").append(" \tt.dr = 0  ").append(" \tAND t.role_id IS NOT NULL  ").append(" \tAND t.app_id IS NOT NULL  ");
        if (StringUtils.isNotBlank(tenantId)) {
            sql.append(" AND t.tenant_id = :tenantId ");
            sqlParams.addValue("tenantId", tenantId);
        }

        // Ordering by id keeps page boundaries stable between queries, so consecutive windows
        // neither repeat nor skip rows while the table is unchanged.
        sql.append(" ORDER BY ").append(" \tt.id  ").append(" \tLIMIT :offset, 5000");
        for(int i = 0; i < pageCount; ++i) {
            int offset = i * 5000;
            // The parameter source is reused; adding offset again replaces the previous page's
            // value while tenantId stays set.
            sqlParams.addValue("offset", offset);
            List<RoleAppVO> roleApps = namedParameterJdbcTemplate.query(sql.toString(), sqlParams, new RowMapper<RoleAppVO>() {
                public RoleAppVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                    RoleAppVO vo = new RoleAppVO();
                    vo.setId(rs.getString("id"));
                    vo.setRoleId(rs.getString("role_id"));
                    vo.setAppId(rs.getString("app_id"));
                    return vo;
                }
            });
            this.privilegeCache.put(roleApps);
        }

    }

    /**
     * Loads user-company app links for all tenants, joining each app row to its user-company row
     * and skipping rows where either side has dr != 0.
     */
    private void initUserCompanyAppCache() {
        StringBuilder totalSQL = (new StringBuilder()).append(" SELECT ").append(" \tcount(u_com_app.id) ").append(" FROM ").append(" \tsm_user_company_app u_com_app, ").append(" \tsm_user_company u_com  ").append(" WHERE ").append(" \tu_com_app.user_company_id = u_com.id  ").append(" \tAND u_com.dr = 0  ").append(" \tAND u_com_app.dr = 0 order by u_com_app.id ");
        Long total = this.jdbcTemplate.queryForObject(totalSQL.toString(), Long.class);
        // 每页5000条分页加载
        int pagecount = (int)Math.ceil((double)total / 5000.0D);
        // Here the offset is a positional parameter bound per query, while the page size 5000 is
        // appended as a literal matching the page count above.
        StringBuilder sql = (new StringBuilder()).append(" SELECT ").append(" \tu_com_app.id, ").append(" \tu_com.user_id, ").append(" \tu_com.company_id, ").append(" \tu_com_app.app_id  ").append(" FROM ").append(" \tsm_user_company_app u_com_app, ").append(" \tsm_user_company u_com  ").append(" WHERE ").append(" \tu_com_app.user_company_id = u_com.id  ").append(" \tAND u_com.dr = 0  ").append(" \tAND u_com_app.dr = 0 order by u_com_app.id limit ?, ").append(5000);

        for(int i = 0; i < pagecount; ++i) {
            int offset = i * 5000;
            List<UserCompanyAppVO> userCompanyApps = this.jdbcTemplate.query(sql.toString(), new RowMapper<UserCompanyAppVO>() {
                public UserCompanyAppVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                    UserCompanyAppVO vo = new UserCompanyAppVO();
                    vo.setId(rs.getString("id"));
                    vo.setUserId(rs.getString("user_id"));
                    vo.setCompanyId(rs.getString("company_id"));
                    vo.setAppId(rs.getString("app_id"));
                    return vo;
                }
            }, new Object[]{offset});
            this.privilegeCache.putUserCompanyApp(userCompanyApps);
        }

    }
}
