/*
 * Starts the program and checks that GET /monitor/PING answers PONG. It also looks up the
 * ExceptionConfig bean, and Spring's getBean throws if no such bean exists.
 */
package com.dorrolin.icop.monitor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.exception.config.ExceptionConfig;

public class PingTest extends AppTestBase {

	@Autowired
	private ApplicationContext context;

	@Test
	public void pingAnswersThroughTheMonitorFilter() {
		assertEquals("PONG", get("/monitor/PING").getBody());
		// 011_config's ExceptionConfig is part of the started program.
		context.getBean(ExceptionConfig.class);
	}
}
