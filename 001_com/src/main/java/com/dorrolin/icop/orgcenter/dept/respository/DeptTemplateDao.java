/*
 * Native queries over bd_dept_template, department templates keyed by company_id. Reads return
 * live rows (dr=0) ordered by innercode and then dept_code, and removal sets dr=1 instead of
 * deleting.
 */
package com.dorrolin.icop.orgcenter.dept.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.dept.entity.DeptTemplateEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface DeptTemplateDao extends BaseDao<DeptTemplateEntity> {
	@Query(value = "select * from bd_dept_template where company_id=?1 and dr=0 order by innercode,dept_code", nativeQuery = true)
	public List<DeptTemplateEntity> getDeptTemplateByCompanyTemplateId(String companyId);
	
	/**
	 * Marks the templates of every listed company with dr=1, including rows already marked.
	 */
	@Modifying
	@Query(value = "UPDATE bd_dept_template r SET r.dr = 1 WHERE r.company_id IN (?1) " , nativeQuery = true)
	public void deleteDeptTemplate(List<String> ids);
	
	/**
	 * Runs the same query as getDeptTemplateByCompanyTemplateId.
	 */
	@Query(value = "select * from bd_dept_template where company_id=?1 and dr=0 order by innercode,dept_code", nativeQuery = true)
	public List<DeptTemplateEntity> getAllDepts(String companyId);
}
