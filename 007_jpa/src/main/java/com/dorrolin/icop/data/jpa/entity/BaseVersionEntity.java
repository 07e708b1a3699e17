/*
 * Abstract mapped superclass that gives subclasses of BaseEntity an int optimistic-lock column:
 * JPA raises it on each update and rejects a write carrying a stale value. The auditing listener
 * is registered for these subclasses as well.
 */
package com.dorrolin.icop.data.jpa.entity;

import com.dorrolin.icop.data.jpa.anonations.NotUpdate;

import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@EntityListeners(AuditingEntityListener.class)
@MappedSuperclass
public abstract class BaseVersionEntity extends BaseEntity {

    private static final long serialVersionUID = 4722249055196302780L;

    private int version;

    @Version
    @NotUpdate
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
