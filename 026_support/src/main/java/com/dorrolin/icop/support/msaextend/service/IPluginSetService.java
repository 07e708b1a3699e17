package com.dorrolin.icop.support.msaextend.service;

import com.alibaba.fastjson.JSONArray;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.msaextend.vo.ExtendOrgVO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * @Description: 加载列表功能
 */
public interface IPluginSetService {

  /**
   * @Description: 扩展配置列表
   * @param pageable
   * @param pluginPointId
   * @param companyId
   * @param searchText 按实现名称检索，可为空
   * @return: org.springframework.data.domain.Page
   */
  Page<ExtendOrgVO> queryList(Pageable pageable, String pluginPointId, String companyId, String searchText)throws BusinessException;

  /**
   * @Description: 维护加载
   * @param extendOrgVOs
   * @return: void
   */
  void allot(ExtendOrgVO[] extendOrgVOs, String companyId) throws BusinessException;

  /**
   * @Description: 控制下属公司
   * @param extendOrgVOs
   * @return: void
   */
  void control(ExtendOrgVO extendOrgVOs) throws BusinessException;

  /**
   * Removes rows by id permanently instead of setting a delete flag.
   */
  void cancel(String[] extendOrgIds) throws BusinessException;

  /**
   * Each element holds class_path and plugin_name for one implementation, ordered by plugin_order.
   */
  JSONArray getPluginImplByPoint(String pluginPointClassPath,String companyId) throws BusinessException;
}
