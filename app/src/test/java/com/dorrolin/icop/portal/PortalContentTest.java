/*
 * Exercises the portal's content endpoints over HTTP against a live database: shortcut categories
 * and shortcuts, portal widgets, menus, carousels with their layouts and widgets, and the tour
 * flag. Each test makes its records distinct with random codes from unique(), drives the API
 * through the HTTP helpers inherited from AppTestBase, then checks the answers or the stored rows.
 * JdbcTemplate fills the gaps the API leaves: it fetches generated ids by code, seeds widget rows
 * directly and reads columns no endpoint returns. Most tests leave their rows behind, so the
 * random codes are what keep repeated runs from tripping the duplicate-code checks.
 */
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

	/**
	 * Looks up ids that create calls don't return, seeds pt_widget rows and reads stored columns;
	 * queryForObject throws unless exactly one row matches, so each lookup by code also asserts
	 * uniqueness.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Takes the first ten characters of a dashless random UUID, for example "3f9a0c1b2d"; each
	 * call yields a fresh code, so the same run can create and re-create records without colliding
	 * with earlier data.
	 */
	private static String unique() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	@Test
	public void shortcutCreatedInItsCategoryComesBackInTheList() {
		// The category is created with a GET and its id isn't in the answer, so the next line
		// reads it back from pt_shortcut_category by the unique code.
		String code = unique();
		get("/shortcutcategory/shortcutAddGroup?name=G" + code + "&code=" + code + "&orderNum=1");
		String categoryId = jdbcTemplate.queryForObject("select id from pt_shortcut_category where code = ?", String.class, code);
		assertTrue(get("/shortcutcategory/findById?id=" + categoryId).getBody().contains("G" + code));
		// Renames G-code to H-code by form post; the findById check after it shows the update
		// reached storage.
		postForm("/shortcutcategory/modifyAddGroup", "id=" + categoryId + "&name=H" + code + "&orderNum=2");
		assertTrue(get("/shortcutcategory/findById?id=" + categoryId).getBody().contains("H" + code));

		JSONObject shortcut = new JSONObject();
		shortcut.put("name", "S" + code);
		shortcut.put("code", code);
		shortcut.put("url", "http://example.test/" + code);
		shortcut.put("category", categoryId);
		shortcut.put("tag", 1);
		// The first add answers the success message; the identical payload again, still without an
		// id, has to hit the duplicate-code check.
		assertTrue(postJson("/shortcut/addShortcut", shortcut).getBody().contains("增加成功"));
		assertTrue(postJson("/shortcut/addShortcut", shortcut).getBody().contains("编码重复"));

		// The category is new, so a count of exactly 1 proves the duplicate attempt inserted
		// nothing.
		JSONObject page = JSON.parseObject(get("/shortcut/query?categoryId=" + categoryId).getBody());
		assertEquals(1L, page.getLongValue("count"));
		assertEquals("S" + code, page.getJSONArray("list").getJSONObject(0).getString("name"));

		// edited with its id, it stays in the list
		shortcut.put("id", page.getJSONArray("list").getJSONObject(0).getString("id"));
		shortcut.put("name", "T" + code);
		// The code still matches the stored row, yet the answer is the modify message, so the
		// duplicate check lets a payload through when its id is set; the count staying 1 shows no
		// second row.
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
		// Buttons travel as a nested list; the read-back at 85 checks they were stored with the
		// widget.
		widget.put("buttons", Arrays.asList(button));
		String id = JSON.parseObject(postJson("/portal-widget", widget).getBody()).getString("id");
		// The same code again yields an error field rather than an id, so the endpoint signals
		// duplicates in the JSON body.
		assertTrue(JSON.parseObject(postJson("/portal-widget", widget).getBody()).getString("error").contains("编码不允许重复"));

		JSONObject read = JSON.parseObject(get("/portal-widget/" + id).getBody());
		assertEquals("W" + code, read.getString("name"));
		assertEquals("onAdd", read.getJSONArray("buttons").getJSONObject(0).getString("methodName"));
		// The word filter is the unique code, so a total of 1 means only this widget matches.
		JSONObject page = JSON.parseObject(get("/portal-widget?page=1&word=" + code).getBody());
		assertEquals(1L, page.getLongValue("total"));
	}

	/** Menus of two tenants hang under the one root that the program ships, and each is read with its parent. */
	@Test
	public void menuAddedUnderTheRootIsReadWithItsParent() {
		// Finds the single root row: parent '0' and an empty or null label; the query fails unless
		// exactly one such row exists.
		String rootId = jdbcTemplate.queryForObject("select id from pt_menu where parent_id = '0' and (label is null or label = '')", String.class);
		// The default tenant plus a freshly named one, so the same shared root must serve a tenant
		// that has no menus yet.
		String[] tenants = { TENANT, "other-" + unique() };
		for (String tenant : tenants) {
			String funcId = unique();
			JSONObject menu = new JSONObject();
			menu.put("name", "M" + funcId);
			menu.put("funcId", funcId);
			menu.put("parentId", rootId);
			HttpHeaders headers = jsonHeaders();
			// set replaces whatever cookie the base headers carry, so each pass runs as the loop's
			// tenant with the default user.
			headers.set(HttpHeaders.COOKIE, "tenantid=" + tenant + "; userId=" + USER + "; token=token-test");
			JSONObject added = JSON.parseObject(rest.exchange("/ptmenu/add", HttpMethod.POST, new HttpEntity<Object>(menu, headers), String.class).getBody());
			assertEquals("success", added.getString("code"));
			// Repeating the add with the same funcId must answer the menu-code-exists message,
			// within this tenant.
			assertEquals("菜单编码已经存在！", JSON.parseObject(rest.exchange("/ptmenu/add", HttpMethod.POST, new HttpEntity<Object>(menu, headers), String.class)
					.getBody()).getString("msg"));
			String id = added.getJSONObject("data").getString("id");
			JSONObject info = JSON.parseObject(rest.exchange("/ptmenu/getInfo?id=" + id, HttpMethod.GET, new HttpEntity<Object>(headers), String.class)
					.getBody()).getJSONObject("data");
			assertEquals("M" + funcId, info.getString("name"));
			// The parent name is the root's display name, so getInfo resolves the parent found at
			// 93 even for the second tenant.
			assertEquals("根", info.getString("parentName"));
			assertTrue(rest.exchange("/ptmenu/treeList", HttpMethod.GET, new HttpEntity<Object>(headers), String.class).getBody().contains(id));
		}
	}

	@Test
	public void carouselSavedComesBackInThePageAndRendersItsTemplate() {
		String code = unique();
		JSONObject carousel = new JSONObject();
		carousel.put("carouselCode", code);
		carousel.put("carouselName", "C" + code);
		// The template check at 130 depends on this type; with another type the grid-2 markup is
		// not expected.
		carousel.put("carouselType", "3");
		assertTrue(postJson("/carousel/saveCarousel", carousel).getBody().contains("操作成功"));
		assertTrue(postJson("/carousel/saveCarousel", carousel).getBody().contains("轮播编码不能重复"));

		JSONArray list = JSON.parseObject(get("/carousel/page?searchText=" + code).getBody()).getJSONArray("list");
		assertEquals(1, list.size());
		String id = list.getJSONObject(0).getString("id");
		String html = get("/carousel/load/" + id).getBody();
		assertTrue(html, html.contains("C" + code) && html.contains("grid-2"));

		// The body is the plain string "w1,w2"; the row is then looked up by carousel and USER, so
		// the custom widget list is stored per user.
		postJson("/carouselWidgetCustom/saveCustomCarouseWidgets/" + id, "w1,w2");
		assertEquals("w1,w2", jdbcTemplate.queryForObject(
				"select widget_ids from pt_carousel_widget_custom where carousel_id = ? and user_id = ?", String.class, id, USER));
	}

	/** Carousels saved for two companies: each company finds its own. */
	@Test
	public void carouselsOfACompanyAreFound() {
		String company = "company-" + unique();
		// company appears twice, so two carousels belong to it and one to a separate company; the
		// lookup must return exactly those two.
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

	/** Of two carousels deleted together, the one placed in its designed layout is kept, while another company's layout holds its own carousel. */
	@Test
	public void carouselPlacedInItsDesignedLayoutIsKept() {
		String company = "company-" + unique();
		// Each array is a company followed by carousel codes: the first company gets two
		// carousels, the second gets one.
		String[][] layouts = { { company, unique(), unique() }, { "company-" + unique(), unique() } };
		for (String[] layout : layouts) {
			String code = unique();
			JSONObject vo = new JSONObject();
			vo.put("layoutCode", code);
			vo.put("layoutName", "L" + code);
			vo.put("companyId", layout[0]);
			postJson("/layoutMgr/save", vo);
			// The save answer carries no id, so the workbench layout (layout_type 2) is found by
			// its code.
			String layoutId = jdbcTemplate.queryForObject("select id from pt_layout where code = ? and layout_type = 2", String.class, code);
			for (int i = 1; i < layout.length; i++) {
				JSONObject carousel = new JSONObject();
				carousel.put("carouselCode", layout[i]);
				carousel.put("carouselName", "C");
				carousel.put("companyId", layout[0]);
				carousel.put("layoutId", layoutId);
				postJson("/carousel/saveCarousel", carousel);
			}
			JSONObject design = new JSONObject();
			design.put("id", layoutId);
			// The design names only the first carousel of each layout, so layout[1] counts as
			// placed and the first company's second carousel does not.
			design.put("setting", "<Widget id=\"" + carouselId(layout[1]) + "\"/>");
			assertEquals("1", JSON.parseObject(postJson("/layoutx/design/save", design).getBody()).getString("status"));
		}
		// Deleting both carousels of the first company: the placed one is refused with a message
		// naming its code, the unplaced one is removed, leaving one.
		String answer = rest.exchange("/carousel/batchDelCarousel", HttpMethod.DELETE,
				new HttpEntity<Object>(Arrays.asList(carouselId(layouts[0][1]), carouselId(layouts[0][2])), jsonHeaders()), String.class).getBody();
		assertTrue(answer, answer.contains("编码为[" + layouts[0][1] + "]的小布局已设计布局"));
		JSONArray left = JSON.parseObject(get("/carousel/findCarouseByCompanyId?companyId=" + company).getBody()).getJSONArray("data");
		assertEquals(1, left.size());
		assertEquals(layouts[0][1], left.getJSONObject(0).getString("carouselCode"));
		// Both carousels in this batch are placed in their own company's design, so neither is
		// deleted and each company still finds one.
		rest.exchange("/carousel/batchDelCarousel", HttpMethod.DELETE,
				new HttpEntity<Object>(Arrays.asList(carouselId(layouts[0][1]), carouselId(layouts[1][1])), jsonHeaders()), String.class);
		assertEquals(1, JSON.parseObject(get("/carousel/findCarouseByCompanyId?companyId=" + layouts[1][0]).getBody()).getJSONArray("data").size());
		assertEquals(1, JSON.parseObject(get("/carousel/findCarouseByCompanyId?companyId=" + company).getBody()).getJSONArray("data").size());
	}

	/**
	 * Resolves a carousel id from its code; throws if no row or several rows have the code.
	 */
	private String carouselId(String code) {
		return jdbcTemplate.queryForObject("select id from pt_carousel where carousel_code = ?", String.class, code);
	}

	@Test
	public void tourShowsOnlyUntilTheUserHasSeenIt() {
		// Clearing USER's tour rows first makes the first GET answer "true" on every run; posting
		// records the view, after which it answers "false".
		jdbcTemplate.update("delete from pt_tour where user_id = ?", USER);
		assertEquals("true", get("/tour").getBody());
		assertEquals("1", postJson("/tour", "").getBody());
		assertEquals("false", get("/tour").getBody());
	}

	@Test
	public void widgetsLinkedToACarouselAndAUserAreReadBack() {
		String code = unique();
		String pk = "pk-" + code;
		// The widget row is inserted directly, as not deleted (dr 0) and in the test tenant, so
		// the link and user reads can find it.
		jdbcTemplate.update("insert into pt_widget(pk_widget, id, name, url, dr, tenant_id) values(?, ?, ?, ?, 0, ?)",
				pk, code, "W" + code, "/gadget/" + code, TENANT);
		// No pt_carousel row is made for this id; the link is saved and read back by the id string
		// alone.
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
		// After the delete the user's list no longer contains the widget name, so the delete
		// actually ran.
		assertFalse(get("/userWidget/findUserWidgetByUserId?userId=u-" + code).getBody().contains("W" + code));
	}

	/**
	 * Base headers plus a JSON UTF-8 content type, for rest.exchange calls whose body is a JSON
	 * object or list.
	 */
	private HttpHeaders jsonHeaders() {
		HttpHeaders headers = headers();
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		return headers;
	}
}
