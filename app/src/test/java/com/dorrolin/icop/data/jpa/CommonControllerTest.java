/*
 * Drives the generic entity routes over HTTP with ScreenSettingEntity rows. The first test walks
 * /common through create, get, update, findList and two deletes, and the second does the same over
 * /commons/jpa with multiGet and multiDelete. The third reads the captured console for the audit
 * lines an update prints. Every row is created with dr 1 and deleted again by the end of its test,
 * and each test uses its own screenType values so searches match only its rows.
 */
package com.dorrolin.icop.data.jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.boot.test.rule.OutputCapture;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;

/**
 * /common stores, reads, searches and deletes rows of any entity named by its class (here the
 * screen setting, kept with dr 1 so the screen choice is not touched); an update's changed
 * properties reach the audit executor, which logs them.
 */
public class CommonControllerTest extends AppTestBase {

	private static final String ENTITY = "com.dorrolin.icop.screensetting.entity.ScreenSettingEntity";

	/**
	 * Records what the program prints during each test, which is where the audit executor's lines
	 * are looked for.
	 */
	@Rule
	public OutputCapture output = new OutputCapture();

	/**
	 * A null json means GET; otherwise the text is parsed and posted as a JSON body. Either answer
	 * is parsed as a JSON object.
	 */
	private JSONObject call(String url, String json) {
		return JSONObject.parseObject(json == null ? get(url).getBody() : postJson(url, JSONObject.parseObject(json)).getBody());
	}

	@Test
	public void rowsAreStoredReadSearchedAndDeleted() {
		JSONObject created = call("/common/create", "{\"entityName\":\"" + ENTITY + "\",\"entityJson\":{\"screenType\":\"common-1\",\"dr\":1}}");
		assertTrue(created.toJSONString(), created.getBooleanValue("success"));
		String id = created.getJSONObject("backData").getString("id");

		JSONObject read = call("/common/get?entityName=" + ENTITY + "&id=" + id, null);
		assertEquals("common-1", read.getJSONObject("backData").getString("screenType"));

		// Only id and screenType are sent; the dr check below shows the update keeps the
		// properties it was not given.
		call("/common/update", "{\"entityName\":\"" + ENTITY + "\",\"entityJson\":{\"id\":\"" + id + "\",\"screenType\":\"common-2\"}}");
		JSONArray found = call("/common/findList", "{\"entityName\":\"" + ENTITY
				+ "\",\"conditions\":[{\"name\":\"screenType\",\"compare\":\"EQ\",\"value\":\"common-2\"}]}").getJSONArray("backData");
		assertEquals(1, found.size());
		assertEquals(id, found.getJSONObject(0).getString("id"));
		assertEquals(1, found.getJSONObject(0).getIntValue("dr"));

		// Delete, get, then delete again: the row is gone after the first delete, so the second
		// reports success false.
		assertTrue(call("/common/delete?entityName=" + ENTITY + "&id=" + id, null).getBooleanValue("success"));
		assertNull(call("/common/get?entityName=" + ENTITY + "&id=" + id, null).get("backData"));
		assertFalse(call("/common/delete?entityName=" + ENTITY + "&id=" + id, null).getBooleanValue("success"));
	}

	@Test
	public void commonsJpaServesTheOperationsOnJsonBodies() {
		String u = "jpa-" + System.nanoTime();
		String one = call("/commons/jpa/create", "{\"entityName\":\"" + ENTITY + "\",\"entityJson\":{\"screenType\":\"jpa-1\",\"dr\":1}}")
				.getJSONObject("backData").getString("id");
		String two = call("/commons/jpa/create", "{\"entityName\":\"" + ENTITY + "\",\"entityJson\":{\"screenType\":\"jpa-2\",\"dr\":1}}")
				.getJSONObject("backData").getString("id");
		call("/commons/jpa/update", "{\"entityName\":\"" + ENTITY + "\",\"entityJson\":{\"id\":\"" + one + "\",\"screenType\":\"" + u + "\"}}");
		JSONArray both = call("/commons/jpa/multiGet", "{\"entityName\":\"" + ENTITY + "\",\"ids\":[\"" + one + "\",\"" + two + "\"]}")
				.getJSONArray("backData");
		assertTrue(both.toJSONString(), both.size() == 2 && both.toJSONString().contains(u));
		// u is unique per run, so exactly one row, the updated one, matches.
		assertEquals(1, call("/commons/jpa/queryList", "{\"entityName\":\"" + ENTITY
				+ "\",\"conditions\":[{\"name\":\"screenType\",\"compare\":\"EQ\",\"value\":\"" + u + "\"}]}").getJSONArray("backData").size());
		// The answer lists the ids that were not deleted: of one, two and none, only "none" comes
		// back.
		assertEquals("[\"none\"]", call("/commons/jpa/multiDelete", "{\"entityName\":\"" + ENTITY + "\",\"ids\":[\"" + one + "\",\""
				+ two + "\",\"none\"]}").getJSONArray("backData").toJSONString());
		assertNull(call("/commons/jpa/get", "{\"entityName\":\"" + ENTITY + "\",\"id\":\"" + one + "\"}").get("backData"));
	}

	@Test
	public void changedPropertiesOfAnUpdateReachTheAuditLog() {
		String id = call("/common/create", "{\"entityName\":\"" + ENTITY + "\",\"entityJson\":{\"screenType\":\"audit-old\",\"dr\":1}}")
				.getJSONObject("backData").getString("id");
		call("/common/update", "{\"entityName\":\"" + ENTITY + "\",\"entityJson\":{\"id\":\"" + id + "\",\"screenType\":\"audit-new\"}}");
		call("/common/delete?entityName=" + ENTITY + "&id=" + id, null);

		// The row's id, the old and new screenType and the property name must all appear in the
		// printed JSON. The later delete's output is captured too but not checked.
		String log = output.toString();
		assertTrue(log, log.contains("\"entityId\":\"" + id + "\"") && log.contains("\"oldValue\":\"audit-old\"")
				&& log.contains("\"propertyName\":\"screenType\"") && log.contains("\"value\":\"audit-new\""));
	}
}
