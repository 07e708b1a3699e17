/*
 * Answers which users are in charge of which organisation functions, with bd_org_fun_division
 * linking users to bd_org_funs, and lists the bd_staff records of those users. Every query is
 * plain SQL through the injected JdbcTemplate and counts only rows with dr = 0. Each paged list
 * method and its count method share staffSql, so a page total always matches the filters of the
 * rows listed.
 */
package com.dorrolin.icop.orgcenter.orgFunDivision.service.impl;

import com.dorrolin.icop.orgcenter.orgFunDivision.service.IOrgFunDivisionServiceApi;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 分工及负责人：组织职能(bd_org_funs)由哪些用户负责（表bd_org_fun_division），及负责人员的人员档案。
 */
@Service
public class OrgFunDivisionServiceApiImpl implements IOrgFunDivisionServiceApi {

    /**
     * Aliases rename columns so BeanPropertyRowMapper, which matches underscored labels to
     * camelCase properties, fills StaffVO: mobilephone_num becomes mobile, and companyid becomes
     * company_id, that is companyId.
     */
    private static final String STAFF_COLUMNS = "s.id, s.code, s.name, s.sex, s.companyid company_id, s.deptid dept_id,"
            + " s.position position_id, s.mobilephone_num mobile, s.email, s.userid user_id, s.user_code, s.user_name, s.tenant_id";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Wraps the shared JdbcTemplate in a new NamedParameterJdbcTemplate on each call, so no state
     * is kept between calls; it expands a List parameter such as :ids into one placeholder per
     * element.
     */
    private NamedParameterJdbcTemplate named() {
        return new NamedParameterJdbcTemplate(jdbcTemplate);
    }

    @Override
    public List<String> findAllUserIdByOrgFunIds(List<String> orgRelFunIds) {
        // A null or empty list returns a new empty list without querying, which also keeps the SQL
        // from getting an empty in () list.
        if (orgRelFunIds == null || orgRelFunIds.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ids", orgRelFunIds);
        // distinct collapses a user linked to several of the given functions into a single id.
        return named().queryForList("select distinct user_id from bd_org_fun_division where dr = 0 and org_fun_id in (:ids)",
                params, String.class);
    }

    @Override
    public List<OrgFunsVo> getAllOrgFunsByUserId(String userId) {
        // Both the link row and the function must have dr = 0; distinct drops repeated links
        // between the same user and function, and a null userId matches no row, giving an empty
        // list.
        return jdbcTemplate.query("select distinct f.id, f.code, f.name from bd_org_funs f inner join bd_org_fun_division d"
                + " on d.org_fun_id = f.id where d.dr = 0 and f.dr = 0 and d.user_id = ? order by f.code",
                BeanPropertyRowMapper.newInstance(OrgFunsVo.class), userId);
    }

    @Override
    public List<String> getAllUserIdByOrgFunIdsApi(List<String> orgRelFunIds) {
        return findAllUserIdByOrgFunIds(orgRelFunIds);
    }

    /**
     * The tenant's live staff whose user is in charge of the function with code orgFunCode, in the
     * companies idList (any company when it is empty), name or code containing keyword; noRepeat keeps
     * one staff record per user.
     */
    private String staffSql(Map<String, Object> params, String orgFunCode, String keyword, List<String> idList, String tenantId,
                            boolean noRepeat) {
        // Fills params as each condition is appended, so the returned SQL must run with that same
        // map; staff and count each pass a fresh one.
        StringBuilder sql = new StringBuilder(" from bd_staff s where s.dr = 0 and s.tenant_id = :tenantId and s.userid in")
                .append(" (select d.user_id from bd_org_fun_division d inner join bd_org_funs f on d.org_fun_id = f.id")
                .append(" where d.dr = 0 and f.dr = 0 and f.code = :code and f.tenant_id = :tenantId)");
        params.put("tenantId", tenantId);
        params.put("code", orgFunCode);
        // A null or empty idList adds no company filter, so staff of every company of the tenant
        // match.
        if (idList != null && !idList.isEmpty()) {
            sql.append(" and s.companyid in (:ids)");
            params.put("ids", idList);
        }
        if (StringUtils.isNotBlank(keyword)) {
            sql.append(" and (s.name like :kw or s.code like :kw)");
            params.put("kw", "%" + keyword + "%");
        }
        // Keeps only the row with the smallest id among the user's live rows in the tenant; the
        // subquery repeats the company and keyword filters so the chosen row also passes them.
        // Example: rows a1 and b2 in listed companies yield a1; if a1 fails the keyword, b2 is
        // kept.
        if (noRepeat) {
            sql.append(" and s.id = (select min(r.id) from bd_staff r where r.dr = 0 and r.userid = s.userid and r.tenant_id = :tenantId");
            if (idList != null && !idList.isEmpty()) {
                sql.append(" and r.companyid in (:ids)");
            }
            if (StringUtils.isNotBlank(keyword)) {
                sql.append(" and (r.name like :kw or r.code like :kw)");
            }
            sql.append(")");
        }
        return sql.toString();
    }

    private List<StaffVO> staff(String orgFunCode, String keyword, List<String> idList, String tenantId, int pageSize, int pageNo,
                                boolean noRepeat) {
        Map<String, Object> params = new HashMap<>();
        // Offset is (pageNo - 1) * pageSize, floored at 0: pageNo 3 with pageSize 20 gives limit
        // 40,20, and pageNo 0 or 1 gives limit 0,20.
        String sql = "select " + STAFF_COLUMNS + staffSql(params, orgFunCode, keyword, idList, tenantId, noRepeat)
                + " order by s.staff_order limit " + Math.max(pageNo - 1, 0) * pageSize + "," + pageSize;
        return named().query(sql, params, BeanPropertyRowMapper.newInstance(StaffVO.class));
    }

    private int count(String orgFunCode, String keyword, List<String> idList, String tenantId, boolean noRepeat) {
        Map<String, Object> params = new HashMap<>();
        // Same staffSql without order or limit, so the total counts every matching row across all
        // pages.
        return named().queryForObject("select count(*)" + staffSql(params, orgFunCode, keyword, idList, tenantId, noRepeat),
                params, Integer.class);
    }

    @Override
    public List<StaffVO> orgFunRelaionUserRefByCompanyId(String orgFunCode, String keyword, List<String> idList, String tenantId,
                                                        int pageSize, int pageNo) {
        return staff(orgFunCode, keyword, idList, tenantId, pageSize, pageNo, false);
    }

    @Override
    public int countOrgFunUserRefByCompanyId(String orgFunCode, String keyword, List<String> idList, String tenantId) {
        return count(orgFunCode, keyword, idList, tenantId, false);
    }

    @Override
    public List<StaffVO> noRepeatOrgFunRelUserByCompanyId(String orgFunCode, String keyword, List<String> idList, String tenantId,
                                                          int pageSize, int pageNo) {
        return staff(orgFunCode, keyword, idList, tenantId, pageSize, pageNo, true);
    }

    @Override
    public int countNoRepeatOrgFunUserRefByCompanyId(String orgFunCode, String keyword, List<String> idList, String tenantId) {
        return count(orgFunCode, keyword, idList, tenantId, true);
    }
}
