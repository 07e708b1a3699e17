package com.dorrolin.icop.orgcenter.orgsystem.vo;

/**
 * 组织体系项VO
 */
public class OrgSystemItemVO extends BaseOrgSystemVO {


}
