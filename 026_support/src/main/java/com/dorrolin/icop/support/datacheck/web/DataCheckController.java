/*
 * Exposes HTTP endpoints under "dataCheck" for managing the data-check rows of a bill type and
 * their message configuration, with storage handled by DataCheckService. Most endpoints wrap the
 * service call in a JsonBackData; on an exception they set success to false and put the message in
 * backMsg instead of throwing. publish collects rows through the service and turns them into
 * delete-then-insert SQL text with getDeleteSql and getInsertSql. It posts that list to another
 * environment's transferBySql endpoint and relays the reply. The three config endpoints at the end
 * return the service result directly, so their exceptions reach Spring.
 */
package com.dorrolin.icop.support.datacheck.web;

import com.alibaba.fastjson.JSON;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;
import com.dorrolin.icop.support.datacheck.bo.DataCheckMsgConfigBo;
import com.dorrolin.icop.support.datacheck.entity.DataCheckEntity;
import com.dorrolin.icop.support.datacheck.entity.DataCheckMsgConfigEntity;
import com.dorrolin.icop.support.datacheck.service.DataCheckService;
import com.dorrolin.icop.support.pub.bo.DataTransferBO;
import com.dorrolin.icop.support.pub.util.DataTransferUtil;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@RestController
@RequestMapping("dataCheck")
public class DataCheckController {
    /**
     * Only publish writes to this logger, when its outer catch fires.
     */
    private Log logger = LogFactory.getLog(DataCheckController.class);

    @Autowired
    private DataCheckService dataCheckService;
    /**
     * 查询列表数据
     *
     * @param billTypeId
     * @return
     */
    @ResponseBody
    @RequestMapping("queryList")
    public JsonBackData queryList(@RequestParam("billTypeId") String billTypeId) {
        JsonBackData back = new JsonBackData();
        try {
            back.setBackData(dataCheckService.queryList(billTypeId));
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("查询列表数据失败:" + e.getMessage());
        }
        return back;
    }

    /**
     * 保存页面数据
     *
     * @param params
     * @return
     */
    @RequestMapping("save")
    @ResponseBody
    @Transactional
    public JsonBackData save(@RequestBody Map<String, Object> params) {
        JsonBackData back = new JsonBackData();
        // Every entry of "dataCheck" becomes one DataCheckEntity. Each entity shares the bill type
        // and creator values read here, and the service receives the whole list together with
        // billTypeId.
        String billTypeId = MapUtils.getString(params, "billTypeId");
        String billTypeName = MapUtils.getString(params, "billTypeName");
        String createId = MapUtils.getString(params, "createId");
        String createName = MapUtils.getString(params, "createName");

        // 提取列表数据
        ArrayList<Map<String, Object>> dataCheck = (ArrayList<Map<String, Object>>) MapUtils.getObject(params, "dataCheck");
        ArrayList<DataCheckEntity> list = new ArrayList<>();
        for (Map<String, Object> item : dataCheck) {
            DataCheckEntity dc = new DataCheckEntity();
            dc.setBillTypeId(billTypeId);
            dc.setBillTypeName(billTypeName);

            // Page keys are mapped onto check fields: "defdocId" becomes checkId, and the action
            // comes from "def1".
            dc.setCheckId(MapUtils.getString(item, "defdocId"));
            dc.setCheckName(MapUtils.getString(item, "name"));
            dc.setCheckCode(MapUtils.getString(item, "code"));
            dc.setCheckAction(MapUtils.getString(item, "def1"));

            dc.setCreateId(createId);
            dc.setCreateName(createName);
            dc.setCreateDate(new Date());
            list.add(dc);
        }

        // Because the exception is caught here, it does not propagate out of this @Transactional
        // method.
        try {
            dataCheckService.save(billTypeId, list);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("保存失败:" + e.getMessage());
        }
        return back;
    }

    /**
     * 根据ids删除数据
     *
     * @param ids
     * @return
     */
    @ResponseBody
    @RequestMapping("deleteByIds")
    public JsonBackData deleteByIds(@RequestParam List<String> ids) {
        JsonBackData back = new JsonBackData();
        try {
            dataCheckService.deleteByIds(ids);
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg("删除失败:" + e.getMessage());
        }
        return back;
    }

    /**
     * 查询动作是否在数据校验表里
     *
     * @param checkAction
     * @param billTypeCode
     * @return
     */
    @ResponseBody
    @RequestMapping("hasCheckAction")
    public JsonBackData hasCheckAction(@RequestParam("billTypeCode") String billTypeCode,
                                       @RequestParam("checkAction") String checkAction) {
        JsonBackData back = new JsonBackData();
        try {
            // backMsg is set to the success text only after the service call returns; on failure
            // it carries the exception message.
            back.setBackData(dataCheckService.hasCheckAction(billTypeCode, checkAction));
            back.setBackMsg("查询成功！");
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg(e.getMessage());
        }
        return back;
    }

