package com.dorrolin.icop.orgcenter.company.service.bill;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.bill.TaxOrgVO;

/**
 * 税务信息查询服务接口
 */
public interface TaxOrgQryService extends BaseQryService<TaxOrgVO> {
}
