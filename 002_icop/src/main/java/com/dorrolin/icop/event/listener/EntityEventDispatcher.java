/*
 * Publishes an UpdateEvent through the Spring application context each time methodToMonitor is
 * called. Spring then hands it to registered listeners for that event type, such as
 * EntityUpdateListener.
 */
package com.dorrolin.icop.event.listener;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.event.source.IcopEvent;
import com.dorrolin.icop.event.source.UpdateEvent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class EntityEventDispatcher<E extends IcopEvent> {
	@Autowired
	private ApplicationContext applicationContext;

	public void methodToMonitor() {
		// Both entity and original entity are null here, so listeners cannot rely on either value.
		UpdateEvent<SuperEntity> updateEvent = new UpdateEvent<SuperEntity>(this, null, null);
		applicationContext.publishEvent(updateEvent);
	}
	
	
}
