/*
 * Receives an uploaded .xlsx workbook and reports import progress for it. upload looks up sheets
 * by their exact Chinese names and passes each one found, with a type code and the client's uuid,
 * to the import service in a fixed order. It folds the resulting maps into one success flag and
 * one message. getMessage returns the progress record the service holds for the same uuid. When
 * the client's last-seen modification time is still current, it waits and re-reads every three
 * seconds until the record changes or about fifteen seconds pass. The uuid is the only link
 * between the two endpoints.
 */
package com.dorrolin.icop.dataexchange.excel.web;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.dataexchange.excel.service.IExcelImportService;
import com.dorrolin.icop.dataexchange.excel.vo.DataexchangeInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * <Pre>
 * Excel数据导入
 * </Pre>
 **/
@RequestMapping("/excelImport/")
@Controller
public class ExcelImportController {
    private static final Logger LOG = LoggerFactory.getLogger(ExcelImportController.class);

    @Autowired
    private IExcelImportService excelImportService;

    /** Sheet页键名: 岗位字典分类*/
    private static final String DICTTYPE = "岗位字典分类";
    /** Sheet页键名: 岗位字典*/
    private static final String DICT = "岗位字典";
    /** Sheet页键名: 岗位*/
    private static final String POSITION = "岗位";
    /** Sheet页键名: 用户*/
    private static final String USER = "用户";
    /** Sheet页键名: 人员*/
    private static final String STAFF = "人员";
    /** Sheet页键名: 基础组织*/
    private static final String COMPANY = "基础组织";
    /** Sheet页键名: 角色*/
    private static final String ROLE = "角色";
    /** Sheet页键名: 职能组织*/
    private static final String ORGCENTER = "职能组织";
    /** Sheet页键名: 部门*/
    private static final String DEPARTMENT = "部门";
    /** Sheet页键名: 纪检*/
    private static final String DISCIPLINE = "纪检";

    /** 导入数据类型: 基础组织*/
    public static final String DATATYPE_COMPANY = "COMPANY";
    /** 导入数据类型: 人员信息*/
    public static final String DATATYPE_HUMANSOURCE = "HUMANSOURCE";
    /** 导入数据类型: 部门*/
    public static final String DATATYPE_DEPARTMENT = "DEPARTMENT";


    /**
     * Each known sheet is imported only if the workbook contains a sheet with exactly that name;
     * missing sheets are skipped. On an exception, the response reports failure with the error
     * message, and the error is logged.
     */
    @RequestMapping("upload")
    @ResponseBody
    public SimpleResponse upload(@RequestParam(value = "file", required = false) MultipartFile file, @RequestParam(value="uuid", required = false) String uuid) {
        // A file part must be sent. It is dereferenced here, outside the try block, so its absence
        // is not turned into a failure response.
        LOG.debug("fileName：[{}]",file.getOriginalFilename());
        StringBuilder sb = new StringBuilder();
        System.out.println(file.getOriginalFilename());
        XSSFWorkbook xfw = null;
        //创建返回值
        SimpleResponse sr =new SimpleResponse();

        //多条数据统计
        Map<String, String> rs = null;
        //整体导入是否成功
        boolean isSuc = true;
        String importMsg = null;
        StringBuilder multiImportMsg = null;

        //当前用户ID
        String uid = InvocationInfoProxy.getUserid();

        try{
            //获取输入流 工作簿对象 工作表对象
            xfw = new XSSFWorkbook(file.getInputStream());
            xfw.getSheet(DICTTYPE);
            XSSFSheet dict = xfw.getSheet(DICT);
            XSSFSheet position = xfw.getSheet(POSITION);

            XSSFSheet user = xfw.getSheet(USER);
            XSSFSheet staff = xfw.getSheet(STAFF);

            XSSFSheet company = xfw.getSheet(COMPANY);
            XSSFSheet role = xfw.getSheet(ROLE);

            XSSFSheet orgcenter = xfw.getSheet(ORGCENTER);
            XSSFSheet department = xfw.getSheet(DEPARTMENT);
            xfw.getSheet(DISCIPLINE);

            // rs is overwritten by each of these four imports, so only the last sheet present
            // among them can reach the check at the end. The DEPARTMENT and COMPANY branches below
            // set rs back to null, after which none of the four results is read.
            if(position!=null){
                rs= excelImportService.importExcel(position,"POSITION",uuid);
            }
            if(dict != null){
                rs= excelImportService.importExcel(dict,"DICT",uuid);
            }
            if(user != null){
                rs= excelImportService.importExcel(user,"USER",uuid);

            }
            if(staff != null){
                rs = excelImportService.importExcel(staff,"STAFF",uuid);
            }
            // These two results signal success with "success" in isAllSuc, while the other imports
            // are compared against "true". Each summaryMsg is appended on its own CRLF-terminated
            // line.
            if(department != null){
                rs = excelImportService.importDepartment(department,"DEPARTMENT",uuid);
                multiImportMsg = null == multiImportMsg?new StringBuilder():multiImportMsg;
                // rs must be non-null here; a null map throws, and the catch reports the whole
                // upload as failed.
                isSuc = isSuc && "success".equals(rs.get("isAllSuc"));
                multiImportMsg.append(rs.get("summaryMsg")).append("\r\n");
                // Reset so the generic block below does not read this result a second time.
                rs = null;
            }
            if(null != company){
                multiImportMsg = null == multiImportMsg?new StringBuilder():multiImportMsg;
                rs = excelImportService.importExcelFromMapData(company,"COMPANY",uuid);
                isSuc = isSuc && "success".equals(rs.get("isAllSuc"));
                multiImportMsg.append(rs.get("summaryMsg")).append("\r\n");
                rs = null;
            }
            if(null != orgcenter){
                Map<String, String> orgRs = excelImportService.importExcel(orgcenter, "ORGCENTER",uuid);
                // Unlike the branches above, a null result is tolerated and simply counts as
                // failure. The map is appended in its toString form.
                isSuc = isSuc && null != orgRs && "true".equals(orgRs.get("isAllSuc"));
                sb.append("\r\n职能组织-导入信息情况："+orgRs);
            }
            if(null != role){
                Map<String, String> roleRs = excelImportService.importExcel(role,"ROLE",uuid);
                isSuc = isSuc && null != roleRs && "true".equals(roleRs.get("isAllSuc"));
                sb.append("\r\n角色-导入信息情况："+roleRs);
            }
            // isSuc is combined here with whether the service reported "true".
            if(rs != null){
                importMsg = rs.get("INFO");//获取导入信息
                isSuc = isSuc && "true".equals(rs.get("isAllSuc"));//获取是否创建成功
            }
            // Summaries from DEPARTMENT or COMPANY replace the INFO text. For example, an upload
            // with STAFF and DEPARTMENT sheets reports only the department summary.
            if(null != multiImportMsg){
                importMsg = multiImportMsg.toString();
            }
            if(sb.length() > 0){
                // Example: DEPARTMENT and ROLE sheets give the department summary plus CRLF,
                // followed by another CRLF, the role label and the role map.
                importMsg = (null == importMsg ? "" : importMsg) + sb;
            }
            //返回前端值
            sr.setCode(isSuc);
            sr.setMsg(importMsg);
            LOG.info("用户[{}]Excel数据导入结果信息:\r\n{}",uid,importMsg);
        }catch(Exception e){
            // sb may already hold the ORGCENTER and ROLE results, so the log shows them together
            // with the error. The response carries only the exception message.
            sb.append(e.getMessage());
            LOG.info("用户[{}]Excel数据导入异常:\r\n{}",uid,sb);
            System.out.println("异常:"+e);
            sr.setCode(false);
            sr.setMsg(e.getMessage());
        }
        return sr;

    }

