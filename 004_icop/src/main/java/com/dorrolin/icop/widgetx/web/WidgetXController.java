/*
 * Exposes the widget HTTP endpoints under /widgetx: create, update, delete and fetch widgets,
 * search them in several shapes, build reference pick-lists for roles and carousels, stream widget
 * markup and build the app-group category tree. Each handler reads request data, turns it into a
 * condition map or arguments, and passes them to the injected services. Most handlers catch every
 * exception and return a failure flag with a message instead of throwing. The search endpoints
 * share one convention: a relyCondition string is split on "&" by QueryTool.parseCondition into
 * EQ_-prefixed keys, and handlers add, rewrite or remove keys before the same map goes to both
 * findWidgetPage and findWidgetCount.
 */
package com.dorrolin.icop.widgetx.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.portal.base.web.Response;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.carousel.service.ICarouselWidgetService;
import com.dorrolin.icop.layouttpl.service.ILayoutTplService;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.widget.service.IRoleWidgetService;
import com.dorrolin.icop.permission.widget.vo.RoleWidgetVO;
import com.dorrolin.icop.utils.BeanUtils;
import com.dorrolin.icop.widgetx.service.IWidgetXService;
import com.dorrolin.icop.widgetx.vo.WidgetDesignVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;
import com.dorrolin.icop.widgetx.web.bo.WidgetReferBO;

import iuap.portal.entity.WidgetCategoryVO;
import iuap.portal.web.BaseController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.Column;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/widgetx")
public class WidgetXController extends BaseController {
    /**
     * Services the handlers delegate to; the widget service does the persistence and querying, and
     * the others supply role, carousel, app group, app menu and layout data.
     */
    @Autowired
    private IWidgetXService widgetXService;
    @Autowired
    private IRoleWidgetService roleWidgetService;
    @Autowired
    private ICarouselWidgetService carouselWidgetService;
    @Autowired
    private IAppGroupService appGroupService;
    @Autowired
    private IAppMenuService appMenuService;
    @Autowired
    RoleService roleService;
    @Autowired
    private ILayoutTplService layoutTplService;

