/*
 * Bundles one supplier with its tax record and an ExtendAggVO of extra tabs into one serializable
 * object. It also holds lists of certificates, contacts, bank accounts, clients, evaluations and
 * reviews. Each part is set and read on its own with no cross-checks, so the aggregate may hold
 * any mix of null and filled parts.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;
import java.util.List;

public class SupplierAggVO implements Serializable {
	/**
	 * Explicit id, so older serialized aggregates still load after a list field is added, with the
	 * new field left null.
	 */
	private static final long serialVersionUID = -1896306969316820995L;
	private SupplierVO supplierVO;
	private SupplierTaxVO supTaxVO;
	private List<SupplierCertVO> supCertList;
	private List<SupplierContactVO> supContactList;
	private List<SupplierBankVO> supBankList;
	private List<SupplierClientVO> clientList;
	private List<SupplierEvaluateVO> evaluateList;
	private List<SupplierReviewVO> reviewList;
	private ExtendAggVO extendAggVO;

	public SupplierVO getSupplierVO() {
		return supplierVO;
	}

	public void setSupplierVO(SupplierVO supplierVO) {
		this.supplierVO = supplierVO;
	}

	public SupplierTaxVO getSupTaxVO() {
		return supTaxVO;
	}

	public void setSupTaxVO(SupplierTaxVO supTaxVO) {
		this.supTaxVO = supTaxVO;
	}

	/**
	 * List getters return the stored reference, so callers that add or remove entries change this
	 * aggregate directly.
	 */
	public List<SupplierContactVO> getSupContactList() {
		return supContactList;
	}

	public void setSupContactList(List<SupplierContactVO> supContactList) {
		this.supContactList = supContactList;
	}

	public List<SupplierCertVO> getSupCertList() {
		return supCertList;
	}

	public void setSupCertList(List<SupplierCertVO> supCertList) {
		this.supCertList = supCertList;
	}

	public List<SupplierBankVO> getSupBankList() {
		return supBankList;
	}

	public void setSupBankList(List<SupplierBankVO> supBankList) {
		this.supBankList = supBankList;
	}

	public List<SupplierClientVO> getClientList() {
		return clientList;
	}

	public void setClientList(List<SupplierClientVO> clientList) {
		this.clientList = clientList;
	}

	public List<SupplierEvaluateVO> getEvaluateList() {
		return evaluateList;
	}

	public void setEvaluateList(List<SupplierEvaluateVO> evaluateList) {
		this.evaluateList = evaluateList;
	}

	public List<SupplierReviewVO> getReviewList() {
		return reviewList;
	}

	public void setReviewList(List<SupplierReviewVO> reviewList) {
		this.reviewList = reviewList;
	}

	public ExtendAggVO getExtendAggVO() {
		return extendAggVO;
	}

	/**
	 * Stores the reference as given, so if two aggregates share one ExtendAggVO, edits made
	 * through one show in the other.
	 */
	public void setExtendAggVO(ExtendAggVO extendAggVO) {
		this.extendAggVO = extendAggVO;
	}
}
