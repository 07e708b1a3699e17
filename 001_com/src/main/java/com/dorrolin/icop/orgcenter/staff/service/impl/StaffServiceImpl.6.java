package com.dorrolin.icop.orgcenter.staff.service.impl;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

@Service("staffService")
public class StaffServiceImpl implements StaffService {
    Logger log = LoggerFactory.getLogger(StaffServiceImpl.class);

    @Autowired private JdbcTemplate jdbcTemplate;

    /**
     * Returns the companies where the user has a main job or a current part-time job. Duplicates
     * are removed by UNION. A blank or null userId skips the query and returns an empty list.
     */
    public List<CompanyVO> getTopCompaniesByUserId(String userId) {
        List<CompanyVO> companyVOS = new ArrayList<CompanyVO>();
        if (StringUtils.isNotBlank(userId)) {
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT ")
                    .append(" 	o.id, ")
                    .append(" 	o.company_code, ")
                    .append(" 	o.company_name, ")
                    .append(" 	o.company_sh_name, ")
                    .append(" 	o.innercode, ")
                    .append(" 	o.pid, ")
                    .append(" 	CHAR_LENGTH(o.innercode) inner_code_length, ")
                    .append(" ( ")
                    .append(" 		SELECT ")
                    .append(" 			count(*) ")
                    .append(" 		FROM ")
                    .append(" 			bd_company c ")
                    .append(" 		WHERE ")
                    .append(" 			c.dr = 0 ")
                    .append(" 		AND c.tenant_id = ? ")
                    .append(" 		AND c.innercode LIKE concat(o.innercode, '____') ")
                    .append(" 	) children_count ")
                    .append(" FROM ")
                    .append(" 	( ")
                    .append(" 		SELECT ")
                    .append(" 			bc.id, ")
                    .append(" 			bc.company_code, ")
                    .append(" 			bc.company_name, ")
                    .append(" 			bc.company_sh_name, ")
                    .append(" 			bc.innercode, ")
                    .append(" 			bc.pid ")
                    .append(" 		FROM ")
                    .append(" 			bd_company AS bc ")
                    .append(" 		INNER JOIN bd_staff AS bs ON bc.id = bs.companyid ")
                    .append(" 		AND bs.dr = 0 ")
                    .append(" 		WHERE ")
                    .append(" 			bc.dr = 0 ")
                    .append(" 		AND bs.userid = ? ")
                    .append(" 		UNION ")
                    .append(" 			SELECT ")
                    .append(" 				bc.id, ")
                    .append(" 				bc.company_code, ")
                    .append(" 				bc.company_name, ")
                    .append(" 				bc.company_sh_name, ")
                    .append(" 				bc.innercode, ")
                    .append(" 				bc.pid ")
                    .append(" 			FROM ")
                    .append(" 				bd_company AS bc ")
                    .append(" 			INNER JOIN bd_staff_partjob AS bsp ON bc.id = bsp.company_id ")
                    .append(" 			AND bsp.dr = 0 ")
                    .append(" 			INNER JOIN bd_staff AS bs ON bsp.staff_id = bs.id ")
                    .append(" 			AND bs.dr = 0 ")
                    .append(" 			WHERE ")
                    .append(" 				bs.userid = ? ")
                    .append(" 			AND bc.dr = 0 ")
                    .append(" 			AND bsp.cur_state = 0 ")
                    .append(" 	) o ")
                    .append(" HAVING ")
                    .append(" 	CHAR_LENGTH(o.innercode) = min(inner_code_length) ")
                    .append(" ORDER BY ")
                    .append(" 	innercode ASC ");
            // Placeholder order follows the SQL text. The tenant id comes first because the
            // children_count subquery in the select list precedes the two userId placeholders of
            // the union branches.
            companyVOS =
                    jdbcTemplate.query(
                            sql.toString(),
                            new RowMapper<CompanyVO>() {
                                @Override
                                public CompanyVO mapRow(ResultSet rs, int i) throws SQLException {
                                    CompanyVO vo = new CompanyVO();
                                    vo.setId(rs.getString("id"));
                                    vo.setCompanyCode(rs.getString("company_code"));
                                    vo.setCompanyName(rs.getString("company_name"));
                                    vo.setCompanyShName(rs.getString("company_sh_name"));
                                    vo.setInnercode(rs.getString("innercode"));
                                    vo.setPid(rs.getString("pid"));
                                    // children_count is zero for a leaf company, so hasChildren is
                                    // false there.
                                    vo.setHasChildren(rs.getInt("children_count") > 0);
                                    return vo;
                                }
                            },
                            InvocationInfoProxy.getTenantid(),
                            userId,
                            userId);
        }

        return companyVOS;
    }

