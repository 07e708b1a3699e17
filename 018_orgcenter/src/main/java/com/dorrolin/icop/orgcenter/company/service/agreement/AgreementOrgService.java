package com.dorrolin.icop.orgcenter.company.service.agreement;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.agreement.AgreementOrgVO;

/**
 * 协议信息服务接口
 *
 */
public interface AgreementOrgService extends BaseService<AgreementOrgVO> {
}
