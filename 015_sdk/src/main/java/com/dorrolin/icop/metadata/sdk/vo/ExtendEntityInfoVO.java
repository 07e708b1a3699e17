/*
 * Describes the child table behind one extension field: its database, table and field names, plus
 * copies of the field's child attributes. The attribute constructor fills these only when the
 * attribute has children. Otherwise every field stays null.
 */
package com.dorrolin.icop.metadata.sdk.vo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class ExtendEntityInfoVO {
    private String dbName;
    private String tabName;
    private String fieldName;
    /**
     * Neither constructor sets this. Only setFullName assigns it.
     */
    private String fullName;
    private List<MetadataAttributeVO> childs;

    public  ExtendEntityInfoVO(){}
    public  ExtendEntityInfoVO(MetadataAttributeVO attr){
        if(attr==null){
            return;
        }
        List<MetadataAttributeVO> childs = attr.getChilds();
        // An attribute without children leaves this object empty, matching the check in
        // getExtendChilds.
        if(childs==null||childs.size()==0){
            return;
        }
        this.dbName = attr.getDbName();
        this.fieldName = attr.getName();
        this.tabName = attr.getTableName();
        this.childs = new ArrayList<>();
        for (MetadataAttributeVO src:childs) {
            MetadataAttributeVO target = new MetadataAttributeVO();
            // This is a shallow copy: each target object is new, but property values such as
            // nested lists are shared with the source.
            BeanUtils.copyProperties(src,target);
            this.childs.add(target);
        }
    }
    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDbTableName(){
        // For example, dbName icop and tabName t_ext give icop.t_ext.
        return dbName+"."+tabName;
    }

    public List<MetadataAttributeVO> getChilds() {
        return childs;
    }

    public void setChilds(List<MetadataAttributeVO> childs) {
        this.childs = childs;
    }
}
