/*
 * Exposes the HTTP endpoints under /layoutMgr for managing layouts and the roles assigned to them,
 * and returns JSON response objects whose code and message report success or failure. Layout
 * listing pages in the database through a Spring PageRequest, while the two role-listing endpoints
 * fetch the full list from the service and slice one page in memory. Saving and deleting layouts
 * first run guard queries: layout codes must be unique, and a layout that carousels still
 * reference cannot be deleted. Nearly every handler catches all exceptions and turns them into a
 * failure response instead of an HTTP error.
 */
package com.dorrolin.icop.layout.web;

import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.carousel.service.ICarouselService;
import com.dorrolin.icop.carousel.vo.CarouselVO;
import com.dorrolin.icop.layout.service.ILayoutMgrService;
import com.dorrolin.icop.layout.service.ILayoutRoleDesignService;
import com.dorrolin.icop.layout.vo.LayoutRoleVO;
import com.dorrolin.icop.layout.vo.LayoutVO;
import com.dorrolin.icop.layout.vo.RolesVO;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;

import iuap.portal.web.BaseController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/layoutMgr")
public class LayoutMgrController extends BaseController {

    /**
     * Handles all layout and layout-role persistence and queries for this controller.
     */
    @Autowired
    private ILayoutMgrService layoutMgrService;

    /**
     * Used only by batchSave.
     */
    @Autowired
    private ILayoutRoleDesignService layoutRoleDesignService;

    /**
     * Used only to look up role names for the mismatch message in delLayoutRoles.
     */
    @Autowired
    private RoleService roleService;


    /**
     * Used only by delLayout, to check whether carousels still reference the layout before
     * deleting it.
     */
    @Autowired
    private ICarouselService carouselService;

    /**
     * 布局的分页查询
     *
     * @param searchText 查询内容
     * @param pageNumber 第几页
     * @param pageSize   每页数量
     * @param companyId
     * @return
     */
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<LayoutVO> getPageableRole(
            @RequestParam(value = "searchText", required = false) String searchText,
            @RequestParam(defaultValue = "0") int pageNumber,
            @RequestParam(defaultValue = "10") int pageSize,
            @RequestParam(required = false, value = "companyId") String companyId,
            @RequestParam(required = false, defaultValue = "0", value = "orgType") int orgType) {
        // The response reports page numbers starting at 1, so a pageNumber of 0 (the default) is
        // shown as page 1.
        PagableResponse<LayoutVO> response = new PagableResponse<LayoutVO>();
        response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
        response.setPageSize(pageSize);

        // Spring's PageRequest counts pages from 0, so the 1-based pageNumber is shifted down and
        // clamped at 0: pageNumber 3 with pageSize 10 becomes PageRequest(2, 10), and both 0 and 1
        // map to the first page.
        PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);

        try {
            Page<LayoutVO> bos = layoutMgrService.list(pageRequest, searchText, companyId, orgType);
            // Count is the total across all pages, not the size of this page's content.
            response.setCount(bos.getTotalElements());
            response.setList(bos.getContent());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取布局信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取布局失败！");
        }


