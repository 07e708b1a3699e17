/*
 * Declares company lookups and company-and-department tree builders in a form where each call
 * carries an int enabled argument; results are a CompanyVO, lists of CompanyVO, or ReferTreeData
 * trees. Only the four getObjectCompanysAndDepts-style methods declare BusinessException.
 */
package com.dorrolin.icop.orgcenter.company.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.List;

/**
 * Mirrors ICompanyService methods with an extra int enabled filter.
 */
public interface ICompanyEnabledService {

    CompanyVO queryRootCompany(int enabled);

    List<CompanyVO> getAllCompany(int enabled);

    List<CompanyVO> getCompanysByName(String key, int enabled);

    List<CompanyVO> queryAllChildren(String id, int enabled);

    List<CompanyVO> queryNextChildren(String companyId, int enabled);

    List<CompanyVO> queryCompanyByPid(String pid, int enabled);

    List<CompanyVO> queryAllParents(String companyId, int enabled);

    CompanyVO findCompanyByCode(String companyCode, int enabled);

    List<ReferTreeData> queryCompanyAndDeptByPid(String pid, boolean isDept, int enabled);

    List<ReferTreeData> getObjectCompanysAndDepts(String companyid, String selectable, int enabled) throws BusinessException;

    List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyCode, int enabled) throws BusinessException;

    List<ReferTreeData> getObjectCompanysAndDeptsNew(String selectable, int enabled) throws BusinessException;

    /**
     * Overloads getObjectCompanysAndDeptsByCompanyCode with a selectable string placed between
     * companyCode and enabled.
     */
    List<ReferTreeData> getObjectCompanysAndDeptsByCompanyCode(String companyCode, String selectable, int enabled) throws BusinessException;

    /**
     * Takes the same pid, isDept and enabled as queryCompanyAndDeptByPid plus a trailing
     * companyId, and returns ExtReferTreeData rather than ReferTreeData.
     */
    List<ExtReferTreeData> searchCompanyAndDeptByPid(String pid, boolean isDept, int enabled, String companyId);
}