    /**
     * Maps every app group to one WidgetCategoryVO, using the group id as both pkCategory and id,
     * the group name as name and the group order as sort.
     */
    @RequestMapping(method = RequestMethod.GET, value = "/catels")
    @ResponseBody
    public Object getWidgetCategory(HttpServletRequest request, HttpServletResponse response) {
        JSONObject jsonObject = new JSONObject();
        try {
            List<AppGroupVO> appGroupList = appGroupService.getAllAppGroup();
            // A null or empty group list leaves the JSON object empty, with no status and no data
            // keys, rather than returning status "1" with an empty array.
            if (appGroupList != null && appGroupList.size() > 0) {
                WidgetCategoryVO[] widgets = new WidgetCategoryVO[appGroupList.size()];
                AppGroupVO appGroup = null;
                for (int i = 0; i < appGroupList.size(); i++) {
                    appGroup = appGroupList.get(i);
                    WidgetCategoryVO categoryVo = new WidgetCategoryVO();
                    categoryVo.setPkCategory(appGroup.getId());
                    categoryVo.setId(appGroup.getId());
                    categoryVo.setName(appGroup.getGroupName());
                    categoryVo.setSort(appGroup.getGroupOrder());
                    widgets[i] = categoryVo;
                }
                // Status "1" is put only after the array is filled, so callers see it only when
                // every group was converted.
                jsonObject.put("status", "1");
                jsonObject.put("data", widgets);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Saves one widget: a null widgetId means insert, anything else means update of the stored
     * record.
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/addWidgetx")
    public SimpleResponse addWidgetx(@RequestBody WidgetVO widget) throws JSONException {
        SimpleResponse sim = new SimpleResponse();
        try {
            // A new widget has no widgetId, so "0" is passed in its place; a count above zero from
            // the service rejects the request with a duplicate-code message and nothing is saved.
            int num = this.widgetXService.findWidgetByIdAndCode(widget.getWidgetId() == null ? "0" : widget.getWidgetId(),
                    widget.getId());
            if (num > 0) {
                sim.setMsg("编码重复");
                sim.setCode(false);
                return sim;
            }
            // Insert path: the server generates a UUID as widgetId, stamps the creation time and
            // sets dr to 0 before saving.
            if (widget.getWidgetId() == null) {
                widget.setWidgetId(UUID.randomUUID().toString());
                widget.setCtime(new Date());
                widget.setDr(0);

                //如果不填urlText，默认使用url
                if (StringUtils.isBlank(widget.getUrlText())) {
                    widget.setUrlText(widget.getUrl());
                }

                this.widgetXService.saveWidget(widget);
                sim.setMsg("增加成功");
                // Runs only after a successful save; a widget linked to no app menu still passes
                // its null pkAppMenu here.
                this.appMenuService.changeAuthbleStatus(widget.getPkAppMenu(), false, 1);

            } else {
                // Update path: the stored entity is loaded so that fields absent from the request
                // body can survive the copy below.
                WidgetVO wd = this.widgetXService.findWidgetEntityByID(widget.getWidgetId());
                widget.setModifytime(new Date());
                //如果不填urlText，默认使用url
                if (StringUtils.isBlank(widget.getUrlText())) {
                    widget.setUrlText(widget.getUrl());
                }
                sim.setMsg("修改成功");
                // modifytime and the urlText default are set on the request object first, so they
                // reach the stored entity through this copy; the stored entity, not the request
                // object, is what gets saved.
                BeanUtils.copyProperties(widget, wd);
                this.widgetXService.saveWidget(wd);
            }
            sim.setCode(true);
            return sim;
        } catch (Exception e) {
            sim.setCode(false);
            sim.setMsg("操作失败");
            return sim;
        }

    }

    /**
     * 标题:根据id查询小部件
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.GET, value = "/getWidgetxByID")
    public ObjectResponse<WidgetVO> getWidgetxByID(@RequestParam String widgetId) throws JSONException {
        ObjectResponse sim = new ObjectResponse();
        try {
            // Success is reported whatever the service returns, so an unknown id still answers
            // with code true and the service's result as data.
            WidgetVO entity = this.widgetXService.findWidgetEntityByID(widgetId);
            sim.setCode(true);
            sim.setMsg("查询成功");
            sim.setData(entity);
            return sim;
        } catch (Exception e) {
            sim.setCode(false);
            sim.setMsg("查询失败");
            return sim;
        }
    }

    /**
     * 标题：删除小部件
     */
    @RequestMapping(method = RequestMethod.POST, value = "/delWidgetx")
    @ResponseBody
    public SimpleResponse delWidgetx(@RequestBody WidgetVO widget) {
        // Deletes a widget only when no role references its app menu, and afterwards calls the
        // app-menu status change with the opposite arguments to those used on insert.
        SimpleResponse sim = new SimpleResponse();
        try {
            WidgetVO entity = this.widgetXService.findWidgetEntityByID(widget.getWidgetId());
            //        判断是否被角色引用，被引用则提示不能删除
            String pkAppMenu = entity.getPkAppMenu();
            // Roles are looked up by the widget's pkAppMenu; only the first match is named in the
            // refusal message, with its company name and role name.
            List<RoleVO> rolesVos = this.roleService.getRolesByAppId(pkAppMenu);
            // If no widget matches the id, entity is null and the getPkAppMenu call above throws,
            // so the catch reports deletion failure.
            if (rolesVos != null && !rolesVos.isEmpty()) {
                sim.setCode(false);
                sim.setMsg("应用已被:【" + rolesVos.get(0).getCompanyName() + "】组织下的角色:【" + rolesVos.get(0).getRoleName() + "】引用");
                return sim;
            }
            // The widget is fetched again here so the app-menu id is read just before deletion.
            WidgetVO vo = this.widgetXService.findWidgetEntityByID(widget.getWidgetId());
            this.widgetXService.delWidgetx(widget.getWidgetId());
            // The status change is skipped when the widget had no app menu, so only a linked
            // widget triggers it.
            if (null != vo && StringUtils.isNotBlank(vo.getPkAppMenu())) {
                this.appMenuService.changeAuthbleStatus(vo.getPkAppMenu(), true, 0);
            }
            sim.setCode(true);
            sim.setMsg("删除成功");
            return sim;
        } catch (Exception e) {
            sim.setCode(false);
            sim.setMsg("删除失败");
            return sim;
        }
    }


    /**
     * @title:模糊查询小部件
     */
    @RequestMapping(
            method = RequestMethod.GET,
            value = "/query"
    )
    @ResponseBody
    public RefPagableResponse query(@RequestParam(value = "pageNumber", defaultValue = "0") int pageNumber,
                                    @RequestParam(value = "pageSize", defaultValue = "10") int pageSize,
                                    @RequestParam(value = "searchText", required = false) String searchText,
                                    @RequestParam(value = "categoryId", required = false) String categoryId,
                                    @RequestParam(value = "relyCondition", required = false) String relyCondition) {
        // Clients send 1-based page numbers while PageRequest is 0-based; pageNumber 1 maps to
        // page 0, and 0 or a negative value is clamped to 0.
        PageRequest page = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
        RefPagableResponse ref = new RefPagableResponse(WidgetVO.class);
        // relyCondition is split on "&" into condition keys; the same map feeds the page query and
        // the count query.
        Map<String, Object> map = QueryTool.parseCondition(relyCondition, new String[]{"&"});
        // A non-blank categoryId is written after parsing, so it overrides any EQ_category already
        // present in relyCondition.
        if (StringUtils.isNotBlank(categoryId)) {
            map.put("EQ_category", categoryId);
        }
        List<WidgetVO> vos = this.widgetXService.findWidgetPage(searchText, map, page);
        ref.setCode(true);
        ref.setMsg("查询成功");
        // The page number is echoed exactly as received, not the 0-based value used for the query.
        ref.setPageNumber(pageNumber);
        ref.setPageSize(pageSize);
        // The total count is a separate service call with the same search text and map, so it
        // covers all pages, not just this one.
        ref.setCount(this.widgetXService.findWidgetCount(searchText, map));
        ref.setList(vos);
        return ref;
    }

    /**
     * 根据角色、布局、类别、关键字查询小部件
     */
    @RequestMapping(method = RequestMethod.POST, value = "/queryAll")
    @ResponseBody
    public Response query(HttpServletRequest request) {
        // Combines a role, a layout (read from the viewId parameter), a category and a keyword
        // into one widget query.
        try {
            String roleid = null;
            String searchWidgetName = null;
            String layoutId = null;
            String keyword = null;
            String category = null;
            // Failure while reading parameters sets keyword and category to empty strings, while
            // roleid and layoutId keep whatever was read before the failure.
            try {
                roleid = request.getParameter("roleid");
                searchWidgetName = request.getParameter("searchWidgetName");
                layoutId = this.getParameter("viewId");
                // searchWidgetName takes priority; keyword is read only when searchWidgetName is
                // null or empty.
                if (StringUtils.isNotEmpty(searchWidgetName))
                    keyword = searchWidgetName;
                else
                    keyword = this.getParameter("keyword");
                category = this.getParameter("category");
            } catch (Exception e) {
                keyword = "";
                category = "";
            }
            // Null parameters are passed through unchanged; the service decides how a missing
            // role, layout, category or keyword is treated.
            WidgetVO widget[] = widgetXService.queryWidgets(roleid, layoutId, category, keyword);
            return this.success(null, widget);
        } catch (Exception e) {
            e.printStackTrace();
            return this.failure("");

        }
    }

    /*
     * 按类别、关键字、应用类型、部件类型查询小部件
     */
    @RequestMapping(method = RequestMethod.POST, value = "/queryAllWidgets")
    @ResponseBody
    public Response queryAllWidgets(HttpServletRequest request) {
        // Queries widgets by category, keyword, app-menu type and widget type, with no role
        // filter.
        try {
            String keyword = null;
            String category = null;
            String appMenuBelongStatus = null;
            String widgetType = null;
            keyword = this.getParameter("keyword");
            category = this.getParameter("category");
            appMenuBelongStatus = this.getParameter("appMenuType");
            widgetType = this.getParameter("widgetType");
            String noPermission = this.getParameter("noPermission");
            // noPermission is treated as a flag: any non-blank value, even "false", becomes true.
            WidgetVO[] widget = widgetXService.queryWidgets(category, keyword, StringUtils.isNotBlank(noPermission), appMenuBelongStatus, widgetType);
            return this.success(null, widget);
        } catch (Exception e) {
            e.printStackTrace();
            return this.failure("");
        }
    }


//  查询小部件及磁贴
    @RequestMapping(method = RequestMethod.POST, value = "/queryAllWidgetsNew")
    @ResponseBody
    public Response queryAllWidgetsNew(HttpServletRequest request) {
        // Returns widgets, tiles from the layout template service, or both, chosen by the category
        // parameter, and has no catch of its own.
        String keyword = null;
        String category = null;
        String appMenuBelongStatus = null;
        String widgetType = null;
        String layoutId = this.getParameter("layoutId");
        String companyId = this.getParameter("companyId");
        String orgType = this.getParameter("orgType");
        keyword = this.getParameter("keyword");
        category = this.getParameter("category");
        appMenuBelongStatus = this.getParameter("appMenuType");
        widgetType = this.getParameter("widgetType");
        String noPermission = this.getParameter("noPermission");
        // Routing: a category containing "LB" or "LATTICE" asks the layout service for tiles; a
        // null or other category asks the widget service; the literal string "null" asks both.
        WidgetVO[] widget = null;
        // category含有LB或LATTICE为磁贴
        if (category == null || (category.indexOf("LB") < 0 && category.indexOf("LATTICE") < 0)) {
            //category为"null"时查询所有，包括磁贴和部件
            if ("null".equals(category)) {
                // The string "null" sent by the client is passed to the widget service as it is,
                // together with the other filters.
                WidgetVO[] widgets = widgetXService.queryWidgets(category, keyword, StringUtils.isNotBlank(noPermission), appMenuBelongStatus, widgetType);
                // Passing null as type asks the layout service without a type filter; orgType must
                // be a numeric string here, because Integer.valueOf throws otherwise.
                WidgetVO[] carousel = layoutTplService.findByParamAndType(keyword, null, companyId, Integer.valueOf(orgType), layoutId);
                // Tiles come first in the combined array, followed by widgets.
                widget = (WidgetVO[]) ArrayUtils.addAll(carousel, widgets);
            } else {
                // A real null category goes here too, since "null".equals(null) is false.
                widget = widgetXService.queryWidgets(category, keyword, StringUtils.isNotBlank(noPermission), appMenuBelongStatus, widgetType);
            }
        } else {
            // The last character of the category is the type: "LB001" gives "1" and "LATTICE004"
            // gives "4", the ids set in the tree built by getAllAppGroupTree.
            widget = layoutTplService.findByParamAndType(keyword, category.substring(category.length() - 1), companyId, Integer.valueOf(orgType), layoutId);
        }
        // The success message mentions tiles even when only widgets were returned.
        return this.success("查询磁贴信息成功！", widget);

    }

    /**
     * @title 根据角色ID，构造选择小部件列表
     */
    @SuppressWarnings("rawtypes")
    @RequestMapping(value = "gridRef", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse widgetForRef(@RequestParam(required = true, value = "pageNumber") int pageNumber,
                                           @RequestParam(required = true, value = "pageSize") int pageSize,
                                           @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                           @RequestParam(required = false, value = "searchText") String searchText) {
        // Builds a paged id/code/name list for a reference picker, optionally narrowed to the
        // widgets assigned to a role given as EQ_roleId.
        RefPagableResponse response = new RefPagableResponse(WidgetRefVO.class);
        // The response carries the 0-based page number, unlike the /query endpoint, which echoes
        // the client's value.
        response.setPageNumber(pageNumber - 1 < 0 ? 0 : pageNumber - 1);
        response.setPageSize(pageSize);

        PageRequest page = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
        // A condition joined by " and " is rewritten to "&" form: "X and Y" becomes "X&Y"; only
        // the first two pieces are kept, so "X and Y and Z" also becomes "X&Y".
        if (relyCondition != null && relyCondition.contains(" and ")) {
            String[] array = relyCondition.split(" and ", -1);
            relyCondition = array[0].trim() + "&" + array[1].trim();
        }
        // May return null or an empty map for an empty condition; the guard below covers both
        // before keys are read.
        Map<String, Object> map = QueryTool.parseCondition(relyCondition, new String[]{"&"});
        /*
         * 标题：根据角色ID取出该角色的小部件id，拼接后放入map作为查询条件
         */
        try {
            // With no role key the map goes to the query unchanged and no role narrowing is added.
            if (map != null && map.size() > 0) {
                Object roleId = map.get("EQ_roleId");
                if (roleId != null) {
                    List<RoleWidgetVO> vos = this.roleWidgetService.findAllRoleWidgets(roleId.toString());
                    List<String> ids = new ArrayList<>();
                    for (RoleWidgetVO v : vos) {
                        ids.add(v.getWidgetId());
                    }
                    // When the role has no widgets, EQ_widgetIds is not added, so the query runs
                    // on the other conditions alone.
                    if (ids.size() > 0) {
                        map.put("EQ_widgetIds", StringUtils.join(ids.toArray(), ","));
                    }
                }
            }
            // Each widget becomes a WidgetRefVO whose id is widgetId and whose code is the
            // widget's own id field, which the add endpoint checks for duplicates.
            List<WidgetRefVO> noRelationWidget = new ArrayList<>();
            List<WidgetVO> data = this.widgetXService.findWidgetPage(searchText, map, page);
            for (WidgetVO vo : data) {
                WidgetRefVO widgetRef = new WidgetRefVO();
                widgetRef.setId(vo.getWidgetId());
                widgetRef.setCode(vo.getId());
                widgetRef.setName(vo.getName());
                noRelationWidget.add(widgetRef);
            }
            response.setCode(true);
            response.setMsg("查询小部件成功！");
            // Count uses the same map, including any EQ_widgetIds added above, so it matches the
            // filtered list.
            response.setCount(widgetXService.findWidgetCount(searchText, map));
            response.setList(noRelationWidget);
            return response;
        } catch (Exception e) {
            // The failure message text does not depend on which call failed.
            e.printStackTrace();
            response.setMsg("获取用户信息失败！");
            response.setCode(false);
            return response;
        }

    }


    /**
     * Builds the candidate widget list for a carousel from a role's widgets and the carousel's
     * current widgets; a query runs only when the condition carries a non-blank EQ_roleId.
     */
    @SuppressWarnings("rawtypes")
    @RequestMapping(value = "carouselReferWidget", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse carouselReferWidget(@RequestParam(required = true, value = "pageNumber") int pageNumber,
                                                  @RequestParam(required = true, value = "pageSize") int pageSize,
                                                  @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                  @RequestParam(required = false, value = "searchText") String searchText) {
        RefPagableResponse response = new RefPagableResponse(WidgetRefVO.class);
        response.setPageNumber(pageNumber - 1 < 0 ? 0 : pageNumber - 1);
        response.setPageSize(pageSize);

        PageRequest page = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
        Map<String, Object> map = QueryTool.parseCondition(relyCondition, new String[]{"&"});
        /*
         * 标题：取出角色的小部件id和轮播已有的小部件id，拼接后放入map作为查询条件
         */
        try {
            // Without conditions or a role, the method still reports success but leaves the list
            // and count unset.
            if (map != null && map.size() > 0) {
                Object roleId = map.get("EQ_roleId");
                List<WidgetReferBO> widgets = new ArrayList<>();
                if (roleId != null && StringUtils.isNotBlank(roleId.toString())) {
                    List<RoleWidgetVO> vos = this.roleWidgetService.findAllRoleWidgets(roleId.toString());
                    Object carouselId = map.get("EQ_carouselId");
                    // EQ_carouselId must be present whenever EQ_roleId is, because toString is
                    // called on it; otherwise the catch reports failure.
                    List<WidgetVO> carWids = this.carouselWidgetService.findWidgetByCarouselId(carouselId.toString());
                    List<String> ids = new ArrayList<>();
                    List<String> notIn = new ArrayList<>();
                    for (WidgetVO v : carWids) {
                        notIn.add(v.getWidgetId());
                    }
                    // Widget ids already in the carousel, collected as notIn, are joined with
                    // commas into EQ_widgetIds; when the carousel is empty the key is left out.
                    if (notIn.size() > 0) {
                        map.put("EQ_widgetIds", StringUtils.join(notIn.toArray(), ","));
                    }
                    for (RoleWidgetVO v : vos) {
                        ids.add(v.getWidgetId());
                    }
                    // Role widget ids go into EQ_roleWidgetIds; when the role has none, a fixed
                    // literal is stored so the key is always present for the service.
                    if (ids.size() > 0) {
                        map.put("EQ_roleWidgetIds", StringUtils.join(ids.toArray(), ","));
                    } else {
                        map.put("EQ_roleWidgetIds", "[\"\"]");
                    }
                    // A value of "all" removes the filter key; when the key is absent
                    // String.valueOf gives "null", so nothing is removed.
                    if(StringUtils.equals("all", String.valueOf(map.get("EQ_magnetType")))){
                        map.remove("EQ_magnetType");
                    }
                    if(StringUtils.equals("all", String.valueOf(map.get("EQ_category")))){
                        map.remove("EQ_category");
                    }
                    // Both the page query and the count below receive the same adjusted map, so
                    // they agree on the filters.
                    List<WidgetVO> data = this.widgetXService.findWidgetPage(searchText, map, page);
                    for (WidgetVO vo : data) {
                        WidgetReferBO widgetRef = new WidgetReferBO();
                        widgetRef.setId(vo.getWidgetId());
                        widgetRef.setCode(vo.getId());
                        widgetRef.setName(vo.getName());
                        widgetRef.setCategory(vo.getCategory());
                        widgetRef.setMagnetType(vo.getMagnetType());
                        widgets.add(widgetRef);
                    }
                    response.setList(widgets);
                    // Unlike the picker above, each row also carries the widget's category and
                    // magnet type.
                    response.setCount(widgetXService.findWidgetCount(searchText, map));
                }
            }
            // Success is set after the optional query, so an empty result and a skipped query look
            // the same to the client.
            response.setCode(true);
            response.setMsg("查询小部件成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setMsg("查询小部件失败！");
            response.setCode(false);
        }
        return response;
    }

    /**
     * Same flow as carouselReferWidget, but widgets without authorization control are also
     * allowed, and a category filter is widened to that group's child groups through their app
     * menus.
     */
    @SuppressWarnings("rawtypes")
    @RequestMapping(value = "carouselReferWidgetNew", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse carouselReferWidgetNew(@RequestParam(required = true, value = "pageNumber") int pageNumber,
                                                  @RequestParam(required = true, value = "pageSize") int pageSize,
                                                  @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                  @RequestParam(required = false, value = "searchText") String searchText) {
        RefPagableResponse response = new RefPagableResponse(WidgetRefVO.class);
        response.setPageNumber(pageNumber - 1 < 0 ? 0 : pageNumber - 1);
        response.setPageSize(pageSize);

        PageRequest page = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
        Map<String, Object> map = QueryTool.parseCondition(relyCondition, new String[]{"&"});
        /*
         * 标题：取出角色的小部件id、无权限控制的小部件id和轮播已有的小部件id，拼接后放入map作为查询条件
         */
        try {
            if (map != null && map.size() > 0) {
                Object roleId = map.get("EQ_roleId");
                List<WidgetReferBO> widgets = new ArrayList<>();
                if (roleId != null && StringUtils.isNotBlank(roleId.toString())) {
                    // Role widgets are fetched before the carousel lookup; any exception here or
                    // below ends in the catch with code false.
                    List<RoleWidgetVO> vos = this.roleWidgetService.findAllRoleWidgets(roleId.toString());
                    //无权限控制的小部件
                    List<WidgetVO> widgetxWithoutAuth = widgetXService.findAllWithoutAuth();
                    Object carouselId = map.get("EQ_carouselId");
                    List<WidgetVO> carWids = this.carouselWidgetService.findWidgetByCarouselId(carouselId.toString());
                    List<String> ids = new ArrayList<>();
                    List<String> notIn = new ArrayList<>();
                    for (WidgetVO v : carWids) {
                        notIn.add(v.getWidgetId());
                    }
                    // Ids of widgets without authorization control go into the allowed list first,
                    // then the role's widgets are appended; a widget in both appears twice in the
                    // joined string.
                    for (WidgetVO v : widgetxWithoutAuth) {
                        ids.add(v.getWidgetId());
                    }
                    if (notIn.size() > 0) {
                        map.put("EQ_widgetIds", StringUtils.join(notIn.toArray(), ","));
                    }
                    for (RoleWidgetVO v : vos) {
                        ids.add(v.getWidgetId());
                    }
                    // The allowed list is empty only when the role has no widgets and no widget is
                    // free of authorization control; then the fixed literal is stored.
                    if (ids.size() > 0) {
                        map.put("EQ_roleWidgetIds", StringUtils.join(ids.toArray(), ","));
                    } else {
                        map.put("EQ_roleWidgetIds", "[\"\"]");
                    }
                    if(StringUtils.equals("all", String.valueOf(map.get("EQ_magnetType")))){
                        map.remove("EQ_magnetType");
                    }
                    //若分类不为全部，取该分组及其子分组下的应用id作为查询参数
                    if(null!= map.get("EQ_category")){
                        // A concrete category is replaced by app-menu ids: the group id plus its
                        // child group ids are collected, the set of those ids is sent to the app
                        // menu service, and the joined menu ids go into EQ_appMenuId.
                        if(!"all".equals(map.get("EQ_category").toString())){
                            List<String> categorys = new ArrayList<>();
                            categorys.add(map.get("EQ_category").toString());
                            categorys = appGroupService.getChildrenIdsByGroupIds(categorys);
                            List<String> appMenuIds = appMenuService.findAppMenuIdsByGroupIds(new HashSet<String>(categorys));
                            map.put("EQ_appMenuId",StringUtils.join(appMenuIds.toArray(), ","));
                        }
                        // EQ_category is removed whether it was "all" or concrete, so the widget
                        // query never filters on category directly here.
                        map.remove("EQ_category");
                    }
                    List<WidgetVO> data = this.widgetXService.findWidgetPage(searchText, map, page);
                    List<String> pkAppMenuIds = new ArrayList<>();
                    for(WidgetVO vo : data){
                        pkAppMenuIds.add(vo.getPkAppMenu());
                    }
                    // Each row's category comes from the widget's app menu, and widgets whose menu
                    // is not found are dropped, so the list can be shorter than the page.
                    widgets =  loadWidgetCategory(data,pkAppMenuIds );
                    response.setList(widgets);
                    // Count uses the same map as the page query but is not reduced by the drop in
                    // loadWidgetCategory.
                    response.setCount(widgetXService.findWidgetCount(searchText, map));
                }
            }
            response.setCode(true);
            response.setMsg("查询小部件成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setMsg("查询小部件失败！");
            response.setCode(false);
        }
        return response;
    }
    /**
     * Turns widgets into reference rows, using the linked app menu's category instead of the
     * widget's own category.
     */
    public  List<WidgetReferBO> loadWidgetCategory(List<WidgetVO> vos,List<String> pkAppMenuIds){
        // The menus are fetched in one call keyed by app-menu id, so each widget is matched by map
        // lookup rather than by its own query.
        Map<String, AppMenuVO> appMenuVOs = appMenuService.getAppMenuMapByIds(pkAppMenuIds);
        List<WidgetReferBO> resp = new ArrayList<WidgetReferBO>();
        // An empty or null map gives an empty list, even when widgets were passed in.
        if(MapUtils.isNotEmpty(appMenuVOs)){
            for (WidgetVO vo : vos) {
                // Widgets with no pkAppMenu, or one missing from the map, are skipped.
                if(null!=appMenuVOs.get(vo.getPkAppMenu())) {
                    WidgetReferBO widgetRef = new WidgetReferBO();
                    widgetRef.setId(vo.getWidgetId());
                    widgetRef.setCode(vo.getId());
                    widgetRef.setName(vo.getName());
                    widgetRef.setCategory(appMenuVOs.get(vo.getPkAppMenu()).getCategory());
                    widgetRef.setMagnetType(vo.getMagnetType());
                    resp.add(widgetRef);
                }
            }
        }
        return resp;
    }

    /**
     * Lists all carousel candidates without any role filter, excluding widgets already in the
     * carousel and paging through explicit offset and limit.
     */
    @SuppressWarnings("rawtypes")
    @RequestMapping(value = "carouselAllReferWidget", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse carouselAllReferWidget(@RequestParam(required = true, value = "pageNumber") int pageNumber,
                                                     @RequestParam(required = true, value = "pageSize") int pageSize,
                                                     @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                     @RequestParam(required = false, value = "searchText") String searchText) {
        RefPagableResponse response = new RefPagableResponse(WidgetRefVO.class);
        // pageNumber is reassigned to its 0-based value, which is both echoed and used for the
        // offset; page 3 of size 10 gives pageNumber 2 and offset 20.
        pageNumber = pageNumber-1 < 0 ? 0 : pageNumber-1;
        response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);

        Map<String, Object> map = QueryTool.parseCondition(relyCondition, new String[]{"&"});
        try {
            if (map != null && map.size() > 0) {
                // Missing category or magnet type becomes null; an "all" value is not removed
                // here, so it reaches the service as it is.
                String category = null!=map.get("EQ_category")?map.get("EQ_category").toString():null;
                String magnetType = null != map.get("EQ_magnetType")? map.get("EQ_magnetType").toString():null;
                List<WidgetReferBO> widgets = new ArrayList<>();
                Object carouselId = map.get("EQ_carouselId");
                // EQ_carouselId is required whenever any condition is given, since toString is
                // called on it.
                List<WidgetVO> carWids = this.carouselWidgetService.findWidgetByCarouselId(carouselId.toString());
                List<String> notIn = new ArrayList<>();
                for (WidgetVO v : carWids) {
                    notIn.add(v.getWidgetId());
                }
                // The count is taken before the page, with the same search text, category, magnet
                // type and exclusion list.
                response.setCount(widgetXService.findWidgetAllCount(searchText,category,magnetType, notIn));
                // The offset is pageNumber times pageSize, with pageNumber already 0-based.
                List<WidgetVO> data = this.widgetXService.findWidgetAllPage(searchText,category,magnetType, notIn,pageNumber*pageSize,pageSize);
                for (WidgetVO vo : data) {
                    WidgetReferBO widgetRef = new WidgetReferBO();
                    widgetRef.setId(vo.getWidgetId());
                    widgetRef.setCode(vo.getId());
                    widgetRef.setName(vo.getName());
                    widgetRef.setCategory(vo.getCategory());
                    widgetRef.setMagnetType(vo.getMagnetType());
                    widgets.add(widgetRef);
                }
                response.setList(widgets);
            }
            response.setCode(true);
            response.setMsg("查询小部件成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setMsg("查询小部件失败！");
            response.setCode(false);
        }
        return response;
    }

    /**
     * 标题：根据角色id，获取有权限的小部件列表
     * 入参：1.角色id 2.搜索内容
     */
    @RequestMapping(value = "getPermissionWidgetTree", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getPermissionWidgetTree(@RequestParam String roleId, @RequestParam(required = false) String searchText) {
        // Wraps the role's permitted widgets, filtered by the optional search text, as
        // data.listPermissionWidget with a code from ReturnCode; on failure the data key is
        // absent.
        JSONObject ret = new JSONObject();
        try {
            List<WidgetVO> resultList = this.widgetXService.queryPermissionWidgetList(roleId, searchText);
            JSONObject data = new JSONObject();
            data.put("listPermissionWidget", resultList);
            ret.put("code", ReturnCode.SUCCESS.getValue());
            ret.put("data", data);
            ret.put("msg", "获取小部件成功");
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("code", ReturnCode.FAILURE.getValue());
            ret.put("msg", "获取小部件失败");
        }
        return ret;
    }

    /**
     * 标题：加载应用的小部件
     */
    @RequestMapping(value = "load/{appId}", method = {RequestMethod.GET, RequestMethod.POST})
    public void loadWidget(@PathVariable("appId") String appId, HttpServletResponse response) {
        // Content type and encoding are set before getWriter, because the servlet writer takes its
        // character encoding when first obtained.
        response.setContentType("application/xhtml+xml;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");
        try {
            // The service writes the widget content straight into the response writer, so this
            // handler has no return value and no @ResponseBody.
            widgetXService.findAppWidget(appId, response.getWriter());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标题：加载url类型的小部件
     */
    @RequestMapping(value = "load/url/{appMenuId}", method = {RequestMethod.GET, RequestMethod.POST})
    public void loadUrlWidget(@PathVariable("appMenuId") String appMenuId, HttpServletResponse response) {
        // Same order as loadWidget: the encoding is fixed before the writer is taken, then the
        // service streams the URL widget for the app menu.
        response.setContentType("application/xhtml+xml;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");
        try {
            widgetXService.findAppUrlWidget(appMenuId, response.getWriter());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标题：部件框架生成小部件
     */
    @RequestMapping(value = "generate", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse generateWidget(@RequestBody WidgetDesignVO widgetDesignVO, HttpServletRequest request) {
        // Saves a designed widget together with the application's base URL, derived from the
        // current request.
        SimpleResponse response = new SimpleResponse();
        try {
            // 获取当前项目的地址
            StringBuffer requestURL = request.getRequestURL();
            String contextPath = request.getContextPath();
            // The URI part is cut from the end of the full request URL: a 40-character URL with a
            // 25-character URI keeps its first 15 characters (scheme, host and port), then the
            // context path is appended.
            int index = requestURL.length() - request.getRequestURI().length();
            String url = requestURL.substring(0, index) + contextPath;
            // On failure the exception's message is returned as the response message, with code
            // false.
            widgetXService.saveAppWidget(widgetDesignVO, url);
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(false);
            response.setMsg(e.getMessage());
        }
        return response;
    }
    @RequestMapping(value = "getRefreshWidgets", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getRefreshWidgets(@RequestParam String roleId) {
        // Same response shape as getPermissionWidgetTree, filled from the role's refresh widget
        // list.
        JSONObject ret = new JSONObject();
        try {
            List<WidgetVO> resultList = this.widgetXService.getRefreshWidetsByRoleId(roleId);
            JSONObject data = new JSONObject();
            data.put("listPermissionWidget", resultList);
            ret.put("code", ReturnCode.SUCCESS.getValue());
            ret.put("data", data);
            ret.put("msg", "获取小部件成功");
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("code", ReturnCode.FAILURE.getValue());
            ret.put("msg", "获取小部件失败");
        }
        return ret;
    }

    /**
     * 根据应用id查询小部件
     */
    @RequestMapping(value = "queryByPkAppMenu" ,method = RequestMethod.GET)
    @ResponseBody
    public  ObjectResponse<List<WidgetVO>> queryByPkAppMenu(@RequestParam String appMenuId){
        // Returns every widget linked to the given app menu; on failure the message is the
        // exception's own message.
        ObjectResponse<List<WidgetVO>> response = new ObjectResponse<>();
        try {
            List<WidgetVO> widgetVOS =this.widgetXService.queryByPkAppMenu(appMenuId);
            response.setData(widgetVOS);
            response.setCode(true);
            response.setMsg("查询成功");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(false);
            response.setMsg(e.getMessage());
        }
        return response;
    }

    /**
     * @title 分页获取未关联应用的小部件列表
     */
    @SuppressWarnings("rawtypes")
    @RequestMapping(value = "noPkAppMenuWidgets", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse widgetForRef(@RequestParam(required = true, value = "pageNumber",defaultValue = "1") int pageNumber,
                                           @RequestParam(required = true, value = "pageSize",defaultValue = "10") int pageSize,
                                           @RequestParam(required = false, value = "searchText") String searchText) {
       // Paging, search and the response object are all built by the service; pageNumber defaults
       // to 1 and is passed unchanged.
       return this.widgetXService.findNoPkAppMenuWidgets(pageNumber,pageSize,searchText);
    }
    /**
     * widgetId and pkAppMenu carry no annotations, so Spring binds them from request parameters of
     * the same names when present.
     */
    @RequestMapping(value = "linkWidgetToApp", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse linkWidgetToApp(String widgetId,String pkAppMenu){
        SimpleResponse simpleResponse = new SimpleResponse();
        try {
            widgetXService.linkWidgetToApp(widgetId,pkAppMenu);
            simpleResponse.setCode(true);
            simpleResponse.setMsg("操作成功");
        }catch (Exception e){
            e.printStackTrace();
            simpleResponse.setCode(false);
            simpleResponse.setMsg("操作失败");
        }
        return simpleResponse;
    }

    /**
     * Row type named in the reference responses; its annotations mark id as hidden, give code and
     * name display texts, and mark name as the back field.
     */
    class WidgetRefVO {
        @Hidden
        @Column(name = "id")
        private String id;

        @Column(name = "code")
        @DisplayText(value = "编码")
        private String code;

        @BackField
        @Column(name = "name")
        @DisplayText(value = "名称")
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    /**
     * 获取应用分组树
     */
    @RequestMapping(value = {"getAllAppGroupTree"},method = RequestMethod.GET)
    @ResponseBody
    public JSONArray getAllAppGroupTree(@RequestParam(required = false, value = "param") String param, @RequestParam(value = "containsCarousel", required = false, defaultValue = "false") Boolean containsCarousel) {
        // Builds the app-group tree for the widget category picker, with fixed entries prepended
        // only when no search text is given.
        List<AppGroupTreeVO> bos = new ArrayList<>();
        //如果param存在，则模糊查询不需要增加全部节点
        if (StringUtils.isBlank(param)) {
            // The all-groups node has no id set, unlike the carousel and lattice nodes below.
            AppGroupTreeVO searchAllNode = new AppGroupTreeVO();
            searchAllNode.setDr(0);
            searchAllNode.setGroupName("全部分组");
            searchAllNode.setSelectable(true);
            searchAllNode.setInnercode("0000");
            //构建小部件分类中的轮播
            AppGroupTreeVO carouselNode = new AppGroupTreeVO();
            carouselNode.setDr(0);
            carouselNode.setGroupName("轮播");
            carouselNode.setSelectable(true);
            carouselNode.setInnercode("9999");
            // "LB001" and the LATTICE ids below are the categories that queryAllWidgetsNew sends
            // to the layout template service instead of the widget service.
            carouselNode.setId("LB001");
            bos.add(searchAllNode);
            bos.add(carouselNode);
            // The five lattice nodes are added only when containsCarousel is true; the carousel
            // node itself is added either way.
            if(containsCarousel){
                AppGroupTreeVO latticelOne = new AppGroupTreeVO();
                latticelOne.setDr(0);
                latticelOne.setGroupName("一宫格");
                latticelOne.setSelectable(true);
                latticelOne.setInnercode("9999");
                latticelOne.setId("LATTICE002");
                AppGroupTreeVO latticelTwo = new AppGroupTreeVO();
                latticelTwo.setDr(0);
                latticelTwo.setGroupName("二宫格");
                latticelTwo.setSelectable(true);
                latticelTwo.setInnercode("9999");
                latticelTwo.setId("LATTICE003");
                AppGroupTreeVO latticelThr = new AppGroupTreeVO();
                latticelThr.setDr(0);
                latticelThr.setGroupName("三宫格");
                latticelThr.setSelectable(true);
                latticelThr.setInnercode("9999");
                latticelThr.setId("LATTICE004");
                AppGroupTreeVO latticelFour = new AppGroupTreeVO();
                latticelFour.setDr(0);
                latticelFour.setGroupName("四宫格");
                latticelFour.setSelectable(true);
                latticelFour.setInnercode("9999");
                latticelFour.setId("LATTICE005");
                AppGroupTreeVO latticelFive = new AppGroupTreeVO();
                latticelFive.setDr(0);
                latticelFive.setGroupName("五宫格");
                latticelFive.setSelectable(true);
                latticelFive.setInnercode("9999");
                latticelFive.setId("LATTICE006");
                bos.add(latticelOne);
                bos.add(latticelTwo);
                bos.add(latticelThr);
                bos.add(latticelFour);
                bos.add(latticelFive);
            }
        }
        /*按搜索内容匹配*/
        Map<String, Object> paramMap = new HashMap<>();
        // A non-blank param becomes the search text; a blank one leaves the map empty, so every
        // group is requested.
        if (StringUtils.isNotBlank(param)) {
            paramMap.put("searchText", param);
        }
        // Stored groups are appended after the fixed nodes, so the fixed entries come first in the
        // list given to the tree builder.
        bos.addAll(appGroupService.getAllByProperties(paramMap));
        JSONArray jsonArray = new JSONArray();
        if (bos == null || bos.size() == 0) {
            return jsonArray;
        }
        // The tree builder returns JSON text, which is parsed back into a JSONArray so the
        // response body is structured JSON.
        String returnTree = MultipleTree.getTree(bos);
        jsonArray = JSON.parseArray(returnTree);

        return jsonArray;
    }

}
