/*
 * Keeps a Redis copy of application rows, keyed by project URL, where each key holds a set of
 * menu-and-auth strings. At startup afterPropertiesSet deletes every key under the prefix and then
 * reloads all rows from sm_app joined to sm_app_menu. put and remove let callers add or drop a
 * single entry, using the same key and value builders as the bulk load.
 */
package com.dorrolin.icop.permission.appcache;

import com.galnovex.iuap.cache.CacheManager;
import com.dorrolin.icop.permission.app.vo.AppVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

@Component
@Lazy(false)
public class AppCache implements InitializingBean, AppCacheOperations {

	private static final Logger LOGGER = Logger.getLogger(AppCache.class);

	private final static String CACHE_PREFIX = "APPLICATION_SM_APP_CACHE:";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private CacheManager cacheManager;

	/**
	 * The key is the prefix plus the decimal String hashCode of the UTF-8 URL-encoded project URL.
	 * For example, a hash of 42 gives APPLICATION_SM_APP_CACHE:42, and a negative hash keeps its
	 * minus sign.
	 */
	private String cacheKey(AppVO vo) throws UnsupportedEncodingException {
		String hashCode = URLEncoder.encode(vo.getProjectUrl(), "UTF-8").hashCode() + "";
		return CACHE_PREFIX + hashCode;
	}

	/**
	 * Both fields must be non-blank, since the URL forms the key and the menu id leads the stored
	 * value.
	 */
	private boolean haveToCache(AppVO vo) {
		return StringUtils.isNotBlank(vo.getProjectUrl()) && StringUtils.isNotBlank(vo.getPkAppMenu());
	}

	private String cacheValue(AppVO vo) {
		String auth = vo.getAuth();
		if (StringUtils.isBlank(auth)) {
			auth = "1";
		}

		return vo.getPkAppMenu() + "@@@" + auth;
	}

	public void initAppCache() {
		LOGGER.info("缓存应用数据：开始，" + System.currentTimeMillis());

		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ").append(" 	t.id, ").append(" 	t.project_url, ").append(" 	t.pk_app_menu, ")
				.append(" 	menu.auth  ").append(" FROM ").append(" 	sm_app t, ").append(" 	sm_app_menu menu  ")
				.append(" WHERE ").append(" 	t.dr = 0  ").append(" 	AND menu.dr = 0  ")
				.append(" 	AND menu.id = t.pk_app_menu ");

		List<AppVO> vos = jdbcTemplate.query(sql.toString(), (rs, rowNum) -> {
			AppVO vo = new AppVO();

			vo.setId(rs.getString("id"));
			vo.setProjectUrl(rs.getString("project_url"));
			vo.setPkAppMenu(rs.getString("pk_app_menu"));
			vo.setAuth(rs.getString("auth"));

			return vo;
		});

		// All SADD commands for the loaded rows are sent through one pipeline, and rows failing
		// haveToCache are skipped.
		cacheManager.piplineExecute((Pipeline pipeline) -> {
			for (int i = 0; i < vos.size(); i++) {
				AppVO vo = vos.get(i);
				if (this.haveToCache(vo)) {
					try {
						pipeline.sadd(cacheKey(vo), cacheValue(vo));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		});

		LOGGER.info("缓存应用数据：结束，" + System.currentTimeMillis());

	}

	/**
	 * Finds every key under the prefix with KEYS, then deletes them all in one DEL call.
	 */
	private void clearCache() {
		LOGGER.info("清除应用缓存：开始，" + System.currentTimeMillis());

		Set<String> keys = cacheManager.execute(new CacheManager.JedisAction<Set<String>>() {
			@Override
			public Set<String> action(Jedis jedis) {
				String pattern = CACHE_PREFIX + "*";
				return jedis.keys(pattern);
			}
		});

		// The emptiness check avoids issuing DEL with no keys.
		if (keys != null && !keys.isEmpty()) {
			String[] tmps = new String[keys.size()];
			keys.toArray(tmps);
			cacheManager.execute(new CacheManager.JedisActionNoResult() {
				@Override
				public void action(Jedis jedis) {
					jedis.del(tmps);
				}
			});
		}

		LOGGER.info("清除应用缓存：结束，" + System.currentTimeMillis());
	}

	@Override
	public void put(AppVO vo) {
		if (this.haveToCache(vo)) {
			cacheManager.execute(new CacheManager.JedisActionNoResult() {
				@Override
				public void action(Jedis jedis) {
					try {
						jedis.sadd(cacheKey(vo), cacheValue(vo));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public void remove(AppVO vo) {
		// Only the URL is checked. The member to remove is built as in put, so it matches only
		// when the menu id and auth equal what was cached.
		if (StringUtils.isBlank(vo.getProjectUrl())) {
			return;
		}
		cacheManager.execute(new CacheManager.JedisActionNoResult() {
			@Override
			public void action(Jedis jedis) {
				try {
					jedis.srem(cacheKey(vo), cacheValue(vo));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void afterPropertiesSet() {
		clearCache();
		initAppCache();
	}
}
