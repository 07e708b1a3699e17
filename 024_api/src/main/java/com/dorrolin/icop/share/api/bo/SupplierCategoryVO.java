package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 供应商属性分类: a supplier property category. No caller in this repository reads its fields.
 */
public class SupplierCategoryVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
