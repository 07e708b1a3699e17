/*
 * Queries bd_position_template rows, which are retired by setting dr to 1. A template is tied to a
 * company through its department, and lookups and deletion go by company or department.
 */
package com.dorrolin.icop.orgcenter.position.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.position.entity.PositionTemplateEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** 
 * Title: PositionTemplateDao 
 * Description: 岗位模板的数据库dao操作
 */

public interface PositionTemplateDao extends BaseDao<PositionTemplateEntity>{
	
	/**
	 * Retires the templates whose department, looked up in bd_dept_template, belongs to any
	 * company in the list. It does not check the templates' current dr.
	 */
	@Modifying
    @Query(value =" UPDATE bd_position_template d SET d.dr = 1 WHERE d.dept_id IN (SELECT t.id FROM bd_dept_template t WHERE t.company_id IN (?1) )",nativeQuery = true)
    void deletePositionTemplate(List<String> ids);

    /**
     * Here the link from department to company is read from bd_dept rather than bd_dept_template.
     */
    @Query(value ="select * from bd_position_template a where a.dept_id in (select b.id from bd_dept b where b.company_id = ?1 ) and a.tenant_id=?2 and dr=0 " ,nativeQuery = true )
    List<PositionTemplateEntity> getPositionByCompanyId(String companyId, String tenantId);

    /**
     * Returns rows only when the given department also belongs to the given company, so a
     * mismatched pair gives an empty list.
     */
    @Query(value ="select * from bd_position_template a where a.dept_id = ?2 and a.dept_id in (select b.id from bd_dept b where b.company_id = ?1 ) and a.tenant_id=?3 and dr=0 " ,nativeQuery = true )
    List<PositionTemplateEntity> getPositionByDeptId(String companyId, String deptId, String tenantId);

    /**
     * 根据部门id查询对应的岗位
     * @param id
     * @return
     */
    @Query(value = "select * from bd_position_template as bpt where bpt.dept_id=?1 and dr=0 ",nativeQuery = true)
    List<PositionTemplateEntity> getPositionByDeptId(String id) ;

}
