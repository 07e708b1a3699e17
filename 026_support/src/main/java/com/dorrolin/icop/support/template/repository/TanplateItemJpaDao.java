package com.dorrolin.icop.support.template.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.template.entity.TemplateItemEntity;
import com.dorrolin.icop.support.template.extend.entity.TemplateExtendItemEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 模板表体
 */
public interface TanplateItemJpaDao extends BaseDao<TemplateItemEntity, String> {

    //根据模板Id查询
    @Query("select a from TemplateItemEntity a where a.isDelete=false and a.template_id=?1")
    public List<TemplateItemEntity> findByTemplateId(String templateId);

    //查询扩展项的扩展项表体信息
    @Query("select a from TemplateExtendItemEntity a where a.isDelete=false and a.template_id=?1 order by show_index")
    public List<TemplateExtendItemEntity> findByTemplateExtendId(String templateId);
}
