/*
 * REST endpoints that manage saved search templates grouped by bill type: lookup, paging, saving,
 * deleting, default selection, name checks, role grants, and copying public templates to another
 * environment. Every handler delegates to the injected services and wraps the result in a response
 * object. On failure the handler catches the exception, clears the success flag and puts the
 * exception message into the reply, so callers get a structured reply rather than an HTTP error.
 * The paged endpoints turn string or integer request parameters into a zero-based PageRequest
 * before calling the service. The publish endpoint reads templates locally, serializes them with
 * json-lib and posts them to the target environment's transfer endpoint.
 */
package com.dorrolin.icop.support.search.controller;

import com.alibaba.dubbo.common.json.JSON;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;
import com.dorrolin.icop.support.common.service.ISupportCommonService;
import com.dorrolin.icop.support.pub.bo.DataTransferBO;
import com.dorrolin.icop.support.pub.util.DataTransferUtil;
import com.dorrolin.icop.support.pub.util.JsonBooleanValueProcessor;
import com.dorrolin.icop.support.pub.util.JsonDateValueProcessor;
import com.dorrolin.icop.support.pub.util.JsonIntegerValueProcessor;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;
import com.dorrolin.icop.support.rolesearch.bo.SearchRoleBO;
import com.dorrolin.icop.support.rolesearch.entity.SearchRoleEntity;
import com.dorrolin.icop.support.rolesearch.service.ISearchRoleService;
import com.dorrolin.icop.support.search.bo.SearchTemplateBO;
import com.dorrolin.icop.support.search.bo.TemplateInfo;
import com.dorrolin.icop.support.search.entity.SearchTemplateEntity;
import com.dorrolin.icop.support.search.service.ReferTemplateService;
import com.dorrolin.icop.support.search.service.SearchTemplateService;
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
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/searchTemplate")
public class SearchTemplateController {


    /**
     * Logger written only by saveTemplate and getGrantTemplate on failure; the other handlers
     * report errors only through the response message.
     */
    private static final Log LOGGER = LogFactory.getLog(SearchTemplateController.class);

    /**
     * Main template service, used by nearly every handler; the other three services cover the bill
     * type tree, the reference views and template-to-role grants.
     */
    @Autowired
    private SearchTemplateService searchTemplateService;

    @Autowired
    private ISupportCommonService supportCommonService;

    @Autowired
    private ReferTemplateService referTemplateService;

    @Autowired
    private ISearchRoleService searchRoleService;

    /**
     * Returns the template entity for the id as back data, or whatever the service gives for an
     * unknown id; any exception becomes a failure reply with the exception text appended.
     */
    @RequestMapping("getTemplateById")
    public JsonBackData getTemplateById(@RequestParam String id) {
        JsonBackData result = new JsonBackData();
        try {
            SearchTemplateEntity searchTemplate = searchTemplateService.getTemplateById(id);
            result.setBackData(searchTemplate);
            result.setBackMsg("查询成功");
        } catch (Exception e) {
            result.setBackMsg("根据id查询搜索方案错误:" + e.getMessage());
            result.setSuccess(false);
        }
        return result;
    }