        return response;
    }

    /**
     * 添加或修改布局
     *
     * @param vo
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public SimpleResponse saveCarousel(@RequestBody LayoutVO vo) {
        SimpleResponse sim = new SimpleResponse();
        try {
            //根据布局编码查询     编码不能重复
            List<LayoutVO> vos = layoutMgrService.findByLayoutCode(vo.getLayoutCode());
            // A code already in use is rejected when the submitted layout has no id (a create) or
            // when its id differs from the first matching record (an update that would take
            // another layout's code). Only vos.get(0) is compared, so an update that keeps its own
            // code passes when it is the first match.
            if (CollectionUtils.isNotEmpty(vos) && (StringUtils.isBlank(vo.getId()) || !vo.getId().equals(vos.get(0).getId()))) {
                // 提示：编码在用
                sim.setCode(false);
                sim.setMsg("编码重复");
                return sim;
            }

            // The same save call serves both create and update; which one happens depends on the
            // service and on whether vo carries an id.
            layoutMgrService.save(vo);
            sim.setCode(true);
            sim.setMsg("操作成功");
        } catch (Exception e) {
            sim.setCode(false);
            sim.setMsg("操作失败");
            e.printStackTrace();
        }
        return sim;
    }

    /**
     * 删除布局
     *
     * @param vo
     * @return
     */
    @RequestMapping(value = "delLayout", method = RequestMethod.DELETE)
    @ResponseBody
    public Object delLayout(@RequestBody LayoutVO vo) {

        SimpleResponse sim = new SimpleResponse();


        try {

            // A layout that still has carousels attached is refused, so deletion never leaves
            // carousels pointing at a missing layout.
            List<CarouselVO> carouselList = carouselService.findCarouselByLayoutId(vo.getId());

            if (CollectionUtils.isNotEmpty(carouselList)) {
                sim.setCode(false);
                sim.setMsg("操作失败，该布局下关联有小布局，不能直接删除。");
            } else {
                layoutMgrService.del(vo.getId());
                sim.setCode(true);
                sim.setMsg("操作成功");
            }

        } catch (Exception e) {

            sim.setCode(false);
            // Unlike the other handlers, this one puts the exception text into the message and
            // does not print the stack trace.
            sim.setMsg("查询失败：" + e.getMessage());
        }


        return sim;
    }


    /**
     * 根据布局id获取分配的角色
     *
     * @param searchText 查询内容
     * @param pageNumber 第几页
     * @param pageSize   每页数量
     * @param layoutId
     * @return
     */
    @RequestMapping(value = "/getRolesByLayoutId", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<RolesVO> getRolesByLayoutId(
            @RequestParam(value = "searchText", required = false) String searchText,
            @RequestParam(defaultValue = "0") int pageNumber,
            @RequestParam(defaultValue = "10") int pageSize,
            @RequestParam(required = false, value = "layoutId") String layoutId,
            @RequestParam(required = false, defaultValue = "0", value = "orgType") int orgType,
            @RequestParam(required = false, value = "userType") String userType
    ) {
        PagableResponse<RolesVO> response = new PagableResponse<RolesVO>();
        response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
        response.setPageSize(pageSize);

        try {
            // A blank or missing layoutId returns an empty success without calling the service;
            // the list is null here, not an empty list.
            if (StringUtils.isBlank(layoutId)) {
                response.setCount(0L);
                response.setList(null);
                response.setCode(ReturnCode.SUCCESS);
                response.setMsg("获取布局信息成功！");
                return response;
            }
            // The service returns every matching role, and paging is done below in memory.
            List<RolesVO> bos = layoutMgrService.layoutRoleIds(searchText, layoutId, orgType, userType);

            response.setCount((long) bos.size());
            // The offset is computed in long so that a large pageNumber times pageSize cannot
            // overflow int, and it is capped at the list size. For example, with 25 roles,
            // pageNumber 3 and pageSize 10, fromIndex = min(20, 25) = 20 and toIndex = min(30, 25)
            // = 25, giving 5 items. pageNumber 5 gives fromIndex = toIndex = 25 and an empty page.
            int fromIndex = (int) Math.min((long) (pageNumber - 1 < 0 ? 0 : pageNumber - 1) * pageSize, bos.size());
            int toIndex = (int) Math.min((long) fromIndex + pageSize, bos.size());
            // subList is only a view of the service's list, so it is copied into a standalone
            // ArrayList before being placed in the response.
            response.setList(new ArrayList<>(bos.subList(fromIndex, toIndex)));
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取布局信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取布局失败！");
        }


        return response;
    }

    /**
     * 根据布局id获取分配的角色
     *
     * @param searchText 查询内容
     * @param pageNumber 第几页
     * @param pageSize   每页数量
     * @param layoutId
     * @return
     */
    @RequestMapping(value = "/getRolesByLayoutIdNew", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<LayoutRoleVO> getRolesByLayoutIdNew(
            @RequestParam(value = "searchText", required = false) String searchText,
            @RequestParam(defaultValue = "0") int pageNumber,
            @RequestParam(defaultValue = "10") int pageSize,
            @RequestParam(required = false, value = "layoutId") String layoutId,
            @RequestParam(required = false, defaultValue = "0", value = "orgType") int orgType,
            @RequestParam(required = false, value = "userType") String userType
    ) {
        PagableResponse<LayoutRoleVO> response = new PagableResponse<LayoutRoleVO>();
        response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
        response.setPageSize(pageSize);

        try {
            if (StringUtils.isBlank(layoutId)) {
                response.setCount(0L);
                response.setList(null);
                response.setCode(ReturnCode.SUCCESS);
                response.setMsg("获取布局信息成功！");
                return response;
            }
            // Same in-memory paging as getRolesByLayoutId, but over LayoutRoleVO records from
            // queryLayoutRoles.
            List<LayoutRoleVO> bos = layoutMgrService.queryLayoutRoles(searchText, layoutId, orgType, userType);

            response.setCount((long) bos.size());
            int fromIndex = (int) Math.min((long) (pageNumber - 1 < 0 ? 0 : pageNumber - 1) * pageSize, bos.size());
            int toIndex = (int) Math.min((long) fromIndex + pageSize, bos.size());
            response.setList(new ArrayList<>(bos.subList(fromIndex, toIndex)));
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取布局信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取布局失败！");
        }


        return response;
    }


    /**
     * 删除分配角色
     *
     * @param vo
     * @return
     */
    @RequestMapping(value = "delLayoutRoles", method = RequestMethod.DELETE)
    @ResponseBody
    public Object delLayoutRoles(@RequestBody LayoutVO vo) {

        SimpleResponse sim = new SimpleResponse();


        try {

            // userType "1" skips the organization check and deletes directly. Any other value
            // first looks for selected roles whose bound organization does not match the given
            // company. A null userType throws here and ends in the catch.
            if (!vo.getUserType().equals("1")) {
                //查询是不是自己主组织下的角色
                List<LayoutRoleVO> vos = layoutMgrService.findByRoleIds(vo.getIds(), vo.getId(), vo.getCompanyId());

                // If any conflict is found, nothing is deleted, including the roles that did not
                // conflict.
                if (CollectionUtils.isNotEmpty(vos)) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < vos.size(); i++) {
                        // One message line is added per conflicting role that still resolves to a
                        // RoleVO. The lines end in <br/> so the client can render them as HTML. If
                        // no role resolves, the response still fails, with an empty message.
                        RoleVO roleVo = roleService.findOneRole(vos.get(i).getRoleId());
                        if (roleVo != null) {
                            sb.append("角色[" + roleVo.getRoleName() + "]的绑定组织和当前组织不匹配;请重新选择。<br/>");
                        }
                    }
                    sim.setCode(false);
                    sim.setMsg(sb.toString());
                } else {
                    layoutMgrService.delLayoutRoles(vo);
                    sim.setCode(true);
                    sim.setMsg("操作成功");
                }
            } else {
                layoutMgrService.delLayoutRoles(vo);
                sim.setCode(true);
                sim.setMsg("操作成功");
            }

        } catch (Exception e) {
            e.printStackTrace();
            sim.setCode(false);
            sim.setMsg("查询失败：" + e.getMessage());
        }


        return sim;
    }


    /**
     * 添加布局分配角色
     *
     * @param vo
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "saveLayoutRoles", method = RequestMethod.POST)
    public SimpleResponse saveLayoutRoles(@RequestBody LayoutVO vo) {
        SimpleResponse sim = new SimpleResponse();

        StringBuilder sb = new StringBuilder();
        try {

            // All assignment logic lives in the service. On success the builder holds only the
            // fixed success text.
            layoutMgrService.saveLayoutRoles(vo);
            sim.setCode(true);
            sb.append("操作成功");
            sim.setMsg(sb.toString());
        } catch (Exception e) {
            sim.setCode(false);
            sim.setMsg("操作失败");
            e.printStackTrace();
        }
        return sim;
    }


    /**
     * 添加布局分配角色
     *
     * @param vo
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "saveLayoutRolesNew", method = RequestMethod.POST)
    public SimpleResponse saveLayoutRolesNew(@RequestBody LayoutVO vo) {
        SimpleResponse sim = new SimpleResponse();

        StringBuilder sb = new StringBuilder();
        try {

            // Same flow as saveLayoutRoles, but delegates to the service's saveLayoutRolesNew.
            layoutMgrService.saveLayoutRolesNew(vo);
            sim.setCode(true);
            sb.append("操作成功");
            sim.setMsg(sb.toString());
        } catch (Exception e) {
            sim.setCode(false);
            sim.setMsg("操作失败");
            e.printStackTrace();
        }
        return sim;
    }

    /**
     * 批量保存角色布局
     *
     * @param tenantId  租户id
     * @param companyId 企业id
     * @param type      类型
     * @return
     */
    @RequestMapping(value = "batchSave", method = RequestMethod.GET)
    @ResponseBody
    public Object batchSave(
            @RequestParam(defaultValue = "fxb9slMa") String tenantId,
            @RequestParam(defaultValue = "8aaaee4a60b664eb0160ca4c0e8200a5") String companyId,
            @RequestParam(defaultValue = "cgs") String type
    ) {
        // Served over GET, and every parameter has a built-in default, so a request with no
        // parameters still runs the batch save with those defaults.
        SimpleResponse sim = new SimpleResponse();
        try {

            layoutRoleDesignService.saveRoleLayout(tenantId, companyId, type);

            sim.setCode(true);
            sim.setMsg("操作成功");
        } catch (Exception e) {
            e.printStackTrace();
            sim.setCode(false);
            sim.setMsg("查询失败：" + e.getMessage());
        }


        return sim;
    }
}
