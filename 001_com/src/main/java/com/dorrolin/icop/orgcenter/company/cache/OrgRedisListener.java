/*
 * Spring service bean that is notified on every ContextRefreshedEvent, which can fire more than
 * once when a context is refreshed again.
 */
package com.dorrolin.icop.orgcenter.company.cache;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Service;

@Service
public class OrgRedisListener implements ApplicationListener<ContextRefreshedEvent> {

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
    }
}
