package com.dorrolin.icop.orgcenter.position.service;

import com.dorrolin.icop.orgcenter.position.vo.PositionVO;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

/**
 * 操作岗位
 */
public interface IPositionService {

    /**
     * 获取所有的岗位数量条数
     *
     * @param deptId
     * @return
     */
    long count(String deptId);

    /**
     * 根据条件获取岗位集合
     *
     * @param param
     * @param deptId
     * @param pageRequest
     * @return
     */
    List<PositionVO> searchPosition(String param, String deptId, PageRequest pageRequest);

    /**
     * 删除岗位
     *
     * @param id
     * @return
     */
    void deleteOne(String id);

    /**
     * 删除多条岗位
     *
     * @param idList
     * @return
     */
    void deleteBatch(List<String> idList);

    /**
     * 保存岗位
     *
     * @param position
     * @return
     */
    PositionVO savePosition(PositionVO position);

    /**
     * 批量保存岗位
     *
     * @param dictionaryVOList
     * @param deptId
     * @return
     */
    List<PositionVO> saveBatch(List<PositionDictionaryVO> dictionaryVOList, String deptId);

    /**
     * 根据条件获取岗位集合
     *
     * @param map
     * @return
     */
    Page<PositionVO> searchPositonByCondition(Map<String, Object> map, PageRequest pageRequest);

    /**
     * 根据岗位编码和岗位id 岗位名称
     *
     * @param positon
     * @return
     */
    void editPosition(PositionVO positon);

    /**
     * 根据id 获取岗位信息
     *
     * @param id
     * @return
     */
    PositionVO findOneById(String id);

    /**
     * 查询所有的岗位VO
     *
     * @param relyCondition 检索条件
     * @return 过滤后的岗位列表
     */
    List<PositionVO> refSearchPosition(String param, String relyCondition, PageRequest pageRequest);

    /**
     * 获取所有的岗位数量条数
     *
     * @param param
     * @param relyCondition      参照检索条件
     * @return
     */
    long refCount(String param, String relyCondition);

    /**
     * 获取岗位列表信息
     *
     * @param positionDictionaryId
     * @return
     */
    List<PositionVO> getPositionsByPositionDictionaryId(String positionDictionaryId);

    /**
     * 获取岗位字典主键通过部门主键
     *
     * @param deptId
     * @return
     */
    List<String> findPositionDicIdsByDeptId(String deptId);

    /**
     * 获取岗位列表通过岗位字典主键集合
     *
     * @param dictionaryIds
     * @return
     */
    List<PositionVO> getPositionsByPositionDictionaryIds(List<String> dictionaryIds);

    /**
     * 获取岗位信息通过岗位主键
     *
     * @param id
     * @return
     */
    PositionVO getPositionById(String id);

    /**
     * 获取岗位信息通过岗位主键集合
     *
     * @return
     */
    List<PositionVO> getPostionsByIds(List<String> positionIds);

    /**
     * 根据参数检索
     *
     * @return
     */
    long countParam(String deptId, String param);

    /**
     * 获取参照信息（分页接口）
     *
     * @param pageable
     * @param companyId
     * @param searchText
     * @return
     */
    Page<PositionVO> refSearchPosition(Pageable pageable, String companyId, String searchText);

    /**
     * 获取参照信息（分页接口）
     *
     * @param pageable
     * @param companyId
     * @param searchText
     * @param enabled
     * @return
     */
    Page<PositionVO> refSearchPosition(Pageable pageable, String companyId, String searchText, int enabled);

    /**
     * 修改岗位排序
     *
     * @param id
     * @param type
     * @return
     */
    String editPostOrder(String id, Integer type);

    /**
     * 根据公司id和岗位字典id找岗位id列表
     *
     * @param companyId
     * @param ids
     * @return
     */
    List<String> findByCompanyIdAndDictIds(String companyId, List<String> ids);

    /**
     * 根据岗位字典id查找岗位数
     *
     * @param idList
     * @return
     */
    Integer countPositionByPositionDictionaryIds(List<String> idList);

    /**
     * 根据岗位id删除岗位
     *
     * @param positionId
     * @return
     */
    Boolean deletePositionById(String positionId);

    /**
     * 根据部门id查询岗位
     *
     * @param deptId
     * @return
     */
    List<PositionVO> getPostionsByDeptId(String deptId);

    /**
     * 根据公司id删除岗位
     *
     * @param companyId
     */
    void delAllPositionByCompanyId(String companyId);

    /**
     * 查询用户的岗位id列表
     *
     * @param userId
     * @return
     */
    List<String> queryPositionIdsByUserId(String userId);

    /**
     * 多集团多租户下根据id和公司id查询岗位
     *
     * @param sourceId
     * @param companyId
     * @return
     */
    PositionVO getPositionBySourceidForHrsync(String sourceId, String companyId);

    /**
     * 岗位新增（级联创建岗位的跟岗位字典，岗位层级）
     *
     * @param position
     * @return
     */
    PositionVO saveCascad(PositionVO position) throws Exception;
}
