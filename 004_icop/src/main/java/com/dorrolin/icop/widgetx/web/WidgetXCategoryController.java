/*
 * Read-only endpoints under /widgetcategory that return widget categories from
 * IWidgetXCategoryService. One returns every category in a reference-paging response; the other
 * returns a list filtered by an optional search word.
 */
package com.dorrolin.icop.widgetx.web;

import com.dorrolin.icop.base.response.ListResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.widgetx.service.IWidgetXCategoryService;
import com.dorrolin.icop.widgetx.vo.WidgetCategoryVO;

import iuap.portal.web.BaseController;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <h1>Widget Category</h1>
 *
 */
@Controller
@RequestMapping(path = "/widgetcategory")
public class WidgetXCategoryController extends BaseController {

    @Autowired
    private IWidgetXCategoryService categoryService;

    @RequestMapping(method = RequestMethod.GET, value = "/getAllCategory")
    @ResponseBody
    public RefPagableResponse query() {
        // No paging parameters are taken. The whole category list goes into a response built with
        // WidgetCategoryVO as its element class.
        List<WidgetCategoryVO> cs = categoryService.findAllCategory();
        RefPagableResponse ref = new RefPagableResponse(WidgetCategoryVO.class);
        ref.setList(cs);
        return ref;
    }

    @RequestMapping(path = "selectListType", method = RequestMethod.GET)
    @ResponseBody
    public ListResponse<WidgetCategoryVO> selectListType(@RequestParam(required = false) String searchWord){
        ListResponse<WidgetCategoryVO> result = new ListResponse<WidgetCategoryVO>();
        result.setList(categoryService.findAppGroups(searchWord));
        result.setCode(true);
        result.setMsg("查询成功");
        return result;
    }
}
