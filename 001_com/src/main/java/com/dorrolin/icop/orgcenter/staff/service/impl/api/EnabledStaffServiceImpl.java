/*
 * Runs tenant-scoped staff queries through JdbcTemplate. Each method builds its SQL text and its
 * positional parameter list side by side, so every ? gets the value added at the same point. Each
 * public method first reads the tenant id from the invocation context and throws a
 * RuntimeException when it is null. Two methods count or page staff under a company's innercode
 * prefix who hold no active part-time job in a given company and department. Three others count or
 * page all staff under such a prefix, and one of these keeps only on-job status. A private helper
 * turns a condition string into operator-prefixed map keys.
 */
package com.dorrolin.icop.orgcenter.staff.service.impl.api;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.orgcenter.staff.respository.StaffDao;
import com.dorrolin.icop.orgcenter.staff.service.api.EnabledStaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springside.modules.persistence.SearchFilter;

@Service("enabledStaffService")
public class EnabledStaffServiceImpl implements EnabledStaffService{
    @Autowired
    private StaffDao dao;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Override
    public long getNoPartStaffCount(String partCompanyId, String deptId, String curCompanyId, String searchText, int enabled) {

        StringBuilder sql = new StringBuilder();
        List<Object> queryParams = new ArrayList<>();

        // The tenant id is bound into the query further down, so a missing id fails here before
        // any SQL is built.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }

        // The inner query t collects staff with a live, current part-time job (dr 0, cur_state 0)
        // in the given company and department. The RIGHT JOIN keeps every candidate staff row from
        // aaa, and the later t.staff_id IS NULL filter keeps only candidates with no such job. The
        // candidates are live staff of live companies in the tenant whose innercode starts with
        // curCompanyId's innercode and whose main department is not deptId.
        sql
            .append("  SELECT ")
            .append(" 	count(*) ")
            .append(" FROM ")
            .append(" 	( ")
            .append(" 		SELECT ")
            .append(" 			DISTINCT bsp.staff_id ")
            .append(" 		FROM ")
            .append(" 			bd_staff_partjob bsp ")
            .append(" 		WHERE ")
            .append(" 			bsp.company_id = ? AND bsp.dept_id = ?")
            .append(" 		AND bsp.dr = 0 ")
            .append(" 		AND bsp.cur_state = 0 ")
            .append(" 	) t ")
            .append("  right JOIN ( ")
            .append(" 	SELECT ")
            .append(" 		bs.id, bs.code, bs.name ")
            .append(" 	FROM ")
            .append(" 		bd_staff bs ")
            .append(" 	INNER JOIN bd_company bc ON bs.companyid = bc.id ")
            .append(" 	WHERE ")
            .append(" 		bc.innercode LIKE concat( ")
            .append(" 			( ")
            .append(" 				SELECT ")
            .append(" 					innercode ")
            .append(" 				FROM ")
            .append(" 					bd_company ")
            .append(" 				WHERE ")
            .append(" 					id = ? ")
            .append(" 			), ")
            .append(" 			'%' ")
            .append(" 		) ")
            .append(" 	AND bc.tenant_id=? ")
            .append(" 	AND bc.dr=0 ")
            .append(" 	AND bs.dr = 0 ")
            .append(" 	AND bs.deptId <> ? ");
        // Only 0 or 1 adds the enabled filter on the company. Any other value, such as -1, leaves
        // enabled companies and disabled ones both in.
        if (enabled == 0 || enabled == 1) {
            sql.append(" and bc.enabled= ? ");
        }
        sql.append(" ) aaa ON   aaa.id = t.staff_id  WHERE t.staff_id IS NULL ");

        // The order must follow the placeholders. It is part-job company, department, curCompanyId
        // for the innercode lookup, tenant, then the department again for bs.deptId <>, then
        // enabled if present. Its placeholder sits inside aaa, before the outer WHERE.
        queryParams.add(partCompanyId);
        queryParams.add(deptId);
        queryParams.add(curCompanyId);
        queryParams.add(tenantId);
        queryParams.add(deptId);
        if (enabled == 0 || enabled == 1) {
            queryParams.add(enabled);
        }

        // The search text filters the outer result, so its two values go last. Null, empty or
        // whitespace-only text adds no filter. Otherwise a staff matches when the text appears
        // anywhere in code or name.
        if (StringUtils.isNotBlank(searchText)) {
            sql
                .append(" AND ")
                .append(" 	( ")
                .append(" 		aaa.`code` LIKE CONCAT('%', ?, '%') ")
                .append(" 		OR aaa.`name` LIKE concat('%', ?, '%') ")
                .append(" 	) ");

            queryParams.add(searchText);
            queryParams.add(searchText);
        }

        // count(*) over the outer join gives a single row, which is read as a Long.
        return jdbcTemplate.queryForObject(sql.toString(), Long.class, queryParams.toArray());
    }

