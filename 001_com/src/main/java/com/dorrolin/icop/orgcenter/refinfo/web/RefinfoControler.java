/*
 * Serves GET lookups under /refinfo that fetch a reference record by id or by code, or merged
 * reference and field info by id, and wrap the result in an ObjectResponse. Each handler first
 * rejects an empty parameter with FAILURE and never calls RefinfoService in that case. Otherwise
 * it calls the service, sets SUCCESS with the data, and replaces any exception with FAILURE and a
 * generic message. The finally block returns the same response object, so the caller gets whatever
 * code and message were set last.
 */
package com.dorrolin.icop.orgcenter.refinfo.web;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.refinfo.entity.BdRefInfoMerge;
import com.dorrolin.icop.orgcenter.refinfo.entity.BdRefinfo;
import com.dorrolin.icop.orgcenter.refinfo.service.RefinfoService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 参照接口信息查询模块
 */
@Controller
@RequestMapping(value = "/refinfo")
public class RefinfoControler {
    @Autowired
    private RefinfoService refinfoService;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 通过id获取参照详情
     * */
    @RequestMapping(path = "findById",method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<BdRefinfo> getRefinfoById(@RequestParam("id") String id){
        ObjectResponse<BdRefinfo> result = new ObjectResponse<>();
        // StringUtils.isEmpty catches only null and "", so a value of spaces such as " " passes
        // and reaches the service.
        if(StringUtils.isEmpty(id)){
            result.setCode(ReturnCode.FAILURE);
            result.setMsg("id不能为空");
            return result;
        }
        try{
            BdRefinfo info = refinfoService.findById(id);
            // SUCCESS is set even when nothing matched, so a caller must treat success with null
            // data as not found.
            result.setCode(ReturnCode.SUCCESS);
            result.setMsg("查询成功");
            result.setData(info);
        }catch (Exception e){
            result.setCode(ReturnCode.FAILURE);
            result.setMsg("查询失败");
        }finally {
            // Returning from finally hands back the response on both the success and the catch
            // path.
            return result;
        }
    }

    /**
     * 根据id查询参照和字段信息
     */
    @RequestMapping(path = "findInfo",method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<BdRefInfoMerge> findInfo(@RequestParam("id") String id){
        ObjectResponse<BdRefInfoMerge>  result = new ObjectResponse<>();
        if(StringUtils.isEmpty(id)){
            result.setCode(ReturnCode.FAILURE);
            result.setMsg("id不能为空");
            return result;
        }
        try{
            // The service already reduces the rows to the first one or null, so no list handling
            // is needed here.
            BdRefInfoMerge info = refinfoService.findByInfo(id);
            result.setCode(ReturnCode.SUCCESS);
            result.setMsg("查询成功");
            result.setData(info);
        }catch (Exception e){
            result.setCode(ReturnCode.FAILURE);
            result.setMsg("查询失败");
        }finally {
            return result;
        }
    }

    /**
     * A code may match several reference records; only the first row from the service is put into
     * the response.
     */
    @RequestMapping(path = "findByCode",method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<BdRefinfo> getRefinfoByCode(@RequestParam("code") String code){
        ObjectResponse<BdRefinfo> result = new ObjectResponse<>();
        if(StringUtils.isEmpty(code)){
            result.setCode(ReturnCode.FAILURE);
            result.setMsg("code不能为空");
            return result;
        }
        try{
            List<BdRefinfo> infos = refinfoService.findByCode(code);
            // Picks the first match; a null or empty list leaves the data null while the code is
            // still SUCCESS.
            BdRefinfo info = infos!=null && infos.size()>0? infos.get(0) : null;
            result.setCode(ReturnCode.SUCCESS);
            result.setMsg("查询成功");
            result.setData(info);
        }catch (Exception e){
            result.setCode(ReturnCode.FAILURE);
            result.setMsg("查询失败");
        }finally {
            return result;
        }
    }
}
