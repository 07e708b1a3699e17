package com.dorrolin.icop.enterprisecenter.api.pub.vo;

import java.io.Serializable;

/**
 * 子表VO的基类: the base of the sub-table VOs of an enterprise document.
 */
public class BaseSubVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
