package com.dorrolin.icop.permission.roleauthtpl.service;

import com.dorrolin.icop.permission.role.vo.RoleAppBtnTreeVO;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnVO;
import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplAppEntity;

import java.util.List;

public interface IRoleAuthTplAppService{

    /**
     * 获取角色模板下的应用树
     * @param tplId
     * @param searchText
     */
    List<RoleAppBtnTreeVO> getRoleAuthTplAppTree(String tplId, String searchText);

    /**
     * 获取角色模板下的应用
     * @param tplIds
     */
    List<RoleAppBtnVO> getRoleAuthTplApp(String[] tplIds);

    /**
     * 角色权限模板保存应用
     * @param tplId
     * @param data
     * @throws Exception
     */
    void saveRoleAuthTplApp(String tplId, String data) throws Exception;

    /**
     * 删除应用
     * @param vos
     * @param tplId
     */
    void delete(RoleAppBtnTreeVO[] vos, String tplId);

    /**
     * Returns every stored app and button row of the given templates as is. Unlike
     * getRoleAuthTplApp, bare app rows are not dropped when button rows exist.
     */
    List<RoleAuthTplAppEntity> findByTplIds(String[] tplIds);
}
