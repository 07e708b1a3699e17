/*
 * Maps one row of pub_helpdoc through its annotated getters; no identifier is declared here, so it
 * is inherited.
 */
package com.dorrolin.icop.support.helpdoc.entity;

import com.dorrolin.icop.data.jpa.entity.BaseEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * 帮助文档 of a function: the tenant-level one (orgId null) or an organisation's own
 */
@Entity
@Table(name = "pub_helpdoc")
public class HelpDoc extends BaseEntity {

	private String funcId;
	private String orgId;
	private String content;
	/**
	 * This class never sets createDate or modifyDate itself; they hold only what a caller assigns
	 * or what a loaded row contains.
	 */
	private Date createDate;
	private Date modifyDate;

	@Column(name = "func_id")
	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	@Column(name = "org_id")
	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	@Lob
	@Column(name = "content")
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Column(name = "create_date")
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Column(name = "modify_date")
	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

}
