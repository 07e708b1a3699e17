/*
 * Exposes the OPM model endpoints under /opm/model: save, detail, delete, a paged list and a paged
 * reference grid. Each handler wraps its service calls in try/catch and reports failure through
 * the response code and message, not an HTTP error. Save and detail both build the full model
 * through getOpmModelDetailById. That method combines the three services to gather the model, its
 * departments, and each department's positions.
 */
package com.dorrolin.icop.orgcenter.opm.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.orgcenter.opm.service.DeptModelService;
import com.dorrolin.icop.orgcenter.opm.service.OpmModelService;
import com.dorrolin.icop.orgcenter.opm.service.PositionModelService;
import com.dorrolin.icop.orgcenter.opm.vo.DeptModelVo;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelBo;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelRefVo;
import com.dorrolin.icop.orgcenter.opm.vo.OpmModelVo;
import com.dorrolin.icop.orgcenter.opm.vo.PositionUnionModelVo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
@RequestMapping("/opm/model")
public class OpmModelController {

    Logger log = LoggerFactory.getLogger(OpmModelController.class);
    @Autowired
    private OpmModelService opmModelService;
    @Autowired
    private DeptModelService deptModelService;
    @Autowired
    private PositionModelService positionModelService;

    /**
     * Handles both create and update: a missing or empty id in the body creates a model, and
     * otherwise the stored one is replaced.
     */
    @RequestMapping(path = "save", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<JSONObject> saveOpmModel(@RequestBody OpmModelBo opmModel) {
        ObjectResponse<JSONObject> response = new ObjectResponse<JSONObject>();
        try {
            log.info("添加项目部模板信息:[{}]", opmModel);
            //校验编码重复情况
            String code = opmModel.getCode();
            // The model's id, null for a new model, is passed along with the code. Any nonzero
            // count returns a failure before save is called, so nothing is written.
            int codeCount = opmModelService.getCodeCount(code,opmModel.getId());
            log.error("编码重复情况NUM:[{}]", codeCount);
            if (codeCount != 0) {
                response.setMsg("项目部模板编码重复");
                response.setCode(ReturnCode.FAILURE);
                return response;
            }
            // save returns the stored model id, which is used to reload the full tree so the
            // response reflects what was persisted.
            String modelId = opmModelService.save(opmModel);
            //查询保存后返回
            OpmModelVo opmModelVo = getOpmModelDetailById(modelId);
            // The VO becomes JSON by parsing its toString output, so that output must be valid
            // JSON text.
            response.setData(JSONObject.parseObject(opmModelVo.toString()));
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("项目部模板保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            response.setMsg("项目部模板保存失败");
            response.setCode(ReturnCode.FAILURE);
        } finally {
            // Returning from finally sends the response even if the catch block throws, and any
            // exception from the try block never reaches the caller.
            return response;
        }
    }

    @RequestMapping(path = "detail", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<JSONObject> opmModelDetail(@RequestParam("opmModelId") String opmModelId) {
        ObjectResponse<JSONObject> response = new ObjectResponse<>();
        try {
            OpmModelVo opmModel = getOpmModelDetailById(opmModelId);
            // Uses the same toString-to-JSON conversion as save. An unknown id still returns data,
            // because findOne gives an empty VO.
            response.setData(JSONObject.parseObject(opmModel.toString()));
            response.setMsg("项目部模板详细信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("项目部模板详细信息失败！");
        }
        return response;
    }

    @RequestMapping(path = "delete", method = RequestMethod.GET)
    @ResponseBody
    public SimpleResponse opmModelDelete(@RequestParam String[] opmModelIds) {
        SimpleResponse response = new SimpleResponse();
        try {
            // An empty id array is rejected with a failure code before the service is called.
            if (opmModelIds != null && opmModelIds.length > 0) {
                opmModelService.deleteOpmModel(opmModelIds);
                response.setMsg("删除成功！");
            } else {
                response.setCode(ReturnCode.FAILURE);
                response.setMsg("非法参数！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("删除失败！");
        }
        return response;
    }

    @RequestMapping(path = "list", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<OpmModelVo> getStaffPage(@RequestParam(value = "searchText", required = false) String param,
                                                    @RequestParam(value = "pageNumber") int pageNumber,
                                                    @RequestParam(value = "pageSize") int pageSize,
                                                    @RequestParam(value = "companyId", required = false) String companyId) {
        PagableResponse<OpmModelVo> response = new PagableResponse<>();
        response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);
        // pageNumber arrives one-based while PageRequest is zero-based, so pageNumber 1 requests
        // page 0. The response echoes the client's one-based number.
        PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
        try {
            Page<OpmModelVo> page = opmModelService.searchOpmModelPage(param, pageRequest);
            // Only the current page's rows go into the list; count carries the total across all
            // pages.
            response.setList(page.getContent());
            response.setCount(page.getTotalElements());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取项目部模板信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取项目部模板信息失败！");
        }
        return response;
    }

    /**
     * Builds the detail view from the model given by findOne, its departments, and one position
     * query per department, so n departments cost n + 2 lookups.
     */
    private OpmModelVo getOpmModelDetailById(String opmModelId) {
        OpmModelVo opmModel = opmModelService.findOne(opmModelId);
        List<DeptModelVo> deptList = deptModelService.findDeptByOpmModel(opmModelId);
        for (DeptModelVo dept : deptList) {
            List<PositionUnionModelVo> posList = positionModelService.findPositionUnionByDeptModel(dept.getId());
            dept.setPositionModels(posList);
        }
        opmModel.setDeptModels(deptList);
        return opmModel;
    }

    @RequestMapping(path = "gridRef", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse opmModelForRef(@RequestParam(required = true, value = "pageNumber") int pageNumber,
                                             @RequestParam(required = true, value = "pageSize") int pageSize,
                                             @RequestParam(required = false, value = "condition") String condition,
                                             @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                             @RequestParam(required = false, value = "searchText") String searchText,
                                             @RequestParam(required = false, value = "orderCondition") String orderCondition) {

        // The reference grid reuses the list search with searchText, then reduces each model to
        // the fields of OpmModelRefVo.
        RefPagableResponse response = new RefPagableResponse(OpmModelRefVo.class);
        response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);
        // Uses the same one-based to zero-based conversion as the list endpoint.
        PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);

        try {
            Page<OpmModelVo> page = opmModelService.searchOpmModelPage(searchText, pageRequest);
            List<OpmModelRefVo> list = new ArrayList<>();
            for (OpmModelVo vo:page.getContent()){
                OpmModelRefVo refVo = new OpmModelRefVo();
                refVo.setId(vo.getId());
                refVo.setCode(vo.getCode());
                refVo.setName(vo.getName());
                refVo.setDescription(vo.getDescription());
                // Scope becomes a display label. 0 gets the label for this organization and the
                // ones below it, and any other value gets the plain organization label.
                String scope = vo.getScope() == 0 ? "本组织以及以下组织" : "组织";
                refVo.setScope(scope);
                list.add(refVo);
            }
            response.setList(list);
            response.setCount(page.getTotalElements());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取项目部模板参照成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取项目部模板参照失败！");
        }
        return response;
    }
}
