package com.dorrolin.icop.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.share.api.service.DefdocAPIService;
import com.dorrolin.icop.share.api.service.DeviceAPIService;
import com.dorrolin.icop.share.api.service.MaterialAPIService;
import com.dorrolin.icop.share.api.service.ProjectAPIService;
import com.dorrolin.icop.share.api.service.SupplierAPIService;
import com.dorrolin.icop.share.api.service.UnitApiService;

/** The share server's replacements read what the share tables hold. */
public class ShareServerStubsTest extends AppTestBase {

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private DefdocAPIService defdoc;
	@Autowired
	private DeviceAPIService device;
	@Autowired
	private MaterialAPIService material;
	@Autowired
	private ProjectAPIService project;
	@Autowired
	private UnitApiService unit;
	@Autowired
	private SupplierAPIService supplier;

	@Before
	public void rows() {
		for (String table : Arrays.asList("share_defdoc", "share_device", "share_material", "share_project", "share_unit", "share_supplier")) {
			jdbc.update("DELETE FROM " + table + " WHERE id LIKE 't-%'");
		}
		jdbc.update("DELETE FROM share_material_cat WHERE material_id LIKE 't-%'");
		jdbc.update("INSERT INTO share_defdoc (id, type_code, code, name) VALUES ('t-d1', 'enterprise_type', '01', '国有企业')");
		jdbc.update("INSERT INTO share_device (id, source_id, code, apply_cat_id) VALUES ('t-v1', 'src-v1', 'DV01', 'cat-v')");
		jdbc.update("INSERT INTO share_material (id, source_id, code) VALUES ('t-m1', 'src-m1', 'MT01')");
		jdbc.update("INSERT INTO share_material_cat (material_id, cat_id) VALUES ('t-m1', 'cat-b'), ('t-m1', 'cat-a')");
		jdbc.update("INSERT INTO share_project (id, source_id, name) VALUES ('t-p1', 'src-p1', '一号楼')");
		jdbc.update("INSERT INTO share_unit (id, cn_name) VALUES ('t-u1', '吨')");
		jdbc.update("INSERT INTO share_supplier (id, sup_code, sup_name) VALUES ('t-s1', 'S01', '甲供应商')");
	}

	@Test
	public void servesTheStoredRecords() throws Exception {
		assertEquals("国有企业", defdoc.getDefdoc("t-d1").getName());
		assertNull(defdoc.getDefdoc("t-none"));
		assertEquals("t-v1", device.queryIDBySourceId("src-v1"));
		assertEquals("cat-v", device.queryDeviceById("t-v1").getApplyCatId());
		assertEquals("MT01", material.queryMaterialById(material.queryIDBySourceId("src-m1")).getCode());
		assertEquals(Arrays.asList("cat-a", "cat-b"), material.queryCatIdsByMaterialId(Collections.singletonList("t-m1")).get("t-m1"));
		assertEquals("一号楼", project.queryProjectById(project.queryIDBySourceId("src-p1")).getProjectName());
		assertEquals("t-u1", unit.findIdsByCnNames(Arrays.asList("吨", "箱")).get("吨"));
		assertNull(unit.findIdsByCnNames(Arrays.asList("箱")).get("箱"));
		assertEquals("S01", supplier.querySupplierById("t-s1").getSupplierVO().getSupCode());
		assertNull(supplier.querySupplierById("t-none"));
	}
}