    /**
     * 查看列表
     *
     * @param billCode
     * @return
     */
    @ResponseBody
    @RequestMapping("viewList")
    public JsonBackData viewList(@RequestParam("billCode") String billCode) {
        JsonBackData back = new JsonBackData();
        try {
            // The current servlet request is taken from RequestContextHolder and passed on to the
            // service. Only the service result's backData and backMsg are copied, not its success
            // flag.
            HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
            JsonBackData backData = dataCheckService.viewList(billCode, request);
            back.setBackData(backData.getBackData());
            back.setBackMsg(backData.getBackMsg());
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg(e.getMessage());
        }
        return back;
    }

    /**
     * 查询校验信息
     *
     * @param id
     * @param systemName
     * @param entityFullName
     * @param attributeColumnName
     * @return
     */
    @ResponseBody
    @RequestMapping("search")
    public JsonBackData search(@RequestParam("id") String id,
                               @RequestParam("systemName") String systemName,
                               @RequestParam("entityFullName") String entityFullName,
                               @RequestParam("attributeColumnName") String attributeColumnName) {
        JsonBackData back = new JsonBackData();
        try {
            // Follows the same pattern as viewList: the current request goes to the service, and
            // only its data and message are copied.
            HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
            JsonBackData backData = dataCheckService.search(id, systemName, entityFullName, attributeColumnName, request);
            back.setBackData(backData.getBackData());
            back.setBackMsg(backData.getBackMsg());
        } catch (Exception e) {
            back.setSuccess(false);
            back.setBackMsg(e.getMessage());
        }
        return back;
    }
    /**
     * 发布数据
     *
     * @param bo
     * @return
     */
    @ResponseBody
    @RequestMapping("publish")
    public JsonBackData publish(@RequestBody DataTransferBO bo) {
        JsonBackData back = new JsonBackData();
        try {
            String targetEnvDomain = bo.getTargetEnvDomain();
            String scope = bo.getScope();
            // Both the target domain and the scope must be non-blank before any data is read.
            if (StringUtils.isBlank(targetEnvDomain) || StringUtils.isBlank(scope)) {
                back.setSuccess(false);
                back.setBackMsg("发布数据失败:目标环境域名和数据范围不能为空!");
                return back;
            }

            // 待发布的参照id集合
            List<String> ids = null;
            // 待发布的参照对象集合
            List<DataCheckEntity> baseEntities = null;

            // 发布依赖条件, 包含模块信息
            Map<String, Object> relyCondition = bo.getRelyCondition();

            // With "all", relyCondition must carry moduleId, which is used as the billTypeId to
            // load every row. With any other scope than "all" or "select", baseEntities stays null
            // and the size call below throws; the outer catch then reports the failure.
            if ("all".equalsIgnoreCase(scope)) {  // 全量发布
                if (relyCondition == null || relyCondition.isEmpty() || relyCondition.get("moduleId") == null) {
                    back.setSuccess(false);
                    back.setBackMsg("发布数据失败:请选择一个模块!");
                    return back;
                }
                String billTypeId = String.valueOf(relyCondition.get("moduleId"));
                baseEntities = dataCheckService.queryList(billTypeId);
            } else if ("select".equalsIgnoreCase(scope)) { // 选择发布
                ids = bo.getIdList();
                // With "select", the given ids are fetched directly. A null id list throws here
                // and is reported by the outer catch.
                baseEntities = dataCheckService.findByIds(ids.toArray(new String[ids.size()]));
            }

            // 未传id时从对象集合中提取id
            if (ids == null || ids.isEmpty()) {
                ids = new ArrayList<>(baseEntities.size());
                for (DataCheckEntity entity : baseEntities) {
                    if (StringUtils.isNotBlank(entity.getId())) {
                        ids.add(entity.getId());
                    }
                }
            }
            //查询待发送元数据
            List<DataCheckMsgConfigEntity> msgConfigEntities = new ArrayList<>();
            // Message config rows are sent only when relyCondition carries moduleCode. Their ids
            // feed the delete statement for the config table.
            if (relyCondition != null && relyCondition.get("moduleCode") != null) {
                msgConfigEntities=dataCheckService.queryConfigMsg(relyCondition.get("moduleCode").toString(),true);
            }
            List<String> msgId = new ArrayList<String>();
            for (DataCheckMsgConfigEntity dataCheckMsgConfigEntity : msgConfigEntities) {
                msgId.add(dataCheckMsgConfigEntity.getId());
            }
            // Statements are added in this order: delete check rows, insert check rows, delete
            // config rows, insert config rows. Within each table the delete comes first, so rows
            // with the same id are replaced on the target. Null or empty parts are skipped.
            List<String> sqls = new ArrayList<>();

            List<String> deleteSql = getDeleteSql(ids, DataCheckEntity.class);
            List<String> insertSql = getInsertSql(baseEntities);
            List<String> deleteMsgSql = getDeleteSql(msgId, DataCheckMsgConfigEntity.class);
            List<String> insertMsgSql = getInsertSql(msgConfigEntities);

            if (deleteSql != null && !deleteSql.isEmpty()) {
                sqls.addAll(deleteSql);
            }
            if (insertSql != null && !insertSql.isEmpty()) {
                sqls.addAll(insertSql);
            }
            if (deleteMsgSql!=null && !deleteMsgSql.isEmpty()){
                sqls.addAll(deleteMsgSql);
            }
            if (insertMsgSql!=null && !insertMsgSql.isEmpty()){
                sqls.addAll(insertMsgSql);
            }

            // 实际发布环境接收数据url
            String url = targetEnvDomain + "/icop-support-web/dataTransfer/transferBySql";
            Map<String, Object> params = new HashMap<>();
            params.put("sql", sqls);
            String backInfo = ReferhHttpClientUtils.postByJson(url, JSON.toJSONString(params));

            // 解析接口返回
            JSONObject jsonObj = JSONObject.fromObject(backInfo);
            if (jsonObj.get("msg") != null) {
                back.setSuccess(false);
                back.setBackMsg(jsonObj.get("msg").toString());
            } else {
                JsonBackData backData = JSON.parseObject(backInfo, JsonBackData.class);
                back.setSuccess(backData.isSuccess());
                back.setBackMsg(backData.getBackMsg());
            }
        } catch (Exception e) {
            logger.error("发布失败", e);
            back.setSuccess(false);
            back.setBackMsg("发布参照数据失败:" + e.getMessage());
        }
        return back;
    }

