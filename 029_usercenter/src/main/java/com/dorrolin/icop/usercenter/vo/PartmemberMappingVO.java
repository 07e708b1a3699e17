/*
 * Bean that ties one party member record to a user account, a staff record and a party
 * organisation, and extends SuperVO. All fields are plain strings with get/set pairs and no
 * validation, so the consistency of the mapping rests on its callers.
 */
package com.dorrolin.icop.usercenter.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 党员映射: a party member (by identification card) and the user, staff and party organisation it maps to
 * (tenant_partmember_mapping).
 */
public class PartmemberMappingVO extends SuperVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * identificationCard, name and phoneNo describe the member. userId, loginName and uName
	 * describe the account it maps to, and staffId the staff record.
	 */
	private String identificationCard;
	private String name;
	private String phoneNo;
	private String systemId;
	private String systemName;
	/**
	 * partorgId and partorgSourceId are kept as two separate ids of the party organisation, and
	 * neither is derived from the other here.
	 */
	private String partorgId;
	private String partorgSourceId;
	private String userId;
	private String loginName;
	/**
	 * The accessors getuName and setuName must keep the lower-case u to pair with this field as
	 * one bean property. Changing the case on either side splits them into different properties.
	 */
	private String uName;
	private String staffId;
	private String tenantId;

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

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
