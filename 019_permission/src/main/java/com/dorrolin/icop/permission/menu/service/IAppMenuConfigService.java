package com.dorrolin.icop.permission.menu.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.permission.menu.vo.AppMenuConfigVO;
import com.dorrolin.icop.permission.menu.vo.SystemInfoVO;

import java.util.List;

/**
 * @Description 应用菜单配置服务类
 */

public interface IAppMenuConfigService {

    /**
     * 保存菜单配置对象
     *
     * @param vo
     * @return
     * @throws RuntimeException
     */
    Boolean save(JSONObject vo) throws RuntimeException;

    /**
     * 删除指定id的菜单配置对象
     *
     * @param id
     * @return
     * @throws RuntimeException
     */
    Boolean delete(String id) throws RuntimeException;

    /**
     * 根据应用菜单ID获取应用菜单配置对象
     *
     * @param appMenuId
     * @return
     */
    JSONArray findConfigByMenuId(String appMenuId);

    /**
     * 根据id获取要编辑的菜单配置对象
     *
     * @param id
     * @return
     */
    AppMenuConfigVO findConfigById(String id);

    /**
     * 获取所有的参照系统列表
     *
     * @return
     */
    List<SystemInfoVO> findAllSys();
}
