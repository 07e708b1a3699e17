/*
 * Maps one row of md_entity with its module, bill type and table name, and exposes the
 * MdColumnEntity rows that point at it as the columns list. Mapping goes through the annotated
 * getters, so Hibernate calls these setters on load. The entity and its columns are saved
 * separately, because the list is the inverse side and carries no cascade.
 */
package com.dorrolin.icop.support.mdentity.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import java.util.List;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 元数据实体 with its columns
 */
@Entity
@Table(name = "md_entity")
public class MdEntityEntity extends SuperEntity {

	private String entityId;
	private String entityName;
	private String entityFullName;
	private String entityCnname;
	private String tableName;
	private String moduleId;
	private String moduleName;
	private String billtypeId;
	private Integer dr = 0;
	/**
	 * When an entity is turned into JSON, each column's mdEntity is written as well, but without
	 * its columns, which ends the recursion.
	 */
	private List<MdColumnEntity> columns;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "entity_id")
	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	@Column(name = "entity_name")
	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	@Column(name = "entity_full_name")
	public String getEntityFullName() {
		return entityFullName;
	}

	public void setEntityFullName(String entityFullName) {
		this.entityFullName = entityFullName;
	}

	@Column(name = "entity_cnname")
	public String getEntityCnname() {
		return entityCnname;
	}

	public void setEntityCnname(String entityCnname) {
		this.entityCnname = entityCnname;
	}

	@Column(name = "table_name")
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name = "module_id")
	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	@Column(name = "module_name")
	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	@Column(name = "billtype_id")
	public String getBilltypeId() {
		return billtypeId;
	}

	public void setBilltypeId(String billtypeId) {
		this.billtypeId = billtypeId;
	}

	@Column(name = "dr")
	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	/**
	 * mappedBy makes this the read side of MdColumnEntity.mdEntity: changes to the list are not
	 * written. The list is lazy by default for a one-to-many and is loaded on first access, which
	 * needs an open persistence context.
	 */
	@OneToMany(mappedBy = "mdEntity")
	public List<MdColumnEntity> getColumns() {
		return columns;
	}

	public void setColumns(List<MdColumnEntity> columns) {
		this.columns = columns;
	}

}
