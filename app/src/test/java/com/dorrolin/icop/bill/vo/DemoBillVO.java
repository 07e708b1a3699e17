package com.dorrolin.icop.bill.vo;

import com.dorrolin.icop.pubapp.platform.vo.SuperMainVO;

import java.util.Date;

/** The example bill as the search index holds it. */
public class DemoBillVO extends SuperMainVO {

	private static final long serialVersionUID = 1L;

	private String id;
	private String billCode;
	private String name;
	private String creator;
	private Date createtime;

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
}
