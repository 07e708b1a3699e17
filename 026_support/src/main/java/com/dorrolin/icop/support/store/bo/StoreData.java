/*
 * Carries one user's saved reference entries for a refinfokey and conditionly.
 * StoreServiceImpl.showList copies the key fields from its arguments and builds dataset from
 * bd_refer_store rows. Each row's data_id and parsed JSON data become one ReferData.
 */
package com.dorrolin.icop.support.store.bo;

import java.util.List;

public class StoreData {
	//用户id
	private String userId;
	//参照档案信息
	private String refinfokey;
	//动作0插入，1根据参照插入
	private Integer oper;
	//搜索条件
	private String conditionly;
	//保存数据数组
	private List<ReferData> dataset;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getRefinfokey() {
		return refinfokey;
	}
	public void setRefinfokey(String refinfokey) {
		this.refinfokey = refinfokey;
	}
	public Integer getOper() {
		return oper;
	}
	public void setOper(Integer oper) {
		this.oper = oper;
	}
	public List<ReferData> getDataset() {
		return dataset;
	}
	public void setDataset(List<ReferData> dataset) {
		this.dataset = dataset;
	}
	public String getConditionly() {
		return conditionly;
	}
	public void setConditionly(String conditionly) {
		this.conditionly = conditionly;
	}
	
}
