/*
 * Department node of an organization model: name, inner code, owning model id, and the position
 * models attached to it.
 */
package com.dorrolin.icop.orgcenter.opm.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.util.List;

/**
 * 部门模型VO
 */
public class DeptModelVo extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Declared here with the property name innercode (lowercase c), unlike the innerCode property
	 * of the tree VOs, so payloads must use this spelling.
	 */
	private String innercode;
	private List<PositionUnionModelVo> positionModels;
	private String modelId;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getInnercode() { return innercode; }
	public void setInnercode(String innercode) { this.innercode = innercode; }
	public List<PositionUnionModelVo> getPositionModels() { return positionModels; }
	public void setPositionModels(List<PositionUnionModelVo> positionModels) { this.positionModels = positionModels; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
}
