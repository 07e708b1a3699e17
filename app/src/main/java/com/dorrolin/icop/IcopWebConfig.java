/*
 * Sets up the merged program's servlet layer and shared infrastructure as Spring beans. Three
 * filters are mapped to every request in the fixed order 1, 2, 3. A fourth filter, ordered after
 * them, forwards requests still addressed to the old module paths into this program's own routes,
 * so those requests have already passed the three filters. Two startup initializers register the
 * root context where ContextLoader lookups find it and copy the bundled Excel templates to disk.
 * The remaining beans give Redis access in two forms, a properties bean, a read-only fastjson body
 * converter and a transaction advisor for @Modifying query methods.
 */
package com.dorrolin.icop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.charset.StandardCharsets;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.aop.Advisor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.PropertiesFactoryBean;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletContextInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.Ordered;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.interceptor.MatchAlwaysTransactionAttributeSource;
import org.springframework.transaction.interceptor.TransactionInterceptor;
import org.springframework.util.StreamUtils;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;
import org.springside.modules.nosql.redis.JedisTemplate;
import org.springside.modules.nosql.redis.pool.JedisPool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dorrolin.icop.context.filter.ContextFilter;
import com.dorrolin.icop.context.filter.RestFulSecurityFilter;
import com.dorrolin.icop.monitor.MonitorWebApplicationInitializer;
import com.galnovex.iuap.auth.session.SessionManager;
import com.galnovex.iuap.cache.CacheManager;
import com.galnovex.iuap.context.InvocationInfoFilter;

/**
 * 注册各模块声明的过滤器与初始化器(原 web.xml 中的配置)，以及框架的 Redis 组件
 */
@Configuration
public class IcopWebConfig {

	@Bean
	public FilterRegistrationBean invocationInfoFilter() {
		FilterRegistrationBean bean = new FilterRegistrationBean(new InvocationInfoFilter());
		bean.setOrder(1);
		return bean;
	}

	@Bean
	public FilterRegistrationBean restFulSecurityFilter() {
		FilterRegistrationBean bean = new FilterRegistrationBean(new RestFulSecurityFilter());
		bean.setOrder(2);
		return bean;
	}

	@Bean
	public FilterRegistrationBean contextFilter() {
		FilterRegistrationBean bean = new FilterRegistrationBean(new ContextFilter());
		// 用户中心自身的上下文与登录服务不再经过本过滤器(过滤器会调用它们)
		bean.addInitParameter("excludeConfig", "/usercenter/context\n/initcontext/**");
		bean.setOrder(3);
		return bean;
	}

	/**
	 * 各模块原先各自部署在自己的上下文路径下，相互按 /icop-support-web/... 等地址调用；
	 * 合为一个程序后，这些地址转到本程序中同一路由(去掉第一段)
	 */
	@Bean
	public FilterRegistrationBean partPathForward() {
		FilterRegistrationBean bean = new FilterRegistrationBean(new Filter() {
			@Override
			public void init(FilterConfig filterConfig) {
			}

			@Override
			public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
					throws IOException, ServletException {
				HttpServletRequest request = (HttpServletRequest) req;
				// Strips the context path, then drops the first path segment. With context path
				// /ctx, the URI /ctx/icop-support-web/billRule/save gives
				// /icop-support-web/billRule/save, the next slash is at index 17, and the forward
				// goes to /billRule/save. A path with no second slash, such as /icop-workbench,
				// goes to /.
				String path = request.getRequestURI().substring(request.getContextPath().length());
				int slash = path.indexOf('/', 1);
				// chain.doFilter is never called here: the forward itself produces the response.
				request.getRequestDispatcher(slash < 0 ? "/" : path.substring(slash)).forward(req, res);
			}

			@Override
			public void destroy() {
			}
		});
		bean.addUrlPatterns("/icop-support-web/*", "/icop-workbench/*", "/icop-permission-web/*", "/icop-usercenter-web/*");
		bean.setOrder(Ordered.LOWEST_PRECEDENCE);
		return bean;
	}

	/**
	 * 运行 MonitorWebApplicationInitializer，并像 ContextLoaderListener 一样登记根上下文
	 * (PingController 经 ContextLoader 取上下文)
	 */
	@Bean
	public ServletContextInitializer webApplicationInitializers(final WebApplicationContext context) {
		return new ServletContextInitializer() {
			@Override
			public void onStartup(ServletContext servletContext) throws ServletException {
				new MonitorWebApplicationInitializer().onStartup(servletContext);
				// ContextLoader.initWebApplicationContext fails when a root context is already
				// stored under this attribute, so any earlier entry is removed first; the loader
				// then stores the given application context there.
				servletContext.removeAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
				new ContextLoader(context).initWebApplicationContext(servletContext);
			}
		};
	}

	/**
	 * 程序随带的 Excel 导入模板(classpath:exceltemplate/)放到容器的文档根目录下：下载按
	 * <文档根目录>/exceltemplate/<名称> 读取
	 */
	@Bean
	public ServletContextInitializer excelTemplates() {
		return new ServletContextInitializer() {
			@Override
			public void onStartup(ServletContext servletContext) throws ServletException {
				try {
					// The pattern is not recursive: only .xlsx files directly under exceltemplate
					// are found, whether in a directory or a jar, and no match copies nothing.
					for (Resource resource : new PathMatchingResourcePatternResolver().getResources("classpath:exceltemplate/*.xlsx")) {
						File file = new File(servletContext.getRealPath("/") + "exceltemplate/", resource.getFilename());
						file.getParentFile().mkdirs();
						try (InputStream in = resource.getInputStream()) {
							// REPLACE_EXISTING overwrites a template left by an earlier start, so
							// each start puts the bundled copy in place.
							Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
						}
					}
				} catch (IOException e) {
					// Any read or write failure is rethrown as a ServletException, which stops the
					// container's startup.
					throw new ServletException(e);
				}
			}
		};
	}

