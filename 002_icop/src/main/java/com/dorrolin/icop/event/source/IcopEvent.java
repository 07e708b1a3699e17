/*
 * Base Spring application event for the platform, carrying the object that publishes it as its
 * source.
 */
package com.dorrolin.icop.event.source;

import org.springframework.context.ApplicationEvent;

/**
 * 平台事件基类
 */
public class IcopEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public IcopEvent(Object source) {
		super(source);
	}
}
