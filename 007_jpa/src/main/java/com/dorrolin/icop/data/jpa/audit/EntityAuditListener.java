/*
 * Hibernate post-update listener that turns an update event into an AuditEntity listing only the
 * properties whose values differ, then hands it to the injected EntityAuditExecutor.
 * HibernateListenerRegister appends it to the POST_UPDATE listener group. If no executor bean
 * exists, onPostUpdate does nothing. References to IdEntity are compared by id and collections by
 * size, so a collection whose elements change while its size stays the same is not reported.
 */
package com.dorrolin.icop.data.jpa.audit;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.data.jpa.entity.IdEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.event.spi.PostUpdateEvent;
import org.hibernate.event.spi.PostUpdateEventListener;
import org.hibernate.persister.entity.EntityPersister;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实体修改审计日志监听器
 * <p/>
 * 监听Hibernate的实体修改事件，获取修改审计日志信息，新的审计监听器可以通过注入{@link EntityAuditExecutor}的实现类到每次实体修改事件中
 * 对审计日志进行处理，
 *
 */
@Component
public class EntityAuditListener implements PostUpdateEventListener {

    private static final long serialVersionUID = -893522561644122290L;

    private static final Logger LOGGER = LoggerFactory.getLogger(EntityAuditListener.class);

    private EntityAuditExecutor auditExecutor;

    @Override
    public void onPostUpdate(PostUpdateEvent event) {
        try {
            if (auditExecutor != null) {
                EntityPersister persister = event.getPersister();
                String[] propertyNames = persister.getPropertyNames();
                // The array is cloned because the loop below writes ids and sizes into state[i],
                // which would otherwise overwrite the arrays held by the event.
                Object[] state = event.getState().clone();
                // A null old state is treated as all nulls, so every property with a non-null new
                // value is reported with a null old value.
                Object[] oldState = event.getOldState() == null ? new Object[state.length] : event.getOldState().clone();

                List<AuditProperty> auditProperties = new ArrayList<>();
                for (int i = 0; i < propertyNames.length; i++) {
                    Class propertyClass;
                    // Properties that are null on both sides are skipped before the property type
                    // lookup, since they cannot differ.
                    if (state[i] == null && oldState[i] == null) {
                        continue;
                    } else {
                        propertyClass = persister.getPropertyType(propertyNames[i]).getReturnedClass();
                    }

                    // An association that moves from an entity with id "a" to one with id "b" is
                    // recorded as "a" to "b". A list that grows from 3 to 4 elements is recorded
                    // as 3 to 4.
                    if (IdEntity.class.isAssignableFrom(propertyClass)) {
                        state[i] = state[i] == null ? null : ((IdEntity) state[i]).getId();
                        oldState[i] = oldState[i] == null ? null : ((IdEntity) oldState[i]).getId();
                    } else if (Collection.class.isAssignableFrom(propertyClass)) {
                        state[i] = state[i] == null ? null : ((Collection) state[i]).size();
                        oldState[i] = oldState[i] == null ? null : ((Collection) oldState[i]).size();
                    }

                    // Only equal non-null pairs are skipped. A pair where exactly one side is null
                    // is always recorded.
                    if (state[i] != null && oldState[i] != null && state[i].equals(oldState[i])) {
                        continue;
                    }

                    AuditProperty auditProperty = new AuditProperty();
                    auditProperty.setPropertyName(propertyNames[i]);
                    auditProperty.setValue(state[i]);
                    auditProperty.setOldValue(oldState[i]);
                    // The Hibernate type name is stored here, not the Java class name used above.
                    auditProperty.setPropertyType(persister.getPropertyType(propertyNames[i]).getName());
                    auditProperties.add(auditProperty);
                }

                // No AuditEntity is built or sent when nothing differs.
                if (auditProperties.size() > 0) {
                    AuditEntity auditEntity = new AuditEntity();
                    auditEntity.setEntityId(event.getId().toString());
                    String fullEntityName = persister.getEntityName();
                    // The name "a.b.Order" gives the entity name "Order" and the package "a.b". A
                    // name with no dot makes substring(0, -1) throw, and the exception is caught
                    // below.
                    auditEntity.setEntityName(fullEntityName.substring(fullEntityName.lastIndexOf(".") + 1));
                    auditEntity.setPackageName(fullEntityName.substring(0, fullEntityName.lastIndexOf(".")));
                    auditEntity.setModifiedTime(new Date());
                    auditEntity.setProperties(auditProperties);

                    LOGGER.debug("实体更新记录：\r\n" + JSONObject.toJSONString(auditEntity));
                    auditExecutor.execute(auditEntity);
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the executor, is logged and swallowed, so it
            // never propagates into Hibernate's flush.
            LOGGER.error("获取实体修改审计信息异常", e);
        }
    }

    @Override
    public boolean requiresPostCommitHanding(EntityPersister persister) {
        // Returning false means the listener needs no post-commit handling, so the executor can
        // see changes from a transaction that later rolls back.
        return false;
    }

    /**
     * The executor is optional: without a bean the field stays null and every event is ignored.
     */
    @Autowired(required = false)
    public void setAuditExecutor(EntityAuditExecutor auditExecutor) {
        this.auditExecutor = auditExecutor;
    }

}
