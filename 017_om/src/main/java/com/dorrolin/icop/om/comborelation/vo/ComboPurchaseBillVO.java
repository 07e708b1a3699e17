package com.dorrolin.icop.om.comborelation.vo;

import java.io.Serializable;

/**
 * 套餐购买单: a tenant's purchase bill of a combo. No caller in this repository reads its fields.
 */
public class ComboPurchaseBillVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
