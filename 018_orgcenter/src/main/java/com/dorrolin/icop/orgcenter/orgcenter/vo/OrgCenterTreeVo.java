/*
 * Holds one organization node's function id, code, names, type, enabled flag, inner code, parent
 * id, source id and order as a flat SuperVO bean. Because the copy to the entity matches on
 * property names, each getter and setter name is part of that contract: renaming one here or on
 * the entity silently leaves that value uncopied.
 */
package com.dorrolin.icop.orgcenter.orgcenter.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 组织中心树VO（saveTree 按属性名复制到组织中心实体）
 */
public class OrgCenterTreeVo extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String orgFunId;
	private String orgCode;
	private String orgName;
	private String orgShName;
	/**
	 * orgType and enabled are primitive ints, so an unset value reads as 0 rather than null, and a
	 * caller cannot tell "not given" from 0.
	 */
	private int orgType;
	private int enabled;
	private String innercode;
	private String pid;
	private String srcId;
	/**
	 * orderNum is a boxed Integer, unlike orgType and enabled, so it stays null when no order is
	 * supplied.
	 */
	private Integer orderNum;

	public String getOrgFunId() { return orgFunId; }
	public void setOrgFunId(String orgFunId) { this.orgFunId = orgFunId; }
	public String getOrgCode() { return orgCode; }
	public void setOrgCode(String orgCode) { this.orgCode = orgCode; }
	public String getOrgName() { return orgName; }
	public void setOrgName(String orgName) { this.orgName = orgName; }
	public String getOrgShName() { return orgShName; }
	public void setOrgShName(String orgShName) { this.orgShName = orgShName; }
	public int getOrgType() { return orgType; }
	public void setOrgType(int orgType) { this.orgType = orgType; }
	public int getEnabled() { return enabled; }
	public void setEnabled(int enabled) { this.enabled = enabled; }
	public String getInnercode() { return innercode; }
	public void setInnercode(String innercode) { this.innercode = innercode; }
	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
	public String getSrcId() { return srcId; }
	public void setSrcId(String srcId) { this.srcId = srcId; }
	public Integer getOrderNum() { return orderNum; }
	public void setOrderNum(Integer orderNum) { this.orderNum = orderNum; }
}
