/*
 * Runs staff queries over bd_staff, its job rows in bd_staff_partjob, and the department, position
 * and company tables, handing each result row to a fresh StaffUnionVO passed as the mapper. Most
 * methods read the tenant id from InvocationInfoProxy. SQL is built by appending each optional
 * filter only when its argument is set, and the bind values are collected in step: positionally
 * for JdbcTemplate, or by name for a NamedParameterJdbcTemplate wrapped around the same injected
 * template. Several listing methods have count counterparts that repeat their filters without a
 * limit. The org-function methods at the end all go through orgFunStaffSql, via countOrgFunStaff
 * and listOrgFunStaff.
 */
package com.dorrolin.icop.orgcenter.staff.respository;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.staff.dao.StaffUnionDao;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Keeps no state of its own besides the injected JdbcTemplate; each method builds its SQL, its
 * bind values and any NamedParameterJdbcTemplate locally on every call.
 */
@Repository
public class StaffUnionDaoImpl implements StaffUnionDao {

    /**
     * Used by every query; the named-parameter methods wrap it in a new NamedParameterJdbcTemplate
     * per call instead of holding a second field.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Lists job rows rather than people, so a person with several job rows appears once per row,
     * each with its own partId, deptId, companyId, position and property. A null deptId, param or
     * property each drops its filter; with all three null, only the dr and tenant conditions
     * remain.
     */
    @Override
    public List<StaffUnionVO> getStaffUnionByDeptId(String deptId, String param, Integer property) {
        // Fails before any SQL is built when the invocation context has no tenant, because the
        // tenant condition below is appended unconditionally.
        String tenantId=InvocationInfoProxy.getTenantid();
        if (tenantId==null) {
            throw new RuntimeException("TenantId is null");
        }
        // Position and department names come through left joins, so a job row with no matching
        // position or department still returns with those columns null. deptId, companyId,
        // positionId and property are read from the job row, not from bd_staff.
        String sql = "select bs.id id, bsp.id partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, " +
                "bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bsp.dept_id as deptId, " +
                "bsp.company_id companyId,bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, " +
                "bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime," +
                "bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, " +
                "bs.landline_num landlineNum, bs.age age, bs.post post, bsp.position positionId, bp.position_name positionName, bd.dept_name dept, bs.is_user isUser," +
                "bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, " +
                "bs.address address, bs.staff_type_id staffTypeId, bsp.property property " +
                "from bd_staff_partjob bsp " +
                "inner join bd_staff bs on bsp.staff_id = bs.id " +
                "left join bd_position bp on bsp.position=bp.id " +
                "left join bd_dept bd on bsp.dept_id=bd.id where bsp.dr = 0";
        // Values are added in the same order as their ? markers are appended, which is how
        // JdbcTemplate pairs them: the tenant first, then deptId, then the two search patterns.
        List<Object> args = new ArrayList<>();
        sql = sql+" and bs.tenant_id=?";
        args.add(tenantId);
        // property is written into the SQL text as a number rather than bound, so it adds nothing
        // to args and does not shift the positions of the later ? markers.
        if (property!=null){
            sql = sql + " and bsp.property = "+property;
        }
        // Matches the job row's dept_id, so a person with any job row in this department is listed
        // under it, with that job's data.
        if (deptId != null) {
            sql = sql + " and bsp.dept_id = ?";
            args.add(deptId);
        }
        // Matches anywhere in code or name. For param "li" both markers get "%li%", and a row
        // qualifies if either column contains it. An empty string gives "%%", which matches every
        // non-null value.
        if (param != null) {
            sql = sql + " and (bs.code like ? or bs.name like ?)";
            args.add("%" + param + "%");
            args.add("%" + param + "%");
        }

        // Returns one element per row built by the mapper, and an empty list when nothing matches.
        List<StaffUnionVO> result = jdbcTemplate.query(sql, args.toArray(), new StaffUnionVO());
        return result;
    }

    /**
     * Same job-row listing as getStaffUnionByDeptId, filtered on the job row's company_id. The
     * join to bd_staff is written as a left join, but the where clause tests bs.tenant_id, so job
     * rows without a staff row drop out and the results are the same as with an inner join.
     */
    @Override
    public List<StaffUnionVO> getStaffUnionByCompanyId(String companyId, String param, Integer property) {
        String tenantId=InvocationInfoProxy.getTenantid();
        if (tenantId==null) {
            throw new RuntimeException("TenantId is null");
        }
        String sql = "select bs.id id, bsp.id partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, " +
                "bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bsp.dept_id as deptId, " +
                "bsp.company_id companyId,bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, " +
                "bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime," +
                "bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, " +
                "bs.landline_num landlineNum, bs.age age, bs.post post, bsp.position positionId, bp.position_name positionName, bd.dept_name dept, bs.is_user isUser," +
                "bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, " +
                "bs.address address, bs.staff_type_id staffTypeId, bsp.property property " +
                "from bd_staff_partjob bsp " +
                "left join bd_staff bs on bsp.staff_id = bs.id " +
                "left join bd_position bp on bsp.position=bp.id " +
                "left join bd_dept bd on bsp.dept_id=bd.id where bsp.dr = 0";
        List<Object> args = new ArrayList<>();
        sql = sql+" and bs.tenant_id=?";
        args.add(tenantId);
        if (property!=null){
            sql = sql + " and bsp.property = "+property;
        }
        // A null companyId keeps job rows of every company within the tenant.
        if (companyId != null) {
            sql = sql + " and bsp.company_id = ?";
            args.add(companyId);
        }
        if (param != null) {
            sql = sql + " and (bs.code like ? or bs.name like ?)";
            args.add("%" + param + "%");
            args.add("%" + param + "%");
        }

        List<StaffUnionVO> result = jdbcTemplate.query(sql, args.toArray(), new StaffUnionVO());
        return result;
    }

