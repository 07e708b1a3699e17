/*
 * Native SQL queries over bd_company_funcs, each filtered on dr=0 so only active rows count; they
 * fetch a company's function rows, one row by company and function, or the ids of companies
 * holding a function, optionally narrowed by company name or innercode prefix.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.companyfunc;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.companyfunc.CompanyFuncsEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface CompanyFuncDao extends BaseDao<CompanyFuncsEntity> {

	@Query(value = "select * from bd_company_funcs where company_id=?1 and dr=0", nativeQuery = true)
	List<CompanyFuncsEntity> getCompanyFuncs(String companyId);
	
	@Query(value = "select * from bd_company_funcs where company_id=?1 and dr=0 AND company_func_id = ?2", nativeQuery = true)
	CompanyFuncsEntity getCompanyFunc(String companyId, String funcId);
	
	@Query(value = "select  company_id from bd_company_funcs where dr=0 and company_func_id=?1",nativeQuery = true)
	List<String> getCompanyList(String companyFuncID);
	
	/**
	 * Keeps only companies whose innercode starts with the innercode of company ?2, that company
	 * included; e.g. innercode 0012 matches 0012 and 001203 but not 0013.
	 */
	@Query(value = "select  company_id from bd_company_funcs where bd_company_funcs.dr=0 and company_func_id=?1 "
			+ "and company_id in(select bd_company.id from bd_company where bd_company.dr=0 "
			+ "and innercode like CONCAT((select innercode from bd_company where bd_company.id =?2 "
			+ "and bd_company.dr = 0),'%'))", nativeQuery = true)
	List<String> getCompanyListById(String companyFuncID,String relyConditions);
	
	/**
	 * The left join acts as an inner join here because c.dr=0 drops links whose company row is
	 * missing; the name matches anywhere in company_name, so ab finds cab.
	 */
	@Query(value = "select company_id from bd_company_funcs f left join bd_company c on f.company_id = c.id "
			+ "where f.dr=0 and c.dr=0 and c.company_name like concat('%', ?1, '%') and company_func_id=?2 ",nativeQuery = true)
	List<String> getCompanyByCompanyNameAndCompanyFuncId(String companyName,String relyConditions);
	
	@Query(value = "select company_id from bd_company_funcs f left join bd_company c on f.company_id = c.id "
			+ "where f.dr=0 and c.dr=0 and c.company_name like concat('%', ?1, '%') and f.company_func_id=?2",nativeQuery = true)
	List<String> getCompanyPageByCompanyNameAndCompanyFuncId(String companyName,String relyConditions);
}
