/*
 * Exposes HTTP endpoints under "billtype" that handle bill type records by delegating each request
 * to BillTypeService and wrapping the outcome in a response object. Eight of the ten endpoints
 * catch any exception and return it as a failed JsonBackData with a prefixed message instead of
 * propagating it. getBillTypeRefTree rethrows as BusinessException, and refData reports through
 * RefPagableResponse codes. The paged endpoints pick a product-scoped or module-scoped service
 * query from the request parameters, and refData also parses dependency strings and uses
 * ModuleService to attach each record's product id. publish reads records through the service and
 * posts them as JSON to another environment's data transfer endpoint.
 */
package com.dorrolin.icop.support.billtype.web;

import com.alibaba.dubbo.common.json.JSON;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;
import com.dorrolin.icop.support.billtype.bo.BillTypeBO;
import com.dorrolin.icop.support.billtype.bo.BillTypeReferBO;
import com.dorrolin.icop.support.billtype.entity.BillTypeEntity;
import com.dorrolin.icop.support.billtype.service.BillTypeService;
import com.dorrolin.icop.support.module.service.ModuleService;
import com.dorrolin.icop.support.pub.bo.DataTransferBO;
import com.dorrolin.icop.support.pub.util.DataTransferUtil;
import com.dorrolin.icop.support.pub.util.JsonBooleanValueProcessor;
import com.dorrolin.icop.support.pub.util.JsonDateValueProcessor;
import com.dorrolin.icop.support.pub.util.TreeDataConvertUtil;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;
import com.dorrolin.icop.metadata.core.data.JsonBackData;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("billtype")
public class BillTypeController {
    /**
     * Backs every endpoint: all reads, writes and tree building go through it.
     */
    @Autowired
    private BillTypeService billTypeService;

    /**
     * Used only by refData, to look up which product each module belongs to.
     */
    @Autowired
    private ModuleService moduleService;

    /**
     * 新增/编辑单据类型
     *
     * @param bo 单据类型业务对象
     * @return
     */
    @ResponseBody
    @RequestMapping("save")
    public JsonBackData save(@RequestBody BillTypeBO bo) {
        JsonBackData back = new JsonBackData();
        // Only the failure path touches the response. When the service throws, success is set
        // false and the message is prefixed; otherwise the object goes back as constructed.
        try {
            billTypeService.save(bo);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("保存失败:" + e.getMessage());
        }
        return back;
    }

    /**
     * 根据单据类型id批量删除
     *
     * @param ids 单据类型id 集合
     * @return
     */
    @ResponseBody
    @RequestMapping("deleteByIds")
    public JsonBackData deleteByIds(@RequestParam List<String> ids) {
        JsonBackData back = new JsonBackData();
        try {
            // The whole id list goes to the service in one call, so a failure is reported once
            // with the exception's message, not per id.
            billTypeService.deleteByIds(ids);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("删除失败:" + e.getMessage());
        }
        return back;
    }


    /**
     * 根据billCode 编码查询单据类型数据
     *
     * @param billCode 单据类型编码
     * @return
     */
    @ResponseBody
    @RequestMapping("findByCode")
    public JsonBackData findByCode(@RequestParam("billCode") String billCode) {
        JsonBackData back = new JsonBackData();
        try {
            BillTypeBO bo = billTypeService.findByCode(billCode);
            back.setBackData(bo);
            back.setSuccess(true);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("根据单据类型编号查询数据失败:" + e.getMessage());
        }

        return back;
    }

    /**
     * 根据模块id查询单据类型
     *
     * @param moduleId 模块id
     * @return
     */
    @ResponseBody
    @RequestMapping("findByModuleId")
    public JsonBackData findByModuleId(@RequestParam("moduleId") String moduleId) {
        JsonBackData back = new JsonBackData();
        try {
            List<BillTypeBO> boList = billTypeService.findByModuleId(moduleId);
            back.setBackData(boList);
            back.setSuccess(true);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("根据模块ID查询数据失败:" + e.getMessage());
        }
        return back;
    }


    /**
     * 校验billCode是否存在
     *
     * @param billCode
     * @return
     */
    @ResponseBody
    @RequestMapping("checkCodeExist")
    public JsonBackData checkCodeExist(@RequestParam("billCode") String billCode) {
        JsonBackData back = new JsonBackData();
        try {
            // Passes null as the first argument together with the code, so the check is made on
            // the code alone; backData carries the boolean result.
            boolean isExist = billTypeService.checkCodeExist(null, billCode);
            back.setBackData(isExist);
            back.setSuccess(true);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("校验单据类型编号失败:" + e.getMessage());
        }
        return back;
    }