    @Override
    public List<StaffVO> getNoPartStaff(String partCompanyId, String deptId, String param, String curCompanyId, int pageNumber, int pageSize, int enabled) {
        // Fails fast on a missing tenant, as the count method does, so that count and page always
        // agree on scope.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }

        // The first five values, and enabled, are in the same order as in getNoPartStaffCount,
        // because the FROM part of the SQL is the same apart from the extra deptid, companyId and
        // position columns.
        List<Object> queryParams = new ArrayList<>();
        queryParams.add(partCompanyId);
        queryParams.add(deptId);
        queryParams.add(curCompanyId);
        queryParams.add(tenantId);
        queryParams.add(deptId);
        if (enabled == 0 || enabled == 1) {
            queryParams.add(enabled);
        }

        StringBuilder sql = new StringBuilder();
        sql
            .append(" SELECT ")
            .append(" 	aaa.id, ")
            .append(" 	aaa.code, ")
            .append(" 	aaa.name, aaa.`deptid`, aaa.`companyId`, aaa.`position` ")
            .append(" FROM ")
            .append(" 	( ")
            .append(" 		SELECT DISTINCT ")
            .append(" 			bsp.staff_id ")
            .append(" 		FROM ")
            .append(" 			bd_staff_partjob bsp ")
            .append(" 		WHERE bsp.company_id=? and  bsp.dept_id = ? AND bsp.dr = 0  ")
            .append(" 		AND bsp.cur_state = 0 	) t RIGHT join ( ")
            .append(" 	SELECT ")
            .append(" 		bs.id, ")
            .append(" 		bs.`code`, ")
            .append(" 		bs.`name`, bs.`deptid`, bs.`companyId`, bs.`position` ")
            .append(" 	FROM ")
            .append(" 		bd_staff bs ")
            .append(" 	INNER JOIN bd_company bc ON bs.companyid = bc.id ")
            .append(" 	WHERE ")
            .append(" 		bc.innercode LIKE concat( ")
            .append(" 			( ")
            .append(" 				SELECT ")
            .append(" 					innercode ")
            .append(" 				FROM ")
            .append(" 					bd_company ")
            .append(" 				WHERE ")
            .append(" 					id = ? ")
            .append(" 			), ")
            .append(" 			'%' ")
            .append(" 		) ")
            .append(" 	and bc.tenant_id=?")
            .append(" 	and bc.dr=0 ")
            .append(" 	AND bs.dr = 0 ")
            .append(" 	AND bs.deptId <> ? ");

        if (enabled == 0 || enabled == 1) {
            sql.append(" and bc.enabled=? ");
        }

        sql
            .append(" ) aaa ON aaa.id = t.staff_id ")
            .append(" WHERE t.staff_id IS NULL ");

        // Same blank-text rule as the count method, so both return matching totals and pages for
        // the same inputs.
        if (StringUtils.isNotBlank(param)) {
            sql
                .append(" AND ")
                .append(" 	( ")
                .append(" 		aaa.`code` LIKE CONCAT('%', ?, '%') ")
                .append(" 		OR aaa.`name` LIKE concat('%', ?, '%') ")
                .append(" 	) ");

            queryParams.add(param);
            queryParams.add(param);

        }
        // LIMIT takes offset then row count. Those two values must be added after any search text
        // values, because their placeholders come last in the SQL.
        sql.append(" LIMIT ?,? ");
        // Out-of-range paging is clamped rather than rejected. pageNumber is zero-based, so
        // pageNumber 3 with pageSize 20 gives LIMIT 60,20. pageNumber -1 with pageSize 0 becomes
        // LIMIT 0,10.
        if (pageNumber < 0) {
            pageNumber = 0;
        }
        if (pageSize <= 0) {
            pageSize = 10;
        }
        queryParams.add(pageNumber * pageSize);
        queryParams.add(pageSize);
        // Columns are read by the labels of the outer SELECT. The bd_staff position column fills
        // positionId.
        return jdbcTemplate.query(sql.toString(), new RowMapper<StaffVO>() {
            @Override
            public StaffVO mapRow(ResultSet resultSet, int i) throws SQLException {
                StaffVO staffVO = new StaffVO();
                staffVO.setId(resultSet.getString("id"));
                staffVO.setCode(resultSet.getString("code"));
                staffVO.setName(resultSet.getString("name"));
                staffVO.setPositionId(resultSet.getString("position"));
                staffVO.setCompanyId(resultSet.getString("companyId"));
                staffVO.setDeptId(resultSet.getString("deptid"));
                return staffVO;
            }
        }, queryParams.toArray());
    }

