/*
 * Sends one message through the queue sender and one through the topic sender, both to test-mq.
 * The test waits on RecordingConsumer's static queue for each message in turn.
 */
package com.dorrolin.icop.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.mq.common.MqMessage;
import com.dorrolin.icop.mq.sender.MsgSender;
import com.dorrolin.icop.mq.sender.MsgTopicSender;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class MqTest extends AppTestBase {

	@Autowired
	private MsgSender sender;
	@Autowired
	private MsgTopicSender topicSender;
	@Autowired
	private RecordingConsumer consumer;

	/**
	 * The type is copied into the body's id, so both the type and the body can be checked on
	 * arrival.
	 */
	private MqMessage message(String type) {
		MqMessage message = new MqMessage();
		message.setType(type);
		message.setBody(new JSONObject().fluentPut("id", type));
		return message;
	}

	@Test
	public void queuedAndPublishedMessagesReachTheirConsumer() throws InterruptedException {
		// The queue is static and shared, so it is emptied first; otherwise a leftover message
		// could be taken for this test's message.
		consumer.received.clear();
		sender.sendMessage(message("queued"), "test-mq");
		// poll waits up to 10 seconds and answers null on timeout, which assertNotNull then
		// reports.
		MqMessage got = consumer.received.poll(10, TimeUnit.SECONDS);
		assertNotNull(got);
		assertEquals("queued", got.getType());
		assertEquals("queued", ((JSONObject) got.getBody()).getString("id"));

		// Sent only after the queued message has arrived, so the next poll can only pick up this
		// one or a stray.
		topicSender.sendMessage(message("published"), "test-mq");
		got = consumer.received.poll(10, TimeUnit.SECONDS);
		assertNotNull(got);
		assertEquals("published", got.getType());
	}
}
