/*
 * Keeps the event publisher that Spring hands to this bean, typed over IcopEvent subclasses, by
 * implementing the publisher-aware callback.
 */
package com.dorrolin.icop.event.listener;

import com.dorrolin.icop.event.source.IcopEvent;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.stereotype.Component;

@Component
public class IcopEventDispatcher<E extends IcopEvent> implements ApplicationEventPublisherAware {
	/**
	 * Null until Spring calls setApplicationEventPublisher while initializing the bean.
	 */
	private ApplicationEventPublisher eventPublisher;

	public void methodToMonitor() {
	}

	@Override
	public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
		this.eventPublisher = applicationEventPublisher;
	}
}
