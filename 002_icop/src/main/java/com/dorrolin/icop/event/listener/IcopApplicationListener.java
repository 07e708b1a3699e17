/*
 * Narrows Spring's ApplicationListener to IcopEvent subtypes, so implementers receive only those
 * events.
 */
package com.dorrolin.icop.event.listener;

import com.dorrolin.icop.event.source.IcopEvent;

import org.springframework.context.ApplicationListener;

public interface IcopApplicationListener<E extends IcopEvent> extends ApplicationListener<E> {
}
