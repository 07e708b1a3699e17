/*
 * Works out which buttons of a menu a user may use while operating in a given organisation. query
 * loads the menu; when its auth flag is 1 it merges buttons from direct user grants and from role
 * grants, otherwise it reads the menu's live buttons all marked as granted. In the grant paths the
 * user's granted orgs are first narrowed by pickupValidOrgIds to those whose innercode is a prefix
 * of the operating org's innercode, with the org kind chosen by the menu's function code. Results
 * then pass through duplicateElimination and a numeric sort on orderTag. Each SQL filters deleted
 * rows with dr = 0, and the grant queries also filter by the tenant from InvocationInfoProxy.
 */
package com.dorrolin.icop.permission.privilege.app;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.orgFuns.service.IOrgFunsService;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterVO;
import com.dorrolin.icop.permission.app.vo.AppBtnVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgVO;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;

import java.util.ArrayList;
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

@Service
public class AppBtnPrivilegeImpl implements AppBtnPrivilege {

    /**
     * Supplies, per user and menu, the org ids carrying a grant, plus role-to-org maps;
     * queryByRole picks the NoJob variants for function code 8001.
     */
    @Autowired
    private PrivilegeCache privilegeCache;

    @Autowired
    private IOrgFunsService orgFunsService;

    @Autowired
    private IAppMenuService appMenuService;

    @Autowired
    private ICompanyService companyService;

    @Autowired
    private IPartyOrgService partyOrgService;

    @Autowired
    private IOrgCenterService orgCenterService;

    /**
     * Used directly by the positional no-auth query and wrapped in a new
     * NamedParameterJdbcTemplate for each named-parameter query.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Returns an empty list when the menu id matches no menu.
     */
    @Override
    public List<AppBtnVO> query(String appMenuId, String userId, String orgId) {
        List<AppBtnVO> appBtnVOS = new ArrayList<>();
        // 查询菜单项
        AppMenuVO appMenuVO = appMenuService.findByPk(appMenuId);
        if (appMenuVO != null) {
            // 按钮需要经过授权操作
            if (Integer.valueOf("1").equals(appMenuVO.getAuth())) {
                // When they run, the user and role queries each return the menu's live buttons
                // with route 1 for granted ones and 0 otherwise, so the same id can appear twice
                // here.
                appBtnVOS.addAll(queryByUserAuth(userId, appMenuVO, orgId));
                appBtnVOS.addAll(queryByRole(userId, appMenuVO, orgId));
            } else {
                appBtnVOS.addAll(queryNoAuthAppBtn(appMenuVO.getId()));
            }
            // Duplicates are merged before sorting so route upgrades land on the entry that is
            // kept.
            appBtnVOS = duplicateElimination(appBtnVOS);
            appBtnVOS.sort((o1, o2) -> {
                String orderTag1 = o1.getOrderTag();
                String orderTag2 = o2.getOrderTag();
                // A null orderTag sorts as 0 and tags compare as numbers, so 10 follows 3; a
                // non-numeric tag throws NumberFormatException. List.sort is stable, so equal tags
                // keep their merged order.
                int order1 = Integer.valueOf(StringUtils.defaultString(orderTag1, "0"));
                int order2 = Integer.valueOf(StringUtils.defaultString(orderTag2, "0"));
                if (order1 == order2) {
                    return 0;
                }
                if (order1 < order2) {
                    return -1;
                }
                return 1;
            });
        }
        return appBtnVOS;
    }

    /**
     * 对id相同的按钮进行去重
     * @param appBtnVOS 按钮集合
     * @return List
     */
    public List<AppBtnVO> duplicateElimination(List<AppBtnVO> appBtnVOS) {
        List<AppBtnVO> results = new ArrayList<>();
        if (appBtnVOS != null && !appBtnVOS.isEmpty()) {
            Map<String, AppBtnVO> appBtnVOMap = new HashMap<>();
            for (AppBtnVO vo : appBtnVOS) {
                AppBtnVO appBtnVO = appBtnVOMap.get(vo.getId());
                if (appBtnVO == null) {
                    appBtnVOMap.put(vo.getId(), vo);
                    results.add(vo);
                } else {
                    if ("1".equals(vo.getRoute())) {
                        appBtnVO.setRoute("1");
                    }
                }
            }
        }
        return results;
    }


