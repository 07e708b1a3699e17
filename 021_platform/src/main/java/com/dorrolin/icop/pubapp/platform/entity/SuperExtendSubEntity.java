/*
 * Mapped JPA superclass for sub-table entities that store extension fields as a JSON string in the
 * extsegment column. Unlike the main-entity variant, it has no child-row map.
 */
package com.dorrolin.icop.pubapp.platform.entity;

import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleObject;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * 子表扩展核心类
 */
@MappedSuperclass
public abstract class SuperExtendSubEntity extends SuperSubEntity implements ExtendibleObject {
    /**
     * 拓展字段
     */
    @Column(name = "extsegment")
    String extSegment;

    @Override
    public String getExtSegment() {
        return extSegment;
    }

    @Override
    public void setExtSegment(String extSegment) {
        this.extSegment = extSegment;
    }
}