    @Override
    public long countAllStaffsByCompanyId(String param, String companyId, int enabled) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // Although the company join is a LEFT JOIN, the a.innercode LIKE test in WHERE fails when
        // a is null. Staff without a live company are therefore never counted.
        sql.append("select count(o.id)  as total ")
                .append(" from bd_staff o ")

                .append(" left join bd_company a ON o.companyid = a.id and a.dr = 0 ")
                .append(" where o.dr = 0 and o.tenant_id = ? and  a.innercode LIKE (SELECT CONCAT(innercode, '%') FROM bd_company where id = ? )   ");
        params.add(tenantId);
        params.add(companyId);
        // Same enabled convention as the part-job queries: 0 or 1 filters on the company, and
        // other values do not.
        if (enabled == 0 || enabled == 1) {
            sql.append(" and a.enabled= ? ");
            params.add(enabled);
        }
        // Only null skips the filter, so an empty string still adds it. Code, name, user code and
        // mobile number match the text anywhere, while credential code must start with it. The
        // five values fill the five placeholders in that order.
        if (param != null) {
            sql.append(" and (o.code like CONCAT('%', ?, '%') or o.name like CONCAT('%', ?, '%') OR o.user_code LIKE CONCAT('%',?,'%') or o.mobilephone_num like CONCAT('%', ?, '%') or o.credential_code LIKE CONCAT(?,'%'))");
            params.add(param);

            params.add(param);

            params.add(param);
            params.add(param);
            params.add(param);

        }
        // The count stays consistent with searchAllStaffsByCompanyId only while both use the same
        // tenant, innercode, enabled and search conditions.
        return jdbcTemplate.queryForObject(sql.toString(), params.toArray(), Long.class);
    }

    @Override
    public List<StaffUnionVO> searchAllStaffsByCompanyId(String param, String companyId, int startIndex, int pageSize, int enabled) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }

        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        // The inner select pages bd_staff rows joined to their company. The outer query then adds
        // department and position names. partId is always null and property is always 0 in these
        // rows, and column aliases such as positionId, mobile and company are the names the row
        // mapper receives.
        sql
            .append(" select t.*, bd.dept_name dept,bp.position_name positionName from ( ")
                .append(" select bs.id id, null partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, ")
                .append(" bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bs.deptid as deptId, bs.companyId companyId,")
                .append("  bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, ")
                .append(" bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,")
                .append("  bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, ")
                .append(" bs.landline_num landlineNum, bs.age age, bs.post post, bs.position positionId, bs.is_user isUser,")
                .append("  bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType,")
                .append(" bs.address address, bs.user_code userCode, bs.user_name userName, bs.staff_type_id staffTypeId, 0 property, bc.company_name company,")
                .append(" bs.staff_order")
                .append(" from bd_staff bs ")

                .append(" left join bd_company bc on bs.companyId = bc.id and bc.dr=0")
                .append(" where bs.dr = 0 and bs.tenant_id= ?  ")

                .append(" AND bc.innercode LIKE (SELECT CONCAT(innercode, '%') FROM bd_company where id = ? )");

        // Parameter order is tenant, company id for the innercode lookup, optional enabled, five
        // search values, then offset and page size.
        params.add(tenantId);
        params.add(companyId);
        if (enabled == 0 || enabled == 1) {
            sql.append(" and bc.enabled= ? ");
            params.add(enabled);
        }
        if (param != null) {
            sql.append(" and (bs.code like CONCAT('%', ?, '%') or bs.name like CONCAT('%', ?, '%') or bs.user_code like CONCAT('%', ?, '%') or bs.mobilephone_num like CONCAT('%', ?, '%') or bs.credential_code LIKE CONCAT(?,'%'))");
            params.add(param);

            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);

        }
        // LIMIT sits inside the subquery, so paging counts staff rows before the department and
        // position joins. The same order is applied again outside, because the outer query does
        // not keep the subquery's row order on its own.
        sql.append(" ORDER BY bs.staff_order desc,bs.code limit ?, ? ");
        sql.append(" ) t");
        sql.append(" left JOIN bd_dept bd ON bd.`id` = t.deptId and bd.dr=0 ");
        sql.append(" LEFT JOIN bd_position bp ON bp.`id` = t.positionid ");
        // startIndex is used directly as the row offset, not a page number, and is not clamped
        // here. For example, startIndex 40 with pageSize 20 returns rows 41 to 60.
        params.add(startIndex);
        params.add(pageSize);
        sql.append(" ORDER BY t.staff_order DESC, t.CODE ");
        // A fresh StaffUnionVO instance serves as the row mapper for every result row.
        List<StaffUnionVO> result = jdbcTemplate.query(sql.toString(), params.toArray(), new StaffUnionVO());
        return result;
    }

    //查询员工列表，只查询状态为ONJOB的
    public List<StaffUnionVO> searchAllStaffsByCompanyIdNew(String param, String companyId, int startIndex, int pageSize, int enabled) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }

        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sql
            .append(" select t.*, bd.dept_name dept,bp.position_name positionName from ( ")
            .append(" select bs.id id, null partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, ")
            .append(" bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bs.deptid as deptId, bs.companyId companyId,")
            .append("  bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, ")
            .append(" bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,")
            .append("  bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, ")
            .append(" bs.landline_num landlineNum, bs.age age, bs.post post, bs.position positionId, bs.is_user isUser,")
            .append("  bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType,")
            .append(" bs.address address, bs.user_code userCode, bs.user_name userName, bs.staff_type_id staffTypeId, 0 property, bc.company_name company,")
            .append(" bs.staff_order")
            .append(" from bd_staff bs ")

            .append(" left join bd_company bc on bs.companyId = bc.id and bc.dr=0")
            .append(" where bs.dr = 0 and bs.tenant_id= ?  ")

            .append(" AND bc.innercode LIKE (SELECT CONCAT(innercode, '%') FROM bd_company where id = ? )");

        params.add(tenantId);
        params.add(companyId);
        if (enabled == 0 || enabled == 1) {
            sql.append(" and bc.enabled= ? ");
            params.add(enabled);
        }
        // Besides 'ONJOB', rows with a null or empty status also pass. This condition has no
        // placeholder, so the parameter order stays the same as in searchAllStaffsByCompanyId.
        sql.append(" and (bs.status='ONJOB' or bs.status is null or bs.status='') ");
        if (param != null) {
            sql.append(" and (bs.code like CONCAT('%', ?, '%') or bs.name like CONCAT('%', ?, '%') or bs.user_code like CONCAT('%', ?, '%') or bs.mobilephone_num like CONCAT('%', ?, '%') or bs.credential_code LIKE CONCAT(?,'%'))");
            params.add(param);

            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);

        }
        sql.append(" ORDER BY bs.staff_order desc,bs.code limit ?, ? ");
        sql.append(" ) t");
        sql.append(" left JOIN bd_dept bd ON bd.`id` = t.deptId and bd.dr=0 ");
        sql.append(" LEFT JOIN bd_position bp ON bp.`id` = t.positionid ");
        // Offset and page size are added last, matching the LIMIT placeholders inside the
        // subquery, which come after every other placeholder.
        params.add(startIndex);
        params.add(pageSize);
        sql.append(" ORDER BY t.staff_order DESC, t.CODE ");
        // StaffUnionVO maps rows here just as it does in searchAllStaffsByCompanyId, since the
        // column list is the same.
        List<StaffUnionVO> result = jdbcTemplate.query(sql.toString(), params.toArray(), new StaffUnionVO());
        return result;
    }


    /**
     * 将条件值解析为map
     */
    private Map<String, Object> parseCondition(String relyCondition) {
        // A null condition returns an empty map, never null.
        Map<String, Object> map = new HashMap<String, Object>();
        if (relyCondition != null) {
            List<String> conditions = new ArrayList<String>();
            // Conditions are split on " and ". Each part becomes one map entry keyed by operator and
            // field. For example, "code = 01" gives key "EQ_code" with value "01", and "name like
            // ab" gives "LIKE_name" with "ab".
            QueryTool.split(relyCondition, conditions, " and ");
            String[] kv = null;
            // Each condition is tested against the operators in the order written, and only the
            // first one found is used. A condition containing none of them adds nothing. A later
            // condition with the same operator and field overwrites the earlier value.
            for (String cond : conditions) {
                if (cond.indexOf("=") != -1) {
                    kv = cond.split("=");
                    map.put(SearchFilter.Operator.EQ + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
                }
                else if (cond.indexOf("like") != -1) {
                    kv = cond.split("like");
                    map.put(SearchFilter.Operator.LIKE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
                }
                else if (cond.indexOf("LIKE") != -1) {
                    kv = cond.split("LIKE");
                    map.put(SearchFilter.Operator.LIKE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
                }
                else if (cond.indexOf(">") != -1) {
                    kv = cond.split(">");
                    map.put(SearchFilter.Operator.GT + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
                }
                else if (cond.indexOf(">=") != -1) {
                    kv = cond.split(">=");
                    map.put(SearchFilter.Operator.GTE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
                }
                else if (cond.indexOf("<") != -1) {
                    kv = cond.split("<");
                    map.put(SearchFilter.Operator.LT + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
                }
                else if (cond.indexOf("<=") != -1) {
                    kv = cond.split("<=");
                    map.put(SearchFilter.Operator.LTE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
                }
            }
        }
        return map;
    }
}
