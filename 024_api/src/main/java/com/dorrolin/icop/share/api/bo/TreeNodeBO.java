package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 树节点: a node of the material or device tree. No caller in this repository reads its fields.
 */
public class TreeNodeBO implements Serializable {

    private static final long serialVersionUID = 1L;
}
