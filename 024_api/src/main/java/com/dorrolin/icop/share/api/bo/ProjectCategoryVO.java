package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 项目属性分类: a project property category. No caller in this repository reads its fields.
 */
public class ProjectCategoryVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
