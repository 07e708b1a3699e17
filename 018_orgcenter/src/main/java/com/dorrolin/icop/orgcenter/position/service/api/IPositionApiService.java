package com.dorrolin.icop.orgcenter.position.service.api;

import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.orgcenter.position.vo.PositionVO;

import java.util.List;
import java.util.Map;

/**
 * 组织中心岗位接口
 */
public interface IPositionApiService {
    /**
     * findByDictIdAndName also takes name and code beyond its two documented parameters.
     * syncPositionList reports its results through a MapResponse.
     */
    PositionVO save(PositionVO positionVO);

    /**
     * 根据岗位字典id和岗位name查找岗位
     *
     * @param dictId
     * @param deptId
     * @return
     */
    PositionVO findByDictIdAndName(String dictId, String deptId,String name,String code);

    /**
     * 导入岗位
     *
     * @param map
     * @return
     */
    Map<String, String> importPosition(Map<String, Object> map);

    /**
     * 岗位同步
     *
     * @param positionList
     * @return
     */
    MapResponse<String, String> syncPositionList(List<PositionVO> positionList);

}
