/*
 * Calls the dispatcher's monitored method and checks that a listener printed the text xxx to
 * standard output. The output is caught by the OutputCapture rule for the length of the test.
 */
package com.dorrolin.icop.event;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.rule.OutputCapture;

import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.event.listener.EntityEventDispatcher;

public class EntityUpdateEventTest extends AppTestBase {

	@Rule
	public OutputCapture output = new OutputCapture();

	@Autowired
	private EntityEventDispatcher<?> dispatcher;

	@Test
	public void updateEventReachesItsListener() {
		dispatcher.methodToMonitor();
		assertTrue(output.toString().contains("xxx"));
	}
}
