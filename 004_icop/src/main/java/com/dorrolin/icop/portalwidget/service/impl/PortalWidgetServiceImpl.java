/*
 * Handles a widget's lifecycle. save writes the widget row through the JPA DAO and hands its
 * buttons and privileges to the two child services; delete soft-deletes the widgets and then their
 * children; findById and query read them back for the current tenant. The class is @Transactional,
 * so when called through the Spring proxy, a runtime failure in any child write during save or
 * delete rolls back the whole call. belongsToTenant is checked before an existing widget is loaded
 * or edited, because getOne looks up by id alone.
 */
package com.dorrolin.icop.portalwidget.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.portalwidget.entity.PortalWidgetEntity;
import com.dorrolin.icop.portalwidget.repository.PortalWidgetDAO;
import com.dorrolin.icop.portalwidget.service.PortalWidgetButtonService;
import com.dorrolin.icop.portalwidget.service.PortalWidgetPrivilegeService;
import com.dorrolin.icop.portalwidget.service.PortalWidgetService;
import com.dorrolin.icop.portalwidget.vo.EState;
import com.dorrolin.icop.portalwidget.vo.PortalWidgetButtonVO;
import com.dorrolin.icop.portalwidget.vo.PortalWidgetPrivilegeVO;
import com.dorrolin.icop.portalwidget.vo.PortalWidgetVO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 微件service接口实现
 *
 */
@Service
@Transactional
public class PortalWidgetServiceImpl implements PortalWidgetService {
    @Autowired
    private PortalWidgetDAO portalWidgetDAO;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private PortalWidgetButtonService buttonService;
    @Autowired
    private PortalWidgetPrivilegeService privilegeService;

    @Override
    public String save(PortalWidgetVO portalWidgetVO) {
        // One tenant id serves the duplicate check, the ownership check and the final write.
        String tenantId = InvocationInfoProxy.getTenantid();
        String primaryKey = null;
        /**
         * 微件保存
         */
        PortalWidgetEntity widgetEntity;
        // A blank id means a new widget; otherwise the VO targets an existing one.
        if (StringUtils.isBlank(portalWidgetVO.getId())) {
            // 编码唯一性校验
            PortalWidgetEntity entity = portalWidgetDAO.findByCode(portalWidgetVO.getCode(), tenantId);
            // findByCode sees only this tenant's live rows, so the code of a soft-deleted widget
            // can be reused.
            if(entity!=null){
                throw new RuntimeException("编码不允许重复！");
            }
            // The empty entity is saved first so its id can be read and given to new buttons and
            // privileges. Its fields are filled in and saved again at the end.
            widgetEntity = new PortalWidgetEntity();
            portalWidgetDAO.save(widgetEntity);
            primaryKey = widgetEntity.getId();
        } else {
            // Rejects unknown ids and ids owned by another tenant before loading, since getOne
            // does not filter by tenant.
            if (!belongsToTenant(portalWidgetVO.getId(), tenantId)) {
                throw new RuntimeException("微件不存在！");
            }
            widgetEntity = portalWidgetDAO.getOne(portalWidgetVO.getId());
            primaryKey = portalWidgetVO.getId();
        }
        /**
         * 按钮保存
         */
        List<PortalWidgetButtonVO> buttons = portalWidgetVO.getButtons();
        // 按钮编码重复性校验
        buttonService.validateButtonCode(buttons);
        // Buttons are split by state. A button whose state is not CREATE, UPDATE or DELETE,
        // including null, is left untouched.
        List<PortalWidgetButtonVO> createButtons = new ArrayList<>();
        List<PortalWidgetButtonVO> updateButtons = new ArrayList<>();
        List<PortalWidgetButtonVO> deleteButtons = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(buttons)) {
            for (PortalWidgetButtonVO button : buttons) {
                if (EState.CREATE.equals(button.getState())) {
                    createButtons.add(button);
                }
                if (EState.UPDATE.equals(button.getState())) {
                    updateButtons.add(button);
                }
                if (EState.DELETE.equals(button.getState())) {
                    deleteButtons.add(button);
                }
            }

            // Updates and deletes work from each button's own id; only creates need the widget
            // key.
            buttonService.updateButtons(updateButtons);
            buttonService.saveButtons(createButtons, primaryKey);
            buttonService.deleteButtons(deleteButtons);
        }
        /**
         * 权限保存
         */
        List<PortalWidgetPrivilegeVO> createPrivileges = new ArrayList<>();
        List<PortalWidgetPrivilegeVO> deletePrivileges = new ArrayList<>();
        List<PortalWidgetPrivilegeVO> privileges = portalWidgetVO.getPrivileges();
        if (CollectionUtils.isNotEmpty(privileges)) {
            for (PortalWidgetPrivilegeVO vo : privileges) {
                // Privileges have no update step, so entries in any state other than CREATE or
                // DELETE are skipped.
                if (EState.CREATE.equals(vo.getState())) {
                    createPrivileges.add(vo);
                }
                if (EState.DELETE.equals(vo.getState())) {
                    deletePrivileges.add(vo);
                }
            }
            privilegeService.savePrivileges(createPrivileges, primaryKey);
            privilegeService.deletePrivileges(deletePrivileges);
        }

