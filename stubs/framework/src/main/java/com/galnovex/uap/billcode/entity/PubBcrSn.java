/*
 * Stand-in for the maker's bill code engine: table pub_bcr_sn, the last serial number taken under a
 * rule (pkBillcodebase) and a serial basis mark (date, organisation, custom mark).
 */
package com.galnovex.uap.billcode.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "pub_bcr_sn", uniqueConstraints = @UniqueConstraint(columnNames = { "pk_billcodebase", "markstr" }))
public class PubBcrSn implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "pk_billcodesn", length = 32)
	private String pkBillcodesn;
	@Column(name = "pk_billcodebase", length = 32)
	private String pkBillcodebase;
	@Column(name = "markstr", length = 200)
	private String markstr;
	@Column(name = "lastsn", length = 20)
	private String lastsn;

	public String getPkBillcodesn() {
		return pkBillcodesn;
	}

	public void setPkBillcodesn(String pkBillcodesn) {
		this.pkBillcodesn = pkBillcodesn;
	}

	public String getPkBillcodebase() {
		return pkBillcodebase;
	}

	public void setPkBillcodebase(String pkBillcodebase) {
		this.pkBillcodebase = pkBillcodebase;
	}

	public String getMarkstr() {
		return markstr;
	}

	public void setMarkstr(String markstr) {
		this.markstr = markstr;
	}

	public String getLastsn() {
		return lastsn;
	}

	public void setLastsn(String lastsn) {
		this.lastsn = lastsn;
	}
}
