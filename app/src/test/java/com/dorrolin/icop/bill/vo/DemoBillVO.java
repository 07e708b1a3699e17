/*
 * Plain value object for the demo bill: the entity's id, code, name, creator and createtime, plus
 * billState and extSegment. BillSearchTest passes its class name both to /escommon and in the
 * delete message's clazz field.
 */
package com.dorrolin.icop.bill.vo;

import com.dorrolin.icop.pubapp.platform.vo.SuperMainVO;

import java.util.Date;

/** The example bill as the search index holds it and as it is printed and exported. */
public class DemoBillVO extends SuperMainVO {

	private static final long serialVersionUID = 1L;

	private String id;
	private String billCode;
	private String name;
	private String creator;
	private Date createtime;
	/**
	 * billState and extSegment have no counterpart field in DemoBillEntity, so stored bills give
	 * them no value.
	 */
	private Integer billState;
	private String extSegment;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getBillCode() { return billCode; }
	public void setBillCode(String billCode) { this.billCode = billCode; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCreator() { return creator; }
	public void setCreator(String creator) { this.creator = creator; }
	public Date getCreatetime() { return createtime; }
	public void setCreatetime(Date createtime) { this.createtime = createtime; }
	public Integer getBillState() { return billState; }
	public void setBillState(Integer billState) { this.billState = billState; }
	public String getExtSegment() { return extSegment; }
	public void setExtSegment(String extSegment) { this.extSegment = extSegment; }
}
