/*
 * Serves engineering construction records. Entities from IConstructDao are copied to and from
 * ConstructVO with Spring BeanUtils, and the tenant id from InvocationInfoProxy scopes the list
 * query and the parent lookup. save copies every VO field, nulls included, and does not clear
 * earlier records for the company first. getParentConstructByCompanyId reads no construct records;
 * it asks CompanyDao for the company's superior and returns a VO that carries only its id and
 * name.
 */
package com.dorrolin.icop.orgcenter.company.service.construct.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.construct.ConstructEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.construct.IConstructDao;
import com.dorrolin.icop.orgcenter.company.service.construct.IConstructService;
import com.dorrolin.icop.orgcenter.company.vo.construct.ConstructVO;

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

/**
 * 工程建制信息服务实现
 */
@Service
public class ConstructServiceImpl implements IConstructService {
    @Autowired
    private IConstructDao dao;

    @Autowired
    private CompanyDao companyDao;

    public List<ConstructVO> getAllConstruct() {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId))
            throw new RuntimeException("tenantId 为 null");
        // The tenant check above means this query always runs with a non-empty tenant id.
        List<ConstructEntity> entities = dao.getAllConstruct(tenantId);
        List<ConstructVO> vos = new ArrayList<ConstructVO>();
        for (ConstructEntity entity : entities) {
            ConstructVO vo = new ConstructVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;

    }

    public ConstructVO getConstruct(String id) {
        ConstructEntity entity = dao.getConstruct(id);
        ConstructVO vo = new ConstructVO();
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    @Override
    public ConstructVO save(ConstructVO vo) {
        ConstructEntity entity = new ConstructEntity();
        // No ignore list is passed here, so null VO fields overwrite whatever the new entity
        // started with.
        BeanUtils.copyProperties(vo, entity);
        StringBuffer bf = new StringBuffer();

        //修改返回结果值
        entity = dao.save(entity);
        // The saved entity is copied back so the caller gets any values the save returned that
        // differ from the input.
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    //获取bean中为空的字段
    public static String[] getNullPropertyNames(Object source) {
        final BeanWrapper src = new BeanWrapperImpl(source);
        PropertyDescriptor[] pds = src.getPropertyDescriptors();

        Set<String> emptyNames = new HashSet<String>();
        for (PropertyDescriptor pd : pds) {
            Object srcValue = src.getPropertyValue(pd.getName());
            if (srcValue == null) emptyNames.add(pd.getName());
        }
        String[] result = new String[emptyNames.size()];
        return emptyNames.toArray(result);
    }

    public void del(String id) {
        dao.delete(id);
    }

    public ConstructVO updateConstruct(ConstructVO vo) {
        // The modification time is refreshed before the copy, so the stored row and the returned
        // VO carry the same timestamp.
        vo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
        ConstructEntity entity = new ConstructEntity();
        BeanUtils.copyProperties(vo, entity);
        entity = dao.save(entity);
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    @Override
    public ConstructVO getConstructByCompanyId(String companyId) {
        ConstructEntity entity = dao.getConstructByCompanyId(companyId);
        // A missing record yields null, not an empty VO, so callers must check for null.
        if (null == entity) return null;
        ConstructVO vo = new ConstructVO();
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    @Override
    public ConstructVO getParentConstructByCompanyId(String companyId) {
        //获取当前登录人的租户信息
        String tenantId = InvocationInfoProxy.getTenantid();
        // Only null is rejected here, so an empty tenant id passes through to the query, unlike in
        // getAllConstruct.
        if (null == tenantId)
            throw new RuntimeException("TenantId is null");
        //获取上级
        CompanyEntity company = companyDao.queryParentFunctionBycompany(companyId, tenantId, "0010");
        // If no superior is found the result is null; otherwise the VO holds only the superior's
        // id and name, and every other field stays null.
        if (null == company) return null;
        ConstructVO vo = new ConstructVO();
        //设置上级组织
        vo.setParentId(company.getId());
        vo.setParentName(company.getCompanyName());
        return vo;
    }


}
