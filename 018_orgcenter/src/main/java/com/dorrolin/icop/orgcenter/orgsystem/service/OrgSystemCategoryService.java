package com.dorrolin.icop.orgcenter.orgsystem.service;

import com.dorrolin.icop.orgcenter.orgsystem.vo.OrgSystemCategoryVO;

/**
 * 基础树-分类
 */
public interface OrgSystemCategoryService extends BaseOrgSystemService<OrgSystemCategoryVO> {


}