    @RequestMapping("getTemplatesByBillType")
    public JsonBackData getTemplatesByBillType(@RequestParam String billType, @RequestParam(required = false, value = "pageNumber", defaultValue = "0") String pageNumber,
                                               @RequestParam(required = false, value = "pageSize", defaultValue = "10") String pageSize,
                                               @RequestParam(required = false, value = "search") String search) {
        JsonBackData result = new JsonBackData();
        try {
            // pageNumber is zero-based here, and negatives are clamped to 0, so "-3" becomes page
            // 0. A non-numeric value makes parseInt throw, and the catch turns it into a failure
            // reply. A pageSize below 1 is rejected by PageRequest in the same way.
            Pageable pageable = null;
            int iPageNumber = Integer.parseInt(pageNumber);
            pageable = new PageRequest(iPageNumber <= 0 ? 0 : iPageNumber, Integer.parseInt(pageSize));
            Page<TemplateInfo> searchTemplates = searchTemplateService.getTemplatesByBillType(billType, pageable);
            result.setBackData(searchTemplates);
            result.setBackMsg("查询成功");
        } catch (Exception e) {
            result.setBackMsg("根据单据类型查询搜索方案错误:" + e.getMessage());
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * 单据类型树
     */
    @ResponseBody
    @RequestMapping("billTypeTree")
    public JsonBackData billTypeTree() {
        // Only the failure path sets a message; on success the reply carries just the tree nodes
        // from the common service.
        JsonBackData back = new JsonBackData();
        try {
            List<TreeNodeVO> rootList = supportCommonService.billTypeTree();
            back.setBackData(rootList);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("获取单据类型树失败:" + e.getMessage());
        }
        return back;
    }


    /**
     * 保存搜索方案
     */
    @ResponseBody
    @RequestMapping(value = "saveTemplate", method = RequestMethod.POST)
    public JsonBackData saveTemplate(@RequestBody SearchTemplateEntity searchTemplate) {

        // The service hands back a list of TemplateInfo after saving, which is returned so the
        // client can refresh its list without a second call. The failure is both printed and
        // logged with its stack trace.
        JsonBackData result = new JsonBackData();
        try {
            List<TemplateInfo> templateInfoList = searchTemplateService.saveTemplate(searchTemplate);
            result.setBackMsg("保存成功");
            result.setBackData(templateInfoList);
        } catch (Exception e) {
            e.printStackTrace();
            result.setSuccess(false);
            result.setBackMsg("保存失败:" + e.getMessage());
            LOGGER.error("saveTemplate 保存失败:", e);
        }
        return result;
    }


    /**
     * 校验模板名称是否重复
     *
     * @param billType 单据类型
     * @param tplName  模板名称
     * @param orgId    组织id
     * @param userId   用户id
     * @return 是否存在
     */
    @ResponseBody
    @RequestMapping("checkTplNameExist")
    public JsonBackData checkTplNameExist(@RequestParam("billType") String billType, @RequestParam("tplName") String tplName,
                                          @RequestParam(required = false) String orgId, @RequestParam(required = false) String userId) {
        // orgId and userId are optional and reach the service as null when absent, so the service
        // decides how the name check is scoped without them. The boolean result is the back data,
        // and success is set explicitly on this path.
        JsonBackData back = new JsonBackData();
        try {
            boolean isExist = searchTemplateService.checkTplNameExist(billType, tplName, orgId, userId);
            back.setBackData(isExist);
            back.setSuccess(true);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("校验模板名称失败:" + e.getMessage());
        }
        return back;
    }


    /**
     * 查询个人方案
     */
    @RequestMapping(value = "getPersonalTemplates", method = RequestMethod.GET)
    public JsonBackData getPersonalTemplates(@RequestParam(required = false) String userId, @RequestParam String billType,
                                             @RequestParam(required = false) String orgId, @RequestParam(required = false) String roleId) {
        JsonBackData result = new JsonBackData();
        // The empty list only matters if the service throws, and it is never returned then; on
        // success it is replaced by the service result.
        List<TemplateInfo> retList = new ArrayList<TemplateInfo>();
        try {
            retList = searchTemplateService.getPersonalTemplates(userId, billType, orgId, roleId);
            result.setBackData(retList);
            result.setBackMsg("查询成功");
        } catch (Exception e) {
            result.setSuccess(false);
            result.setBackMsg("查询失败:" + e.getMessage());
        }
        return result;
    }

    /**
     * 设置默认方案
     *
     * @param tplId 默认方案id
     */
    @RequestMapping(value = "setDefaultTemplate", method = RequestMethod.GET)
    public JsonBackData setDefaultTemplate(@RequestParam String tplId) {
        // Marks the template with this id as the default through the service; the reply carries
        // only a message, no data.
        JsonBackData result = new JsonBackData();
        try {
            searchTemplateService.setDefaultTemplate(tplId);
            result.setBackMsg("设置默认方案成功");
        } catch (Exception e) {
            result.setSuccess(false);
            result.setBackMsg("设置默认方案失败:" + e.getMessage());
        }
        return result;
    }

    /**
     * 获取默认方案
     *
     * @return 默认方案模板
     */
    @RequestMapping(value = "getDefaultTemplate", method = RequestMethod.GET)
    public JsonBackData getDefaultTemplate(@RequestParam(required = false) String userId, @RequestParam String billType,
                                           @RequestParam(required = false) String orgId, @RequestParam(required = false) String roleId) {
        // Resolves the default template from any mix of user, org and role ids (all optional) plus
        // the required bill type; the lookup rules live in the service.
        JsonBackData result = new JsonBackData();
        try {
            SearchTemplateEntity searchTemplate = searchTemplateService.getDefaultTemplate(userId, billType, orgId, roleId);
            result.setBackMsg("查询默认方案成功");
            result.setBackData(searchTemplate);
        } catch (Exception e) {
            result.setSuccess(false);
            result.setBackMsg("查询默认方案失败:" + e.getMessage());
        }
        return result;
    }


    @RequestMapping(value = "getPublicDefaultTemplate", method = RequestMethod.GET)
    public JsonBackData getPublicDefaultTemplate(@RequestParam String billType) {
        // Unlike getDefaultTemplate, only the bill type is passed, so no user, org or role narrows
        // the result.
        JsonBackData result = new JsonBackData();
        try {
            SearchTemplateEntity searchTemplate = searchTemplateService.getPublicDefaultTemplate(billType);
            result.setBackMsg("查询公有默认方案成功");
            result.setBackData(searchTemplate);
        } catch (Exception e) {
            result.setSuccess(false);
            result.setBackMsg("查询公有默认方案失败:" + e.getMessage());
        }
        return result;
    }

    @RequestMapping("getPublicTemplates")
    public JsonBackData getPublicTemplates(@RequestParam String billType, @RequestParam(required = false, value = "pageNumber", defaultValue = "0") String pageNumber,
                                           @RequestParam(required = false, value = "pageSize", defaultValue = "10") String pageSize,
                                           @RequestParam(required = false, value = "search") String search) {
        JsonBackData result = new JsonBackData();
        try {
            // Same paging rules as getTemplatesByBillType: zero-based page numbers, negatives
            // clamped to 0, parse errors reported as failure.
            Pageable pageable = null;
            int iPageNumber = Integer.parseInt(pageNumber);
            pageable = new PageRequest(iPageNumber <= 0 ? 0 : iPageNumber, Integer.parseInt(pageSize));
            Page<TemplateInfo> searchTemplates = searchTemplateService.getPublicTemplates(billType, pageable);
            result.setBackData(searchTemplates);
            result.setBackMsg("查询公共方案成功");
        } catch (Exception e) {
            result.setBackMsg("查询公共方案方案错误:" + e.getMessage());
            result.setSuccess(false);
        }
        return result;
    }


    /**
     * 根据id删除搜索方案
     *
     * @param id 方案id
     */
    @RequestMapping(value = "deleteTemplate", method = RequestMethod.GET)
    public JsonBackData deleteTemplate(@RequestParam String id, @RequestParam(required = false) String roleId) {
        // roleId is optional and forwarded as null when absent. The service returns a TemplateInfo
        // list after deleting, which becomes the back data.
        JsonBackData result = new JsonBackData();
        try {
            List<TemplateInfo> templateInfoList = searchTemplateService.deleteTemplateById(id, roleId);
            result.setBackMsg("删除成功");
            result.setBackData(templateInfoList);
        } catch (Exception e) {
            result.setBackMsg("删除失败:" + e.getMessage());
            result.setSuccess(false);
        }
        return result;
    }

    @RequestMapping(value = "deleteTemplates", method = RequestMethod.POST)
    public JsonBackData deleteTemplates(@RequestBody String[] ids) {
        // The body must be a JSON array of id strings; the whole array goes to the service in one
        // call.
        JsonBackData result = new JsonBackData();
        try {
            searchTemplateService.deleteTemplateByIds(ids);
            result.setBackMsg("删除成功");
            result.setBackData(null);
            result.setSuccess(true);
        } catch (Exception e) {
            result.setBackMsg("删除失败:" + e.getMessage());
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * 模式窗口参照 查询模板数据
     */
    @ResponseBody
    @RequestMapping("refdata")
    public RefPagableResponse refData(@RequestParam(required = false, value = "pageNumber", defaultValue = "1") Integer pageNumber,
                                      @RequestParam(required = false, value = "pageSize", defaultValue = "10") Integer pageSize,
                                      @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                      @RequestParam(required = false, value = "searchText") String searchText,
                                      @RequestParam(required = false, value = "orderCondition") String orderCondition,
                                      @RequestParam(required = false, value = "condition") String condition) {
        // Reference-dialog endpoint that answers in the paged reference format rather than
        // JsonBackData. On failure it returns only a fixed message, without the exception text.
        RefPagableResponse back = new RefPagableResponse(TemplateInfo.class);
        try {
            // relyCondition is expected as "key=value" and the text after the first '=' is the
            // bill type: " billType = ABC " splits into ["billType ", " ABC"] and trims to "ABC".
            // A null relyCondition or one without '=' throws inside the try, and the reply is
            // FAILURE.
            String cem[] = relyCondition.split("=");
            String billType = StringUtils.trim(cem[1]);
            // The client's page numbers start at 1 and Spring's start at 0, so 1 maps to page 0. A
            // pageNumber of 0 gives -1, which PageRequest rejects, and the reply is FAILURE.
            Pageable pageable = new PageRequest(pageNumber - 1, pageSize);
            Page<TemplateInfo> page = referTemplateService.refdata(billType, pageable);
            // The echoed page number stays one-based as the client sent it, and count is the total
            // across all pages, not the size of this page.
            back.setPageNumber(pageNumber);
            back.setPageSize(pageSize);
            back.setCount(page.getTotalElements());
            back.setList(page.getContent());
            back.setCode(ReturnCode.SUCCESS);
            back.setMsg("获取查询模板成功！");
        } catch (Exception e) {
            back.setCode(ReturnCode.FAILURE);
            back.setMsg("获取查询模板失败！");
        }
        return back;
    }

    /**
     * 参照树数据
     */
    @ResponseBody
    @RequestMapping("refertree")
    public List<ReferTreeData> referTree(@RequestParam(required = false, value = "condition", defaultValue = "{}") String condition) {
        // Returns the reference tree straight from the service. On an exception it prints the
        // stack trace and returns null instead of an error object.
        try {
            return referTemplateService.referTree();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取单据类型对应授权的角色方案
     */
    @ResponseBody
    @RequestMapping("getGrantTemplate")
    public JsonBackData getGrantTemplate(@RequestParam String billType, @RequestParam String roleId, @RequestParam(required = false) String orgId) {
        JsonBackData back = new JsonBackData();
        try {
            // When the template-permission setting is off for this bill type and org, back data
            // stays null and no role lookup is made.
            boolean flag = searchTemplateService.enableTplPermission(billType, orgId);
            Object backData = null;
            if (flag) {
                List<SearchRoleBO> searchRoleList = searchRoleService.findByRoleIdAndBillId(billType, roleId);
                if (searchRoleList != null && !searchRoleList.isEmpty()) {
                    // If several grant records match the role and bill type, only the first one's
                    // template is loaded and returned.
                    backData = searchTemplateService.getTemplateById(searchRoleList.get(0).getSearchTemplateId());
                }
            }
            back.setBackData(backData);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("查询授权方案失败:" + e.getMessage());
            LOGGER.error("getGrantTemplate error", e);
        }
        return back;
    }

    /**
     * 给单据类型的方案授权角色
     */
    @ResponseBody
    @RequestMapping("grantRoles")
    public JsonBackData grantRoles(@RequestParam String billTypeCode, @RequestParam String tplId, @RequestParam List<String> roleIds) {
        JsonBackData back = new JsonBackData();
        try {
            // Collects the roles already granted for this bill type, whatever the template, and
            // removes them from the request-bound roleIds list. As a result a role already holding
            // any grant for the bill type never gets a second record.
            List<String> grantedRoleIds = searchRoleService.getGrantedRoles(billTypeCode);
            //将已经授权的角色排除
            for (String grantedRoleId : grantedRoleIds) {
                // The contains check only guards the remove; remove(Object) deletes only the first
                // matching entry of the list.
                if (roleIds.contains(grantedRoleId)) {
                    roleIds.remove(grantedRoleId);
                }
            }
            // When every requested role was already granted, nothing is saved, yet the reply still
            // reports success.
            if (!roleIds.isEmpty()) {
                List<SearchRoleEntity> entities = new ArrayList<>(roleIds.size());
                //只把未授权的角色授权
                SearchRoleEntity roleEntity = null;
                // One new grant row per remaining role, each linking the role, the bill type code
                // and the chosen template; the rows are saved in one batch call.
                for (String roleId : roleIds) {
                    roleEntity = new SearchRoleEntity();
                    roleEntity.setBillTypeCode(billTypeCode);
                    roleEntity.setRoleId(roleId);
                    roleEntity.setSearchTemplateId(tplId);
                    entities.add(roleEntity);
                }
                searchRoleService.saveBatch(entities);
            }
            back.setBackMsg("方案授权角色成功");
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("方案授权角色失败:" + e.getMessage());
        }

        return back;
    }

    /**
     * 发布数据
     */
    @ResponseBody
    @RequestMapping("publish")
    public JsonBackData publish(@RequestBody DataTransferBO bo) {
        JsonBackData back = new JsonBackData();
        try {
            List<SearchTemplateBO> dataList = new ArrayList<SearchTemplateBO>();
            String targetEnvDomain = bo.getTargetEnvDomain();
            String scope = bo.getScope();
            // Both the target domain and the scope are required; a blank value returns a failure
            // before any data is read.
            if (StringUtils.isBlank(targetEnvDomain) || StringUtils.isBlank(scope)) {
                back.setSuccess(false);
                back.setBackMsg("发布数据失败:目标环境域名和数据范围不能为空!");
                return back;
            } else {
                // Scope "all" (any letter case) publishes every public template of the bill type
                // in relyCondition, which must be present. Scope "select" publishes the templates
                // whose ids are in idList. Any other scope keeps dataList empty, and an empty data
                // array is still posted.
                if ("all".equalsIgnoreCase(scope)) {
                    Map<String, Object> relyCondition = bo.getRelyCondition();
                    if (relyCondition == null || relyCondition.isEmpty() || relyCondition.get("billType") == null) {
                        back.setSuccess(false);
                        back.setBackMsg("发布数据失败:请选择一个分类!");
                        return back;
                    }
                    // String.valueOf turns a non-string billType value into its text form; a null
                    // value has already been rejected above.
                    String billType = String.valueOf(relyCondition.get("billType"));
                    dataList = searchTemplateService.getPublicTemplatesByType(billType);
                } else if ("select".equalsIgnoreCase(scope)) {
                    dataList = searchTemplateService.findByIds(bo.getIdList());
                }
            }
            // The column names and table name, read from the entity class, go along with the rows
            // so the receiving side knows where each value belongs.
            List<String> allDbFiledNames = DataTransferUtil.getAllDbFieldNames(SearchTemplateEntity.class);
            String tableName = DataTransferUtil.getTableName(SearchTemplateEntity.class);
            // The domain is joined directly to the fixed transfer path, so targetEnvDomain must
            // include scheme and host with no trailing slash.
            String url = targetEnvDomain + "/icop-support-web/dataTransfer/transfer";
            // Custom value processors are registered for Date, Boolean and Integer fields, so
            // json-lib writes those values through the project's processors instead of its
            // defaults.
            JsonConfig jsonConfig = new JsonConfig();
            jsonConfig.registerJsonValueProcessor(Date.class,
                    new JsonDateValueProcessor());
            jsonConfig.registerJsonValueProcessor(Boolean.class,
                    new JsonBooleanValueProcessor());
            jsonConfig.registerJsonValueProcessor(Integer.class,
                    new JsonIntegerValueProcessor());
            Map<String, Object> params = new HashMap<>();
            // The data goes in as a json-lib array while the other entries are plain Java values.
            // The whole map is serialized with Dubbo's JSON and posted as the request body.
            params.put("data", JSONArray.fromObject(dataList, jsonConfig));
            params.put("dbFields", allDbFiledNames);
            params.put("tableName", tableName);
            params.put("clazzName", SearchTemplateEntity.class.getName());
            String backInfo = ReferhHttpClientUtils.postByJson(url, JSON.json(params));
            // A top-level "msg" in the reply is taken as an error and its text becomes the failure
            // message. Otherwise the reply is read as JsonBackData and its success flag and
            // message are copied. A reply that is not a JSON object makes fromObject throw, and
            // the catch reports it as a failure.
            JSONObject jsonObj = JSONObject.fromObject(backInfo);
            if (jsonObj.get("msg") != null) {
                back.setSuccess(false);
                back.setBackMsg(jsonObj.get("msg").toString());
            } else {
                JsonBackData backData = JSON.parse(backInfo, JsonBackData.class);
                back.setSuccess(backData.isSuccess());
                back.setBackMsg(backData.getBackMsg());
            }

        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("发布数据失败:" + e.getMessage());
        }
        return back;
    }

}
