package com.dorrolin.icop.permission.layoutRelation.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.permission.layoutRelation.vo.LayoutRelCompanyVO;

import java.util.List;

/**
 * pageCompanyRelLayout returns a fastjson JSONObject rather than a typed list or Page, so callers
 * read the result by key.
 */
public interface ILayoutRelCompanyService {

    public void saveLayoutRelCompany(List<LayoutRelCompanyVO> layoutRelCompanyVOList);

    /**
     * Takes a relation id and a boxed Integer company property, the same shape as
     * ILayoutRelAppMenuService.updateAppMenuProperty.
     */
    public void updateCompanyProperty(String id, Integer companyProperty);

    public void delLayoutRelCompanyByIds(List<String> ids);

    /**
     * 根据布局id查询企业主页
     * @param pageNumber
     * @param pageSize
     * @param layoutId
     * @param searchText
     * @param orgType
     * @return
     */
    public JSONObject pageCompanyRelLayout(int pageNumber, int pageSize, String layoutId, String searchText, String orgType);

    /**
     * Matches one layout id against many company ids.
     */
    public List<LayoutRelCompanyVO> findAllByLayoutIdAndCompanyIds(String layoutId, List<String> companyIds);

    /**
     * 获取企业首页布局ID
     * @param userId
     * @param tenantId
     * @return
     */
    public List<LayoutRelCompanyVO> queryLayoutIdByUserCompanies(String userId, String tenantId);

}
