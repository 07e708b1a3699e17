/*
 * Holds a code, a name and an ordering value for one organization function, all as strings, on
 * SuperVO, with nothing beyond getters and setters.
 */
package com.dorrolin.icop.orgcenter.orgFuns.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 组织职能VO
 */
public class OrgFunsVo extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	/**
	 * order holds a String, not a number, so if it is compared as text, "10" comes before "9".
	 */
	private String order;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getOrder() { return order; }
	public void setOrder(String order) { this.order = order; }
}
