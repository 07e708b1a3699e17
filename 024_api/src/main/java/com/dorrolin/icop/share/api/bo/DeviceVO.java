/*
 * Holds three text fields of a device (deviceId, code and applyCatId), each null until its setter
 * is called; the class does no checking or conversion, so callers must handle nulls themselves.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 设备: a device of the share server.
 */
public class DeviceVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceId;// 设备pk

    private String code;// 编码

    private String applyCatId;// 适用分类

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getApplyCatId() {
        return applyCatId;
    }

    public void setApplyCatId(String applyCatId) {
        this.applyCatId = applyCatId;
    }

}
