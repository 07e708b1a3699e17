/*
 * Maps one row of bd_refer_info through its annotated getters: a refer's code, name, type and
 * group, its data, create, operate and treerely URLs, and an enableBaseUrl flag. ReferBO extends
 * it to carry the refer's columns and classes, and ReferFieldEntity and ReferClassEntity rows
 * store a refer's id in their refer_id column.
 */
package com.dorrolin.icop.support.refe.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 参照信息
 */
@Entity
@Table(name = "bd_refer_info")
public class ReferEntity extends SuperEntity {

	private String id;
	private String refCode;
	private String refName;
	private String refType;
	private String groupId;
	private String groupCode;
	private String dataurl;
	private String createurl;
	private String operateurl;
	/**
	 * bd_refer_class has a treerelyurl column of its own, so a class row and its refer can each
	 * hold a URL under that name.
	 */
	private String treerelyurl;
	/**
	 * A nullable Boolean: null on a loaded row is a third case besides true and false.
	 */
	private Boolean enableBaseUrl;
	/**
	 * The 0 only applies to objects built in code; a loaded row brings its stored value through
	 * setDr.
	 */
	private Integer dr = 0;

	/**
	 * Hibernate's uuid generator assigns the id when the row is first saved.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "ref_code")
	public String getRefCode() {
		return refCode;
	}

	public void setRefCode(String refCode) {
		this.refCode = refCode;
	}

	@Column(name = "ref_name")
	public String getRefName() {
		return refName;
	}

	public void setRefName(String refName) {
		this.refName = refName;
	}

	@Column(name = "ref_type")
	public String getRefType() {
		return refType;
	}

	public void setRefType(String refType) {
		this.refType = refType;
	}

	@Column(name = "group_id")
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	@Column(name = "group_code")
	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	@Column(name = "dataurl")
	public String getDataurl() {
		return dataurl;
	}

	public void setDataurl(String dataurl) {
		this.dataurl = dataurl;
	}

	@Column(name = "createurl")
	public String getCreateurl() {
		return createurl;
	}

	public void setCreateurl(String createurl) {
		this.createurl = createurl;
	}

	@Column(name = "operateurl")
	public String getOperateurl() {
		return operateurl;
	}

	public void setOperateurl(String operateurl) {
		this.operateurl = operateurl;
	}

	@Column(name = "treerelyurl")
	public String getTreerelyurl() {
		return treerelyurl;
	}

	public void setTreerelyurl(String treerelyurl) {
		this.treerelyurl = treerelyurl;
	}

	@Column(name = "enable_base_url")
	public Boolean getEnableBaseUrl() {
		return enableBaseUrl;
	}

	public void setEnableBaseUrl(Boolean enableBaseUrl) {
		this.enableBaseUrl = enableBaseUrl;
	}

	@Column(name = "dr")
	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

}
