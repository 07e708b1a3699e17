/*
 * Runs the HR sync end to end. A company is first registered through the NC companies route. The
 * icop_hr source tables are then filled directly over JDBC, and the sync is started over HTTP. The
 * test polls exchange_sync_log until the staff module has written its row. The department and
 * staff results are then checked in the log and in the orgcenter tables.
 */
package com.dorrolin.icop.dataexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.dataexchange.utils.DateUtils;

/**
 * /syncHR/syncHR starts the HR sync: the HR source schema's departments and staff reach the orgcenter
 * under the company that the NC sync brought in, and each module is logged. Needs tenantId=tenant-test.
 */
public class SyncHRTest extends AppTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	@Test
	public void syncWritesHrDepartmentsAndStaffIntoTheOrgcenter() throws Exception {
		// Deleting before inserting lets the nc_unique_setting row be written again on every run;
		// its key hr-test-key is the uniqueKey the company post below carries.
		jdbc.update("DELETE FROM nc_unique_setting WHERE id = 'hr-test'");
		jdbc.update("INSERT INTO nc_unique_setting (id, nc_unique_key, tenant_id) VALUES ('hr-test', 'hr-test-key', ?)", TENANT);
		// The answer must report '成功: 1', so the company with sourceId hr-c1 exists before the HR
		// rows name it.
		assertTrue(postJson("/sync/nc/companys", "{\"param\":[{\"uniqueKey\":\"hr-test-key\",\"sourceId\":\"hr-c1\","
				+ "\"companyCode\":\"HC01\",\"companyName\":\"HR测试公司\",\"dataState\":1}]}").getBody().contains("成功: 1"));
		// Staff go before departments because hr_staff rows point at hr_dept ids; afterwards the
		// source tables hold only the rows inserted below.
		jdbc.update("DELETE FROM icop_hr.hr_staff");
		jdbc.update("DELETE FROM icop_hr.hr_dept");
		// hr-d2 sits under hr-d1, and hr-d3 names company hr-none, which no sync brought in; the
		// dept log is expected to read 2 successes and 1 failure.
		jdbc.update("INSERT INTO icop_hr.hr_dept (id, dept_code, dept_name, parent_id, company_id, data_state) VALUES "
				+ "('hr-d1', 'HD01', '人事部', NULL, 'hr-c1', 1), ('hr-d2', 'HD0101', '招聘组', 'hr-d1', 'hr-c1', 1), ('hr-d3', 'HD02', '无主部门', NULL, 'hr-none', 1)");
		jdbc.update("INSERT INTO icop_hr.hr_staff (id, code, name, sex, dept_id) VALUES ('hr-s1', 'HS01', '王五', 1, 'hr-d2')");
		// Taken before the sync starts, so the ts >= start filters below skip log rows left by
		// earlier runs.
		String start = DateUtils.getCurrectTime();
		assertTrue(postForm("/syncHR/syncHR", "").getBody().contains("\"success\":\"true\""));
		Integer staffSuccess = null;
		// Up to 50 tries 200 ms apart, about 10 seconds in all; the extractor maps an empty result
		// to null, which keeps the loop going.
		for (int i = 0; i < 50 && staffSuccess == null; i++) {
			Thread.sleep(200);
			staffSuccess = jdbc.query("SELECT success_count FROM exchange_sync_log WHERE syscode = 'HR' AND modulecode = 'staff' AND ts >= ?",
					rs -> rs.next() ? rs.getInt(1) : null, start);
		}
		assertEquals(Integer.valueOf(1), staffSuccess);
		assertEquals("2/1", jdbc.queryForObject("SELECT CONCAT(success_count, '/', failure_count) FROM exchange_sync_log"
				+ " WHERE syscode = 'HR' AND modulecode = 'dept' AND ts >= ?", String.class, start));
		// Follows the staff row's part-job to its department and that department's pid, so hr-s1
		// must end up in 招聘组 under 人事部, as in the source.
		assertEquals("招聘组/人事部", jdbc.queryForObject("SELECT CONCAT(d.dept_name, '/', p.dept_name) FROM bd_staff s"
				+ " JOIN bd_staff_partjob j ON j.staff_id = s.id JOIN bd_dept d ON d.id = j.dept_id JOIN bd_dept p ON p.id = d.pid"
				+ " WHERE s.source_id = 'hr-s1' AND s.tenant_id = ?", String.class, TENANT));
	}
}
