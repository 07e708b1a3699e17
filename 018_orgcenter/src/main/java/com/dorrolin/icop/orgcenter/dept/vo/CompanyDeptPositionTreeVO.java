/*
 * Recursive node of a company, department, and position tree: each node has a name, an inner code,
 * and child nodes of the same type.
 */
package com.dorrolin.icop.orgcenter.dept.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.util.ArrayList;
import java.util.List;

/**
 * 公司-部门-岗位树节点
 */
public class CompanyDeptPositionTreeVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String name;
	private String innerCode;
	private List<CompanyDeptPositionTreeVO> children;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getInnerCode() { return innerCode; }
	public void setInnerCode(String innerCode) { this.innerCode = innerCode; }
	public List<CompanyDeptPositionTreeVO> getChildren() { return children; }
	public void setChildren(List<CompanyDeptPositionTreeVO> children) { this.children = children; }
	/**
	 * Creates the list lazily, so a leaf built only through this class keeps children null instead
	 * of an empty list.
	 */
	public void addChildren(CompanyDeptPositionTreeVO child) { if (children == null) children = new ArrayList<>(); children.add(child); }
}
