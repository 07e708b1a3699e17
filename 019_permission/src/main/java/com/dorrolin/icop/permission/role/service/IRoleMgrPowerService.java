package com.dorrolin.icop.permission.role.service;

import com.dorrolin.icop.permission.role.vo.RoleMgrPowerVO;
import com.dorrolin.icop.permission.role.vo.RoleMgrVO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * 角色授权服务
 *
 * @description 功能描述
 */
public interface IRoleMgrPowerService {
    /**
     * 新增或保存授权
     *
     * @param vo
     * @return
     */
    RoleMgrVO save(RoleMgrVO vo);

    /**
     * 根据角色ID删除授权
     *
     * @param roleId
     */
    void delRoleMgrPowerByRoleID(String roleId);

    /**
     * 根据角色ID查询授权
     *
     * @param roleId
     * @return
     */
    List<RoleMgrPowerVO> findRoleMgrPowerByRoleID(String roleId);

    /**
     * 根据角色查询授权角色
     *
     * @param roleName
     * @return
     */
    RoleMgrVO findRoleMgrByRoleName(String roleName);

    /**
     * Looks up by role id; findRoleMgrByRoleName above looks up by name.
     */
    RoleMgrVO findRoleMgrByRoleID(String roleId);

    /**
     * Returns a list for one roleId, while findRoleMgrByRoleID returns a single object.
     */
    List<RoleMgrVO> findPowerRoleMgrByRoleId(String roleId);

    /**
     * Takes no filter at all.
     */
    List<RoleMgrVO> findRolesAll();

    /**
     * Takes a userId rather than a role id.
     */
    List<RoleMgrVO> findRolesMgr(String userId);

    /**
     *
     * @param companyId
     * @param param
     * @param pageRequest
     * @return
     */
    Page<RoleMgrVO> findRolesPage(String companyId, String param, PageRequest pageRequest);

    /**
     * Returns a primitive long. It takes a boxed Integer category that findRolesPage does not take.
     */
    long count(String companyId, String param, Integer cate);

    /**
     * @param companyId
     * @param roleProperty
     * @param searchText
     * @return
     * @Description 获取单位下的所有角色
     */
    List<RoleMgrVO> findRolesAllByCompanyId(String companyId, String roleProperty, String searchText);
}
