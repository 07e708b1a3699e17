/*
 * Stands in for the share server's DeviceAPIService (设备): reads the devices from the table
 * share_device of the program's database. Only the members that 008_dataexchange calls are served.
 */
package com.dorrolin.icop.stubs.share;

import com.dorrolin.icop.share.api.bo.DeviceAggVO;
import com.dorrolin.icop.share.api.bo.DeviceCategoryExtendSubVO;
import com.dorrolin.icop.share.api.bo.DeviceFeatureVO;
import com.dorrolin.icop.share.api.bo.DeviceInsertAggVO;
import com.dorrolin.icop.share.api.bo.DeviceVO;
import com.dorrolin.icop.share.api.bo.TreeNodeBO;
import com.dorrolin.icop.share.api.service.DeviceAPIService;
import com.dorrolin.icop.stubs.NotServed;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class DeviceAPIServiceStub implements DeviceAPIService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public String queryIDBySourceId(String sourceId) {
        List<String> ids = jdbcTemplate.queryForList("SELECT id FROM share_device WHERE source_id = ? AND dr = 0", String.class, sourceId);
        return ids.isEmpty() ? null : ids.get(0);
    }

    @Override
    public DeviceVO queryDeviceById(String id) {
        List<DeviceVO> list = jdbcTemplate.query("SELECT id device_id, code, apply_cat_id FROM share_device WHERE id = ? AND dr = 0",
                new BeanPropertyRowMapper<>(DeviceVO.class), id);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * This member and every member below it, including both insert forms, throw whatever
     * NotServed.error() builds instead of reading or writing share_device, so a caller fails here,
     * where the share server's DeviceAPIService answers.
     */
    @Override
    public DeviceVO queryByCode(String id) { throw NotServed.error(); }

    @Override
    public String queryCatSourceIDByID(String id) { throw NotServed.error(); }

    @Override
    public String queryByName(String name) { throw NotServed.error(); }

    @Override
    public String queryCatIDBySourceId(String sId) { throw NotServed.error(); }

    @Override
    public Map<String, DeviceVO> queryDeviceBatchByIds(List<String> idList) { throw NotServed.error(); }

    @Override
    public List<TreeNodeBO> queryTreeByOrgId(String orgId) { throw NotServed.error(); }

    @Override
    public List<DeviceFeatureVO> queryFeatureByDeviceId(String deviceId) { throw NotServed.error(); }

    @Override
    public Map<String, List<DeviceFeatureVO>> queryFeatureByDeviceIds(List<String> deviceIds) { throw NotServed.error(); }

    @Override
    public DeviceAggVO queryDeviceFullInfo(String id, String orgId) { throw NotServed.error(); }

    @Override
    public DeviceCategoryExtendSubVO queryDeviceCategoryExtendItem(String id) { throw NotServed.error(); }

    @Override
    public DeviceInsertAggVO insert(DeviceInsertAggVO deviceAggVO) { throw NotServed.error(); }

    @Override
    public List<DeviceVO> insert(List<DeviceVO> deviceVOList) { throw NotServed.error(); }
}
