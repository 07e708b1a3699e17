/*
 * Exposes HTTP endpoints under /btnGroupRelation that read, batch-save, save and delete
 * button-group relation records by passing each request to IBtnGroupRelationService. Each endpoint
 * wraps the outcome in a response object whose code flag reports success. The write endpoints
 * catch BusinessException and put its message into the response text. Their finally block sets the
 * code and returns, so the caller receives a response body for every outcome of the service call.
 */
package com.dorrolin.icop.permission.app.web;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.ListResponse;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.permission.app.service.IBtnGroupRelationService;
import com.dorrolin.icop.permission.app.vo.AppBtnGroupRelationVO;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/btnGroupRelation")
public class BtnGroupRelationController {

    @Autowired
    private IBtnGroupRelationService btnGroupRelationService;

    @RequestMapping(value = "/findBtnGroupRelationByAppId", method = RequestMethod.GET)
    @ResponseBody
    public ListResponse<AppBtnGroupRelationVO> findBtnGroupRelationByAppId(@RequestParam String appId){
        //返回内容对象
        ListResponse<AppBtnGroupRelationVO> result = new ListResponse<>();

        // The list is passed through from the service and the code is set true with no further
        // check, so an empty list still reports success.
        result.setList(btnGroupRelationService.findBtnGroupRelationByAppId(appId));
        result.setCode(true);
        result.setMsg("查询成功");

        return result;
    }

    @RequestMapping(value = "/batchSaveBtnGroupRelation", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse batchSaveBtnGroupRelation(@RequestBody Map<String, Object> map){
        //返回内容对象
        SimpleResponse result = new SimpleResponse();

        String appId = (String) map.get("appId");
        String groupId = (String) map.get("groupId");
        // The array arrives from the JSON body as a List; a missing key yields null, which is
        // handed to the service unchanged.
        List<String> btnIds = (List<String>) map.get("btnIds");
        boolean flag = false;
        // Only appId and groupId are required; a blank or missing value skips the service and
        // returns code false with an invalid-parameter message.
        if (StringUtils.isNotBlank(appId) && StringUtils.isNotBlank(groupId)) {

            try {
                // flag is set only from the service's return value; if the service throws, flag
                // stays false and the finally block reports failure.
                flag = btnGroupRelationService.saveBtnGroupRelationService(appId, groupId, btnIds);
                result.setMsg("保存成功");
            } catch (BusinessException e) {
                result.setMsg("保存失败： " + e.getMessage());
            } finally {
                // 其他异常也返回结果
                result.setCode(flag);
                // Returning from finally ends the method for every outcome of the try, so an
                // exception other than BusinessException is discarded rather than propagated.
                return result;
            }
        } else {
            result.setCode(false);
            result.setMsg("传入参数非法，保存失败");
        }
        return result;
    }

    @RequestMapping(value = "/saveBtnGroupRelation", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<AppBtnGroupRelationVO> saveBtnGroupRelation(@RequestBody AppBtnGroupRelationVO vo){
        //返回内容对象
        ObjectResponse<AppBtnGroupRelationVO> result = new ObjectResponse<>();

        boolean flag = false;
        try {
            // The VO returned by the service replaces the request object, so the data sent back is
            // whatever the service produced.
            vo = btnGroupRelationService.save(vo);
            // flag becomes true only after save returns, so a throw leaves data unset and code
            // false.
            flag = true;
            result.setMsg("保存成功");
            result.setData(vo);
        } catch (BusinessException e) {
            result.setMsg("保存失败: " + e.getMessage());
        } finally {
            result.setCode(flag);
            return result;
        }
    }

    @RequestMapping(value = "/delBtnGroupRelation", method = RequestMethod.DELETE)
    @ResponseBody
    public SimpleResponse delBtnGroupRelation(@RequestParam String id){
        //返回内容对象
        SimpleResponse result = new SimpleResponse();

        boolean flag = false;
        try {
            // The response code mirrors the service's boolean for this id; an exception leaves it
            // false.
            flag = btnGroupRelationService.delBtnGroupRelation(id);
            result.setMsg("删除成功");
        } catch (BusinessException e) {
            result.setMsg("删除失败: " + e.getMessage());
        } finally {
            result.setCode(flag);
            return result;
        }
    }
}
