/*
 * Records one review of a supplier, linked by supId, with the reviewing organisation's id and
 * name, the result and the review time, all as unchecked Strings.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

public class SupplierReviewVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String supId;
	private String reviewCompanyId;//审核单位ID
	private String reviewCompanyName;//审核单位名称
	/**
	 * The result is text, not a Boolean, so null, empty and any other value are stored as given.
	 */
	private String isReview;//审核结果
	private String introducetime;//审核时间
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSupId() {
		return supId;
	}
	public void setSupId(String supId) {
		this.supId = supId;
	}
	public String getReviewCompanyId() {
		return reviewCompanyId;
	}
	public void setReviewCompanyId(String reviewCompanyId) {
		this.reviewCompanyId = reviewCompanyId;
	}
	public String getReviewCompanyName() {
		return reviewCompanyName;
	}
	public void setReviewCompanyName(String reviewCompanyName) {
		this.reviewCompanyName = reviewCompanyName;
	}
	public String getIsReview() {
		return isReview;
	}
	public void setIsReview(String isReview) {
		this.isReview = isReview;
	}
	/**
	 * The accessor names keep the lowercase t, so the bean property is introducetime.
	 */
	public String getIntroducetime() {
		return introducetime;
	}
	public void setIntroducetime(String introducetime) {
		this.introducetime = introducetime;
	}
	
}
