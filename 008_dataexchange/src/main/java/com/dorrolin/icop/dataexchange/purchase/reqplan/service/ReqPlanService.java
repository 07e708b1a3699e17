/*
 * Converts a requisition plan from source-system ids to local master-data ids, then posts it to a
 * remote purchasing service at URL_CLOUD; a delete just posts the message as received. insert
 * edits the JSONObject in place. It first fills header states and timestamp, then company and
 * tenant, the tenant's admin user as creator and reviewer, the applicant, the department, an
 * optional project and the bill name. Each detail row then gets its item, purchasing company, unit
 * and optional project, and row amounts are summed into the header. Every failure, including a
 * missing mapping or a remote reply without success, goes to ExceptionUtils.marsh.
 */
package com.dorrolin.icop.dataexchange.purchase.reqplan.service;

import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.dataexchange.utils.HttpUtils;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.share.api.bo.DeviceVO;
import com.dorrolin.icop.share.api.bo.MaterialBO;
import com.dorrolin.icop.share.api.bo.ProjectBO;
import com.dorrolin.icop.share.api.service.DeviceAPIService;
import com.dorrolin.icop.share.api.service.MaterialAPIService;
import com.dorrolin.icop.share.api.service.ProjectAPIService;
import com.dorrolin.icop.share.api.service.UnitApiService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ReqPlanService {
    @Autowired
    private ICompanyService companyService;

    @Autowired
    private IUserService userService;

    @Autowired
    private StaffService staffService;

    @Autowired
    private ProjectAPIService projectAPIService;

    @Autowired
    private MaterialAPIService materialAPIService;

    @Autowired
    private DeviceAPIService deviceAPIService;

    @Autowired
    private IDeptService deptService;

    @Autowired
    private UnitApiService unitApiService;


    private final static Logger log = LoggerFactory.getLogger(ReqPlanService.class);

    /**
     * Written into every inserted plan's header, billState as an int and busiState as a string.
     */
    private final int STATE_APPROVED = 3;
    private final String STATE_PURCHASE_WAIT = "0";
    /**
     * Compared with busiType to choose the row mapping; any other busiType skips item mapping but
     * still maps purchasing company, unit and project.
     */
    private final String TYPE_MATERIAL="0",TYPE_DEVICE="1";


    /**
     * The relative paths below are appended with no separator, so the configured base needs a
     * trailing slash.
     */
    @Value("#{configProperties['icop.purchase.web.serverName']}")
    private String URL_CLOUD;
    private String URL_INSERT = "syn/reqplan/insert";
    private String URL_DELETE = "syn/reqplan/delete";

    /**
     *@description 基础档案转换并查询物资设备信息，推送至筑云采
     */
    @Transactional
    public void insert(JSONObject vo) {
        //基础档案转换
        try {
            vo.put("billState",STATE_APPROVED);
            vo.put("busiState",STATE_PURCHASE_WAIT);
            // Stamped at the time of the call in the server's default time zone.
            vo.put("ts",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

            //集团传过来的公司id查询对应的公司名称与筑云采的id
            String companyId = vo.getString("companyId");
            log.info("--> companyService.getCompanyBySourceId:"+companyId);
            // The incoming companyId is a source-system id; it is replaced below by the local id,
            // as psndocId, deptId and projectId are later, so the posted message carries only
            // local ids.
            CompanyVO companyVO = companyService.getCompanyBySourceId(companyId);
            if (companyVO == null) {
                throw new Exception("组织未同步至筑云采，同步失败！");
            }
            vo.put("company", companyVO.getCompanyName());
            // This overwrites the tenantId the controller put in, using the tenant that owns the
            // matched company.
            vo.put("tenantId",companyVO.getTenantId());
            vo.put("companyId", companyVO.getId());

            //查询租户对应的管理员负责人
            log.info("--> userService.findSuperUserByTenantId："+ companyVO.getTenantId());
            // The tenant's admin user fills both the creator and reviewer fields, since the
            // message itself names neither.
            UserBaseVO creatorVO = userService.findSuperUserByTenantId(companyVO.getTenantId());
            if (creatorVO == null) {
                throw new Exception("集团对应租户的管理员不存在");
            }
            vo.put("creatorid", creatorVO.getUserId());
            vo.put("creator", creatorVO.getUserName());
            vo.put("reviewer", creatorVO.getUserName());
            vo.put("reviewerid", creatorVO.getUserId());

            //设置申请人
            String psndocId = vo.getString("psndocId");
            log.info("--> staffService.getStaffBySourceId:"+psndocId);
            StaffVO staffVO = staffService.getStaffBySourceId(psndocId);
            if (staffVO == null) {
                throw new Exception("申请人未同步至筑云采，同步失败！");
            }
            vo.put("psndoc", staffVO.getName());
            vo.put("psndocId", staffVO.getId());

            //设置部门
            String depId = vo.getString("deptId");
            log.info("--> deptService.getDeptBySourceId："+depId);
            DeptVO deptVO = deptService.getDeptBySourceId(depId);
            if (deptVO == null) {
                throw new Exception("部门未同步至筑云采，同步失败！");
            }
            vo.put("dept", deptVO.getDeptName());
            vo.put("deptId", deptVO.getId());

            //设置项目
            if (vo.has("projectId")){
                String projectSourceId = vo.getString("projectId");
                log.info("--> projectAPIService.queryIDBySourceId："+projectSourceId);
                String projectId = projectAPIService.queryIDBySourceId(projectSourceId);
                if (StringUtils.isEmpty(projectId)) {
                    throw new Exception("表头项目未同步至筑云采，同步失败！");
                }
                //查询项目信息
                ProjectBO projectBO = projectAPIService.queryProjectById(projectId);
                vo.put("project", projectBO.getProjectName());
                vo.put("projectId", projectBO.getProjectId());
            }

            //设置单据名称
            vo.put("billName", companyVO.getCompanyName() + vo.getString("billCode"));

            //设置详情项名称及id
            String busiType = vo.getString("busiType");
            // Rows with no npremny add nothing; rows of 100.5 and 20 give 120.5. The total
            // replaces any header npremny sent in the message.
            double npremnyTotal = 0;

            JSONArray detailList = vo.getJSONArray("detailList");
            for (int i =0; i< detailList.length();i++) {
                JSONObject detailVO = detailList.getJSONObject(i);

                //详情预计金额累计到表头
                if(detailVO.has("npremny")) {
                    npremnyTotal = npremnyTotal + detailVO.getDouble("npremny");
                }

                String itemId = detailVO.getString("itemId");
                if (busiType.equals(TYPE_MATERIAL)) {
                    //通过物资主类型ID，查询筑云采的物资主类型ID
                    log.info("--> materialAPIService.queryIDBySourceId："+itemId);
                    String materialId = materialAPIService.queryIDBySourceId(itemId);
                    if (StringUtils.isEmpty(materialId)) {
                        throw new Exception("物资档案未同步至筑云采，同步失败！");
                    }
                    //根据物资档案id查询对应的物资信息
                    log.info("--> materialAPIService.queryMaterialById："+materialId);
                    MaterialBO materialBO = materialAPIService.queryMaterialById(materialId);
                    if (materialBO == null) {
                        throw new Exception("筑云采未查到此物资档案，同步失败！");
                    }
                    detailVO.put("itemName", materialBO.getMaterialId());
                    detailVO.put("itemCode", materialBO.getCode());

                    //根据物资档案id，查询对应的物资分类id
                    log.info("--> materialAPIService.queryCatIdsByMaterialId："+materialId);
                    // The lookup returns a map keyed by material id; a key absent from the map
                    // yields null and throws, and when several categories exist only the first is
                    // used.
                    List<String> catIds = materialAPIService.queryCatIdsByMaterialId(Arrays.asList(materialId)).get(materialId);
                    if (catIds == null || catIds.size() == 0) {
                        throw new Exception("物资分类未同步至筑云采，同步失败！");
                    }
                    String catId = catIds.get(0);
                    detailVO.put("itemType", catId);
                } else if (busiType.equals(TYPE_DEVICE)) {
                    //通过设备主类型ID，查询筑云采的设备主类型ID
                    log.info("--> deviceAPIService.queryIDBySourceId："+itemId);
                    String deviceId = deviceAPIService.queryIDBySourceId(itemId);
                    if (StringUtils.isEmpty(deviceId)) {
                        throw new Exception("设备档案未同步至筑云采，同步失败！");
                    }

                    log.info("--> deviceAPIService.queryDeviceById："+deviceId);
                    DeviceVO deviceVO = deviceAPIService.queryDeviceById(deviceId);
                    if (deviceVO == null) {
                        throw new Exception("筑云采未查到此设备档案，同步失败！");
                    }

                    detailVO.put("itemName", deviceVO.getDeviceId());
                    detailVO.put("itemCode", deviceVO.getCode());
                    detailVO.put("itemType", deviceVO.getApplyCatId());

                    //规格
                    String spec = "";
                    String model = "";
                    if (detailVO.has("spec")) {
                        spec = detailVO.getString("spec");
                    }
                    if (detailVO.has("model")) {
                        model = detailVO.getString("model");
                    }
                    // Spec and model are joined with "//": "A" and "B" give "A//B", only "A" gives
                    // "A//", only "B" gives "//B". With neither, spec is left as it was.
                    if (!StringUtils.isEmpty(spec) || !StringUtils.isEmpty(model)) {
                        detailVO.put("spec", spec + "//" + model);
                    }
                }

                //采购组织
                String puCompanyId = detailVO.getString("puCompanyId");
                log.info("--> companyService.getCompanyBySourceId："+puCompanyId);
                CompanyVO puCompanyVO = companyService.getCompanyBySourceId(puCompanyId);
                if (puCompanyVO == null) {
                    throw new Exception("采购组织未同步至筑云采，同步失败！");
                }
                detailVO.put("puCompanyId", puCompanyVO.getId());

                //计量单位
                String itemUnitName = detailVO.getString("itemUnitName");
                log.info("--> unitApiService.findIdsByCnNames："+itemUnitName);
                // Units are found by exact Chinese name through a map keyed by that name; a name
                // with no entry throws with the name in the message.
                String itemUnitId = unitApiService.findIdsByCnNames(Arrays.asList(itemUnitName)).get(itemUnitName);
                if (StringUtils.isEmpty(itemUnitId)) {
                    throw new Exception("筑云采匹配不到计量单位："+itemUnitName);
                }
                detailVO.put("itemUnit", itemUnitId);

                // A row project is optional and only its id is replaced; unlike the header
                // project, no name is added.
                if (detailVO.has("projectId")){
                    String detailProjectSourceId = detailVO.getString("projectId");
                    log.info("--> 表体项目projectAPIService.queryIDBySourceId："+detailProjectSourceId);
                    String detailProjectId = projectAPIService.queryIDBySourceId(detailProjectSourceId);
                    if (StringUtils.isEmpty(detailProjectId)) {
                        throw new Exception("表体项目未同步至筑云采，同步失败！");
                    }
                    detailVO.put("projectId", detailProjectId);
                }
            }

            vo.put("npremny",npremnyTotal);

            //请求筑云采Controller生成申请单
            JSONObject response = HttpUtils.httpPostCommon(URL_CLOUD + URL_INSERT, vo, null);
            if (response.getBoolean("success") == false) {
                throw new Exception(response.getString("backMsg"));
            }
        }catch (Exception e){
            // Errors are not thrown directly from here; ExceptionUtils.marsh decides what the
            // caller sees.
            ExceptionUtils.marsh(e);
        }
    }

    /**
     * Sends the message to the delete endpoint unchanged, with no id translation or tenant lookup.
     * On a false success flag the remote message is ignored. A fixed text is raised instead,
     * saying the plan has already been used by later business and the sync cannot be cancelled.
     */
    @Transactional
    public void delete(JSONObject vo) {
        try {
            //请求筑云采Controller删除申请单
            JSONObject response = HttpUtils.httpPostCommon(URL_CLOUD + URL_DELETE, vo, null);
            if (response.getBoolean("success") == false) {
                throw new Exception("筑云采需用计划已执行后续业务，无法取消同步！");
            }
        }catch (Exception e){
            ExceptionUtils.marsh(e);
        }
    }


}
