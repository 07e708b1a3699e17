/*
 * Describes one feature definition as a serializable bean with no logic: its id, code and name,
 * owning category, a reference code, three Boolean flags and a sort number. Nothing here requires
 * code or catId to be set or rowNumber to be unique.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

public class DeviceFeatureVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String featureId;// 数据pk

    private String code;// 编码

    private String name;// 特征名称

    /**
     * As a wrapper this flag has a third state, null, which callers must handle apart from false.
     */
    private Boolean isEmpty;// 是否允许为空

    private String catId;// 所属分类

    private String refCode;// 参照编码

    private Boolean isNumber;// 是否为数字

    private Boolean isActive;// 启用状态

    /**
     * Integer rather than int, so an unset sort position reads as null instead of 0; code that
     * unboxes it to sort must handle that.
     */
    private Integer rowNumber;// 排序字段

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(Boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public Boolean getIsNumber() {
        return isNumber;
    }

    public void setIsNumber(Boolean isNumber) {
        this.isNumber = isNumber;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Integer getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(Integer rowNumber) {
        this.rowNumber = rowNumber;
    }

}
