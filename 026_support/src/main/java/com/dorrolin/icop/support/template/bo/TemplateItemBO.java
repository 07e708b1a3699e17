/*
 * Item entity used as the leaf level of the template tree.
 */
package com.dorrolin.icop.support.template.bo;

import com.dorrolin.icop.support.template.entity.TemplateItemEntity;

public class TemplateItemBO extends TemplateItemEntity {

}