    /**
     * 从接口返回控制台信息
     * @param uuid 来自客户端自定义
     * @param temp 客户端上次获取到的最后修改时间
     * @return 导入进度信息
     */
    @RequestMapping("getMessage")
    @ResponseBody
    public ObjectResponse getMessage(@RequestParam(value="uuid",required=false)String uuid, @RequestParam(value="temp",required=false)String temp){
        ObjectResponse<DataexchangeInfo> response = new ObjectResponse();
        try{

            // A missing uuid is passed on as null. When no record is found, the response is a bare
            // failure with neither data nor message.
            DataexchangeInfo info = excelImportService.getDataexchangeInfo(uuid);
            if(info!=null){
                // A finished run is returned at once, with msg "finished", whatever temp holds.
                if("finished".equals(info.getStatus())){
                    //已经完成
                    response.setData(info);
                    response.setMsg("finished");
                    response.setCode(true);
                }else{
                    // Timestamps have whole-second resolution. temp must use the same pattern to
                    // compare equal. A null temp returns the current progress at once.
                    DateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    if(temp != null && sdf.format(info.getLastmodifytime()).compareTo(temp) == 0){
                        //相等时 15秒后仍相同返回false，否则返回true
                        int isflag = 0;
                        // Timing starts before the first sleep, so passes are at least three
                        // seconds apart. The loop gives up on the first pass more than 15000 ms
                        // after this point, usually the fifth or sixth.
                        long start = System.currentTimeMillis();
                        while (isflag == 0){
                            // The request thread is held while it sleeps, roughly 15 to 18 seconds
                            // at most per call.
                            Thread.sleep(3000);
                            // The record is read again on every pass. If it disappears, the loop
                            // throws, and a failure response is returned.
                            info = excelImportService.getDataexchangeInfo(uuid);
                            if(sdf.format(info.getLastmodifytime()).compareTo(temp) == 0){
                                long end = System.currentTimeMillis();
                                //15秒
                                if (end - start > 15000){
                                    isflag = 1;
                                    //超过15秒比较的lastmodifytime还是相同，说明没有进度需要客户端中止Ajax请求
                                    response.setCode(false);
                                    response.setData(info);
                                    // msg carries the record's formatted time, so the client can
                                    // send it back as temp on its next call.
                                    response.setMsg(sdf.format(info.getLastmodifytime()));
                                }else{
                                    isflag = 0;
                                }
                            } else{
                                //比较结果不相等，需要进行Ajax请求
                                isflag = 1;
                                // A changed timestamp ends the wait at once with the fresh record.
                                response.setCode(true);
                                response.setData(info);
                                response.setMsg(sdf.format(info.getLastmodifytime()));
                            }
                        }
                    }else{
                        //不相等需要进行Ajax请求
                        response.setData(info);
                        // Reached when temp is null or differs from the stored time, so progress
                        // the client has not seen is returned without waiting.
                        response.setMsg(sdf.format(info.getLastmodifytime()));
                        response.setCode(true);
                    }
                }
            }else{
                response.setCode(false);
            }
        }catch (Exception e){
            // Errors are printed and reported to the caller as a failure.
            e.printStackTrace();
            if(e instanceof InterruptedException){
                // Restores the interrupt flag that Thread.sleep cleared before the failure
                // response is built.
                Thread.currentThread().interrupt();
            }
            response.setCode(false);
            response.setData(null);
            response.setMsg(e.getMessage());
        }
        //返回
        return response;
    }

}
