package com.dorrolin.icop.permission.roleauthtpl.service;

import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplPositionEnity;
import com.dorrolin.icop.permission.roleauthtpl.web.bo.RoleAuthTplBO;

import java.util.List;
import java.util.Map;

public interface IRoleAuthTplPositionService{

    /**
     * 角色与职位管理 查询所有职位列表
     * @param roleId
     * @param searchText 查询条件
     * @return 职位列表集合
     */
    List<Map<String,Object>> queryAllRolePositionList(String roleId, String searchText);

    /**
     * 根据角色id和职位id查询
     * @param roleId 角色id
     * @param positionDictionaryId 角色职位id
     * @return 角色与职位对象
     */
    RoleAuthTplBO getOneRoleAndPosition(String roleId, String positionDictionaryId);

    /**
     * 保存
     * @param vo
     * @return 保存的实体
     */
    RoleAuthTplBO save(RoleAuthTplBO vo);

    /**
     * 角色职位数据组织和职位删除
     * @param roleId
     * @param positionDictionaryId 职位id
     */
    void deletePosition(String roleId, List<String> positionDictionaryId);

    /**
     * Returns position dictionary ids linked to any of the given templates. The implementation
     * needs a tenant in the invocation context.
     */
    List<String> findPositionIdsByTplId(String[] tplIds);

    /**
     * Returns whole link rows for the current tenant, without the tenant check.
     */
    List<RoleAuthTplPositionEnity> findByTplIds(List<String> tplIds);
}
