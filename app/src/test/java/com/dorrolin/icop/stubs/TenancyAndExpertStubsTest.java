package com.dorrolin.icop.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.extension.expert.service.IExpertQueryService;
import com.dorrolin.icop.tenancy.api.enterprise.service.ITenantEnterpriseService;

/** The tenancy and expert servers' replacements work on their tables. */
public class TenancyAndExpertStubsTest extends AppTestBase {

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private ITenantEnterpriseService enterprises;
	@Autowired
	private IExpertQueryService experts;

	@Test
	public void readsTenantEnterprises() {
		jdbc.update("DELETE FROM tenant_enterprise WHERE id = 't-e1'");
		jdbc.update("INSERT INTO tenant_enterprise (id, tenant_id, enterprise_code, enterprise_name, enterprise_status) VALUES ('t-e1', 't-tenant', 'E01', '甲企业', 2)");
		assertEquals("甲企业", enterprises.findByTenantId("t-tenant").getEnterpriseName());
		assertEquals(2, enterprises.getEnterpriseById("t-e1").getEnterpriseStatus());
		assertNull(enterprises.getEnterpriseById("t-none"));
	}

	@Test
	public void unbindsExpertsOfStaff() throws Exception {
		jdbc.update("DELETE FROM expert WHERE id = 't-x1'");
		jdbc.update("INSERT INTO expert (id, name, staff_id) VALUES ('t-x1', '王工', 't-staff')");
		experts.unBindExpert(Collections.singletonList("t-staff"));
		assertNull(jdbc.queryForObject("SELECT staff_id FROM expert WHERE id = 't-x1'", String.class));
	}
}
