/*
 * Maps one row of table pub_bcr_billname to a bill type; each property is read and written through
 * its annotated getter, and the key is generated on save when not set.
 */
package com.dorrolin.icop.support.billtype.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 单据类型; groupId holds the id of the module the bill type belongs to
 */
@Entity
@Table(name = "pub_bcr_billname")
public class BillTypeEntity extends SuperEntity {

	private String billTypeId;
	private String billCode;
	private String billName;
	private String groupId;
	private String metaDataId;
	/**
	 * This starts at 0, so a new entity saved without calling setDr writes 0 to column dr instead
	 * of null.
	 */
	private Integer dr = 0;
	private Date createDate;
	private Date modifiedDate;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "bill_type_id")
	public String getBillTypeId() {
		return billTypeId;
	}

	public void setBillTypeId(String billTypeId) {
		this.billTypeId = billTypeId;
	}

	@Column(name = "bill_code")
	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	@Column(name = "bill_name")
	public String getBillName() {
		return billName;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	@Column(name = "group_id")
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	@Column(name = "meta_data_id")
	public String getMetaDataId() {
		return metaDataId;
	}

	public void setMetaDataId(String metaDataId) {
		this.metaDataId = metaDataId;
	}

	@Column(name = "dr")
	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	/**
	 * Nothing in this class sets the two dates, so they stay null unless a caller sets them.
	 */
	@Column(name = "create_date")
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Column(name = "modified_date")
	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

}
