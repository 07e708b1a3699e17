/*
 * JPA mapping of one row in pub_reg_conf: the value an organization holds for a parameter
 * template, plus flags for whether that value is controlled and editable. The mapping annotations
 * sit on the getters, so JPA uses property access and moves state through these getter/setter
 * pairs rather than the fields directly.
 */
package com.dorrolin.icop.support.reg.regconfig.entity;

import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;
import com.dorrolin.icop.support.pub.entity.SpDocBaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * @category 系统参数配置表
 */
@Entity
@Table(name = "pub_reg_conf")
public class RegConfigEntity extends SpDocBaseEntity {

	private String regvalue;   //参数值
	
	private String orgId;   //配置该值的组织体系id
	
	private String contrlorgid;  //控制组织id
	
	private String regcode;     //参数编码
	
	private String regname;      //参数名称
	
	private String pk_refinfo;   //参照id
	
	private String pk_reg_temp;  //参考模板id
	
	private String pk_reg_conf;		//主键
	
	/**
	 * Both flags are primitives, so an unset flag reads as false, never null.
	 */
	private boolean controlflag;  //是否控制字段
	
	private boolean editflag;     //是否可编辑
	
	

	/**
	 * Hibernate's uuid generator assigns a generated string key when a new entity is persisted.
	 */
	@Id
    @GeneratedValue(generator = "system-uuid")
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @Column(name = "pk_reg_conf")
	public String getPk_reg_conf() {
		return pk_reg_conf;
	}

	public void setPk_reg_conf(String pk_reg_conf) {
		this.pk_reg_conf = pk_reg_conf;
	}

	@Column(name = "regvalue")
	public String getRegvalue() {
		return regvalue;
	}

	public void setRegvalue(String regvalue) {
		this.regvalue = regvalue;
	}

	/**
	 * Of the mapped properties, only orgId carries the refer transfer annotations, on its getter
	 * and setter.
	 */
	@ReferSerialTransfer(referCode = "0006")
	@Column(name = "org_id")
	public String getOrgId() {
		return orgId;
	}
	@ReferDeserialTransfer
	public void setOrgId(String orgid) {
		this.orgId = orgid;
	}

	@Column(name = "regcode")
	public String getRegcode() {
		return regcode;
	}

	public void setRegcode(String regcode) {
		this.regcode = regcode;
	}

	@Column(name = "regname")
	public String getRegname() {
		return regname;
	}

	public void setRegname(String regname) {
		this.regname = regname;
	}

	@Column(name = "pk_refinfo")
	public String getPk_refinfo() {
		return pk_refinfo;
	}

	public void setPk_refinfo(String pk_refinfo) {
		this.pk_refinfo = pk_refinfo;
	}

	@Column(name = "pk_reg_temp")
	public String getPk_reg_temp() {
		return pk_reg_temp;
	}

	public void setPk_reg_temp(String pk_reg_temp) {
		this.pk_reg_temp = pk_reg_temp;
	}

	/**
	 * Stored as tinyint(1); the native updates in RegConfigJpaDao write 1 or 0 into this column
	 * directly.
	 */
	@Column(name = "controlflag", columnDefinition = "tinyint(1)")
	public boolean getControlflag() {
		return controlflag;
	}

	public void setControlflag(boolean controlflag) {
		this.controlflag = controlflag;
	}
	/**
	 * The bulk updates in RegConfigJpaDao take editflag as an int and write it straight into this
	 * tinyint(1) column.
	 */
	@Column(name = "editflag", columnDefinition = "tinyint(1)")
	public boolean getEditflag() {
		return editflag;
	}

	public void setEditflag(boolean editflag) {
		this.editflag = editflag;
	}

	@Column(name = "contrlorgid")
	public String getContrlorgid() {
		return contrlorgid;
	}

	public void setContrlorgid(String contrlorgid) {
		this.contrlorgid = contrlorgid;
	}
}
