/*
 * Maps one row of bd_product (uuid id, code, name, dr) through its annotated getters, and
 * annotates it with @Refer, which names id, code and name under refer code bd_001.
 */
package com.dorrolin.icop.support.product.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.refer.annotation.Refer;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 产品
 */
@Entity
@Table(name = "bd_product")
@Refer(id = "id", code = "code", name = "name", referCode = "bd_001")
public class ProductEntity extends SuperEntity {

	private String id;
	private String code;
	private String name;
	/**
	 * The 0 only applies to objects built in code; a loaded row brings its stored value through
	 * setDr.
	 */
	private Integer dr = 0;

	/**
	 * Hibernate's uuid generator assigns the id when the row is first saved.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "dr")
	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

}
