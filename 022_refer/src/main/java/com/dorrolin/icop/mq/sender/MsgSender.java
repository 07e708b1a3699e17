package com.dorrolin.icop.mq.sender;

import com.alibaba.fastjson.JSON;
import com.dorrolin.icop.mq.common.MqMessage;
import com.dorrolin.icop.mq.consumer.BaseConsumer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 点对点消息发送: the message goes into the queue's Redis list, and one of the consumers of that
 * queue takes it.
 */
@Component
public class MsgSender {

	@Autowired
	private StringRedisTemplate redis;

	public void sendMessage(MqMessage message, String queueName) {
		redis.opsForList().leftPush(BaseConsumer.QUEUE_PREFIX + queueName, JSON.toJSONString(message));
	}
}
