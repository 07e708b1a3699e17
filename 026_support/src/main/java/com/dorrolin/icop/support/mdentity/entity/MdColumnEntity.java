/*
 * Maps one row of md_column, one column of an MdEntityEntity, through its annotated getters. It is
 * the owning side of the link to MdEntityEntity: its entity_id column is written from mdEntity, so
 * a column joins an entity only when setMdEntity is called, not when it is merely added to the
 * parent's columns list.
 */
package com.dorrolin.icop.support.mdentity.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 元数据实体的列
 */
@Entity
@Table(name = "md_column")
public class MdColumnEntity extends SuperEntity {

	private String columnId;
	private String columnField;
	private String columnDbfield;
	private String columnCnname;
	private Boolean isPrimary;
	private Integer dr = 0;
	private MdEntityEntity mdEntity;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "column_id")
	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	@Column(name = "column_field")
	public String getColumnField() {
		return columnField;
	}

	public void setColumnField(String columnField) {
		this.columnField = columnField;
	}

	@Column(name = "column_dbfield")
	public String getColumnDbfield() {
		return columnDbfield;
	}

	public void setColumnDbfield(String columnDbfield) {
		this.columnDbfield = columnDbfield;
	}

	@Column(name = "column_cnname")
	public String getColumnCnname() {
		return columnCnname;
	}

	public void setColumnCnname(String columnCnname) {
		this.columnCnname = columnCnname;
	}

	/**
	 * isPrimary is a nullable Boolean, so code that tests it has to allow null as well as true and
	 * false.
	 */
	@Column(name = "is_primary")
	public Boolean getIsPrimary() {
		return isPrimary;
	}

	public void setIsPrimary(Boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	@Column(name = "dr")
	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	@ManyToOne
	@JsonIgnoreProperties("columns")
	@JoinColumn(name = "entity_id")
	public MdEntityEntity getMdEntity() {
		return mdEntity;
	}

	public void setMdEntity(MdEntityEntity mdEntity) {
		this.mdEntity = mdEntity;
	}

}
