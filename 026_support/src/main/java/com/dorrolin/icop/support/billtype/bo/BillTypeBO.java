/*
 * A business-object subtype of BillTypeEntity that adds no fields or methods.
 */
package com.dorrolin.icop.support.billtype.bo;

import com.dorrolin.icop.support.billtype.entity.BillTypeEntity;

public class BillTypeBO extends BillTypeEntity{

}
