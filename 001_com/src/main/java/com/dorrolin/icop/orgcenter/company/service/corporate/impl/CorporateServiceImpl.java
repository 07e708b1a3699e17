/*
 * Serves corporate records per company. CorporateDao entities are copied to and from CorporateVO
 * with Spring BeanUtils, and the tenant id from InvocationInfoProxy scopes the list query. save
 * first removes the company's earlier records, then copies only non-null VO fields onto a new
 * entity, and after saving copies back only the non-null fields. Reading by company id also
 * resolves the parent id to a company name through CompanyDao.
 */
package com.dorrolin.icop.orgcenter.company.service.corporate.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.corporate.CorporateEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.corporate.CorporateDao;
import com.dorrolin.icop.orgcenter.company.service.corporate.ICorporateService;
import com.dorrolin.icop.orgcenter.company.vo.corporate.CorporateVO;

import java.beans.PropertyDescriptor;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CorporateServiceImpl implements ICorporateService {
    @Autowired
    private CorporateDao dao;

    @Autowired
    private CompanyDao companyDao;

    public List<CorporateVO> getAllCorporate() {
        String tenantId = InvocationInfoProxy.getTenantid();
        // isEmpty rejects both null and "", so no list query runs without a tenant.
        if (StringUtils.isEmpty(tenantId))
            throw new RuntimeException("tenantId 为 null");
        List<CorporateEntity> entities = dao.getAllCorporates(tenantId);
        List<CorporateVO> vos = new ArrayList<>();
        for (CorporateEntity entity : entities) {
            CorporateVO vo = new CorporateVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;

    }

    public CorporateVO getCorporate(String id) {
        CorporateEntity entity = dao.getCorporate(id);
        CorporateVO vo = new CorporateVO();
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    @Override
    public CorporateVO save(CorporateVO vo) {
        // The delete runs before the save, so the company's earlier rows are gone before the new
        // entity is written; with a blank company id nothing is removed.
        if (null != vo && StringUtils.isNotBlank(vo.getCompanyId()))
            dao.deleteCorporateByCompanyId(vo.getCompanyId());
        // Skipping null VO fields keeps the entity's starting values; for example {companyId="c1",
        // id=null} copies only companyId and leaves id as CorporateEntity sets it.
        CorporateEntity entity = new CorporateEntity();
        //修改时不复制一些公共字段
        BeanUtils.copyProperties(vo, entity, getNullPropertyNames(vo));

        //修改返回结果值
        entity = dao.save(entity);
        // Only null fields of the saved entity are skipped, so values filled by the save
        // (such as the id and defaults) are copied back to the result.
        BeanUtils.copyProperties(entity, vo, getNullPropertyNames(entity));
        return vo;
    }

    //获取bean中为空的字段
    public static String[] getNullPropertyNames(Object source) {
        final BeanWrapper src = new BeanWrapperImpl(source);
        PropertyDescriptor[] pds = src.getPropertyDescriptors();

        Set<String> emptyNames = new HashSet<String>();
        for (PropertyDescriptor pd : pds) {
            Object srcValue = src.getPropertyValue(pd.getName());
            // A property is listed only when its getter returns null; empty strings and zeros are
            // not listed and so are still copied.
            if (srcValue == null) emptyNames.add(pd.getName());
        }
        String[] result = new String[emptyNames.size()];
        return emptyNames.toArray(result);
    }

    @Override
    public void del(String id) {
        dao.delete(id);
    }

    public CorporateVO updateCorporate(CorporateVO vo) {
        vo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
        CorporateEntity entity = new CorporateEntity();
        BeanUtils.copyProperties(vo, entity);
        entity = dao.save(entity);
        // Here the saved entity is copied back whole, so a null stored field does overwrite the
        // VO's value, unlike in save.
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    @Override
    public CorporateVO getCorporateByCompanyId(String companyId) {
        CorporateEntity entity = dao.getCorporateByCompanyId(companyId);
        CorporateVO vo = new CorporateVO();
        // Returns null when the company has no record; otherwise the copy happens first and
        // parentName is set after it, so the looked-up name is the value that stays.
        if (null != entity) {
            BeanUtils.copyProperties(entity, vo);
            // A blank parent id skips the lookup, and an id that matches no company leaves
            // parentName as it was copied.
            if (StringUtils.isNotBlank(entity.getParentId())) {
                CompanyEntity companyEntity = companyDao.findOne(entity.getParentId());
                if (companyEntity != null) {
                    vo.setParentName(companyEntity.getCompanyName());
                }
            }
            return vo;
        }
        return null;
    }
}
