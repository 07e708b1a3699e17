/*
 * Exercises the refer support against the running application: the generic entity query endpoints,
 * the reload of the refer cache in Redis, and VOValueFilter's rewriting of refer and defdoc ids
 * into objects that carry names. Before each test, rows() inserts two ReferItemEntity rows, and
 * the tests query by their ids a and b. JUnit builds a new instance for each test, so every test
 * gets fresh UUIDs and its own pair of rows. BillVO supplies the annotated getters that the filter
 * reads.
 */
package com.dorrolin.icop.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.cache.strategy.JedisCacheTool;
import com.dorrolin.icop.database.repository.EntityJdbcInsert;
import com.dorrolin.icop.refer.annotation.DefdocSerialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;
import com.dorrolin.icop.refer.filter.VOValueFilter;
import com.dorrolin.icop.support.function.entity.FunctionEntity;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

public class ReferTest extends AppTestBase {

	@Autowired
	private EntityJdbcInsert insert;
	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private JedisCacheTool cache;
	@Autowired
	private StringRedisTemplate redis;

	/**
	 * Random ids keep the rows of one test apart from those of the others in the shared table.
	 */
	private String a = UUID.randomUUID().toString();
	private String b = UUID.randomUUID().toString();

	@Before
	public void rows() {
		List<ReferItemEntity> rows = insert.insert(Arrays.asList(new ReferItemEntity(a, "A-" + a, "甲"),
				new ReferItemEntity(b, "B-" + b, "乙")), ReferItemEntity.class);
		// each new row gets its own key
		a = rows.get(0).getId();
		b = rows.get(1).getId();
	}

	private String entity() {
		return "&entityFullName=" + ReferItemEntity.class.getName();
	}

	@Test
	public void commonEntityQueriesByColumn() {
		// queryDetail returns its matches as an array under backData, even when only one id is
		// asked for.
		JSONObject one = JSON.parseObject(get("/commonentity/queryDetail?id=" + a + "&dbcolumn=id" + entity()).getBody());
		assertTrue(one.getBooleanValue("success"));
		assertEquals("甲", one.getJSONArray("backData").getJSONObject(0).getString("name"));

		JSONObject two = JSON.parseObject(get("/commonentity/queryDetailIds?ids=" + a + "," + b + "&dbcolumn=id" + entity()).getBody());
		assertEquals(2, two.getJSONArray("backData").size());

		// A column name holding a semicolon must be refused, with success false and the field-name
		// message, rather than used in a query.
		JSONObject bad = JSON.parseObject(get("/commonentity/queryDetail?id=x&dbcolumn=id;drop" + entity()).getBody());
		assertFalse(bad.getBooleanValue("success"));
		assertEquals("查询详细信息失败:字段名不正确", bad.getString("backMsg"));
	}

	@Test
	public void commonEntityReadsColumnsMappedOnGetters() {
		String code = "F" + a.substring(0, 8);
		FunctionEntity function = new FunctionEntity();
		function.setNodeCode(code);
		function.setNodeName("功能");
		function.setDr(0);
		insert.insert(Arrays.asList(function), FunctionEntity.class);
		// The column is given in lower case as nodecode, yet the row comes back under the property
		// nodeName.
		JSONObject one = JSON.parseObject(get("/commonentity/queryDetail?id=" + code + "&dbcolumn=nodecode&entityFullName="
				+ FunctionEntity.class.getName()).getBody());
		assertEquals("功能", one.getJSONArray("backData").getJSONObject(0).getString("nodeName"));
	}

	@Test
	public void refreshCacheLoadsEveryRefer() {
		// Removing the hash first means that field a can only be present if refreshCache loaded
		// the refers again.
		redis.delete("refer:test-refer");
		JSONObject back = JSON.parseObject(get("/updaterefer/refreshCache").getBody());
		assertTrue(back.getBooleanValue("success"));
		assertTrue(redis.opsForHash().hasKey("refer:test-refer", a));
	}

	public static class BillVO {
		private String referId;
		private String kind;

		@ReferSerialTransfer(referCode = "test-refer")
		public String getReferId() { return referId; }
		public void setReferId(String referId) { this.referId = referId; }
		@DefdocSerialTransfer(typeCode = "test-kind")
		public String getKind() { return kind; }
		public void setKind(String kind) { this.kind = kind; }
	}

	@Test
	public void voValueFilterFillsReferAndDefdocNames() {
		// Clears anything cached under test-kind before the row is inserted, so the lookup has to
		// see the new defdoc row.
		cache.delete("test-kind");
		// The defdoc id reuses the UUID a; only its type_code test-kind ties it to BillVO's kind.
		jdbc.update("INSERT INTO share_defdoc (id, type_code, code, name, dr) VALUES (?, 'test-kind', ?, '种类一', 0)", a, "K-" + a);

		BillVO vo = new BillVO();
		// Two comma-separated ids become a JSON array in the same order, so index 0 holds a's name
		// 甲 and index 1 holds b's name 乙, while kind becomes a single object.
		vo.setReferId(a + "," + b);
		vo.setKind(a);
		JSONObject json = JSON.parseObject(JSON.toJSONString(vo, new VOValueFilter(VOValueFilter.VOValueFlagEnum.VIEW)));
		assertEquals("甲", json.getJSONArray("referId").getJSONObject(0).getString("name"));
		assertEquals("乙", json.getJSONArray("referId").getJSONObject(1).getString("name"));
		assertEquals("种类一", json.getJSONObject("kind").getString("name"));
	}
}
