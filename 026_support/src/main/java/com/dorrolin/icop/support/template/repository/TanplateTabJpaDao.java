package com.dorrolin.icop.support.template.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.template.entity.TemplateTabEntity;
import com.dorrolin.icop.support.template.extend.entity.TemplateExtendTabEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 模板Tab页
 */
public interface TanplateTabJpaDao extends BaseDao<TemplateTabEntity, String> {

    //根据模板Id查询
    @Query("select a from TemplateTabEntity a where a.isDelete=false and a.template_id=?1")
    public List<TemplateTabEntity> findByTemplateId(String templateId);

    //查询扩展项的扩展项子表信息
    @Query("select a from TemplateExtendTabEntity a where a.isDelete=false and a.template_id=?1")
    public List<TemplateExtendTabEntity> findByTemplateExtendId(String templateId);
}
