package com.dorrolin.icop.orgcenter.company.service.quality;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.quality.QualityOrgVO;

/**
 * 质量安全部管理
 */
public interface QualityOrgService extends BaseService<QualityOrgVO> {
}
