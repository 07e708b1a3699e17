/*
 * Describes one organization node on SuperTreeVO, adding its function id, code, names, type,
 * enabled flag, parent data, version fields, source id, order, level type and a leaf flag. It is a
 * plain bean with getters and setters only and no checks. It holds both pid and parent_id, each
 * with its own accessor pair, and sets them independently.
 */
package com.dorrolin.icop.orgcenter.orgcenter.vo;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import java.util.Date;

/**
 * 组织中心VO
 */
public class OrgCenterVO extends SuperTreeVO {

	private static final long serialVersionUID = 1L;

	private String orgFunId;
	/**
	 * orgCode and orgName are protected, unlike the other fields, so subclasses can read and write
	 * them directly without going through the setters.
	 */
	protected String orgCode;
	protected String orgName;
	private String orgShName;
	/**
	 * orgType and enabled are primitive ints, so both read 0 when never set, and 0 is also their
	 * default.
	 */
	private int orgType;
	private int enabled;
	private String pid;
	private String pname;
	/**
	 * The underscore name gives the accessors getParent_id and setParent_id, so property-name
	 * based tools see a property parent_id that is separate from pid. Setting one does not update
	 * the other.
	 */
	private String parent_id;
	private Date venddate;
	private String vid;
	private String vname;
	private String vno;
	private Date vstartdate;
	private String srcId;
	private Integer orderNum;
	private Integer levelType;
	/**
	 * Boxed Boolean with getter getIsLeaf, so bean tools derive the property name isLeaf. It may
	 * be null, so a caller that unboxes it must check for null first.
	 */
	private Boolean isLeaf;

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
	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
	public String getPname() { return pname; }
	public void setPname(String pname) { this.pname = pname; }
	public String getParent_id() { return parent_id; }
	public void setParent_id(String parent_id) { this.parent_id = parent_id; }
	public Date getVenddate() { return venddate; }
	public void setVenddate(Date venddate) { this.venddate = venddate; }
	public String getVid() { return vid; }
	public void setVid(String vid) { this.vid = vid; }
	public String getVname() { return vname; }
	public void setVname(String vname) { this.vname = vname; }
	public String getVno() { return vno; }
	public void setVno(String vno) { this.vno = vno; }
	public Date getVstartdate() { return vstartdate; }
	public void setVstartdate(Date vstartdate) { this.vstartdate = vstartdate; }
	public String getSrcId() { return srcId; }
	public void setSrcId(String srcId) { this.srcId = srcId; }
	public Integer getOrderNum() { return orderNum; }
	public void setOrderNum(Integer orderNum) { this.orderNum = orderNum; }
	public Integer getLevelType() { return levelType; }
	public void setLevelType(Integer levelType) { this.levelType = levelType; }
	public Boolean getIsLeaf() { return isLeaf; }
	public void setIsLeaf(Boolean isLeaf) { this.isLeaf = isLeaf; }
}
