/*
 * Adapts a metadata column entity to the ISolrEntity shape so it can be indexed in the fixed index
 * "mdentity_solr". The Solr id is the column id, the code is the column field, and the name is the
 * database field. Slot 3 of the def-name fields carries the primary-key flag as text. Every group,
 * org, other def-name and def slot returns null, so indexing stores nothing for them.
 */
package com.dorrolin.icop.support.mdentity.bo;

import com.dorrolin.icop.support.mdentity.entity.MdColumnEntity;
import com.dorrolin.icop.support.solr.entity.ISolrEntity;

public class MdColumnSolrBo extends MdColumnEntity implements ISolrEntity {

    /**
     * A fixed version ID keeps serialized instances compatible across builds.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public String getSolrId() {
        return getColumnId();
    }

    @Override
    public String getSolrCode() {
        return this.getColumnField();
    }

    @Override
    public String getSolrName() {
        return this.getColumnDbfield();
    }

    @Override
    public String getSolrGroup() {
        return null;
    }

    @Override
    public String getSolrGroup1() {
        return null;
    }

    @Override
    public String getSolrIndex() {
        return "mdentity_solr";
    }

    @Override
    public String getSolrOrgId() {
        return null;
    }

    @Override
    public String getSolrDefName1() {
        return null;
    }

    @Override
    public String getSolrDefName2() {
        return null;
    }

    @Override
    public String getSolrDefName3() {
        // The isPrimary value is sent as its toString form, so search filters must match that
        // text.
        return this.getIsPrimary().toString();
    }

    @Override
    public String getSolrDefName4() {
        return null;
    }

    @Override
    public String getSolrDefName5() {
        return null;
    }

    @Override
    public String getSolrDefName6() {
        return null;
    }

    @Override
    public String getSolrDefName7() {
        return null;
    }

    @Override
    public String getSolrDefName8() {
        return null;
    }

    @Override
    public String getSolrDefName9() {
        return null;
    }

    @Override
    public String getSolrDefName10() {
        return null;
    }

    @Override
    public String getSolrDef1() {
        return null;
    }

    @Override
    public String getSolrDef2() {
        return null;
    }

    @Override
    public String getSolrDef3() {
        return null;
    }

    @Override
    public String getSolrDef4() {
        return null;
    }

    @Override
    public String getSolrDef5() {
        return null;
    }

    @Override
    public String getSolrDef6() {
        return null;
    }

    @Override
    public String getSolrDef7() {
        return null;
    }

    @Override
    public String getSolrDef8() {
        return null;
    }

    @Override
    public String getSolrDef9() {
        return null;
    }

    @Override
    public String getSolrDef10() {
        return null;
    }
}
