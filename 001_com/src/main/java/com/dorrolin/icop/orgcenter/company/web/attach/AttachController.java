/*
 * Spring MVC controller for attachments under /attach: a paged filtered list, save, batch delete
 * and read one, each passed on to IAttachService. The paged list returns a PagableResponse with
 * the page's items and the total count. The other handlers return a fastjson JSONObject with msg,
 * code and data keys. Exceptions are printed and mapped to a FAILURE code.
 */
package com.dorrolin.icop.orgcenter.company.web.attach;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.company.service.attach.IAttachService;
import com.dorrolin.icop.orgcenter.company.vo.attach.AttachVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description 附件相关调用类
 */
@Controller
@RequestMapping(value = "/attach")
public class AttachController {

    /**
     * The only collaborator, used by every handler.
     */
    @Autowired
    private IAttachService attachService;
    /**
     * 根据查询条件获取分页数据
     * @param categoryId 类型id
     * @param companyId 公司id
     * @param searchText 查询条件
     * @param pageNumber 页码，从1开始
     * @param pageSize 每页条数
     */
    @RequestMapping(value = "/pageAttach", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<AttachVO> getPageableRole(@RequestParam(value = "categoryId", required = false)String categoryId,
                                                     @RequestParam(value = "companyId", required = false)String companyId,
                                                     @RequestParam(value = "searchText", required = false)String searchText,
                                                     @RequestParam(defaultValue = "0")int pageNumber,
                                                     @RequestParam(defaultValue = "10")int pageSize) {

        PagableResponse<AttachVO> response = new PagableResponse<AttachVO>();

        // The client sends a 1-based page number and Spring pages are 0-based, so one is
        // subtracted and the result is clamped at 0. For example, 3 becomes 2, 1 becomes 0, and
        // the default 0 becomes -1, which is clamped to 0. The response reports this 0-based
        // value.
        response.setPageNumber(pageNumber-1<0?0:pageNumber-1);
        response.setPageSize(pageSize);

        // The page request is built before the try block, so an exception thrown while building it
        // is not turned into a FAILURE response.
        PageRequest pageRequest = new PageRequest(pageNumber-1<0?0:pageNumber-1, pageSize);

        try {
            // The three filters are optional and may reach the service as null.
            Page<AttachVO> vo = attachService.findAllAttach(categoryId, companyId, searchText,pageRequest);
            // The list holds only the requested page, while the count is the total matching rows
            // over all pages.
            response.setList(vo.getContent());
            response.setCount(vo.getTotalElements());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取附件息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取附件失败！");
        }
        return response;
    }


    /**
     * 新增或编辑一个附件接口
     */
    @RequestMapping(value = "/saveAttach", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject saveRoleDict(@RequestBody AttachVO vo) {
        JSONObject json = new JSONObject();
        try{
            // The data in the reply is the object the service returns, not the request body.
            AttachVO saveVO = attachService.saveAttach(vo);
            json.put("data", saveVO);
            json.put("msg","附件保存成功");
            json.put("code",ReturnCode.SUCCESS.getValue());
        }catch (Exception e){
            e.printStackTrace();
            json.put("msg","附件保存失败");
            json.put("code",ReturnCode.FAILURE.getValue());
            json.put("data", null);
        }
        return json;
    }

    /**
     * 删除附件接口
     */
    @RequestMapping(value = "/delete/{attachIds}", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject delRoleDict(@PathVariable List<String> attachIds) {
        JSONObject json = new JSONObject();
        try {
            attachService.deleteAttach(attachIds);
            json.put("msg", "附件删除成功");
            json.put("code",ReturnCode.SUCCESS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            json.put("msg", "删除附件失败!");
            json.put("code",ReturnCode.FAILURE.getValue());
        }
        return json;
    }

    /**
     * 获取一个附件接口
     */
    @RequestMapping(value = "/getOneAttach", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getOneRoleDict(@RequestParam(value = "attachId", required = true)String attachId) {
        // attachId is required, so a request without it is rejected before this method runs.
        JSONObject json = new JSONObject();
        try {
            AttachVO vo = attachService.getOneAttach(attachId);
            json.put("msg", "查询成功");
            json.put("code",ReturnCode.SUCCESS.getValue());
            json.put("data", vo);
        } catch (Exception e) {
            e.printStackTrace();
            json.put("msg", "查询失败");
            json.put("code", ReturnCode.FAILURE.getValue());
        }
        return json;
    }
}
