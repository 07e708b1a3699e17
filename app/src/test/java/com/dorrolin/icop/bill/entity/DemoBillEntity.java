/*
 * JPA entity of the test_demo_bill table. The plain fields map to columns, while isCheckState,
 * attachMgr and attachObjs are @Transient and only travel with the object. BillSearchTest stores
 * it through EntityJdbcInsert and then reads its id for the delete message, and DemoBillVO carries
 * the indexed subset of its fields.
 */
package com.dorrolin.icop.bill.entity;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.pubapp.platform.entity.SuperExtendMainEntity;
import com.dorrolin.icop.refer.annotation.Refer;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The example's own bill: a name, its bill type and code, the audit fields the rules fill, extension fields, and the
 * attachments (attachMgr, attachObjs) the attachment rule links to it. Other bills may quote it (@Refer).
 */
@Entity
@Table(name = "test_demo_bill")
@Refer(referCode = "demoBill")
public class DemoBillEntity extends SuperExtendMainEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator annotation is declared here, so the id's value comes from whatever code stores
	 * the row.
	 */
	@Id
	private String id;
	/**
	 * BillSearchTest gives both billCode and name the run's suffix, but only name is searched.
	 */
	private String billCode;
	private String billType;
	private String name;
	private String creatorid;
	private String creator;
	/**
	 * createtime is the only audit field BillSearchTest fills; the creator and modifier fields
	 * stay null there.
	 */
	private Date createtime;
	private String modifierid;
	private String modifier;
	private Date modifytime;
	@Transient
	private Boolean isCheckState;
	@Transient
	private String attachMgr;
	@Transient
	private List<JSONObject> attachObjs;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getBillCode() { return billCode; }
	public void setBillCode(String billCode) { this.billCode = billCode; }
	public String getBillType() { return billType; }
	public void setBillType(String billType) { this.billType = billType; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCreatorid() { return creatorid; }
	public void setCreatorid(String creatorid) { this.creatorid = creatorid; }
	public String getCreator() { return creator; }
	public void setCreator(String creator) { this.creator = creator; }
	public Date getCreatetime() { return createtime; }
	public void setCreatetime(Date createtime) { this.createtime = createtime; }
	public String getModifierid() { return modifierid; }
	public void setModifierid(String modifierid) { this.modifierid = modifierid; }
	public String getModifier() { return modifier; }
	public void setModifier(String modifier) { this.modifier = modifier; }
	public Date getModifytime() { return modifytime; }
	public void setModifytime(Date modifytime) { this.modifytime = modifytime; }
	@Transient
	public Boolean getIsCheckState() { return isCheckState; }
	public void setIsCheckState(Boolean isCheckState) { this.isCheckState = isCheckState; }
	@Transient
	public String getAttachMgr() { return attachMgr; }
	public void setAttachMgr(String attachMgr) { this.attachMgr = attachMgr; }
	@Transient
	public List<JSONObject> getAttachObjs() { return attachObjs; }
	public void setAttachObjs(List<JSONObject> attachObjs) { this.attachObjs = attachObjs; }
}
