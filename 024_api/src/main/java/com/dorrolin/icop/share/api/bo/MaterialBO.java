/*
 * Holds two text fields of a material, materialId and code, each null until set; no validation
 * happens here, so blank or null values pass through unchanged.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 物资: a material of the share server.
 */
public class MaterialBO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String materialId;// 物资pk

    private String code;// 编码

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
