/*
 * Business-object subclass of the metadata entity that adds only a fixed serialVersionUID.
 */
package com.dorrolin.icop.support.mdentity.bo;

import com.dorrolin.icop.support.mdentity.entity.MdEntityEntity;

/**
 * Mdentity 实体BO层
 */
public class MdentityBo extends MdEntityEntity {

	private static final long serialVersionUID = 1L;

}
