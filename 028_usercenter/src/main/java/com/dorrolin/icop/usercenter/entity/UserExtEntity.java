package com.dorrolin.icop.usercenter.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The outer source of a user (pub_tenant_user_ext): the system it came from (sysid), its id there (src_id),
 * its outer user type and identification number. flag 0 marks the system's own users.
 */
@Entity
@Table(name = "pub_tenant_user_ext")
public class UserExtEntity extends AbsIdEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "user_id")
	private String userId;

	@Column(name = "src_id")
	private String srcId;

	@Column(name = "user_type")
	private Integer userType;

	@Column(name = "id_number")
	private String idNumber;

	@Column(name = "sysid")
	private String sysid;

	@Column(name = "flag")
	private Integer flag;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSrcId() {
		return srcId;
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

}
