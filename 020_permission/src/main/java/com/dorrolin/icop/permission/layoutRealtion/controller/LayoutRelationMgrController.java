/*
 * Serves HTTP endpoints under /layoutRelationMgr that manage two kinds of links for a layout:
 * links to organizations and links to app menus. Each endpoint reads its input from the request
 * body or query parameters and hands storage and queries to the injected relation and app menu
 * services. It then returns a JSONObject carrying a ReturnCode value and usually a msg. The save
 * endpoints stamp rows with the current user from InvocationInfoProxy and a day-only authorization
 * date. The paged app menu endpoints count matches before fetching a page and turn the page number
 * into a row offset.
 */
package com.dorrolin.icop.permission.layoutRealtion.controller;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.permission.layoutRelation.service.ILayoutRelAppMenuService;
import com.dorrolin.icop.permission.layoutRelation.service.ILayoutRelCompanyService;
import com.dorrolin.icop.permission.layoutRelation.vo.LayoutRelAppMenuVO;
import com.dorrolin.icop.permission.layoutRelation.vo.LayoutRelCompanyVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 布局关联关系Controller
 */
@RestController
@RequestMapping(value = "/layoutRelationMgr")
public class LayoutRelationMgrController {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private ILayoutRelCompanyService layoutRelCompanyService;

    @Autowired
    private ILayoutRelAppMenuService layoutRelAppMenuService;

    @Autowired
    private IAppMenuService appMenuService;

    /**
     * 保存布局与组织的关联关系
     */
    @RequestMapping(value = "/saveCompanyRelationLayout", method = RequestMethod.POST)
    public JSONObject saveLayoutRelCompany(@RequestBody Map<String, Object> params) {
        // Upserts layout-to-organization links. Organizations already linked to the layout get a
        // fresh authorization time, user and modification timestamp, and the rest get new relation
        // rows. Both sets go to the service in one save call.
        JSONObject resp = new JSONObject();
        try {
            // ids, orgType and layoutId are cast straight from the JSON body; a value of another
            // type raises ClassCastException, which the catch turns into a failure response.
            List<String> companyIds = (List<String>) params.get("ids");
            String orgType = (String) params.get("orgType");
            String layoutId = (String) params.get("layoutId");
            // companyProperty has to arrive as a JSON integer or be absent; when it is absent, new
            // rows fall back to the default set below.
            Integer companyProperty = (Integer) params.get("companyProperty"); // 组织属性
            // Authorization time is stored as a day-only string in this pattern, while the
            // modification timestamp keeps the full time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // 获取该布局已经授权的组织关联列表
            List<LayoutRelCompanyVO> savedList = layoutRelCompanyService.findAllByLayoutIdAndCompanyIds(layoutId, companyIds);
            if(CollectionUtils.isNotEmpty(savedList)){// 已授权的组织，更新时间、操作人
                // Each existing relation's company id is removed from companyIds, so the loop
                // below creates rows only for organizations not yet linked; e.g. ids [A, B, C]
                // with A already linked leaves [B, C]. List.remove drops one occurrence per match.
                for(LayoutRelCompanyVO vo : savedList){
                    vo.setAuthTime(sdf.format(new Date()));
                    vo.setAuthUserId(InvocationInfoProxy.getUserid());
                    // Only these three fields change on existing rows; their orgType and
                    // companyProperty keep their stored values.
                    vo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
                    // 已授权的组织id从追加列表中移除
                    companyIds.remove(vo.getCompanyId());
                }
            }

            // New rows are appended to savedList itself, so the list returned by the lookup ends
            // up holding both the updated and the new entries.
            for(String companyId : companyIds){// 未授权的组织，新增
                LayoutRelCompanyVO bo = new LayoutRelCompanyVO();
                bo.setCompanyId(companyId);
                bo.setLayoutId(layoutId);
                bo.setOrgType(orgType);
                bo.setAuthUserId(InvocationInfoProxy.getUserid());
                bo.setAuthTime(sdf.format(new Date()));
                // The supplied companyProperty applies only to newly created rows.
                bo.setCompanyProperty(null != companyProperty ? companyProperty : LayoutRelCompanyVO.COMPANY_PROPERTY_SELFANDSUB); // 组织属性，默认包含下级
                savedList.add(bo);
            }
            layoutRelCompanyService.saveLayoutRelCompany(savedList);
            resp.put("msg", "保存成功！");
            resp.put("code", ReturnCode.SUCCESS.getValue());
        }catch (Exception e){
            logger.error("保存布局组织关联关系异常,", e);
            resp.put("msg", "保存失败！");
            resp.put("code", ReturnCode.FAILURE.getValue());
        }
        return resp;
    }

