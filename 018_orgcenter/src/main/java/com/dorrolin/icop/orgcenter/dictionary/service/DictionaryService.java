package com.dorrolin.icop.orgcenter.dictionary.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.orgcenter.dictionary.vo.DictionaryVO;

import java.util.List;

/**
 * 字典服务接口
 */
public interface DictionaryService {

    /**
     * 根据字典id查询字典
     * @param id 主键id
     * @return 返回字典
     */
    DictionaryVO findById(String id);

    /**
     * 根据类型查询字典
     * @param dictype 字典类型
     * @return 返回字典列表
     */
    List<DictionaryVO> findByDicType(String dictype);

    /**
     * 根据字典类型查询字典
     * @param dictypes 字典类型
     * @return 返回JSONObject，key为字典类型，value为字典项列表。
     */
    JSONObject findByDicTypes(List<String> dictypes);

}
