/*
 * Exposes menu-tree operations over HTTP under /ptmenu, and each handler delegates to the injected
 * menu service and wraps the outcome in a map. Most handlers report a "code" of "success" or
 * "failure", a Chinese "msg" and, on success, "data". The two navigation handlers at the end use a
 * numeric "status" of 1 or 0 instead. Any Exception thrown in a handler body is caught, logged and
 * turned into a failure map. Before writing, add and edit reject duplicate function codes, edit
 * limits where a node with children may move, and delete refuses a node that still has children.
 */
package com.dorrolin.icop.menu.web;

import com.dorrolin.icop.menu.service.IPTMenuService;
import com.dorrolin.icop.menu.vo.MenuVal;
import com.dorrolin.icop.menu.vo.MenuVo;
import com.dorrolin.icop.menu.vo.SidebarMenu;
import com.dorrolin.icop.menu.web.bo.MenuBo;
import com.dorrolin.icop.utils.CommonUtils;
import com.dorrolin.icop.utils.WBStringUtil;

import iuap.portal.web.BaseController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.StaleObjectStateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ptmenu")
public class PTMenuController extends BaseController {

    private Logger log = LoggerFactory.getLogger(PTMenuController.class);

    /**
     * Every handler except sidebarList reads its data through this service.
     */
    @Autowired
    private IPTMenuService menuService;

