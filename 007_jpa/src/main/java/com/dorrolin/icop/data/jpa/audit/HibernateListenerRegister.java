/*
 * At bean initialization, reaches Hibernate's EventListenerRegistry through the JPA
 * EntityManager's session factory and appends EntityAuditListener to the POST_UPDATE group. A
 * static flag limits this to once per class loader.
 */
package com.dorrolin.icop.data.jpa.audit;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.Session;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.internal.SessionFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * hibernate监听器注册类
 *
 */
@Component
public class HibernateListenerRegister {

    @PersistenceContext
    private EntityManager entityManager;

    private EntityAuditListener auditListener;

    /**
     * The flag is static so that a second instance of this bean does not append the listener
     * again, which would audit each update twice.
     */
    private static boolean registered = false;

    @PostConstruct
    public void register() {
        if (auditListener == null || registered) return;

        // The casts assume Hibernate is the JPA provider; getDelegate exposes the underlying
        // Session.
        Session session = (Session) entityManager.getDelegate();
        SessionFactoryImpl sessionFactory = (SessionFactoryImpl) session.getSessionFactory();
        EventListenerRegistry registry = sessionFactory.getServiceRegistry().getService(EventListenerRegistry.class);
        registry.getEventListenerGroup(EventType.POST_UPDATE).appendListener(auditListener);

        registered = true;
    }

    @Autowired
    public void setAuditListener(EntityAuditListener auditListener) {
        this.auditListener = auditListener;
    }
}
