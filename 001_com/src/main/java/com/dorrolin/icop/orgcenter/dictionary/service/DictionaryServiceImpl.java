/*
 * Reads data dictionary entries through DictionaryDao and converts them for callers. A single
 * lookup and a per-type list become DictionaryVO copies, while a multi-type request becomes a JSON
 * object that groups the raw entities by dictionary type. Both list methods require a tenant id in
 * the invocation context and throw otherwise.
 */
package com.dorrolin.icop.orgcenter.dictionary.service;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.dictionary.entity.DictionaryEntity;
import com.dorrolin.icop.orgcenter.dictionary.respository.DictionaryDao;
import com.dorrolin.icop.orgcenter.dictionary.vo.DictionaryVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 数据字典service
 *
 */
@Service("dictionaryService")
public class DictionaryServiceImpl implements DictionaryService {

    Logger log = LoggerFactory.getLogger(DictionaryServiceImpl.class);

    /**
     * Injected at startup via SpEL from the configProperties bean.
     */
    @Value("#{configProperties['systemId']}")
    private String systemId;

    @Value("#{configProperties['cuser']}")
    private String cuser;

    @Autowired
    private DictionaryDao dicDao;

    public DictionaryVO findById(String id) {
        DictionaryEntity entity =  dicDao.findById(id);
        // Returns null when no row with dr = 0 has this id.
        if (null == entity){
            return null;
        }

        DictionaryVO vo = new DictionaryVO();
        BeanUtils.copyProperties(entity,vo);
        return vo;
    }

    public List<DictionaryVO> findByDicType(String dicType) {

        String tenantId = InvocationInfoProxy.getTenantid();
        // Fails fast with a RuntimeException when the current invocation carries no tenant id.
        if(tenantId == null){
            throw new RuntimeException("TenantId is null");
        }

        List<DictionaryEntity> entities = dicDao.findByDicType(dicType);
        List<DictionaryVO> vos =  new ArrayList<DictionaryVO>();
        for (DictionaryEntity entity : entities){
            DictionaryVO vo = new DictionaryVO();
            BeanUtils.copyProperties(entity,vo);
            vos.add(vo);
        }
        return vos;
    }

    @Override
    public JSONObject findByDicTypes(List<String> dicTypes) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if(tenantId == null){
            throw new RuntimeException("TenantId is null");
        }

        List<DictionaryEntity> entities = dicDao.findByDicTypes(dicTypes);
        Map<String,List<DictionaryEntity>> dicMap =new HashMap<String,List<DictionaryEntity>> ();
        List<DictionaryEntity> dic;

        // Groups entities by dicType, keeping query order inside each group. For example, rows
        // typed A, B, A yield {A:[first, third], B:[second]}.
        for (DictionaryEntity entity : entities){
            String dicType = entity.getDicType();
            dic = dicMap.get(dicType);
            if(null == dic){
                dic = new ArrayList<DictionaryEntity>();
                dicMap.put(dicType,dic);
            }
            dic.add(entity);
        }
        // Serializing the map to a string and parsing it back turns the entities into plain JSON
        // objects; an empty result gives an empty JSONObject.
        JSONObject backJson = JSONObject.parseObject(JSONObject.toJSONString(dicMap));
        return backJson;
    }

}
