package com.dorrolin.icop.orgcenter.company.service.admin;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.admin.AdminOrgVO;

/**
 * 案管信息查询服务接口
 */
public interface AdminOrgQryService extends BaseQryService<AdminOrgVO>{
}
