/*
 * Exercises registry items and their values through the REST API, including publishing back to
 * this same server, and the per-domain change checks that can refuse edits or deletes. The item
 * helper builds the request map for one item. Saving that map without pk_reg_temp creates an item,
 * and putting the returned pk into the map makes the next save an edit. saveCheck points a
 * domain's check at test/regCheckSuccess or test/regCheckfailure, and the tests expect a refusal
 * from the latter to come back as the message 就不让改. Codes and domains carry a per-instance suffix,
 * so tests and runs stay apart.
 */
package com.dorrolin.icop.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Value;

/**
 * Registry items (reg/regtemp), their values per organisation (reg/regconfig, regConfigApi) and the
 * change checks (tempCheck); items published to a target.
 */
public class RegTest extends AppTestBase {

	private final String suffix = Long.toString(System.nanoTime(), 36);

	/**
	 * The port the test server listens on, used as the publish target so that publishing reaches
	 * this program itself.
	 */
	@Value("${local.server.port}")
	private int port;

	private JSONObject post(String url, Map<String, Object> body) {
		return JSON.parseObject(postJson(url, body).getBody());
	}

	private JSONObject json(String url) {
		return JSON.parseObject(get(url).getBody());
	}

	@Test
	public void itemAndValueSavedAreReadBack() {
		String billCode = "RB" + suffix;
		Map<String, Object> billType = new HashMap<>();
		billType.put("billCode", billCode);
		billType.put("billName", "参数单据");
		post("/billtype/save", billType);
		String billTypeId = json("/billtype/findByCode?billCode=" + billCode).getJSONObject("backData").getString("billTypeId");

		// The item's domain is the bill type's id, which findByCode6 is later expected to reach
		// from the bill code.
		Map<String, Object> temp = item(billTypeId, "rc" + suffix);
		temp.put("regtype", "string");
		temp.put("defaultvalue", "1");
		JSONObject saved = post("/reg/regtemp/save", temp);
		assertTrue(saved.getBooleanValue("success"));
		String pkTemp = saved.getJSONObject("backData").getString("pk_reg_temp");
		assertEquals("rc" + suffix, json("/reg/regtemp/showitem?pk_reg_temp=" + pkTemp).getJSONObject("backData").getString("regcode"));
		// Saving the same map again, still without a pk, is a second create of the same code and
		// is refused.
		assertEquals("参数编码已经存在", post("/reg/regtemp/save", temp).getString("backMsg"));

		Map<String, Object> conf = new HashMap<>();
		conf.put("pk_reg_temp", pkTemp);
		conf.put("orgId", "globe");
		conf.put("regcode", "rc" + suffix);
		conf.put("regname", "参数");
		conf.put("regvalue", "v-" + suffix);
		String pkConf = post("/reg/regconfig/save", conf).getJSONObject("backData").getString("pk_reg_conf");
		assertEquals("v-" + suffix, json("/reg/regconfig/showitem?pk_reg_conf=" + pkConf).getJSONObject("backData").getString("regvalue"));

		// findByCode6 answers with the bare value as its body, not inside a JSON envelope.
		String value = get("/regConfigApi/findByCode6?billType=" + billCode + "&regCode=rc" + suffix + "&orgId=globe").getBody();
		assertEquals("v-" + suffix, value);

		// published to a target (this program): the items, then the global values by SQL into icop-support
		Map<String, Object> publish = new HashMap<>();
		publish.put("targetEnvDomain", "http://localhost:" + port);
		publish.put("scope", "select");
		publish.put("idList", Collections.singletonList(pkTemp));
		// relyCondition carries the item's domain; the next test shows that a publish can leave it
		// out.
		publish.put("relyCondition", Collections.singletonMap("domainflag", billTypeId));
		assertEquals("发布数据成功!发布数据成功!", post("/reg/regtemp/publish", publish).getString("backMsg"));
		// Publishing to itself leaves the stored value unchanged.
		assertEquals("v-" + suffix, json("/reg/regconfig/showitem?pk_reg_conf=" + pkConf).getJSONObject("backData").getString("regvalue"));
	}

	/** Selected items published with no category given go out under their own domain. */
	@Test
	public void selectedItemsArePublishedWithoutACategory() {
		Map<String, Object> temp = item("pub" + suffix, "rp" + suffix);
		String pkTemp = post("/reg/regtemp/save", temp).getJSONObject("backData").getString("pk_reg_temp");
		Map<String, Object> conf = new HashMap<>();
		conf.put("pk_reg_temp", pkTemp);
		conf.put("orgId", "globe");
		conf.put("regcode", "rp" + suffix);
		conf.put("regname", "参数");
		post("/reg/regconfig/save", conf);
		Map<String, Object> publish = new HashMap<>();
		publish.put("targetEnvDomain", "http://localhost:" + port);
		publish.put("scope", "select");
		publish.put("idList", Collections.singletonList(pkTemp));
		// Without relyCondition, the publish still reports both steps as successful.
		assertEquals("发布数据成功!发布数据成功!", post("/reg/regtemp/publish", publish).getString("backMsg"));
	}

