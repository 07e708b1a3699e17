/*
 * Carries one metadata attribute as a plain serializable bean: name, display name, an
 * extension-field flag, an optional refer code, column and table names, and nested attributes of
 * the same type, so one instance can root a whole attribute tree.
 */
package com.dorrolin.icop.metadata.sdk.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One attribute of an entity's metadata, as the metadata service sends it: an extension field,
 * possibly a refer (referCode) or holding child attributes stored in their own table.
 */
public class MetadataAttributeVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String displayName;
    /**
     * Primitive, so it reads false when never set; the getter is isExtendField, which JavaBeans
     * tools map to the property extendField.
     */
    private boolean extendField;
    private String referCode;
    private String dbName;
    private String tableName;
    /**
     * Same type as the parent, so trees nest to any depth; it stays null when no list is set, and
     * any walk over it must allow for null.
     */
    private List<MetadataAttributeVO> childs;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public boolean isExtendField() { return extendField; }
    public void setExtendField(boolean extendField) { this.extendField = extendField; }
    public String getReferCode() { return referCode; }
    public void setReferCode(String referCode) { this.referCode = referCode; }
    public String getDbName() { return dbName; }
    public void setDbName(String dbName) { this.dbName = dbName; }
    public String getTableName() { return tableName; }
    public void setTableName(String tableName) { this.tableName = tableName; }
    public List<MetadataAttributeVO> getChilds() { return childs; }
    public void setChilds(List<MetadataAttributeVO> childs) { this.childs = childs; }
}
