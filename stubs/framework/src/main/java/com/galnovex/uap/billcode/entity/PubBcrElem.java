/*
 * Stand-in for the maker's bill code engine: table pub_bcr_elem, one element of a bill code rule
 * (see IBillCodeElemVO for the element types), in the order of eorder.
 */
package com.galnovex.uap.billcode.entity;

import com.galnovex.uap.billcode.model.IBillCodeElemVO;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "pub_bcr_elem")
public class PubBcrElem implements Serializable, IBillCodeElemVO {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "pk_billcodeelem", length = 32)
	private String pkBillcodeelem;
	@Column(name = "pk_billcodebase", length = 32)
	private String pkBillcodebase;
	@Column(name = "elemtype")
	private short elemtype;
	@Column(name = "elemvalue", length = 100)
	private String elemvalue;
	@Column(name = "elemlenth")
	private short elemlenth;
	@Column(name = "isrefer")
	private short isrefer;
	@Column(name = "eorder")
	private short eorder;
	@Column(name = "datedisplayformat", length = 20)
	private String dateDisplayFormat;
	@Column(name = "fillstyle")
	private short fillstyle;
	@Column(name = "fillsign", length = 1)
	private String fillsign;
	@Column(name = "createdate")
	private Timestamp createdate;

	public String getPkBillcodeelem() {
		return pkBillcodeelem;
	}

	public void setPkBillcodeelem(String pkBillcodeelem) {
		this.pkBillcodeelem = pkBillcodeelem;
	}

	public String getPkBillcodebase() {
		return pkBillcodebase;
	}

	public void setPkBillcodebase(String pkBillcodebase) {
		this.pkBillcodebase = pkBillcodebase;
	}

	public short getElemtype() {
		return elemtype;
	}

	public void setElemtype(short elemtype) {
		this.elemtype = elemtype;
	}

	public String getElemvalue() {
		return elemvalue;
	}

	public void setElemvalue(String elemvalue) {
		this.elemvalue = elemvalue;
	}

	public short getElemlenth() {
		return elemlenth;
	}

	public void setElemlenth(short elemlenth) {
		this.elemlenth = elemlenth;
	}

	public short getIsrefer() {
		return isrefer;
	}

	public void setIsrefer(short isrefer) {
		this.isrefer = isrefer;
	}

	public short getEorder() {
		return eorder;
	}

	public void setEorder(short eorder) {
		this.eorder = eorder;
	}

	public String getDateDisplayFormat() {
		return dateDisplayFormat;
	}

	public void setDateDisplayFormat(String dateDisplayFormat) {
		this.dateDisplayFormat = dateDisplayFormat;
	}

	public short getFillstyle() {
		return fillstyle;
	}

	public void setFillstyle(short fillstyle) {
		this.fillstyle = fillstyle;
	}

	public String getFillsign() {
		return fillsign;
	}

	public void setFillsign(String fillsign) {
		this.fillsign = fillsign;
	}

	public Timestamp getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Timestamp createdate) {
		this.createdate = createdate;
	}

	@Override
	@Transient
	public int getIntElemtype() {
		return elemtype;
	}

	@Override
	@Transient
	public int getIntIsrefer() {
		return isrefer;
	}

	@Override
	@Transient
	public int getIntElemlenth() {
		return elemlenth;
	}

	@Override
	@Transient
	public String getStrElemvalue() {
		return elemvalue;
	}

	@Override
	@Transient
	public String getStrDateDisplayFormat() {
		return dateDisplayFormat;
	}

	@Override
	@Transient
	public String getStrFillsign() {
		return fillsign;
	}
}
