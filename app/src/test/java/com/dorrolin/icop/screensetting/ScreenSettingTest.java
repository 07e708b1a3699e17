/*
 * Drives the screen switch end to end: operateSwitch stores a numeric type, queryUnique returns
 * it, and each slot's stream sends one event taken from ScreenConstant.SCREEN_DATA. The asserted
 * events pick the entry at the type minus one from the slot's list. The tests share the stored
 * setting, so each refusal test first posts type=3 to fix a known value.
 */
package com.dorrolin.icop.screensetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.screensetting.web.bo.ScreenConstant;

/**
 * The screen choice saved through /screenSetting is stored in MariaDB, read back by queryUnique,
 * and the displays' stream and page follow it.
 */
public class ScreenSettingTest extends AppTestBase {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	public void savedChoiceIsReadBackAndStreamed() {
		JSONObject saved = JSONObject.parseObject(postForm("/screenSetting/operateSwitch", "type=4").getBody());
		assertEquals("success", saved.getString("code"));
		assertEquals("4", jdbcTemplate.queryForObject("select screen_type from screen_setting where dr=0 limit 0,1", String.class));
		assertEquals("4", JSONObject.parseObject(get("/screenSetting/queryUnique").getBody()).getString("data"));

		// With type 4, the event for slot first is entry 3 of its list, written as a data: line
		// followed by a blank line, the form of a server-sent event.
		String event = get("/screenSetting/swidtchScreen/first").getBody();
		assertEquals("data:" + ScreenConstant.SCREEN_DATA.get("first").get(3) + "\n\n", event);

		saved = JSONObject.parseObject(postForm("/screenSetting/operateSwitch", "type=2").getBody());
		assertEquals("2", JSONObject.parseObject(get("/screenSetting/queryUnique").getBody()).getString("data"));
		// Type 2 maps to entry 1, again one below the type.
		assertEquals("data:" + ScreenConstant.SCREEN_DATA.get("third").get(1) + "\n\n", get("/screenSetting/swidtchScreen/third").getBody());
	}

	@Test
	public void aTypeThatIsNoNumberIsRefusedAndNotSaved() {
		postForm("/screenSetting/operateSwitch", "type=3");
		JSONObject refused = JSONObject.parseObject(postForm("/screenSetting/operateSwitch", "type=abc").getBody());
		// A refused save leaves the earlier value 3 in place.
		assertEquals("failure", refused.getString("code"));
		assertEquals("3", JSONObject.parseObject(get("/screenSetting/queryUnique").getBody()).getString("data"));
	}

	@Test
	public void aTypeOutOfRangeIsRefusedAndTheStreamKeepsWorking() {
		postForm("/screenSetting/operateSwitch", "type=3");
		JSONObject refused = JSONObject.parseObject(postForm("/screenSetting/operateSwitch", "type=40").getBody());
		assertEquals("failure", refused.getString("code"));
		assertEquals("3", JSONObject.parseObject(get("/screenSetting/queryUnique").getBody()).getString("data"));
		// After the refusal the stream still reflects type 3, that is, entry 2.
		assertEquals("data:" + ScreenConstant.SCREEN_DATA.get("first").get(2) + "\n\n", get("/screenSetting/swidtchScreen/first").getBody());
	}

	@Test
	public void screenPageFollowsTheStreamOfItsSlot() {
		String page = get("/screen/second").getBody();
		// The page for slot second must open an EventSource on that slot's stream; if the check
		// fails, the page body is the failure message.
		assertTrue(page, page.contains("swidtchScreen/second") && page.contains("EventSource"));
	}
}
