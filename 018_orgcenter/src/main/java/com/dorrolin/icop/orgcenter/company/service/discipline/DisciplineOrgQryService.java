package com.dorrolin.icop.orgcenter.company.service.discipline;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.discipline.DisciplineOrgVO;

/**
 * 纪检信息查询服务接口
 */
public interface DisciplineOrgQryService extends BaseQryService<DisciplineOrgVO>{
}
