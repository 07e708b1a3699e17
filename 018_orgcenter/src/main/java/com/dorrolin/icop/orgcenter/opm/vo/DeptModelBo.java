/*
 * Mutable, serializable holder for one department node: id, name, inner code, attached positions,
 * nested child departments and a row state string, all read and written through plain getters and
 * setters.
 */
package com.dorrolin.icop.orgcenter.opm.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 部门VO
 *
 */
public class DeptModelBo implements Serializable {

	/**
	 * Fixed serial version id, so already serialized instances keep deserializing while it is
	 * unchanged.
	 */
	private static final long serialVersionUID = 5878643064706660754L;

	private String id;

	private String name;
	private String innercode;

	/**
	 * The setter stores the given list reference itself, so later changes to that list show up
	 * here.
	 */
	private List<PositionUnionModelVo> positionModels;

	/**
	 * Children are the same type, so instances nest into a tree of any depth; this stays null
	 * until set.
	 */
	private List<DeptModelBo> children;

	/**
	 * Plain string with no checks here on what values it may hold.
	 */
	private String rowState;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PositionUnionModelVo> getPositionModels() {
		return positionModels;
	}

	public void setPositionModels(List<PositionUnionModelVo> positionModels) {
		this.positionModels = positionModels;
	}

	public List<DeptModelBo> getChildren() {
		return children;
	}

	public void setChildren(List<DeptModelBo> children) {
		this.children = children;
	}

	public String getInnercode() {
		return innercode;
	}

	public void setInnercode(String innercode) {
		this.innercode = innercode;
	}

	public String getRowState() {
		return rowState;
	}

	public void setRowState(String rowState) {
		this.rowState = rowState;
	}

}
