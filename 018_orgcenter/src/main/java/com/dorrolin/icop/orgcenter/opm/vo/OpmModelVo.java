/*
 * Organization model with code, name, description, integer scope, and nested department models;
 * toString renders the whole object, nested models included, as a JSON string.
 */
package com.dorrolin.icop.orgcenter.opm.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.util.List;

/**
 * 组织模型VO
 */
public class OpmModelVo extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String description;
	/**
	 * Integer here; OpmModelRefVo holds scope as a String.
	 */
	private Integer scope;
	/**
	 * toString serializes these nested models too, so a large model yields a large string.
	 */
	private List<DeptModelVo> deptModels;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Integer getScope() { return scope; }
	public void setScope(Integer scope) { this.scope = scope; }
	public List<DeptModelVo> getDeptModels() { return deptModels; }
	public void setDeptModels(List<DeptModelVo> deptModels) { this.deptModels = deptModels; }

	/** The VO as JSON: the save and detail routes answer with it parsed. */
	@Override
	public String toString() { return com.alibaba.fastjson.JSON.toJSONString(this); }
}
