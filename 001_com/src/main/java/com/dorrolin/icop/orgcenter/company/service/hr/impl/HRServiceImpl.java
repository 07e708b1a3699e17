/*
 * Serves human-resources unit records by reading them through the HR DAO, copying each entity into
 * a view object and filling in display names from the company DAO. Lookups by id or by company id
 * resolve the HR unit's company name, and the company-id lookup also resolves the parent's name.
 * Saving replaces any existing records of the same company, and updating stamps the modification
 * time before writing.
 */
package com.dorrolin.icop.orgcenter.company.service.hr.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.hr.HREntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.hr.IHRDao;
import com.dorrolin.icop.orgcenter.company.service.hr.IHRService;
import com.dorrolin.icop.orgcenter.company.vo.HR.HRVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HRServiceImpl implements IHRService {

    @Autowired
    private IHRDao dao;

    @Autowired
    private CompanyDao companyDao;

    /**
     * -获取本账套下全部人力资源单位
     */
    public List<HRVO> getAllHR() {
        // The tenant comes from the per-call context; a missing or empty one aborts with a
        // RuntimeException before any DAO call.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<HREntity> entities = dao.getAllHR(tenantId);
        List<HRVO> vos = new ArrayList<>();
        for (HREntity entity : entities) {
            HRVO vo = new HRVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;
    }


    /**
     * -获取单个人力资源单位
     */
    public HRVO getHR(String id) {
        HREntity entity = dao.getHR(id);
        HRVO vo = new HRVO();
        BeanUtils.copyProperties(entity, vo);

        // The company name is looked up only when an HR unit id is set; otherwise hrUnitName keeps
        // whatever was copied from the entity.
        if (vo.getHrUnit() != null) {
            CompanyEntity companyEntity = companyDao.findOne(vo.getHrUnit());
            vo.setHrUnitName(companyEntity.getCompanyName());
        }
        return vo;
    }


    /**
     * -保存
     */
    @Override
    public HRVO save(HRVO vo) {
        // Deleting the company's existing HR rows first makes a save replace the earlier record
        // rather than add a second one; without a company id nothing is deleted.
        if(null != vo && StringUtils.isNotBlank(vo.getCompanyId())){
            this.dao.deleteHRByCompanyId(vo.getCompanyId());
        }
        HREntity entity = new HREntity();
        BeanUtils.copyProperties(vo, entity);
        entity = this.dao.save(entity);
        // Copying back puts the values returned by the DAO, such as a generated id, into the view
        // object handed to the caller.
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }


    /**
     * -删除
     */
    @Override
    public void del(String id) {
        this.dao.delete(id);
    }

    public HRVO updateHR(HRVO vo) {
        // The timestamp is set on the view object before copying, so the written entity carries it
        // and the caller sees the same value.
        vo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
        HREntity entity = new HREntity();
        BeanUtils.copyProperties(vo, entity);
        this.dao.save(entity);
        return vo;
    }

    @Override
    public HRVO getHRByCompanyId(String companyId) {
        HREntity entity = dao.getHREntityByCompanyId(companyId);
        HRVO vo = new HRVO();
        // When the company has no record, an empty view object is returned rather than null.
        if (null != entity) {
            BeanUtils.copyProperties(entity, vo);

            if (entity.getHrUnit() != null) {
                CompanyEntity companyEntity = companyDao.findOne(entity.getHrUnit());
                vo.setHrUnitName(companyEntity.getCompanyName());

                // The parent name is resolved only inside the HR-unit branch, so it stays unset
                // when no HR unit is set, even if a parent id exists.
                if (StringUtils.isNotBlank(entity.getParentId())) {
                    companyEntity = companyDao.findOne(entity.getParentId());
                    vo.setParentName(companyEntity.getCompanyName());
                }
            }
        }
        return vo;
    }

}
