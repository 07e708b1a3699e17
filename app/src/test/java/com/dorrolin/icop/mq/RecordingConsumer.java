package com.dorrolin.icop.mq;

import com.dorrolin.icop.mq.common.MqMessage;
import com.dorrolin.icop.mq.consumer.BaseConsumer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.springframework.stereotype.Component;

/** A consumer of the tests' own: keeps what reaches the name "test-mq". */
@Component
public class RecordingConsumer extends BaseConsumer {

	// shared by the consumers of every test context in the JVM: a queued message reaches only one of them
	static final BlockingQueue<MqMessage> received = new LinkedBlockingQueue<>();

	@Override
	protected void doConsumeMsg(MqMessage msg) {
		received.add(msg);
	}

	@Override
	protected String[] getQueueNames() {
		return new String[] { "test-mq" };
	}
}
