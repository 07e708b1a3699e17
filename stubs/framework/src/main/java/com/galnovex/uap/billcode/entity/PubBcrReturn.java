/*
 * Stand-in for the maker's bill code engine: table pub_bcr_return, a code given back under a rule
 * and mark, waiting to be handed out again.
 */
package com.galnovex.uap.billcode.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "pub_bcr_return")
public class PubBcrReturn implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "pk_billcodertn", length = 32)
	private String pkBillcodertn;
	@Column(name = "pk_billcodebase", length = 32)
	private String pkBillcodebase;
	@Column(name = "markstr", length = 200)
	private String markstr;
	@Column(name = "billcode", length = 100)
	private String billcode;

	public String getPkBillcodertn() {
		return pkBillcodertn;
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

	public String getBillcode() {
		return billcode;
	}

	public void setBillcode(String billcode) {
		this.billcode = billcode;
	}
}