    /**
     * 分页显示
     *
     * @param moduleId   模块id
     * @param productId  产品id
     * @param searchText 查询字段
     * @param pageNumber 页码
     * @param pageSize   页大小
     * @return
     */
    @ResponseBody
    @RequestMapping("queryList")
    public JsonBackData queryList(
            @RequestParam(required = false, value = "moduleId") String moduleId,
            @RequestParam(required = false, value = "productId") String productId,
            @RequestParam(required = false, value = "searchText") String searchText,
            @RequestParam(required = false, value = "pageNumber", defaultValue = "0") String pageNumber,
            @RequestParam(required = false, value = "pageSize", defaultValue = "10") String pageSize) {
        JsonBackData back = new JsonBackData();
        try {
            Pageable pageable = null;
            // Parsing happens inside the try, so a non-numeric pageNumber or pageSize becomes a
            // failure message instead of an HTTP error.
            int iPageNumber = Integer.parseInt(pageNumber);
            // PageRequest pages are zero-based and negative page numbers are clamped: "-3" gives
            // page 0, and "2" gives the third page. pageSize is not clamped.
            pageable = new PageRequest(iPageNumber <= 0 ? 0 : iPageNumber, Integer.parseInt(pageSize));
            Page<BillTypeBO> backData = null;
            // A non-blank productId takes precedence. moduleId is used only when productId is
            // blank, and it may itself be null because it is optional.
            if (StringUtils.isNotBlank(productId)) {
                backData = billTypeService.queryListByProduct(pageable, productId, searchText);
            } else {
                backData = billTypeService.queryListByModule(pageable, moduleId, searchText);
            }
            back.setBackData(backData);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("查询列表数据失败:" + e.getMessage());
        }
        return back;
    }

    /**
     * 获取单据类型树
     *
     * @param codeAsKey           是否为模块节点设置编号.默认为false
     * @param moduleNodeSelectable 模块节点是否支持选中
     * @param showEmptyModule     是否显示空的模块节点
     * @return
     */
    @ResponseBody
    @RequestMapping("billtypetree")
    public JsonBackData getBillTypeTree(@RequestParam(required = false, value = "codeAsKey", defaultValue = "false") String codeAsKey,
                                        @RequestParam(required = false, value = "moduleNodeSelectable", defaultValue = "false") String moduleNodeSelectable,
                                        @RequestParam(required = false, value = "showEmptyModule", defaultValue = "false") String showEmptyModule) {

        JsonBackData back = new JsonBackData();
        try {
            // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
            // text such as "yes" or "1" counts as false.
            List<TreeNodeVO> result = billTypeService.getBillTypeTree(Boolean.parseBoolean(codeAsKey), Boolean.parseBoolean(moduleNodeSelectable), Boolean.parseBoolean(showEmptyModule));
            back.setBackData(result);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("获取单据类型树数据失败:" + e.getMessage());
        }
        return back;
    }


    /**
     * 获取单据类型树参照数据
     *
     * @param codeAsKey           是否为模块节点设置编号.默认为false
     * @param moduleNodeSelectable 模块节点是否支持选中
     * @param showEmptyModule     是否显示空的模块节点
     * @return
     */
    @ResponseBody
    @RequestMapping("billTypeRefTree")
    public List<ReferTreeData> getBillTypeRefTree(@RequestParam(required = false, value = "codeAsKey", defaultValue = "false") String codeAsKey,
                                                  @RequestParam(required = false, value = "moduleNodeSelectable", defaultValue = "false") String moduleNodeSelectable,
                                                  @RequestParam(required = false, value = "showEmptyModule", defaultValue = "false") String showEmptyModule) {

        List<ReferTreeData> retList = new ArrayList<ReferTreeData>();
        try {
            List<TreeNodeVO> treeNodes = billTypeService.getBillTypeTree(Boolean.parseBoolean(codeAsKey), Boolean.parseBoolean(moduleNodeSelectable), Boolean.parseBoolean(showEmptyModule));
            // Builds the same tree as getBillTypeTree, converted to the ReferTreeData shape.
            // Because this endpoint returns a bare list, errors propagate as BusinessException
            // rather than as an error body.
            retList = TreeDataConvertUtil.convertToRefer(treeNodes);
            return retList;
        } catch (Exception e) {
            throw new BusinessException("获取单据类型参照数据失败:" + e.getMessage());
        }
    }