	/** Values of two items given to an organisation are read by code; an item not given to it gets its own message. */
	@Test
	public void valuesOfAnOrgAreReadByCode() {
		String org = "org" + suffix;
		for (String code : new String[] { "ra" + suffix, "rb" + suffix }) {
			Map<String, Object> temp = item("dom" + suffix, code);
			Map<String, Object> conf = new HashMap<>();
			conf.put("pk_reg_temp", post("/reg/regtemp/save", temp).getJSONObject("backData").getString("pk_reg_temp"));
			conf.put("orgId", org);
			conf.put("regcode", code);
			conf.put("regname", "参数");
			conf.put("regvalue", "v" + code);
			post("/reg/regconfig/save", conf);
		}
		// Only rb's value is asked for and returned, although both items share the domain and the
		// organisation.
		assertEquals("vrb" + suffix, json("/regConfigApi/findByCode2?orgid=" + org + "&regcode=rb" + suffix).getString("regValue"));
		// The code rc plus the suffix is never saved in this test, so it has no value for the
		// organisation and the answer carries 参数没有分配.
		assertTrue(json("/regConfigApi/findByCode2?orgid=" + org + "&regcode=rc" + suffix).getString("message").contains("参数没有分配"));
	}

	/** A register item of the domain with the code, named 参数. */
	private static Map<String, Object> item(String domain, String code) {
		Map<String, Object> temp = new HashMap<>();
		temp.put("domainflag", domain);
		temp.put("regcode", code);
		temp.put("regname", "参数");
		return temp;
	}

	/** Sets the domain's may-this-change check to the given route. */
	private JSONObject saveCheck(String domain, String url) {
		Map<String, Object> check = new HashMap<>();
		check.put("domainflag", domain);
		check.put("url", url);
		return post("/tempCheck/saveCheck", check);
	}

	@Test
	public void changeRefusedByTheDomainsCheck() {
		assertTrue(saveCheck("chk" + suffix, "test/regCheckfailure").getBooleanValue("success"));
		// queryCheck returns the route stored for the domain.
		assertEquals("test/regCheckfailure", json("/tempCheck/queryCheck?domainflag=chk" + suffix).getJSONObject("backData").getString("url"));

		Map<String, Object> temp = item("chk" + suffix, "rc" + suffix);
		// Creating the item succeeds under a refusing check; only the edit that follows is
		// refused.
		temp.put("pk_reg_temp", post("/reg/regtemp/save", temp).getJSONObject("backData").getString("pk_reg_temp"));
		temp.put("regname", "改名");
		JSONObject refused = post("/reg/regtemp/save", temp);
		assertFalse(refused.getBooleanValue("success"));
		assertEquals("就不让改", refused.getString("backMsg"));
	}

	/** An item edited to another item's code, or to a new code where the domain's check refuses changes, is not saved. */
	@Test
	public void editedCodeIsCheckedAgainstTheItemItself() {
		saveCheck("ed" + suffix, "test/regCheckfailure");
		Map<String, Object> temp = item("ed" + suffix, "ra" + suffix);
		post("/reg/regtemp/save", temp);
		temp.put("regcode", "rb" + suffix);
		// Saved without a pk, the map makes a second item, rb, and its pk then turns the map into
		// an edit of rb.
		temp.put("pk_reg_temp", post("/reg/regtemp/save", temp).getJSONObject("backData").getString("pk_reg_temp"));
		temp.put("regcode", "ra" + suffix);
		// Renaming rb to ra meets the duplicate check, and its message is returned instead of the
		// domain's refusal.
		assertEquals("参数编码已经存在", post("/reg/regtemp/save", temp).getString("backMsg"));
		temp.put("regcode", "rc" + suffix);
		// A code not yet taken passes the duplicate check and is then refused by the domain's
		// check.
		assertEquals("就不让改", post("/reg/regtemp/save", temp).getString("backMsg"));
	}

	/** A batch delete that the check refuses for one item deletes none of them. */
	@Test
	public void batchDeleteRefusedForOneItemKeepsTheOthers() {
		saveCheck("dok" + suffix, "test/regCheckSuccess");
		saveCheck("dno" + suffix, "test/regCheckfailure");
		String ok = post("/reg/regtemp/save", item("dok" + suffix, "dok" + suffix)).getJSONObject("backData").getString("pk_reg_temp");
		String no = post("/reg/regtemp/save", item("dno" + suffix, "dno" + suffix)).getJSONObject("backData").getString("pk_reg_temp");
		// Although the request names the allowing domain, the refusal from the domain of item no
		// fails the whole batch.
		assertEquals("就不让改", json("/reg/regtemp/delete?domainflag=dok" + suffix + "&pk_reg_temp=" + ok + "," + no).getString("backMsg"));
		// Item ok is still shown, so nothing in the batch was deleted.
		assertEquals("dok" + suffix, json("/reg/regtemp/showitem?pk_reg_temp=" + ok).getJSONObject("backData").getString("regcode"));
	}

	@Test
	public void changeAllowedByTheDomainsCheck() {
		saveCheck("ok" + suffix, "test/regCheckSuccess");
		Map<String, Object> temp = item("ok" + suffix, "rc" + suffix);
		String pkTemp = post("/reg/regtemp/save", temp).getJSONObject("backData").getString("pk_reg_temp");
		temp.put("pk_reg_temp", pkTemp);
		temp.put("regname", "改名");
		// Under test/regCheckSuccess, the rename is saved and read back.
		assertTrue(post("/reg/regtemp/save", temp).getBooleanValue("success"));
		assertEquals("改名", json("/reg/regtemp/showitem?pk_reg_temp=" + pkTemp).getJSONObject("backData").getString("regname"));
	}
}
