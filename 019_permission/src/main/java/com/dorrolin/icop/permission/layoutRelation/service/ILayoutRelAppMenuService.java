package com.dorrolin.icop.permission.layoutRelation.service;

import com.dorrolin.icop.permission.layoutRelation.vo.LayoutRelAppMenuVO;

import java.util.List;

/**
 * 布局与应用的关系
 */
public interface ILayoutRelAppMenuService {

    public long countByProperties(String layoutId, String searchText);

    /**
     * Paging here takes a plain int row offset and size rather than a PageRequest.
     */
    public List<LayoutRelAppMenuVO> pageAppMenuRelLayout(String layoutId, String searchText, int startLine, int pageSize);

    public void saveAppMenuRelationLayout(List<LayoutRelAppMenuVO> saveList);

    public void delAppMenuRelLayoutByIds(List<String> ids);

    /**
     * 获取个人首页布局ID
     * @param userId
     * @param tenantId
     * @return
     */
    public List<LayoutRelAppMenuVO> queryLayoutIdByUserPrivileges(String userId, String tenantId);

    public void delAppMenuRelLayoutByAppMenuId(String appMenuId);

	/**
	 * indexVisible is a boxed Integer, so null can be passed through.
	 */
	public void updateAppMenuProperty(String id, Integer indexVisible);

}
