package com.dorrolin.icop.orgcenter.company.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.vo.CompanyAndDeptTemplateVO;
import com.dorrolin.icop.orgcenter.company.vo.CompanyTemplateVO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 功能描述:公司和部门模板服务接口
 */

public interface ICompanyTemplateService {

    /**
     * 功能描述: 保存模板
     *
     * @param: [vo]
     * @return: boolean
     */
    boolean addMould(CompanyTemplateVO vo) throws BusinessException;

    /**
     * 功能描述: 查询公司及部门模板信息
     *
     * @param: [mouoldId]
     * @return: com.dorrolin.icop.orgcenter.company.vo.CompanyAndDeptTemplateVO
     */
    CompanyAndDeptTemplateVO getCompanyAndDeptTemplate(String mouoldId);

    /**
     * 功能描述: 查询树形模板
     *
     * @param: [pageable, companyInercodeList, innercode, searchText]
     * @return: org.springframework.data.domain.Page<com.dorrolin.icop.orgcenter.company.vo.CompanyTemplateVO>
     */

    Page<CompanyTemplateVO> getMouldChildren(Pageable pageable, List<String> companyInercodeList, String innercode, String searchText);

    /**
     * 功能描述: 分页查询所有树形模板
     *
     * @param: [pageable, searchText]
     * @return: org.springframework.data.domain.Page<com.dorrolin.icop.orgcenter.company.vo.CompanyTemplateVO>
     */

    Page<CompanyTemplateVO> findPage(Pageable pageable, String searchText);

    /**
     * 功能描述: 根据模板id删除数据
     *
     * @param: [ids]
     * @return: boolean
     */
    boolean deleteMould(List<String> ids) throws BusinessException;


    /**
     * 功能描述: 根据id查询信息（用于引用）
     *
     * @param: [mouldId]
     * @return: com.dorrolin.icop.orgcenter.company.vo.CompanyTemplateVO
     */
    CompanyTemplateVO getcompanyTemplateOne(String mouldId);
}
