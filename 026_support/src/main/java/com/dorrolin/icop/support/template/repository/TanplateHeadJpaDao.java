package com.dorrolin.icop.support.template.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.template.entity.TemplateHeadEntity;
import com.dorrolin.icop.support.template.extend.entity.TemplateExtendHeadEntity;

import org.springframework.data.jpa.repository.Query;

/**
 * 模板表头
 */
public interface TanplateHeadJpaDao extends BaseDao<TemplateHeadEntity, String> {

    //根据模板Id查询
    @Query("select a from TemplateHeadEntity a where a.isDelete=false and a.biz_id=?1 and a.org_id=?2 ")
    public TemplateHeadEntity findTemplateByIdAndorgId(String biz_Id, String orgId);
    //根据模板Id查询
    @Query("select a from TemplateHeadEntity a where a.isDelete=false and a.biz_id=?1 and (a.org_id=?2 or a.org_id='globe' )")
    public TemplateHeadEntity findTemplateByIdAndorgIdGoble(String biz_Id, String orgId);

    //根据扩展模板id查询
    @Query("select a from TemplateExtendHeadEntity a where a.isDelete=false and a.biz_id=?1 and a.org_id=?2 ")
    public TemplateExtendHeadEntity findTemplateExtendByIdAndorgId(String biz_Id, String orgId);
    //根据扩展模板Id查询
    @Query("select a from TemplateExtendHeadEntity a where a.isDelete=false and a.biz_id=?1 and (a.org_id=?2 or a.org_id='globe' )")
    public TemplateExtendHeadEntity findTemplateExtendByIdAndorgIdGoble(String biz_Id, String orgId);

}
