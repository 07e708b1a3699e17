/*
 * Maps one row of pub_reg_temp with property access on the annotated getters. The key pk_reg_temp
 * is generated as a UUID string when a new row is saved, and every other column is a plain value
 * with no mapped association. Items of one domain share a domainflag, the same kind of value
 * RegTempCheckEntity holds. Within a domain, groupcode and groupname sort items into groups and
 * regcode names the single item. Whatever the superclass maps is added to these columns.
 */
package com.dorrolin.icop.support.reg.regtemp.entity;

import com.dorrolin.icop.support.pub.entity.SpDocBaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 注册参数模板: one registry item of a domain (bill type or module)
 */
@Entity
@Table(name = "pub_reg_temp")
public class RegTempEntity extends SpDocBaseEntity {

	/**
	 * Named after its column rather than in camel case. The property name Hibernate sees is
	 * pk_reg_temp, so any HQL must use that spelling.
	 */
	private String pk_reg_temp;
	/**
	 * A string shared with RegTempCheckEntity.domainflag. The two are linked only by equal values,
	 * with no foreign key mapping.
	 */
	private String domainflag;
	/**
	 * Group code and name are stored separately. Nothing here keeps them consistent, so renaming a
	 * group means updating every row that has the code.
	 */
	private String groupcode;
	private String groupname;
	private String regcode;
	private String regname;
	private String regtype;
	private String remark;
	/**
	 * Both values are text whatever regtype says, so callers must parse defaultvalue and valuelist
	 * themselves.
	 */
	private String defaultvalue;
	private String valuelist;
	/**
	 * An Integer, so a NULL column loads as null. Code that sorts on it must handle null.
	 */
	private Integer sysindex;
	/**
	 * A plain string holding a reference key, not a mapped association. Hibernate neither checks
	 * nor joins it.
	 */
	private String pk_refinfo;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "pk_reg_temp")
	public String getPk_reg_temp() {
		return pk_reg_temp;
	}

	public void setPk_reg_temp(String pk_reg_temp) {
		this.pk_reg_temp = pk_reg_temp;
	}

	@Column(name = "domainflag")
	public String getDomainflag() {
		return domainflag;
	}

	public void setDomainflag(String domainflag) {
		this.domainflag = domainflag;
	}

	@Column(name = "groupcode")
	public String getGroupcode() {
		return groupcode;
	}

	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}

	@Column(name = "groupname")
	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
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

	@Column(name = "regtype")
	public String getRegtype() {
		return regtype;
	}

	public void setRegtype(String regtype) {
		this.regtype = regtype;
	}

	@Column(name = "remark")
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Column(name = "defaultvalue")
	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	@Column(name = "valuelist")
	public String getValuelist() {
		return valuelist;
	}

	public void setValuelist(String valuelist) {
		this.valuelist = valuelist;
	}

	@Column(name = "sysindex")
	public Integer getSysindex() {
		return sysindex;
	}

	public void setSysindex(Integer sysindex) {
		this.sysindex = sysindex;
	}

	@Column(name = "pk_refinfo")
	public String getPk_refinfo() {
		return pk_refinfo;
	}

	public void setPk_refinfo(String pk_refinfo) {
		this.pk_refinfo = pk_refinfo;
	}

}
