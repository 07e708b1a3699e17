/*
 * Adds to the rule entity an array of its PubBcrElem elements, so a rule header and its element
 * rows travel as one object.
 */
package com.dorrolin.icop.support.coderule.bo;

import com.galnovex.uap.billcode.entity.PubBcrElem;
import com.dorrolin.icop.support.coderule.entity.BillCodeRuleEntity;

public class BillCodeRuleBO extends BillCodeRuleEntity {
    private PubBcrElem[] childs;

    public PubBcrElem[] getChilds() {
        return childs;
    }

    public void setChilds(PubBcrElem[] childs) {
        this.childs = childs;
    }
}
