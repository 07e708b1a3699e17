/*
 * Pairs a company name with the department-template nodes beneath it, as one root of a template
 * tree.
 */
package com.dorrolin.icop.orgcenter.company.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import com.dorrolin.icop.orgcenter.dept.vo.DeptTemplateRefVO;
import java.util.ArrayList;
import java.util.List;

/**
 * 公司及部门模板VO
 */
public class CompanyAndDeptTemplateVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<DeptTemplateRefVO> children;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public List<DeptTemplateRefVO> getChildren() { return children; }
	public void setChildren(List<DeptTemplateRefVO> children) { this.children = children; }
	/**
	 * Creates the list on first add, so getChildren stays null until something is added or set;
	 * after setChildren it appends into that same list.
	 */
	public void addChildern(DeptTemplateRefVO child) { if (children == null) children = new ArrayList<>(); children.add(child); }
}
