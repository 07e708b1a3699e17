/*
 * Holds one node of a tree of levels on SuperTreeVO: a name, a parent id, a parent name and an
 * order.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.vo;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;

/**
 * 岗位职级VO
 */
public class PositionLevelVO extends SuperTreeVO {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * The accessors are getpId/setpId and getpName/setpName, so under the JavaBeans naming rule
	 * the property names resolve to pId and pName exactly as spelled.
	 */
	private String pId;
	private Integer orderNum;
	private String pName;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getpId() { return pId; }
	public void setpId(String pId) { this.pId = pId; }
	public Integer getOrderNum() { return orderNum; }
	public void setOrderNum(Integer orderNum) { this.orderNum = orderNum; }
	public String getpName() { return pName; }
	public void setpName(String pName) { this.pName = pName; }
}
