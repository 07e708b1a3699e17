/*
 * Declares building layout data for a list of role ids, returning a string result.
 */
package com.dorrolin.icop.permission.rolelayout.service;

import java.util.List;

public interface IRoleCreateLayoutService {
    /**
     * 根据角色id集合创建布局信息
     * @param roleIds 角色id集合
     */
    String createLayout(List<String> roleIds) throws Exception;
}