        // Code is written only for new widgets, so editing never changes an existing widget's
        // code.
        if (StringUtils.isBlank(portalWidgetVO.getId())) {
            widgetEntity.setCode(portalWidgetVO.getCode());
        }
        widgetEntity.setName(portalWidgetVO.getName());
        widgetEntity.setUrl(portalWidgetVO.getUrl());
        // ts is refreshed and tenant set on every save. This second save persists the fields on
        // the entity created or loaded above.
        widgetEntity.setTs(new Date());
        widgetEntity.setTenantId(tenantId);
        portalWidgetDAO.save(widgetEntity);
        // Returns the new id on create, or the given id on edit.
        return primaryKey;
    }

    @Override
    public void delete(List<String> portalWidgetsIds) {
        // Soft-deletes the widgets, then their buttons, then their privileges, each limited to the
        // current tenant. A null or empty list makes all three do nothing.
        deletePortalWidget(portalWidgetsIds);
        buttonService.deleteButtonByPortalWidgetIds(portalWidgetsIds);
        privilegeService.deletePrivilegeByPortalWidgetIds(portalWidgetsIds);
    }

    @Override
    public PortalWidgetVO findById(String id) {
        PortalWidgetVO vo = null;
        // Returns null, rather than throwing, for an id this tenant does not own.
        if (!belongsToTenant(id, InvocationInfoProxy.getTenantid())) {
            return vo;
        }
        PortalWidgetEntity entity = portalWidgetDAO.getOne(id);
        if (entity != null) {
            vo = new PortalWidgetVO();
            // Copies the matching properties from the entity, then fills in buttons and privileges
            // with their live rows.
            BeanUtils.copyProperties(entity, vo);
            List<PortalWidgetButtonVO> buttons = buttonService.findByPortalWidgetId(id);
            vo.setButtons(buttons);
            List<PortalWidgetPrivilegeVO> privileges = privilegeService.findByPortalWidgetId(id);
            vo.setPrivileges(privileges);
        }
        return vo;
    }

    @Override
    public Map<String, Object> query(int page, int pageRows, String word) {
        // The result map has three keys: rows holds this page, page echoes the argument, and total
        // is the match count.
        Map<String, Object> r = new HashMap<>();
        List<PortalWidgetVO> widgets = new ArrayList<>();
        StringBuilder countSQL = new StringBuilder();
        List<Object> params = new ArrayList<>();
        countSQL.append(" SELECT ")
                .append(" \tcount(t.id) ")
                .append(" FROM ")
                .append(" \tpt_portal_widget t  ")
                .append(" WHERE ")
                .append(" \tt.tenant_id = ?  ")
                .append(" \tAND t.dr = 0 ");
        // The order of params must follow the placeholders: tenant, the keyword twice, then the
        // offset and row count appended later for the page query.
        params.add(InvocationInfoProxy.getTenantid());

        // 关键字作为绑定参数传入，避免SQL注入
        if (StringUtils.isNotBlank(word)) {
            // The keyword is bound twice, once for name and once for code, and matches either one
            // as a substring.
            countSQL.append(" and (t.name like concat('%', ?, '%') || t.code like concat('%', ?, '%'))");
            params.add(word);
            params.add(word);
        }
        Long total = jdbcTemplate.queryForObject(countSQL.toString(), Long.class, params.toArray());
        // With no matches the page query is skipped, and rows stays an empty list.
        if (total > 0L) {
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT ")
                    .append(" \tt.id, ")
                    .append(" \tt.CODE, ")
                    .append(" \tt.`name`, ")
                    .append(" \tt.url  ")
                    .append(" FROM ")
                    .append(" \tpt_portal_widget t  ")
                    .append(" WHERE ")
                    .append(" \tt.tenant_id = ?  ")
                    .append(" \tAND t.dr = 0 ");
            if (StringUtils.isNotBlank(word)) {
                sql.append(" and (t.name like concat('%', ?, '%') || t.code like concat('%', ?, '%'))");
            }
            // limit takes offset then count; the params list from the count query gets these two
            // values appended.
            sql.append(" limit ?,?");
            // Page is 1-based, and page 0 is treated as page 1. For example, page 3 with pageRows
            // 10 gives offset 20, and page 0 gives offset 0.
            int start = page == 0 ? 0 : (page-1)*pageRows;
            params.add(start);
            params.add(pageRows);
            widgets = jdbcTemplate.query(sql.toString(), new RowMapper<PortalWidgetVO>() {
                @Override
                public PortalWidgetVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                    PortalWidgetVO vo = new PortalWidgetVO();
                    vo.setId(rs.getString("id"));
                    vo.setCode(rs.getString("code"));
                    vo.setName(rs.getString("name"));
                    vo.setUrl(rs.getString("url"));
                    return vo;
                }
            }, params.toArray());
        }

        r.put("rows", widgets);
        r.put("page", page);
        r.put("total", total);
        return r;
    }

    /**
     * Marks each listed widget as deleted for the current tenant; ids belonging to other tenants
     * match no row.
     */
    private void deletePortalWidget(List<String> portalWidgetIds) {
        if (CollectionUtils.isNotEmpty(portalWidgetIds)) {
            String sql = "UPDATE pt_portal_widget SET dr = 1 WHERE id = ? AND tenant_id = ?";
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

    /**
     * True when a row with this id exists for the tenant. dr is not checked, so a soft-deleted
     * widget still counts, and a null count yields false.
     */
    private boolean belongsToTenant(String id, String tenantId) {
        Long count = jdbcTemplate.queryForObject(
                "SELECT count(t.id) FROM pt_portal_widget t WHERE t.id = ? AND t.tenant_id = ?",
                Long.class, id, tenantId);
        return count != null && count > 0L;
    }
}
