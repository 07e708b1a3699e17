/*
 * Stores and reads a widget's buttons in pt_portal_widget_button through plain JDBC batches, tying
 * every write and read to the tenant taken from InvocationInfoProxy. Rows are never physically
 * removed: deletion sets dr to 1, and the read query returns only rows with dr = 0.
 * PortalWidgetServiceImpl calls validateButtonCode on the submitted list first and then passes the
 * create, update and delete subsets to saveButtons, updateButtons and deleteButtons. The batch
 * methods never look at a button's state. Each list-taking method does nothing for a null or empty
 * list.
 */
package com.dorrolin.icop.portalwidget.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.portalwidget.service.PortalWidgetButtonService;
import com.dorrolin.icop.portalwidget.vo.EState;
import com.dorrolin.icop.portalwidget.vo.PortalWidgetButtonVO;

import iuap.portal.util.UUIDUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

@Service
public class PortalWidgetButtonServiceImpl implements PortalWidgetButtonService {
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public void validateButtonCode(List<PortalWidgetButtonVO> buttons) {
        // A null or empty list passes validation.
        if (CollectionUtils.isEmpty(buttons)) {
            return;
        }
        // Holds the codes of buttons not marked DELETE that have been seen so far. A null code is
        // stored too, so two live buttons with null codes also count as a clash.
        Set<String> codes = new HashSet<>();
        for (PortalWidgetButtonVO button : buttons) {
            String code = button.getCode();
            // Buttons marked DELETE are neither checked nor recorded, so a new button can reuse a
            // deleted button's code in the same request. For example, [X DELETE, X CREATE] passes,
            // while [X CREATE, X UPDATE] throws on the second entry.
            if (!EState.DELETE.equals(button.getState()) && codes.contains(code)) {
                throw new RuntimeException("按钮编码不允许重复");
            }
            if (!EState.DELETE.equals(button.getState())) {
                codes.add(code);
            }
        }
    }

    @Override
    public void saveButtons(List<PortalWidgetButtonVO> vos, String portalWidgetId) {
        if (CollectionUtils.isNotEmpty(vos)) {
            // The VO's state and any id it carries are ignored. Every row gets a fresh id, dr = 0
            // and the given widget id.
            String sql = "INSERT INTO  pt_portal_widget_button(id, code, name, method_name, ts, creationtime, dr, tenant_id," +
                    "portal_widget_id) VALUES(?,?, ?, ?, ?, ?, ?, ?, ?)";
            jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
                @Override
                public void setValues(PreparedStatement ps, int i) throws SQLException {
                    // The primary key is a new UUID with its hyphens stripped.
                    ps.setString(1, UUIDUtils.uuid().replaceAll("-", ""));
                    ps.setString(2, vos.get(i).getCode());
                    ps.setString(3, vos.get(i).getName());
                    ps.setString(4, vos.get(i).getMethodName());
                    // ts and creationtime are read from the clock separately, so within one row
                    // they can differ by a millisecond.
                    ps.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
                    ps.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
                    ps.setInt(7, 0);
                    // The tenant is read per row inside the batch callback, which runs on the
                    // thread that calls batchUpdate.
                    ps.setString(8, InvocationInfoProxy.getTenantid());
                    ps.setString(9, portalWidgetId);
                }

                @Override
                public int getBatchSize() {
                    // The batch size equals the list size, so setValues is called for indexes 0 to
                    // size-1.
                    return vos.size();
                }
            });
        }
    }

    @Override
    public void updateButtons(List<PortalWidgetButtonVO> buttons) {
        if (CollectionUtils.isNotEmpty(buttons)) {
            // Only name and method_name change, so code keeps its inserted value. The tenant
            // condition leaves another tenant's row with the same id untouched.
            String sql = "update pt_portal_widget_button set name=?, method_name = ?, ts = ?, lastmodifiedtime = ? WHERE id= ? AND tenant_id = ?";
            // The tenant is read once here and captured by the callback.
            String tenantId = InvocationInfoProxy.getTenantid();
            jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
                @Override
                public void setValues(PreparedStatement ps, int i) throws SQLException {
                    ps.setString(1, buttons.get(i).getName());
                    ps.setString(2, buttons.get(i).getMethodName());
                    ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
                    ps.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
                    ps.setString(5, buttons.get(i).getId());
                    ps.setString(6, tenantId);
                }

                @Override
                public int getBatchSize() {
                    return buttons.size();
                }
            });
        }
    }

    @Override
    public void deleteButtons(List<PortalWidgetButtonVO> buttons) {
        if (CollectionUtils.isNotEmpty(buttons)) {
            // Soft delete by button id: the row stays in the table with dr = 1 and is hidden from
            // findByPortalWidgetId.
            String sql = "UPDATE pt_portal_widget_button set dr = 1 WHERE id = ? AND tenant_id = ?";
            String tenantId = InvocationInfoProxy.getTenantid();
            jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
                @Override
                public void setValues(PreparedStatement ps, int i) throws SQLException {
                    ps.setString(1, buttons.get(i).getId());
                    ps.setString(2, tenantId);
                }

                @Override
                public int getBatchSize() {
                    return buttons.size();
                }
            });
        }
    }

    /**
     * A blank widget id does nothing; otherwise the id is wrapped in a one-element list and passed
     * to the bulk delete.
     */
    public void deleteButtons(String portalWidgetId) {
        if (StringUtils.isNotBlank(portalWidgetId)) {
            List<String> ids = new ArrayList<>();
            ids.add(portalWidgetId);
            deleteButtonByPortalWidgetIds(ids);
        }
    }

    @Override
    public void deleteButtonByPortalWidgetIds(List<String> portalWidgetIds) {
        if (CollectionUtils.isNotEmpty(portalWidgetIds)) {
            // Marks every button of each listed widget as deleted, with one batch entry per widget
            // id.
            String sql = "UPDATE pt_portal_widget_button set dr = 1 WHERE portal_widget_id = ? AND tenant_id = ?";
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
    public List<PortalWidgetButtonVO> findByPortalWidgetId(String portalWidgetId) {
        // Selects only the live rows of this widget for the current tenant. The state field is
        // left unset on the returned objects.
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ")
                .append(" \tt.id, ")
                .append(" \tt.CODE, ")
                .append(" \tt.NAME, ")
                .append(" \tt.method_name  ")
                .append(" FROM ")
                .append(" \tpt_portal_widget_button t  ")
                .append(" WHERE ")
                .append(" \tt.portal_widget_id = ? ")
                .append(" \tAND t.dr = 0  ")
                .append(" \tAND t.tenant_id = ? ");

        // JdbcTemplate returns an empty list, not null, when nothing matches. Each row is mapped
        // to id, name, code and method_name by column name.
        return jdbcTemplate.query(sql.toString(), new RowMapper<PortalWidgetButtonVO>() {
            @Override
            public PortalWidgetButtonVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                PortalWidgetButtonVO vo = new PortalWidgetButtonVO();
                vo.setId(rs.getString("id"));
                vo.setName(rs.getString("name"));
                vo.setCode(rs.getString("code"));
                vo.setMethodName(rs.getString("method_name"));
                return vo;
            }
        }, new Object[]{portalWidgetId, InvocationInfoProxy.getTenantid()});
    }
}
