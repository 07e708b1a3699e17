/*
 * Holds one work-history entry of an expert as plain properties: employer, post, summary, and an
 * entry and a leave date. ExpertVO keeps these in its workResume list, and expertId links each one
 * back to its owner. No accessor checks that the leave date follows the entry date or that either
 * date is set.
 */
package com.dorrolin.icop.extension.expert.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.dorrolin.icop.metadata.core.annotations.Display;
import com.dorrolin.icop.pubapp.platform.vo.SuperSubVO;

import java.util.Date;

public class WorkResumeVO extends SuperSubVO {

	private static final long serialVersionUID = 1L;
	@Display("主键")
	private String id;
	/**
	 * Both dates go through Jackson as yyyy-MM-dd in GMT+8, which drops the time of day. An
	 * instant at 20:00 UTC is written as the following day, because it is 04:00 in GMT+8.
	 */
	@Display("入职日期")
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date entryDate;
	@Display("外键")
	private String expertId;
	@Display("离职日期")
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date leaveDate;
	@Display("排序")
	private String orderNum;
	@Display("岗位")
	private String post;
	@Display("单位名称")
	private String unitName;
	@Display("工作简介")
	private String workBrief;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(Date entryDate) {
		this.entryDate = entryDate;
	}

	public String getExpertId() {
		return expertId;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public Date getLeaveDate() {
		return leaveDate;
	}

	public void setLeaveDate(Date leaveDate) {
		this.leaveDate = leaveDate;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getWorkBrief() {
		return workBrief;
	}

	public void setWorkBrief(String workBrief) {
		this.workBrief = workBrief;
	}

}
