/*
 * Receives UpdateEvents published in the Spring context through the IcopApplicationListener type,
 * and prints a fixed marker line to standard output for each one.
 */
package com.dorrolin.icop.event.listener;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.event.source.UpdateEvent;

import org.springframework.stereotype.Component;

@Component
public class EntityUpdateListener implements IcopApplicationListener<UpdateEvent<SuperEntity>> {

	@Override
	public void onApplicationEvent(UpdateEvent<SuperEntity> event) {
		System.out.println("xxx");
	}

}
