/*
 * Reads and writes help documents keyed by function ID, with per-org rows layered over a
 * tenant-level default. A lookup with an org prefers that org's row and otherwise falls back to
 * the tenant row. The save logic uses orgId to decide whether to touch an org row or a tenant row.
 * Everything runs inside one Spring transaction per call.
 */
package com.dorrolin.icop.support.helpdoc.service;

import com.dorrolin.icop.data.jpa.model.UpdateEntity;
import com.dorrolin.icop.data.jpa.utils.BeanUtils;
import com.dorrolin.icop.support.helpdoc.entity.HelpDoc;
import com.dorrolin.icop.support.helpdoc.repository.HelpDocRepo;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class HelpDocService {
    @Autowired
    HelpDocRepo helpDocRepo;

    /**
     * 根据功能ID查询帮助文档
     * @param funcId 功能ID
     * @return
     */
    public HelpDoc findByFuncId(String funcId, String orgId){
        List<HelpDoc> beans = null;
        // An empty orgId is treated like null, so it reads the tenant row.
        if(orgId != null && !orgId.isEmpty()){
            beans = helpDocRepo.findByFuncId(funcId, orgId);
            if(beans == null || beans.size() == 0){
                beans =  helpDocRepo.findByFuncId(funcId);
            }

            if (beans != null && beans.size() > 0) {
                // A detached copy of the document is stamped with the requested orgId. Saving it back then
                // takes the org branch of save and creates an org copy, leaving the tenant row
                // unchanged.
                HelpDoc copy = new HelpDoc();
                org.springframework.beans.BeanUtils.copyProperties(beans.get(0), copy);
                copy.setOrgId(orgId);
                return copy;
            }

        }else{
            beans =  helpDocRepo.findByFuncId(funcId);
        }

        if (beans != null && beans.size() > 0) {
            // If the query returns several rows, the first in query order wins.
            return beans.get(0);
        } else {
            return null;
        }
    }

    /**
     * 保存
     */
    public void save(HelpDoc helpDoc){
        HelpDoc entity = null;

        //有机构属性，则关联到指定机构下面，否则无上下文中口，直接归属租户
        if(helpDoc.getOrgId() != null && !"".equals(helpDoc.getOrgId())){
            // An org row is found by function ID plus org, not by the submitted id. So a copy
            // returned by findByFuncId, which carries the tenant row's id, still lands here.
            List<HelpDoc> beans = helpDocRepo.findByFuncId(helpDoc.getFuncId(), helpDoc.getOrgId());
            if (beans != null && beans.size() > 0) {
                entity = beans.get(0);
            }

            if (entity != null) {
                // On an existing org row only the content and modify date change; any other
                // submitted fields are ignored.
                entity.setContent(helpDoc.getContent());
                entity.setModifyDate(new Date());
            } else {
                entity = new HelpDoc();
                BeanUtils.copyProperties(new UpdateEntity(helpDoc), entity);
                // Clearing the id forces an insert. Otherwise an id copied from the tenant row
                // would make the save overwrite that tenant row.
                entity.setId(null);
                entity.setCreateDate(new Date());
            }
        }else{
            if (helpDoc.getId() != null && !"".equals(helpDoc.getId())) {
                entity = helpDocRepo.findOne(helpDoc.getId());
                entity.setModifyDate(new Date());
            }else{
                entity = new HelpDoc();
                entity.setCreateDate(new Date());
            }

            //需要在org作为null的情况下，才拷贝属性
            BeanUtils.copyProperties(new UpdateEntity(helpDoc), entity);
        }

        // One save call covers all four branches: org update, org insert, tenant update and tenant
        // insert.
        helpDocRepo.save(entity);

    }
}
