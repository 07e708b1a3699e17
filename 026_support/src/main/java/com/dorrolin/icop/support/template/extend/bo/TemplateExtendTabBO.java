/*
 * Template tab entity extended with the items grouped under it and a row state string.
 */
package com.dorrolin.icop.support.template.extend.bo;

import com.dorrolin.icop.support.template.extend.entity.TemplateExtendTabEntity;

import java.util.List;

public class TemplateExtendTabBO extends TemplateExtendTabEntity {
	/**
	 * Items whose tab_id equals this tab's tabkey; null when none match.
	 */
	private List<TemplateExtendItemBO> children;

	public List<TemplateExtendItemBO> getChildren() {
		return children;
	}

	public void setChildren(List<TemplateExtendItemBO> children) {
		this.children = children;
	}
	
	public String rowState;

	public String getRowState() {
		return rowState;
	}

	public void setRowState(String rowState) {
		this.rowState = rowState;
	}

}
