package com.dorrolin.icop.orgcenter.company.service.bill;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.bill.TaxOrgVO;

/**
 * 税务信息服务接口
 *
 */
public interface TaxOrgService extends BaseService<TaxOrgVO> {
}
