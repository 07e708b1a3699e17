/*
 * Maps one row of table data_check, which ties a bill type to a check and an action and records
 * who created the row and when; all values are read and written through annotated getters, and the
 * key is generated on save.
 */
package com.dorrolin.icop.support.datacheck.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 数据校验: one check (a defdoc item) run on a bill type at an action
 */
@Entity
@Table(name = "data_check")
public class DataCheckEntity extends SuperEntity {

	/**
	 * Each referenced item is stored by id and also by name or code, each in a column of its own.
	 * The caller sets these like any other value, since nothing here derives a name from its id.
	 */
	private String id;
	private String billTypeId;
	private String billTypeName;
	private String checkId;
	private String checkName;
	private String checkCode;
	private String checkAction;
	private String createId;
	private String createName;
	private Date createDate;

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

	@Column(name = "bill_type_id")
	public String getBillTypeId() {
		return billTypeId;
	}

	public void setBillTypeId(String billTypeId) {
		this.billTypeId = billTypeId;
	}

	@Column(name = "bill_type_name")
	public String getBillTypeName() {
		return billTypeName;
	}

	public void setBillTypeName(String billTypeName) {
		this.billTypeName = billTypeName;
	}

	@Column(name = "check_id")
	public String getCheckId() {
		return checkId;
	}

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	@Column(name = "check_name")
	public String getCheckName() {
		return checkName;
	}

	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	@Column(name = "check_code")
	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	@Column(name = "check_action")
	public String getCheckAction() {
		return checkAction;
	}

	public void setCheckAction(String checkAction) {
		this.checkAction = checkAction;
	}

	/**
	 * createId, createName and createDate are ordinary columns that nothing in this class fills,
	 * so they stay null unless set before saving.
	 */
	@Column(name = "create_id")
	public String getCreateId() {
		return createId;
	}

	public void setCreateId(String createId) {
		this.createId = createId;
	}

	@Column(name = "create_name")
	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	@Column(name = "create_date")
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

}
