/*
 * Describes one client linked to a supplier by supId. It combines the client's identity and
 * authorisation with the same review fields as SupplierReviewVO and the same evaluation fields as
 * SupplierEvaluateVO, all as Strings. Nothing here keeps those copies in step with the separate
 * review and evaluation records. Times, years and result flags stay as raw text.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

public class SupplierClientVO implements Serializable {
	/**
	 * Fixed at 1, so Java serialization accepts older streams after fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * supId ties this client to a supplier; the object does not check that it matches any
	 * SupplierAggVO that holds it.
	 */
	private String supId;
	private String clientId;//客户id
	private String clientName;//客户名称
	/**
	 * The ID number is text, so leading zeros and letters are kept as entered.
	 */
	private String clientIDNum;//客户证件号
	private String tel;//电话
	private String company;//所在单位
	private String authorizationPeriod;//授权期限
	private String authorizationScope;//授权范围
	/**
	 * The bean property is introducetime with a lowercase t, the same name SupplierReviewVO uses,
	 * so name-based copying between the two carries this value across.
	 */
	private String introducetime;//引入时间
	private String reviewCompanyId;//审核单位ID
	private String reviewCompanyName;//审核单位名称
	/**
	 * The review result is a String, not a Boolean, so any text is accepted and callers must agree
	 * on its values.
	 */
	private String isReview;//审核结果
	/**
	 * Evaluation year and time are text, so sorting by them uses string comparison unless the
	 * caller parses them.
	 */
	private String evaluationYear;//评价年度
	private String evaluationCompanyId;//评价单位ID
	private String evaluationCompanyName;//评价单位名称
	private String evaluationResultId;//评价结果ID
	private String evaluationResultName;//评价结果名称
	private String evaluationtime;//评价时间
	/**
	 * The qualified flag is also a String; null, empty and any other text all pass through
	 * unchanged.
	 */
	private String isQualified;//是否合格等次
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
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getClientIDNum() {
		return clientIDNum;
	}
	public void setClientIDNum(String clientIDNum) {
		this.clientIDNum = clientIDNum;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getAuthorizationPeriod() {
		return authorizationPeriod;
	}
	public void setAuthorizationPeriod(String authorizationPeriod) {
		this.authorizationPeriod = authorizationPeriod;
	}
	public String getAuthorizationScope() {
		return authorizationScope;
	}
	public void setAuthorizationScope(String authorizationScope) {
		this.authorizationScope = authorizationScope;
	}
	public String getIntroducetime() {
		return introducetime;
	}
	public void setIntroducetime(String introducetime) {
		this.introducetime = introducetime;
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
	public String getEvaluationYear() {
		return evaluationYear;
	}
	public void setEvaluationYear(String evaluationYear) {
		this.evaluationYear = evaluationYear;
	}
	public String getEvaluationCompanyId() {
		return evaluationCompanyId;
	}
	public void setEvaluationCompanyId(String evaluationCompanyId) {
		this.evaluationCompanyId = evaluationCompanyId;
	}
	public String getEvaluationCompanyName() {
		return evaluationCompanyName;
	}
	public void setEvaluationCompanyName(String evaluationCompanyName) {
		this.evaluationCompanyName = evaluationCompanyName;
	}
	public String getEvaluationResultId() {
		return evaluationResultId;
	}
	public void setEvaluationResultId(String evaluationResultId) {
		this.evaluationResultId = evaluationResultId;
	}
	public String getEvaluationResultName() {
		return evaluationResultName;
	}
	public void setEvaluationResultName(String evaluationResultName) {
		this.evaluationResultName = evaluationResultName;
	}
	public String getEvaluationtime() {
		return evaluationtime;
	}
	public void setEvaluationtime(String evaluationtime) {
		this.evaluationtime = evaluationtime;
	}
	public String getIsQualified() {
		return isQualified;
	}
	public void setIsQualified(String isQualified) {
		this.isQualified = isQualified;
	}
	
}
