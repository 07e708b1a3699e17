/*
 * Declares initialisation of the app cache, with an overload taking a tenant.
 */
package com.dorrolin.icop.permission.privilege.cache.service;

/**
 * 权限缓存服务
 * 
 */
public interface IPrivilegeCacheService {

	/**
	 * 查询所有应用列表，并初始化
	 */
	public void initAppCache();

	public void initAppCache(String tenant);
}
