/*
 * Groups the features and parameters attached to a category in one serializable holder; both lists
 * are null until set and are stored by reference, not copied.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;
import java.util.List;

public class DeviceCategoryExtendSubVO implements Serializable {

    private static final long serialVersionUID = 1L;

    // 分类特征
    private List<DeviceFeatureVO> featureList;

    // 分类参数
    private List<DeviceParamVO> paramList;

    public List<DeviceFeatureVO> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<DeviceFeatureVO> featureList) {
        this.featureList = featureList;
    }

    public List<DeviceParamVO> getParamList() {
        return paramList;
    }

    public void setParamList(List<DeviceParamVO> paramList) {
        this.paramList = paramList;
    }
}
