/*
 * Reads per-user menu privileges out of Redis through the injected CacheManager. A user's roles
 * are the field names of a hash keyed by user id, and the organisations the user administers are
 * members of a set keyed by user id. Each role, and each user and organisation pair, then points
 * to its own set of menu ids. The public lookups first fetch the role and organisation lists with
 * single commands, then batch the menu-set reads in pipelines and merge them into one set, so
 * duplicate menu ids collapse. No method here writes these keys.
 */
package com.dorrolin.icop.context.controller;

import com.galnovex.iuap.cache.CacheManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springside.modules.nosql.redis.JedisTemplate;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

@Component
public class PrivilegeCache {

	/**
	 * Key prefixes: the full key appends the role or user id, and for the user and organisation
	 * menu set both ids joined by a colon, so user u1 and organisation c9 give
	 * user_company_app_privilege:u1:c9.
	 */
	private static final String ROLE_APP_CACHE_PREFIX = "role_app_privilege:";
	private static final String USER_COMPANY_APP_CACHE_PREFIX = "user_company_app_privilege:";
	private static final String USER_COMPANY_CACHE_PREFIX = "user_company_privilege:";
	private static final String USER_ROLE_CACHE = "user_role_privilege:";
	
	/**
	 * Optional injection: if no CacheManager bean exists the field stays null, so every lookup
	 * here needs the bean to be present.
	 */
	@Autowired(required=false)
	private CacheManager cacheManager;
	
	private String roleAppKey(String roleId) {
		return ROLE_APP_CACHE_PREFIX + roleId;
	}
	
	private String userRoleKey(String userId) {
		return USER_ROLE_CACHE + userId;
	}
	
	private String userCompanyAppKey(String userId, String companyId) {
		return USER_COMPANY_APP_CACHE_PREFIX + userId + ":" + companyId;
	}
	
	private String userCompanyKey(String userId) {
		return USER_COMPANY_CACHE_PREFIX + userId;
	}

    /**
     * 获得用户所分配的角色
     * @param userId
     * @return
     */
    private List<String> getUserRoleIds(String userId) {
        // Role ids are the field names of a Redis hash, so hkeys returns them without their
        // values. A missing key gives an empty list, never null.
        final String key = userRoleKey(userId);
        return cacheManager.execute(new CacheManager.JedisAction<List<String>>() {
            @Override
            public List<String> action(Jedis jedis) {
                List<String> r = new ArrayList<String>();
                Set<String> roleIds = jedis.hkeys(key);
                if(CollectionUtils.isNotEmpty(roleIds)) {
                    r.addAll(roleIds);
                }
                return r;
            }
        });
    }

    /**
     * 获得用户所分配的管理员组织机构
     * @param userId
     * @return
     */
    private List<String> getUserDirectOrgIds(String userId) {
        final String key = userCompanyKey(userId);
        return cacheManager.execute(new CacheManager.JedisAction<List<String>>() {
            @Override
            public List<String> action(Jedis jedis) {
                List<String> r = new ArrayList<String>();
                // Organisation ids are the members of a plain Redis set. The list is fresh, in no
                // particular order, and empty when the key is absent.
                Set<String> companyIds = jedis.smembers(key);
                if(CollectionUtils.isNotEmpty(companyIds)) {
                    r.addAll(companyIds);
                }
                return r;
            }
        });
    }

    /**
     * 根据用户id获取该用户授权（角色授权和管理员授权）的应用菜单id列表
     * @param userId
     * @return
     */
	public Set<String> getPrivilegedAppMenuId(final String userId) {
		// Shared by both pipeline callbacks below. Because it is a HashSet, a menu id granted
		// through both a role and an organisation appears once.
		final Set<String> appMenuIds = new HashSet<String>();
		// 用户所有的角色
		final List<String> roleIds = this.getUserRoleIds(userId);
		// 用户所有的管理组织机构Id
		final List<String> orgIds = this.getUserDirectOrgIds(userId); 
		// 角色菜单
		cacheManager.piplineExecute(new JedisTemplate.PipelineActionNoResult() {
			public void action(Pipeline pipeline) {
				List<Response<Set<String>>> responses = new ArrayList<Response<Set<String>>>();
				for (String roleId : roleIds) {
					String key = roleAppKey(roleId);
					Response<Set<String>> response = pipeline.smembers(key);
					responses.add(response);
				}
				pipeline.sync();
				for (Response<Set<String>> response : responses) {
					Set<String> keys = response.get();
					appMenuIds.addAll(keys);
				}
			}
		});
		// 管理员菜单
		cacheManager.piplineExecute(new JedisTemplate.PipelineActionNoResult() {
			public void action(Pipeline pipeline) {
				List<Response<Set<String>>> responses = new ArrayList<Response<Set<String>>>();
				for (String orgId: orgIds) {
					String key = userCompanyAppKey(userId, orgId);
					Response<Set<String>> response = pipeline.smembers(key);
					responses.add(response);
				}
				pipeline.sync();
				for (Response<Set<String>> response : responses) {
					Set<String> keys = response.get();
					appMenuIds.addAll(keys);
				}
			}
		});
		// 已授权的应用菜单id
		return appMenuIds;
	}

    /**
     * 根据用户id和角色id获取授权的应用菜单id列表
     * @param userId
     * @param roleId
     * @return
     */
    public Set<String> getPrivilegedAppMenuId(final String userId, final String roleId) {
        // Returns an empty set unless roleId is one of the user's assigned roles. For example, a
        // user with roles r1 and r2 asking for r3 gets an empty set, and the role's menu key is
        // never read.
        Set<String> appMenuIds = new HashSet<String>();
        List<String> roleIds = this.getUserRoleIds(userId);

        if (roleIds.contains(roleId)) {
            final String key = roleAppKey(roleId);
            appMenuIds = cacheManager.execute(new CacheManager.JedisAction<Set<String>>() {
                @Override
                public Set<String> action(Jedis jedis) {
                    // The role's menu set from Redis replaces the preallocated empty set.
                    return jedis.smembers(key);
                }
            });
        }

        return appMenuIds;
    }

}
