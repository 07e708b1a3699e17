/*
 * Validates and enriches a batch of supplier records, posts the survivors to a remote insert
 * endpoint and summarises the outcome. Each record is checked for phone and email format and
 * mapped to a tenant through its systemId. It is then given a company and the tenant's super user
 * as creator, and stamped with a timestamp. Any record that fails is removed from the array and
 * its sourceId and reason are collected. Records sharing a phone number are then dropped, the rest
 * are sent as the "param" field of a JSON body, and the response carries the collected messages
 * with success and failure counts.
 */
package com.dorrolin.icop.dataexchange.purchase.supplier.service;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ListResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.dataexchange.syncNc.service.ISyncNcService;
import com.dorrolin.icop.dataexchange.utils.HttpUtils;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SupplierService {

    @Autowired
    private ICompanyService companyService;

    @Autowired
    private IUserService userService;

    @Autowired
    private ISyncNcService syncNcService;

    private static final Logger log = LoggerFactory.getLogger(SupplierService.class);

    /**
     * SimpleDateFormat keeps mutable state, so the code below formats through a clone of this
     * instance rather than the shared one.
     */
    private final  SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Requires exactly 11 digits: a 1, then one of 3 to 9, then nine more digits, since
     * String.matches needs the whole string to match.
     */
    private final String REG_MOBILE = "1[3456789][0-9]{9}";

    /**
     * Only lowercase letters are allowed, so an address containing capitals fails the email check
     * below.
     */
    private final String REG_EMAIL = "[a-z0-9]+([._-]+[a-z0-9]+)*@([a-z0-9][-a-z0-9]*[a-z0-9]\\.){1,63}[a-z0-9]+";

    @Value("#{configProperties['icop.purchase.web.serverName']}")
    private String URL_CLOUD;
    /**
     * Appended directly to URL_CLOUD with no separator added between them.
     */
    private String URL_INSERT = "syn/invite/insert";


    /**
     * 同步供应商和邀请注册
     *
     * @param vos 待同步的供应商数据
     */
    @Transactional
    public ListResponse<String> save(JSONArray vos) {
        // Counts rejected records across validation, duplicate removal and the remote call's
        // backData.
        int failureNum = 0;
        ListResponse<String> response = new ListResponse<String>();
        try {
            // Each entry has the form sourceId&reason.
            List<String> msgList = new ArrayList<String>(); // 失败信息
            // **********表体校验**************/
            for (int i = 0; i < vos.length(); i++) {
                JSONObject vo = vos.getJSONObject(i);
                try {
                    // A missing phone and a phone not matching REG_MOBILE both reject the record,
                    // while email is checked only when present.
                    if (!vo.has("phone")) {
                        throw new Exception("手机号不能为空");
                    } else {//手机号
                        if (!vo.getString("phone").matches(REG_MOBILE)) {
                            throw new Exception("手机号格式不合法");
                        }
                    }
                    if (vo.has("email")) {//邮箱
                        if (!vo.getString("email").matches(REG_EMAIL)) {
                            throw new Exception("邮箱格式不合法");
                        }
                    }
                    // *********数据同步*************/
                    String ncKey = vo.getString("systemId");
                    // getString throws when systemId is absent, which rejects the record like any
                    // other check. queryTenantByNcKey returns null when no mapping row exists,
                    // which the empty check catches.
                    String tenantId = syncNcService.queryTenantByNcKey(ncKey);
                    if (StringUtils.isEmpty(tenantId)) {
                        throw new Exception("该组织数据对应的租户ID不存在");
                    }
                    // 设置到当前请求上下文中的租户id
                    InvocationInfoProxy.setTenantid(tenantId);
                    // The tenant is set on InvocationInfoProxy and in the logging MDC before the
                    // company and user lookups, so those calls run under this record's tenant.
                    // Each later record overwrites it.
                    MDC.put("current_tenant_id", tenantId);
                    vo.put("tenantid", tenantId);
                    CompanyVO companyVO;
                    // Without companyId the tenant's root company is used. A given companyId is a
                    // source id that must resolve to a synced company, and the field is then
                    // overwritten with the internal id below.
                    if (!vo.has("companyId")) {
                        // 如果供应商没有传入组织信息，则将其置为租户的最上级组织
                        log.info("--> companyService.queryRootCompanyByTenantId:" + tenantId);
                        companyVO = companyService.queryRootCompanyByTenantId(tenantId);
                    } else {
                        String companyId = vo.getString("companyId");
                        // 获取组织信息
                        log.info("--> companyService.getCompanyBySourceId:" + companyId);
                        companyVO = companyService.getCompanyBySourceId(companyId);
                        if (companyVO == null) {
                            throw new Exception("组织未同步至筑云采，同步失败");
                        }
                    }
                    vo.put("companyId", companyVO.getId());
                    vo.put("company", companyVO.getCompanyName());
                    // 获取租户管理员作为创建人
                    log.info("--> userService.findSuperUserByTenantId：" + tenantId);
                    UserBaseVO creatorVO = userService.findSuperUserByTenantId(tenantId);
                    if (creatorVO == null) {
                        throw new Exception("集团对应租户的管理员不存在");
                    }
                    vo.put("creatorid", creatorVO.getUserId());
                    vo.put("creator", creatorVO.getUserName());
                    // Formatting through a clone keeps concurrent calls from sharing the
                    // SimpleDateFormat's internal state.
                    vo.put("ts", ((SimpleDateFormat) DF.clone()).format(new Date()));
                    vo.put("ipublishstatus", true);
                } catch (Exception e) {
                    failureNum++;
                    msgList.add(vo.opt("sourceId") + "&" + e.getMessage());
                    // The failing record is removed from vos itself and i is decremented so the
                    // element shifted into slot i is not skipped. For example, with three records
                    // where the first fails, the next pass checks the former second record at
                    // index 0.
                    vos.remove(i--);
                }
            }

            if (vos.length() > 1) {
                //去除接口传入的原始数据集合中手机号码相同的数据
                List<String> phones = new ArrayList<String>();
                String msg = "&同步列表中存在重复手机号";
                // Pairs with equal phones have the record at j removed and its phone remembered,
                // and j-- keeps the index on the element that moved into slot j. Trace phones
                // A,B,A: at i=0, j=2 matches, so the third record is removed and A is recorded.
                for (int i = 0; i < vos.length(); i++) {
                    for (int j = 1; j < vos.length(); j++) {
                        if (i == j) {
                            continue;
                        }
                        if (vos.getJSONObject(i).getString("phone").equals(vos.getJSONObject(j).getString("phone"))) {
                            msgList.add(vos.getJSONObject(j).getString("sourceId") + msg);
                            phones.add(vos.getJSONObject(j).getString("phone"));
                            vos.remove(j--);
                            failureNum++;
                        }
                    }
                }
                // A second pass removes every remaining record whose phone was remembered.
                // Continuing the trace, the first A is removed and only B is sent, adding 2 to
                // failureNum.
                for (int i = 0; i < vos.length(); i++) {
                    if (phones.contains(vos.getJSONObject(i).getString("phone"))) {
                        msgList.add(vos.getJSONObject(i).getString("sourceId") + msg);
                        vos.remove(i--);
                        failureNum++;
                    }
                }
            }

            int successNum;
            if (vos.length() > 0) {
                JSONObject param = new JSONObject();
                param.put("param", vos);//调用筑云采接口同步供应商
                // The body is {"param": vos}, the same shape the controller receives. A reply
                // whose success is false aborts the whole batch through the outer catch.
                JSONObject result = HttpUtils.httpPostCommon(URL_CLOUD + URL_INSERT, param, null);
                if (!result.getBoolean("success")) {//调用插入供应商接口失败
                    throw new Exception(result.getString("backMsg"));
                }

                // Each backData entry is a message about a record the remote side rejected.
                // Entries count as failures and are subtracted from the number sent to give
                // successNum, e.g. 5 sent with 2 messages gives 3 successes.
                JSONArray backData = (JSONArray) result.get("backData");
                if (backData != null && !backData.toString().equals("")) {
                    for (int i = 0; i < backData.length(); i++) {
                        msgList.add((String) backData.get(i));
                    }
                    failureNum += backData.length();
                }
                successNum = vos.length() - backData.length();
            } else {
                successNum = 0;
            }
            response.setList(msgList);
            response.setMsg("同步完成，成功" + successNum + "条，失败" + failureNum + "条！");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("同步异常！" + e.getMessage());
            ExceptionUtils.marsh(e);
        }
        return response;
    }

}