    /**
     * 根据用户授权的按钮
     * @param userId 用户ID
     * @param appMenuVO {@link AppMenuVO}
     * @param orgId 当前操作组织节点id
     * @return List
     */
    private List<AppBtnVO> queryByUserAuth(String userId, AppMenuVO appMenuVO, String orgId) {
        // An empty list is returned when the menu has no function code or no granted org passes
        // the innercode check.
        List<AppBtnVO> appBtnVOs = new ArrayList<>();
        // 菜单对应的类型
        String funCode = getAppMenuFuncCode(appMenuVO);
        if (funCode != null) {
            // 用户拥有该菜单权限的组织
            List<String> orgIds = this.privilegeCache.getUserAuthAppOrgs(userId, appMenuVO.getId());
            // Keeps only granted orgs whose innercode is a prefix of the operating org's
            // innercode.
            Set<String> validOrgIds = this.pickupValidOrgIds(orgId, orgIds, funCode);
            if (!validOrgIds.isEmpty()) {
                StringBuilder sql = new StringBuilder();
                sql.append(" SELECT ");
                sql.append(" \tbtn.id, ");
                sql.append(" \tbtn.`name`, ");
                sql.append(" \tbtn.`code`, ");
                sql.append(" \tbtn.order_tag, ");
                sql.append(" CASE ");
                sql.append(" \t\t ");
                // The left join keeps the menu's live buttons; route is 1 when the user has a
                // matching grant row in one of the valid orgs for this tenant, else 0.
                sql.append(" \t\tWHEN ( uc_btn.btn_id IS NULL OR uc_btn.btn_id = '' ) THEN ");
                sql.append(" \t\t'0' ELSE '1'  ");
                sql.append(" \tEND AS route  ");
                sql.append(" FROM ");
                sql.append(" \t( ");
                sql.append(" \tSELECT ");
                sql.append(" \t\tbtn.id, ");
                sql.append(" \t\tbtn.`name`, ");
                sql.append(" \t\tbtn.`code`, ");
                sql.append(" \t\tbtn.order_tag  ");
                sql.append(" \tFROM ");
                sql.append(" \t\tsm_app_btn btn, ");
                sql.append(" \t\tsm_app app  ");
                sql.append(" \tWHERE ");
                sql.append(" \t\tbtn.app_id = app.id  ");
                sql.append(" \t\tAND app.pk_app_menu = :appId  ");
                sql.append(" \t\tAND btn.dr = 0  ");
                sql.append(" \t\tAND app.dr = 0  ");
                sql.append(" \t) btn ");
                sql.append(" \tLEFT JOIN ( ");
                sql.append(" \tSELECT DISTINCT ");
                sql.append(" \t\tucab.btn_id  ");
                sql.append(" \tFROM ");
                sql.append(" \t\tsm_user_company uc, ");
                sql.append(" \t\tsm_user_company_app_btn ucab  ");
                sql.append(" \tWHERE ");
                sql.append(" \t\tuc.company_id IN ( :orgIds )  ");
                sql.append(" AND uc.user_id = :userId ");
                sql.append(" \t\tAND uc.id = ucab.user_company_id  ");
                sql.append(" \t\tAND uc.dr = 0  ");
                sql.append(" \t\tAND ucab.dr = 0  ");
                sql.append(" \tAND uc.tenant_id = :tenantId  ");
                sql.append(" \t) uc_btn ON uc_btn.btn_id = btn.id ");
                NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
                MapSqlParameterSource parameterSource = new MapSqlParameterSource();
                parameterSource.addValue("userId", userId);
                // The Set is expanded by NamedParameterJdbcTemplate into the IN list; the isEmpty
                // check above keeps that list from being empty.
                parameterSource.addValue("orgIds", validOrgIds);
                parameterSource.addValue("appId", appMenuVO.getId());
                parameterSource.addValue("tenantId", InvocationInfoProxy.getTenantid());
                appBtnVOs = namedParameterJdbcTemplate.query(sql.toString(), parameterSource, appBtnRowMapper());
            }
        }
        return appBtnVOs;
    }