    /**
     * Lists one row per bd_staff record of the tenant, taking department, company and position
     * from the staff row itself rather than from job rows. property is the constant 0 on every
     * row, and there is no ordering or paging.
     */
    public List<StaffUnionVO> getAllStaff(){
        String tenantId=InvocationInfoProxy.getTenantid();
        if (tenantId==null) {
            throw new RuntimeException("TenantId is null");
        }
        // Unlike the job-row queries above, this also selects bd_company.company_name as company.
        String sql = "select bs.id id, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, " +
                "bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bs.deptid as deptId, " +
                "bs.companyId companyId,bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, " +
                "bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime," +
                "bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, " +
                "bs.landline_num landlineNum, bs.age age, bs.post post, bs.position positionId, bp.position_name positionName, bd.dept_name dept, bs.is_user isUser," +
                "bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, " +
                "bs.address address, bs.staff_type_id staffTypeId, 0 property, bc.company_name company " +
                "from bd_staff bs  " +
                "left join bd_position bp on bs.position=bp.id " +
                "left join bd_dept bd on bs.deptid=bd.id " +
                "left join bd_company bc on bs.companyId = bc.id " +
                "where bs.dr = 0";
        // The tenant is the only bind value, passed as a one-element array.
        sql = sql+" and bs.tenant_id=?";
        List<StaffUnionVO> result = jdbcTemplate.query(sql, new Object[]{tenantId}, new StaffUnionVO());
        return result;
    }

    /**
     * Lists staff by their own deptid, ordered by staff_order. It adds jobStartTime from the
     * person's job row with property 0 and cur_state 0. If a person has more than one such row,
     * the left join repeats that person once per row.
     */
    @Override
    public List<StaffUnionVO> getAllStaffByDeptId(String param,String deptId) {
        String tenantId=InvocationInfoProxy.getTenantid();
        if (tenantId==null) {
            throw new RuntimeException("TenantId is null");
        }
        String sql = "select bs.id id, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, " +
                "bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bs.deptid as deptId, " +
                "bs.companyId companyId,bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, " +
                "bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime," +
                "bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, " +
                "bs.landline_num landlineNum, bs.age age, bs.post post, bs.position positionId, bp.position_name positionName, bd.dept_name dept, bs.is_user isUser," +
                "bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, " +
                "bs.address address, bs.staff_type_id staffTypeId, 0 property, bc.company_name company, bsp.job_start_time jobStartTime " +
                "from bd_staff bs  " +
                "left join bd_position bp on bs.position=bp.id " +
                "left join bd_dept bd on bs.deptid=bd.id " +
                "left join bd_company bc on bs.companyId = bc.id " +
                "left join bd_staff_partjob bsp on (bsp.staff_id = bs.id and bsp.property = 0 and bsp.cur_state = 0) " +
                " where bs.dr = 0";
        // The tenant goes in first because its marker is appended first; deptId and the search
        // patterns follow in the order of their markers.
        List<Object> args = new ArrayList<>();
        sql = sql +" and bs.tenant_id=?";
        args.add(tenantId);
        // Filters on the staff row's own deptid. Part-time job rows in that department do not
        // bring a person in here.
        if (deptId != null) {
            sql = sql + " and bs.deptid = ?";
            args.add(deptId);
        }
        if (param != null) {
            sql = sql + " and (bs.code like ? or bs.name like ?)";
            args.add("%" + param + "%");
            args.add("%" + param + "%");
        }
        // Appended after every filter, because all where conditions must come before order by.
        sql = sql + " order by bs.staff_order ";
        List<StaffUnionVO> result = jdbcTemplate.query(sql, args.toArray(), new StaffUnionVO());
        return result;
    }

