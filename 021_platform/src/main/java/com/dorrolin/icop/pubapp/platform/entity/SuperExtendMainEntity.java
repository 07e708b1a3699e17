/*
 * Mapped JPA superclass for main entities that keep extension fields as a JSON string in the
 * extsegment column and carry extension child rows in a map keyed by field name. ExtendFieldUtils
 * parses and rewrites the string and fills the map.
 */
package com.dorrolin.icop.pubapp.platform.entity;

import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleChildEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleObject;
import com.dorrolin.icop.pubapp.platform.extendfield.entity.ExtendChildEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

@MappedSuperclass
public abstract class SuperExtendMainEntity extends SuperMainEntity implements ExtendibleObject ,ExtendibleChildEntity {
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

    /**
     * Transient, so it is never mapped to a column. It starts empty and is never null, and the
     * getter hands out this live map for callers to fill.
     */
    @Transient
    private Map<String, List<ExtendChildEntity>> extChildObj = new HashMap<>();
    @Override
    @Transient
    public  Map<String, List<ExtendChildEntity>> getExtendChilds() {
        return extChildObj;
    }

}
