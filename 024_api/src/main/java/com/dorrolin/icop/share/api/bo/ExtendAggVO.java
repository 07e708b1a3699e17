/*
 * Wraps a list of ExtendTabVO entries for SupplierAggVO; the getter returns the stored list
 * itself, which is null until set.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;
import java.util.List;

public class ExtendAggVO implements Serializable {
    private List<ExtendTabVO> childeren;

    public List<ExtendTabVO> getChilderen() {
        return childeren;
    }

    public void setChilderen(List<ExtendTabVO> childeren) {
        this.childeren = childeren;
    }
}
