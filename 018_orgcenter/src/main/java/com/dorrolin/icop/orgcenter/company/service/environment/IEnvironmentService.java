/*
 * Declares environmental-protection department operations on EnvironmentVO. They list all, fetch
 * one by id, save, delete by id and update. They also look up the department belonging to a
 * company id, and the parent branch given a parent id.
 */
package com.dorrolin.icop.orgcenter.company.service.environment;

import com.dorrolin.icop.orgcenter.company.vo.environment.EnvironmentVO;

import java.util.List;

public interface IEnvironmentService {
    /* 查询所有信息 */
    List<EnvironmentVO> getAllEnvironment() ;

    /* 根据环保机构id查询环保机构信息 */
    EnvironmentVO getEnvironment(String id) ;

    /* 新增 */
    EnvironmentVO save(EnvironmentVO environmentVO) ;

    /* 删除 */
    void del(String id) ;

    /* 更新 */
    EnvironmentVO updateEnvironment(EnvironmentVO environmentVO) ;

    /* 根据公司id查询环保部对象 */
     EnvironmentVO getEnvironmentByCompanyId(String companyId);

     /* 根据部门父Id查找父分部信息 */
     EnvironmentVO getParentEnvironmentByCompanyId(String parentId);
}
