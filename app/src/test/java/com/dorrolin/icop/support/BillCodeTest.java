/*
 * Checks bill types, bill code rules and the codes drawn from them through the REST endpoints. The
 * rule helper saves a rule with orgId globe and finds its id again by code; the code tests then
 * draw codes from that rule, return them and rename the rule. Each instance takes a base-36 suffix
 * from System.nanoTime, so codes and names do not collide with those of earlier runs.
 * codeOfCompany sends its own cookie to draw a code as a given company.
 */
package com.dorrolin.icop.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * Bill types, bill code rules and the codes taken under them (billtype, billRule, billcode, billCodes, billRuleApi).
 */
public class BillCodeTest extends AppTestBase {

	private final String suffix = Long.toString(System.nanoTime(), 36);

	private JSONObject json(String url) {
		return JSON.parseObject(get(url).getBody());
	}

	/** A code rule "BC" + 4-digit serial, for all organisations; returns its id. */
	private String rule(String rulecode) {
		// The prefix is saved as " BC "; ruleGivesSuccessiveCodesAndReusesAReturnedOne expects it
		// to be read back as BC and the codes to be BC0001 and BC0002.
		return rule(rulecode, "{\"elemtype\":1,\"elemvalue\":\" BC \",\"eorder\":0},{\"elemtype\":0,\"elemlenth\":4,\"eorder\":1}");
	}

	/** A code rule of the given elements, for all organisations; returns its id. */
	private String rule(String rulecode, String elems) {
		String body = "{\"rulecode\":\"" + rulecode + "\",\"rulename\":\"测试\",\"isautofill\":\"Y\",\"isused\":\"Y\","
				+ "\"controlLeaf\":false,\"orgId\":\"globe\",\"childs\":[" + elems + "]}";
		assertTrue(JSON.parseObject(postJson("/billRule/save", JSON.parse(body)).getBody()).getBooleanValue("success"));
		// Takes the first match, which is the new rule because its code carries the suffix.
		return json("/billRule/queryList?rulecode=" + rulecode).getJSONArray("backData").getJSONObject(0).getString("pkBillcodebase");
	}

	@Test
	public void billTypeSavedIsFoundByCode() {
		Map<String, Object> bo = new HashMap<>();
		bo.put("billCode", "BT" + suffix);
		bo.put("billName", "单据" + suffix);
		assertTrue(JSON.parseObject(postJson("/billtype/save", bo).getBody()).getBooleanValue("success"));
		assertEquals("单据" + suffix, json("/billtype/findByCode?billCode=BT" + suffix).getJSONObject("backData").getString("billName"));
		assertTrue(json("/billtype/checkCodeExist?billCode=BT" + suffix).getBooleanValue("backData"));
		// Saving the same billCode again must fail with the duplicate-number message.
		JSONObject again = JSON.parseObject(postJson("/billtype/save", bo).getBody());
		assertEquals("保存失败:单据类型编号不允许重复", again.getString("backMsg"));
	}

	@Test
	public void ruleGivesSuccessiveCodesAndReusesAReturnedOne() {
		String id = rule("R" + suffix);
		assertEquals("BC", json("/billRule/queryDetail?id=" + id).getJSONObject("backData").getJSONArray("elems")
				.getJSONObject(0).getString("elemvalue"));
		String c1 = json("/billcode/getbc/" + id).getString("code");
		String c2 = json("/billcode/getbc/" + id).getString("code");
		assertEquals("BC0001", c1);
		assertEquals("BC0002", c2);
		// After rtnbc hands c1 back, the next draw yields BC0001 again.
		json("/billcode/rtnbc/" + id + "/" + c1);
		assertEquals(c1, json("/billcode/getbc/" + id).getString("code"));
		// After drtnbc for c2, the next draw must not be c2, unlike the rtnbc case above.
		json("/billcode/drtnbc/" + id + "/" + c2);
		assertNotEquals(c2, json("/billcode/getbc/" + id).getString("code"));
		assertEquals(2, json("/billcode/getbcBatch/" + id + "/2").getJSONArray("codes").size());

		// An unknown rule id fails with the rule-check message instead of returning a code.
		JSONObject none = json("/billcode/getbc/no-such-rule");
		assertFalse(none.getBooleanValue("success"));
		assertEquals("获取单据号失败,请检查单据编码规则是否正确", none.getString("backMsg"));
	}

