/*
 * Records one evaluation of a supplier, linked by supId: the year, the evaluating organisation,
 * the result and the time, all held as Strings with no checks. SupplierClientVO repeats these
 * field names, so values can be copied between the two by name.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

public class SupplierEvaluateVO implements Serializable {
	/**
	 * Fixed at 1, keeping serialized forms compatible when fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String supId;
	private String evaluationYear;//评价年度
	private String evaluationCompanyId;//评价单位ID
	private String evaluationCompanyName;//评价单位名称
	/**
	 * The result is kept both as an ID and as a name; setting one leaves the other unchanged, so
	 * the two can disagree.
	 */
	private String evaluationResultId;//评价结果ID
	private String evaluationResultName;//评价结果名称
	private String evaluationtime;//评价时间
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
	/**
	 * Returns the stored text as is; it is null until set and is never converted to a Boolean.
	 */
	public String getIsQualified() {
		return isQualified;
	}
	public void setIsQualified(String isQualified) {
		this.isQualified = isQualified;
	}
	
}
