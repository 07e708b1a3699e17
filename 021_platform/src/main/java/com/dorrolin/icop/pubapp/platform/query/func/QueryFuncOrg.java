/*
 * Turns an org function code into a condition that binds a field to the current company, its child
 * companies or its parent companies. The company lists come from the ICompanyService bean, looked
 * up through ContextUtils. An unknown code adds nothing.
 */
package com.dorrolin.icop.pubapp.platform.query.func;

import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.pubapp.platform.query.SearchItem;
import com.dorrolin.icop.pubapp.platform.util.StringUtil;
import com.dorrolin.icop.refer.context.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * QUery 函数 组织
 * 
 *
 */
public class QueryFuncOrg implements IQueryFunc {

	@Override
	public String getQueryfuncSql(String field, String func, SearchItem item) {
		SqlBuilder sql = new SqlBuilder();
		// 当前公司
		if (func.equals(QueryFuncConstants.ORG_001)) {
			sql.append(" and " + field, AppContext.getCurCompanyId());
		}
		// 子公司
		else if (func.equals(QueryFuncConstants.ORG_002)) {
			ICompanyService companyService = ContextUtils
					.getBean(ICompanyService.class);
			List<CompanyVO> CompanyVOLst = companyService
					.getChildrenCompanyById(AppContext.getCurCompanyId());
			// Ids are kept only when non-empty, and if none remain the current company id is
			// added, so the clause never gets an empty list. For example, children [A, ""] give
			// [A], and no children give [current].
			List<String> companyids = new ArrayList<String>();
			for (CompanyVO vo : CompanyVOLst) {
				if(!StringUtil.isEmpty(vo.getId()))
					companyids.add(vo.getId());
			}
			if (companyids.size() == 0)
				companyids.add(AppContext.getCurCompanyId());
				
			sql.append(" and " + field, companyids);

		}
		// 上级公司
		else if (func.equals(QueryFuncConstants.ORG_003)) {
			// Works like the child case but is built from queryAllParents, with the same fallback
			// to the current company.
			ICompanyService companyService = ContextUtils
					.getBean(ICompanyService.class);
			List<CompanyVO> CompanyVOLst = companyService
					.queryAllParents(AppContext.getCurCompanyId());
			List<String> companyids = new ArrayList<String>();
			for (CompanyVO vo : CompanyVOLst) {
				if(!StringUtil.isEmpty(vo.getId()))
					companyids.add(vo.getId());
			}
			if (companyids.size() == 0)
				companyids.add(AppContext.getCurCompanyId());
				
			sql.append(" and " + field, companyids);
		}
		return sql.toString();
	}

}
