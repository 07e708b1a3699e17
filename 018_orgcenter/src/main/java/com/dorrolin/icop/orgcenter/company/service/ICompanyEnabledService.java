package com.dorrolin.icop.orgcenter.company.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.List;

/**
 * Mirrors ICompanyService methods with an extra int enableStatus filter. Here enableStatus is an
 * int, while ICompanyService.queryAllIdChildren takes it as a String.
 */
public interface ICompanyEnabledService {

    CompanyVO queryRootCompany(int enableStatus);

    List<CompanyVO> getAllCompany(int enableStatus);

    List<CompanyVO> getCompanysByName(String searchText, int enableStatus);

    List<CompanyVO> queryAllChildren(String companyId, int enableStatus);

    List<CompanyVO> queryNextChildren(String companyId, int enableStatus);

    List<CompanyVO> queryCompanyByPid(String companyId, int enableStatus);

    List<CompanyVO> queryAllParents(String type, int enableStatus);

    CompanyVO findCompanyByCode(String code, int enableStatus);

    List<ReferTreeData> queryCompanyAndDeptByPid(String pid, boolean type, int enableStatus);

    List<ReferTreeData> getObjectCompanysAndDepts(String pid, String type, int enableStatus) throws BusinessException;

    List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyId, int enableStatus) throws BusinessException;

    List<ReferTreeData> getObjectCompanysAndDeptsNew(String companyCode, int enableStatus) throws BusinessException;

    List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyId, String values, int enableStatus) throws BusinessException;

    List<ExtReferTreeData> searchCompanyAndDeptByPid(String pid, boolean type, int enableStatus, String companyId);
}
