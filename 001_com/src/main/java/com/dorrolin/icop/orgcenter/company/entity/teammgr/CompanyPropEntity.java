/*
 * Maps a row of bd_company_prop to a JPA entity describing one authorization link between
 * companies. authType gives the direction, and companyId names the authorized company. The code,
 * name, short name, contact person and contact details describe the authorizing company. The
 * accessors store and return values unchanged.
 */
package com.dorrolin.icop.orgcenter.company.entity.teammgr;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Description ：团队管理 实体
 */
@Entity
@Table(name = "bd_company_prop")
public class CompanyPropEntity extends AbsIdEntity {
    /**
     * Serialization version; while it stays 1, serialized instances stay compatible.
     */
    private static final long serialVersionUID = 1L;
    
    /** 授权类型  0:授权他公司，1：被授权  */
    @Column(name="auth_type")
	private int authType;
    
    /** 被授权人公Id  */
    @Column(name="company_id")
    private String companyId;
    
    /** 授权人公司编号  */
    @Column(name="company_code")
	private String companyCode;
    
    /** 授权人公司名称  */
    @Column(name="company_name")
	private String companyName;
    
    /** 授权人公司昵称  */
    @Column(name="company_sh_name")
	private String companyShName;
    
    /** 授权人公司联系人  */
    @Column(name="linkman")
	private String linkman;
    
    /** 授权人公司联系方式  */
    @Column(name="linkinfo")
	private String linkinfo;

	/**
	 * authType is a primitive int, so a freshly built entity reads 0, meaning it grants
	 * authorization to another company; the received side, 1, must be set explicitly. Any other
	 * int is accepted as well.
	 */
	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyShName() {
		return companyShName;
	}

	public void setCompanyShName(String companyShName) {
		this.companyShName = companyShName;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getLinkinfo() {
		return linkinfo;
	}

	public void setLinkinfo(String linkinfo) {
		this.linkinfo = linkinfo;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
    
    
}
