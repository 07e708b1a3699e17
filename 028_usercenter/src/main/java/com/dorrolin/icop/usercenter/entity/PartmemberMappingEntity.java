/*
 * Maps one row of tenant_partmember_mapping, with @Column on the fields and the id taken from
 * AbsIdEntity. A row holds a member's card number, name and phone, the system it came from, the
 * party organisation by both id and source id, and the matched user and staff. Every link is a
 * plain string, so Hibernate joins and checks nothing.
 */
package com.dorrolin.icop.usercenter.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A party member (by identification card) mapped to its user, staff and party organisation.
 */
@Entity
@Table(name = "tenant_partmember_mapping")
public class PartmemberMappingEntity extends AbsIdEntity implements Serializable {

	/**
	 * Fixed, so the serialized form stays readable across rebuilds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A plain column with no uniqueness declared here. Two rows with the same card number are
	 * possible unless the table forbids them.
	 */
	@Column(name = "identification_card")
	private String identificationCard;

	@Column(name = "name")
	private String name;

	@Column(name = "phone_no")
	private String phoneNo;

	/**
	 * The source system is stored by both id and name. Nothing keeps the two in step.
	 */
	@Column(name = "system_id")
	private String systemId;

	@Column(name = "system_name")
	private String systemName;

	/**
	 * The organisation is kept by two ids, partorg_id and partorg_source_id. Lookups must use the
	 * same one the writer filled.
	 */
	@Column(name = "partorg_id")
	private String partorgId;

	@Column(name = "partorg_source_id")
	private String partorgSourceId;

	@Column(name = "user_id")
	private String userId;

	@Column(name = "login_name")
	private String loginName;

	/**
	 * The name of the matched user, kept apart from name, the member's own name. The two can
	 * differ.
	 */
	@Column(name = "u_name")
	private String uName;

	@Column(name = "staff_id")
	private String staffId;

	public String getIdentificationCard() {
		return identificationCard;
	}

	public void setIdentificationCard(String identificationCard) {
		this.identificationCard = identificationCard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getPartorgId() {
		return partorgId;
	}

	public void setPartorgId(String partorgId) {
		this.partorgId = partorgId;
	}

	public String getPartorgSourceId() {
		return partorgSourceId;
	}

	public void setPartorgSourceId(String partorgSourceId) {
		this.partorgSourceId = partorgSourceId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * The getter and setter use a lower-case u after get and set. java.beans then names the
	 * property "uName"; a getUName would make it "UName".
	 */
	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

}
