/*
 * Loads the department template rows for one identifier through the DAO and copies each entity
 * into a DeptTemplateVO. Callers such as the template controller then receive view objects instead
 * of persistence entities.
 */
package com.dorrolin.icop.orgcenter.dept.service.impl;

import com.dorrolin.icop.orgcenter.dept.entity.DeptTemplateEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptTemplateDao;
import com.dorrolin.icop.orgcenter.dept.service.IDeptTemplateService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptTemplateVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeptTemplateServiceImpl implements IDeptTemplateService {

    @Autowired
    private DeptTemplateDao deptTemplateDao;

    @Override
    public List<DeptTemplateVO> getDeptTemplateByCompanyTemplateId(String companyId) {

        List<DeptTemplateEntity> list = deptTemplateDao.getDeptTemplateByCompanyTemplateId(companyId);
        List<DeptTemplateVO> listResult = new ArrayList<DeptTemplateVO>();
        // A null or empty DAO result skips the loop, so the method returns an empty list rather
        // than null.
        if(null != list && list.size()>0){
            for(DeptTemplateEntity po : list){
                DeptTemplateVO vo = new DeptTemplateVO();
                // copyProperties matches getters and setters by name; fields present on only one
                // side stay unset.
                BeanUtils.copyProperties(po, vo);
                listResult.add(vo);
            }
        }
        return listResult;
    }
}
