/*
 * Reduced organization model for references: code, name, description, and scope, without
 * department models.
 */
package com.dorrolin.icop.orgcenter.opm.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 组织模型参照VO
 */
public class OpmModelRefVo extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String description;
	/**
	 * String here, while OpmModelVo and OpmModelBo hold scope as Integer; a value like "1" must be
	 * parsed when moving between them.
	 */
	private String scope;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getScope() { return scope; }
	public void setScope(String scope) { this.scope = scope; }
}
