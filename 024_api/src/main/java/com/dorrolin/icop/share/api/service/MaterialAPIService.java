package com.dorrolin.icop.share.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.share.api.bo.MaterialBO;
import com.dorrolin.icop.share.api.bo.MaterialCategoryBO;
import com.dorrolin.icop.share.api.bo.TreeNodeBO;

import java.util.List;
import java.util.Map;

/**
 * point 物资
 */
public interface MaterialAPIService {
    /**
     * 物资分类名称是否存在
     * @param name
     * @return
     */
    String queryByName(String name);

    /**
     * 批量新增物资
     * @param materialList
     * @return
     * @throws BusinessException
     */
    List<MaterialBO> insert(List<MaterialBO> materialList) throws BusinessException;

    /**
     * 物资Code是否存在
     * @param code
     * @return
     */
    MaterialBO queryByCode(String code);

    /**
     * 根据物资名称、规格、型号查询是否有重复数据
     * @param tenantId
     * @param name
     * @param specification
     * @param model
     * @return
     */
    List<MaterialBO> queryByNameAndType(String tenantId, String name, String specification, String model);

    /**
     * 根据租户id、物资id查询物资id
     * @param tenantId
     * @param materialIds
     * @return
     * @throws BusinessException
     */
    List<String> queryMaterialByIds(String tenantId, List<String> materialIds) throws BusinessException;

    /**
     * 根据物资id查询物资
     * @param id 业务id
     * @return
     */
    MaterialBO queryMaterialById(String id) throws BusinessException;

    /**
     * 根据物资sId查询物资id
     * @param sourceId
     * @return
     */
    String queryIDBySourceId(String sourceId) throws BusinessException;

    /**
     * 批量查询物资
     * @param idList 业务id
     * @return
     * @throws BusinessException
     */
    Map<String, MaterialBO> queryMaterialBatchByIds(List<String> idList) throws BusinessException;

    /**
     * 根据物资分类查询物资
     * @param categoryId
     * @return
     */
    @Deprecated
    List<MaterialBO> queryMaterialByCatId(String categoryId) throws BusinessException;

    /**
     * 根据物资分类id、组织id查询物资
     * @param categoryId
     * 分类id
     * @param tenantId
     * 租户id
     * @return List<MaterialBO>
     */
    List<MaterialBO> queryMaterialByCatId(String categoryId, String tenantId) throws BusinessException;

    /**
     * 根据物资分类查询物资
     * @param categoryIdList
     * @return
     */
    List<MaterialBO> queryMaterialByCatIds(List<String> categoryIdList) throws BusinessException;

    /**
     * 根据条件查询物资id
     * @param tenantId
     * 组织id
     * @param materialCodes
     * 物资代码
     * @param name
     * 物资名称
     * @return List<String>
     */
    List<String> queryMaterialIds(String tenantId,List<String> materialCodes,String name) throws BusinessException;

    /**
     * 根据物资id查询物资分类id
     * @param materialIds
     * 物资id
     * @return Map<String, List<String>>
     */
    Map<String, List<String>> queryCatIdsByMaterialId(List<String> materialIds) throws BusinessException;

    /**
     * 根据物资id查询物资分类id
     * @param materialIds
     * 物资id
     * @param tenantId
     * 组织id
     * @return Map<String, List<String>>
     */
    Map<String, List<String>> queryCatIdsByMaterialIdAndOrgId(List<String> materialIds,String tenantId) throws BusinessException;

    /**
     * 根据物资分类id查询物资分类的ID、名称、编号
     *
     * @param id
     * @return
     * @throws BusinessException
     */
    MaterialCategoryBO queryCategoryById(String id) throws BusinessException;

    /**
     * 根据物资分类id查询物资分类的ID、名称、编号
     * @param catIds 物资分类id
     * @return Map<String, MaterialCategoryBO>
     */
    Map<String, MaterialCategoryBO> queryCategoryByIds(List<String> catIds) throws BusinessException;

    /**
     * 根据组织id查询物资树
     * @param tenantId
     * @return
     * @throws BusinessException
     */
    List<TreeNodeBO> queryTreeByOrgId(String tenantId) throws BusinessException;

    /**
     * 根据物资分类id、组织id查询物资树
     * @param categoryIdList
     * 分类id 注：可不传
     * @param tenantId
     * 租户id 注：必传
     * @return List<TreeNodeBO>
     */
    List<TreeNodeBO> queryTreeByCatIdsAndOrgId(List<String> categoryIdList, String tenantId) throws BusinessException;

    /**
     * 物资分类扩展项目根据分类code、字段code、字段值查询物资树
     *
     * @param catCode 分类code
     * @param propCode  扩展字段code 必须
     * @param propValue  扩展字段值 可为空
     * @param checked
     * @return List<TreeNodeBO>
     */
    List<TreeNodeBO> queryTreeByDefDocAndOrgId(String catCode, String propCode, String propValue,boolean checked) throws BusinessException;

    /**
     * 根据物资分类id、组织id查询物资树节点id
     */
    List<String> queryTreeIdsByCatIdAndOrgId(String categoryId, String tenantId) throws BusinessException;

    /**
     * 根据物资分类id列表、组织id查询物资树节点id
     */
    List<String> queryTreeIdsByCatIdsAndOrgId(List<String> categoryIdList, String tenantId) throws BusinessException;

    /**
     * 根据物资分类id、组织id查询id
     */
    List<String> queryIdsByCatIdAndOrgId(String categoryId, String tenantId) throws BusinessException;

    /**
     * 根据分类code、扩展字段code、字段值查询物资树节点id
     */
    List<String> queryTreeIdsByDefDocAndOrgId(String catCode, String propCode, String propValue, boolean checked) throws BusinessException;

    /**
     * 根据组织id查询物资树第一级节点id
     */
    List<String> queryFirstLevelTreeIdsByOrgId(String tenantId) throws BusinessException;

    /**
     * 根据组织id查询物资树全部节点id
     */
    List<String> queryAllTreeIdsByOrgId(String tenantId) throws BusinessException;

}