    /**
     * 更新关联组织属性
     */
    @RequestMapping(value = "/updateCompanyProperty", method = RequestMethod.POST)
    public JSONObject updateCompanyProperty(@RequestBody Map<String, String> params) {
        JSONObject resp = new JSONObject();
        String id = params.get("id");
        String companyProperty = params.get("companyProperty");
        try {
            // Integer.valueOf rejects a missing or non-numeric value, e.g. null or "abc", with
            // NumberFormatException, which becomes a failure response. Only that exception is
            // caught, so an exception thrown by the service itself propagates out of the method.
            layoutRelCompanyService.updateCompanyProperty(id, Integer.valueOf(companyProperty));
            resp.put("code", ReturnCode.SUCCESS.getValue());
            resp.put("msg", "更新成功！");
        }catch (NumberFormatException e){
            logger.error("更新组织属性异常，",e);
            resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "更新失败！");
        }

        return resp;
    }


    /**
     * 更新布局共享给系统的应用属性
     */
    @RequestMapping(value = "/updateAppMenuProperty", method = RequestMethod.POST)
    public JSONObject updateAppMenuProperty(@RequestBody Map<String, String> params) {
        JSONObject resp = new JSONObject();
        String id = params.get("id");
        String indexVisible = params.get("indexVisible");
        try {
            // Same parsing rule as updateCompanyProperty: indexVisible must be an integer string,
            // and only NumberFormatException is turned into a failure response.
            layoutRelAppMenuService.updateAppMenuProperty(id, Integer.valueOf(indexVisible));
            resp.put("code", ReturnCode.SUCCESS.getValue());
            resp.put("msg", "更新成功！");
        }catch (NumberFormatException e){
            logger.error("更新布局共享给系统属性异常，",e);
            resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "更新失败！");
        }

        return resp;
    }

    
    /**
     * 根据ID批量删除布局组织关联关系
     */
    @RequestMapping(value = "/delCompanyRelLayout", method = RequestMethod.POST)
    public JSONObject delLayoutRelCompany(@RequestBody List<String> ids) {
        JSONObject resp = new JSONObject();
        try {
            // ids is the JSON array body of relation ids; any exception from the service becomes a
            // failure response.
            layoutRelCompanyService.delLayoutRelCompanyByIds(ids);
            resp.put("code", ReturnCode.SUCCESS.getValue());
            resp.put("msg", "删除成功！");
        }catch (Exception e){
            logger.error("删除布局组织关联关系异常，",e);
            resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "删除失败！");
        }

        return resp;
    }


    /**
     * 根据布局id、分页信息、搜索内容分页查询关联组织信息
     */
    @RequestMapping(value ="/pageCompanyRelLayout",method = RequestMethod.GET)
    public JSONObject pageLayoutRelCompany(@RequestParam(value = "pageNumber", required = true) int pageNumber,
                                           @RequestParam(value = "pageSize", required = true) int pageSize,
                                           @RequestParam(value = "layoutId", required = true) String layoutId,
                                           @RequestParam(value = "searchText", required = false) String searchText,
                                           @RequestParam(value = "orgType", required = false, defaultValue = "9001" ) String orgType) {
        JSONObject resp = new JSONObject();
        try {
            // The service builds the whole response, including its code and msg. This method adds
            // them itself only when the service throws, and in that case resp is still the empty
            // object created above.
            resp = layoutRelCompanyService.pageCompanyRelLayout(pageNumber,pageSize,layoutId,searchText,orgType);
        } catch (Exception e) {
           logger.error("查询布局关联组织信息异常,", e);
            resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "查询失败！");
        }
        return  resp;
    }



    /**
     * 根据布局id，分页信息，搜索内容查询关联的应用信息
     */
    @RequestMapping(value = "/pageAppMenuRelLayout", method = RequestMethod.GET)
    public JSONObject pageLayoutRelAppmenu(@RequestParam(value = "pageNumber", required = true) int pageNumber,
                                           @RequestParam(value = "pageSize", required = true) int pageSize,
                                           @RequestParam(value = "layoutId", required = true) String layoutId,
                                           @RequestParam(value = "searchText", required = false) String searchText) {
        JSONObject resp = new JSONObject();
        try {
            List<LayoutRelAppMenuVO> list = new ArrayList<>();
            // Counts first and queries a page only when matches exist; with zero matches the list
            // stays empty and the requested pageNumber is echoed unchanged.
            long total = layoutRelAppMenuService.countByProperties(layoutId, searchText);
            if(total > 0){
                // pageNumber is clamped to at least 1 and converted to a zero-based row offset:
                // pageNumber 3 with pageSize 10 gives offset 20, and pageNumber 0 becomes 1 with
                // offset 0.
                pageNumber = pageNumber > 1 ? pageNumber : 1;
                list = layoutRelAppMenuService.pageAppMenuRelLayout(layoutId, searchText, (pageNumber - 1) * pageSize, pageSize);
            }
            // Paging fields sit at the top level here, keyed total and list, whereas
            // pageLayoutToRelAppMenuRef nests count and content under data.
            resp.put("total",total);
            resp.put("list",list);
            resp.put("pageSize",pageSize);
            resp.put("pageNumber",pageNumber);
            resp.put("code", ReturnCode.SUCCESS.getValue());
            resp.put("msg", "查询成功！");
        }catch (Exception e){
            logger.error("查询布局【{}】对应的应用信息异常，",layoutId,e);
            resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "查询失败！");
        }
        return resp;
    }
    
    
    /**
     *保存布局与应用的关联关系
     */
    @RequestMapping(value = "/saveAppMenuRelationLayout", method = RequestMethod.POST)
    public JSONObject saveAppMenuRelationLayout(@RequestBody Map<String, Object> param) {
        JSONObject resp = new JSONObject();
        try {
        	// Unlike the organization save, this method does no lookup of existing relations; it
        	// builds one new row per id and passes them all to the service.
        	String layoutId = (String) param.get("layoutId");
        	// If ids is absent, the forEach call below fails and the catch reports a failure.
        	List<String> appMenuIds = (List<String>)param.get("ids"); 
        	List<LayoutRelAppMenuVO> saveList = new ArrayList<LayoutRelAppMenuVO>();
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        	// The user id is read once, so every row created by this request carries the same
        	// authorizing user.
        	String userId = InvocationInfoProxy.getUserid();
        	appMenuIds.forEach(appMenuId->{
        		LayoutRelAppMenuVO vo = new LayoutRelAppMenuVO();
        		vo.setAuthUserId(userId);
        		vo.setAppMenuId(appMenuId);
        		vo.setAuthTime(sdf.format(new Date()));
        		vo.setLayoutId(layoutId);
        		// New links start with dr 0 and indexVisible 1; indexVisible can later be changed
        		// through updateAppMenuProperty.
        		vo.setDr(0);
        		vo.setIndexVisible(1);
        		saveList.add(vo);
        	});
        	layoutRelAppMenuService.saveAppMenuRelationLayout(saveList);
            resp.put("code", ReturnCode.SUCCESS.getValue());
            resp.put("msg", "保存成功！");
        }catch (Exception e){
        	logger.error("保存异常，",e);
        	resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "保存失败！");
        }

        return resp;
    }
    
    


    /**
     * 根据ID批量删除应用关联的布局信息
     */
    @RequestMapping(value = "/delAppMenuRelLayout", method = RequestMethod.POST)
    public JSONObject delAppMenuRelLayout(@RequestBody List<String> ids) {
        JSONObject resp = new JSONObject();
        try {
        	// ids is the JSON array body of relation ids; any exception from the service becomes a
        	// failure response.
        	layoutRelAppMenuService.delAppMenuRelLayoutByIds(ids);
            resp.put("code", ReturnCode.SUCCESS.getValue());
            resp.put("msg", "删除成功！");
        }catch (Exception e){
            logger.error("删除异常，",e);
            resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "删除失败！");
        }

        return resp;
    }

    /**
     * 分页查询应用信息，且是否与当前布局关联
     */
    @RequestMapping(value = "/pageLayoutToRelAppMenuRef", method = RequestMethod.GET)
    public JSONObject pageLayoutToRelAppMenuRef(@RequestParam(value = "pageNumber", required = true) int pageNumber,
                                           @RequestParam(value = "pageSize", required = true) int pageSize,
                                           @RequestParam(value = "searchText", required = false) String searchText,
                                           @RequestParam(value = "condition", required = true) String condition) {
        JSONObject resp = new JSONObject();
        List<AppMenuVO> appemnus = new ArrayList<>();
        Map<String, Object> data = new HashMap<>();
        try {

            // condition is a JSON string parsed with fastjson; layoutId and belongStatus, read as
            // a list of integers, come from it and filter the query together with searchText.
            // Malformed JSON or a wrongly typed value is caught and reported as a failure.
            Map<String, Object> params = JSONObject.parseObject(condition, Map.class);
            String layoutId = (String) params.get("layoutId");
            List<Integer> belongStatus = (List<Integer>)params.get("belongStatus");

            // Uses the same count-then-page pattern: the page is fetched only when total > 0, with
            // pageNumber clamped to at least 1 and offset (pageNumber - 1) * pageSize.
            long total = appMenuService.countLayoutToRelAppMenuRef(layoutId, belongStatus, searchText);
            if(total > 0){
                pageNumber = pageNumber > 1 ? pageNumber : 1;
                appemnus = appMenuService.pageLayoutToRelAppMenuRef(layoutId, belongStatus, searchText, (pageNumber - 1) * pageSize, pageSize);
            }
            // The returned pageNumber is the clamped value only when total > 0; otherwise it
            // echoes the request.
            data.put("pageNumber",pageNumber);
            data.put("pageSize",pageSize);
            data.put("count",total);
            data.put("content", appemnus);
            resp.put("data",data);
            resp.put("code", ReturnCode.SUCCESS.getValue());
            resp.put("msg", "获取应用信息成功！");
        }catch (Exception e){
            logger.error("查询布局可关联应用信息异常,", e);
            resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "查询应用信息失败！");
        }
        return resp;
    }

}
