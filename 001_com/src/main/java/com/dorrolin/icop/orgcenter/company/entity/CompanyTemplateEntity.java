/*
 * JPA entity for rows of table bd_company_template. The identifier and its handling come from the
 * AbsIdEntity base, and each field here is bound to a column by name through @Column. The
 * accessors only read and write the fields without checks, so nullability, length and format are
 * whatever the table and the calling code enforce.
 */
package com.dorrolin.icop.orgcenter.company.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bd_company_template")
public class CompanyTemplateEntity extends AbsIdEntity {
    @Column(name = "mould_name")
    private String mouldName;
    @Column(name = "mould_code")
    private String mouldCode;
    /**
     * The company is referenced two ways, by inner code and by id. Both are plain strings, and
     * nothing in this class keeps them consistent with each other.
     */
    @Column(name = "company_innercode")
    private String companyInnercode;
    @Column(name = "company_id")
    private String companyId;
    /**
     * Free-form text: no set of allowed values is enforced here.
     */
    @Column(name = "scope")
    private String scope;
    @Column(name = "description")
    private String description;

    public String getMouldName() {
        return mouldName;
    }

    public void setMouldName(String mouldName) {
        this.mouldName = mouldName;
    }

    public String getCompanyInnercode() {
        return companyInnercode;
    }

    public void setCompanyInnercode(String companyInnercode) {
        this.companyInnercode = companyInnercode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMouldCode() {
        return mouldCode;
    }

    public void setMouldCode(String mouldCode) {
        this.mouldCode = mouldCode;
    }
}
