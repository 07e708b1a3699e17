/*
 * Serializable request carrier for a data transfer: scope, target environment record, table
 * primary keys and a map of identifying conditions. It has accessors only, with no validation or
 * defaults, so any field may be null.
 */
package com.dorrolin.icop.support.pub.bo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 描述：数据转换整体bo
 * </pre>
 */
public class DataTransferBO implements Serializable{
	// 数据范围
	private String scope; 
	
	// 目标环境记录唯一记录
	private String targetEnvDomain;
    
    // 表主键
	private List<String> idList; 
	
	// 唯一标识
	private Map<String, Object> relyCondition;


	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getTargetEnvDomain() {
		return targetEnvDomain;
	}

	public void setTargetEnvDomain(String targetEnvDomain) {
		this.targetEnvDomain = targetEnvDomain;
	}

	public List<String> getIdList() {
		return idList;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show through
	 * getIdList.
	 */
	public void setIdList(List<String> idList) {
		this.idList = idList;
	}

	public Map<String, Object> getRelyCondition() {
		return relyCondition;
	}

	public void setRelyCondition(Map<String, Object> relyCondition) {
		this.relyCondition = relyCondition;
	}

}
