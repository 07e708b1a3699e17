/*
 * Template item entity used as a tab's children; it adds no members.
 */
package com.dorrolin.icop.support.template.extend.bo;

import com.dorrolin.icop.support.template.extend.entity.TemplateExtendItemEntity;

public class TemplateExtendItemBO extends TemplateExtendItemEntity {
	
}
