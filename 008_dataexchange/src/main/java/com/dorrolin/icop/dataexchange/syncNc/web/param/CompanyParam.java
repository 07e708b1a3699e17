/*
 * Holds one organisation row bound from JSON and turns it into a CompanyVO through transCompanyVo.
 * The dataState and sourceId fields it reads are inherited from BaseParam.
 */
package com.dorrolin.icop.dataexchange.syncNc.web.param;

import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;

/**
 * 组织参数对象
 *
 */
public class CompanyParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	/** 组织编码 */
	private String companyCode;
	/** 组织名称 */
	private String companyName;
	/** 组织简称 */
	private String companyShName;
	/** 上级组织 */
	private String parentId;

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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * 自定义参数转为 组织VO
	 */
	public CompanyVO transCompanyVo() {
		CompanyVO companyVo = new CompanyVO();
		companyVo.setCompanyCode(this.companyCode);
		companyVo.setCompanyName(this.companyName);
		companyVo.setCompanyShName(this.companyShName);
		// Copied unchanged, so pid still holds the source system's key until a caller resolves it
		// to an orgcenter id.
		companyVo.setPid(this.parentId);
		// The source's data state becomes the VO's enabled flag.
		companyVo.setEnabled(this.dataState);
		// Keeping the source key is what lets getCompanyBySourceId find this record in later
		// syncs.
		companyVo.setSourceId(this.sourceId);
		return companyVo;
	}
}
