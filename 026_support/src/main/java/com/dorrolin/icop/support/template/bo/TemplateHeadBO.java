/*
 * Extends the head entity with a list of child tabs, which TemplateAggBO fills before turning the
 * tree into JSON nodes.
 */
package com.dorrolin.icop.support.template.bo;

import com.dorrolin.icop.support.template.entity.TemplateHeadEntity;

import java.util.List;

public class TemplateHeadBO extends TemplateHeadEntity {
	private List<TemplateTabBO> children;

	public List<TemplateTabBO> getChildren() {
		return children;
	}

	public void setChildren(List<TemplateTabBO> children) {
		this.children = children;
	}

}
