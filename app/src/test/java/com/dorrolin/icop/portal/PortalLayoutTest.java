/*
 * Tests the portal layout endpoints: org layouts whose JSON design is stored as Widget markup in
 * pt_layout, role layouts that open one backing layout, workbench layouts keyed by code, the
 * shipped templates, and widgets rendered into a page area. Each test uses unique() codes, calls
 * the API through the base class helpers, and uses JdbcTemplate to seed widget and category rows
 * or to read stored columns.
 */
package com.dorrolin.icop.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;

import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Portal jobs around layouts and widgets: designs stored in pt_layout and read back as widgets.
 */
public class PortalLayoutTest extends AppTestBase {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private static String unique() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	@Test
	public void orgLayoutDesignIsStoredAsWidgetMarkupAndReadBack() {
		String code = unique();
		JSONObject layout = new JSONObject();
		layout.put("orgId", "org-" + code);
		layout.put("code", code);
		layout.put("name", "L" + code);
		layout.put("enabled", 1);
		// The returned id is the pt_func_org_layout row's id; the query at 278 joins it to
		// pt_layout through pt_layout_id.
		String id = JSON.parseObject(postJson("/layoutx", layout).getBody()).getString("id");

		// A counter holding one cell of span 12 that holds one widget; the GET at 277 must give
		// back exactly this string.
		String design = "[{\"type\":\"COUNTER\",\"children\":[{\"type\":\"CELL\",\"span\":\"12\",\"children\":"
				+ "[{\"type\":\"WIDGET\",\"id\":\"w-" + code + "\",\"gadgetURL\":\"/gadget/" + code + "\"}]}]}]";
		postJson("/layoutx/design/" + id, design);
		assertEquals(design, get("/layoutx/design/" + id).getBody());
		String setting = jdbcTemplate.queryForObject("select l.setting from pt_layout l, pt_func_org_layout f"
				+ " where f.id = ? and l.pk_layout = f.pt_layout_id", String.class, id);
		// The stored setting is XML with gadgetURL before id; the check depends on that attribute
		// order.
		assertTrue(setting, setting.contains("<Widget gadgetURL=\"/gadget/" + code + "\" id=\"w-" + code + "\">"));
		assertEquals(1, JSON.parseArray(get("/layoutx/org-" + code).getBody()).size());
	}

	@Test
	public void roleLayoutIsListedAndOpensOneEmptyPortalLayout() {
		String code = unique();
		String roleId = "role-" + code;
		JSONObject vo = new JSONObject();
		vo.put("roleId", roleId);
		vo.put("layoutCode", code);
		vo.put("layoutName", "R" + code);
		String id = JSON.parseObject(postJson("/roleDesign/saveLayout", vo).getBody()).getJSONObject("data").getString("id");
		// Same role and same code is rejected; codes only need to be unique within a role.
		assertTrue(postJson("/roleDesign/saveLayout", vo).getBody().contains("同一角色下的布局编码不能重复"));
		assertTrue(get("/roleDesign/queryLayoutByRoleId?roleId=" + roleId).getBody().contains("R" + code));

		// Opening the design twice gives the same layoutId, so the second call reuses the
		// pt_layout row created by the first, which takes the role layout's name.
		JSONObject opened = JSON.parseObject(get("/roleDesign/saveLayoutDesign?roleLayoutId=" + id).getBody());
		String layoutId = opened.getJSONObject("data").getString("layoutId");
		assertEquals(layoutId, JSON.parseObject(get("/roleDesign/saveLayoutDesign?roleLayoutId=" + id).getBody())
				.getJSONObject("data").getString("layoutId"));
		assertEquals("R" + code, jdbcTemplate.queryForObject("select name from pt_layout where id = ?", String.class, layoutId));
	}

	@Test
	public void workbenchLayoutSavedOnceByCode() {
		String code = unique();
		JSONObject vo = new JSONObject();
		vo.put("layoutCode", code);
		vo.put("layoutName", "B" + code);
		vo.put("companyId", "company-" + code);
		assertTrue(postJson("/layoutMgr/save", vo).getBody().contains("操作成功"));
		// The same code a second time is refused, and the name check below shows only one
		// layout_type 2 row exists.
		assertTrue(postJson("/layoutMgr/save", vo).getBody().contains("编码重复"));
		assertEquals("B" + code, jdbcTemplate.queryForObject("select name from pt_layout where code = ? and layout_type = 2",
				String.class, code));
	}

	/** The layout templates that the program ships, one of each type, come with their boxes ready for widgets. */
	@Test
	public void layoutTemplatesGetDroppableCells() {
		// Both template routes must give a first template whose markup has an empty sortable
		// widget box to drop widgets into.
		for (String route : new String[] { "/layoutTpl/loadAllTpl", "/layoutTpl/findAllTpl" }) {
			String tpl = JSON.parseObject(get(route).getBody()).getJSONArray("data").getJSONObject(0).getString("tpl");
			assertTrue(route + tpl, tpl.contains("widgetBox connectedSortable\"></div>"));
		}
	}

	@Test
	public void widgetIsReadByIdKeepsItsCodeAndIsRenderedIntoItsArea() {
		String code = unique();
		// The category is inserted directly, then must appear in getAllCategory.
		jdbcTemplate.update("insert into pt_widget_category(pk_category, id, name, sort, dr) values(?, ?, ?, 1, 0)",
				"pk-" + code, "cat-" + code, "K" + code);
		assertTrue(get("/widgetcategory/getAllCategory").getBody().contains("K" + code));

		String pk = "pk-" + code;
		jdbcTemplate.update("insert into pt_widget(pk_widget, id, name, url, category, dr, tenant_id) values(?, ?, ?, ?, ?, 0, ?)",
				pk, code, "W" + code, "/gadget/" + code, "cat-" + code, TENANT);
		JSONObject widget = new JSONObject();
		widget.put("id", code);
		widget.put("name", "other");
		// A new widget reusing an existing id is refused as a duplicate, even with a different
		// name.
		assertTrue(postJson("/widgetx/addWidgetx", widget).getBody().contains("编码重复"));
		assertTrue(get("/widgetx/getWidgetxByID?widgetId=" + pk).getBody().contains("W" + code));

		// The area name and the widget's pk form the path; the answer must name both the gadget
		// URL and the area.
		String script = get("/data:widget/area-" + code + "/" + pk).getBody();
		assertTrue(script, script.contains("/gadget/" + code) && script.contains("area-" + code));
	}
}
