/*
 * Carries one relation between a local user and an external system, where sysid and syscode
 * identify that system and code its person key, exposed through plain getters and setters.
 */
package com.dorrolin.icop.usercenter.vo;

import com.dorrolin.icop.base.vo.SuperVO;

import java.io.Serializable;

/**
 * 外部关联信息VO
 * 
 *
 */
public class UserExtRelationVO extends SuperVO implements Serializable {

	/**
	 * A fixed serialVersionUID lets Java deserialization accept instances written before
	 * compatible field changes.
	 */
	private static final long serialVersionUID = -7394077651637991475L;

	private String srcid;

	private String userId;

	/** 外部系统sysid **/
	private String sysid;

	/** 外部系统编码syscode **/
	private String syscode;

	/**
	 * Boxed Integer, so an unset flag reads as null rather than zero.
	 */
	private Integer flag;

	/** 外部系统人员pk **/
	private String code;

	private String target_userid;

	private String target_accountpsw;

	public String getSrcid() {
		return srcid;
	}

	public void setSrcid(String srcid) {
		this.srcid = srcid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public String getSyscode() {
		return syscode;
	}

	public void setSyscode(String syscode) {
		this.syscode = syscode;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Accessor names keep the field's underscores, so bean tools mapping by property name see
	 * target_userid, not targetUserid.
	 */
	public String getTarget_userid() {
		return target_userid;
	}

	public void setTarget_userid(String target_userid) {
		this.target_userid = target_userid;
	}

	public String getTarget_accountpsw() {
		return target_accountpsw;
	}

	public void setTarget_accountpsw(String target_accountpsw) {
		this.target_accountpsw = target_accountpsw;
	}
	
	
}
