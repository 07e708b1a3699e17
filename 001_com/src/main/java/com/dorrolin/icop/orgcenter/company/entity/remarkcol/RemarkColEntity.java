/*
 * Maps a row of bd_remark_col to a JPA entity that records the owning company and whether the
 * entry is a leading field, according to isPrev.
 */
package com.dorrolin.icop.orgcenter.company.entity.remarkcol;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bd_remark_col")
public class RemarkColEntity extends AbsIdEntity{

    private static final long serialVersionUID = 7662371466127095807L;

    /**
     * 所属公司
     */
    @Column(name = "company_id")
    protected String companyId;

    /**
     * Starts at 0, so a new entity counts as a trailing field until setIsPrev is called.
     */
    @Column(name = "is_prev")
    private int isPrev = 0; //是否前置字段.没标记是后置字段.

    public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public int getIsPrev() {
		return isPrev;
	}

	public void setIsPrev(int isPrev) {
		this.isPrev = isPrev;
	}
}
