package com.dorrolin.icop.orgcenter.orgsystem.service;

import com.dorrolin.icop.orgcenter.orgsystem.vo.OrgSystemVersionVO;

/**
 * 基础树-版本
 */
public interface OrgSystemVersionService extends BaseOrgSystemService<OrgSystemVersionVO> {


}
