package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 设备参数: a parameter of a device or device category. No caller in this repository reads its fields.
 */
public class DeviceParamVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
