/*
 * Static regex helpers over URL strings: stripping a leading scheme, host and port, extracting the
 * host name, and testing for a hash-routed app home path. Each returns null or false for null or
 * blank input instead of throwing.
 */
package com.dorrolin.icop.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 解析url工具类
 *
 */
public abstract class URLUtils {
	
	/**
	 * 通过正则表达式将url的协议、域名、端口去除
	 */
	public static String removeProtocolHostnameAndPort(String originURL){
		String regex = "((http(s)?(://))?(www\\.)?([\\w\\-./])*(\\.[a-zA-Z]{2,5})(:[0-9]*)?)";
		if(originURL!=null){
			return originURL.replaceFirst(regex, "");
		}else{
			return null;
		}
	}
	
	/**
	 * 通过正则表达式从url中获取域名部分
	 */
	public static String getDomain(String requestURL){
		if(StringUtils.isNotBlank(requestURL)){
			String regex = "((www\\.)?([\\w\\-.])*(\\.[a-zA-Z]{2,5}))";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(requestURL);
			if (matcher.find()) {
				return matcher.group(0);
			}
		}
		return null;
	}
	
	/**
	 * 判断是否为应用前端的首页地址
	 */
	public static boolean isFrontendAppHome(String url){
		if(StringUtils.isNotBlank(url)){
			String regex = "(^/?[\\w\\-]*/#/$)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(url);
			// The whole string must match, so "/app/#/" and "app/#/" return true but "/app/#/home"
			// returns false.
			return matcher.matches();
		}
		return false;
		
	}
}
