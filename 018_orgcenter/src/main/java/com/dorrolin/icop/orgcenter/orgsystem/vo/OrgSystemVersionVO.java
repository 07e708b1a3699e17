package com.dorrolin.icop.orgcenter.orgsystem.vo;

/**
 * 组织体系版本VO
 */
public class OrgSystemVersionVO extends BaseOrgSystemVO {


}
