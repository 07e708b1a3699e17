package com.dorrolin.icop.support.md.bo;

import com.dorrolin.icop.support.md.entity.MdReferEntity;

/**
 * md_refer   实体BO层
 */
public class MdReferBO extends MdReferEntity {
}
