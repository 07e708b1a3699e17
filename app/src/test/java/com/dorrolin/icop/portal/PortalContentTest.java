package com.dorrolin.icop.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Portal jobs that keep their own data: shortcuts, portal widgets, menus, carousels, tours.
 */
public class PortalContentTest extends AppTestBase {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private static String unique() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	@Test
	public void shortcutCreatedInItsCategoryComesBackInTheList() {
		String code = unique();
		get("/shortcutcategory/shortcutAddGroup?name=G" + code + "&code=" + code + "&orderNum=1");
		String categoryId = jdbcTemplate.queryForObject("select id from pt_shortcut_category where code = ?", String.class, code);
		assertTrue(get("/shortcutcategory/findById?id=" + categoryId).getBody().contains("G" + code));
		postForm("/shortcutcategory/modifyAddGroup", "id=" + categoryId + "&name=H" + code + "&orderNum=2");
		assertTrue(get("/shortcutcategory/findById?id=" + categoryId).getBody().contains("H" + code));

		JSONObject shortcut = new JSONObject();
		shortcut.put("name", "S" + code);
		shortcut.put("code", code);
		shortcut.put("url", "http://example.test/" + code);
		shortcut.put("category", categoryId);
		shortcut.put("tag", 1);
		assertTrue(postJson("/shortcut/addShortcut", shortcut).getBody().contains("增加成功"));
		assertTrue(postJson("/shortcut/addShortcut", shortcut).getBody().contains("编码重复"));

		JSONObject page = JSON.parseObject(get("/shortcut/query?categoryId=" + categoryId).getBody());
		assertEquals(1L, page.getLongValue("count"));
		assertEquals("S" + code, page.getJSONArray("list").getJSONObject(0).getString("name"));

		// edited with its id, it stays in the list
		shortcut.put("id", page.getJSONArray("list").getJSONObject(0).getString("id"));
		shortcut.put("name", "T" + code);
		assertTrue(postJson("/shortcut/addShortcut", shortcut).getBody().contains("修改成功"));
		page = JSON.parseObject(get("/shortcut/query?categoryId=" + categoryId).getBody());
		assertEquals(1L, page.getLongValue("count"));
		assertEquals("T" + code, page.getJSONArray("list").getJSONObject(0).getString("name"));
	}

	@Test
	public void portalWidgetWithButtonsIsReadBackAndListed() {
		String code = unique();
		JSONObject button = new JSONObject();
		button.put("code", "add");
		button.put("name", "新增");
		button.put("methodName", "onAdd");
		button.put("state", "CREATE");
		JSONObject widget = new JSONObject();
		widget.put("code", code);
		widget.put("name", "W" + code);
		widget.put("url", "/w/" + code);
		widget.put("buttons", Arrays.asList(button));
		String id = JSON.parseObject(postJson("/portal-widget", widget).getBody()).getString("id");
		assertTrue(JSON.parseObject(postJson("/portal-widget", widget).getBody()).getString("error").contains("编码不允许重复"));

		JSONObject read = JSON.parseObject(get("/portal-widget/" + id).getBody());
		assertEquals("W" + code, read.getString("name"));
		assertEquals("onAdd", read.getJSONArray("buttons").getJSONObject(0).getString("methodName"));
		JSONObject page = JSON.parseObject(get("/portal-widget?page=1&word=" + code).getBody());
		assertEquals(1L, page.getLongValue("total"));
	}

	@Test
	public void menuAddedUnderTheRootIsReadWithItsParent() {
		String funcId = unique();
		String rootId = jdbcTemplate.queryForList("select id from pt_menu where parent_id = '0' and (label is null or label = '')",
				String.class).stream().findFirst().orElse(null);
		if (rootId == null) {
			rootId = "root-" + funcId;
			jdbcTemplate.update("insert into pt_menu(id, parent_id, name, isvisible, isenable) values(?, '0', '根', 'Y', 'Y')", rootId);
		}
		JSONObject menu = new JSONObject();
		menu.put("name", "M" + funcId);
		menu.put("funcId", funcId);
		menu.put("parentId", rootId);
		JSONObject added = JSON.parseObject(postJson("/ptmenu/add", menu).getBody());
		assertEquals("success", added.getString("code"));
		assertEquals("菜单编码已经存在！", JSON.parseObject(postJson("/ptmenu/add", menu).getBody()).getString("msg"));

		String id = added.getJSONObject("data").getString("id");
		JSONObject info = JSON.parseObject(get("/ptmenu/getInfo?id=" + id).getBody()).getJSONObject("data");
		assertEquals("M" + funcId, info.getString("name"));
		assertEquals(jdbcTemplate.queryForObject("select name from pt_menu where id = ?", String.class, rootId),
				info.getString("parentName"));
	}

