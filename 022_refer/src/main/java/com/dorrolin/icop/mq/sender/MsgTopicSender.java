package com.dorrolin.icop.mq.sender;

import com.alibaba.fastjson.JSON;
import com.dorrolin.icop.mq.common.MqMessage;
import com.dorrolin.icop.mq.consumer.BaseConsumer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 主题消息发送: the message is published on the topic's Redis channel, and every consumer
 * listening to that name gets it.
 */
@Component
public class MsgTopicSender {

	@Autowired
	private StringRedisTemplate redis;

	public void sendMessage(MqMessage message, String topic) {
		redis.convertAndSend(BaseConsumer.TOPIC_PREFIX + topic, JSON.toJSONString(message));
	}
}
