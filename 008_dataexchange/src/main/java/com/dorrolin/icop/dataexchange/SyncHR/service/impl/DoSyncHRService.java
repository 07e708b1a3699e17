/*
 * Built once per request around a JSON parameter object, syncHRData does the whole run. It opens
 * its own connection to the HR database, sets the tenant, and syncs departments row by row. It
 * then syncs staff as one batch and hands each module's responses to log. Departments have to be
 * synced first, because each staff row looks up its department by source id in the orgcenter. Both
 * the Spring beans and the log database come from the web application context taken when the
 * object is built.
 */
package com.dorrolin.icop.dataexchange.SyncHR.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.dataexchange.syncNc.web.param.DeptParam;
import com.dorrolin.icop.dataexchange.syncNc.web.param.StaffParam;
import com.dorrolin.icop.dataexchange.utils.DateUtils;
import com.dorrolin.icop.dataexchange.utils.dataSource.DBUtils;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.staff.service.api.IStaffApiService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.web.context.ContextLoader;

/**
 * 同步HR数据: reads the departments and staff of the HR source database (settings hr.url,
 * hr.username, hr.password) and hands them, as the configured tenant, to the orgcenter's sync
 * services. The HR rows name their company, parent department and department by source key; each
 * is turned into the orgcenter's id of the record synced under that key (departments go one by one
 * in code order, so a parent is there before its children), and a key that matches nothing fails
 * its row. Each module leaves a row in exchange_sync_log under the HR system id.
 */
public class DoSyncHRService {

    /**
     * The column aliases match DeptParam's property names so that toJavaObject can fill it.
     * Ordering by dept_code is what puts a parent ahead of its children, provided child codes sort
     * after their parent's.
     */
    private static final String DEPT_SQL = "SELECT id AS sourceId, dept_code AS deptCode, dept_name AS deptName, dept_sh_name AS deptShName,"
            + " parent_id AS parentId, company_id AS companyId, data_state AS dataState FROM hr_dept ORDER BY dept_code";
    /**
     * No company column is read here; a staff member's company is copied from the department it
     * resolves to.
     */
    private static final String STAFF_SQL = "SELECT id AS sourceId, code, name, sex, mobile, email, dept_id AS deptId FROM hr_staff ORDER BY code";

    /**
     * Supplies hrSystemId, stamped on every synced row, and tenantId.
     */
    private final JSONObject paramJson;
    /**
     * Taken when the object is built, so the object must be created inside a running web
     * application.
     */
    private final ApplicationContext context = ContextLoader.getCurrentWebApplicationContext();
    private final DBUtils dbUtils = new DBUtils();

    public DoSyncHRService(JSONObject paramJson) {
        this.paramJson = paramJson;
    }

    /**
     * Runs the full sync; an exception from the HR query, the services or the log insert stops the
     * run.
     */
    public void syncHRData() throws Exception {
        Environment env = context.getEnvironment();
        // DriverManagerDataSource opens a fresh connection for each use, so there is no pool for
        // the HR side.
        JdbcTemplate hr = new JdbcTemplate(new DriverManagerDataSource(env.getProperty("hr.url"),
                env.getProperty("hr.username"), env.getProperty("hr.password")));
        String hrSystemId = paramJson.getString("hrSystemId");
        // Must come before the service calls so that they act for this tenant.
        InvocationInfoProxy.setTenantid(paramJson.getString("tenantId"));
        IDeptService deptService = context.getBean(IDeptService.class);
        ICompanyService companyService = context.getBean(ICompanyService.class);

        JSONArray deptRows = dbUtils.queryForList(hr, DEPT_SQL, null);
        List<MapResponse<String, String>> deptResults = new ArrayList<>();
        for (Object row : deptRows) {
            DeptVO dept = ((JSONObject) row).toJavaObject(DeptParam.class).transDeptVo();
            dept.setSystemId(hrSystemId);
            // An unknown company key does not fail the row: companyId just becomes null and the
            // department is still synced.
            CompanyVO company = companyService.getCompanyBySourceId(dept.getCompanyId());
            dept.setCompanyId(company == null ? null : company.getId());
            // The parent lookup gives three cases. If the parent is found, its orgcenter id
            // replaces the source key. If the parent key is empty, the department is top-level and
            // is synced as is. If the key is non-empty but unknown, the row gets a failure, for
            // example "D7:上级部门不存在".
            DeptVO parent = deptService.getDeptBySourceId(dept.getPid());
            if (parent != null) {
                dept.setPid(parent.getId());
            } else if (StringUtils.isNotEmpty(dept.getPid())) {
                MapResponse<String, String> failure = new MapResponse<>();
                failure.setCode(ReturnCode.FAILURE);
                failure.setMsg(dept.getSourceId() + ":上级部门不存在");
                deptResults.add(failure);
                continue;
            }
            // Synced singly so that the next row's getDeptBySourceId can already find this
            // department as a parent.
            deptResults.add(deptService.syncDeptList(Collections.singletonList(dept)));
        }
        // The total counts every HR row, including those failed for a missing parent.
        log(hrSystemId, "dept", deptRows.size(), deptResults);

        List<StaffVO> staffs = new ArrayList<>();
        for (Object row : dbUtils.queryForList(hr, STAFF_SQL, null)) {
            StaffVO staff = ((JSONObject) row).toJavaObject(StaffParam.class).transStaffVo();
            staff.setSystemId(hrSystemId);
            DeptVO dept = deptService.getDeptBySourceId(staff.getDeptId());
            // An unknown department leaves both deptId and companyId null; the staff member is
            // still sent.
            staff.setDeptId(dept == null ? null : dept.getId());
            staff.setCompanyId(dept == null ? null : dept.getCompanyId());
            staffs.add(staff);
        }
        // The batch returns one response, so log receives a one-element list.
        log(hrSystemId, "staff", staffs.size(), Collections.singletonList(context.getBean(IStaffApiService.class).syncStaffList(staffs)));
    }

    /**
     * A FAILURE response adds only its message. Any other response adds its successNum and its
     * failureMsgs, and a missing successNum makes parseInt throw. Example: 3 rows, one parent
     * failure and two responses with successNum "1" give success 2, failure 1 and loginfo
     * "D3:上级部门不存在;".
     */
    private void log(String sysCode, String module, int total, List<MapResponse<String, String>> responses) throws Exception {
        int success = 0;
        StringBuilder info = new StringBuilder();
        for (MapResponse<String, String> response : responses) {
            if (ReturnCode.FAILURE.equals(response.getCode())) {
                info.append(response.getMsg()).append(';');
            } else {
                success += Integer.parseInt(response.getMap().get("successNum"));
                if (StringUtils.isNotEmpty(response.getMap().get("failureMsgs"))) {
                    info.append(response.getMap().get("failureMsgs")).append(';');
                }
            }
        }
        // The write goes through the application's own JdbcTemplate bean, not the HR one. The id
        // is a random UUID with its hyphens removed, 32 characters long.
        dbUtils.update(context.getBean(JdbcTemplate.class),
                "insert into exchange_sync_log(id,syscode,modulecode,total_count,success_count,failure_count,loginfo,ts) values(?,?,?,?,?,?,?,?)",
                new Object[] { UUID.randomUUID().toString().replace("-", ""), sysCode, module, total, success, total - success, info.toString(),
                        DateUtils.getCurrectTime() });
    }
}
