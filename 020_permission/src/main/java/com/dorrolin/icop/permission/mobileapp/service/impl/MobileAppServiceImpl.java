/*
 * Implements both mobile-app service interfaces, using MobileAppDAO for entity reads and writes
 * and hand-written SQL through JdbcTemplate for projections, duplicate checks and role-based
 * listings. Most methods take the tenant from InvocationInfoProxy when they are called;
 * queryByPkAPpMenuIds, the two counts, saveMobileApp and existQueryMobileAppById apply no tenant
 * filter. Writes keep the owning app menu in step through appMenuService.changeAuthbleStatus: save
 * passes (false, 1) and a successful delete passes (true, 0). The class-level @Transactional makes
 * each public call one transaction, so a runtime exception rolls back the DAO write and the status
 * change together.
 */
package com.dorrolin.icop.permission.mobileapp.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.mobileapp.entity.MobileAppEntity;
import com.dorrolin.icop.permission.mobileapp.repository.MobileAppDAO;
import com.dorrolin.icop.permission.mobileapp.service.IMobileAppService;
import com.dorrolin.icop.permission.mobileapp.service.MobileAppService;
import com.dorrolin.icop.permission.mobileapp.vo.MobileAppVO;
import com.dorrolin.icop.permission.mobileapp.web.bo.MobileAppBO;
import com.dorrolin.icop.permission.role.service.IRoleAppService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import uap.web.utils.PropertyUtil;

@Service("mobileAppService")
@Transactional
public class MobileAppServiceImpl implements MobileAppService, IMobileAppService {
    @Autowired
    private MobileAppDAO mobileAppDAO;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private IRoleAppService roleAppService;

    @Autowired
    private IAppMenuService appMenuService;

    @Autowired
    private RoleService roleService;

    /**
     * Read once when the class is initialised. Only the exact value "public" changes behaviour,
     * and only in queryByUserId.
     */
    private static final String isPublic = PropertyUtil.getPropertyByKey("ccs.cloud.status");

    @Override
    public List<MobileAppBO> queryByAppMenuId(String appMenuId, Integer mobileType) {
        // Uses the three-argument DAO query. If mobileType is null, the SQL condition mobile_type
        // = NULL is never true, so the result is empty rather than every type.
        List<MobileAppEntity> mobileAppEntities = this.mobileAppDAO.queryByPkAppMenu(appMenuId, InvocationInfoProxy.getTenantid(), mobileType);
        List<MobileAppBO> appBOS = new ArrayList<>();
        for (int i = 0; i < mobileAppEntities.size(); i++) {
            MobileAppBO bo = new MobileAppBO();
            // BeanUtils.copyProperties copies the properties whose names and types match between
            // the entity and the BO; any other property stays unset on the BO.
            BeanUtils.copyProperties(mobileAppEntities.get(i), bo);
            appBOS.add(bo);
        }
        return appBOS;
    }

