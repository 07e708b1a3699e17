/*
 * Template head entity extended with its tabs, which getTemplateheadJson fills before turning the
 * head into JSON nodes.
 */
package com.dorrolin.icop.support.template.extend.bo;

import com.dorrolin.icop.support.template.extend.entity.TemplateExtendHeadEntity;

import java.util.List;

public class TemplateExtendHeadBO extends TemplateExtendHeadEntity {
	private List<TemplateExtendTabBO> children;

	public List<TemplateExtendTabBO> getChildren() {
		return children;
	}

	public void setChildren(List<TemplateExtendTabBO> children) {
		this.children = children;
	}

}
