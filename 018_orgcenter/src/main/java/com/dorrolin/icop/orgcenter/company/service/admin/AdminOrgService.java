package com.dorrolin.icop.orgcenter.company.service.admin;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.admin.AdminOrgVO;

/**
 * 案管信息服务接口
 *
 */
public interface AdminOrgService extends BaseService<AdminOrgVO> {
}