    /**
     * 查询用户角色授予的按钮权限
     * @param userId 用户ID
     * @param appMenuVO 菜单项
     * @param orgId 当前操作组织节点id
     * @return List
     */
    private List<AppBtnVO> queryByRole(String userId, AppMenuVO appMenuVO, String orgId) {
        List<AppBtnVO> appBtnVOs = new ArrayList<>();
        String funCode = this.getAppMenuFuncCode(appMenuVO);
        // Unlike queryByUserAuth, a blank function code also skips the query.
        if (StringUtils.isNotBlank(funCode)) {
            List<String> orgIds;
            Map<String, List<String>> roleOrgs;
            // Function code 8001 reads the NoJob variants of the cached grants and role orgs; all
            // other codes read the plain ones.
            if ("8001".equals(funCode)) {
                orgIds = this.privilegeCache.getRoleAuthAppOrgsNoJob(userId, appMenuVO.getId());
                roleOrgs = this.privilegeCache.getRoleOrgsNoJob(userId);
            } else {
                orgIds = this.privilegeCache.getRoleAuthAppOrgs(userId, appMenuVO.getId());
                roleOrgs = this.privilegeCache.getRoleOrgs(userId);
            }
            Set<String> validOrgIds = this.pickupValidOrgIds(orgId, orgIds, funCode);
            // Inverts role-to-orgs into org-to-roles, e.g. {r1: [o1, o2], r2: [o2]} gives {o1:
            // [r1], o2: [r1, r2]}; with valid orgs {o2} the role list becomes [r1, r2], and it
            // repeats a role that spans several valid orgs.
            Map<String, List<String>> orgRoles = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : roleOrgs.entrySet()) {
                String role = entry.getKey();
                List<String> roleOrgIds = entry.getValue();
                for (String id : roleOrgIds) {
                    List<String> roles = orgRoles.computeIfAbsent(id, k -> new ArrayList<>());
                    roles.add(role);
                }
            }
            List<String> validRoleIds = new ArrayList<>();
            for (String validOrgId : validOrgIds) {
                List<String> roleIds = orgRoles.get(validOrgId);
                if (roleIds != null && !roleIds.isEmpty()) {
                    validRoleIds.addAll(roleIds);
                }
            }
            // No matching role means no query and an empty list.
            if (!validRoleIds.isEmpty()) {
                StringBuilder sql = new StringBuilder();
                sql.append(" SELECT DISTINCT ");
                sql.append(" \tbtn.id, ");
                sql.append(" \tbtn.`name`, ");
                sql.append(" \tbtn.`code`, ");
                sql.append(" \tbtn.order_tag, ");
                sql.append(" CASE ");
                sql.append(" \t\t ");
                sql.append(" \t\tWHEN ( rab.id IS NULL OR rab.id = '' ) THEN ");
                sql.append(" \t\t'0' ELSE '1'  ");
                sql.append(" \tEND AS route  ");
                sql.append(" FROM ");
                sql.append(" \tsm_app_btn btn ");
                sql.append(" \tINNER JOIN sm_app app ON app.pk_app_menu = :appId  ");
                sql.append(" \tAND app.id = btn.app_id  ");
                sql.append(" \tAND app.dr = 0 ");
                // Role grants are matched in the join condition rather than WHERE, so ungranted
                // buttons still come back with route 0; DISTINCT folds the rows of a button
                // granted by several roles.
                sql.append(" \tLEFT JOIN sm_role_app_btn rab ON rab.btn_id = btn.id  ");
                sql.append(" \tAND rab.role_id IN ( :roleIds )  ");
                sql.append(" \tAND app.id = rab.app_id  ");
                sql.append(" \tAND rab.dr = 0  ");
                sql.append(" \tAND rab.tenant_id = :tenantId  ");
                sql.append(" WHERE ");
                sql.append(" \tbtn.dr = 0 ");
                NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
                MapSqlParameterSource parameterSource = new MapSqlParameterSource();
                parameterSource.addValue("roleIds", validRoleIds);
                parameterSource.addValue("appId", appMenuVO.getId());
                parameterSource.addValue("tenantId", InvocationInfoProxy.getTenantid());
                appBtnVOs = namedParameterJdbcTemplate.query(sql.toString(), parameterSource, appBtnRowMapper());
            }
        }
        return appBtnVOs;
    }

    /**
     * 查询无需授权的按钮项
     * @param appId 菜单ID
     * @return List
     */
    private List<AppBtnVO> queryNoAuthAppBtn(String appId) {
        List<AppBtnVO> btnVOS = new ArrayList<>();
        // A blank menu id returns an empty list; otherwise route is the constant 1, so each live
        // button of a non-deleted menu counts as usable.
        if (StringUtils.isNotBlank(appId)) {
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT ");
            sql.append(" \tbtn.id, ");
            sql.append(" \tbtn.`name`, ");
            sql.append(" \tbtn.`code`, ");
            sql.append(" \tbtn.order_tag,  ");
            sql.append(" \t'1' as route  ");
            sql.append(" FROM ");
            sql.append(" \tsm_app_btn btn, ");
            sql.append(" \tsm_app app, ");
            sql.append(" \tsm_app_menu app_menu  ");
            sql.append(" WHERE ");
            sql.append(" \tapp_menu.id = ?  ");
            sql.append(" \tAND app_menu.id = app.pk_app_menu  ");
            sql.append(" \tAND btn.app_id = app.id  ");
            sql.append(" \tAND btn.dr = 0  ");
            sql.append(" \tAND app.dr = 0  ");
            sql.append(" \tAND app_menu.dr = 0 ");
            // Binds the menu id to the positional ? parameter on the plain JdbcTemplate.
            btnVOS = this.jdbcTemplate.query(sql.toString(), appBtnRowMapper(), appId);
        }
        return btnVOS;
    }

    /**
     * 行数据处理
     * @return {@link RowMapper}
     */
    private RowMapper<AppBtnVO> appBtnRowMapper() {
        // Each query here must return id, name, code, order_tag and route columns, since the
        // mapper reads them by name.
        return (rs, rowNum) -> {
            AppBtnVO vo = new AppBtnVO();
            vo.setId(rs.getString("id"));
            vo.setName(rs.getString("name"));
            vo.setCode(rs.getString("code"));
            vo.setOrderTag(rs.getString("order_tag"));
            vo.setRoute(rs.getString("route"));
            return vo;
        };
    }

    /**
     * 获取关联类型编码
     * @param appMenuVO {@link AppMenuVO}
     * @return 类型编码
     */
    private String getAppMenuFuncCode(AppMenuVO appMenuVO) {
        if (appMenuVO != null) {
            // A menu without funcTypeId defaults to 9001, the company branch of pickupValidOrgIds;
            // otherwise the code of the looked-up OrgFuns record is used. A null menu gives null.
            String funCode = "9001";
            String funcTypeId = appMenuVO.getFuncTypeId();
            if (funcTypeId != null) {
                OrgFunsVo orgFuns = orgFunsService.getOrgFuns(funcTypeId);
                funCode = orgFuns.getCode();
            }
            return funCode;
        }
        return null;
    }


    /**
     * 挑选有效的组织id
     * @param orgId 操作组织id
     * @param orgIds 权限组织id
     * @param funCode 类型编码
     * @return id set
     */
    private Set<String> pickupValidOrgIds(String orgId, List<String> orgIds, String funCode) {
        Set<String> validOrgIds = new HashSet<>();
        // In each branch a granted org is kept when its innercode is a prefix of the operating
        // org's, e.g. operating 00010002 keeps a grant at 0001 but drops ones at 00010003 or 0002.
        if ("9001".equals(funCode)) {
            // 9001 compares company innercodes, loading the operating company and then each
            // granted company one call at a time.
            CompanyVO originCompany = companyService.getCompany(orgId);
            String originCompanyInnercode = originCompany.getInnercode();
            for (String id : orgIds) {
                CompanyVO companyVO = companyService.getCompany(id);
                String innercode = companyVO.getInnercode();
                if (originCompanyInnercode.startsWith(innercode) || originCompanyInnercode.equals(innercode)) {
                    validOrgIds.add(id);
                }
            }
        } else if ("8001".equals(funCode)) {
            // 8001 compares party-org innercodes: the operating org is found by source id, the
            // granted ids go through findTopPartOrgsBySourceIds, and each kept party org's
            // sourceId is collected so the result matches the company ids the SQL expects.
            PartyOrgVO partyOrgVO = partyOrgService.findBySourceId(orgId);
            String innercode = partyOrgVO.getInnercode();
            List<PartyOrgVO> partyVos = partyOrgService.findTopPartOrgsBySourceIds(orgIds);
            for (PartyOrgVO vo : partyVos) {
                if (innercode.startsWith(vo.getInnercode()) || innercode.equals(vo.getInnercode())) {
                    validOrgIds.add(vo.getSourceId());
                }
            }
        } else {
            // Other codes compare innercodes of the org-center org of type funCode under the
            // operating company and under each granted company.
            OrgCenterVO orgCenterVo = orgCenterService.getOrgByCodeAndCompany(funCode, orgId);
            String innercode = orgCenterVo.getInnercode();
            for (String id : orgIds) {
                OrgCenterVO vo = orgCenterService.getOrgByCodeAndCompany(funCode, id);
                if (innercode.equals(vo.getInnercode())) {
                    validOrgIds.add(id);
                } else if (innercode.startsWith(vo.getInnercode())) {
                    validOrgIds.add(id);
                }
            }

        }
        return validOrgIds;
    }

}
