/*
 * Mutable holder describing a parent link: a flag for whether the parent exists, plus the parent
 * entity name, the name of its id key and the id value. A fresh instance reports false and empty
 * strings, not null, until a setter changes them.
 */
package com.dorrolin.icop.pubapp.platform.print;

public class ParentInfo {

    private boolean isExisted = false;
    private String parentEntityName = "";
    private String parentIdKey = "";
    private String parentIdVal = "";

    public boolean isExisted() {
        return isExisted;
    }

    public void setExisted(boolean existed) {
        isExisted = existed;
    }

    public String getParentEntityName() {
        return parentEntityName;
    }

    public void setParentEntityName(String parentEntityName) {
        this.parentEntityName = parentEntityName;
    }

    public String getParentIdKey() {
        return parentIdKey;
    }

    public void setParentIdKey(String parentIdKey) {
        this.parentIdKey = parentIdKey;
    }

    public String getParentIdVal() {
        return parentIdVal;
    }

    public void setParentIdVal(String parentIdVal) {
        this.parentIdVal = parentIdVal;
    }
}
