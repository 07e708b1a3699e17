package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 物资分类: a material category (id, name, code). No caller in this repository reads its fields.
 */
public class MaterialCategoryBO implements Serializable {

    private static final long serialVersionUID = 1L;
}
