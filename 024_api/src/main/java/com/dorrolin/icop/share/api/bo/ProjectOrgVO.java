package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 参建组织: a participating organization of a ProjectAggVO. No caller in this repository reads its fields.
 */
public class ProjectOrgVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
