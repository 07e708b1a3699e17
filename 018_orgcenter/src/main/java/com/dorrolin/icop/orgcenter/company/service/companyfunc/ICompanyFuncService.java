package com.dorrolin.icop.orgcenter.company.service.companyfunc;

import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.company.vo.companyfunc.CompanyFuncVO;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;

import java.util.List;

public interface ICompanyFuncService {

	public List<CompanyFuncVO> getFuncByCompanyID(String companyId);
	/**
	 * Replaces the functions of the single company companyID with the function ids in list, whereas
	 * saveCompanySigleFunc adds one function.
	 */
	public void batchSaveCompanyFunc(List<String> list,String companyID);
	public List<String> getCompanyList(String id);
	public List<String> getCompanyByCompanyNameAndCompanyFuncId(String companyName, String relyCondition);
	public void saveCompanySigleFunc(String companyFuncID, String companyID);
	/**
	 * Takes the company as a CompanyVO rather than an id string.
	 */
	public void importSaveCompanyFunc(List<OrgFunsVo> orgfuns,CompanyVO companyVO);
}
