/*
 * Stores one demo bill whose name and code carry a per-run suffix, has /escommon index the stored
 * DemoBillVO bills, and waits until a wildcard search on that suffix finds it. It then puts a
 * delete message for the bill's id on the queue named like the index, and waits until the search
 * finds nothing. The suffix field is the only state the helpers share. Because found and await
 * count only this run's bill, bills that earlier runs left indexed do not change the counts.
 */
package com.dorrolin.icop.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.IcopApplication;
import com.dorrolin.icop.bill.entity.DemoBillEntity;
import com.dorrolin.icop.bill.vo.DemoBillVO;
import com.dorrolin.icop.database.repository.EntityJdbcInsert;
import com.dorrolin.icop.mq.common.MqMessage;
import com.dorrolin.icop.mq.sender.MsgSender;
import com.dorrolin.icop.pubapp.platform.query.QuerySchema;
import com.dorrolin.icop.pubapp.platform.search.ESCommonOpertor;
import com.dorrolin.icop.refer.context.ContextUtils;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * /escommon indexes the stored bills of a VO in the search node; a delete message sent the way
 * ElasticsearchAspect sends it takes the bill out again. The parts name the index and its queue after the
 * context path, so this runs the program under /icop with es-init=Y and the in-process search node.
 */
@SpringBootTest(classes = IcopApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"server.context-path=/icop", "es-init=Y", "es-embedded=Y", "es-queue=icop" })
public class BillSearchTest extends AppTestBase {

	@Autowired
	private EntityJdbcInsert insert;
	@Autowired
	private ESCommonOpertor es;
	@Autowired
	private MsgSender sender;

	// Base 36 keeps the suffix short: a nanoTime of 1000000 gives "lfls".
	private final String suffix = Long.toString(System.nanoTime(), 36);

	// Counts the hits of a wildcard search for the suffix in the name field of DemoBillVO
	// documents in the given index.
	private int found(String index) throws InterruptedException {
		QuerySchema schema = new QuerySchema();
		schema.setSearchText(suffix);
		schema.setSearchFieldKeys(Collections.singletonList("name"));
		return es.searchWildcardQuery(index, DemoBillVO.class.getName(), "DemoBillVO", schema).size();
	}

	private void await(String index, int hits) throws InterruptedException {
		// Polls at most 50 times, 200 ms apart (about 10 s); if the count never reaches hits, the
		// assertion after the loop reports the last count.
		for (int i = 0; i < 50 && found(index) != hits; i++) {
			TimeUnit.MILLISECONDS.sleep(200);
		}
		assertEquals(hits, found(index));
	}

	@Test
	public void storedBillsIndexedAndADeletedOneRemoved() throws InterruptedException {
		// With context-path /icop the application name is "/icop", so the index and the queue are
		// both "icop".
		String index = ContextUtils.getApplicationContext().getApplicationName().replace("/", "");
		assertFalse("the parts name the search index and its queue after the context path", index.isEmpty());
		DemoBillEntity bill = new DemoBillEntity();
		bill.setName("检索" + suffix);
		bill.setBillCode("ES" + suffix);
		bill.setCreatetime(new Date());
		insert.insert(Collections.singletonList(bill), DemoBillEntity.class);

		JSONObject back = JSON.parseObject(get("/escommon/initByVOClasspaths?voclasspaths=" + DemoBillVO.class.getName()).getBody());
		assertTrue(back.getString("backMsg"), back.getBooleanValue("success"));
		await(index, 1);

		MqMessage message = new MqMessage();
		message.setType("delete");
		JSONObject body = new JSONObject();
		body.put("clazz", DemoBillVO.class.getName());
		// The id read here is the one the bill has after the insert above, so the message names
		// the stored row.
		body.put("data", Collections.singletonList(bill.getId()));
		message.setBody(body);
		sender.sendMessage(message, index);
		await(index, 0);
	}
}
