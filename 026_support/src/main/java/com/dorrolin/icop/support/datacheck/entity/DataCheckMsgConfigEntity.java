/*
 * Maps one row of data_check_msgconfig to a JPA entity whose mapping annotations sit on the
 * getters, so Hibernate reads and writes every column through these getters and setters.
 */
package com.dorrolin.icop.support.datacheck.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 数据校验不通过提示信息配置 of a bill type
 */
@Entity
@Table(name = "data_check_msgconfig")
public class DataCheckMsgConfigEntity extends SuperEntity {

	private String id;
	private String billTypeCode;
	private String name;
	private String content;

	/**
	 * Left null on new objects: Hibernate's uuid generator fills in a 32-character hex id when the
	 * row is first saved.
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

	@Column(name = "bill_type_code")
	public String getBillTypeCode() {
		return billTypeCode;
	}

	public void setBillTypeCode(String billTypeCode) {
		this.billTypeCode = billTypeCode;
	}

	/**
	 * The column names name_ and content_ carry a trailing underscore that the property names
	 * lack.
	 */
	@Column(name = "name_")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "content_")
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
