/*
 * JPA entity for rows of pub_tenant_user_ext_relation. Each row ties a tenant user (userId) to an
 * external system, identified by sysid and syscode, and holds the user's code and target account
 * fields for that system. The id comes from AbsIdEntity, and UserExtRelationDao reads these rows
 * by user, system id or system code.
 */
package com.dorrolin.icop.usercenter.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name="pub_tenant_user_ext_relation")
public class UserExtRelationEntity extends AbsIdEntity implements Serializable {
	
	private static final long serialVersionUID = 2877707265023455652L;
	
	 /**
	  * Bean Validation rejects a null userId when the entity is validated; UserExtDao's paging
	  * queries join ext rows on this column.
	  */
	 @Column(name="user_id")
	 @NotNull(message="UserExtEntity.userId 不能为null")
	private String userId;
	 
	 @Column(name="sys_id")
	 private String sysid;
	 
	 @Column(name="sys_code")
	 private String syscode;

	 @Column(name="flag")
	 private Integer flag;

	 /**
	  * The Java name differs from the mapped column user_code, which findByTargetAndSysCode
	  * matches.
	  */
	 @Column(name="user_code")
	 private String code;

	 @Column(name="src_id")
	private String srcid;

	/**
	 * The accessor names keep the underscore, as getTarget_userid and setTarget_userid.
	 */
	@Column(name="target_userid")
	private String target_userid;

	@Column(name="target_accountpsw")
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
