/*
 * Links widget ids to a role-level authorization template and pages those links for display. Both
 * save and saveRoleTplWidgets funnel into doSave, which needs the caller's tenant id, drops widget
 * ids already linked with dr = 0 or repeated in the input, and inserts the remainder in one DAO
 * call. querySlice fetches a page of active links, either by template alone or narrowed to widgets
 * matched by a text search in the widget service. It then fills in each row's widget code, name
 * and category from that service. Deletion and lookups by template ids are passed straight to the
 * DAO.
 */
package com.dorrolin.icop.permission.roleleveltpl.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplWidgetEntity;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplWidgetService;
import com.dorrolin.icop.permission.roleleveltpl.entity.RoleLevelAuthTplWidgetEntity;
import com.dorrolin.icop.permission.roleleveltpl.respository.RoleLevelAuthTplWidgetDAO;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplWidgetService;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.PageBO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.RoleLevelAuthTplWidgetBO;
import com.dorrolin.icop.widgetx.service.IWidgetXApiService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs inside a Spring transaction, so the existence read and the batch insert
 * in doSave commit or roll back together.
 */
@Service
@Transactional
public class RoleLevelAuthTplWidgetServiceImpl implements RoleLevelAuthTplWidgetService {

    @Autowired
    private RoleLevelAuthTplWidgetDAO tplWidgetDAO;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private IRoleAuthTplWidgetService roleAuthTplWidgetService;
    @Autowired
    private IWidgetXApiService widgetXService;

    @Override
    public void save(String tplId, String[] widgetIds) {
        doSave(tplId, widgetIds);
    }