    /**
     * Same columns as getAllStaff, optionally narrowed to one company through bs.companyId and by
     * code or name. A null companyId keeps every company of the tenant. With no order by, row
     * order is left to the database.
     */
    @Override
    public List<StaffUnionVO> getAllStaffByCompanyId(String param,String companyId) {

        String tenantId=InvocationInfoProxy.getTenantid();
        if (tenantId==null) {
            throw new RuntimeException("TenantId is null");
        }
        String sql = "select bs.id id, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, " +
                "bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bs.deptid as deptId, " +
                "bs.companyId companyId,bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, " +
                "bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime," +
                "bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, " +
                "bs.landline_num landlineNum, bs.age age, bs.post post, bs.position positionId, bp.position_name positionName, bd.dept_name dept, bs.is_user isUser," +
                "bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, " +
                "bs.address address, bs.staff_type_id staffTypeId, 0 property, bc.company_name company " +
                "from bd_staff bs  " +
                "left join bd_position bp on bs.position=bp.id " +
                "left join bd_dept bd on bs.deptid=bd.id " +
                "left join bd_company bc on bs.companyId = bc.id " +
                "where bs.dr = 0 ";
        List<Object> args = new ArrayList<>();
        sql = sql +" and bs.tenant_id=?";
        args.add(tenantId);
        if (companyId != null) {
            sql = sql + " and bs.companyId = ?";
            args.add(companyId);
        }
        if (param != null) {
            sql = sql + " and (bs.code like ? or bs.name like ?)";
            args.add("%" + param + "%");
            args.add("%" + param + "%");
        }

        List<StaffUnionVO> result = jdbcTemplate.query(sql, args.toArray(), new StaffUnionVO());
        return result;
    }

    /**
     * 根据组织ID查询USERID字段不为空的员工信息
     *
     * @param companyIds 组织ID
     * @param userid        需排除的用户ID
     * @param searchText 查询内容
     */
    @Override
    public List<StaffUnionVO> getStaffByCompanyIdsAll(List<String> companyIds,List<String> userid, String searchText,int pageNew,int pageSize){
        // Builds one list from two sources: staff reached through a property 1 job row whose
        // company_id is in companyIds (tagged property 1), and staff whose own companyId is in
        // companyIds (tagged 0). union drops only rows identical in every column; since the tags
        // differ, a person found both ways appears twice. The scope comes from the company ids
        // alone; the tenant is not read.
        Map<String, Object> paramMap = new HashMap<>();
        String sql="select o.* from " +
                "(SELECT s.*,1 as property FROM bd_staff_partjob " +
                "as p INNER JOIN bd_staff as s on p.staff_id=s.id WHERE " +
                "p.dr =0 and p.property=1 and s.userid is not null and p.company_id in (:companyIds) " +
                "union select *,0 as property from bd_staff where companyId in (:companyIds) and dr=0 and userid is not null) o where o.dr=0 ";
        // userid must be non-null, because size() is called on it directly. An empty list adds no
        // exclusion, so no empty not in () is produced.
        if (userid.size()>0){
            sql=sql+" and o.userid not in(:userid)";
            paramMap.put("userid",userid);
        }
        // The same named marker appears twice, and both occurrences bind the one "%text%" value.
        if (searchText!=null){
            sql=sql+" and (o.code like :searchText or o.name like :searchText)";
            paramMap.put("searchText", "%" + searchText + "%");
        }
        // pageNew is a row offset, not a page number: limit 20,10 skips 20 rows and returns the
        // next 10.
        sql=sql+" limit "+pageNew+","+pageSize;
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        // Added after the SQL is complete, which works because names are bound at execution.
        // companyIds needs at least one element, since the template expands it into one marker per
        // element in both in clauses.
        paramMap.put("companyIds",companyIds);
        List<StaffUnionVO> result = namedParameterJdbcTemplate.query(sql,paramMap, new StaffUnionVO());
        return result;
    }

