package com.dorrolin.icop.share.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.share.api.bo.DeviceAggVO;
import com.dorrolin.icop.share.api.bo.DeviceCategoryExtendSubVO;
import com.dorrolin.icop.share.api.bo.DeviceFeatureVO;
import com.dorrolin.icop.share.api.bo.DeviceInsertAggVO;
import com.dorrolin.icop.share.api.bo.DeviceVO;
import com.dorrolin.icop.share.api.bo.TreeNodeBO;

import java.util.List;
import java.util.Map;

/**
 * point 设备、设备分类
 */
public interface DeviceAPIService {

    /**
     * 设备sId 是否存在
     * @param id
     * @return
     */
    DeviceVO queryByCode(String id);

    /**
     * 根据sId查询设备分类项目
     * @param id
     * @return
     */
    String queryCatSourceIDByID(String id);

    /**
     * 设备名称是否存在
     * @param name
     * @return
     */
    String queryByName(String name);

    /**
     * 获取设备分类项目id
     * @param sId
     * @return
     * @throws BusinessException
     */
    String queryCatIDBySourceId(String sId) throws BusinessException;

    /**
     * 根据业务id查询设备
     * @param id
     * @return
     */
    DeviceVO queryDeviceById(String id) throws BusinessException;

    /**
     * 根据设备sId查询设备id
     * @param sourceId
     * @return
     */
    String queryIDBySourceId(String sourceId) throws BusinessException;

    /**
     * 批量查询设备
     *   查不到的数据空map
     * @param idList 业务id
     * @return
     * @throws BusinessException
     */
    Map<String, DeviceVO> queryDeviceBatchByIds(List<String> idList) throws BusinessException;

    /**
     * 根据组织id查询设备树
     * @param orgId
     * @return
     * @throws BusinessException
     */
    List<TreeNodeBO> queryTreeByOrgId(String orgId) throws BusinessException;

    /**
     * 根据设备id查询属性
     * @param deviceId
     * @return
     */
    List<DeviceFeatureVO> queryFeatureByDeviceId(String deviceId) throws BusinessException;

    /**
     * 根据设备id查询属性
     * @param deviceIds
     * @return
     */
    Map<String,List<DeviceFeatureVO>> queryFeatureByDeviceIds(List<String> deviceIds) throws BusinessException;

    /**
     * 根据设备id、组织id查询设备全量数据
     * @param id
     * @param orgId
     * @return
     */
    DeviceAggVO queryDeviceFullInfo(String id, String orgId) throws BusinessException;

    /**
     * 根据设备id查询分类扩展项目
     * @param id
     * @return
     */
    DeviceCategoryExtendSubVO queryDeviceCategoryExtendItem (String id) throws BusinessException;

    /**
     * 根据设备sId判断该设备是否存在，存在则返回；不存在则新增
     * @param deviceAggVO
     * @return
     */
    DeviceInsertAggVO insert(DeviceInsertAggVO deviceAggVO) throws BusinessException;

    /**
     * 批量新增设备
     * @param deviceVOList
     * @return
     * @throws BusinessException
     */
    List<DeviceVO> insert(List<DeviceVO> deviceVOList) throws BusinessException;
}
