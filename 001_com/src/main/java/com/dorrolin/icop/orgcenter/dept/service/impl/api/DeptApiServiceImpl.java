/*
 * Looks up one department by code within the tenant of the current invocation and returns it as a
 * DeptVO, or null when none is found.
 */
package com.dorrolin.icop.orgcenter.dept.service.impl.api;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.dept.service.api.IDeptApiService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("deptApiService")
public class DeptApiServiceImpl implements IDeptApiService {

    @Autowired
    private DeptDao dao;

    public DeptVO findByCode(String code) {

        // The tenant id comes from the invocation context, so the same code can resolve to
        // different departments for different tenants.
        DeptEntity de = dao.findDeptByCode(code, InvocationInfoProxy.getTenantid());

        if(de == null){
            return null;
        }

        DeptVO vo = new DeptVO();
        BeanUtils.copyProperties(de, vo);
        return vo;

    }
}
