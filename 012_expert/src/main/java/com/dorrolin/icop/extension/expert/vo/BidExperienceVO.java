/*
 * Holds one bid-evaluation entry of an expert as plain get/set properties. ExpertVO keeps a list
 * of these, and IExpertService.addOrModifyBidExperience takes one together with an expert id and
 * returns an ExpertVO. The expertId field ties the entry to its expert, and no accessor checks or
 * converts any value.
 */
package com.dorrolin.icop.extension.expert.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.dorrolin.icop.metadata.core.annotations.Display;
import com.dorrolin.icop.pubapp.platform.vo.SuperSubVO;

import java.util.Date;

public class BidExperienceVO extends SuperSubVO {

	private static final long serialVersionUID = 1L;
	@Display("主键")
	private String id;
	/**
	 * Jackson writes this date as yyyy-MM-dd in GMT+8 and drops the time of day. An instant at
	 * 20:00 UTC is 04:00 in GMT+8, so it is written as the following calendar day. A string read
	 * back means 00:00 GMT+8, which is 16:00 UTC on the previous day.
	 */
	@Display("评标日期")
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date bidDate;
	@Display("评标名称")
	private String bidName;
	@Display("联系电话")
	private String cntactNumber;
	/**
	 * Holds the id of the owning ExpertVO. The setter stores it as given, so it is up to the
	 * caller to keep it matching the parent's id.
	 */
	@Display("外键")
	private String expertId;
	@Display("邀请单位")
	private String invitingUnit;
	@Display("联系人")
	private String linkman;

	/**
	 * Kept as a String, so nothing here checks that the value is numeric.
	 */
	@Display("顺序")
	private String orderNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getBidDate() {
		return bidDate;
	}

	public void setBidDate(Date bidDate) {
		this.bidDate = bidDate;
	}

	public String getBidName() {
		return bidName;
	}

	public void setBidName(String bidName) {
		this.bidName = bidName;
	}

	public String getCntactNumber() {
		return cntactNumber;
	}

	public void setCntactNumber(String cntactNumber) {
		this.cntactNumber = cntactNumber;
	}

	public String getExpertId() {
		return expertId;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public String getInvitingUnit() {
		return invitingUnit;
	}

	public void setInvitingUnit(String invitingUnit) {
		this.invitingUnit = invitingUnit;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

}
