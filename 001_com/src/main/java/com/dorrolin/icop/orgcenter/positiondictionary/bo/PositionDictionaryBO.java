/*
 * Carries one orderNum on top of SuperVO, holding the new sort number sent for a dragged
 * dictionary entry.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.bo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 岗位字典拖拽排序：岗位id与新的排序号。
 */
public class PositionDictionaryBO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private Integer orderNum;

	public Integer getOrderNum() { return orderNum; }
	public void setOrderNum(Integer orderNum) { this.orderNum = orderNum; }
}
