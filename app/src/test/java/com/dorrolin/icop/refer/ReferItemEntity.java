/*
 * A JPA entity on table test_refer_item whose @Refer annotation names its id, code and name fields
 * and the refer code test-refer, so ReferTest has its own rows to look up through the refer
 * services.
 */
package com.dorrolin.icop.refer;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.refer.annotation.Refer;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** A refer of the tests' own: referCode "test-refer". */
@Entity
@Table(name = "test_refer_item")
@Refer(id = "id", code = "code", name = "name", referCode = "test-refer")
public class ReferItemEntity extends SuperEntity {

	private static final long serialVersionUID = 1L;

	@Id
	private String id;
	private String code;
	private String name;

	public ReferItemEntity() {
	}

	/**
	 * Fills all three mapped fields; ReferTest passes a random UUID as id and a code made of A- or
	 * B- followed by that UUID.
	 */
	public ReferItemEntity(String id, String code, String name) {
		this.id = id;
		this.code = code;
		this.name = name;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
