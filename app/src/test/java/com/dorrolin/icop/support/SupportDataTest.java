/*
 * Drives the support module's HTTP endpoints end to end and checks what they answer. Each test
 * saves data with a POST, reads it back with a GET, and asserts on fields of the fastjson answer,
 * mostly `success`, `backMsg` and `backData`. Every code, id and name carries the suffix `s`, so
 * rows left by earlier runs in the same database do not match the searches. The requests go
 * through helpers inherited from AppTestBase. Some tests also read or write tables directly
 * through `jdbc` to seed rows that no endpoint here creates.
 */
package com.dorrolin.icop.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.support.billtype.entity.BillTypeEntity;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Products, modules and plug-ins; templates; help docs; refer stores; search plans; data checks; extensions; data transfer.
 */
public class SupportDataTest extends AppTestBase {

	/**
	 * Per-instance suffix: the nano clock in base 36, e.g. 1000000 gives "lfls". JUnit builds a
	 * new instance for each test method, so each test gets its own value.
	 */
	private final String s = Long.toString(System.nanoTime(), 36);

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * GETs the url and parses the response body as one JSON object.
	 */
	private JSONObject json(String url) {
		return JSON.parseObject(get(url).getBody());
	}

	/**
	 * The body is parsed with JSON.parse first, so it can be an object or an array, as
	 * `/pluginset/allot` needs. The answer is read back as an object.
	 */
	private JSONObject post(String url, String body) {
		return JSON.parseObject(postJson(url, JSON.parse(body)).getBody());
	}

