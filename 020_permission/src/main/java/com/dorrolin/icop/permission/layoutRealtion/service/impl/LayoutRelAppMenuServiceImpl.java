/*
 * Reads and writes rows of pt_layout_appmenu_relation, which link a layout to an app menu entry.
 * countByProperties and pageAppMenuRelLayout use the same join and search filter, so the total and
 * the pages agree. The paged rows are then given auth user names through a single batched user
 * lookup. queryLayoutIdByUserPrivileges works the other way round: it starts from a user's
 * privileged menu ids and returns the relations of the tenant's systems. Writes go through
 * LayoutAppMenuDao or JdbcTemplate inside transactions.
 */
package com.dorrolin.icop.permission.layoutRealtion.service.impl;

import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.layoutRealtion.entity.LayoutRelationAppMenuEntity;
import com.dorrolin.icop.permission.layoutRealtion.repository.LayoutAppMenuDao;
import com.dorrolin.icop.permission.layoutRelation.service.ILayoutRelAppMenuService;
import com.dorrolin.icop.permission.layoutRelation.vo.LayoutRelAppMenuVO;
import com.dorrolin.icop.permission.menu.service.AppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

@Service("layoutRelAppMenuService")
public class LayoutRelAppMenuServiceImpl implements ILayoutRelAppMenuService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private LayoutAppMenuDao  layoutAppMenuDao;

    @Autowired
    private PrivilegeCache privilegeCache;

    @Autowired
    private IRoleAppBtnService roleAppBtnService;

    @Autowired
    private AppMenuService appMenuService;

    @Autowired
    private IUserService userService;

    @Override
    public long countByProperties(String layoutId, String searchText) {
        // The LEFT JOIN keeps relations whose menu is absent or has dr other than 0 when there is
        // no search text. With search text those rows fall out, because b.code and b.name are null
        // for them.
        StringBuffer sql = new StringBuffer();
        Map<String, Object> params = new HashMap<String, Object>();
        sql.append(" SELECT count(*) FROM pt_layout_appmenu_relation a ");
        sql.append(" LEFT JOIN sm_app_menu b on a.appmenu_id = b.id and b.dr = 0 ");
        sql.append(" WHERE a.layout_id = :layoutId ");
        params.put("layoutId", layoutId);
        // Null or blank search text adds no filter. The named parameter appears twice in the SQL
        // but is bound once in the map.
        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" AND (b.code LIKE CONCAT('%', :searchText, '%') ");
            sql.append(" OR b.name LIKE CONCAT('%', :searchText, '%' )) ");
            params.put("searchText", searchText);
        }
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        return namedParameterJdbcTemplate.queryForObject(sql.toString(), params, Long.class);
    }

    @Override
    public List<LayoutRelAppMenuVO> pageAppMenuRelLayout(String layoutId, String searchText, int startLine, int pageSize) {
        StringBuffer sql = new StringBuffer();
        Map<String, Object> params = new HashMap<String, Object>();
        sql.append(" SELECT a.id, a.layout_id, a.user_id, a.appmenu_id, a.auth_time, b.code, b.name, b.belong_status,a.index_visible FROM pt_layout_appmenu_relation a ");
        sql.append(" LEFT JOIN sm_app_menu b on a.appmenu_id = b.id and b.dr = 0 ");
        sql.append(" WHERE a.layout_id = :layoutId ");
        params.put("layoutId", layoutId);
        if (StringUtils.isNotBlank(searchText)) {
            sql.append(" AND (b.code LIKE CONCAT('%', :searchText, '%') ");
            sql.append(" OR b.name LIKE CONCAT('%', :searchText, '%')) ");
            params.put("searchText", searchText);
        }
        // startLine is a row offset, not a page number: page 3 with pageSize 10 needs startLine 20
        // and yields rows 21 to 30 in creation order.
        sql.append(" ORDER BY a.creationtime LIMIT :startLine, :pageSize ");
        params.put("startLine", startLine);
        params.put("pageSize", pageSize);
        // User ids are gathered while the rows are mapped, so names can be fetched in one call
        // after the query. The list can hold duplicates and nulls.
        final List<String> uids = new ArrayList<String>();
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        List<LayoutRelAppMenuVO> resp = namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<LayoutRelAppMenuVO>() {
            @Override
            public LayoutRelAppMenuVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                LayoutRelAppMenuVO vo = new LayoutRelAppMenuVO();
                vo.setId(rs.getString("id"));
                vo.setLayoutId(rs.getString("layout_id"));
                vo.setAppMenuId(rs.getString("appmenu_id"));
                vo.setAppMenuCode(rs.getString("code"));
                vo.setAppMenuName(rs.getString("name"));
                vo.setAuthUserId(rs.getString("user_id"));
                vo.setAuthTime(rs.getString("auth_time"));
                vo.setAppMenuBelongStatus(rs.getInt("belong_status"));
                vo.setIndexVisible(rs.getInt("index_visible"));
                uids.add(rs.getString("user_id"));
                return vo;
            }
        });
        //补名称
        if (CollectionUtils.isNotEmpty(resp)) {
            Map<String, UserBaseVO> userMap = userService.getAllUserMapByUid(uids);
            UserBaseVO user = null;
            for (LayoutRelAppMenuVO vo : resp) {
                user = userMap.get(vo.getAuthUserId());
                if (null != user) {
                    vo.setAuthUserName(user.getUserName());
                }
            }
        }

        return resp;
    }

    @Override
    @Transactional
    public void saveAppMenuRelationLayout(List<LayoutRelAppMenuVO> saveList) {
        List<LayoutRelationAppMenuEntity> elist = new ArrayList<LayoutRelationAppMenuEntity>();
        saveList.forEach(vo -> {
            LayoutRelationAppMenuEntity e = new LayoutRelationAppMenuEntity();
            // copyProperties copies only properties whose names match between the VO and the
            // entity. VO-only fields, such as the menu code and name, are not stored.
            BeanUtils.copyProperties(vo, e);
            elist.add(e);
        });
        // The whole batch is saved in one DAO call inside the transaction, so a runtime failure
        // rolls back every row of the list.
        layoutAppMenuDao.save(elist);
    }


    @Override
    @Transactional
    public void delAppMenuRelLayoutByIds(List<String> ids) {
        layoutAppMenuDao.delByIds(ids);
    }

    /**
     * Returns relations of the tenant whose app menu is a system from queryInnerSystem and is
     * either privileged for the user or listed as a no-permission app. When no such system exists,
     * it returns an empty list.
     */
    public List<LayoutRelAppMenuVO> queryLayoutIdByUserPrivileges(String userId,String tenantId){
        List<LayoutRelAppMenuVO> layoutRelAppMenuVOS = new ArrayList<>();
        //查询租户下的系统列表
        List<AppMenuVO> systems = appMenuService.queryInnerSystem(tenantId);
        Map<String,AppMenuVO> systemMap = new HashMap<>();
        //用户权限列表
        Set<String> appMenuIds = privilegeCache.getPrivilegedAppMenuId(userId);
        //添加noPermissionApps
        List<AppVO> appVOS = roleAppBtnService.queryNoPermissionApp(tenantId);
        for (int i = 0 ; i < appVOS.size() ; i++){
            AppVO appVO = appVOS.get(i);
            appMenuIds.add(appVO.getPkAppMenu());
        }
        //获取有权限的系统id
        List<String> privilegeSystems = new ArrayList<>();
        // systemMap holds every system so the row mapper can name rows. privilegeSystems keeps
        // only the system ids found in appMenuIds; for example, systems A and B with privileges
        // {B, X} give [B].
        for (int i = 0 ; i < systems.size() ; i++){
            AppMenuVO appMenuVO = systems.get(i);
            systemMap.put(appMenuVO.getId(),appMenuVO);
            if (appMenuIds.contains(appMenuVO.getId())){
                privilegeSystems.add(appMenuVO.getId());
            }
        }
        //拿系统id获取布局列表
        if (CollectionUtils.isNotEmpty(privilegeSystems)){
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT ");
            sql.append(" \tt.id, ");
            sql.append(" \tt.layout_id, ");
            sql.append(" \tt.appmenu_id, ");
            sql.append(" \tmenu.logo, ");
            sql.append(" t.index_visible ");
            sql.append(" FROM ");
            sql.append(" \tpt_layout_appmenu_relation t, ");
            sql.append(" \tsm_app_menu menu  ");
            sql.append(" WHERE ");
            // Both tables must have dr = 0 and the given tenant. The inner join drops relations
            // whose menu does not match.
            sql.append(" \tt.dr = 0  ");
            sql.append(" \tAND t.tenant_id = :tenantId  ");
            sql.append(" \tAND menu.dr = 0  ");
            sql.append(" \tAND menu.tenant_id = :tenantId  ");
            sql.append(" \tAND menu.id = t.appmenu_id  ");
            sql.append(" \tAND t.appmenu_id IN ( :privilegeSystems ); ");
            NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
            MapSqlParameterSource params = new MapSqlParameterSource();
            // NamedParameterJdbcTemplate expands the list into one placeholder per element for the
            // IN clause.
            params.addValue("privilegeSystems",privilegeSystems);
            params.addValue("tenantId",tenantId);
            layoutRelAppMenuVOS = namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<LayoutRelAppMenuVO>() {
                @Override
                public LayoutRelAppMenuVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                    LayoutRelAppMenuVO vo = new LayoutRelAppMenuVO();
                    vo.setId(rs.getString("id"));
                    vo.setLayoutId(rs.getString("layout_id"));
                    vo.setAppMenuId(rs.getString("appmenu_id"));
                    vo.setLogo(rs.getString("logo"));
                    vo.setIndexVisible(rs.getInt("index_visible"));
                    // The name comes from systemMap, not from SQL. Every appmenu_id returned is in
                    // privilegeSystems, and all of those ids were taken from systems.
                    AppMenuVO appMenuVO = systemMap.get(vo.getAppMenuId());
                    if (appMenuVO!= null){
                        vo.setAppMenuName(appMenuVO.getName());
                    }
                    return vo;
                }

            });
        }

        return layoutRelAppMenuVOS;

    }

    @Override
    @Transactional
    public void delAppMenuRelLayoutByAppMenuId(String id) {
        // Removes the menu's relations from every layout, deleting the rows instead of setting dr.
        String sql = "DELETE FROM pt_layout_appmenu_relation where appmenu_id = ? ";
        jdbcTemplate.update(sql,id);
    }

    @Override
    @Transactional
    public void updateAppMenuProperty(String id, Integer indexVisible) {
        layoutAppMenuDao.updateAppMenuProperty(id, indexVisible);
    }
}
