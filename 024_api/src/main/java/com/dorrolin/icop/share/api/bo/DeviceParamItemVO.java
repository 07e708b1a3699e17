package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 设备参数项: the parameter item of a DeviceAggVO. No caller in this repository reads its fields.
 */
public class DeviceParamItemVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
