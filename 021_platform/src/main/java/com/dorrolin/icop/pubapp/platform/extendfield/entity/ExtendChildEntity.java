/*
 * Plain holder for one extension child row, the shape that ExtendEntityJdbcInsert fills and
 * writes; the ExtendibleObject methods expose its extSegment.
 */
package com.dorrolin.icop.pubapp.platform.extendfield.entity;

import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleObject;

/**
 * 扩展子实体: a row of an extension child table, its values in the JSON text extSegment.
 */
public class ExtendChildEntity implements ExtendibleObject {

	private String id;
	private String parentId;
	private String extSegment;
	/**
	 * dr starts at 0, so a new row counts as not deleted.
	 */
	private Integer dr = 0;
	/**
	 * The insert does not write this field; it only carries the client's row state.
	 */
	private String rowState;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	@Override
	public String getExtSegment() { return extSegment; }
	@Override
	public void setExtSegment(String extSegment) { this.extSegment = extSegment; }
	public Integer getDr() { return dr; }
	public void setDr(Integer dr) { this.dr = dr; }
	public String getRowState() { return rowState; }
	public void setRowState(String rowState) { this.rowState = rowState; }
}
