/*
 * Business object for modules that adds nothing to the module entity's fields.
 */
package com.dorrolin.icop.support.module.bo;

import com.dorrolin.icop.support.module.entity.ModuleEntity;

public class ModuleBo extends ModuleEntity {

}