	/**
	 * 帮助文件服务器的目录(helpfile.dir，/app/uploadZipRar 经 SSH 拷入)在 helpfile.url 下提供
	 */
	@Bean
	public WebMvcConfigurerAdapter helpfileResources(@Value("${helpfile.url}") final String url, @Value("${helpfile.dir}") final String dir,
			@Value("${server.context-path:}") final String contextPath) {
		return new WebMvcConfigurerAdapter() {
			@Override
			public void addResourceHandlers(ResourceHandlerRegistry registry) {
				registry.addResourceHandler(URI.create(url).getPath().substring(contextPath.length()) + "/**").addResourceLocations("file:" + dir + "/");
			}
		};
	}

	@Bean
	@Primary
	public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory connectionFactory) {
		RedisTemplate<String, Object> template = new RedisTemplate<String, Object>();
		template.setConnectionFactory(connectionFactory);
		// Keys and hash keys are plain strings; values and hash values keep RedisTemplate's
		// default JDK serialization.
		template.setKeySerializer(new StringRedisSerializer());
		template.setHashKeySerializer(new StringRedisSerializer());
		return template;
	}

	/**
	 * 按名称 jdkRedisTemplate 取用的、值以 JDK 序列化的 RedisTemplate；键与 redisTemplate 一样为字符串(读用户中心按 token 存的上下文)
	 */
	@Bean
	public RedisTemplate<Object, Object> jdkRedisTemplate(RedisConnectionFactory connectionFactory) {
		RedisTemplate<Object, Object> template = new RedisTemplate<Object, Object>();
		template.setConnectionFactory(connectionFactory);
		// Only the key serializer is set, so hash keys here stay JDK-serialized, unlike in
		// redisTemplate.
		template.setKeySerializer(new StringRedisSerializer());
		return template;
	}

	/**
	 * 以 #{configProperties['key']} 读取的配置项
	 */
	@Bean
	public PropertiesFactoryBean configProperties() {
		PropertiesFactoryBean bean = new PropertiesFactoryBean();
		// Only this one classpath file is loaded, so settings from other property sources, such as
		// profile files or command-line arguments, are absent from this bean.
		bean.setLocation(new ClassPathResource("application.properties"));
		return bean;
	}

	@Bean
	public JedisPool jedisPool(@Value("${spring.redis.host}") String host, @Value("${spring.redis.port}") int port) {
		// Uses the same host and port settings as Spring's own Redis connection factory; the
		// JedisTemplate built on this pool is shared by the cache and session managers.
		return new JedisPool(host, port);
	}

	@Bean
	public JedisTemplate jedisTemplate(JedisPool jedisPool) {
		return new JedisTemplate(jedisPool);
	}

	@Bean
	public CacheManager cacheManager(JedisTemplate jedisTemplate) {
		return new CacheManager(jedisTemplate);
	}

	@Bean
	public SessionManager sessionManager(JedisTemplate jedisTemplate) {
		return new SessionManager(jedisTemplate);
	}

	/**
	 * 类型为 fastjson 的 JSONObject/JSONArray 的请求体按 fastjson 读取(嵌套对象仍为 JSONObject)；
	 * 其余请求体与所有应答仍由 Jackson 处理
	 */
	@Bean
	public HttpMessageConverter<Object> fastjsonRequestBodyConverter() {
		return new AbstractHttpMessageConverter<Object>(StandardCharsets.UTF_8, MediaType.APPLICATION_JSON,
				new MediaType("application", "*+json")) {
			@Override
			protected boolean supports(Class<?> clazz) {
				// fastjson's JSONObject and JSONArray both extend JSON, so either one or a
				// subclass is accepted; other target types fall through to the next converter.
				return JSON.class.isAssignableFrom(clazz);
			}

			@Override
			public boolean canWrite(Class<?> clazz, MediaType mediaType) {
				// Refusing every write keeps this converter out of response handling, so
				// writeInternal is never reached.
				return false;
			}

			@Override
			protected Object readInternal(Class<?> clazz, HttpInputMessage inputMessage) throws IOException {
				try {
					// The whole body is read as UTF-8 whatever charset the request's content type
					// names, then parsed into the requested class.
					return JSON.parseObject(StreamUtils.copyToString(inputMessage.getBody(), StandardCharsets.UTF_8), clazz);
				} catch (JSONException e) {
					// Turning the parse error into HttpMessageNotReadableException lets Spring MVC
					// answer 400 Bad Request, as it does for Jackson's own parse errors.
					throw new HttpMessageNotReadableException("JSON parse error: " + e.getMessage(), e);
				}
			}

			@Override
			protected void writeInternal(Object t, HttpOutputMessage outputMessage) {
				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * 各模块的服务以 @Transactional 取得事务，修改查询(@Modifying)在调用方的事务中执行；
	 * 调用方没有事务时，修改查询自己开启一个事务(有则加入)
	 */
	@Bean
	public Advisor modifyingQueryTransactionAdvisor(PlatformTransactionManager transactionManager) {
		// Advice applies to any method annotated with @Modifying on any bean.
		// MatchAlwaysTransactionAttributeSource gives every such method the default attribute:
		// required propagation, with rollback on runtime exceptions and errors.
		return new DefaultPointcutAdvisor(AnnotationMatchingPointcut.forMethodAnnotation(Modifying.class),
				new TransactionInterceptor(transactionManager, new MatchAlwaysTransactionAttributeSource()));
	}
}