    /**
     * Pages staff of the tenant whose company lies in the subtree of companyId and outside the
     * subtree of the company coded 'SupplierOrg'. The inner query does the filtering, ordering and
     * limit on bd_staff alone, and bd_dept is left-joined outside it, on that page of rows only.
     */
    @Override
    public List<StaffUnionVO> getStaffByCompanyIdsAll(String companyId,List<String> userid, String searchText,int pageNew,int pageSize){
        String tenantId=InvocationInfoProxy.getTenantid();
        Map<String, Object> paramMap = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" select t.*, 1 as property from ( ");
        stringBuilder.append(" select bs.id id, null partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, ");
        stringBuilder.append(" bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bs.deptid as deptId, bs.companyId companyId,");
        stringBuilder.append("  bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, ");
        stringBuilder.append(" bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,");
        stringBuilder.append("  bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, ");
        stringBuilder.append(" bs.landline_num landlineNum, bs.age age, bs.post post, bs.position positionId, bs.is_user isUser,");
        stringBuilder.append("  bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, ");
        stringBuilder.append(" bs.address address, bs.staff_type_id staffTypeId, 0 property, bc.company_name company");
        stringBuilder.append(" from bd_staff bs ");
        // bc.dr = 0 sits in the join condition, but the innercode tests below are in the where
        // clause, so staff without a live company row drop out anyway.
        stringBuilder.append(" left join bd_company bc on bs.companyId = bc.id and bc.dr=0");
        stringBuilder.append(" where bs.dr = 0 and bs.tenant_id= :tenantId  ");
        paramMap.put("tenantId", tenantId);
        // Subtree tests rely on innercode prefixes: a company with innercode 0102 falls under one
        // with 01 because '0102' like '01%'. If no 'SupplierOrg' row exists, ifnull substitutes
        // '-1', and the exclusion becomes not like '-1%'.
        stringBuilder.append(" And bc.innercode not like  CONCAT(ifnull((select innercode from bd_company where company_code='SupplierOrg' and dr=0), '-1'),'%')");
        // If companyId matches no company, the subquery yields null, like null is never true, and
        // the page is empty.
        stringBuilder.append(" AND bc.innercode LIKE (SELECT CONCAT(innercode, '%') FROM bd_company where id = :companyId )");
        paramMap.put("companyId", companyId);
        // Here the raw text is bound and wrapped in % by CONCAT in SQL. It also matches user_code
        // and user_name, unlike the list-based overload above.
        if (searchText!=null){
            stringBuilder.append(" and (bs.code like CONCAT('%', :searchText, '%') or bs.name like CONCAT('%', :searchText, '%') or bs.user_code like CONCAT('%', :searchText, '%') or bs.user_name like CONCAT('%', :searchText, '%'))");
            paramMap.put("searchText", searchText);
        }
        // The limit sits inside the derived table, so paging counts staff rows before the
        // department join; staff_order gives the pages their order.
        stringBuilder.append(" ORDER BY bs.staff_order limit " + pageNew + "," + pageSize + " ");
        stringBuilder.append(" ) t");
        stringBuilder.append(" left JOIN bd_dept bd ON bd.`id` = t.deptId and bd.dr=0 ");

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        List<StaffUnionVO> result = namedParameterJdbcTemplate.query(stringBuilder.toString(),paramMap,  new StaffUnionVO());
        return result;
    }

    /**
     * Counts the union listed by getStaffByCompanyIdsAll(List, ...) with the same userid and
     * searchText filters and no limit, giving the total for that listing's pages. union removes
     * exact duplicates before count(*), so the total equals the number of rows the listing can
     * return across all pages.
     */
    @Override
    public int getCountByByCompanyIdAll(List<String> companyIds,List<String> userid, String searchText){
        Map<String, Object> paramMap = new HashMap<>();
        String sql="select count(*) from " +
                "(SELECT s.*,1 as property FROM bd_staff_partjob " +
                "as p INNER JOIN bd_staff as s on p.staff_id=s.id WHERE " +
                "p.dr =0 and p.property=1 and s.userid is not null and p.company_id in (:companyIds) " +
                "union select *,0 as property from bd_staff where companyId in (:companyIds) and dr=0 and userid is not null) o where o.dr=0 ";
        // userid must be non-null; an empty list skips the exclusion.
        if (userid.size()>0){
            sql=sql+" and o.userid not in(:userid)";
            paramMap.put("userid",userid);
        }
        if (searchText!=null){
            sql=sql+" and (o.code like :searchText or o.name like :searchText)";
            paramMap.put("searchText", "%" + searchText + "%");
        }
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        // companyIds must hold at least one id for the expanded in lists.
        paramMap.put("companyIds",companyIds);
        return namedParameterJdbcTemplate.queryForObject(sql,paramMap, Integer.class);
    }

    /**
     * Counts staff of the tenant whose own company lies under companyId and outside the
     * 'SupplierOrg' subtree, with optional userid exclusion and a search on code and name only.
     */
    @Override
    public int getCountByByDeptIdAll(String companyId,List<String> userid, String searchText){
        String tenantId=InvocationInfoProxy.getTenantid();

        if (tenantId==null) {
            throw new RuntimeException("TenantId is null");
        }
        Map<String, Object> paramMap = new HashMap<>();
        // count(o.id) counts staff rows. The left join to bd_company multiplies nothing as long as
        // company ids are unique, and the innercode tests in the where clause drop staff with no
        // live company.
        String sql="select count(o.id) from bd_staff o left join bd_company a ON o.companyid = a.id and a.dr = 0 " +
                "\twhere o.dr = 0 and o.tenant_id = :tenantId and " +
                "   a.innercode not like  (CONCAT(ifnull((select innercode from bd_company where company_code='SupplierOrg' and dr=0),'-1'),'%')) " +
                "And  a.innercode LIKE (SELECT CONCAT(innercode, '%') FROM bd_company where id = :companyId )   ";
        paramMap.put("tenantId", tenantId);
        paramMap.put("companyId", companyId);
        // userid must be non-null; an empty list adds no condition.
        if (userid.size()>0){
            sql=sql+" and o.userid not in(:userid)";
            paramMap.put("userid",userid);
        }
        // Here % is added in Java, so the bound value is "%text%", matched against code and name.
        if (searchText!=null){
            sql=sql+" and (o.code like :searchText or o.name like :searchText)";
            paramMap.put("searchText", "%" + searchText + "%");
        }
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        return namedParameterJdbcTemplate.queryForObject(sql,paramMap, Integer.class);
    }

    /**
     * Same two-source union as the company variant, keyed on departments: staff with a property 1
     * job row in deptIds, plus staff whose own deptid is in deptIds, with the company name added
     * from the staff's own companyId. No property tag is added here, so a person reached both ways
     * produces identical rows and appears once.
     */
    @Override
    public List<StaffUnionVO> getStaffByDeptIds(List<String> deptIds,List<String> userid, String searchText, int pageNew, int pageSize) {
        Map<String, Object> paramMap = new HashMap<>();
        String sql="select o.*,bd_company.company_name as company from " +
                "(SELECT s.* FROM bd_staff_partjob as " +
                "p INNER JOIN bd_staff as s on p.staff_id=s.id WHERE " +
                "p.dr =0 and p.property=1 and s.userid is not null and p.dept_id in (:deptIds) " +
                "union select * from bd_staff where " +
                "deptid in (:deptIds)  and dr=0 and userid is not null) o left join bd_company on " +
                "o.companyId=bd_company.id  where o.dr=0";
        if (userid.size()>0){
            sql=sql+" and o.userid not in(:userid)";
            paramMap.put("userid",userid);
        }
        if (searchText!=null){
            sql=sql+" and (o.code like :searchText or o.name like :searchText)";
            paramMap.put("searchText", "%" + searchText + "%");
        }
        // pageNew is used as the row offset in limit offset,count.
        sql=sql+" limit "+pageNew+","+pageSize;

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        // deptIds must hold at least one id, because both in clauses expand it.
        paramMap.put("deptIds",deptIds);
        List<StaffUnionVO> result = namedParameterJdbcTemplate.query(sql,paramMap, new StaffUnionVO());
        return result;
    }

    /**
     * Counts the union listed by getStaffByDeptIds with the same filters, without the company join
     * or limit. Both sides select s.* alone, so a person reached through a job row and through
     * their own deptid counts once.
     */
    @Override
    public int getCountByDeptIdAll(List<String> deptId,List<String> userid, String searchText) {
        Map<String, Object> paramMap = new HashMap<>();
        String sql="select count(*) from " +
                "(SELECT s.* FROM bd_staff_partjob as " +
                "p INNER JOIN bd_staff as s on p.staff_id=s.id WHERE " +
                "p.dr =0 and p.property=1 and s.userid is not null and p.dept_id in (:deptId) " +
                "union select * from bd_staff where " +
                "deptId in (:deptId) and dr=0 and userid is not null) o where o.dr=0 ";
        if (userid.size()>0){
            sql=sql+" and o.userid not in(:userid)";
            paramMap.put("userid",userid);
        }
        if (searchText!=null){
            sql=sql+" and (o.code like :searchText or o.name like :searchText)";
            paramMap.put("searchText", "%" + searchText + "%");
        }
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        // Bound last; the name is only resolved when the query runs, so the order of put calls
        // does not matter.
        paramMap.put("deptId",deptId);
        return namedParameterJdbcTemplate.queryForObject(sql,paramMap, Integer.class);
    }

    /**
     * 根据组织ID统计USERID字段不为空的员工信息数量
     *
     * @param companyId 组织ID
     * @param userid        需排除的用户ID
     * @param searchText 查询内容
     */
    @Override
    public int getCountByByDeptIdAllNew(String companyId,List<String> userid, String searchText){
        // Counts current job rows (dr 0, cur_state 0) of the tenant, not distinct people, whose
        // company lies under companyId and outside the 'SupplierOrg' subtree; a person with two
        // such jobs counts twice. getStaffByCompanyIdsAllNew uses the same joins and filters.
        Map<String, Object> paramMap = new HashMap<>();

        String tenantId=InvocationInfoProxy.getTenantid();

        if (tenantId==null) {
            throw new RuntimeException("TenantId is null");
        }
        // Job conditions sit in the inner join's on clause, which for an inner join selects the
        // same rows as putting them in the where clause.
        String sql = "SELECT count(*) from ((bd_staff_partjob as p INNER JOIN bd_staff as s on p.staff_id=s.id and p.dr=0" +
                " and p.cur_state=0 and p.tenant_id=:tenantId and s.userid is not null) " +
                " INNER JOIN bd_company as c on p.company_id=c.id AND c.dr = 0) where c.innercode not like  (CONCAT(ifnull((select innercode from " +
                "bd_company where company_code='SupplierOrg' and dr=0),'-1'),'%'))  And c.innercode LIKE (SELECT CONCAT(innercode, '%') FROM " +
                "bd_company where id = :companyId )";
        paramMap.put("tenantId", tenantId);
        paramMap.put("companyId", companyId);

        // userid must be non-null; an empty list adds no exclusion.
        if (userid.size()>0){
            sql=sql+" and s.userid not in(:userid)";
            paramMap.put("userid",userid);
        }
        // The text is bound raw and wrapped by CONCAT, and it searches code, name, user_code and
        // user_name.
        if (searchText!=null){
            sql=sql+" and (s.code like CONCAT('%', :searchText, '%') or s.name like CONCAT('%', :searchText, '%')" +
                    " or s.user_code like CONCAT('%', :searchText, '%') or s.user_name like CONCAT('%', :searchText, '%'))";
            paramMap.put("searchText", searchText);
        }
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        return namedParameterJdbcTemplate.queryForObject(sql,paramMap, Integer.class);
    }

    @Override
    public int getCountByDeptIdAllNew(List<String> deptId,List<String> userid, String searchText) {
        Map<String, Object> paramMap = new HashMap<>();
        // Counts current job rows (p.dr 0, cur_state 0) in the given departments whose staff has a
        // user and dr 0. Each job row counts, so a person with two jobs there counts twice. The
        // tenant is not read; deptId needs at least one element.
        String sql="select count(*) from " +
                "( bd_staff_partjob as p INNER JOIN bd_staff as s on p.staff_id=s.id " +
                "and p.dr =0 and p.cur_state=0 and s.userid is not null" +
                " and p.dept_id " +
                "in (:deptId)) where s.dr=0 ";
        paramMap.put("deptId",deptId);
        // userid must be non-null; an empty list adds no exclusion.
        if (userid.size()>0){
            sql=sql+" and s.userid not in(:userid)";
            paramMap.put("userid",userid);
        }
        if (searchText!=null){
            sql=sql+" and (s.code like CONCAT('%', :searchText, '%') or s.name like CONCAT('%', :searchText, '%')" +
                    " or s.user_code like CONCAT('%', :searchText, '%') or s.user_name like CONCAT('%', :searchText, '%'))";
            paramMap.put("searchText", searchText);
        }
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        return namedParameterJdbcTemplate.queryForObject(sql,paramMap, Integer.class);
    }

    /**
     * 根据部门ID查询USERID字段不为空的员工信息
     *
     * @param deptIds 部门ID
     * @param userid        需排除的用户ID
     * @param searchText 查询内容
     */
    @Override
    public List<StaffUnionVO> getStaffByDeptIdsNew(List<String> deptIds,List<String> userid, String searchText,int pageNew,int pageSize){
        // Returns one narrow row per current job row in deptIds: user id, user name and user code,
        // staff name, the job's property and id as partId, and its company id and name. Only these
        // columns are selected. The inner join drops jobs whose company row is missing or has dr
        // other than 0.
        Map<String, Object> paramMap = new HashMap<>();
        String sql = "select s.userid as userId," +
                "s.user_Name as userName," +
                "s.user_code as userCode," +
                "s.`name`,p.property,p.id as partId," +
                "p.company_id as companyId,c.company_name as company " +
                "from  ((" +
                " bd_staff_partjob as p INNER JOIN bd_staff as s on p.staff_id=s.id " +
                "and p.dr=0 and p.cur_state=0 and s.userid is not null) " +
                " INNER JOIN bd_company as c on p.company_id=c.id AND c.dr = 0) " +
                " where p.dept_id in (:deptIds)";
        // deptIds needs at least one element for the expanded in list.
        paramMap.put("deptIds",deptIds);
        if (userid.size()>0){
            sql=sql+" and s.userid not in(:userid)";
            paramMap.put("userid",userid);
        }
        if (searchText!=null){
            sql=sql+" and (s.code like CONCAT('%', :searchText, '%') or s.name like CONCAT('%', :searchText, '%')" +
                    " or s.user_code like CONCAT('%', :searchText, '%') or s.user_name like CONCAT('%', :searchText, '%'))";
            paramMap.put("searchText", searchText);
        }
        // No order by precedes the limit, so which rows land on which page is left to the
        // database. pageNew is the row offset.
        sql=sql+" limit "+pageNew+","+pageSize;

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        List<StaffUnionVO> result = namedParameterJdbcTemplate.query(sql,paramMap, new StaffUnionVO());
        return result;
    }

    /**
     * 根据组织ID（含下级组织，排除供应商组织）分页查询USERID字段不为空的员工任职信息
     *
     * @param companyId 组织ID
     * @param userid        需排除的用户ID
     * @param searchText 查询内容
     */
    @Override
    public List<StaffUnionVO> getStaffByCompanyIdsAllNew(String companyId,List<String> userid, String searchText,int pageNew,int pageSize){
        // Pages current job rows of the tenant, ordered by staff_order. getCountByByDeptIdAllNew
        // counts the same set, so its total sizes these pages.
        String tenantId=InvocationInfoProxy.getTenantid();

        if (tenantId==null) {
            throw new RuntimeException("TenantId is null");
        }
        Map<String, Object> paramMap = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        //查询任职记录关联的人员及所属组织
        stringBuilder.append(" SELECT s.userid as userId,");
        stringBuilder.append("s.user_Name as userName,s.user_code as userCode,");
        stringBuilder.append("s.`name`,p.property,p.id as partId,p.company_id as companyId,");
        stringBuilder.append("c.company_name as company from ");
        // The tenant test is on the job row's tenant_id, not the staff row's.
        stringBuilder.append(" (( bd_staff_partjob as p INNER JOIN " +
                "bd_staff as s on p.staff_id=s.id and p.dr=0 and " +
                "p.cur_state=0 and p.tenant_id = :tenantId and s.userid is not null)");
        paramMap.put("tenantId", tenantId);

        stringBuilder.append(" INNER JOIN bd_company as c on p.company_id=c.id AND c.dr = 0)");
        // Keeps companies whose innercode starts with that of companyId and skips the
        // 'SupplierOrg' subtree. A null or unknown companyId makes the pattern null, and nothing
        // matches.
        stringBuilder.append(" where c.innercode not like  (CONCAT(ifnull((select innercode from " +
                "bd_company where company_code='SupplierOrg' and dr=0),'-1'),'%')) " +
                "And c.innercode LIKE (SELECT CONCAT(innercode, '%') FROM " +
                "bd_company where id = :companyId )");
        paramMap.put("companyId", companyId);
        // userid must be non-null; an empty list adds no exclusion.
        if (userid.size()>0){
            stringBuilder.append(" and s.userid not in(:userid)");
            paramMap.put("userid",userid);
        }
        if (searchText!=null){
            stringBuilder.append(" and (s.code like CONCAT('%', :searchText, '%') or s.name like CONCAT('%', :searchText" +
                    ", '%') or s.user_code like CONCAT('%', :searchText, '%') or s.user_name like CONCAT('%', :searchText, '%'))");
            paramMap.put("searchText", searchText);
        }
        // The offset is pageNew itself, so the third page of 20 needs pageNew 40.
        stringBuilder.append(" ORDER BY s.staff_order limit " + pageNew + "," + pageSize + " ");
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        List<StaffUnionVO> result = namedParameterJdbcTemplate.query(stringBuilder.toString(),paramMap, new StaffUnionVO());
        return result;
    }

    /**
     * Staff with a user, in their main job (property 0) and part-time jobs (property 1), of the
     * tenant: limited to the given departments, or to the company's subtree; to the users who are
     * in charge of one of the org functions funIds (bd_org_fun_division) when funIds is not empty;
     * without the users excluded; name or code containing searchText. With count true only the
     * number is selected, otherwise the rows from offset on.
     */
    private String orgFunStaffSql(Map<String, Object> params, List<String> deptIds, String companyId, List<String> funIds,
                                  List<String> excluded, String searchText, boolean count, int offset, int pageSize) {
        // Both branches of union all carry the job's company and department as job_company_id and
        // job_dept_id, so a single set of filters serves both: for the main job these come from
        // the staff row, for a part-time job from the job row. union all keeps every row, so a
        // person appears, and is counted, once per part-time job in scope, plus once more if their
        // main job is in scope.
        StringBuilder sql = new StringBuilder("select ").append(count ? "count(*)" : "o.*").append(" from (")
                .append("select s.*, p.company_id job_company_id, p.dept_id job_dept_id, 1 as property from bd_staff_partjob p")
                .append(" inner join bd_staff s on p.staff_id = s.id where p.dr = 0 and p.property = 1")
                .append(" union all select s.*, s.companyid, s.deptid, 0 from bd_staff s) o")
                .append(" where o.dr = 0 and o.userid is not null and o.tenant_id = :tenantId");
        // The tenant is bound even when it is null. Then o.tenant_id = null is never true, and the
        // result is empty or a count of 0 rather than an exception.
        params.put("tenantId", InvocationInfoProxy.getTenantid());
        // A non-null deptIds takes precedence, and companyId is then ignored. An empty list writes
        // 1 = 0 so nothing matches, because an empty in () cannot be rendered. The list is still
        // put in the map, but there is no marker for it.
        if (deptIds != null) {
            sql.append(deptIds.isEmpty() ? " and 1 = 0" : " and o.job_dept_id in (:deptIds)");
            params.put("deptIds", deptIds);
        } else {
            // Company scope is the subtree by innercode prefix, counting only companies with dr 0.
            // There is no 'SupplierOrg' exclusion in this builder.
            sql.append(" and o.job_company_id in (select c.id from bd_company c where c.dr = 0 and c.innercode like")
                    .append(" (select concat(innercode, '%') from bd_company where id = :companyId))");
            params.put("companyId", companyId);
        }
        // Null and empty funIds both mean no function filter. Otherwise only division rows with dr
        // 0 whose org_fun_id is listed admit a user.
        if (funIds != null && !funIds.isEmpty()) {
            sql.append(" and o.userid in (select d.user_id from bd_org_fun_division d where d.dr = 0 and d.org_fun_id in (:funIds))");
            params.put("funIds", funIds);
        }
        // Null or empty means nobody is excluded, so no empty not in () is written.
        if (excluded != null && !excluded.isEmpty()) {
            sql.append(" and o.userid not in (:excluded)");
            params.put("excluded", excluded);
        }
        // An empty search text counts as absent here, whereas the older methods turn "" into the
        // match-all pattern "%%".
        if (searchText != null && !searchText.isEmpty()) {
            sql.append(" and (o.code like :searchText or o.name like :searchText)");
            params.put("searchText", "%" + searchText + "%");
        }
        // The count form gets no order or limit. A negative offset is raised to 0, because limit
        // cannot take one; pageSize is appended as given.
        if (!count) {
            sql.append(" order by o.staff_order limit ").append(Math.max(offset, 0)).append(",").append(pageSize);
        }
        return sql.toString();
    }

    /**
     * Runs the count form; the 0, 0 paging arguments are ignored because count adds no limit. The
     * builder fills params, so each call creates its own map.
     */
    private int countOrgFunStaff(List<String> deptIds, String companyId, List<String> funIds, List<String> excluded, String searchText) {
        Map<String, Object> params = new HashMap<>();
        String sql = orgFunStaffSql(params, deptIds, companyId, funIds, excluded, searchText, true, 0, 0);
        return new NamedParameterJdbcTemplate(jdbcTemplate).queryForObject(sql, params, Integer.class);
    }

    /**
     * Runs the listing form, with offset passed through as the limit offset and each row handed to
     * a new StaffUnionVO.
     */
    private List<StaffUnionVO> listOrgFunStaff(List<String> deptIds, String companyId, List<String> funIds, List<String> excluded,
                                               String searchText, int offset, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        String sql = orgFunStaffSql(params, deptIds, companyId, funIds, excluded, searchText, false, offset, pageSize);
        return new NamedParameterJdbcTemplate(jdbcTemplate).query(sql, params, new StaffUnionVO());
    }

    // In the methods below, as in the ones above, the trailing String is the search text; the tenant
    // comes from the invocation context.

    @Override
    public int countOrgFunUserByDeptId(List<String> orgs, List<String> funs, List<String> users, String searchText) {
        // orgs are department ids here. A null list switches to company scope with a null company,
        // which matches nothing; an empty list gives 0 through the 1 = 0 branch.
        return countOrgFunStaff(orgs, null, funs, users, searchText);
    }

    @Override
    public List<StaffUnionVO> orgFunRelaionUserRef(List<String> orgs, List<String> funs, List<String> users, String searchText, int pageNo, int pageSize) {
        // pageNo goes straight in as the row offset, so callers pass the number of rows to skip:
        // 20 for the third page of 10.
        return listOrgFunStaff(orgs, null, funs, users, searchText, pageNo, pageSize);
    }

    @Override
    public int countOrgFunUserByCompanyId(String company, List<String> funs, List<String> users, String searchText) {
        // company selects the subtree scope, funs limits it to users in charge of those functions,
        // and users lists the ids to exclude.
        return countOrgFunStaff(null, company, funs, users, searchText);
    }

    @Override
    public List<StaffUnionVO> orgFunRelaionUserRefByCompanyId(String company, List<String> funs, List<String> users, String searchText, int pageNo, int pageSize) {
        // Listing counterpart of countOrgFunUserByCompanyId; pageNo is again the row offset.
        return listOrgFunStaff(null, company, funs, users, searchText, pageNo, pageSize);
    }

    @Override
    public int getCountByByDeptIdAllOrg(String deptId, List<String> orgIds, List<String> refUserIds, String searchText) {
        // Wraps the single deptId in a list, so a null deptId becomes a one-element list holding
        // null. o.job_dept_id in (null) matches nothing, and the count is 0.
        List<String> deptIds = new ArrayList<>();
        deptIds.add(deptId);
        return countOrgFunStaff(deptIds, null, orgIds, refUserIds, searchText);
    }

    @Override
    public int getCountByDeptIdAllOrg(List<String> deptIds, List<String> orgIds, List<String> refUserIds, String searchText) {
        // orgIds are passed as function ids, so they filter through bd_org_fun_division, not as
        // departments or companies.
        return countOrgFunStaff(deptIds, null, orgIds, refUserIds, searchText);
    }

    @Override
    public List<StaffUnionVO> getStaffByDeptIdsOrg(List<String> deptIdList, List<String> orgIds, List<String> refUserIds, String searchText, int pageno, int pageSize) {
        // Listing counterpart of getCountByDeptIdAllOrg; pageno is the row offset.
        return listOrgFunStaff(deptIdList, null, orgIds, refUserIds, searchText, pageno, pageSize);
    }

    @Override
    public List<StaffUnionVO> getStaffByCompanyIdsAllOrg(String companyId, List<String> orgIds, List<String> refUserIds, String searchText, int pageno, int pageSize) {
        // Company-subtree listing with orgIds as function ids and refUserIds excluded.
        return listOrgFunStaff(null, companyId, orgIds, refUserIds, searchText, pageno, pageSize);
    }

    @Override
    public int countByDeptIdAllOrg(List<String> deptIds, List<String> orgIds, String searchText) {
        // Variants without an exclusion list pass null, which the builder treats as excluding
        // nobody.
        return countOrgFunStaff(deptIds, null, orgIds, null, searchText);
    }

    @Override
    public List<StaffUnionVO> getStaffByDeptIdsOrg(List<String> deptIds, List<String> orgIds, String searchText, int pageNo, int pageSize) {
        // Listing counterpart of countByDeptIdAllOrg, with nobody excluded.
        return listOrgFunStaff(deptIds, null, orgIds, null, searchText, pageNo, pageSize);
    }

    @Override
    public int getCountByByCompanyIdAllOrg(String companyId, List<String> orgIds, String searchText) {
        // Company-subtree count with orgIds as function ids and no exclusion list.
        return countOrgFunStaff(null, companyId, orgIds, null, searchText);
    }

    @Override
    public List<StaffUnionVO> getStaffByCompanyIdsAllOrg(String companyId, List<String> orgIds, String searchText, int pageNo, int pageSize) {
        // Listing counterpart of getCountByByCompanyIdAllOrg; pageNo is the row offset.
        return listOrgFunStaff(null, companyId, orgIds, null, searchText, pageNo, pageSize);
    }
}
