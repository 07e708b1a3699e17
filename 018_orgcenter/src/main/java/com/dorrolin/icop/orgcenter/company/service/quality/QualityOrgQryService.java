package com.dorrolin.icop.orgcenter.company.service.quality;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.quality.QualityOrgVO;

/**
 * 质量安全部查询
 */
public interface QualityOrgQryService extends BaseQryService<QualityOrgVO> {
}