    /**
     * 树形菜单
     */
    @RequestMapping(value = "/allList", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> allList() {
        Map<String, Object> results = new HashMap<>();
        try {
            // The full tree comes back as MenuVo objects, while leftList and treeList return
            // MenuVal objects from other service calls.
            List<MenuVo> data = this.menuService.listAllTree();
            results.put("code", "success");
            results.put("msg", "操作成功！");
            results.put("data", data);
        } catch (Exception e) {
            // On failure no "data" key is set, so clients must check "code" before reading "data".
            results.put("code", "failure");
            results.put("msg", "操作失败！");
            log.error(e.getMessage(), e);
        }
        return results;
    }

    /**
     * 左侧菜单树
     */
    @RequestMapping(value = "/leftList", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> leftList(){
        Map<String, Object> results = new HashMap<>();
        try {
            List<MenuVal> data = this.menuService.getLeftMenuList();
            results.put("code", "success");
            results.put("msg", "操作成功！");
            results.put("data", data);
        } catch (Exception e) {
            results.put("code", "failure");
            results.put("msg", "操作失败！");
            log.error(e.getMessage(), e);
        }
        return results;
    }

    /**
     * 树形菜单
     */
    @RequestMapping(value = "/treeList", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> treeList() {
        Map<String, Object> results = new HashMap<>();
        try {
            List<MenuVal> data = this.menuService.getMenuList();
            results.put("code", "success");
            results.put("msg", "操作成功！");
            results.put("data", data);
        } catch (Exception e) {
            results.put("code", "failure");
            results.put("msg", "操作失败！");
            log.error(e.getMessage(), e);
        }
        return results;
    }

    /**
     * 根据节点id 查询当前节点信息和父级节点信息
     *
     * @param id 节点id，为空时取虚拟根节点下的首级节点
     */
    @RequestMapping(value = "/getInfo", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> getNodeInfo(@RequestParam(required = true, value = "id") String id) {
        Map<String, Object> results = new HashMap<>();
        try {
            // Both placeholders are replaced in each branch below.
            MenuVo vo = new MenuVo();
            MenuVo parent = new MenuVo();
            // The literal text "null" and the empty string both count as no id. In that case the
            // parent is the virtual root, and the node is whatever getFirstParentId returns for
            // the root's id.
            if (null == id || "null".equals(id) || "".equals(id)) {
                parent = this.menuService.getVirtualRoot();//虚拟根节点
                vo = this.menuService.getFirstParentId(parent.getId());//首级节点
            } else {
                vo = this.menuService.findById(id);
                parent = this.menuService.findById(vo.getParentId());
            }
            MenuBo bo = new MenuBo();
            // Copies the node's matching properties into the bo and then adds the parent's name,
            // so the response holds the node plus its parent's display name.
            BeanUtils.copyProperties(vo, bo);
            bo.setParentName(parent.getName());
            results.put("data", bo);
            results.put("code", "success");
            results.put("msg", "操作成功！");
        } catch (Exception e) {
            results.put("code", "failure");
            results.put("msg", "操作失败！");
            log.error(e.getMessage(), e);
        }
        return results;
    }

    @RequestMapping(value = "/add", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> createNode(@RequestBody MenuVo vo) {
        Map<String, Object> results = new HashMap<>();
        try {
            //如果funcId 已存在,不保存
            List<MenuVo> list = this.menuService.findByFuncIdAndTenantId(vo.getFuncId(), CommonUtils.getTenantId());
            // The duplicate check is scoped to the current tenant, and any match ends the request
            // before anything is saved.
            if (list != null && list.size() > 0) {
                results.put("code", "failure");
                results.put("msg", "菜单编码已经存在！");
                return results;
            }

            // The sort value is kept only if its string form is non-empty and passes
            // WBStringUtil.isInteger. For example, "5" stays "5", while "" or "abc" becomes "0".
            if (vo.getSort() != null && vo.getSort().toString().length() > 0 && WBStringUtil.isInteger(vo.getSort().toString())) {
                vo.setSort(vo.getSort());
            } else {
                vo.setSort("0");
            }
            // New nodes are always enabled, visible and stamped with the current tenant, whatever
            // the request body held.
            vo.setIsenable("Y");
            vo.setIsvisible("Y");
            vo.setTenantId(CommonUtils.getTenantId());
            // The response carries the entity returned by saveEntity, not the request body.
            vo = this.menuService.saveEntity(vo);

            results.put("data", vo);
            results.put("code", "success");
            results.put("msg", "新增成功！");
        } catch (Exception e) {
            results.put("code", "failure");
            results.put("msg", "新增失败！");
            log.error(e.getMessage(), e);
        }
        return results;
    }

    @RequestMapping(value = "/edit", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> editNode(@RequestBody MenuVo vo) {
        Map<String, Object> results = new HashMap<>();
        try {
            //判断是否为重复菜单编码 错误返回
            if (vo.getId() != null) {
                // Excluding the node's own id lets an edit keep its current funcId. The check is
                // skipped entirely when the id is null.
                List<MenuVo> list = this.menuService.findByFuncIdNotId(vo.getFuncId(), vo.getId());
                if (list != null && list.size() > 0) {
                    results.put("code", "failure");
                    results.put("msg", "菜单编码已经存在！");
                    return results;
                }
            }
            //判断是否拥有子菜单
            List<MenuVo> childs = this.menuService.getChildrenNodes(vo.getId());
            // A node with children may only have the virtual root as its parent. For example, a
            // node with one child and parentId equal to the root's id passes, and any other
            // parentId is rejected.
            if (null != childs && !childs.isEmpty()) {
                String parentId = this.menuService.getVirtualRoot().getId();
                if (!parentId.equals(vo.getParentId())) {
                    results.put("code", "failure");
                    results.put("msg", "该菜单已拥有子菜单，父菜单只能为根菜单(一级菜单)！");
                    return results;
                }
            }
            // Same sort rule as in createNode: a blank or non-integer value becomes "0".
            if (vo.getSort() != null && vo.getSort().toString().length() > 0 && WBStringUtil.isInteger(vo.getSort().toString())) {
                vo.setSort(vo.getSort());
            } else {
                vo.setSort("0");
            }
            vo = this.menuService.updatePTMenu(vo);
            results.put("data", vo);
            results.put("code", "success");
            results.put("msg", "操作成功！");
        } catch (StaleObjectStateException e1) {
            results.put("code", "failure");
            results.put("msg", "当前数据已被他人操作，请刷新数据后重试。");
            log.error(e1.getMessage(), e1);
        } catch (Exception e) {
            results.put("code", "failure");
            results.put("msg", "操作失败！");
            log.error(e.getMessage(), e);
        }
        return results;
    }

    @RequestMapping(value = "/del", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> deleteNode(@RequestBody String id) {
        Map<String, Object> results = new HashMap<>();
        try {
            // The child check and the delete use the same id from getParameter, so a node is
            // deleted only when it has no children.
            List<MenuVo> list = this.menuService.findByParentId(this.getParameter("id"));
            if (list.size() > 0) {
                results.put("code", "failure");
                results.put("msg", "错误：此节点拥有子节点！");
                return results;
            }
            this.menuService.deleteEntity(this.getParameter("id"));
            results.put("code", "success");
            results.put("msg", "删除成功！");
        } catch (Exception e) {
            results.put("code", "failure");
            results.put("msg", "删除失败！");
            log.error(e.getMessage(), e);
        }
        return results;
    }

    /**
     * 后台左侧导航树
     */
    @RequestMapping(value = "/menuLeftList", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> queryManagerMenu(HttpServletRequest request) {
        Map<String, Object> results = new HashMap<>();
        try {
            List<MenuVal> data = this.menuService.getManagerMenu();
            // The back-office tree uses the "status" 1/0 convention rather than "code" strings.
            results.put("status", 1);
            results.put("msg", "操作成功！");
            results.put("data", data);
        } catch (Exception e) {
            results.put("status", 0);
            results.put("msg", "操作失败！");
            log.error(e.getMessage(), e);
        }
        return results;
    }

    /**
     * 获取门户首页导航树
     */
    @RequestMapping(value = "/sidebarList", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> sidebarList(HttpServletRequest request) {
        Map<String, Object> resultMap = new HashMap<>();
        try {
            // The list is built in code without the service and always holds one fixed home entry.
            List<SidebarMenu> data = new ArrayList<SidebarMenu>();
            SidebarMenu sm = new SidebarMenu();
            sm.setIcon("icon-home");
            sm.setLocation("/home");
            sm.setName("首页");
            sm.setMenustatus("N");
            sm.setTarget("portal");
            sm.setUrltype("view");
            sm.setId("home");
            data.add(sm);
            resultMap.put("status", 1);
            resultMap.put("msg", "操作成功！");
            resultMap.put("data", data);

        } catch (Exception e) {
            e.printStackTrace();
            resultMap.put("status", 0);
            // The failure message includes the exception text, unlike the other handlers.
            resultMap.put("msg", "服务异常，请稍后重试！MSG:" + e.getMessage());
        }

        return resultMap;
    }

}
