package com.dorrolin.icop.orgcenter.company.service.corporate;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.corporate.CorporateOrgVO;

/**
 * 法人信息服务接口
 *
 */
public interface CorporateOrgService extends BaseService<CorporateOrgVO> {
}
