/*
 * Exposes two JSON endpoints under /roleauth that copy the permissions held by one or more
 * authorisation templates onto a role. Each request runs three steps in order. First, template
 * position dictionary ids are resolved to the organisation's position records and linked to the
 * role. Next, template app buttons are saved for the role, and last, template widgets are linked.
 * saveRoleAuthTpl reads from the role template services and saveRoleAuthLevelTpl from the level
 * template services, while both write through the same role-side services. Any exception ends the
 * request with a failure code instead of propagating.
 */
package com.dorrolin.icop.permission.role.web;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.permission.role.service.IRoleAndPositionDictionaryService;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnVO;
import com.dorrolin.icop.permission.role.vo.RoleMgrVO;
import com.dorrolin.icop.permission.role.web.bo.RoleAuthBO;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplAppService;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplPositionService;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplWidgetService;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplAppService;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplPositionService;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplWidgetService;
import com.dorrolin.icop.permission.widget.service.IRoleWidgetService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 功能说明：角色授权模板控制类
 */
@Controller
@RequestMapping("/roleauth")
public class RoleAuthController {

    @Autowired
    private RoleService roleService;
    @Autowired
    private IRoleAppBtnService roleAppBtnService;
    /**
     * Reads and stores role to position links; both endpoints use it to find the positions a role
     * already has before adding more.
     */
    @Autowired
    private IRoleAndPositionDictionaryService roleAndPositionDictionaryService;
    @Autowired
    UserRelationRoleService userRelationRoleService;
    @Autowired
    private IRoleWidgetService roleWidgetService;
    @Autowired
    private IRoleAuthTplAppService tplAppService;
    @Autowired
    private IRoleAuthTplWidgetService tplWidgetService;
    @Autowired
    private IRoleAuthTplPositionService tplPositionService;
    /**
     * The three level template services below feed only saveRoleAuthLevelTpl.
     */
    @Autowired
    private RoleLevelAuthTplAppService tplLevelAppService;
    @Autowired
    private RoleLevelAuthTplPositionService tplLevelPositionService;
    @Autowired
    private RoleLevelAuthTplWidgetService tplLevelWidgetService;

    /**
     * Template position lookup used by saveRoleAuthTpl to get position dictionary ids.
     */
    @Autowired
    private IRoleAuthTplPositionService positionAuthTplService;
    /**
     * Turns position dictionary ids into the position record ids that exist for one organisation.
     */
    @Autowired
    private IPositionService positionService;

    /**
     * 功能描述: 保存角色模板数据
     *
     * @param bo 前端传输数据对象
     * @return 保存结果
     */
    @RequestMapping(path = "/saveRoleAuthTpl")
    @ResponseBody
    public ObjectResponse<RoleMgrVO> saveRoleAuthTpl(@RequestBody RoleAuthBO bo) {
        // Built before the try block so the catch branch can mark the same object as failed.
        ObjectResponse<RoleMgrVO> response = new ObjectResponse<>();
        try {
            String[] tplIds = bo.getTplIds();
            // A null id array skips only the position step; the app and widget steps below still
            // run and receive the same null array.
            if (tplIds != null) {
                /**
                 * 通过模板ID数组查询到满足条件的岗位档案对象数据，进行保存
                 */
                //通过角色权限模板ID，查询模板岗位信息
                List<String> posiDictIds = positionAuthTplService.findPositionIdsByTplId(tplIds);
                if (!posiDictIds.isEmpty()) {
                    //根据组织ID和查询到的对应的岗位字典ID去查询出满足条件的岗位档案信息ID
                    String orgId = bo.getOrgId();
                    String roleId = bo.getRoleId();
                    // Dictionary ids are narrowed to the concrete positions of the organisation in
                    // bo.getOrgId(), so only positions that organisation has can be linked.
                    List<String> posiIds = positionService.findByCompanyIdAndDictIds(orgId, posiDictIds);
                    if (posiIds != null && posiIds.size() > 0) {
                        //保存当前传输角色关联的档案岗位
                        List<String> ids = new ArrayList<>();
                        // Existing links are fetched so that positions already tied to the role
                        // are not saved twice.
                        List<String> rolePosiIds = roleAndPositionDictionaryService.getPositionIdByRoleId(roleId);
                        //批量保存岗位查询数据库没有保存的数据
                        if (rolePosiIds == null || rolePosiIds.size() == 0) {
                            // With no existing links, every resolved position is saved as is.
                            roleAndPositionDictionaryService.saveBatch(posiIds, roleId);
                        } else {
                            // Keeps only positions not yet linked. For example, posiIds [p1,p2,p3]
                            // with existing [p2] gives ids [p1,p3]. If all are already linked,
                            // saveBatch receives an empty list. Repeats inside posiIds are not
                            // filtered here.
                            for (int i = 0; i < posiIds.size(); i++) {
                                if (!rolePosiIds.contains(posiIds.get(i))) {
                                    ids.add(posiIds.get(i));
                                }
                            }
                            //批量保存数据
                            roleAndPositionDictionaryService.saveBatch(ids, roleId);
                        }
                    }
                }
            }
            //APP平台保存
            List<RoleAppBtnVO> tplApp = tplAppService.getRoleAuthTplApp(bo.getTplIds());
            // Unlike positions and widgets, app buttons are passed on without any comparison
            // against what the role already holds.
            roleAppBtnService.saveBatch(tplApp, bo.getRoleId());
            //widget平台保存，只保存角色尚未关联的widget
            List<String> oldWidgetIds = roleWidgetService.getWidgetIdByRoleid(bo.getRoleId());
            List<String> newWidgetIds = tplWidgetService.findWidgetIdsByTplIds(bo.getTplIds());
            // Both lists are modified in place, so the services must return modifiable lists. For
            // example, old [w1,w2] and new [w2,w3] leave old as [w2], and new becomes [w3], so
            // only w3 is saved.
            oldWidgetIds.retainAll(newWidgetIds);
            newWidgetIds.removeAll(oldWidgetIds);
            roleWidgetService.saveBatch(newWidgetIds, bo.getRoleId());

            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("添加模板数据成功！");
        } catch (Exception e) {
            // The error is only printed and the caller still gets a normal response with FAILURE.
            // Any writes done before the exception are not undone by this method.
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("添加模板数据失败！");
        }
        return response;
    }

