/*
 * Looks up and saves company property records through CompanyPropDao, converting between
 * CompanyPropEntity and CompanyPropVO with Spring bean property copying. Lookups are scoped by
 * tenant, falling back to the tenant in the current call context when the caller passes none.
 */
package com.dorrolin.icop.orgcenter.company.service.teammgr.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.teammgr.CompanyPropEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.teammgr.CompanyPropDao;
import com.dorrolin.icop.orgcenter.company.service.teammgr.ICompanyPropService;
import com.dorrolin.icop.orgcenter.company.vo.teammgr.CompanyPropVO;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * @Description: 公司属性服务类
 */
@Service("companyPropService")
public class CompanyPropServiceImpl implements ICompanyPropService {

    @Autowired
    private CompanyPropDao dao;

    /**
     * 根据相关id获取公司属性
     * 
     * @param companyId
     *            组织id
     * @param tenantId
     *            租户id，为空时取当前上下文的租户
     * @return 公司属性
     */

    @Override
    public CompanyPropVO getCompanyPropById(String companyId, String tenantId) {
        // Stays null when the DAO finds no row, so callers get null rather than an empty VO for a
        // missing company.
        CompanyPropVO vo = null;
        // A blank tenantId (null, empty or whitespace) is replaced by the tenant from
        // InvocationInfoProxy, so callers inside a request may omit it.
        if (StringUtils.isBlank(tenantId)) {
            tenantId = InvocationInfoProxy.getTenantid();
        }
        // The context may also carry no tenant; failing here keeps the DAO from ever being queried
        // without a tenant.
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        CompanyPropEntity entity = dao.getCompanyPropById(companyId, tenantId);
        if (entity != null) {
            vo = new CompanyPropVO();
            BeanUtils.copyProperties(entity, vo);
        }
        return vo;
    }

    @Override
    public CompanyPropVO editCompanyProp(CompanyPropVO paramVO) {
        // Copies the incoming VO into a fresh entity, persists it, then copies the entity returned
        // by save back onto paramVO, so the caller's own object is mutated and returned with
        // whatever values the save produced.
        CompanyPropEntity entity = new CompanyPropEntity();
        BeanUtils.copyProperties(paramVO, entity);
        entity = dao.save(entity);
        BeanUtils.copyProperties(entity, paramVO);
        return paramVO;
    }

}
