/*
 * Declares the workbench operations: list a user's roles in their saved order with one selected,
 * save that order or the selection, and resolve an app menu from a widget code or an app code.
 */
package com.dorrolin.icop.context.service;

import com.dorrolin.icop.context.bo.RoleBO;
import com.dorrolin.icop.context.bo.UserRoleOrderBO;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;

import java.util.List;
import java.util.Map;

public interface WorkbenchAppService {

    public List<RoleBO> findRolesByUserAndCompanyId(String userId, String companyId);

    Map<String,Object> findRolesByUserId(String userId,String tenantId);

    String saveUserRoleOrder(UserRoleOrderBO bo);

    void saveSelectedRole(String roleId);

    AppMenuVO getAppMenu(String widgetCode , String appCode);

}
