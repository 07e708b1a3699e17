/*
 * Controller for creating, editing, fetching, deleting and listing shortcuts, delegating to
 * IShortcutService and wrapping results in response objects. Adding and editing share one
 * endpoint. A duplicate-code check runs first; then a missing id means insert, and a present id
 * means load, copy and save. Listing converts the client's 1-based page number to Spring's 0-based
 * PageRequest and pairs the page with a count built from the same filters. Failures in add, fetch
 * and delete are caught and turned into a false code with a fixed message.
 */
package com.dorrolin.icop.shortcut.web;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.shortcut.service.IShortcutService;
import com.dorrolin.icop.shortcut.vo.ShortcutVO;
import com.dorrolin.icop.utils.BeanUtils;

import iuap.portal.web.BaseController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 快捷操作
 *
 */

@Controller
@RequestMapping("/shortcut")
public class ShortcutController extends BaseController {

    @Autowired
    private IShortcutService shortcutService;

    /**
     * 新增编辑
     *
     * @param shortcut
     * @return
     * @throws JSONException
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/addShortcut")
    public SimpleResponse addShortcut(@RequestBody ShortcutVO shortcut) throws JSONException {
        SimpleResponse sim = new SimpleResponse();
        try {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("category", shortcut.getCategory());
            param.put("code", shortcut.getCode());
            // The check counts undeleted shortcuts with the same category and code whose id
            // differs from this one; a new shortcut uses "0" for the excluded id. For example,
            // editing id 5 to code A in category c1 while id 7 already holds c1/A gives a count of
            // 1 and the 编码重复 reply.
            param.put("notEqId", shortcut.getId() == null?"0":shortcut.getId());
            int num = shortcutService.countByPropertiest(param);
            if (num > 0) {
                sim.setMsg("编码重复");
                sim.setCode(false);
                return sim;
            }
            // A null id inserts; any other id updates the stored record. The tenant id set here is
            // set again inside saveShortcut.
            if (shortcut.getId() == null) {
                // 新增
                shortcut.setTenantId(InvocationInfoProxy.getTenantid());
                shortcutService.saveShortcut(shortcut);
                sim.setMsg("增加成功");
            } else {
                // 更新
                ShortcutVO wd = shortcutService.findShortcutEntityByID(shortcut.getId());
                sim.setMsg("修改成功");
                // The stored VO is loaded first and passed with the request VO to the project's
                // copyProperties, and it is that loaded VO which gets saved.
                BeanUtils.copyProperties(shortcut, wd);
                shortcutService.saveShortcut(wd);
            }
            sim.setCode(true);
            return sim;
        } catch (Exception e) {
            sim.setCode(false);
            sim.setMsg("操作失败");
            return sim;
        }
    }

    @ResponseBody
    @RequestMapping(method = RequestMethod.GET, value = "/getShortcutByID")
    public ObjectResponse<ShortcutVO> getShortcutByID(@RequestParam String shortcutId) throws JSONException {
        ObjectResponse sim = new ObjectResponse();
        try {
            // An unknown id makes the service's property copy fail on a null entity, and the catch
            // reports 查询失败.
            ShortcutVO entity = shortcutService.findShortcutEntityByID(shortcutId);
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
     * 删除快捷链接
     *
     * @param shortcut
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "/delShortcut")
    public @ResponseBody
    SimpleResponse delShortcut(@RequestBody ShortcutVO shortcut) {
        SimpleResponse sim = new SimpleResponse();
        try {
        	// Only the id from the request body is used.
        	shortcutService.delShortcut(shortcut.getId());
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
     * 分页查询快捷链接
     *
     * @param pageNumber
     * @param pageSize
     * @param searchText
     * @return
     */
    @RequestMapping(method = RequestMethod.GET, value = "/query")
    public @ResponseBody
    RefPagableResponse query(@RequestParam(value = "pageNumber", defaultValue = "0") int pageNumber,
                             @RequestParam(value = "pageSize", defaultValue = "10") int pageSize,
                             @RequestParam(value = "searchText", required = false) String searchText,
                             @RequestParam(value = "categoryId", required = false) String categoryId,
                             @RequestParam(value = "relyCondition", required = false) String relyCondition) {

        // Client page numbers start at 1. pageNumber 3 with pageSize 10 becomes PageRequest(2,
        // 10), which covers rows 20 to 29, while 0 and 1 both map to the first page. The response
        // echoes the original pageNumber.
        PageRequest page = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
        RefPagableResponse ref = new RefPagableResponse(ShortcutVO.class);

        // 转换条件
        Map<String, Object> map = QueryTool.parseCondition(relyCondition, new String[]{"&"});
        if (StringUtils.isNotBlank(categoryId)) {
            map.put("EQ_category", categoryId); // 参照关联
        }

        List<ShortcutVO> vos = shortcutService.findShortcutPage(searchText, map, page);
        ref.setCode(true);
        ref.setMsg("查询成功");
        ref.setPageNumber(pageNumber);
        ref.setPageSize(pageSize);
        // The count reuses the same search text and map, so the total reflects the filter rather
        // than the page size.
        ref.setCount(shortcutService.findShortcutCount(searchText, map));
        ref.setList(vos);

        return ref;
    }
    
    /**
     * 查询快捷链接
     *
     * @return
     */
    @RequestMapping(method = RequestMethod.GET, value = "/queryShortcuts")
    public @ResponseBody
   JSONObject queryShortcuts() {
    	JSONObject response = new JSONObject();
    	// Returns all shortcuts of the current tenant, or an empty list when no tenant is set,
    	// under data with code set to success.
    	List<ShortcutVO> vos = shortcutService.queryShortcuts();
        response.put("code", "success");
        response.put("data", vos);

        return response;
    }


}
