/*
 * Builds a layout's role entry from sm_role_design rows that link the user's roles to layouts. The
 * constructor runs the query once and groups the rows by layout id, which fills the inherited
 * layoutIds. build then only looks each layout up in that map.
 */
package com.dorrolin.icop.context.service.impl.layoutmenubuilder;

import com.dorrolin.icop.context.bo.layoutmenu.SharedLayoutMenuItemBO;
import com.dorrolin.icop.layout.vo.LayoutRoleVO;
import com.dorrolin.icop.layoutx.bo.FuncOrgLayoutBO;
import com.dorrolin.icop.permission.role.vo.RoleVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * @Description: 角色布局构造器
 */
public class RoleLayoutMenuItemBuilder extends SharedLayoutMenuItemBuilder {
    private JdbcTemplate jdbcTemplate;
    private Map<String, List<LayoutRoleVO>> roleLayoutMap;
    private List<RoleVO> roleVOS;


    /**
     * roleVOS must be assigned before the query, because querySharedLayoutByUserRoles reads the
     * field rather than a parameter; userId is passed along but not used in the SQL.
     */
    public RoleLayoutMenuItemBuilder(String userId, String tenantId, List<RoleVO> roleVOS, JdbcTemplate jdbcTemplate) {
        this.roleVOS = roleVOS;
        this.jdbcTemplate = jdbcTemplate;
        List<LayoutRoleVO> layoutRoleVOS = querySharedLayoutByUserRoles(userId, tenantId);
        this.roleLayoutMap = BuilderUtils.extractToMap(layoutRoleVOS, layoutIds);
    }

    @Override
    public SharedLayoutMenuItemBO build(FuncOrgLayoutBO layout) {
        // Returns null when none of the user's roles is linked to this layout. Each label carries
        // the role-design row id and the ROLE type but no name.
        String layoutId = layout.getId();
        List<LayoutRoleVO> layoutRoles = roleLayoutMap.get(layoutId);
        if (CollectionUtils.isNotEmpty(layoutRoles)) {
            SharedLayoutMenuItemBO menuItem = super.convertFuncOrgLayoutBOToSharedLayoutMenuItemBO(layout);
            for (LayoutRoleVO vo : layoutRoles) {
                SharedLayoutMenuItemBO.Label label = new SharedLayoutMenuItemBO.Label();
                label.setId(vo.getId());
                label.setType(SharedLayoutMenuItemBO.ELabelType.ROLE);
                menuItem.addLabel(label);
            }
            return menuItem;
        }
        return null;
    }

    /**
     * 获取用户角色关联的布局
     */
    private List<LayoutRoleVO> querySharedLayoutByUserRoles(String userId, String tenantId) {
        List<LayoutRoleVO> layoutRoleVOS = new ArrayList<>();
        List<RoleVO> roleVOS = this.roleVOS;
        List<String> roleIds = new ArrayList<>();
        // With no roles the query is skipped and an empty list is returned, so the IN clause never
        // receives an empty list.
        if (CollectionUtils.isNotEmpty(roleVOS)) {
            for (int i = 0; i < roleVOS.size(); i++) {
                roleIds.add(roleVOS.get(i).getId());
            }

            // Joins layouts with role-design rows, keeping rows where both the layout and the
            // role-design record have dr = 0 and both belong to the tenant; tenantId is bound once
            // and used twice.
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT ").append(" \trd.id, ").append(" \trd.layout_id, ").append(" \trd.role_id ").append(" FROM ")
                    .append(" \tpt_func_org_layout layout, ").append(" \tsm_role_design rd  ").append(" WHERE ")
                    .append(" \trd.layout_id = layout.id  ").append(" \tAND layout.dr = 0  ").append(" \tAND layout.tenant_id = :tenantId  ")
                    .append(" \tAND rd.role_id IN ( :roleIds )  ").append(" \tAND rd.dr = 0  ").append(" \tAND rd.tenant_id = :tenantId ");

            // NamedParameterJdbcTemplate expands the roleIds list into one placeholder per id for
            // the IN clause.
            NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("tenantId", tenantId);
            params.addValue("roleIds", roleIds);

            layoutRoleVOS = namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<LayoutRoleVO>() {
                @Override
                public LayoutRoleVO mapRow(ResultSet rs, int rowNum) throws SQLException {//必须方法，不必手动调用
                    // Each row becomes a LayoutRoleVO holding only the row id, layout id and role
                    // id.
                    LayoutRoleVO vo = new LayoutRoleVO();
                    vo.setId(rs.getString("id"));
                    vo.setLayoutId(rs.getString("layout_id"));
                    vo.setRoleId(rs.getString("role_id"));
                    return vo;
                }

            });
        }
        return layoutRoleVOS;
    }
}
