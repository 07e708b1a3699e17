/*
 * Lets callers add or remove one application's cache entry.
 */
package com.dorrolin.icop.permission.appcache;

import com.dorrolin.icop.permission.app.vo.AppVO;

/**
 * 说明：应用的缓存操作
 */
public interface AppCacheOperations {

    void put(AppVO vo);

    void remove(AppVO vo);

}
