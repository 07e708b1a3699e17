/*
 * Looks up position models for a department model in two forms. The first copies plain entities
 * into PostionModelVo. The second takes joined rows that PositionUnionModelDao already returns as
 * PositionUnionModelVo. The controller uses the joined form to fill each department in a model's
 * detail.
 */
package com.dorrolin.icop.orgcenter.opm.service.impl;

import com.dorrolin.icop.orgcenter.opm.dao.PositionUnionModelDao;
import com.dorrolin.icop.orgcenter.opm.entity.PositionModelEntity;
import com.dorrolin.icop.orgcenter.opm.respostiory.PositionModelDao;
import com.dorrolin.icop.orgcenter.opm.service.PositionModelService;
import com.dorrolin.icop.orgcenter.opm.vo.PositionUnionModelVo;
import com.dorrolin.icop.orgcenter.opm.vo.PostionModelVo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("positionModelService")
public class PositionModelServiceImpl implements PositionModelService {

    Logger log = LoggerFactory.getLogger(PositionModelServiceImpl.class);

    @Autowired
    private PositionModelDao dao;

    @Autowired
    private PositionUnionModelDao unionDao;
    /**
     * Copies each entity into a new VO by matching property names; an empty DAO result gives an
     * empty list.
     */
    public List<PostionModelVo> findPositionByDeptModel(String deptModelId){
        List<PositionModelEntity> entityList = dao.findPositionByDeptModel(deptModelId);
        List<PostionModelVo> voList = new ArrayList<>();
        for (PositionModelEntity entity:entityList){
            PostionModelVo vo = new PostionModelVo();
            BeanUtils.copyProperties(entity,vo);
            voList.add(vo);
        }
        return voList;
    }

    @Override
    public List<PositionUnionModelVo> findPositionUnionByDeptModel(String deptModelId) {
        return unionDao.getPositionModelByDeptModel(deptModelId);
    }

    /**
     * Queries by a department id, not a department model id, and returns the DAO's list as it is.
     */
    public List<PositionUnionModelVo> findPositionUnionByDeptId(String deptId) {
        return unionDao.getPositionByDeptId(deptId);
    }
}
