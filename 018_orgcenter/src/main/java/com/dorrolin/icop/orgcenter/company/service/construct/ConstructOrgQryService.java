package com.dorrolin.icop.orgcenter.company.service.construct;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.construct.ConstructOrgVO;

/**
 * 施工信息查询服务接口
 */
public interface ConstructOrgQryService extends BaseQryService<ConstructOrgVO>{
}
