/*
 * Pairs one device with the parameter list to store with it, as a serializable holder; unlike
 * DeviceAggVO it carries no features, parameter item or major parameter fields.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;
import java.util.List;

public class DeviceInsertAggVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private DeviceVO deviceVO;

    private List<DeviceParamVO> paramList;

    public DeviceVO getDeviceVO() {
        return deviceVO;
    }

    public void setDeviceVO(DeviceVO deviceVO) {
        this.deviceVO = deviceVO;
    }

    public List<DeviceParamVO> getParamList() {
        return paramList;
    }

    public void setParamList(List<DeviceParamVO> paramList) {
        this.paramList = paramList;
    }
}
