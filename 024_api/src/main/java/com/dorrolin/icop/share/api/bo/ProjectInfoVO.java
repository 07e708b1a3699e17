package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 项目信息: an information line of a ProjectAggVO. No caller in this repository reads its fields.
 */
public class ProjectInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
