/*
 * Mirrors role-to-application links from the database into the cache under keys built from a fixed
 * prefix, the role id and a hash of the URL-encoded project URL. When the bean is initialized, it
 * deletes every prefixed key and loads all links. On shutdown it deletes them again. Per-role
 * reloads delete that role's keys before re-querying and re-writing them. @Lazy(false) forces
 * creation at startup, so the cache is filled before first use.
 */
package com.dorrolin.icop.permission.rolecache;

import com.galnovex.iuap.cache.CacheManager;
import com.dorrolin.icop.permission.role.vo.RoleAppVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;
import org.springside.modules.nosql.redis.JedisTemplate;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

/**
 * 角色缓存操作
 */
@Component
@Lazy(false)
public class RoleCache implements InitializingBean, DisposableBean, RoleCacheOperations {
    
    private static final Logger LOGGER = Logger.getLogger(RoleCache.class);
    
    /**
     * Every cache key starts with this prefix, followed by roleId, a colon and the encoded-URL
     * hash; the role-scoped delete pattern depends on that layout.
     */
    private static final String CACHE_PREFIX = "APPLICATION_ROLE_APP_RELATION:";
    
    @Autowired
    private JdbcTemplate jdbcTemplate;
    
    @Autowired
    private CacheManager cacheManager;

    /**
     * Clearing before loading drops keys left over from an earlier run whose links no longer
     * exist, since loading only adds keys.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        //清空角色权限缓存
        clearCache();
        //缓存角色权限应用信息到Redis中
        initRoleCache();
    }
    
    @Override
    public void destroy() throws Exception {
        //销毁时清空缓存
        clearCache();
    }
    
    @Override
    public void clearCache(final String roleId) {
        // Key discovery uses the KEYS command with a glob pattern, then a second call deletes the
        // matches in one DEL.
        LOGGER.info("清除权限缓存：开始，" + System.currentTimeMillis());
        //调用Jedis原生命令查找以“APPLICATION_ROLE_APP_RELATION:”开头的键
        Set<String> keys = cacheManager.execute(new CacheManager.JedisAction<Set<String>>() {
            @Override
            public Set<String> action(Jedis jedis) {
            	String pattern;
                // For roleId "r1" the pattern is the prefix plus "r1:*", which matches only that
                // role's keys; a blank roleId matches every prefixed key.
                if(StringUtils.isNotBlank(roleId)) {
                	pattern = CACHE_PREFIX + roleId + ":*";
                }else {
                	pattern = CACHE_PREFIX + "*";
                }
                return jedis.keys(pattern);
            }
        });
        //如果满足条件的key集大于0，则进行删除
        if (keys != null && !keys.isEmpty()){
            // The Set is copied into an array because DEL takes the keys as varargs.
            final String[] tmps = new String[keys.size()];
            keys.toArray(tmps);
            cacheManager.execute(new CacheManager.JedisActionNoResult() {

                @Override
                public void action(Jedis jedis) {
                    jedis.del(tmps);
                }
            });
        }
        LOGGER.info("清除权限缓存：结束，" + System.currentTimeMillis());
    }
    
    private void clearCache() {
        clearCache(null);
    }
    
    @Override
    public void reloadRoleCache(String roleId) throws UnsupportedEncodingException {
        // Order matters here: initRoleCache only writes keys, so without the clear, links removed
        // from the role would stay cached.
        clearCache(roleId);
        initRoleCache(roleId);
    }
    
    @Override
    public void initRoleCache(final String roleId) throws UnsupportedEncodingException {
        LOGGER.info("缓存权限数据：开始，" + System.currentTimeMillis());
        //获取角色-应用关联的数据，缓存方便
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT DISTINCT ");
        sql.append(" 	app.id app_id, ");
        sql.append(" 	app.project_url, ");
        sql.append(" 	role.id role_id  ");
        sql.append(" FROM ");
        sql.append(" 	sm_role role, ");
        sql.append(" 	sm_role_app ra, ");
        sql.append(" 	sm_app app  ");
        sql.append(" WHERE ");
        sql.append(" 	role.id = ra.role_id  ");
        sql.append(" 	AND app.pk_app_menu = ra.app_id  ");
        // Only rows whose dr is 0 in all three tables are loaded; DISTINCT collapses duplicate
        // role/app rows.
        sql.append(" 	AND role.dr = 0  ");
        sql.append(" 	AND ra.dr = 0  ");
        sql.append(" 	AND app.dr = 0 ");
        // The extra filter and its bind parameter are added together so the query text matches the
        // branch that passes roleId below.
        if(StringUtils.isNotBlank(roleId)) {
        	sql.append(" and role.id = ? ");
        }
        sql.append(" ORDER BY ");
        sql.append(" 	role.id ");
        final List<RoleAppVO> roleApps;
        if(StringUtils.isNotBlank(roleId)) {
        	roleApps = jdbcTemplate.query(sql.toString(), new RowMapper<RoleAppVO>() {
                @Override
                public RoleAppVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return getRoleAppVO(rs);
                }
            },new Object[] {roleId});
        }else {
        	roleApps = jdbcTemplate.query(sql.toString(), new RowMapper<RoleAppVO>() {
                @Override
                public RoleAppVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return getRoleAppVO(rs);
                }
            });
        }
        
        // All SET commands are sent through one pipeline, batching them in a single round trip to
        // the server.
        cacheManager.piplineExecute(new JedisTemplate.PipelineActionNoResult(){
            @Override
            public void action(Pipeline pipeline) {
                for(int i=0;i < roleApps.size();i++){
                    RoleAppVO roleAppVO = roleApps.get(i);
                    // Links without a project URL produce no key.
                    if (StringUtils.isNotBlank(roleAppVO.getAppProjectUrl())) {
                    	try {
                    		// The key ends with the int hashCode of the encoded URL, which may be
                    		// negative, and the value stores the full encoded URL. For example,
                    		// "/a b" encodes as "%2Fa+b".
                    		String key = CACHE_PREFIX + roleAppVO.getRoleId() + ":" + URLEncoder.encode(roleAppVO.getAppProjectUrl(), "UTF-8").hashCode();
                            pipeline.set(key, URLEncoder.encode(roleAppVO.getAppProjectUrl(), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
                    }
                }
            }
        });
        LOGGER.info("缓存权限数据：结束，" + System.currentTimeMillis());
    }
    
    /**
     * With a null roleId the query has no role filter, so every role's links are cached.
     */
    private void initRoleCache() throws UnsupportedEncodingException {
    	initRoleCache(null);
    }
    
    /**
     * Maps one row by its column aliases role_id, app_id and project_url.
     */
    private RoleAppVO getRoleAppVO(ResultSet rs) throws SQLException {
        RoleAppVO vo = new RoleAppVO();
        vo.setRoleId(rs.getString("role_id"));
        vo.setAppId(rs.getString("app_id"));
        vo.setAppProjectUrl(rs.getString("project_url"));
        return vo;
    }

}
