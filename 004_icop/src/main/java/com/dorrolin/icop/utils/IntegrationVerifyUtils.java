/*
 * Each method loads /application.properties through PropertiesUtils and returns one raw value: the
 * UAP.Auth.IsSsoLogin flag, the UAP.Auth.IsPermissionVerify flag, or UAP.SystemCode.
 */
package com.dorrolin.icop.utils;

import java.util.Properties;

/**
 * <p>
 * <b>单点接入、授权方案判定工具类</b>
 * </p>
 *
 */

public class IntegrationVerifyUtils {
	
	
	/**
	 * 是否将验证false，true 是单点 false 不是单点
	 */
	public static final String isSsoVerify() {
		// The text is returned unparsed, so callers must compare it against "true" themselves; a
		// missing key gives null.
		Properties props = PropertiesUtils.getInstance().getProperties("/application.properties");
		return props.getProperty("UAP.Auth.IsSsoLogin");
	}

	/**
	 * 是否将验证false，true 是鉴权 false不是 鉴权
	 */
	public static final String isPermissionVerify() {
		Properties props = PropertiesUtils.getInstance().getProperties("/application.properties");
		return props.getProperty("UAP.Auth.IsPermissionVerify");
	}
	
	/**
	 * 获取配置的系统编码
	 */
	public static final String getSystemCode() {
		Properties props = PropertiesUtils.getInstance().getProperties("/application.properties");
		return props.getProperty("UAP.SystemCode");
	}
	
}
