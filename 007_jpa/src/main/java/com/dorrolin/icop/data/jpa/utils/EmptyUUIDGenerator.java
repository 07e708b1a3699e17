/*
 * Hibernate id generator that reads the entity's current identifier through its persister before
 * falling back to UUID generation. configure must run first, because generate looks up the
 * persister by the entity name it stores.
 */
package com.dorrolin.icop.data.jpa.utils;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.MappingException;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.id.UUIDHexGenerator;
import org.hibernate.type.Type;
import org.springframework.util.StringUtils;

/**
 * Keeps an id already set on the entity and generates a UUID only when it is empty.
 */
public class EmptyUUIDGenerator extends UUIDHexGenerator {

	private String entityName;

	@Override
	public Serializable generate(SessionImplementor session, Object obj) {
		// The persister is found by the entity name stored in configure.
		Serializable id = session.getEntityPersister(entityName, obj).getIdentifier(obj, session);
		// StringUtils.isEmpty treats both null and an empty string as empty; any other non-null id
		// is returned unchanged.
		if (StringUtils.isEmpty(id)) {
			return super.generate(session, obj);
		}
		return id;
	}

	@Override
	public void configure(Type type, Properties params, ServiceRegistry serviceRegistry) throws MappingException {
		// A missing entity_name fails when the mapping is set up, not later on the first insert.
		entityName = params.getProperty("entity_name");
		if (entityName == null) {
			throw new MappingException("no entity name");
		}
		super.configure(type, params, serviceRegistry);
	}

}
