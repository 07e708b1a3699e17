/*
 * Turns company-function rows into VOs and keeps each company's function links in step with
 * callers' input. Batch saving replaces a company's active rows with a new set, while single and
 * import saving add a row only when no active one exists for that company and function.
 */
package com.dorrolin.icop.orgcenter.company.service.companyfunc.impl;

import com.dorrolin.icop.orgcenter.company.entity.companyfunc.CompanyFuncsEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.companyfunc.CompanyFuncDao;
import com.dorrolin.icop.orgcenter.company.service.companyfunc.ICompanyFuncService;
import com.dorrolin.icop.orgcenter.company.vo.companyfunc.CompanyFuncVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;

@Service
public class CompanyfuncServiceImpl implements ICompanyFuncService {

	@Autowired
	private CompanyFuncDao companyFuncDao;

	@Override
	public List<CompanyFuncVO> getFuncByCompanyID(String companyID) {
		List<CompanyFuncsEntity> companyFuncList = companyFuncDao.getCompanyFuncs(companyID);
		List<CompanyFuncVO> funcVOList = new ArrayList<CompanyFuncVO>();
		for (CompanyFuncsEntity entity : companyFuncList) {
			CompanyFuncVO funcVO = new CompanyFuncVO();
			// Copies properties with matching names and types from the entity to the VO; there is
			// one VO per active row, so a company with no rows gives an empty list.
			BeanUtils.copyProperties(entity, funcVO);
			funcVOList.add(funcVO);
		}
		
		return funcVOList;
	}

	@Override
	public void batchSaveCompanyFunc(List<String> list, String companyID) {
		List<CompanyFuncsEntity> entityList = new ArrayList<CompanyFuncsEntity>();
		for (String companyFuncVO : list) {
			CompanyFuncsEntity entity = new CompanyFuncsEntity();
			entity.setCompanyFuncId(companyFuncVO);
			entity.setCompanyId(companyID);
			entity.setDr(0);
			entityList.add(entity);
		}
		// Deletes every active row for the company before saving the new set, so the input list
		// fully replaces it; existing A,B with input B,C leaves rows B and C.
		companyFuncDao.delete(companyFuncDao.getCompanyFuncs(companyID));
		companyFuncDao.save(entityList);

	}

	@Override
	public List<String> getCompanyList(String companyFuncID) {
		List<String> list = companyFuncDao.getCompanyList(companyFuncID);
		return list;
	}

	@Override
	public List<String> getCompanyByCompanyNameAndCompanyFuncId(String companyName, String relyCondition) {
		return companyFuncDao.getCompanyByCompanyNameAndCompanyFuncId(companyName, relyCondition);
	}

	@Override
	public void saveCompanySigleFunc(String companyFuncID, String companyID) {
		// 检测该公司的公用功能是否已经存在，不存在则保存
		CompanyFuncsEntity entity = companyFuncDao.getCompanyFunc(companyID, companyFuncID);
		// The lookup only sees dr=0 rows, so a function is added only when no active link exists,
		// which keeps repeated calls from duplicating it.
		if (null == entity) {
			entity = new CompanyFuncsEntity();
			entity.setCompanyFuncId(companyFuncID);
			entity.setCompanyId(companyID);
			entity.setDr(0);
			companyFuncDao.save(entity);
		}
	}

	/**
	 * Each imported function becomes one of the company's functions; one already there is kept once.
	 */
	@Override
	public void importSaveCompanyFunc(List<OrgFunsVo> orgfuns, CompanyVO companyVO) {
		for (OrgFunsVo fun : orgfuns) {
			saveCompanySigleFunc(fun.getId(), companyVO.getId());
		}
	}
}
