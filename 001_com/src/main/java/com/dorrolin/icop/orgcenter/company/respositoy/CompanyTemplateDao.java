/*
 * Repository for company templates with one bulk update by id.
 */
package com.dorrolin.icop.orgcenter.company.respositoy;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.CompanyTemplateEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * Description ：公司模板 Dao层
 *
 */
public interface CompanyTemplateDao extends BaseDao<CompanyTemplateEntity> {
    @Modifying
    @Query(value = "UPDATE bd_company_template t SET t.dr = 1 where t.id IN (?1)", nativeQuery = true)
    public void deleteCompanyTemplate(List<String> user);
}
