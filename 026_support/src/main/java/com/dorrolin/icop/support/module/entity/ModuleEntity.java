/*
 * Maps one row of bd_module to an entity accessed through its annotated getters, and annotates it
 * with @Refer, which names moduleId, theCode and theName as the id, code and name properties.
 * Besides theName it keeps a separate moduleName column, plus the owning product, a base URL and a
 * memo.
 */
package com.dorrolin.icop.support.module.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.refer.annotation.Refer;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 模块; productId is the product the module is mounted under ('' or null when unclassed)
 */
@Entity
@Table(name = "bd_module")
@Refer(id = "moduleId", code = "theCode", name = "theName", referCode = "su-002")
public class ModuleEntity extends SuperEntity {

	private String moduleId;
	private String theCode;
	private String theName;
	private String moduleName;
	/**
	 * Because unclassed modules may hold either '' or null, a filter for them must test both
	 * values.
	 */
	private String productId;
	private String baseUrl;
	private String memo;
	private Integer dr = 0;

	/**
	 * Hibernate's uuid generator assigns moduleId when the row is first saved.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "module_id")
	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	@Column(name = "the_code")
	public String getTheCode() {
		return theCode;
	}

	public void setTheCode(String theCode) {
		this.theCode = theCode;
	}

	@Column(name = "the_name")
	public String getTheName() {
		return theName;
	}

	public void setTheName(String theName) {
		this.theName = theName;
	}

	@Column(name = "module_name")
	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	@Column(name = "product_id")
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Column(name = "base_url")
	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	@Column(name = "memo")
	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Column(name = "dr")
	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

}
