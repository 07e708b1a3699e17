/*
 * Serves extension tab templates over HTTP under /template/extendtabs. Each handler reads request
 * parameters or a JSON body, passes them to TemplateExtendService and wraps the result in a
 * JsonBackData. On success the service's result goes into backData. An exception thrown inside a
 * handler's try is caught and becomes success=false plus a Chinese failure label, usually followed
 * by the exception text. Callers therefore read failures from the response body, not from the HTTP
 * status.
 */
package com.dorrolin.icop.support.template.extend.web;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendHeadBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendItemBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendTabsAggBO;
import com.dorrolin.icop.support.template.extend.service.TemplateExtendService;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 扩展申请信息
 */
@Controller
@RequestMapping("/template/extendtabs")
public class TemplateExtendController {
    @Autowired
    private TemplateExtendService templateExtendService;

    /**
     * Lists extension template heads one page at a time for an organization and optional search
     * text. orgId and searchText may be absent and are passed on as null. On success only backData
     * is set, so the success flag keeps whatever value a new JsonBackData starts with.
     */
    @ResponseBody
    @RequestMapping("showlist")
    public JsonBackData loadSupplierPage(@RequestParam(required = false, value = "orgId") String orgId, @RequestParam(required = false, value = "searchText") String searchText, @RequestParam(required = false, value = "pageNumber", defaultValue = "0") String pageNumber, @RequestParam(required = false, value = "pageSize", defaultValue = "10") String pageSize) {
        JsonBackData back = new JsonBackData();
        // Spring Data pages start at zero: the defaults pageNumber=0 and pageSize=10 ask for rows
        // 0–9, and pageNumber=2 asks for rows 20–29. Parsing happens before the try, so a
        // non-numeric value, a negative page or a size below 1 throws out of the handler instead
        // of becoming a failure message.
        Pageable pageable = new PageRequest(Integer.parseInt(pageNumber), Integer.parseInt(pageSize));

        try {
            Page<TemplateExtendHeadBO> page = templateExtendService.loadExtendHeadPage(orgId, searchText, pageable);
            back.setBackData(page);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("查询供方失败:" + e.getMessage());
        }

        return back;
    }

    /**
     * 保存供方档案
     * @param aggBO 供方档案
     * @return
     */
    @ResponseBody
    @RequestMapping("savetabs")
    public JsonBackData savetabs(@RequestBody TemplateExtendTabsAggBO aggBO) {
        JsonBackData back = new JsonBackData();
        try {
            // The aggregate the service returns is sent back, not the one that was posted.
            TemplateExtendTabsAggBO AggBO = templateExtendService.save(aggBO);
            back.setSuccess(true);
            back.setBackData(AggBO);
            back.setBackMsg("保存成功");
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("保存失败:" + e.getMessage());
        }
        return back;
    }

    /**
     * 加载主表明细
     * @param supId 供方主表主键
     * @return
     */
    @ResponseBody
    @RequestMapping("loadItemDetail")
    public JsonBackData loadItemDetail(@RequestParam String supId) {
        JsonBackData back = new JsonBackData();
        try {
            // supId is a required parameter, so Spring rejects a request without it before this
            // method runs.
            TemplateExtendTabsAggBO result = templateExtendService.loadItemDetail(supId);
            back.setBackData(result);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("查询供方档案失败:" + e.getMessage());
        }
        return back;
    }

    @ResponseBody
    @RequestMapping("saveitem")
    public JsonBackData saveitem(@RequestBody TemplateExtendItemBO itembo){
        JsonBackData back = new JsonBackData();
        try {
            // Success and failure are handled as in savetabs, but for a single item row.
            TemplateExtendItemBO item = templateExtendService.saveItem(itembo);
            back.setSuccess(true);
            back.setBackData(item);
            back.setBackMsg("保存成功");
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("保存失败:" + e.getMessage());
        }
        return back;
    }

    @ResponseBody
    @RequestMapping("showitemlist")
    public JsonBackData loadExtendItemPage(@RequestParam(required = false, value = "tabkey") String tabkey,@RequestParam(required = false, value = "templateid") String templateid, @RequestParam(required = false, value = "searchText") String searchText, @RequestParam(required = false, value = "pageNumber", defaultValue = "0") String pageNumber, @RequestParam(required = false, value = "pageSize", defaultValue = "10") String pageSize) {
        JsonBackData back = new JsonBackData();
        // Paging uses the same zero-based numbering and the same parsing before the try as the
        // head list.
        Pageable pageable = new PageRequest(Integer.parseInt(pageNumber), Integer.parseInt(pageSize));
        try {
            // tabkey, templateid and searchText narrow the item list, and each is null when not
            // sent.
            Page<TemplateExtendItemBO> page = templateExtendService.loadExtendItemPage(tabkey,templateid, searchText, pageable);
            back.setBackData(page);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("查询供方失败:" + e.getMessage());
        }
        return back;
    }

    /**
     * 删除扩展项
     * @param ids 扩展项ID
     * @return
     */
    @ResponseBody
    @RequestMapping("deleteitem")
    public JsonBackData deleteItem(@RequestParam String[] ids) {
        JsonBackData back = new JsonBackData();
        try {
            templateExtendService.deleteItem(ids);
            back.setBackData(null);
        } catch (BusinessException e){
            back.setSuccess(false);
            back.setBackMsg("删除扩展项失败，"+ e.getMessage());
        }catch (Exception e){
            e.printStackTrace();
            back.setSuccess(false);
            back.setBackMsg("删除扩展项失败！");
        }

        return back;
    }

    /**
     * 删除供方档案
     * @param supId 供方档案ID
     * @return
     */
    @ResponseBody
    @RequestMapping("delete")
    public JsonBackData deleteSolr(@RequestParam String[] supId) {
        JsonBackData back = new JsonBackData();
        try {
            // All ids in the supId array go to the service in one call. On success nothing is set
            // on the response.
            templateExtendService.deleteSolr(supId);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("删除供方档案失败:" + e.getMessage());
        }
        return back;
    }

}
