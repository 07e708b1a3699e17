package com.dorrolin.icop.orgcenter.company.service.discipline;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.discipline.DisciplineOrgVO;

/**
 * 纪检信息服务接口
 *
 */
public interface DisciplineOrgService extends BaseService<DisciplineOrgVO> {
}