    /**
     * Throws before any database access when no tenant id is set; a null widgetIds array does
     * nothing. Example: template already links {a}, input is [a, b, b], so only one row for b is
     * inserted.
     */
    private void doSave(String tplId, String[] widgetIds) {
        //获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null){
            throw new RuntimeException("TenantId is null");
        }
        if (widgetIds != null) {
            //先查询已存在的widgetId
            List<RoleLevelAuthTplWidgetEntity> existWidgets = tplWidgetDAO.queryByTplIdAndDr(tplId, 0);
            // Seeding the set with the existing ids lets one add() call reject both ids already
            // stored and ids repeated in the input.
            Set<String> widgetSet = new HashSet<>();
            for (int i = 0; i < existWidgets.size(); i++) {
                RoleLevelAuthTplWidgetEntity entity = existWidgets.get(i);
                widgetSet.add(entity.getWidgetId());
            }
            //过滤关联的功能id
            List<RoleLevelAuthTplWidgetEntity> entities = new ArrayList<>();
            for (int i = 0; i < widgetIds.length; i++) {
                String widgetId = widgetIds[i];
                if (widgetSet.add(widgetId)) {
                    RoleLevelAuthTplWidgetEntity entity = new RoleLevelAuthTplWidgetEntity();
                    entity.setTplId(tplId);
                    entity.setWidgetId(widgetIds[i]);
                    entity.setDr(0);
                    // Each new row gets the current time as its creation timestamp, which
                    // querySlice later sorts on (newest first).
                    entity.setCreationTimestamp(new Timestamp(new Date().getTime()));
                    entity.setTenantId(tenantId);
                    entities.add(entity);
                }
            }
            // Skips the DAO call entirely when every requested id was already present.
            if (!entities.isEmpty()) {
                tplWidgetDAO.save(entities);
            }
        }
    }

    @Override
    public void removeBatch(String[] ids) {
        // A null array is ignored; any other array, even an empty one, goes to the DAO unchanged.
        if (ids != null) {
            tplWidgetDAO.deleteByIds(ids);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public PageBO<RoleLevelAuthTplWidgetBO> querySlice(Integer page, Integer pageSize, String tplId, String word) {
        long total = 0;
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource parameterSource = new MapSqlParameterSource();
        List<RoleLevelAuthTplWidgetBO> tplWidgetBOS = new ArrayList<>();
        List<WidgetVO> widgetVOS = new ArrayList<>();

        //开启分页查询获取数据
        StringBuilder sql = new StringBuilder();
        // Page numbers are 1-based: page 3 with pageSize 20 gives offset 40. A null page or
        // pageSize fails here on unboxing.
        final int start = (page - 1) * pageSize;
        // A blank word means no filtering: the total comes from count() and the rows straight from
        // the template.
        if (StringUtils.isBlank(word)) {
            //全量数据查询
            total = this.count(tplId);
            // When the count is zero no page query or widget lookup runs, so rows stay an empty
            // list and total is 0.
            if (total > 0) {
                sql.append(" 		SELECT ")
                        .append(" 			tw.id, ")
                        .append(" 			tw.tpl_id, ")
                        .append(" 			tw.widget_id, ")
                        .append(" 			tw.description, ")
                        .append(" 			tw.ts, ")
                        .append(" 			tw.dr, ")
                        .append(" 			tw.creationtime, ")
                        .append(" 			tw.lastmodifiedtime, ")
                        .append(" 			tw.tenant_id ")
                        .append(" 		FROM ")
                        .append(" 			sm_rolelevel_auth_tpl_widget tw ")
                        .append(" 		WHERE ")
                        .append(" 			tw.tpl_id = :tplId ")
                        .append(" 		AND tw.dr = 0 ")
                        .append(" 		ORDER BY ")
                        .append(" 			tw.creationtime DESC ")
                        .append(" 		LIMIT :start, ")
                        .append(" 		:end ");
                parameterSource.addValue("tplId", tplId);
                parameterSource.addValue("start", start);
                // The LIMIT uses the two-argument form (offset, row count), so "end" carries the
                // page size, not an end index.
                parameterSource.addValue("end", pageSize);
                //执行查询
                tplWidgetBOS = namedParameterJdbcTemplate.query(sql.toString(), parameterSource, new RowMapper<RoleLevelAuthTplWidgetBO>() {
                    @Override
                    public RoleLevelAuthTplWidgetBO mapRow(ResultSet rs, int rowNum) throws SQLException {
                        // Only id, template id, widget id and description are read; the other
                        // selected columns are fetched but not mapped.
                        RoleLevelAuthTplWidgetBO bo = new RoleLevelAuthTplWidgetBO();
                        bo.setId(rs.getString("id"));
                        bo.setTpld(rs.getString("tpl_id"));
                        bo.setWidgetId(rs.getString("widget_id"));
                        bo.setDescription(rs.getString("description"));
                        return bo;
                    }
                });
                //查询所有的功能数据
                //查询widgetIds
                Set<String> widgetIds = new HashSet<>();
                // Only the widget ids on this page are collected, so the widget service is asked
                // about at most pageSize widgets.
                for (int i = 0; i < tplWidgetBOS.size(); i++) {
                    RoleLevelAuthTplWidgetBO roleLevelAuthTplWidgetBO = tplWidgetBOS.get(i);
                    widgetIds.add(roleLevelAuthTplWidgetBO.getWidgetId());
                }
                // The widget service is not called for an empty page.
                if (!widgetIds.isEmpty()) {
                    //查询所有的功能
                    widgetVOS = widgetXService.queryByIds(widgetIds);
                }
            }
        } else {
            //模糊查询
            widgetVOS = widgetXService.search(word);
            // An empty search result returns total 0 and no rows without touching the link table.
            if (!widgetVOS.isEmpty()) {
                sql.append(" 		SELECT ")
                        .append(" 			tw.id, ")
                        .append(" 			tw.tpl_id, ")
                        .append(" 			tw.widget_id, ")
                        .append(" 			tw.description, ")
                        .append(" 			tw.ts, ")
                        .append(" 			tw.dr, ")
                        .append(" 			tw.creationtime, ")
                        .append(" 			tw.lastmodifiedtime, ")
                        .append(" 			tw.tenant_id ")
                        .append(" 		FROM ")
                        .append(" 			sm_rolelevel_auth_tpl_widget tw ")
                        .append(" 		WHERE ")
                        .append(" 			tw.tpl_id = :tplId ")
                        .append(" 		AND tw.dr = 0 ")
                        .append(" and tw.widget_id in(:widgetIds) ")
                        .append(" 		ORDER BY ")
                        .append(" 			tw.creationtime DESC ")
                        .append(" 		LIMIT :start, ")
                        .append(" 		:end ");
                parameterSource.addValue("tplId", tplId);
                parameterSource.addValue("start", start);
                parameterSource.addValue("end", pageSize);
                //添加widgetsIds
                Set<String> widgetIds = new HashSet<>();
                for (int i = 0; i < widgetVOS.size(); i++) {
                    WidgetVO widgetVO = widgetVOS.get(i);
                    widgetIds.add(widgetVO.getWidgetId());
                }
                // NamedParameterJdbcTemplate expands this collection into one placeholder per
                // element inside IN(...); the set also removes duplicate widget ids returned by
                // the search.
                parameterSource.addValue("widgetIds", widgetIds);
                //先查询总数
                StringBuilder countSql = new StringBuilder();
                // The count shares the parameter source with the page query; start and end are
                // simply unused here, and the ORDER BY has no effect on the count.
                countSql
                        .append(" 		SELECT count(*)")
                        .append(" 		FROM ")
                        .append(" 			sm_rolelevel_auth_tpl_widget tw ")
                        .append(" 		WHERE ")
                        .append(" 			tw.tpl_id = :tplId ")
                        .append(" 		AND tw.dr = 0 ")
                        .append(" AND tw.widget_id in(:widgetIds) ")
                        .append(" 		ORDER BY ")
                        .append(" 			tw.creationtime DESC ");
                total = namedParameterJdbcTemplate.queryForObject(countSql.toString(), parameterSource, Long.class);
                // The page query runs only when the filtered count is positive.
                if (total > 0) {
                    //执行查询
                    tplWidgetBOS = namedParameterJdbcTemplate.query(sql.toString(), parameterSource, new RowMapper<RoleLevelAuthTplWidgetBO>() {
                        @Override
                        public RoleLevelAuthTplWidgetBO mapRow(ResultSet rs, int rowNum) throws SQLException {
                            RoleLevelAuthTplWidgetBO bo = new RoleLevelAuthTplWidgetBO();
                            bo.setId(rs.getString("id"));
                            bo.setTpld(rs.getString("tpl_id"));
                            bo.setWidgetId(rs.getString("widget_id"));
                            bo.setDescription(rs.getString("description"));
                            return bo;
                        }
                    });
                }
            }
        }
        // In the search path this map holds every search hit, not just the ids on the page; a
        // repeated widget id keeps the last entry.
        Map<String, WidgetVO> widgetVOMap = new HashMap<>();
        for (WidgetVO vo : widgetVOS) {
            widgetVOMap.put(vo.getWidgetId(), vo);
        }
        for (int i = 0; i < tplWidgetBOS.size(); i++) {
            RoleLevelAuthTplWidgetBO roleLevelAuthTplWidgetBO = tplWidgetBOS.get(i);
            String widgetId = roleLevelAuthTplWidgetBO.getWidgetId();
            WidgetVO widgetVO = widgetVOMap.get(widgetId);
            // Rows whose widget id has no match keep null code, name and category instead of being
            // dropped.
            if (widgetVO != null) {
                // The displayed widget code is taken from the widget's own id, while the lookup
                // key is its widget id.
                roleLevelAuthTplWidgetBO.setWidgetCode(widgetVO.getId());
                roleLevelAuthTplWidgetBO.setWidgetName(widgetVO.getName());
                roleLevelAuthTplWidgetBO.setWidgetCategoryName(widgetVO.getCategoryName());
            }
        }
        //返回数据
        PageBO<RoleLevelAuthTplWidgetBO> pageBO = new PageBO<>();
        // Current and page size echo the caller's input; total is the number of matching rows, not
        // the number of rows on this page.
        pageBO.setCurrent(page);
        pageBO.setPageSize(pageSize);
        pageBO.setTotal(total);
        pageBO.setRows(tplWidgetBOS);
        return pageBO;
    }

    //统计总数
    private long count(String tplId) {
        // Counts only active rows (dr = 0) for the template, matching the filter used by the
        // unfiltered page query.
        String sql = "SELECT count(*) from sm_rolelevel_auth_tpl_widget t WHERE t.dr=0 AND t.tpl_id=?";
        return jdbcTemplate.queryForObject(sql, Long.class, new Object[]{tplId});
    }

    @Override
    public List<RoleLevelAuthTplWidgetEntity> queryByTplIds(String[] tplIds) {
        // Returns only active links (dr = 0) for any of the given templates.
        return tplWidgetDAO.queryByTplIdInAndDr(tplIds,0);
    }

    @Override
    public List<String> findWidgetIdsByTplIds(String[] tplIds) {
        // Requires a tenant id like doSave; the lookup is scoped to that tenant. A null tplIds
        // array throws when Arrays.asList receives it.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null){
            throw new RuntimeException("TenantId is null");
        }
        List<String> list = tplWidgetDAO.findWidgetIdsByTplIds(Arrays.asList(tplIds), tenantId);
        return list;
    }

    @Override
    public void saveRoleTplWidgets(String[] roleTplIds, String roleLevelTplId) {
        // Copies every widget linked to the given role templates into the role-level template.
        // Widgets shared by several role templates are reduced to one row by doSave.
        List<RoleAuthTplWidgetEntity> roleAuthTplWidgetEntities = roleAuthTplWidgetService.findByTplIds(Arrays.asList(roleTplIds));
        if (!roleAuthTplWidgetEntities.isEmpty()){
            // The array is sized to the fetched entities, so duplicates are kept here and filtered
            // out later in doSave.
            String[] widgetIds = new String[roleAuthTplWidgetEntities.size()];
            for (int i = 0; i < roleAuthTplWidgetEntities.size(); i++) {
                RoleAuthTplWidgetEntity roleAuthTplWidgetEntity = roleAuthTplWidgetEntities.get(i);
                String widgetId = roleAuthTplWidgetEntity.getWidgetId();
                widgetIds[i] = widgetId;
            }
            // Calling doSave directly still applies the tenant check. It also skips widgets the
            // role-level template already has, so repeated calls insert nothing new.
            this.doSave(roleLevelTplId,widgetIds);
        }
    }
}
