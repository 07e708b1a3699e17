/*
 * Serializable holder pairing a template head with a flat list of its tabs. It carries no items
 * and performs no conversion, unlike TemplateExtendAggBO.
 */
package com.dorrolin.icop.support.template.extend.bo;

import java.io.Serializable;
import java.util.List;

public class TemplateExtendTabsAggBO implements Serializable{
	
	private TemplateExtendHeadBO templateExtendHeadBO ;
	
	/**
	 * Tabs are held separately here rather than in the head's children list.
	 */
	private List<TemplateExtendTabBO> templateExtendTabBOlist;

	public TemplateExtendHeadBO getTemplateExtendHeadBO() {
		return templateExtendHeadBO;
	}

	public void setTemplateExtendHeadBO(TemplateExtendHeadBO templateExtendHeadBO) {
		this.templateExtendHeadBO = templateExtendHeadBO;
	}

	public List<TemplateExtendTabBO> getTemplateExtendTabBOlist() {
		return templateExtendTabBOlist;
	}

	public void setTemplateExtendTabBOlist(List<TemplateExtendTabBO> templateExtendTabBOlist) {
		this.templateExtendTabBOlist = templateExtendTabBOlist;
	}

}
