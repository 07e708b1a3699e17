/*
 * Base of Redis message consumers, which Spring starts in the last lifecycle phase. start
 * subscribes a listener container to one pub/sub channel per name and runs a daemon thread that
 * polls each name's list. Because of this, every consumer gets each topic message, but only one
 * consumer takes each queue message. Both paths parse the JSON into MqMessage and call
 * doConsumeMsg. stop clears running, which ends the polling loop, and destroys the container.
 */
package com.dorrolin.icop.mq.consumer;

import com.alibaba.fastjson.JSON;
import com.dorrolin.icop.mq.common.MqMessage;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.SmartLifecycle;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

/**
 * 消息消费者基类: while the program runs, a subclass gets every message sent (MsgSender) to one of
 * its queue names, shared with the other consumers of that queue, and every message published
 * (MsgTopicSender) on one of those names.
 */
public abstract class BaseConsumer implements SmartLifecycle {

	public static final String QUEUE_PREFIX = "mq:queue:";
	public static final String TOPIC_PREFIX = "mq:topic:";

	private static final Logger LOG = LoggerFactory.getLogger(BaseConsumer.class);

	@Autowired
	private StringRedisTemplate redis;

	@Autowired
	private RedisConnectionFactory connectionFactory;

	private RedisMessageListenerContainer topics;

	/**
	 * volatile, so the polling thread sees the false set by stop and leaves its loop.
	 */
	private volatile boolean running;

	/** handles one message */
	protected abstract void doConsumeMsg(MqMessage msg);

	/** names listened to; null for none */
	protected abstract String[] getQueueNames();

	/**
	 * Catching here stops one bad message from killing the polling thread or the listener; the
	 * message is logged and dropped.
	 */
	private void consume(String text) {
		try {
			doConsumeMsg(JSON.parseObject(text, MqMessage.class));
		} catch (Exception e) {
			LOG.error("消息处理失败: " + text, e);
		}
	}

	@Override
	public void start() {
		final String[] names = getQueueNames();
		running = true;
		if (names == null || names.length == 0) {
			return;
		}
		topics = new RedisMessageListenerContainer();
		topics.setConnectionFactory(connectionFactory);
		for (String name : names) {
			topics.addMessageListener((message, pattern) -> consume(redis.getStringSerializer().deserialize(message.getBody())),
					new ChannelTopic(TOPIC_PREFIX + name));
		}
		topics.afterPropertiesSet();
		topics.start();
		Thread queues = new Thread(() -> {
			while (running) {
				for (String name : names) {
					try {
						// The one-second timeout lets the loop notice that running has turned
						// false and move on to the next name. leftPush adds at the left and this
						// pops from the right, so each queue is first in, first out.
						String text = redis.opsForList().rightPop(QUEUE_PREFIX + name, 1, TimeUnit.SECONDS);
						if (text != null) {
							consume(text);
						}
					} catch (Exception e) {
						LOG.error("消息队列读取失败: " + name, e);
						// Waits one second after a failure, so a lost connection does not make the
						// loop spin.
						java.util.concurrent.locks.LockSupport.parkNanos(TimeUnit.SECONDS.toNanos(1));
					}
				}
			}
		}, getClass().getSimpleName() + "-queue");
		queues.setDaemon(true);
		queues.start();
	}

	@Override
	public void stop() {
		running = false;
		if (topics != null) {
			try {
				topics.destroy();
			} catch (Exception e) {
				LOG.warn("消息监听关闭失败", e);
			}
		}
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public boolean isAutoStartup() {
		return true;
	}

	@Override
	public void stop(Runnable callback) {
		stop();
		callback.run();
	}

	@Override
	public int getPhase() {
		return Integer.MAX_VALUE;
	}
}
