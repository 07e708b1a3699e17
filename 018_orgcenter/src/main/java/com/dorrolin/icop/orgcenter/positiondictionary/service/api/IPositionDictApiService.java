package com.dorrolin.icop.orgcenter.positiondictionary.service.api;

import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;

import java.util.Map;

/**
 * 岗位字典api
 *
 */
public interface IPositionDictApiService {

    /**
     * 新增
     *
     * @param positionDictionaryVO
     * @return
     */
    PositionDictionaryVO save(PositionDictionaryVO positionDictionaryVO);

    /**
     * 更进level及parent查询
     *
     * @param pname
     * @param levelId
     * @param code
     * @return
     */
    PositionDictionaryVO findByLevelAndName(String pname, String levelId, String code);

    /**
     * 导入字典
     *
     * @param params  岗位字典参数
     * @return
     */
    Map<String, String> importDict(Map<String, Object> params);
}
