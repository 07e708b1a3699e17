/*
 * Looks up extension points for a relation: the injected DAO returns entities, and each one is
 * copied into a fresh VO, so the service hands back view objects rather than the persistence
 * objects.
 */
package com.dorrolin.icop.support.extension.service.impl;

import com.dorrolin.icop.support.extension.dao.ExtensionDao;
import com.dorrolin.icop.support.extension.entity.ExtensionEntity;
import com.dorrolin.icop.support.extension.service.IExtensionService;
import com.dorrolin.icop.support.extension.vo.ExtensionVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 扩展点服务服务实现
 */
@Service
public class ExtensionServiceImpl implements IExtensionService {

    @Autowired
    private ExtensionDao dao;

    @Override
    public List<ExtensionVO> getExtensionByRelation(String relation) {
        List<ExtensionEntity> entities = dao.getExtensionByRelation(relation);
        List<ExtensionVO> vos = new ArrayList<>();
        // An empty DAO result gives an empty list, and copyProperties matches properties by name
        // and assignable type.
        for(ExtensionEntity entity:entities){
            ExtensionVO vo = new ExtensionVO();
            BeanUtils.copyProperties(entity,vo);
            vos.add(vo);
        }
        return vos;
    }
}
