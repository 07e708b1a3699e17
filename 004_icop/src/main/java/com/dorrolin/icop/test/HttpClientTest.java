package com.dorrolin.icop.test;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * HttpClient测试类
 *
 */
@Controller
@RequestMapping("http-client-test")
public class HttpClientTest {

	// 要取的工作台文件地址，见配置 http.client.test.url
	@Value("#{configProperties['http.client.test.url']}")
	private String url;

	/**
	 * Each GET fetches the configured XML and wraps the body under the key "result", so the
	 * response is a JSON-style object rather than a bare string.
	 */
	@RequestMapping(method = RequestMethod.GET)
	@ResponseBody
	public Object doGet() throws IOException {
		try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
			HttpGet get = new HttpGet(url);
			try (CloseableHttpResponse execute = httpClient.execute(get)) {
				// The body is read as UTF-8 whatever charset the response declares, and the status code is
				// not checked.
				String content = IOUtils.toString(execute.getEntity().getContent(), "UTF-8");
				Map<String, String> result = new HashMap<>();
				result.put("result", content);
				return result;
			}
		}
	}
}