	/**
	 * Returns the first node whose field equals value, or null when none matches. A null array
	 * gives null rather than failing. Nodes without the field never match. value must not be null.
	 */
	private static JSONObject find(JSONArray nodes, String field, String value) {
		for (int i = 0; nodes != null && i < nodes.size(); i++) {
			if (value.equals(nodes.getJSONObject(i).getString(field))) {
				return nodes.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void productModuleAndPluginPointComeBackInTheirTrees() {
		// `success` is read with getBooleanValue, so a missing flag counts as false.
		assertTrue(post("/product/save", "{\"code\":\"P" + s + "\",\"name\":\"产品\"}").getBooleanValue("success"));
		// The product id is known only after saving, so it is taken from the first row of a search
		// by the unique code.
		String productId = json("/product/queryList?searchText=P" + s).getJSONObject("backData").getJSONArray("content")
				.getJSONObject(0).getString("id");
		// Saving the same code again is refused, and the answer carries the duplicate-code message
		// in `backMsg`.
		assertEquals("新增产品保存失败:产品编号已存在", post("/product/save", "{\"code\":\"P" + s + "\",\"name\":\"x\"}").getString("backMsg"));
		assertTrue(post("/module/save", "{\"theCode\":\"M" + s + "\",\"theName\":\"模块\",\"productId\":\"" + productId + "\"}")
				.getBooleanValue("success"));
		// Nodes of the product-module tree carry the id as `key`. Modules sit in `children` with
		// `code` and `title`.
		JSONObject product = find(json("/module/productModuleTree").getJSONArray("backData"), "key", productId);
		JSONObject module = find(product.getJSONArray("children"), "code", "M" + s);
		assertEquals("模块", module.getString("title"));

		String moduleId = module.getString("key");
		assertTrue(post("/plugin/saveTree", "{\"classPath\":\"x.P" + s + "\",\"pluginPointName\":\"扩展点\",\"moduleId\":\"" + moduleId + "\"}")
				.getBooleanValue("success"));
		// The plugin tree nests product, then module (both keyed by id in `key`), then the points
		// of that module.
		JSONObject pModule = find(find(json("/plugin/plugintree").getJSONArray("backData"), "key", productId).getJSONArray("children"), "key", moduleId);
		assertEquals("扩展点", pModule.getJSONArray("children").getJSONObject(0).getString("title"));

		// edited, the point keeps its class path; another point may not take it
		String point = "{\"classPath\":\"x.P" + s + "\",\"pluginPointName\":\"改名\",\"moduleId\":\"" + moduleId + "\"}";
		// The point's id is read from the tree, since saveTree does not return it.
		String pointId = pModule.getJSONArray("children").getJSONObject(0).getString("key");
		// The edit body is the same JSON with the id placed first. replace("{") touches only that
		// single brace, because the body holds no other.
		assertTrue(post("/plugin/saveTree", point.replace("{", "{\"id\":\"" + pointId + "\",")).getBooleanValue("success"));
		pModule = find(find(json("/plugin/plugintree").getJSONArray("backData"), "key", productId).getJSONArray("children"), "key", moduleId);
		assertEquals("改名", pModule.getJSONArray("children").getJSONObject(0).getString("title"));
		// The body without an id is a new point with a class path already held, so it is refused.
		assertFalse(post("/plugin/saveTree", point).getBooleanValue("success"));
	}

	@Test
	public void implOfAPointIsFoundByThePointsClassPathAndInItsRefer() {
		post("/product/save", "{\"code\":\"Q" + s + "\",\"name\":\"产品\"}");
		String productId = json("/product/queryList?searchText=Q" + s).getJSONObject("backData").getJSONArray("content")
				.getJSONObject(0).getString("id");
		post("/module/save", "{\"theCode\":\"N" + s + "\",\"theName\":\"模块\",\"productId\":\"" + productId + "\"}");
		// Module rows expose their id as `moduleId`, not `id`.
		String moduleId = json("/module/queryList?searchText=N" + s).getJSONObject("backData").getJSONArray("content")
				.getJSONObject(0).getString("moduleId");
		post("/plugin/saveTree", "{\"classPath\":\"x.Q" + s + "\",\"pluginPointName\":\"扩展点\",\"moduleId\":\"" + moduleId + "\"}");
		// The point id comes from the third level of the plugin tree: product, module, point.
		String pointId = find(find(json("/plugin/plugintree").getJSONArray("backData"), "key", productId).getJSONArray("children"),
				"key", moduleId).getJSONArray("children").getJSONObject(0).getString("key");
		assertTrue(post("/plugin/save", "{\"pluginName\":\"实现\",\"pluginId\":\"" + pointId + "\",\"classPath\":\"x.I" + s
				+ "\",\"scope\":\"0\"}").getBooleanValue("success"));
		String implId = json("/plugin/queryList?pluginPointId=" + pointId).getJSONObject("backData").getJSONArray("content")
				.getJSONObject(0).getString("id");
		// The company is named both in the query string and in each allotted row.
		post("/pluginset/allot?companyId=c" + s, "[{\"companyId\":\"c" + s + "\",\"implId\":\"" + implId + "\",\"pluginId\":\"" + pointId + "\"}]");

		// This route answers a bare array with snake_case keys such as `class_path`. It finds the
		// implementation from the point's class path and the company.
		JSONArray impls = JSON.parseArray(get("/pluginset/getPluginImplByPluginPoint?pluginPointClassPath=x.Q" + s + "&companyId=c" + s).getBody());
		assertEquals("x.I" + s, impls.getJSONObject(0).getString("class_path"));
		// The condition JSON goes in as a URI template variable, so RestTemplate encodes its
		// braces and quotes. The `list` in the refer answer holds the allotted implementation.
		String refer = rest.exchange("/plugin/pointRefer?condition={c}", HttpMethod.GET, new HttpEntity<Object>(headers()), String.class,
				"{\"pluginPointId\":\"" + pointId + "\",\"companyId\":\"c" + s + "\"}").getBody();
		assertEquals(implId, JSON.parseObject(refer).getJSONArray("list").getJSONObject(0).getString("id"));
	}

	/** Implementations of a point: a class path taken by another is refused, for a new one and for an edit. */
	@Test
	public void implClassPathIsTakenOnce() {
		// `pluginId` is a made-up point id. No point is saved first, so uniqueness is checked
		// across the implementations under that id.
		String impl = "{\"pluginName\":\"实现\",\"pluginId\":\"p" + s + "\",\"classPath\":\"x.A" + s + "\"}";
		assertTrue(post("/plugin/save", impl).getBooleanValue("success"));
		// Changing "x.A" to "x.B" gives a second implementation with another class path.
		assertTrue(post("/plugin/save", impl.replace("x.A", "x.B")).getBooleanValue("success"));
		assertEquals("保存失败:该扩展实现x.A" + s + "已配置，请确认！", post("/plugin/save", impl).getString("backMsg"));
		JSONArray content = json("/plugin/queryList?pluginPointId=p" + s).getJSONObject("backData").getJSONArray("content");
		assertEquals(2, content.size());
		// The saved id of A is found by its class path, since the list's order isn't relied on.
		String idOfA = find(content, "classPath", "x.A" + s).getString("id");
		// Saving A with its own id keeps its class path, and that is accepted.
		assertTrue(post("/plugin/save", impl.replace("{", "{\"id\":\"" + idOfA + "\",")).getBooleanValue("success"));
		// Moving A onto B's class path is refused.
		assertFalse(post("/plugin/save", impl.replace("x.A", "x.B").replace("{", "{\"id\":\"" + idOfA + "\",")).getBooleanValue("success"));
	}

	@Test
	public void pluginImplAllottedToACompanyIsListed() {
		// Rows are allotted without any saved point or implementation. Only the ids and the name
		// are stored.
		assertTrue(post("/pluginset/allot?companyId=c" + s,
				"[{\"companyId\":\"c" + s + "\",\"implId\":\"i" + s + "\",\"pluginId\":\"p" + s + "\",\"pluginName\":\"实现\"}]").getBooleanValue("success"));
		JSONArray content = json("/pluginset/queryList?pluginPointId=p" + s + "&companyId=c" + s).getJSONObject("backData").getJSONArray("content");
		assertEquals("i" + s, content.getJSONObject(0).getString("implId"));
	}

	@Test
	public void pluginImplsAllottedAreSearchedByName() {
		post("/pluginset/allot?companyId=c" + s, "[{\"companyId\":\"c" + s + "\",\"implId\":\"i1" + s + "\",\"pluginId\":\"p" + s
				+ "\",\"pluginName\":\"实现A\"},{\"companyId\":\"c" + s + "\",\"implId\":\"i2" + s + "\",\"pluginId\":\"p" + s + "\",\"pluginName\":\"实现B\"}]");
		// searchText "B" matches only the name ending in B, so exactly one row of the two comes
		// back.
		JSONArray content = json("/pluginset/queryList?pluginPointId=p" + s + "&companyId=c" + s + "&searchText=B").getJSONObject("backData").getJSONArray("content");
		assertEquals(1, content.size());
		assertEquals("i2" + s, content.getJSONObject(0).getString("implId"));
	}

	@Test
	public void templateTabsSavedAreLoaded() {
		// One head with one tab. The head's `code` is what the later loads use as `supId` and as
		// the returned `key`.
		String body = "{\"templateExtendHeadBO\":{\"code\":\"T" + s + "\",\"name\":\"模板\",\"org_id\":\"globe\",\"biz_id\":\"B" + s
				+ "\",\"type\":\"1\"},\"templateExtendTabBOlist\":[{\"tabkey\":\"t1\",\"title\":\"页签\",\"ui_type\":\"1\"}]}";
		assertTrue(post("/template/extendtabs/savetabs", body).getBooleanValue("success"));
		JSONObject detail = json("/template/extendtabs/loadItemDetail?supId=T" + s).getJSONObject("backData");
		assertEquals("t1", detail.getJSONArray("templateExtendTabBOlist").getJSONObject(0).getString("tabkey"));
		// The template is found again by its `biz_id` and `org_id`, and its code comes back as
		// `key`.
		JSONObject loaded = json("/template/loadTemplateExtend?bizId=B" + s + "&orgId=globe&referurl=x").getJSONObject("backData");
		assertEquals("T" + s, loaded.getString("key"));
		// An unknown template id still answers with the success message in `backMsg`.
		assertEquals("sucess", json("/template/loadTemplate?templateId=none" + s + "&orgId=globe").getString("backMsg"));
	}

	@Test
	public void helpDocSavedIsFound() {
		assertTrue(post("/helpdoc", "{\"funcId\":\"f" + s + "\",\"content\":\"帮助" + s + "\"}").getBooleanValue("success"));
		assertEquals("帮助" + s, json("/helpdoc/f" + s).getJSONObject("backData").getString("content"));
		// Asked for an org that has none of its own, the tenant's document for the function is
		// returned.
		assertEquals("帮助" + s, json("/helpdoc/f" + s + "/org" + s).getJSONObject("backData").getString("content"));
		// looked up for an org, the tenant's document stays the tenant's
		assertEquals("帮助" + s, json("/helpdoc/f" + s).getJSONObject("backData").getString("content"));
	}

	@Test
	public void storedReferRowsAreListed() {
		// `conditionly` is empty here, and the list below must be asked with the same empty value.
		String body = "{\"userId\":\"u" + s + "\",\"refinfokey\":\"r" + s + "\",\"oper\":0,\"conditionly\":\"\","
				+ "\"dataset\":[{\"id\":\"d1\",\"data\":{\"name\":\"甲\"}}]}";
		assertTrue(post("/store/save", body).getBooleanValue("success"));
		// `searchtext` is sent as the literal text "null".
		JSONArray dataset = json("/store/showlist?userId=u" + s + "&refinfokey=r" + s + "&conditionly=&searchtext=null")
				.getJSONObject("backData").getJSONArray("dataset");
		assertEquals("甲", dataset.getJSONObject(0).getJSONObject("data").getString("name"));
	}

	@Test
	public void searchPlanSavedIsListedForItsBillType() {
		// `filter` is a JSON string nested inside the body, not an object.
		String body = "{\"templateName\":\"方案" + s + "\",\"billType\":\"bt" + s + "\",\"isPublic\":true,\"isDefault\":true,\"filter\":\"{}\"}";
		assertTrue(post("/searchTemplate/saveTemplate", body).getBooleanValue("success"));
		// Pages start at 0. The saved `templateName` is read back as `tplName`.
		JSONObject page = json("/searchTemplate/getTemplatesByBillType?pageNumber=0&billType=bt" + s).getJSONObject("backData");
		assertEquals("方案" + s, page.getJSONArray("content").getJSONObject(0).getString("tplName"));
		// The plan was saved with isPublic true, so it also shows among the public plans of its
		// bill type.
		page = json("/searchTemplate/getPublicTemplates?billType=bt" + s).getJSONObject("backData");
		assertEquals("方案" + s, page.getJSONArray("content").getJSONObject(0).getString("tplName"));
	}

	@Test
	public void personalPlanSetAsDefaultIsTheDefault() {
		// Personal plans are scoped by user and org, so every lookup below appends both.
		String owner = "&userId=u" + s + "&orgId=o" + s;
		post("/searchTemplate/saveTemplate", "{\"templateName\":\"个人\",\"billType\":\"pb" + s + "\",\"userId\":\"u" + s
				+ "\",\"orgId\":\"o" + s + "\",\"isPublic\":false,\"filter\":\"{}\"}");
		// Unlike the paged lists, personal plans come back as a bare array in `backData`.
		String tplId = json("/searchTemplate/getPersonalTemplates?billType=pb" + s + owner).getJSONArray("backData")
				.getJSONObject(0).getString("tplId");
		// setDefaultTemplate is reached with a GET.
		assertTrue(json("/searchTemplate/setDefaultTemplate?tplId=" + tplId).getBooleanValue("success"));
		assertEquals(tplId, json("/searchTemplate/getDefaultTemplate?billType=pb" + s + owner).getJSONObject("backData").getString("id"));

		// another plan saved as the default replaces it
		String other = "{\"templateName\":\"另一\",\"billType\":\"pb" + s + "\",\"userId\":\"u" + s + "\",\"orgId\":\"o" + s
				+ "\",\"isPublic\":false,\"filter\":\"{}\"}";
		post("/searchTemplate/saveTemplate", other);
		String otherId = find(json("/searchTemplate/getPersonalTemplates?billType=pb" + s + owner).getJSONArray("backData"), "tplName", "另一")
				.getString("tplId");
		// substring(1) drops the opening brace of `other`, so the id and isDefault are spliced in
		// as its first fields.
		assertTrue(post("/searchTemplate/saveTemplate", "{\"id\":\"" + otherId + "\",\"isDefault\":true," + other.substring(1))
				.getBooleanValue("success"));
		assertEquals(otherId, json("/searchTemplate/getDefaultTemplate?billType=pb" + s + owner).getJSONObject("backData").getString("id"));
	}

	@Test
	public void dataChecksSavedAreListed() {
		// One bill type with one check. The check's `name` is listed back as `checkName`.
		String body = "{\"billTypeId\":\"b" + s + "\",\"billTypeName\":\"单据\",\"createId\":\"u\",\"createName\":\"用户\","
				+ "\"dataCheck\":[{\"defdocId\":\"d" + s + "\",\"name\":\"校验\",\"code\":\"c1\",\"def1\":\"save\"}]}";
		assertTrue(post("/dataCheck/save", body).getBooleanValue("success"));
		assertEquals("校验", json("/dataCheck/queryList?billTypeId=b" + s).getJSONArray("backData").getJSONObject(0).getString("checkName"));
		// The configured message is kept per `billTypeCode`, apart from the checks saved per
		// `billTypeId`.
		assertTrue(post("/dataCheck/saveConfigMsg", "{\"billTypeCode\":\"bc" + s + "\",\"name\":\"提示\",\"content\":\"不通过\"}").getBooleanValue("success"));
		assertEquals("不通过", json("/dataCheck/queryConfigMsg?billTypeCode=bc" + s).getJSONObject("backData").getString("content"));
	}

	@Test
	public void extensionsOfAnUnknownModuleAreEmpty() {
		// An unknown relation gives an empty `data` array, not a missing one.
		assertEquals(0, json("/extension/getExtensionByRelation?relation=none" + s).getJSONArray("data").size());
	}

	/** A module's bill types are exported as SQL by the group of the defdoc support_sync_grid (from the share server's stand-in) chosen. */
	@Test
	public void moduleDataIsExportedAsSqlByTheGroupsChosen() {
		// The module is saved without a product. Only its id is needed, as the bill types'
		// `groupId`.
		post("/module/save", "{\"theCode\":\"E" + s + "\",\"theName\":\"导出模块\"}");
		String moduleId = json("/module/queryList?searchText=E" + s).getJSONObject("backData").getJSONArray("content").getJSONObject(0).getString("moduleId");
		for (String code : new String[] { "EB", "EC" }) {
			post("/billtype/save", "{\"billCode\":\"" + code + s + "\",\"billName\":\"导出单据\",\"groupId\":\"" + moduleId + "\"}");
		}
		// The defdoc row's `def1` is the group id later chosen in `selectIds`. Its `def2` is the
		// bill type entity's class name, and its `def4` names the column `group_id`.
		jdbc.update("INSERT INTO share_defdoc (id, type_code, code, name, def1, def2, def3, def4, def6) VALUES (?, 'support_sync_grid', ?, '单据类型', ?, ?,"
				+ " 'true', 'group_id', '0')", "dd" + s, "dd" + s, "g" + s, BillTypeEntity.class.getName());
		// The export answers plain SQL text, not JSON, so the body is read as is.
		String sql = postJson("/module/exportSQL", JSON.parse("{\"moduleId\":\"" + moduleId + "\",\"selectIds\":[\"g" + s + "\"]}")).getBody();
		// The SQL must first delete the module's rows from the bill type table, then insert both
		// bill codes. On failure the SQL itself is shown as the assertion message.
		assertTrue(sql, sql.startsWith("delete from `icop-support`.`pub_bcr_billname` where 1=1  and group_id='" + moduleId + "';")
				&& sql.contains("'EB" + s + "'") && sql.contains("'EC" + s + "'"));
		// A group id with no defdoc row exports nothing, and the body is null.
		assertEquals(null, postJson("/module/exportSQL", JSON.parse("{\"moduleId\":\"" + moduleId + "\",\"selectIds\":[\"none" + s + "\"]}")).getBody());
	}

	@Test
	public void billTypeReferShowsTheNamesOfItsModuleAndProduct() {
		post("/product/save", "{\"code\":\"RP" + s + "\",\"name\":\"产品名\"}");
		String productId = json("/product/queryList?searchText=RP" + s).getJSONObject("backData").getJSONArray("content")
				.getJSONObject(0).getString("id");
		post("/module/save", "{\"theCode\":\"RM" + s + "\",\"theName\":\"模块名\",\"productId\":\"" + productId + "\"}");
		String moduleId = find(find(json("/module/productModuleTree").getJSONArray("backData"), "key", productId)
				.getJSONArray("children"), "code", "RM" + s).getString("key");
		post("/billtype/save", "{\"billCode\":\"RB" + s + "\",\"billName\":\"单据\",\"groupId\":\"" + moduleId + "\"}");
		// `relyCondition` is one "moduleId=..." pair. Each row carries its module and product as
		// objects with `name`.
		JSONObject row = json("/billtype/refData?relyCondition=moduleId=" + moduleId).getJSONArray("list").getJSONObject(0);
		assertEquals("模块名", row.getJSONObject("moduleId").getString("name"));
		assertEquals("产品名", row.getJSONObject("productId").getString("name"));
	}

	@Test
	public void billTypesNeverUpdatedArePublished() {
		post("/billtype/save", "{\"billCode\":\"P1" + s + "\",\"billName\":\"一\",\"groupId\":\"m" + s + "\"}");
		post("/billtype/save", "{\"billCode\":\"P2" + s + "\",\"billName\":\"二\",\"groupId\":\"m" + s + "\"}");
		// Both bill types were saved and never updated. scope "all" with the module condition
		// publishes them to the given target domain.
		JSONObject back = post("/billtype/publish", "{\"targetEnvDomain\":\"http://localhost:8080\",\"scope\":\"all\",\"relyCondition\":{\"moduleId\":\"m" + s + "\"}}");
		// On failure the whole answer is shown.
		assertTrue(back.toJSONString(), back.getBooleanValue("success"));
		// Publishing leaves both bill types listed under the module.
		assertEquals(2, json("/billtype/findByModuleId?moduleId=m" + s).getJSONArray("backData").size());
	}

	@Test
	public void sqlTransferredIsApplied() {
		post("/billtype/save", "{\"billCode\":\"X" + s + "\",\"billName\":\"旧\"}");
		// The SQL names the table without a schema, and its quotes are single, so it fits inside
		// the JSON string as is.
		String sql = "update pub_bcr_billname set bill_name = '新' where bill_code = 'X" + s + "'";
		// `cacheKeys` is an empty array, so no cache is named for clearing.
		assertTrue(post("/dataTransfer/transferBySql", "{\"sql\":[\"" + sql + "\"],\"cacheKeys\":[]}").getBooleanValue("success"));
		assertEquals("新", json("/billtype/findByCode?billCode=X" + s).getJSONObject("backData").getString("billName"));
		// A body without `sql` is refused.
		assertFalse(post("/dataTransfer/transferBySql", "{}").getBooleanValue("success"));
	}
}
