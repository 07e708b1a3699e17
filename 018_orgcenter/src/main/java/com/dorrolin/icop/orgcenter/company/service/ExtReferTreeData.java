package com.dorrolin.icop.orgcenter.company.service;

import com.dorrolin.icop.util.ReferTreeData;

/**
 * 扩展参照树节点
 */
public class ExtReferTreeData extends ReferTreeData {


}