    /**
     * Counts live staff whose company innercode starts with the given company's innercode, which
     * includes that company and everything under it. If companyId matches no company, the subquery
     * yields NULL, no row passes the LIKE, and the count is 0.
     */
    public long countAllStaffsByCompanyId(String param, String companyId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        // Every query here is scoped by tenant, so a missing tenant id fails the call rather than
        // querying without that filter.
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select count(o.id)  as total ")
                .append(" from bd_staff o ")
                .append(" left join bd_company a ON o.companyid = a.id and a.dr = 0 ")
                .append(
                        " where o.dr = 0 and o.tenant_id = ? and  a.innercode LIKE (SELECT CONCAT(innercode, '%') FROM bd_company where id = ? )   ");
        params.add(tenantId);
        params.add(companyId);

        // A null param adds no text filter. An empty string still filters, but '%%' matches any
        // non-null value. Credential code matches only as a prefix; the other columns match
        // anywhere.
        if (param != null) {
            sql.append(
                            " and (o.code like CONCAT('%', ?, '%') or o.name like CONCAT('%', ?, '%') OR o.user_code LIKE CONCAT('%',?,'%')")
                    .append(" or o.mobilephone_num like CONCAT('%', ?, '%') or o.credential_code LIKE CONCAT(?,'%'))");

            // Five placeholders were appended above, one per LIKE, so param is added five times in
            // the same order.
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        return jdbcTemplate.queryForObject(sql.toString(), params.toArray(), Long.class);
    }

    /**
     * Pages the same staff set that countAllStaffsByCompanyId counts, with the same text filter.
     * Every row is a main-job row: partId is null and property is 0.
     */
    public List<StaffUnionVO> searchAllStaffsByCompanyId(
            String param, String companyId, int startIndex, int pageSize) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sql.append(" select t.*, bd.dept_name dept,bp.position_name positionName from ( ");
        sql.append(
                " select bs.id id, null partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, ");
        sql.append(
                " bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bs.deptid as deptId, bs.companyId companyId,");
        sql.append(
                "  bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, ");
        sql.append(
                " bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,");
        sql.append(
                "  bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, ");
        sql.append(
                " bs.landline_num landlineNum, bs.age age, bs.post post, bs.position positionId, bs.is_user isUser,");
        sql.append(
                "  bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType,");
        sql.append(
                " bs.address address, bs.user_code userCode, bs.user_name userName, bs.staff_type_id staffTypeId, 0 property, bc.company_name company");
        sql.append(" from bd_staff bs ");
        sql.append(" left join bd_company bc on bs.companyId = bc.id and bc.dr=0");
        sql.append(" where bs.dr = 0 and bs.tenant_id= ?  ");
        sql.append(
                " AND bc.innercode LIKE (SELECT CONCAT(innercode, '%') FROM bd_company where id = ? )");
        params.add(tenantId);
        params.add(companyId);

        if (param != null) {
            sql.append(
                            " and (bs.code like CONCAT('%', ?, '%') or bs.name like CONCAT('%', ?, '%') or bs.user_code like CONCAT('%', ?, '%')")
                    .append(
                            " or bs.mobilephone_num like CONCAT('%', ?, '%') or bs.credential_code LIKE CONCAT(?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        sql.append(" ORDER BY bs.staff_order desc,bs.code limit ?, ? ");
        // The limit sits inside the derived table, so paging counts staff rows before the dept and
        // position lookups are joined on.
        sql.append(" ) t");
        sql.append(" left JOIN bd_dept bd ON bd.`id` = t.deptId and bd.dr=0 ");
        sql.append(" LEFT JOIN bd_position bp ON bp.`id` = t.positionid ");

        // startIndex and pageSize must come last, because the LIMIT placeholders are the last ones
        // in the SQL text.
        params.add(startIndex);
        params.add(pageSize);
        // The row mapper is a StaffUnionVO instance, and the column aliases in the select list are
        // the names it receives.
        List<StaffUnionVO> result = jdbcTemplate.query(sql.toString(), params.toArray(), (RowMapper) new StaffUnionVO());
        return result;
    }

    /**
     * Counts main-job staff plus part-job rows with property 1. A null deptId counts across the
     * whole tenant. The text filter here has four placeholders and leaves out credential code.
     */
    @Override
    public long countStaffsByDeptId(String param, String deptId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        log.info("countStaffsByDeptId : " + tenantId);
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // UNION ALL is needed below, because a plain UNION would merge two equal counts into one
        // row. With 3 main-job staff and 3 part-job rows, UNION would sum to 3 instead of 6. Each
        // branch is a bare COUNT, so it always yields one row and the sum is never null.
        sql.append("select sum(t.num) as total from (")
                .append(" select count(bs.id) as num from bd_staff bs ")
                .append(
                        " left join bd_position bp on bs.position=bp.id left join bd_dept bd on bs.deptid=bd.id left join bd_company bc on bs.companyId = bc.id left join bd_staff_partjob bsp on (bsp.staff_id = bs.id and bsp.property = 0 and bsp.cur_state = 0) ")
                .append(" where bs.dr = 0")
                .append(" and bs.tenant_id= ? ");
        params.add(tenantId);
        // Each branch adds its own tenant, dept and param values. The list order must follow the
        // SQL text: tenant, dept, four params, then the same again for the second branch.
        if (deptId != null) {
            sql.append(" and bs.deptid = ?");
            params.add(deptId);
        }
        if (param != null) {
            sql.append(
                    " and (bs.code like concat('%',?,'%') or bs.mobilephone_num like concat('%',?,'%') or bs.name like concat('%',?,'%') or bs.user_code like concat('%',?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        sql.append("union all ")
                .append(
                        " select count(bsp.id) as num from bd_staff_partjob bsp inner join bd_staff bs on bsp.staff_id = bs.id")
                .append(
                        " left join bd_position bp on bsp.position=bp.id left join bd_dept bd on bsp.dept_id=bd.id where bsp.dr = 0")
                .append(" AND bs.dr = 0")
                .append(" and bs.tenant_id=? and bsp.property = 1");
        params.add(tenantId);
        if (deptId != null) {
            sql.append(" and bsp.dept_id = ?");
            params.add(deptId);
        }
        if (param != null) {
            sql.append(
                    " and (bs.code like concat('%',?,'%') or bs.mobilephone_num like concat('%',?,'%') or bs.name like concat('%',?,'%') or bs.user_code like concat('%',?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        sql.append(" ) t");
        return jdbcTemplate.queryForObject(sql.toString(), params.toArray(), Long.class);
    }

    /**
     * A staff member appears once for the main job and once per part-job row with property 1, so
     * the same id can repeat. Such rows are told apart by partId. In part-job rows, dept, company
     * and position come from the part-job record.
     */
    @Override
    public List<StaffUnionVO> searchStaffsByDeptId(
            String param, String deptId, int startIndex, int pageSize) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sql.append(" SELECT r.* , bd.dept_name dept, bp.position_name positionName FROM (")
                .append("select t.* from (")
                .append(
                        " select bs.id id, null partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bs.deptid as deptId, bs.companyId companyId,")
                .append(
                        " bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,")
                .append(
                        " bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, bs.landline_num landlineNum, bs.age age, bs.post post, bs.position positionId, bs.is_user isUser,")
                .append(
                        " bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, bs.address address, bs.staff_type_id staffTypeId, bs.user_code userCode, bs.user_name userName, 0 property, bc.company_name company, bsp.job_start_time jobStartTime from bd_staff bs ")
                .append(
                        " left join bd_company bc on bs.companyId = bc.id left join bd_staff_partjob bsp on (bsp.staff_id = bs.id and bsp.property = 0 and bsp.cur_state = 0) ")
                .append(" where bs.dr = 0")
                .append(" and bs.tenant_id=?");
        params.add(tenantId);
        if (deptId != null) {
            sql.append(" and bs.deptid = ?");
            params.add(deptId);
        }

        if (param != null) {
            sql.append(
                    " and (bs.code like concat('%',?,'%') or bs.mobilephone_num like concat('%',?,'%') or bs.name like concat('%',?,'%') or bs.user_code like concat('%',?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        // Both branches must list the same columns in the same order, because UNION ALL matches
        // columns by position, not by alias.
        sql.append(" union all")
                .append(
                        " select bs.id id, bsp.id partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bsp.dept_id as deptId, bsp.company_id companyId,")
                .append(
                        " bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,")
                .append(
                        " bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, bs.landline_num landlineNum, bs.age age, bs.post post, bsp.position positionId, bs.is_user isUser,")
                .append(
                        " bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, bs.address address, bs.staff_type_id staffTypeId, bs.user_code userCode, bs.user_name userName, bsp.property property, bc.company_name company, bsp.job_start_time jobStartTime from bd_staff_partjob bsp inner join bd_staff bs on bsp.staff_id = bs.id")
                .append(" LEFT JOIN bd_company bc ON bc.id = bsp.`company_id`")
                .append(" where bsp.dr = 0")
                .append(" AND bs.dr = 0")
                .append(" and bs.tenant_id=? and bsp.property = 1");
        params.add(tenantId);
        if (deptId != null) {
            sql.append(" and bsp.dept_id = ?");
            params.add(deptId);
        }
        if (param != null) {
            sql.append(
                    " and (bs.code like concat('%',?,'%') or bs.mobilephone_num like concat('%',?,'%') or bs.name like concat('%',?,'%') or bs.user_code like concat('%',?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        // The limit is applied to the merged main-job and part-job rows before the dept and
        // position joins, so a page holds pageSize union rows. The outer ORDER BY restates the
        // sort, since the joins do not keep the inner order.
        sql.append(
                        " ) t order by t.order desc,t.code limit ?,?) r ")
                .append(" LEFT JOIN bd_position bp ON bp.`id` = r.positionid")
                .append(" LEFT JOIN bd_dept bd ON bd.`id` = r.deptId ORDER BY r.order desc,r.code ");
        // The two LIMIT values go last, after both branches' tenant, dept and param values.
        params.add(startIndex);
        params.add(pageSize);
        List<StaffUnionVO> result = jdbcTemplate.query(sql.toString(), params.toArray(), (RowMapper) new StaffUnionVO());
        return result;
    }

    // Same as searchStaffsByDeptId, but only staff that are on the job or have no status.
    public List<StaffUnionVO> searchStaffsByDeptIdNew(
            String param, String deptId, int startIndex, int pageSize) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sql.append(" SELECT r.* , bd.dept_name dept, bp.position_name positionName FROM (")
                .append("select t.* from (")
                .append(
                        " select bs.id id, null partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bs.deptid as deptId, bs.companyId companyId,")
                .append(
                        " bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,")
                .append(
                        " bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, bs.landline_num landlineNum, bs.age age, bs.post post, bs.position positionId, bs.is_user isUser,")
                .append(
                        " bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, bs.address address, bs.staff_type_id staffTypeId, bs.user_code userCode, bs.user_name userName, 0 property, bc.company_name company, bsp.job_start_time jobStartTime from bd_staff bs ")
                .append(
                        " left join bd_company bc on bs.companyId = bc.id left join bd_staff_partjob bsp on (bsp.staff_id = bs.id and bsp.property = 0 and bsp.cur_state = 0) ")
                .append(" where bs.dr = 0")
                .append(" and bs.tenant_id=?");
        params.add(tenantId);
        // The status condition has no placeholder, so its place among the appended clauses does
        // not shift parameter order.
        sql.append(" and (bs.status='ONJOB' or bs.status is null or bs.status='') ");
        if (deptId != null) {
            sql.append(" and bs.deptid = ?");
            params.add(deptId);
        }

        if (param != null) {
            sql.append(
                    " and (bs.code like concat('%',?,'%') or bs.mobilephone_num like concat('%',?,'%') or bs.name like concat('%',?,'%') or bs.user_code like concat('%',?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        sql.append(" union all")
                .append(
                        " select bs.id id, bsp.id partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bsp.dept_id as deptId, bsp.company_id companyId,")
                .append(
                        " bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,")
                .append(
                        " bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, bs.landline_num landlineNum, bs.age age, bs.post post, bsp.position positionId, bs.is_user isUser,")
                .append(
                        " bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, bs.address address, bs.staff_type_id staffTypeId, bs.user_code userCode, bs.user_name userName, bsp.property property, bc.company_name company, bsp.job_start_time jobStartTime from bd_staff_partjob bsp inner join bd_staff bs on bsp.staff_id = bs.id")
                .append(" LEFT JOIN bd_company bc ON bc.id = bsp.`company_id`")
                .append(" where bsp.dr = 0")
                .append(" AND bs.dr = 0")
                .append(" and bs.tenant_id=? and bsp.property = 1");
        params.add(tenantId);
        if (deptId != null) {
            sql.append(" and bsp.dept_id = ?");
            params.add(deptId);
        }
        // Status is read from the staff record, so part-job rows are kept or dropped by the staff
        // member's own status.
        sql.append(" and (bs.status='ONJOB' or bs.status is null or bs.status='') ");
        if (param != null) {
            sql.append(
                    " and (bs.code like concat('%',?,'%') or bs.mobilephone_num like concat('%',?,'%') or bs.name like concat('%',?,'%') or bs.user_code like concat('%',?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        sql.append(
                        " ) t order by t.order desc,t.code limit ?,?) r ")
                .append(" LEFT JOIN bd_position bp ON bp.`id` = r.positionid")
                .append(" LEFT JOIN bd_dept bd ON bd.`id` = r.deptId ORDER BY r.order desc,r.code ");
        params.add(startIndex);
        params.add(pageSize);
        List<StaffUnionVO> result = jdbcTemplate.query(sql.toString(), params.toArray(), (RowMapper) new StaffUnionVO());
        return result;
    }
}