	@Test
	public void carouselSavedComesBackInThePageAndRendersItsTemplate() {
		String code = unique();
		JSONObject carousel = new JSONObject();
		carousel.put("carouselCode", code);
		carousel.put("carouselName", "C" + code);
		carousel.put("carouselType", "3");
		assertTrue(postJson("/carousel/saveCarousel", carousel).getBody().contains("操作成功"));
		assertTrue(postJson("/carousel/saveCarousel", carousel).getBody().contains("轮播编码不能重复"));

		JSONArray list = JSON.parseObject(get("/carousel/page?searchText=" + code).getBody()).getJSONArray("list");
		assertEquals(1, list.size());
		String id = list.getJSONObject(0).getString("id");
		String html = get("/carousel/load/" + id).getBody();
		assertTrue(html, html.contains("C" + code) && html.contains("grid-2"));

		postJson("/carouselWidgetCustom/saveCustomCarouseWidgets/" + id, "w1,w2");
		assertEquals("w1,w2", jdbcTemplate.queryForObject(
				"select widget_ids from pt_carousel_widget_custom where carousel_id = ? and user_id = ?", String.class, id, USER));
	}

	/** Carousels saved for two companies: each company finds its own. */
	@Test
	public void carouselsOfACompanyAreFound() {
		String company = "company-" + unique();
		for (String companyId : new String[] { company, company, "company-" + unique() }) {
			JSONObject carousel = new JSONObject();
			carousel.put("carouselCode", unique());
			carousel.put("carouselName", "C");
			carousel.put("companyId", companyId);
			postJson("/carousel/saveCarousel", carousel);
		}
		JSONArray found = JSON.parseObject(get("/carousel/findCarouseByCompanyId?companyId=" + company).getBody()).getJSONArray("data");
		assertEquals(2, found.size());
		assertEquals(company, found.getJSONObject(1).getString("companyId"));
	}

	@Test
	public void tourShowsOnlyUntilTheUserHasSeenIt() {
		jdbcTemplate.update("delete from pt_tour where user_id = ?", USER);
		assertEquals("true", get("/tour").getBody());
		assertEquals("1", postJson("/tour", "").getBody());
		assertEquals("false", get("/tour").getBody());
	}

	@Test
	public void widgetsLinkedToACarouselAndAUserAreReadBack() {
		String code = unique();
		String pk = "pk-" + code;
		jdbcTemplate.update("insert into pt_widget(pk_widget, id, name, url, dr, tenant_id) values(?, ?, ?, ?, 0, ?)",
				pk, code, "W" + code, "/gadget/" + code, TENANT);
		String carouselId = "carousel-" + code;
		JSONObject link = new JSONObject();
		link.put("carouselId", carouselId);
		link.put("widgetIds", Arrays.asList(pk));
		postJson("/carouselWidget/saveCarouselWidget", link);
		JSONArray linked = JSON.parseObject(get("/carouselWidget/findWidgetByCarouseId?carouselId=" + carouselId).getBody())
				.getJSONArray("data");
		assertEquals(pk, linked.getJSONObject(0).getString("widgetId"));

		JSONObject userWidget = new JSONObject();
		userWidget.put("userId", "u-" + code);
		userWidget.put("widgetId", pk);
		postJson("/userWidget/saveUserWidget", userWidget);
		assertTrue(get("/userWidget/findUserWidgetByUserId?userId=u-" + code).getBody().contains("W" + code));

		// 按用户删除是修改查询(@Modifying)，须在事务中执行
		assertEquals("success", JSON.parseObject(rest.exchange("/userWidget/delUserWidget", HttpMethod.DELETE,
				new HttpEntity<Object>(userWidget, jsonHeaders()), String.class).getBody()).getString("code"));
		assertFalse(get("/userWidget/findUserWidgetByUserId?userId=u-" + code).getBody().contains("W" + code));
	}

	private HttpHeaders jsonHeaders() {
		HttpHeaders headers = headers();
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		return headers;
	}
}