    /**
     * 功能描述: 保存角色层级模板数据
     *
     * @param bo 前端传输数据对象
     * @return 保存结果
     */
    @RequestMapping(path = "/saveRoleAuthLevelTpl")
    @ResponseBody
    public ObjectResponse<RoleMgrVO> saveRoleAuthLevelTpl(@RequestBody RoleAuthBO bo) {
        // Follows the same flow as saveRoleAuthTpl. Positions, app buttons and widgets come from
        // the level template services here, while the role-side reads and writes are identical.
        ObjectResponse<RoleMgrVO> response = new ObjectResponse<>();
        try {
            String[] tplIds = bo.getTplIds();
            if (tplIds != null) {
                /**
                 * 通过模板ID数组查询到满足条件的岗位档案对象数据，进行保存
                 */
                //通过角色权限模板ID，查询模板岗位信息
                List<String> posiDictIds = tplLevelPositionService.findPositionIdsByTplId(tplIds);
                // Same rule as above: without template positions, no organisation lookup or
                // position save happens.
                if (!posiDictIds.isEmpty()) {
                    //根据组织ID和查询到的对应的岗位字典ID去查询出满足条件的岗位档案信息ID
                    String orgId = bo.getOrgId();
                    String roleId = bo.getRoleId();
                    List<String> posiIds = positionService.findByCompanyIdAndDictIds(orgId, posiDictIds);
                    if (posiIds != null && posiIds.size() > 0) {
                        //保存当前传输角色关联的档案岗位
                        List<String> ids = new ArrayList<>();
                        List<String> rolePosiIds = roleAndPositionDictionaryService.getPositionIdByRoleId(roleId);
                        //批量保存岗位查询数据库没有保存的数据
                        if (rolePosiIds == null || rolePosiIds.size() == 0) {
                            roleAndPositionDictionaryService.saveBatch(posiIds, roleId);
                        } else {
                            // Filters out positions the role already has. For example, posiIds
                            // [p1,p2] with existing [p1] saves only [p2].
                            for (int i = 0; i < posiIds.size(); i++) {
                                if (!rolePosiIds.contains(posiIds.get(i))) {
                                    ids.add(posiIds.get(i));
                                }
                            }
                            //批量保存数据
                            roleAndPositionDictionaryService.saveBatch(ids, roleId);
                        }
                    }
                }
            }

            //APP平台保存
            List<RoleAppBtnVO> tplApp = tplLevelAppService.getRoleAuthTplApp(bo.getTplIds());
            // App buttons from the level templates are saved without checking the role's current
            // buttons.
            roleAppBtnService.saveBatch(tplApp, bo.getRoleId());
            //widget平台保存，只保存角色尚未关联的widget
            List<String> oldWidgetIds = roleWidgetService.getWidgetIdByRoleid(bo.getRoleId());
            List<String> newWidgetIds = tplLevelWidgetService.findWidgetIdsByTplIds(bo.getTplIds());
            // Reduces old to the widgets both lists share, then strips those from new, so only
            // widgets not yet linked to the role reach saveBatch.
            oldWidgetIds.retainAll(newWidgetIds);
            newWidgetIds.removeAll(oldWidgetIds);
            roleWidgetService.saveBatch(newWidgetIds, bo.getRoleId());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("添加模板数据成功！");
        } catch (Exception e) {
            // Failure is reported through the response code and message rather than as an HTTP
            // error.
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("添加模板数据失败！");
        }
        return response;
    }


}
