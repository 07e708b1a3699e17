/*
 * Department-template reference node: name, inner code, a selectable flag, and recursive children
 * of the same type, forming a template tree.
 */
package com.dorrolin.icop.orgcenter.dept.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.util.ArrayList;
import java.util.List;

/**
 * 部门模板参照VO
 */
public class DeptTemplateRefVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String name;
	private String innerCode;
	/**
	 * Boolean wrapper, so there are three states: true, false, or null when never set; any test of
	 * it must allow for null.
	 */
	private Boolean selectable;
	private List<DeptTemplateRefVO> children;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getInnerCode() { return innerCode; }
	public void setInnerCode(String innerCode) { this.innerCode = innerCode; }
	public Boolean getSelectable() { return selectable; }
	public void setSelectable(Boolean selectable) { this.selectable = selectable; }
	public List<DeptTemplateRefVO> getChildren() { return children; }
	public void setChildren(List<DeptTemplateRefVO> children) { this.children = children; }
	/**
	 * Adds lazily; getChildren stays null until the first add or set.
	 */
	public void addChildren(DeptTemplateRefVO child) { if (children == null) children = new ArrayList<>(); children.add(child); }
}