    @Override
    public List<RoleVO> delete(String id) {
        // Every exception is printed and rethrown, including the NullPointerException raised when
        // the id is not found in this tenant, so the transaction rolls back. null comes back only
        // after a delete, and a non-null list means the delete was blocked.
        try {
            String tenantId = InvocationInfoProxy.getTenantid();
            if (tenantId == null) {
                throw new RuntimeException("TenantId is null");
            }
            //删除移动应用之前要判断 移动端的pk_app_menu是否已经和某个角色绑定了
            MobileAppEntity entity = mobileAppDAO.findOneByMobileAppId(id, tenantId);
            String pkAppMenuId = entity.getPkAppMenu();
            // Role bindings are looked up by the owning app menu id, not by this entry's id. Any
            // role bound to the menu therefore blocks deleting every mobile entry under it.
            List<RoleVO> roles = roleAppService.getRolesByAppId(pkAppMenuId);
            if (roles == null || roles.isEmpty()) {
                mobileAppDAO.delete(id);
                // Runs only after the row is deleted and inside the same transaction. It is the
                // counterpart of the (false, 1) call in save.
                appMenuService.changeAuthbleStatus(pkAppMenuId, true, 0);

            } else {
                // Returns the blocking roles so the caller can show them; in this case nothing has
                // been deleted and the menu status is left unchanged.
                return roles;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return null;
    }

    @Override
    @Transactional
    public void deleteWithPkAppMenu(String pkAppMenuId) {
        // Without a tenant, the DAO's tenant_id = NULL condition would match no rows and the
        // delete would do nothing silently; throwing makes the missing context visible.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // The physical delete runs inside this method's transaction, which the DAO's @Modifying
        // query needs.
        mobileAppDAO.deleteWithPkAppMenu(pkAppMenuId, tenantId);
    }

    @Override
    public void saveMobileApp(MobileAppBO mobileAppBO) throws BusinessException {
        MobileAppEntity appMenuEntity = new MobileAppEntity();
        BeanUtils.copyProperties(mobileAppBO, appMenuEntity);
        // Checks for duplicates across all tenants using three BO fields. If the check finds a
        // match, the method returns without saving; the entity copied just before is then
        // discarded.
        List<MobileAppEntity> mobileAppList = mobileAppDAO.queryMobileApp(mobileAppBO.getMobileId(), mobileAppBO.getPkAppMenu(), mobileAppBO.getMobileType());
        if (mobileAppList != null && mobileAppList.size() > 0) {
            return;
        }
        // No changeAuthbleStatus call follows, so the menu status is not touched here.
        mobileAppDAO.save(appMenuEntity);
    }

    @Override
    public void save(MobileAppBO mobileAppBO) throws BusinessException {
        String tenantId = InvocationInfoProxy.getTenantid();
        String id = mobileAppBO.getId();
        // The scalar subquery returns the name of the app menu that already uses the code, one
        // element per conflicting row. If that menu row is missing, the element is null and the
        // message shows "null".
        String sql = "SELECT (select name from sm_app_menu where id=pk_app_menu) appName from sm_mobile_app t where t.`code` = ? AND t.dr = 0 AND t.tenant_id = ? and mobile_type=?";
        List<Object> params = new ArrayList<>();
        params.add(mobileAppBO.getCode());
        params.add(tenantId);
        params.add(mobileAppBO.getMobileType());
        // A null, empty or whitespace-only id is treated as a new record, so no row is excluded. A
        // non-blank id excludes the record being edited, so re-saving it with its own code is not
        // reported as a conflict.
        if (StringUtils.isNotBlank(id)) {
            sql += " AND  t.id != ? ";
            params.add(id);
        }
        List<String> appName = jdbcTemplate.queryForList(sql, String.class, params.toArray());
        // Example: saving code "c1" as type 1 while another live row in the same tenant and type
        // has code "c1" under menu "A" throws "<name>已被应用A注册过了", using the first name found.
        if (CollectionUtils.isNotEmpty(appName)) {
            throw new BusinessException(mobileAppBO.getName() + "已被应用" + appName.get(0) + "注册过了");
        }
        MobileAppEntity appMenuEntity = new MobileAppEntity();
        BeanUtils.copyProperties(mobileAppBO,appMenuEntity);
        mobileAppDAO.save(appMenuEntity);
        // Uses pkAppMenu from the copied entity after the save, inside the same transaction, so a
        // failure here also rolls back the insert.
        appMenuService.changeAuthbleStatus(appMenuEntity.getPkAppMenu(),false,1);
    }

    @Override
    public List<MobileAppBO> queryByPkAppMenu(String pkAppMenu) {
        // Selects only the columns the mapper reads, limited to live rows of the current tenant.
        String sql = "SELECT t.id, t.`name`, t.`code`, t.pk_app_menu," +
                "t.mobile_id,t.mobile_type from sm_mobile_app t WHERE t.pk_app_menu= ? and t.dr = 0 AND t.tenant_id = ?";
        List<MobileAppBO> mobileAppBOS = jdbcTemplate.query(sql, new RowMapper<MobileAppBO>() {
            @Override
            public MobileAppBO mapRow(ResultSet rs, int rowNum) throws SQLException {
                MobileAppBO bo = new MobileAppBO();
                bo.setId(rs.getString("id"));
                bo.setName(rs.getString("name"));
                bo.setCode(rs.getString("code"));
                bo.setPkAppMenu(rs.getString("pk_app_menu"));
                bo.setMobileId(rs.getString("mobile_id"));
                // JDBC getInt returns 0 for an SQL NULL, so a row with no mobile_type comes back
                // as type 0, not null.
                bo.setMobileType(rs.getInt("mobile_type"));
                return bo;
            }
        }, pkAppMenu, InvocationInfoProxy.getTenantid());
        return mobileAppBOS;
    }

    @Override
    public List<MobileAppBO> queryByPkAppMenus(Collection<String> pkAppMenus) {
        List<MobileAppBO> mobileAppBOS = new ArrayList<>();
        // Results are limited to the caller's tenant.
        String sql = "SELECT t.id, t.`name`, t.`code`, t.pk_app_menu from sm_mobile_app t WHERE t.pk_app_menu in(:pkAppMenus) and t.dr = 0 AND t.tenant_id = :tenantId";
        // A NamedParameterJdbcTemplate is built on the shared JdbcTemplate for each call so that
        // the collection bound to :pkAppMenus expands into one placeholder per element.
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        // An empty collection skips the query and returns the empty list created above; a null
        // collection throws NullPointerException here.
        if (!pkAppMenus.isEmpty()) {
            MapSqlParameterSource parameterSource = new MapSqlParameterSource();
            parameterSource.addValue("pkAppMenus", pkAppMenus);
            parameterSource.addValue("tenantId", InvocationInfoProxy.getTenantid());
            // Unlike queryByPkAppMenu, this mapper leaves mobileId and mobileType unset.
            mobileAppBOS = namedParameterJdbcTemplate.query(sql, parameterSource, new RowMapper<MobileAppBO>() {
                @Override
                public MobileAppBO mapRow(ResultSet rs, int rowNum) throws SQLException {
                    MobileAppBO bo = new MobileAppBO();
                    bo.setId(rs.getString("id"));
                    bo.setName(rs.getString("name"));
                    bo.setCode(rs.getString("code"));
                    bo.setPkAppMenu(rs.getString("pk_app_menu"));
                    return bo;
                }
            });
        }
        return mobileAppBOS;
    }

    /**
     * Lists the live mobile entries of every live app menu bound to the role. The tenant is
     * checked only on the role-app binding, and the rows are ordered by the menu's order_num.
     */
    public List<MobileAppVO> queryByRoleId(String roleId) {
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ")
                .append(" \tmobile_app.id, ")
                .append(" \tmobile_app.`name`, ")
                .append(" \tmobile_app.`code`, ")
                .append(" \tmobile_app.pk_app_menu, ")
                .append(" \tapp_menu.order_num ")
                .append(" FROM ")
                .append(" \tsm_role_app role_app, ")
                .append(" \tsm_mobile_app mobile_app, ")
                .append(" \tsm_app_menu app_menu ")
                .append(" WHERE ")
                .append(" \trole_app.role_id = ? ")
                .append(" AND role_app.dr = 0 ")
                .append(" AND role_app.app_id = app_menu.id ")
                .append(" AND mobile_app.pk_app_menu = role_app.app_id ")
                .append(" AND app_menu.dr = 0 ")
                .append(" AND mobile_app.dr = 0 ")
                .append(" AND role_app.tenant_id = ? ")
                .append(" ORDER BY ")
                .append(" \tapp_menu.order_num; ");
        // order_num is selected only for the ORDER BY clause; the mapper does not copy it.
        List<MobileAppVO> list = this.jdbcTemplate.query(sql.toString(), new RowMapper<MobileAppVO>() {
            public MobileAppVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                MobileAppVO vo = new MobileAppVO();
                vo.setId(rs.getString("id"));
                vo.setName(rs.getString("name"));
                vo.setCode(rs.getString("code"));
                vo.setPkAppMenu(rs.getString("pk_app_menu"));
                return vo;
            }
        }, new Object[]{roleId, InvocationInfoProxy.getTenantid()});
        return list;
    }

    /**
     * Works the same way as queryByPkAppMenus but applies no tenant filter, so it returns matching
     * entries from every tenant. An empty set also returns an empty list without querying.
     */
    @Override
    public List<MobileAppBO> queryByPkAPpMenuIds(Set<String> appMenuIds) {
        List<MobileAppBO> mobileAppBOS = new ArrayList<>();
        String sql = "SELECT t.id, t.`name`, t.`code`, t.pk_app_menu from sm_mobile_app t WHERE t.pk_app_menu in(:appMenuIds) and t.dr = 0 ";
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        if (!appMenuIds.isEmpty()) {
            MapSqlParameterSource parameterSource = new MapSqlParameterSource();
            parameterSource.addValue("appMenuIds", appMenuIds);
            mobileAppBOS = namedParameterJdbcTemplate.query(sql, parameterSource, new RowMapper<MobileAppBO>() {
                @Override
                public MobileAppBO mapRow(ResultSet rs, int rowNum) throws SQLException {
                    MobileAppBO bo = new MobileAppBO();
                    bo.setId(rs.getString("id"));
                    bo.setName(rs.getString("name"));
                    bo.setCode(rs.getString("code"));
                    bo.setPkAppMenu(rs.getString("pk_app_menu"));
                    return bo;
                }
            });
        }
        return mobileAppBOS;
    }

    @Override
    public long countMobileAppByPkAppMenu(String pkAppMenu) {
        // Pure delegation to the DAO; mobile_type 1 is counted across all tenants.
        return mobileAppDAO.countMobileAppByPkAppMenu(pkAppMenu);
    }

    @Override
    public long countMobileWidgetByPkAppMenu(String pkAppMenu) {
        // Pure delegation to the DAO; mobile_type 2 is counted across all tenants.
        return mobileAppDAO.countMobileWidgetByPkAppMenu(pkAppMenu);
    }

    /**
     * Returns the live mobile entries of one type that the user may open. These are the union of
     * entries granted through the user's roles and entries whose menu has auth = 0, sorted by
     * group_order and then order_num.
     */
    public List<MobileAppVO> queryByUserId(String userId, Integer mobileType, Integer pageNo, Integer pageSize) {
        String tenantId = InvocationInfoProxy.getTenantid();
        // The user's roles are fetched before the tenant checks, so a missing tenant fails only
        // after this lookup.
        List<String> roleIds = roleService.queryRoleIdsByUserId(userId);
        // In public mode the role-based part of the query looks up menus under the "global"
        // tenant, while buyerId below still carries the caller's real tenant.
        if ("public".equals(isPublic)) {
            tenantId = "global";
        }
        // In public mode tenantId has already been set to "global", so this check can fail only in
        // other modes.
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // A user with no roles gets an empty list without a query being run, even though the auth
        // = 0 part of the union does not depend on roles.
        if (null != roleIds && roleIds.size() > 0) {
            StringBuilder sql = new StringBuilder();
            MapSqlParameterSource params = new MapSqlParameterSource();
            NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
            // UNION already removes duplicate rows; the outer DISTINCT and the ORDER BY apply to
            // the combined rows aliased as o.
            sql.append(" select distinct o.* from ( ");
            sql.append(" select a.mobile_id mobileId,a.code,a.name, ");
            sql.append(" a.id,c.group_order AS group_order,b.order_num AS order_num  ");
            sql.append(" from sm_mobile_app a ");
            sql.append(" inner join sm_app_menu b on b.id = a.pk_app_menu and b.dr=0 ");
            sql.append(" inner join sm_role_app app on app.app_id = b.id and app.dr = 0 ");
            sql.append(" inner join sm_app_group c on c.id = b.category and c.dr=0 ");
            // Role-granted part: live entries of the given type whose live menu belongs to
            // tenantId and is bound to one of the user's roles.
            sql.append(" where a.mobile_type = :mobileType and a.dr = 0 and b.tenant_id = :tenantId and app.role_id IN (:roleIds) ");
            // 公有云下非global租户：并入已购买且未过期套餐中无需授权的应用；否则并入本租户无需授权的应用
            if ("public".equals(isPublic) && !"global".equals(InvocationInfoProxy.getTenantid())) {
                sql.append(" union ");
                sql.append(" select mobileapp.mobile_id mobileId, mobileapp.code, mobileapp.name, ");
                sql.append(" mobileapp.id, appgroup.group_order as group_order, o.order_num as order_num  ");
                sql.append(" from sm_mobile_app mobileapp ");
                sql.append(" inner join  sm_app_menu o on mobileapp.pk_app_menu = o.id and o.dr=0 ");
                sql.append(" inner join sm_app_group appgroup on appgroup.id = o.category and appgroup.dr = 0 ");
                sql.append(" inner join om_combo_app_relation b on o.id  =b.appmenu_id and b.dr=0 ");
                sql.append(" inner join om_tenant_combo_relation c on b.combo_id = c.combo_id and c.dr=0 ");
                // The combo's end_time is compared with today's date formatted as 'YYYY-MM-DD', so
                // a combo that ends today still counts as active.
                sql.append(" where mobileapp.mobile_type = :mobileType and mobileapp.dr=0 and o.auth = 0 and c.buyer_id = :buyerId and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d') ");
            } else {
                sql.append(" union ");
                sql.append(" select mobileapp.mobile_id mobileId, mobileapp.code, mobileapp.name, ");
                sql.append(" mobileapp.id, appgroup.group_order as group_order, temp.order_num as order_num  ");
                sql.append(" from sm_mobile_app mobileapp ");
                sql.append(" inner join sm_app_menu temp on temp.id = mobileapp.pk_app_menu and temp.dr=0 ");
                sql.append(" inner join sm_app_group appgroup on appgroup.id = temp.category ");
                // Entries of the current tenant whose menu has auth = 0, joined to their app group
                // for sorting.
                sql.append(" where mobileapp.mobile_type = :mobileType and temp.tenant_id = :tenantId and temp.auth=0 and mobileapp.dr=0 ");
            }
            sql.append(" ) o ");
            sql.append(" order by o.group_order ,o.order_num ");
            // All four parameters are bound in both branches; buyerId is referenced only by the
            // public-mode branch.
            params.addValue("tenantId", tenantId);
            params.addValue("buyerId", InvocationInfoProxy.getTenantid());
            params.addValue("mobileType", mobileType);
            params.addValue("roleIds", roleIds);
            // The mapper reads the alias mobileId. group_order and order_num are used only for
            // sorting and are not copied into the VO.
            List<MobileAppVO> appBOS = namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<MobileAppVO>() {
                @Override
                public MobileAppVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                    MobileAppVO vo = new MobileAppVO();
                    vo.setId(rs.getString("id"));
                    vo.setName(rs.getString("name"));
                    vo.setCode(rs.getString("code"));
                    vo.setMobileId(rs.getString("mobileId"));
                    return vo;
                }
            });
            return appBOS;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Matches the mobile_id column, not the row id, across all tenants. It returns true when at
     * least one live row matches.
     */
    public boolean existQueryMobileAppById(String mobileId) {
        List<MobileAppEntity> entities = mobileAppDAO.findByMobileId(mobileId);
        if (entities != null && entities.size() > 0) {
            return true;
        }
        return false;
    }
}
