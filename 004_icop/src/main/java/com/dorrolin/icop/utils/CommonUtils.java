/*
 * Static helpers shared across the portal. Two methods send a URL-encoded username and password
 * form to a login address and pull the "token" field from the JSON reply. The others read the
 * invocation context (tenant, system code), resolve the web root path, read a JPA entity's @Table
 * name and make 32-character ids. The methods keep no state between calls apart from the shared
 * logger, and the checked exceptions they catch are logged and turned into an empty or null
 * result.
 */
package com.dorrolin.icop.utils;

import com.galnovex.iuap.context.InvocationInfoProxy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.UUID;

import javax.persistence.Table;
import javax.servlet.ServletContext;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtils {
	
	
	private static Logger log = LoggerFactory.getLogger(CommonUtils.class);
	
	private static  String defaultTenant = "defaultTenant";
	/**
	 * 去mpp那边获取门户登陆的token值
	 * 
	 * @param username 用户名
	 * @param password 密码
	 * @param registrUrl 请求地址
	 * @return token，失败时返回空串
	 */
	public static String getMPTocken(String username, String password, String registrUrl) {
		// The streams start as null so that the finally block closes only those that were opened
		// before a failure.
		DataOutputStream dos = null;
		OutputStream os = null;
		InputStream is = null;
		String parameters = "";
		String tocken = "";

		try {
			// URL-encoding keeps an '&' or '=' inside a name or password from splitting the form;
			// if UTF-8 were unsupported, both fields are sent empty instead.
			parameters = "rsastatus=false&username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			log.error(e.getMessage());
			parameters = "rsastatus=false&username=&password=";
		}
		String returnFlag = "";
		try {
			URL preUrl = new URL(registrUrl);
			URLConnection uc = preUrl.openConnection();
			uc.setDoOutput(true);
			uc.setUseCaches(false);
			uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The encoded form is pure ASCII, so its character count equals the number of bytes
			// that writeBytes sends.
			uc.setRequestProperty("Content-Length", "" + parameters.length());
			HttpURLConnection hc = (HttpURLConnection) uc;
			hc.setRequestMethod("POST");
			os = hc.getOutputStream();
			dos = new DataOutputStream(os);
			dos.writeBytes(parameters);
			dos.flush();
			is = hc.getInputStream();
			int ch;
			// Each byte read is appended as one char, and the whole body must form a single JSON
			// object for the parse below.
			while ((ch = is.read()) != -1) {
				returnFlag += String.valueOf((char) ch);
			}
			log.debug("MP returnMSG length: " + returnFlag.length());
			JSONObject jobj = new JSONObject(returnFlag);
			// A missing "token" key throws JSONException, which, like any I/O error, leaves the
			// result as the empty string.
			tocken = jobj.getString("token");
		} catch (IOException ioe) {
			log.error(ioe.getMessage());
		} catch (JSONException e) {
			log.error(e.getMessage());
		} finally {
			// The streams are closed in this order: data stream, raw output stream, then input.
			// Each close has its own try, so one failure does not skip the others.
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					log.error(e.getMessage());
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					log.error(e.getMessage());
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.error(e.getMessage());
				}
			}
		}
		return tocken;
	}
	
	/**
	 * Mirrors getMPTocken step for step except that the request method is set to GET; it returns
	 * the token, or an empty string on failure.
	 */
	public static String setGET(String username, String password, String registrUrl) {
		DataOutputStream dos = null;
		OutputStream os = null;
		InputStream is = null;
		String parameters = "";
		String tocken = "";

		try {
			parameters = "rsastatus=false&username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			log.error(e.getMessage());
			parameters = "rsastatus=false&username=&password=";
		}
		String returnFlag = "";
		try {
			URL preUrl = new URL(registrUrl);
			URLConnection uc = preUrl.openConnection();
			uc.setDoOutput(true);
			uc.setUseCaches(false);
			uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			uc.setRequestProperty("Content-Length", "" + parameters.length());
			HttpURLConnection hc = (HttpURLConnection) uc;
			hc.setRequestMethod("GET");
			os = hc.getOutputStream();
			dos = new DataOutputStream(os);
			dos.writeBytes(parameters);
			dos.flush();
			is = hc.getInputStream();
			int ch;
			while ((ch = is.read()) != -1) {
				returnFlag += String.valueOf((char) ch);
			}
			log.debug("MP returnMSG length: " + returnFlag.length());
			JSONObject jobj = new JSONObject(returnFlag);
			tocken = jobj.getString("token");
		} catch (IOException ioe) {
			log.error(ioe.getMessage());
		} catch (JSONException e) {
			log.error(e.getMessage());
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					log.error(e.getMessage());
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					log.error(e.getMessage());
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.error(e.getMessage());
				}
			}
		}
		return tocken;
	}
	
	
	
	public static String getContextRootPath(ServletContext context) {
		// getRealPath yields null when the container cannot map the path to a file-system
		// directory. In that case the URL path of the root resource is used, and a
		// MalformedURLException leaves the result null.
		String rootpath = context.getRealPath("/");
		try {
			if (null == rootpath) {
	    		rootpath = context.getResource("/").getPath();
			}
    	} catch (MalformedURLException e) {
    		log.error(e.getMessage(), e);
		}
    	return rootpath;
	}
	public static String getTabName(String entityPath){
    	String name = "";
    	try {
			Class cls = Class.forName(entityPath);
			Table table = (Table) cls.getAnnotation(Table.class);
			name = table.name();
		} catch (ClassNotFoundException e) {
			log.error("获取表名出错："+e.getMessage());
		}
    	
    	return name;
    }

	/**
	 * 获取tenantId，当租户为空的时候，返回默认租户
	 *
	 * @return tenantId
	 */
	public static String getTenantId() {
		String tenantId = InvocationInfoProxy.getTenantid();
		// A null, empty or whitespace-only tenant id falls back to the literal "tenant".
		if(StringUtils.isBlank(tenantId)){
			tenantId = "tenant";
		}
		return tenantId;
	}

	/**
	 * 获取主键
	 * @return id
	 */
	public static String getEntityId(){
		// A UUID string is 36 characters in 8-4-4-4-12 groups, so dropping the four hyphens leaves
		// 32 hex characters.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * inv中获取sysCode
	 */
	public static String getSysCode(){
		// Unlike getTenantId, no default is applied here.
		String sysCode = InvocationInfoProxy.getSysid();
		return sysCode;
	}
}
