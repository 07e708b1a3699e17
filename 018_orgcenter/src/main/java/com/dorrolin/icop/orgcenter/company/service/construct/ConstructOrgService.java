package com.dorrolin.icop.orgcenter.company.service.construct;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.construct.ConstructOrgVO;

/**
 * 施工信息服务接口
 *
 */
public interface ConstructOrgService extends BaseService<ConstructOrgVO> {
}
