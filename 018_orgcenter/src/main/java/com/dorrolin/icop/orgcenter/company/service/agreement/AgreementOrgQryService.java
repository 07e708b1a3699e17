package com.dorrolin.icop.orgcenter.company.service.agreement;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.agreement.AgreementOrgVO;

/**
 * 协议信息查询服务接口
 */
public interface AgreementOrgQryService extends BaseQryService<AgreementOrgVO>{
}
