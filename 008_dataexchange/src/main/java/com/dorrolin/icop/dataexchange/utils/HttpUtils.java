/*
 * Sends JSON GET and POST requests through a new Apache HttpClient on each call and parses the
 * response body into an org.json JSONObject. Both methods read the body as text and log it with
 * the URL and status code. They throw on any status other than 200 and return an empty JSONObject
 * when the body is empty. The client is closed by try-with-resources, and every exception is
 * printed and then rethrown to the caller.
 */
package com.dorrolin.icop.dataexchange.utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class HttpUtils {

	private static Logger logger = Logger.getLogger(HttpUtils.class);
	
	/**
	 * 发起get请求
	 * @param url  地址
	 * @return
	 * @throws Exception
	 */
	public static JSONObject httpGetCommon(String url ) throws Exception {
		JSONObject resultJson = new JSONObject();
		try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
			HttpGet httpGet = new HttpGet(url);
			httpGet.addHeader("Content-Type", "application/json");

			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();

			// The body is read before the status check so that the error log can include it.
			String callback = EntityUtils.toString(entity, "UTF-8");
			int status = response.getStatusLine().getStatusCode();
			String info = "HttpUtils.httpGetCommon请求结果【"+callback+"】,url="+url+";http状态码为"+status;
			logger.info(info);
			// Only 200 counts as success, so 201 or 204 also throw. The message is logged twice,
			// once at info and once at error level.
			if (status != 200) {
				logger.error(info);
				throw new Exception("接口访问不通！");
			}
			// An empty body skips parsing and returns the empty object created above. A body that
			// is not JSON makes the constructor throw, and that exception reaches the caller.
			if (!callback.isEmpty()) {
				try {
					resultJson = new JSONObject(callback);
				} catch (Exception e) {
					throw e;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return resultJson;
	}
	

	/**
	 * 发起post请求
	 * @param url  地址
	 * @param paramJson  参数
	 * @param	authority   token标识，为空时不设置该请求头
	 * @return
	 * @throws Exception
	 */
	public static JSONObject httpPostCommon(String url, JSONObject paramJson,String authority) throws Exception {
		JSONObject resultJson = new JSONObject();
		try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("Content-Type", "application/json");
			// The request body is the JSON text encoded as UTF-8. A null paramJson throws here,
			// before any request is sent.
			StringEntity entity = new StringEntity(paramJson.toString(), "utf-8");
			httpPost.setEntity(entity);
			// The authority header is set only when a non-empty token is given.
			if(authority!=null&&!authority.isEmpty()){
				httpPost.setHeader("authority", authority);
			}
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity respEntity = response.getEntity();
			// Unlike the GET method, no charset is passed here, so decoding follows the charset
			// the response declares or the library's default.
			String callback = EntityUtils.toString(respEntity);
			
			int status = response.getStatusLine().getStatusCode();
			// The log text also contains the full request parameters.
			String info = "HttpUtils.httpPostCommon请求结果【"+callback+"】,url="+url+";http状态码为"+status
					+",参数【"+paramJson.toString()+"】";
			logger.info(info);
			if (status != 200) {
				logger.error(info);
				throw new Exception("接口访问不通！");
			}
			if (!callback.isEmpty()) {
				resultJson = new JSONObject(callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return resultJson;
	}
	
}
