/*
 * Maps one pt_shortcut row: a named, coded link URL within a group, with an integer tag and the
 * ids of the owning organization and user. None of the id columns declares a JPA relation, so the
 * group, organization and user are plain strings that nothing in the mapping checks.
 */
package com.dorrolin.icop.shortcut.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 快捷链接, category 为分组id
 */
@Entity
@Table(name = "pt_shortcut")
public class ShortcutEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;
	@Column(name = "category")
	private String category;
	@Column(name = "name")
	private String name;
	@Column(name = "code")
	private String code;
	@Column(name = "url")
	private String url;
	/**
	 * Integer, so an unset tag is stored as null rather than 0.
	 */
	@Column(name = "tag")
	private Integer tag;
	@Column(name = "orga_id")
	private String orgaId;
	@Column(name = "user_id")
	private String userId;
	/**
	 * Not filled by this class; a caller that does not set it stores null.
	 */
	@Column(name = "ts")
	private Date ts;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getTag() {
		return tag;
	}

	public void setTag(Integer tag) {
		this.tag = tag;
	}

	public String getOrgaId() {
		return orgaId;
	}

	public void setOrgaId(String orgaId) {
		this.orgaId = orgaId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Date getTs() {
		return ts;
	}

	public void setTs(Date ts) {
		this.ts = ts;
	}
}
