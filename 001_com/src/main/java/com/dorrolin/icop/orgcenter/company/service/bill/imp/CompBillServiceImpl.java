/*
 * Serves invoice records for companies. Each method reads or writes CompBillEntity rows through
 * CompBillDao and hands them out as CompBillVO copies made with Spring BeanUtils, which copies
 * properties that share a name. Reads by id or by company id also look up the entity's two tax
 * organisation ids in CompanyDao to fill in their company names. save calls
 * deleteCompBillByCompanyId for the VO's company before it writes the new entity. The tenant id
 * from InvocationInfoProxy scopes only the list query.
 */
package com.dorrolin.icop.orgcenter.company.service.bill.imp;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.entity.bill.CompBillEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.respositoy.bill.CompBillDao;
import com.dorrolin.icop.orgcenter.company.service.bill.ICompBillService;
import com.dorrolin.icop.orgcenter.company.vo.bill.CompBillVO;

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
 *开票信息服务实现
 */
@Service
public class CompBillServiceImpl implements ICompBillService {

    @Autowired
    private CompBillDao dao;

    @Autowired
    private CompanyDao companyDao;

    public List<CompBillVO> getAllCompBill() {
        String tenantId = InvocationInfoProxy.getTenantid();
        // isEmpty is true for both null and "", so a call made without a tenant context fails
        // before any query runs.
        if (StringUtils.isEmpty(tenantId))
            throw new RuntimeException("tenantId 为 null");
        List<CompBillEntity> entities = dao.getAllCompBills(tenantId);
        List<CompBillVO> vos = new ArrayList<>();
        for (CompBillEntity entity : entities) {
            CompBillVO vo = new CompBillVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;

    }

    public CompBillVO getCompBill(String id) {
        CompBillEntity entity = dao.getCompBill(id);
        CompBillVO vo = new CompBillVO();
        // When no record matches, an empty CompBillVO is returned rather than null, so callers
        // must check its fields.
        if(entity != null){
            // Each tax organisation id is looked up on its own; an id that matches no company
            // leaves its name unset instead of failing.
            if(entity.getOppoOrgTax() != null){
                CompanyEntity companyEntity = companyDao.findOne(entity.getOppoOrgTax());
                if(companyEntity != null){
                    vo.setOppoOrgTaxName(companyEntity.getCompanyName());
                }
            }
            if(entity.getParentOrgTax() != null){
                CompanyEntity companyParentOrgTaxEntity = companyDao.findOne(entity.getParentOrgTax());
                if(companyParentOrgTaxEntity != null){
                    vo.setParentOrgTaxName(companyParentOrgTaxEntity.getCompanyName());
                }
            }
            BeanUtils.copyProperties(entity, vo);
        }
        return vo;
    }

    @Override
    public CompBillVO save(CompBillVO vo) {
        // The delete runs only for a non-blank company id; a VO without one is saved without
        // clearing anything first.
        if (null != vo && StringUtils.isNotBlank(vo.getCompanyId()))
            dao.deleteCompBillByCompanyId(vo.getCompanyId());
        // Null VO fields are left out of the copy, so the entity keeps its own starting values for
        // them; for example a VO with companyId "c1" and every other field null copies only
        // companyId.
        CompBillEntity entity = new CompBillEntity();
        //修改时不复制一些公共字段
        BeanUtils.copyProperties(vo, entity, getNullPropertyNames(vo));
        //修改返回结果值
        entity = dao.save(entity);
        // Every property of the saved entity is copied back, nulls included, so the caller sees
        // the state that was stored.
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    //获取bean中为空的字段
    public static String[] getNullPropertyNames(Object source) {
        // Reads every bean property through a BeanWrapper; the inherited class property is never
        // null, so it is never listed.
        final BeanWrapper src = new BeanWrapperImpl(source);
        PropertyDescriptor[] pds = src.getPropertyDescriptors();

        Set<String> emptyNames = new HashSet<String>();
        for (PropertyDescriptor pd : pds) {
            Object srcValue = src.getPropertyValue(pd.getName());
            if (srcValue == null) emptyNames.add(pd.getName());
        }
        // The names come from a HashSet, so their order is unspecified; copyProperties only checks
        // whether a name is in the list, so order does not matter.
        String[] result = new String[emptyNames.size()];
        return emptyNames.toArray(result);
    }

    @Override
    public void del(String id) {
        dao.delete(id);
    }

    public CompBillVO updateCompBill(CompBillVO vo) {
        // The timestamp is set on the VO before the copy, so the saved entity carries it; the
        // result of dao.save is not kept, so the returned VO holds only the caller's values plus
        // that timestamp.
        vo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
        CompBillEntity entity = new CompBillEntity();
        BeanUtils.copyProperties(vo, entity);
        dao.save(entity);
        return vo;
    }

    @Override
    public CompBillVO getCompBillByCompanyId(String companyId) {
        CompBillEntity entity = dao.getCompBillByCompanyId(companyId);
        CompBillVO vo = new CompBillVO();
        if(entity != null){
            if(entity.getOppoOrgTax() != null){
                CompanyEntity companyEntity = companyDao.findOne(entity.getOppoOrgTax());
                if(companyEntity != null){
                    vo.setOppoOrgTaxName(companyEntity.getCompanyName());
                }
            }
            if(entity.getParentOrgTax() != null){
                CompanyEntity companyParentOrgTaxEntity = companyDao.findOne(entity.getParentOrgTax());
                if(companyParentOrgTaxEntity != null){
                    vo.setParentOrgTaxName(companyParentOrgTaxEntity.getCompanyName());
                }
            }
            BeanUtils.copyProperties(entity, vo);
        }
        return vo;
    }
}
