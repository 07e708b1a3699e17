/*
 * Maps table bd_company_funcs, where each row pairs a company id with a company function id; the
 * DAO and service here query, create and delete these rows and count a row as active only when its
 * dr flag is 0.
 */
package com.dorrolin.icop.orgcenter.company.entity.companyfunc;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bd_company_funcs")
public class CompanyFuncsEntity extends AbsIdEntity {

    private static final long serialVersionUID = 2137667150714509078L;

    @Column(name = "company_id")
    protected String companyId;

    @Column(name = "company_func_id")
    private String companyFuncId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyFuncId() {
        return companyFuncId;
    }

    public void setCompanyFuncId(String companyFuncId) {
        this.companyFuncId = companyFuncId;
    }
}
