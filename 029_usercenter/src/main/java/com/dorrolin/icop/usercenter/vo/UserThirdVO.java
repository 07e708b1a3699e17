package com.dorrolin.icop.usercenter.vo;

import java.io.Serializable;

/**
 * 第三方用户: a user as an outer system knows it; dr and flag travel as text. Two are the same user when their
 * system and identification number are (the OA synchronisation drops the users it finds already).
 */
public class UserThirdVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String code;
	private String name;
	private String mobilephone;
	private String idnumber;
	private String sysid;
	private String dr;
	private String flag;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public String getDr() {
		return dr;
	}

	public void setDr(String dr) {
		this.dr = dr;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UserThirdVO)) {
			return false;
		}
		UserThirdVO other = (UserThirdVO) o;
		return java.util.Objects.equals(sysid, other.sysid) && java.util.Objects.equals(idnumber, other.idnumber);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(sysid, idnumber);
	}
}
