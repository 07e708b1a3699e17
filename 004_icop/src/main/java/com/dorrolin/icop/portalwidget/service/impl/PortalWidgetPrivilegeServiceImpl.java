/*
 * Stores and reads the privilege entries attached to a widget in pt_portal_widget_privilege using
 * JDBC batches, each write stamped and each read filtered with the tenant from
 * InvocationInfoProxy. Entries can only be inserted or soft-deleted by setting dr to 1. There is
 * no update path, so changing a reference means submitting a delete plus a create. Reads return
 * only rows with dr = 0. The list-taking methods do nothing when given a null or empty list.
 */
package com.dorrolin.icop.portalwidget.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.portalwidget.service.PortalWidgetPrivilegeService;
import com.dorrolin.icop.portalwidget.vo.PortalWidgetPrivilegeVO;

import iuap.portal.util.UUIDUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

/**
 * 微件权限服务接口实现
 *
 */
@Service
public class PortalWidgetPrivilegeServiceImpl implements PortalWidgetPrivilegeService {
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Override
    public void savePrivileges(List<PortalWidgetPrivilegeVO> vos, String portalWidgetId) {
        // Every VO becomes a new row regardless of its state or id. PortalWidgetServiceImpl passes
        // only the entries marked CREATE.
        if (CollectionUtils.isNotEmpty(vos)) {
            String sql = "INSERT INTO pt_portal_widget_privilege (id, ref_type, ref_id, ref_name, ts, " +
                    "creationtime, dr, tenant_id, portal_widget_id) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";
            jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
                @Override
                public void setValues(PreparedStatement ps, int i) throws SQLException {
                    // The primary key is a fresh UUID with its hyphens removed.
                    ps.setString(1, UUIDUtils.uuid().replaceAll("-", ""));
                    ps.setString(2, vos.get(i).getRefType());
                    ps.setString(3, vos.get(i).getRefId());
                    ps.setString(4, vos.get(i).getRefName());
                    // Both timestamps are read from the clock separately for each row and may
                    // differ slightly.
                    ps.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
                    ps.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
                    ps.setInt(7, 0);
                    // The tenant comes from the invocation context at the moment each row is
                    // bound, and dr = 0 marks the row as live.
                    ps.setString(8, InvocationInfoProxy.getTenantid());
                    ps.setString(9, portalWidgetId);
                }

                @Override
                public int getBatchSize() {
                    return vos.size();
                }
            });
        }
    }

    @Override
    public void deletePrivileges(List<PortalWidgetPrivilegeVO> vos) {
        if (CollectionUtils.isNotEmpty(vos)) {
            // Soft delete by entry id, limited to the current tenant's rows.
            String sql = "UPDATE pt_portal_widget_privilege set dr = 1 where id = ? AND tenant_id = ?";
            String tenantId = InvocationInfoProxy.getTenantid();
            jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
                @Override
                public void setValues(PreparedStatement ps, int i) throws SQLException {
                    ps.setString(1, vos.get(i).getId());
                    ps.setString(2, tenantId);
                }

                @Override
                public int getBatchSize() {
                    return vos.size();
                }
            });
        }
    }

    /**
     * Wraps one widget id in a list and reuses the bulk delete. A null or blank id is ignored.
     */
    public void deletePrivileges(String portalWidgetId) {
        if (StringUtils.isNotBlank(portalWidgetId)) {
            List<String> ids = new ArrayList<>();
            ids.add(portalWidgetId);
            deletePrivilegeByPortalWidgetIds(ids);
        }
    }

    @Override
    public void deletePrivilegeByPortalWidgetIds(List<String> portalWidgetIds) {
        if (CollectionUtils.isNotEmpty(portalWidgetIds)) {
            // Each widget id is one batch entry that marks all of that widget's privilege rows as
            // deleted.
            String sql = "UPDATE pt_portal_widget_privilege set dr = 1 WHERE portal_widget_id = ? AND tenant_id = ?";
            String tenantId = InvocationInfoProxy.getTenantid();
            jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
                @Override
                public void setValues(PreparedStatement ps, int i) throws SQLException {
                    ps.setString(1, portalWidgetIds.get(i));
                    ps.setString(2, tenantId);
                }

                @Override
                public int getBatchSize() {
                    return portalWidgetIds.size();
                }
            });
        }
    }

    @Override
    public List<PortalWidgetPrivilegeVO> findByPortalWidgetId(String portalWidgetId) {
        // Selects the live entries of this widget for the current tenant. The two placeholders are
        // bound in that order: widget id, then tenant.
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ")
                .append(" \tt.id, ")
                .append(" \tt.ref_id, ")
                .append(" \tt.ref_type, ")
                .append(" \tt.ref_name  ")
                .append(" FROM ")
                .append(" \tpt_portal_widget_privilege t  ")
                .append(" WHERE ")
                .append(" \tt.portal_widget_id = ?  ")
                .append(" \tAND t.dr = 0  ")
                .append(" \tAND t.tenant_id = ? ");

        // Maps each row to a VO by column name and leaves the state field unset. An empty list
        // comes back when nothing matches.
        return jdbcTemplate.query(sql.toString(), new RowMapper<PortalWidgetPrivilegeVO>() {
            @Override
            public PortalWidgetPrivilegeVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                PortalWidgetPrivilegeVO vo = new PortalWidgetPrivilegeVO();
                vo.setId(rs.getString("id"));
                vo.setRefId(rs.getString("ref_id"));
                vo.setRefType(rs.getString("ref_type"));
                vo.setRefName(rs.getString("ref_name"));
                return vo;
            }
        }, new Object[]{portalWidgetId, InvocationInfoProxy.getTenantid()});
    }
}
