package com.dorrolin.icop.orgcenter.positiondictionary.service;

import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;

import java.util.List;

import org.springframework.data.domain.PageRequest;

/**
 * 岗位字典接口
 */
public interface IPositionDictionaryService {

    /**
     * Takes a list of position level ids and returns an Integer count, while the other count
     * methods here return long.
     */
    Integer countPositionDictionaryByLevelIds(List<String> idList);

    PositionDictionaryVO save(PositionDictionaryVO position);

    /**
     * 删除某个岗位字典
     * @param id
     */
    void deleteOne(String id);

    /**
     * 删除多个岗位字典
     * @param idList
     * @return
     */
    String deleteBatch(List<String> idList);

    /**
     * 根据id查询单个岗位字典
     * @param id
     * @return
     */
    PositionDictionaryVO queryPosition(String id);

    /**
     * 根据公司id和岗位层级id获取所有岗位字典数量条数
     * @param levelId
     * @param existPositionDicIds
     * @return
     */
    long count(String levelId, List<String> existPositionDicIds);

    /**
     * 根据公司id和岗位层级id及检索条件查询岗位字典
     * @param param
     * @param levelId
     * @param existPositionDicIds
     * @param pageRequest
     * @return
     */
    List<PositionDictionaryVO> searchPosition(String param, String levelId, List<String> existPositionDicIds,
                                              PageRequest pageRequest);

    /**
     * 根据公司id和岗位类型及检索条件查询岗位字典
     * @param param
     * @param levelId
     * @param positionTypes
     * @param pageRequest
     * @return
     */
    public List<PositionDictionaryVO> searchPositionNew(String param, String levelId, List<Integer> positionTypes,
                                              PageRequest pageRequest);

    /**
     * 根据id集合获取岗位字典信息
     * @param idList
     * @return
     */
    List<PositionDictionaryVO> queryPositions(List<String> idList);

    /**
     * 根据id集合获取岗位字典信息
     * @param posDicIds
     * @return
     */
    List<PositionDictionaryVO> findAllPositionDictionarysByPosDicIds(List<String> posDicIds);

    /**
     * 判断当前岗位字典在租户下code是否重复
     * @param positionDic
     * @return
     */
    Boolean findPositionDictionaryByIdAndCode(PositionDictionaryVO positionDic);

    /**
     * 模糊查询计数
     * @param levelId
     * @param existPositionDicIds
     * @param positionTypes
     * @return
     */
    long countText(String levelId, List<String> existPositionDicIds, List<Integer> positionTypes,String param);

    /**
     * 根据编码查找岗位字典
     * @param positionDic
     * @return
     */
    PositionDictionaryVO findPositionDictionaryByCode(PositionDictionaryVO positionDic);

    /**
     * 模糊查询岗位字典
     * @param word
     * @return
     */
    List<PositionDictionaryVO> search(String word);

    /**
     * 设置岗位字典排序
     * @param id 岗位字典id
     * @param type
     * @return
     */
    String editPositionOrder(String id, Integer type);

    /**
     * Unlike deleteOne, which returns nothing, this delete gives the caller a Boolean result to
     * check.
     */
    Boolean deletePositionDictionaryById(String id);


    /**
     * Pages by a row offset startIndex and pageSize, with an optional searchText on code or name.
     * findAllPositionDictionarysByPosDicIds takes the ids alone.
     */
    List<PositionDictionaryVO> findAllPositionDictsByPosDicIds(List<String> posDicIds, String searchText, int startIndex, int pageSize);

    //根据多个角色id查找所有的岗位数量
    public Long queryAllRolePositionCount(List<String> posDicIds, String searchText);

    /**
     * Returns dictionary ids as strings, not VOs.
     */
    List<String> queryAllPositionDicIdsByUserId(String userId);

}