    /**
     * 获取删除sql, 如果ids为空, 则返回null
     *
     * @param ids
     * @param clazz
     * @return
     */
    private List<String> getDeleteSql(List<String> ids, Class clazz) {
        // Builds a single "delete ... where id in (...)" statement per call, using the table name
        // that DataTransferUtil derives from clazz. A null or empty ids list returns null.
        if (ids != null && !ids.isEmpty()) {
            List<String> sqlList = new ArrayList<>();

            String idStr = "";
            for (String id : ids) {
                // 转义单引号, 防止拼接的sql被篡改
                idStr += "'" + String.valueOf(id).replace("'", "''") + "',";
            }
            // The trailing comma is cut off and the list is wrapped in parentheses. The example
            // above becomes ('a','b''c').
            idStr = "(" + idStr.substring(0, idStr.lastIndexOf(",")) + ")";

            String baseTableName = DataTransferUtil.getTableName(clazz);
            String deleteBaseSql = " delete from " + baseTableName + " where id in " + idStr;
            sqlList.add(deleteBaseSql);
            return sqlList;
        }
        return null;
    }

    /**
     * 根据对象集合获取插入sql语句集合
     *
     * @param baseEntityList
     * @return
     */
    private List<String> getInsertSql(List<? extends SuperEntity> baseEntityList) throws Exception {
        // Returns an empty list rather than null when DataTransferUtil yields no statements.
        List<String> retList = new ArrayList<>();

        List<String> baseInsertSql = DataTransferUtil.getInsertSql(baseEntityList);
        if (baseInsertSql != null && !baseInsertSql.isEmpty()) {
            retList.addAll(baseInsertSql);
        }
        return retList;
    }
    @RequestMapping(path = "queryConfigMsg", method = RequestMethod.GET)
    @ResponseBody
    public JsonBackData queryConfigMsg(@RequestParam String billTypeCode) {
        // Unlike the endpoints above, these delegate without a try block, so any exception from
        // the service propagates.
        return dataCheckService.queryConfigMsg(billTypeCode);
    }

    @RequestMapping(path = "saveConfigMsg", method = RequestMethod.POST)
    @ResponseBody
    public JsonBackData saveConfigMsg(@RequestBody DataCheckMsgConfigBo bo) {
        return dataCheckService.saveConfigMsg(bo);
    }

    @RequestMapping(path = "queryConfigMsgByMetaIds", method = RequestMethod.POST)
    @ResponseBody
    public JsonBackData queryConfigMsgByMetaIds(@RequestBody Map<String, Object> params) {
        return dataCheckService.queryConfigMsgByMetaIds(params);
    }
}
