/*
 * Reads the department models that belong to one OPM model id through DeptModelDao and copies each
 * entity into a DeptModelVo. The controller's detail lookup uses this list and then attaches
 * positions to each entry.
 */
package com.dorrolin.icop.orgcenter.opm.service.impl;

import com.dorrolin.icop.orgcenter.opm.entity.DeptModelEntity;
import com.dorrolin.icop.orgcenter.opm.respostiory.DeptModelDao;
import com.dorrolin.icop.orgcenter.opm.service.DeptModelService;
import com.dorrolin.icop.orgcenter.opm.vo.DeptModelVo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("deptModelService")
public class DeptModelServiceImpl implements DeptModelService {

    Logger log = LoggerFactory.getLogger(DeptModelServiceImpl.class);

    @Autowired
    private DeptModelDao dao;

    @Override
    public List<DeptModelVo> findDeptByOpmModel(String opmModelId) {
        List<DeptModelEntity> entityList = dao.findDeptByOpmModel(opmModelId);
        List<DeptModelVo> voList = new ArrayList<>();
        for (DeptModelEntity entity:entityList){
            DeptModelVo vo = new DeptModelVo();
            // copyProperties copies only properties whose names and types match, so VO fields with
            // no entity counterpart keep their defaults.
            BeanUtils.copyProperties(entity,vo);
            voList.add(vo);
        }
        return voList;
    }
}
