/*
 * Client-side counterpart of ExtendChildEntity: id, parent and dr are declared here, and any other
 * fields come from SuperExtendSubVO.
 */
package com.dorrolin.icop.pubapp.platform.extendfield.vo;

import com.dorrolin.icop.pubapp.platform.vo.SuperExtendSubVO;

/**
 * VO of an extension child row.
 */
public class ExtendChildVO extends SuperExtendSubVO {

	private static final long serialVersionUID = 1L;

	private String id;
	private String parentId;
	/**
	 * Defaults to 0, the same as the entity.
	 */
	private Integer dr = 0;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public Integer getDr() { return dr; }
	public void setDr(Integer dr) { this.dr = dr; }
}