	@Test
	public void organisationElementKeepsASerialForEachCompany() {
		String id = rule("O" + suffix, "{\"elemtype\":1,\"elemvalue\":\"OG\",\"eorder\":0},{\"elemtype\":4,\"isrefer\":0,\"eorder\":1},"
				+ "{\"elemtype\":0,\"elemlenth\":3,\"eorder\":2}");
		// Company A draws OG001 and then OG002, while company B starts again at OG001, so this
		// element keeps a separate serial for each company; the codes carry no company text.
		assertEquals("OG001", codeOfCompany(id, "A" + suffix));
		assertEquals("OG002", codeOfCompany(id, "A" + suffix));
		assertEquals("OG001", codeOfCompany(id, "B" + suffix));
	}

	private String codeOfCompany(String ruleId, String companyId) {
		HttpHeaders headers = new HttpHeaders();
		// TENANT and USER come from the base class; only companyId changes between calls.
		headers.add(HttpHeaders.COOKIE, "tenantid=" + TENANT + "; userId=" + USER + "; token=token-test; companyId=" + companyId);
		return JSON.parseObject(rest.exchange("/billcode/getbc/" + ruleId, HttpMethod.GET, new HttpEntity<Object>(headers),
				String.class).getBody()).getString("code");
	}

	@Test
	public void codesByRuleCode() {
		String rulecode = "C" + suffix;
		String id = rule(rulecode);
		JSONObject batch = json("/billCodes/getbcBatchBycode/" + rulecode + "/2");
		assertTrue(batch.getBooleanValue("success"));
		// A batch of two by rulecode holds BC0001 and BC0002, so the single draw that follows is
		// BC0003.
		assertEquals("BC0002", batch.getJSONArray("codes").getString(1));
		assertEquals("BC0003", json("/billcode/getbcBycode/" + rulecode).getString("code"));
		assertTrue(json("/billcode/rtnbcBycode/" + rulecode + "/BC0003").getBooleanValue("success"));
		// BC0003, once handed back, is drawn again before the serial moves on to BC0004.
		assertEquals("BC0003", json("/billcode/getbcBycode/" + rulecode).getString("code"));
		assertEquals("BC0004", json("/billcode/getbcBycode/" + rulecode).getString("code"));
		JSONObject api = json("/billRuleApi/getCode?rulecode=none" + suffix);
		assertFalse(api.getBooleanValue("success"));
		// Only the start of the failure message is checked, and it names the missing rulecode.
		assertTrue(api.getString("backMsg"), api.getString("backMsg").startsWith("生成单据号失败:生成单据编码失败:{单据类型=+none"));

		// renamed, the rule is served under its new code only
		String body = "{\"pkBillcodebase\":\"" + id + "\",\"rulecode\":\"R" + suffix + "\",\"rulename\":\"测试\",\"isautofill\":\"Y\",\"isused\":\"Y\","
				+ "\"controlLeaf\":false,\"orgId\":\"globe\",\"childs\":[{\"elemtype\":1,\"elemvalue\":\"BC\",\"eorder\":0},{\"elemtype\":0,\"elemlenth\":4,\"eorder\":1}]}";
		// Because it carries pkBillcodebase, this save updates the same rule under the code R plus
		// the suffix.
		assertTrue(JSON.parseObject(postJson("/billRule/save", JSON.parse(body)).getBody()).getBooleanValue("success"));
		assertFalse(json("/billCodes/getbcBatchBycode/" + rulecode + "/1").getBooleanValue("success"));
		assertTrue(json("/billCodes/getbcBatchBycode/R" + suffix + "/1").getBooleanValue("success"));
	}
}
