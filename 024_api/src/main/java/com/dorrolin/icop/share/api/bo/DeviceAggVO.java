/*
 * Bundles one device with its feature list, parameter list, a single parameter item and a
 * flattened major parameter name and value, as a serializable container with no logic. Setters
 * keep the given references, so a list set here is shared with the caller and later changes on
 * either side show on both.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;
import java.util.List;

public class DeviceAggVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private DeviceVO deviceVO;
	private List<DeviceFeatureVO> featureList;
	private List<DeviceParamVO> paramList;
	private DeviceParamItemVO paramItemVO;

	/**
	 * Name and value are two separate strings; nothing ties them to any entry in paramList or to
	 * paramItemVO.
	 */
	private String majorParamName;
	private String majorParamValue;

	public DeviceVO getDeviceVO() {
		return deviceVO;
	}

	public void setDeviceVO(DeviceVO deviceVO) {
		this.deviceVO = deviceVO;
	}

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

	public DeviceParamItemVO getParamItemVO() {
		return paramItemVO;
	}

	public void setParamItemVO(DeviceParamItemVO paramItemVO) {
		this.paramItemVO = paramItemVO;
	}

	public String getMajorParamName() {
		return majorParamName;
	}

	public void setMajorParamName(String majorParamName) {
		this.majorParamName = majorParamName;
	}

	public String getMajorParamValue() {
		return majorParamValue;
	}

	public void setMajorParamValue(String majorParamValue) {
		this.majorParamValue = majorParamValue;
	}
}
