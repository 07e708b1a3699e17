package com.dorrolin.icop.orgcenter.company.service.corporate;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.corporate.CorporateOrgVO;

/**
 * 法人信息查询服务接口
 */
public interface CorporateOrgQryService extends BaseQryService<CorporateOrgVO>{
}
