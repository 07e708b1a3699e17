package com.dorrolin.icop.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.bill.entity.DemoBillEntity;
import com.dorrolin.icop.bill.vo.DemoBillVO;
import com.dorrolin.icop.cache.strategy.JedisCacheTool;
import com.dorrolin.icop.context.UserContext;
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
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * /escommon indexes the stored bills of a VO in the search node (es-init=Y); a delete message sent the way
 * ElasticsearchAspect sends it takes the bill out again. /customdev answers the current company's value.
 */
public class BillJobsTest extends AppTestBase {

	@Autowired
	private EntityJdbcInsert insert;
	@Autowired
	private ESCommonOpertor es;
	@Autowired
	private MsgSender sender;
	@Autowired
	private JedisCacheTool cache;
	@Autowired
	@Qualifier("redisTemplate")
	private RedisTemplate<String, Object> redis;

	private final String suffix = Long.toString(System.nanoTime(), 36);

	private int found(String index) throws InterruptedException {
		QuerySchema schema = new QuerySchema();
		schema.setSearchText(suffix);
		schema.setSearchFieldKeys(Collections.singletonList("name"));
		return es.searchWildcardQuery(index, DemoBillVO.class.getName(), "DemoBillVO", schema).size();
	}

	private void await(String index, int hits) throws InterruptedException {
		for (int i = 0; i < 50 && found(index) != hits; i++) {
			TimeUnit.MILLISECONDS.sleep(200);
		}
		assertEquals(hits, found(index));
	}

	@Test
	public void storedBillsIndexedAndADeletedOneRemoved() throws InterruptedException {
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
		body.put("data", Collections.singletonList(bill.getId()));
		message.setBody(body);
		sender.sendMessage(message, index);
		await(index, 0);
	}

	@Test
	public void customDevValueOfTheCurrentCompany() {
		String company = "cdev-" + suffix;
		String token = "token-" + suffix;
		redis.opsForValue().set(token, JSON.parseObject("{" + UserContext.USER_CONTEXT_BY_HEADER
				+ ":{code:'success',data:{curCompany:{companyId:'" + company + "'}}}}"), 10, TimeUnit.MINUTES);
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.COOKIE, "tenantid=" + TENANT + "; userId=" + USER + "; token=" + token);
		HttpEntity<Object> request = new HttpEntity<Object>(headers);

		assertEquals("1", rest.exchange("/customdev/get", HttpMethod.GET, request, String.class).getBody());
		cache.put("cdev-org" + company, 2);
		assertEquals("2", rest.exchange("/customdev/get", HttpMethod.GET, request, String.class).getBody());
	}
}
