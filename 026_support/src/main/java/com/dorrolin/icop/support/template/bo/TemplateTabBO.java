/*
 * Extends the tab entity with its child items, which TemplateAggBO groups by tab_id and leaves
 * null when none match.
 */
package com.dorrolin.icop.support.template.bo;

import com.dorrolin.icop.support.template.entity.TemplateTabEntity;

import java.util.List;

public class TemplateTabBO extends TemplateTabEntity {

	private List<TemplateItemBO> children;

	public List<TemplateItemBO> getChildren() {
		return children;
	}

	public void setChildren(List<TemplateItemBO> children) {
		this.children = children;
	}
}