    /**
     * 查询单据类型数据 ，提供单据类型参照使用
     *
     * @param pageNumber     页码 默认为1
     * @param pageSize       页大小，默认为10
     * @param relyCondition  依赖条件 如 moduleId=接口返回的模块Id
     * @param relyNode       依赖节点 如 id=节点Id&extdata=product
     * @param searchText     模糊查询用的文本
     * @param orderCondition 排序字段
     * @param condition      其他条件
     * @return
     */
    @ResponseBody
    @RequestMapping("refData")
    public RefPagableResponse refData(
            @RequestParam(required = false, value = "pageNumber", defaultValue = "1") Integer pageNumber,
            @RequestParam(required = false, value = "pageSize", defaultValue = "10") Integer pageSize,
            @RequestParam(required = false, value = "relyCondition") String relyCondition,
            @RequestParam(required = false, value = "relyNode") String relyNode,
            @RequestParam(required = false, value = "searchText") String searchText,
            @RequestParam(required = false, value = "orderCondition") String orderCondition,
            @RequestParam(required = false, value = "condition") String condition) {
        RefPagableResponse back = new RefPagableResponse(BillTypeReferBO.class);
        try {
            // moduleId and productId stay null unless relyNode or relyCondition supplies them.
            // relyNode wins when both are non-blank.
            String moduleId = null;
            String productId = null;
            if(StringUtils.isNotBlank(relyNode)){
                String[] cems = null;
                String[] tem = null;
                Map<String, String> paras = new HashMap<String, String>();
                if(relyNode != null) {
                    // relyNode is split into key=value pairs, so "id=42&extdata=product" gives
                    // {id:42, extdata:product}. Pairs that do not split into exactly two parts,
                    // such as "a=b=c" or "flag", are skipped, and a repeated key keeps its last
                    // value.
                    tem = relyNode.split("&");
                    for (String item : tem) {
                        cems = item.split("=");
                        if(cems != null && cems.length == 2){
                            paras.put(StringUtils.trim(cems[0]), StringUtils.trim(cems[1]));
                        }
                    }
                }
                String signText = paras.get("extdata");
                // extdata "product" in any letter case marks id as a product id. Any other or
                // missing extdata treats id as a module id.
                if("product".equalsIgnoreCase(signText)){
                    productId = paras.get("id");
                }else{
                    moduleId = paras.get("id");
                }
            }else if(StringUtils.isNotBlank(relyCondition)){
                // The key is ignored and only the second '='-separated part is used, so
                // "moduleId=7" gives moduleId "7". A value with no '=' makes cems[1] throw, which
                // the catch turns into a FAILURE response.
                String[] cems = relyCondition.split("=");
                moduleId = StringUtils.trim(cems[1]);
            }
            // Request page numbers start at 1 and PageRequest's start at 0, so pageNumber 1 maps
            // to page 0. A pageNumber of 0 or less gives a negative index, which PageRequest
            // rejects with an exception that lands in the FAILURE branch.
            Pageable pageable = new PageRequest(pageNumber - 1, pageSize);
            Page<BillTypeBO> result = null;
            if(StringUtils.isNotBlank(moduleId)){
                // The module id "root", in any letter case, means no module filter, so all bill
                // types are queried.
                if("root".equalsIgnoreCase(moduleId)) {
                    result = billTypeService.queryAll(pageable, searchText);
                }else{
                    result = billTypeService.queryListByModule(pageable, moduleId, searchText);
                }
            }else if(StringUtils.isNotBlank(productId)){
                result = billTypeService.queryListByProduct(pageable, productId, searchText);
            }else{
                // With neither id, an empty page with a total of 0 is returned rather than all
                // records.
                result = new PageImpl<BillTypeBO>(new ArrayList<BillTypeBO>(), pageable, 0);
            }
            List<BillTypeReferBO> backList = new ArrayList<BillTypeReferBO>();
            List<BillTypeBO> list = result.getContent();
            if (null != list && !list.isEmpty()) {
                BillTypeReferBO refBo = null;
                // Collects the distinct module ids of the page's records in first-seen order, so
                // the relation lookup is made once for the whole page.
                List<String> moduleIds = new ArrayList<>(list.size());
                for (BillTypeBO billTypeBO : list) {
                    String groupId = billTypeBO.getGroupId();
                    if(!moduleIds.contains(groupId)){
                        moduleIds.add(groupId);
                    }
                }
                //根据模块集合查询模块和产品的关系
                Map<String, String> relationMap = moduleService.getModuleProductRelation(moduleIds);
                for (BillTypeBO billTypeBO : list) {
                    refBo = new BillTypeReferBO();
                    String groupId = billTypeBO.getGroupId();
                    refBo.setId(billTypeBO.getBillTypeId());
                    refBo.setRefCode(billTypeBO.getBillCode());
                    refBo.setRefName(billTypeBO.getBillName());
                    refBo.setModuleId(billTypeBO.getGroupId());
                    // Records whose module has no entry in relationMap get a null productId.
                    refBo.setProductId(relationMap.get(billTypeBO.getGroupId()));
                    backList.add(refBo);
                }
            }
            // The 1-based pageNumber and the pageSize from the request are echoed back. count is
            // the total across all pages, not the size of this page.
            back.setPageNumber(pageNumber);
            back.setPageSize(pageSize);
            back.setCount(result.getTotalElements());
            back.setList(backList);
            back.setCode(ReturnCode.SUCCESS);
            back.setMsg("获取单据类型参照数据成功");
        } catch (Exception e) {
            back.setCode(ReturnCode.FAILURE);
            back.setMsg("获取单据类型参照数据失败:" + e.getMessage());
        }
        return back;
    }

