/*
 * Records and lists the applications each user opened recently, stored in the pt_frequent_menu
 * table for the user taken from InvocationInfoProxy. Both list methods read the user's rows newest
 * first and resolve each app id to an AppVO. They keep an app only if its app menu id is in the
 * user's authorized set (chosen by role, else by system, else by user alone) or if the app is in
 * the tenant's no-permission list. queryByUserId returns up to 10 apps, query up to 9. save trims
 * the user's rows and reinserts the opened app as a new row.
 */
package com.dorrolin.icop.frequentmenu.service.iml;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.frequentmenu.bo.FrequentMenuBO;
import com.dorrolin.icop.frequentmenu.service.FrequentMenuService;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;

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
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class FrequentMenuServiceImpl implements FrequentMenuService {
    private static final String CURRENT_USER_ROLE_LIST = "CURRENT_USER_ROLE_LIST";
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private IAppService appService;
    @Autowired
    private IAppMenuService appMenuService;
    @Autowired
    private IRoleAppBtnService roleAppBtnService;

    @Override
    @Transactional(readOnly = true)
    public List<AppVO> queryByUserId(String roleId, String systemId){
        // Rows arrive newest first; that order drives both the cap below and the final ordering.
        List<FrequentMenuBO> frequentMenuBOS = this.getUserFrequentMenuBOS();
        List<String> appIds = new ArrayList<>(10);
        Set<String> authAppMenuIds = null;
        // roleId takes precedence over systemId; with both blank the user-only variant is used.
        if(StringUtils.isNotBlank(roleId)){
            authAppMenuIds = appMenuService.queryUserAuthAppMenuIds(InvocationInfoProxy.getUserid(), roleId);
        }else if(StringUtils.isNotBlank(systemId)){
            authAppMenuIds = appMenuService.queryUserAuthAppMenuIdsBySystem(InvocationInfoProxy.getUserid(), systemId);
        }else{
            authAppMenuIds = appMenuService.queryUserAuthAppMenuIds(InvocationInfoProxy.getUserid());
        }
        // 这里查询的是映射的应用菜单和指定的产品都可以用用户
        //  获取到无权限的产品
        List<AppVO> noPermissionApps = this.roleAppBtnService.queryNoPermissionApp(InvocationInfoProxy.getTenantid());
        // Apps in the tenant's no-permission list are admitted even without an authorized app
        // menu.
        Set<String> noPermissionAppIds = new HashSet<>();
        for (int i = 0; i < noPermissionApps.size(); i++) {
            noPermissionAppIds.add(noPermissionApps.get(i).getId());
        }

        for (int i = 0; i < frequentMenuBOS.size(); i++) {
            FrequentMenuBO bo = frequentMenuBOS.get(i);
            // One findOne per row until 10 apps qualify; if the permission query returned null, no
            // app qualifies.
            AppVO appVo = this.appService.findOne(bo.getAppId());
            if(appVo != null && authAppMenuIds != null){
                // 没有映射菜单但是具有app产品数据权限
                if(authAppMenuIds.contains(appVo.getPkAppMenu()) ||
                        noPermissionAppIds.contains(appVo.getId())
                ){
                    appIds.add(bo.getAppId());
                    if(appIds.size() == 10){
                        break;
                    }
                }
            }
        }
        List<AppVO> appVos = new ArrayList<>();
        Map<String,AppVO> appVOMap = new HashMap<>();
        if(!appIds.isEmpty()) {
            appVos = this.appService.getByIds(appIds);
            for (AppVO vo : appVos) {
                appVOMap.put(vo.getId(), vo);
            }
        }
        // Rebuilds the result in the newest-first order of the stored rows, whatever order
        // getByIds returns; ids whose app was not found are skipped.
        List<AppVO> orderedVos = new ArrayList<>();
        for (int i = 0; i < frequentMenuBOS.size(); i++) {
            FrequentMenuBO frequentMenuBO = frequentMenuBOS.get(i);
            String appId = frequentMenuBO.getAppId();
            if(appVOMap.get(appId) != null) {
                orderedVos.add(appVOMap.get(appId));
            }
        }
        return orderedVos;
    }

    private List<FrequentMenuBO> getUserFrequentMenuBOS(){
        String userid = InvocationInfoProxy.getUserid();
        Object[] param = new Object[]{userid};
        // Sorted by ts descending, so index 0 is the most recently saved app.
        String sql = "SELECT t.id, t.app_id, t.user_id, t.app_url, t.count from pt_frequent_menu t where t.user_id = ? order by t.ts desc";
        List<FrequentMenuBO> frequentMenuBOS = this.jdbcTemplate.query(sql, new RowMapper<FrequentMenuBO>() {
            @Override
            public FrequentMenuBO mapRow(ResultSet rs, int rowNum) throws SQLException {
                FrequentMenuBO frequentMenuBO = new FrequentMenuBO();
                frequentMenuBO.setId(rs.getString("id"));
                frequentMenuBO.setAppId(rs.getString("app_id"));
                frequentMenuBO.setAppUrl(rs.getString("app_url"));
                frequentMenuBO.setUserId(rs.getString("user_id"));
                frequentMenuBO.setCount(rs.getInt("count"));
                return frequentMenuBO;
            }

        }, param);
        return frequentMenuBOS;
    }

    @Override
    public List<AppVO> query(String roleId, String systemId) {
        //TODO 查询条数优化
        List<AppVO> results = new ArrayList<>();
        String userId = InvocationInfoProxy.getUserid();
        List<FrequentMenuBO> frequentMenuBOS = this.getUserFrequentMenuBOS();

        List<String> appIdsstr = new ArrayList<>();
        for (FrequentMenuBO bo : frequentMenuBOS) {
            appIdsstr.add(bo.getAppId());
        }
        // Unlike queryByUserId, all stored app ids are resolved in one getByIds call before
        // filtering.
        List<AppVO> appVos = this.appService.getByIds(appIdsstr);
        Map<String,AppVO> appMap = new HashMap<>();
        if(appVos != null && appVos.size() > 0){
            for (int i = 0; i < appVos.size(); i++) {
                AppVO appVO = appVos.get(i);
                appMap.put(appVO.getId(), appVO);
            }
        }
        Set<String> userAuthAppMenuIds = null;
        if(StringUtils.isNotBlank(roleId)){
            userAuthAppMenuIds = appMenuService.queryUserAuthAppMenuIds(userId, roleId);
        }else if(StringUtils.isNotBlank(systemId)){
            userAuthAppMenuIds = appMenuService.queryUserAuthAppMenuIdsBySystem(userId, systemId);
        }else{
            userAuthAppMenuIds = appMenuService.queryUserAuthAppMenuIds(userId);
        }

        //TODO 查询结果是否为null
        // 这里查询的是映射的应用菜单和指定的产品都可以用用户
        //  获取到无权限的产品
        List<AppVO> noPermissionApps = this.roleAppBtnService.queryNoPermissionApp(InvocationInfoProxy.getTenantid());
        Set<String> noPermissionAppIds = new HashSet<>();
        for (int i = 0; i < noPermissionApps.size(); i++) {
            noPermissionAppIds.add(noPermissionApps.get(i).getId());
        }

        for (int i = 0; i < appIdsstr.size(); i++) {
            String appId = appIdsstr.get(i);
            AppVO appVO = appMap.get(appId);
            if(appVO != null) {
                if(userAuthAppMenuIds.contains(appVO.getPkAppMenu()) || noPermissionAppIds.contains(appVO.getId())){
                    results.add(appVO);
                }
            }
            // Checked after every row, so the list stops at 9 apps, one fewer than queryByUserId
            // allows.
            if(results.size() == 9){
                break;
            }
        }
        return results;
    }

    @Override
    public void save(String appId, String appUrl) {
        String userid = InvocationInfoProxy.getUserid();

        // The delete removes, for this user, every row after the 9 newest by ts (LIMIT 9 with a
        // very large row count means all remaining rows), plus any existing row for appId. The
        // inner query is a derived table joined to the target, the MySQL form for deleting rows
        // picked by a LIMIT query on the same table.
        StringBuilder sql = new StringBuilder();
        sql.append(" DELETE t  ")
                .append(" FROM ")
                .append(" \tpt_frequent_menu t ")
                .append(" \tINNER JOIN ( ")
                .append(" SELECT ")
                .append(" \tt.id  ")
                .append(" FROM ")
                .append(" \t( SELECT t.id FROM pt_frequent_menu t WHERE t.user_id = ? ORDER BY t.ts DESC LIMIT 9, 18446744073709551615 ) t UNION ALL ")
                .append(" SELECT ")
                .append(" \tid  ")
                .append(" FROM ")
                .append(" \tpt_frequent_menu fm  ")
                .append(" WHERE ")
                .append(" \tfm.app_id = ?  ")
                .append(" \tAND fm.user_id = ?  ")
                .append(" \t) a ON t.id = a.id ");

        // Parameters bind in order: the user id for the trim, then the app id and user id for the
        // duplicate match.
        this.jdbcTemplate.update(sql.toString(), userid, appId, userid);
        // Because any old row for the app was deleted, its count restarts at 1 rather than
        // growing. For example, with 12 rows and appId not among them, rows 10 to 12 are deleted,
        // 9 remain and the insert brings the total to 10.
        String insertSQL = "INSERT INTO pt_frequent_menu(id, user_id, app_id, count, app_url) VALUES (?, ?, ?, 1, ?)";
        // The id is a random UUID with its hyphens removed. The delete and the insert run in the
        // one transaction set by the class-level annotation.
        this.jdbcTemplate.update(insertSQL, UUID.randomUUID().toString().replace("-", ""), userid, appId, appUrl);
    }
}
