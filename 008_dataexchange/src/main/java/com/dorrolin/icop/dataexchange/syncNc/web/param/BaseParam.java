/*
 * Holds the fields shared by the NC sync parameter objects: the NC table's primary key, an NC data
 * state and a marker for where the parameter came from. Subclasses read these protected fields
 * directly when they build entity objects.
 */
package com.dorrolin.icop.dataexchange.syncNc.web.param;

import java.io.Serializable;

/**
 * 基础数据 自定义参数对象
 *
 */
public class BaseParam implements Serializable {


	private static final long serialVersionUID = -7386492052414634065L;

	/** NC业务表的主键 */
	protected String uniqueKey;
	/** NC数据状态 */
	protected Integer dataState;

	/** 当前 参数 来源标志 */
	protected String sourceId;


	public String getUniqueKey() {
		return uniqueKey;
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}

	public Integer getDataState() {
		return dataState;
	}

	public void setDataState(Integer dataState) {
		this.dataState = dataState;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
}