    /**
     * 发布单据类型数据
     * @param bo 数据传输对象
     * @return
     */
    @ResponseBody
    @RequestMapping("publish")
    public JsonBackData publish(@RequestBody DataTransferBO bo){
        JsonBackData back = new JsonBackData();
        try {
            List<BillTypeBO> dataList = new ArrayList<BillTypeBO>();
            String targetEnvDomain = bo.getTargetEnvDomain();
            String scope = bo.getScope();
            // Both fields are required before any data is read. If either is blank, the call ends
            // with a failure and nothing is sent.
            if(StringUtils.isBlank(targetEnvDomain) || StringUtils.isBlank(scope)){
                back.setSuccess(false);
                back.setBackMsg("发布数据失败:目标环境域名和数据范围不能为空!");
                return back;
            }
            // Scope "all" publishes every bill type of one module, which must be given as
            // relyCondition.moduleId. String.valueOf also accepts non-string values such as
            // numbers.
            if("all".equalsIgnoreCase(scope)){//为全部数据处理
                Map<String, Object> relyCondition = bo.getRelyCondition();
                if(relyCondition == null || relyCondition.isEmpty() || relyCondition.get("moduleId") == null){
                    back.setSuccess(false);
                    back.setBackMsg("发布数据失败:请选择一个模块!");
                    return back;
                }
                String moduleId = String.valueOf(relyCondition.get("moduleId"));
               dataList = billTypeService.findByModuleId(moduleId);
            }else if("select".equalsIgnoreCase(scope)){
                dataList = billTypeService.findByIds(bo.getIdList());
            }
            // Column names and the table name come from BillTypeEntity's mapping and are sent with
            // the rows, so the receiving endpoint gets the target table and its columns together
            // with the data.
            List<String> allDbFiledNames = DataTransferUtil.getAllDbFieldNames(BillTypeEntity.class);
            String tableName = DataTransferUtil.getTableName(BillTypeEntity.class);
            /*targetEnvDomain中的值为http://ip:port/ context-path*/
            String url = targetEnvDomain + "/icop-support-web/dataTransfer/transfer";
            // Date and Boolean values are serialized through the project's own value processors
            // instead of json-lib's defaults.
            JsonConfig jsonConfig  = new JsonConfig();
            jsonConfig.registerJsonValueProcessor(Date.class,new JsonDateValueProcessor());
            jsonConfig.registerJsonValueProcessor(Boolean.class, new JsonBooleanValueProcessor());
            Map<String,Object> params= new HashMap<String,Object>();
            params.put("data", JSONArray.fromObject(dataList,jsonConfig));
            params.put("dbFields", allDbFiledNames);
            params.put("tableName", tableName);
            params.put("clazzName",BillTypeEntity.class.getName());
            // The posted payload carries four keys: data, dbFields, tableName and clazzName.
            String backInfo = ReferhHttpClientUtils.postByJson(url, JSON.json(params));
            JSONObject jsonObj = JSONObject.fromObject(backInfo);
            // A non-null top-level "msg" in the reply is taken as an error from the remote side
            // and becomes the failure message. Otherwise the reply is read as a JsonBackData, and
            // its success flag and message are copied. A reply that is not JSON throws and is
            // reported by the catch below.
            if(jsonObj.get("msg") != null){
                back.setSuccess(false);
                back.setBackMsg(jsonObj.get("msg").toString());
            }else{
                JsonBackData backData = JSON.parse(backInfo, JsonBackData.class);
                back.setSuccess(backData.isSuccess());
                back.setBackMsg(backData.getBackMsg());
            }
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("发布单据类型数据失败:" + e.getMessage());
        }

        return  back;
    }
}
