/*
 * Controller for shortcut categories: listing, adding, renaming, fetching by id and deleting.
 * Write endpoints reply with a JSON string holding success and message. They catch any exception
 * and print its stack trace instead of propagating it. Deletion goes through both services,
 * handling the group's shortcuts before flagging the category itself.
 */
package com.dorrolin.icop.shortcut.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ListResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.shortcut.service.IShortcutCategoryService;
import com.dorrolin.icop.shortcut.service.IShortcutService;
import com.dorrolin.icop.shortcut.vo.ShortcutCategoryVO;

import iuap.portal.web.BaseController;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/shortcutcategory")
public class ShortcutCategoryController extends BaseController {

    @Autowired
    private IShortcutCategoryService categoryService;

    @Autowired
    private IShortcutService shortcutService;

    /**
     * Returns every category in a RefPagableResponse with only the list set. selectListType
     * returns the same list in a ListResponse with code and message.
     */
    @RequestMapping(method = RequestMethod.GET, value = "/getAllCategory")
    public @ResponseBody
    RefPagableResponse query() {
        List<ShortcutCategoryVO> cs = categoryService.findAllCategory();
        RefPagableResponse ref = new RefPagableResponse(ShortcutCategoryVO.class);
        ref.setList(cs);
        return ref;
    }
    
    @RequestMapping(path = "selectListType", method = RequestMethod.GET)
    @ResponseBody
    public ListResponse<ShortcutCategoryVO> selectListType() {
        ListResponse<ShortcutCategoryVO> result = new ListResponse<>();
        result.setList(categoryService.findAllCategory());
        result.setCode(true);
        result.setMsg("查询成功");
        return result;
    }

    /**
     * 快捷链接分类添加
     *
     * @param queryData
     * @return
     */
    @RequestMapping(path = "shortcutAddGroup", method = RequestMethod.GET)
    public @ResponseBody
    String appAddGroup(ShortcutCategoryVO queryData) {

        JSONObject json = new JSONObject();
        try {
            // Only name, code and orderNum are taken from the request. The id and other fields are
            // not carried over, so the service receives a VO without an id.
            ShortcutCategoryVO groupVO = new ShortcutCategoryVO();
            groupVO.setName(queryData.getName());
            groupVO.setCode(queryData.getCode());
            groupVO.setOrderNum(queryData.getOrderNum());

            groupVO = categoryService.saveShortcut(groupVO);
            json.put("success", true);
            json.put("message", "快捷链接分类添加成功");

        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("message", "快捷链接分类添加失败");
        }
        String str = json.toString();
        return str;
    }

    /**
     * 根据id删除分组类型（将状态改为1）
     *
     * @param queryData
     * @return
     */
    @RequestMapping(path = "delShortcutGroup", method = RequestMethod.POST)
    public @ResponseBody
    String delShortcutGroup(ShortcutCategoryVO queryData) {
        JSONObject jsono = new JSONObject();
        try {
        	// The group's shortcuts are handled first, then the category row gets dr set to 1. An
        	// exception in the first step skips the second.
        	shortcutService.deleteShortcutByGroup(queryData.getId());
            categoryService.delShortcutGroup(queryData.getId());
            jsono.put("success", true);
            jsono.put("message", "快捷链接分类删除成功");
        } catch (Exception ex) {
            ex.printStackTrace();
            jsono.put("success", false);
            jsono.put("message", ex.getMessage() != null && ex.getMessage()
                    .matches(".*[\u4e00-\u9fa5]+.*") ? ex.getMessage() : "内部错误");
        }

        return jsono.toString();

    }

    @RequestMapping(path = "modifyAddGroup", method = RequestMethod.POST)
    public @ResponseBody
    String modifyAddGroup(ShortcutCategoryVO queryData) {
        JSONObject jsono = new JSONObject();
        try {
            // Loads the stored category and changes only name and orderNum, so the code stays as
            // saved. An unknown id returns null, the next line throws, and the catch reports 内部错误.
            ShortcutCategoryVO groupVo = categoryService.findShortcutCategoryByID(queryData.getId());

            groupVo.setName(queryData.getName());
            groupVo.setOrderNum(queryData.getOrderNum());

            groupVo = categoryService.saveShortcut(groupVo);
            jsono.put("success", true);
            jsono.put("message", "快捷链接分类保存成功");
        } catch (Exception ex) {
            ex.printStackTrace();
            jsono.put("success", false);
            jsono.put("message", "内部错误");
        }

        return jsono.toString();
    }

    /**
     * 根据id查询信息
     *
     * @param id
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "findById", method = RequestMethod.GET)
    public String findById(String id) {
        // An empty or null id short-circuits to the JSON literal false without querying.
        if(StringUtils.isEmpty(id)) {
            return JSON.toJSONString(false);
        }
        ShortcutCategoryVO groupVo = categoryService.findShortcutCategoryByID(id);
        return JSON.toJSONString(groupVo);
    }

}
