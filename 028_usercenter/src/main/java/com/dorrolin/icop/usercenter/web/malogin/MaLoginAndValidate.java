/*
 * Exposes HTTP endpoints under the "ma" path for logging users in, changing or resetting
 * passwords, syncing third-party users into the user tables, and binding, unbinding or listing
 * links between local and external accounts. The three login handlers share one flow: check and
 * decode the input, validate it (through a REST call or the user-center SDK), map the returned
 * status to a success or failure result, and let userLVService.process run the login for the
 * success statuses. After that they always build an authentication string, put it on the request
 * as "Authority", and only then call getUserContext with the same request. The other endpoints
 * mostly delegate to the injected services and turn every exception into a failure response rather
 * than rethrowing it.
 */
package com.dorrolin.icop.usercenter.web.malogin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.google.gson.Gson;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.SDKUtils;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.utils.DESUtils;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.usercenter.service.IThirdService;
import com.dorrolin.icop.usercenter.service.IUserExtRelationService;
import com.dorrolin.icop.usercenter.service.IUserExtService;
import com.dorrolin.icop.usercenter.service.IUserLVService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.service.IUserSysService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserExtRelationVO;
import com.dorrolin.icop.usercenter.vo.UserExtVO;
import com.dorrolin.icop.usercenter.vo.UserLoginVO;
import com.dorrolin.icop.usercenter.vo.UserSysVO;
import com.dorrolin.icop.usercenter.vo.UserThirdVO;
import com.dorrolin.icop.usercenter.vo.UserVO;
import com.dorrolin.icop.usercenter.web.malogin.bo.UserExtRelationBO;
import com.dorrolin.icop.util.RestTemplateUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "ma")
public class MaLoginAndValidate {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private IThirdService thirdService;

    @Autowired
    private IUserExtService extService;

    @Autowired
    private IUserLVService userLVService;

    @Autowired
    private IUserService userService;

    @Autowired
    private IUserExtRelationService userExtRelationService;
    
    @Autowired
    private IUserSysService userSysService;

    /**
     * Used as a plain prefix: "user/validateUserAndGetAllUserMsg" is appended with no separator,
     * so the configured value must already end where that path can follow.
     */
    @Value("#{configProperties['icop.tenantuser.web.serverName']}")
    private String BASE_TENANTUSER_WEB;

    /**
     * Built here rather than injected, so every request handled by this controller shares this one
     * instance.
     */
    private RestTemplateUtil restTemplateUtil = new RestTemplateUtil();

    /**
     * Compared against String.valueOf(status) from the validation JSON. "1" is the plain success
     * case, "2" and "3" are also treated as logins, and any other value, including "0" or a
     * missing status (which becomes "null"), takes the failure branch.
     */
    public static final String STATUS_FAILED = "0";    // 登录失败
    public static final String STATUS_SUCCESS = "1";    // 登录成功
    public static final String STATUS_FAILED1 = "2";    // 登录成功，附带提示信息
    public static final String STATUS_FAILED2 = "3";    // 登录成功，附带提示信息

    /**
     * 用户登录（密码需加密传入）
     * 出现异常时不抛出，而是把 flag 和 msg 放到返回json的 authority 里面
     * */
    @RequestMapping(value = "loginAndValidation", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject maLoginAndValidation(HttpServletRequest request, HttpServletResponse response,
                                             Model model, @RequestBody UserLoginVO userVO) {
        // Reads the credentials from the JSON body. The returned object is the remote validation
        // JSON plus "authority" (flag/msg) and "authentication", so callers also receive
        // userContext and userValidate when the call succeeds.
        String userName = userVO.getUserName();
        String userPassword = userVO.getUserPassword();
        String systemId = userVO.getSystemId();
        String validateUrl = BASE_TENANTUSER_WEB + "user/validateUserAndGetAllUserMsg";
        // Starts empty so that on any failure the response still carries just the "authority" and
        // "authentication" keys added after the try block.
        JSONObject verifyResultJson = new JSONObject();
        JSONObject result = new JSONObject();

        try {
            // This exception's text is Chinese, so the REGEX_CHINESE check in the catch passes it
            // through to the caller instead of the generic message.
            if (StringUtils.isEmpty(systemId) || StringUtils.isEmpty(userName) || StringUtils.isEmpty(userPassword)) {
                throw new Exception("参数中含有空值");
            }
            try {
                // The password must arrive DES-encrypted. Any decryption error is replaced by a
                // Chinese-text exception, so the caller gets a readable message but the original
                // cause is not logged.
                userPassword = DESUtils.decrypt(userPassword);//密码解密
            } catch (Exception e) {
                throw new Exception("密码解码错误，请确认已加密。");
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            params.put("userPassword", userPassword);
            params.put("systemId", systemId);
            // The current request is passed along with the form parameters to the tenant user web
            // service, which both validates the credentials and returns the user context.
            String verifyResultStr = restTemplateUtil._post(request,validateUrl, params);//通用请求
            // A blank reply and a reply of "{}" are both handled as an empty result. The string is
            // parsed once here for the check and again below.
            if (StringUtils.isNotBlank(verifyResultStr) && !JSONObject.parseObject(verifyResultStr).isEmpty()) {
                verifyResultJson = JSONObject.parseObject(verifyResultStr);
                // May be null. It is handed unchanged to process for both success statuses.
                JSONObject userContext = verifyResultJson.getJSONObject("userContext");
                JSONObject json=verifyResultJson.getJSONObject("userValidate");
                // Swaps the typed login name for the userId of the returned user when one exists,
                // so the log lines and the later getUserContext call use that id. If
                // "userValidate" is absent, json is null and the resulting exception ends in the
                // generic message.
                userName= json.getJSONObject("user")!=null ? json.getJSONObject("user").getString("userId"): userName;
                String status = String.valueOf(json.get("status"));
                String message = json.getString("msg");
                if(STATUS_SUCCESS.equals(status)){
                    userLVService.process("ma",userContext, request, response, result, userName, json);
                    logger.info("user login from mobile success, username is {}!", userName);
                    result.put("flag","success");
                    result.put("msg", "登录成功!");
                }else if (STATUS_FAILED1.equals(status) || STATUS_FAILED2.equals(status)){
                    userLVService.process("ma",userContext,request, response, result, userName, json);
                    result.put("flag","success");
                    result.put("msg", "登录成功!");
                    logger.info("{} login success, tip is {}!", userName, message);
                }else{
                    // This endpoint reports failure as "fail", while xloginAndValidate uses
                    // "failure". Callers that check the flag need to handle the spelling of the
                    // endpoint they call.
                    result.put("flag","fail");
                    result.put("msg", message);
                    logger.info("{} login fail, reason is {}!", userName, message);
                }
            } else {
                String message = "调用用户中心返回结果为空!";
                result.put("flag","fail");
                result.put("msg", message);
                logger.error("get result from usercenter failed, reason is {}!", message);
            }
        } catch (Exception e) {
            // Only a non-null message matching REGEX_CHINESE reaches the caller. For example, a
            // NullPointerException with a null message, or an English I/O error, becomes the
            // generic service-error text.
            String message = e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue())?e.getMessage():"调用用户中心认证服务错误!";
            result.put("flag","fail");
            result.put("msg", message);
            logger.error("user login from mobile failed, reason is {}!" + message , e);
        }
        // Runs on every path, success or failure, so the response always has both keys.
        verifyResultJson.put("authority",result);
        verifyResultJson.put("authentication",userLVService.getAuthenticationStr(result));
        // Set before getUserContext, which is given this same request.
        request.setAttribute("Authority", verifyResultJson.getString("authentication"));
        
        // Runs even when the login failed. A FAILURE code from the context setup is only logged
        // and does not change the returned JSON.
        JSONObject context = userLVService.getUserContext( request,null,userName);
        if (context.getString("code").equals(ReturnCode.FAILURE.getValue())) {
            logger.error("ma maLoginAndValidation "+"用户上下文初始化->" + context.getString("msg"));
        }
        
        return verifyResultJson;
    }
    
    

    /**
     * 通过用户中心SDK校验用户并登录（密码需加密传入）
     *
     */
    @RequestMapping(value = "xloginAndValidate", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject thirdLoginAndValidate(HttpServletRequest request, HttpServletResponse response,
                                          Model model, @RequestBody UserLoginVO userVO) {
        // Validates through the user-center SDK instead of the REST service. The response is a new
        // object with code, msg and authority, so the SDK's validation JSON is never returned to
        // the caller.
        String userName = userVO.getUserName();
        String userPassword = userVO.getUserPassword();
        String systemId = userVO.getSystemId();
        JSONObject userValidate=new JSONObject();
        JSONObject result=new JSONObject();
        
        try {
            if (StringUtils.isEmpty(systemId) || StringUtils.isEmpty(userName) || StringUtils.isEmpty(userPassword)) {
                throw new Exception("参数中含有空值");
            }
            try {
                userPassword = DESUtils.decrypt(userPassword);//密码解密
            } catch (Exception e) {
                throw new Exception("密码解码错误，请确认已加密。");
            }
            // The decrypted password is hashed with the SDK's SHA helper before verifyUser, so the
            // SDK receives a hash and not the plain text.
            userPassword=SDKUtils.encodeUsingSHA(userPassword);
            String verifyResult=UserCenter.verifyUser(userName,userPassword,systemId);
            if (StringUtils.isNotBlank(verifyResult) && !JSONObject.parseObject(verifyResult).isEmpty()) {
                userValidate=JSONObject.parseObject(verifyResult);
                // Same userId substitution as the REST login, but it tests for the "user" key with
                // containsKey instead of testing the value for null.
                userName=userValidate.containsKey("user")?userValidate.getJSONObject("user").getString("userId"):userName;
                String status=String.valueOf(userValidate.get("status"));
                String message =userValidate.getString("msg");
                if(STATUS_SUCCESS.equals(status)){
                    // Passes the "web" channel and a null user context, because the SDK reply has
                    // no separate context block.
                    userLVService.process("web",null,request,response,result,userName,userValidate);
                    logger.info("user login from mobile success, username is {}!", userName);
                    result.put("flag","success");
                    result.put("msg", "登录成功!");
                }else if (STATUS_FAILED1.equals(status) || STATUS_FAILED2.equals(status)){
                    userLVService.process("web",null,request,response,result,userName,userValidate);
                    result.put("flag","success");
                    result.put("msg", "登录成功!");
                    logger.info("{} login success, tip is {}!", userName, message);

                }else {
                    // Failures here are flagged "failure", not "fail".
                    result.put("flag","failure");
                    result.put("msg", message);
                    logger.info("{} login fail, reason is {}!", userName, message);

                }
            } else {
                String message = "调用用户中心返回结果为空!";
                result.put("flag","failure");
                result.put("msg", message);
                logger.error("get result from usercenter failed, reason is {}!", message);

            }
        } catch (Exception e) {
            String message = e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue())?e.getMessage():"调用用户中心认证服务错误!";
            result.put("flag","failure");
            result.put("msg", message);
            logger.error("user login from mobile failed, reason is {}!" + message , e);
        }
        // "code" copies the flag ("success" or "failure"), so the response has no numeric return
        // code.
        JSONObject authentication=new JSONObject();
        authentication.put("code",result.getString("flag"));
        authentication.put("msg",result.getString("msg"));
        authentication.put("authority",userLVService.getAuthenticationStr(result));
        // As in the other logins, the attribute is set before the context lookup so both use the
        // same authentication string.
        request.setAttribute("Authority", authentication.getString("authority"));
        
        JSONObject context = userLVService.getUserContext( request,null,userName);
        if (context.getString("code").equals(ReturnCode.FAILURE.getValue())) {
            logger.error("ma thirdLoginAndValidate "+"用户上下文初始化->" + context.getString("msg"));
        }
        
        return authentication;
    }
    
    /**
     * 用户登录（参数从请求参数中读取，密码不解密）
     * 出现异常时不抛出，而是把 flag 和 msg 放到返回json的 authority 里面
     * */
    @RequestMapping(value = "loginAndValidate", method = RequestMethod.POST)
    @ResponseBody
    @Deprecated
    public JSONObject maLoginAndValidate(HttpServletRequest request, HttpServletResponse response,
                                             Model model) {
        // Reads form parameters instead of a JSON body and sends the password to the validation
        // service as received, with no DES decryption. The rest matches loginAndValidation.
        String userName = request.getParameter("userName");
        String userPassword = request.getParameter("userPassword");
        String systemId = request.getParameter("systemId");
        String validateUrl = BASE_TENANTUSER_WEB + "user/validateUserAndGetAllUserMsg";
        JSONObject verifyResultJson = new JSONObject();
        JSONObject result = new JSONObject();

        try {
            // The parameter map is filled before the empty check. If the check fails, the map is
            // simply discarded, and no remote call is made.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", userName);
            params.put("userPassword", userPassword);
            params.put("systemId", systemId);
            if (StringUtils.isEmpty(systemId) || StringUtils.isEmpty(userName) || StringUtils.isEmpty(userPassword)) {
                throw new Exception("参数中含有空值");
            }
            String verifyResultStr = restTemplateUtil._post(request,validateUrl, params);//通用请求
            if (StringUtils.isNotBlank(verifyResultStr) && !JSONObject.parseObject(verifyResultStr).isEmpty()) {
                verifyResultJson = JSONObject.parseObject(verifyResultStr);
                JSONObject userContext = verifyResultJson.getJSONObject("userContext");
                JSONObject json=verifyResultJson.getJSONObject("userValidate");
                userName= json.getJSONObject("user")!=null ? json.getJSONObject("user").getString("userId"): userName;
                String status = String.valueOf(json.get("status"));
                String message = json.getString("msg");
                if(STATUS_SUCCESS.equals(status)){
                    userLVService.process("ma" ,userContext, request, response, result, userName, json);
                    logger.info("user login from mobile success, username is {}!", userName);
                    result.put("flag","success");
                    result.put("msg", "登录成功!");
                }else if (STATUS_FAILED1.equals(status) || STATUS_FAILED2.equals(status)){
                    userLVService.process("ma", userContext,request, response, result, userName, json);
                    result.put("flag","success");
                    result.put("msg", "登录成功!");
                    logger.info("{} login success, tip is {}!", userName, message);

                }else {

                    result.put("flag","fail");
                    result.put("msg", message);
                    logger.info("{} login fail, reason is {}!", userName, message);

                }
            } else {
                String message = "调用用户中心返回结果为空!";
                result.put("flag","fail");
                result.put("msg", message);
                logger.error("get result from usercenter failed, reason is {}!", message);

            }
        } catch (Exception e) {
            String message = e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue())?e.getMessage():"调用用户中心认证服务错误!";
            result.put("flag","fail");
            result.put("msg", message);
            logger.error("user login from mobile failed, reason is {}!" + message , e);
        }
        verifyResultJson.put("authority",result);
        verifyResultJson.put("authentication",userLVService.getAuthenticationStr(result));
        request.setAttribute("Authority", verifyResultJson.getString("authentication"));
        JSONObject context = userLVService.getUserContext( request,null,userName);
        if (context.getString("code").equals(ReturnCode.FAILURE.getValue())) {
            logger.error("ma thirdLoginAndValidate "+"用户上下文初始化->" + context.getString("msg"));
        }
        return verifyResultJson;
    }

    /**
     * 修改密码
     * @return
     */
    @RequestMapping(value = "modifyPassword", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<JSONObject> modifyPassword(@RequestBody UserLoginVO userVO){
        // Delegates entirely to userLVService. Validation and the response content come from that
        // service.
        return userLVService.modifyPassword(userVO);
    }

    /**
     * 忘记密码
     * @return
     */
    @RequestMapping(value = "forgetPassword", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<JSONObject> forgetPassword(@RequestBody UserLoginVO userVO){
        // Delegates entirely to userLVService, like modifyPassword.
        return userLVService.forgetPassword(userVO);
    }

    /**
     * 添加OA用户
     * @param map
     * @return
     */
    @RequestMapping(value = "addOaUsers", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<JSONObject> addThirdUsers(@RequestBody Map<String,List<UserThirdVO>> map){
        // Records are read only from the "param" key of the body. Other keys are ignored.
        List<UserThirdVO> param = map.get("param");
        ObjectResponse<JSONObject> ans = new ObjectResponse<JSONObject>();
        try {
            //参数为空时直接返回成功
            if (param == null || param.size() == 0 ) {
                ans.setCode(ReturnCode.SUCCESS);
                ans.setMsg("用户同步成功");
                return  ans ;
            }
            // Groups the records by sysid. Every record is checked during grouping, so one missing
            // sysid or idnumber aborts the request before any database write.
            Map<String , List<UserThirdVO>> sysIdMapUser = new HashMap<>();
            for (UserThirdVO vo : param) {
                if (StringUtils.isEmpty(vo.getSysid())) {
                    throw new Exception("sysid 不能为空");
                } else if(StringUtils.isEmpty(vo.getIdnumber())) {
                    throw new Exception("idnumber 不能为空");
                }

                if (! sysIdMapUser.containsKey(vo.getSysid())) {
                    sysIdMapUser.put(vo.getSysid(),new ArrayList<>() );
                }
                sysIdMapUser.get(vo.getSysid()).add(vo);
            }

            // allResult collects the addThirdUsers results across all groups. syncFailed, once
            // true, keeps any later group from resetting the code to SUCCESS.
            JSONObject allResult = null;
            boolean syncFailed = false;
            for (String sysid:sysIdMapUser.keySet()) {
                param = sysIdMapUser.get(sysid);
                List<UserVO> users = new ArrayList<UserVO>();
                Map<String,UserThirdVO> originDataMap = new HashMap<>();
                //userid 到第三方用户的映射
                Map<String , UserThirdVO> userIdMapThirdUser = new HashMap<>();
                // Deduplicates by UserThirdVO's equals/hashCode. This set later becomes the list
                // of records to insert.
                Set<UserThirdVO> originDataSet = new HashSet<>(param);

                for (UserThirdVO vo : param) {
                    // Keyed by idnumber, so if two records in one group share an idnumber, the
                    // later one is used for updates.
                    originDataMap.put(vo.getIdnumber(), vo);
                }

                List<String> idNumbers = new ArrayList<>();
                for (UserThirdVO p : param) {
                    idNumbers.add(p.getIdnumber());
                }
                //获取当前系统用户中已经存在的身份，然后update
                List<UserExtVO> extVOsExist = extService.getUsersByIdNumbers(sysid,idNumbers);
                List<String > existUserIds = new ArrayList<>();
                for (UserExtVO vo : extVOsExist ) {
                    existUserIds.add(vo.getUserId());
                    // Links each existing userId to its incoming record so the base-user pass
                    // below can find it by userId.
                    UserThirdVO thirdUser = originDataMap.get(vo.getIdNumber());
                    userIdMapThirdUser.put(vo.getUserId() , thirdUser);
                    if(thirdUser != null) {
                        // Copies the matching incoming fields onto the record, then overrides
                        // srcId, the modification time, flag and dr. A null flag or dr becomes 0.
                        // A non-numeric value throws and goes to the outer catch, which fails the
                        // whole response even though earlier groups' update calls have already
                        // been made.
                        BeanUtils.copyProperties(thirdUser,vo);
                        vo.setSrcId(thirdUser.getUserid());
                        vo.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
                        vo.setFlag(thirdUser.getFlag() != null ? Integer.parseInt(thirdUser.getFlag()) : 0 );
                        vo.setDr(thirdUser.getDr() != null ? Integer.parseInt(thirdUser.getDr()) : 0 );
                    }
                }
                // Called once per group after all records are changed, with every loaded record,
                // including any that had no matching input.
                extService.updateBatch(extVOsExist);
                //select  where id in (idlist )
                List<UserBaseVO> userVOExist = userService.findUsersByIds(InvocationInfoProxy.getTenantid(), existUserIds);
                //update
                for (UserBaseVO vo : userVOExist ) {
                    UserThirdVO thirdUser = userIdMapThirdUser.get(vo.getUserId());
                    userIdMapThirdUser.put(vo.getUserId() , thirdUser);
                    if(thirdUser != null) {
                        // Only non-null incoming fields overwrite, so a record with no mobile
                        // phone keeps the stored mobile.
                        if (thirdUser.getName() != null) {
                            vo.setUserName(thirdUser.getName());
                        }
                        if (thirdUser.getCode() != null) {
                            vo.setUserCode(thirdUser.getCode());
                        }
                        if (thirdUser.getMobilephone() != null) {
                            vo.setUserMobile(thirdUser.getMobilephone());
                        }
                    }
                }

                userService.updateBatch(userVOExist);

                //去掉已存在的第三方用户，剩余的新增
                originDataSet.removeAll(thirdService.getThirdUsers(sysid, idNumbers,true));
                for (UserThirdVO p : originDataSet) {
                    UserVO vo = new UserVO();
                    BeanUtils.copyProperties(p,vo);
                    vo.setUserId(p.getUserid());
                    vo.setUserType(0);
                    vo.setUserName(p.getName());
                    // New users get a random code from getPrimaryCode instead of the incoming
                    // code. The incoming code only reaches the UserVO through copyProperties
                    // before this line overwrites it.
                    vo.setUserCode(getPrimaryCode());
                    vo.setUserMobile(p.getMobilephone());
                    users.add(vo);
                }

                try{
                    // Only adding the new users is guarded here. A failure in this step marks the
                    // response failed but lets the loop go on with the remaining sysids.
                    JSONObject result = thirdService.addThirdUsers(users);
                    if(result.containsKey("data")){
                        JSONArray array = result.getJSONArray("data");
                        Iterator<Object> it = array.iterator();
                        while(it.hasNext()){
                            JSONObject item = (JSONObject)it.next();
                            // Removes the items that succeeded, so "data" ends up holding only
                            // per-user failures.
                            if(ReturnCode.SUCCESS.getValue().equals(item.getString("code"))){
                                it.remove();
                            }
                        }
                        result.put("data", array);
                    }
                    // The first group's result becomes the accumulator, and later groups only add
                    // their remaining failure items. For two groups with one failure each, data
                    // ends with two entries.
                    if (allResult == null) {
                        allResult = result;
                    } else if (result.containsKey("data")) {
                        if (allResult.getJSONArray("data") != null) {
                            allResult.getJSONArray("data").addAll(result.getJSONArray("data"));
                        } else {
                            allResult.put("data", result.getJSONArray("data"));
                        }
                    }
                    ans.setData(allResult);
                    // A group that succeeds after an earlier one failed still updates the data but
                    // leaves the FAILURE code and message in place.
                    if (!syncFailed) {
                        ans.setCode(ReturnCode.SUCCESS);
                        ans.setMsg("用户同步成功");
                    }
                } catch(Exception e){
                    logger.error(e.getMessage());
                    syncFailed = true;
                    ans.setCode(ReturnCode.FAILURE);
                    ans.setMsg("用户同步失败");
                }
            }

        } catch (Exception e){
            e.printStackTrace();
            logger.error(e.getMessage());
            ans.setCode(ReturnCode.FAILURE);
            // Validation messages such as the sysid check reach the caller only if they match
            // REGEX_CHINESE; other errors get the generic sync-failure text.
            ans.setMsg(e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "内部错误， 用户同步失败");
        }

        return ans;
    }


    /**
     *  校验用户绑定关系
     * @param syscode
     * @return
     */
    @RequestMapping(value = "/checkToken", method = RequestMethod.GET )
    @ResponseBody
    public ObjectResponse<JSONObject> checkToken(@RequestParam(value = "sysid", required = true) String syscode){
        ObjectResponse<JSONObject> ans = new ObjectResponse<JSONObject>();
        try {
            // Looks up the record of the user in the current invocation context for the given
            // sysid. The request does not supply the user.
            UserThirdVO vo = thirdService.getThirdUser(InvocationInfoProxy.getUserid(),syscode);
            JSONObject result  = new JSONObject();
            // Round-trips the record through fastjson with a filter, so the "users" object
            // contains only the userid and code properties.
            JSONObject users = JSONObject.parseObject(JSONObject.toJSONString(vo, new PropertyFilter() {
                @Override
                public boolean apply(Object source, String name, Object value) {
                    if (!name.equals("userid") && !name.equals("code")) {
                        return false;
                    }
                    return true;
                }
            }));
            result.put("users",users);
            ans.setData(result);
            ans.setCode(ReturnCode.SUCCESS);
            ans.setMsg("用户获取成功");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
            ans.setCode(ReturnCode.FAILURE);
            ans.setMsg("用户获取失败");
        }

        return ans;
    }

    /**
     * Builds a random hex code by taking the MD5 of a fresh random UUID string (36 ASCII
     * characters, so character length equals byte length).
     */
    private String getPrimaryCode() throws BusinessException{

        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            UUID uuid = UUID.randomUUID();
            String guidStr = uuid.toString();
            md.update(guidStr.getBytes(), 0, guidStr.length());

            // The signum of 1 keeps the value positive, but toString(16) drops leading zeros. For
            // example, a digest whose first byte is 0x0a gives 31 hex characters, not 32.
            return new BigInteger(1, md.digest()).toString(16);
        } catch(NoSuchAlgorithmException e){
            throw new BusinessException(e);
        }

    }

    /**
     * 绑定用户
     * @param param json字符串，包含 userid、syscode、targetid、targetcode、target_accountpsw
     * @return
     */
    @RequestMapping(value = "accountBinding", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse accountBinding(@RequestBody(required = false) String param){
        // The body is a raw JSON string that Gson maps onto UserExtRelationBO. Syntax errors land
        // in the catch and return the generic binding-failed message.
        logger.debug("accountBinding绑定用户");
        SimpleResponse sim = new SimpleResponse();
        // Catches a missing or blank body before parsing. required = false on the body lets this
        // check run instead of the framework rejecting the request.
        if (StringUtils.isBlank(param)) {
            logger.error("参数信息：[{}]错误", param);
            sim.setCode(false);
            sim.setMsg("参数不能为空");
            return sim;
        }
        try{
            Gson gson = new Gson();
            UserExtRelationBO bo = gson.fromJson( param,UserExtRelationBO.class);
            // 判断  是否存在  传入 userid  syscode targetcode ，为空则返回 错误
            if (bo != null && StringUtils.isNotBlank(bo.getSyscode()) &&
                    StringUtils.isNotBlank(bo.getUserid()) && StringUtils.isNotBlank(bo.getTargetcode()) ) {
            //true表示源账号在该系统中已经存在绑定关系
            boolean isExist = userExtRelationService.isBindingByLocalAccount(bo.getUserid(), bo.getSyscode());
            // A local user may hold only one binding per system, so an existing one must be
            // cancelled with cancelBind first.
            if (isExist) {
                sim.setCode(false);
                sim.setMsg("源帐号在系统" + bo.getSyscode() + "中已经绑定！请先解除绑定关系！");
                return sim;
            } else {
                //true表示该目标账号已经存在绑定关系
                isExist = userExtRelationService.isBindingByTargetAccount(bo.getTargetid(), bo.getTargetcode(), bo.getSyscode());
                if (isExist ) {
                    sim.setCode(false);
                    sim.setMsg("目标帐号已经被绑定！");
                    return sim;
                }else{
                    UserExtRelationVO vo = new UserExtRelationVO();
                    vo.setSrcid(bo.getTargetid());
                    vo.setSyscode(bo.getSyscode());
                    vo.setUserId(bo.getUserid());
                    vo.setCode(bo.getTargetcode());
                    vo.setFlag(0);//0为绑定状态
                    vo.setTarget_accountpsw(bo.getTarget_accountpsw());
                    // On success only the code is set to true. No message is returned.
                    vo = userExtRelationService.saveExtRelation(vo);
                    sim.setCode(true);
                }
            }
            } else {
                sim.setCode(false);
                sim.setMsg("请检查参数不能为空："+bo.toString());
                return sim;
            }
        }catch(Exception e){
            logger.error("绑定失败请根据文档检查传参是否合法");
            e.printStackTrace();
            sim.setCode(false);
            sim.setMsg("绑定失败请根据文档检查传参是否合法");
            return sim;
        }

        return sim;
    }

    /**
     * 解绑用户
     * @param param json字符串，包含 userid、syscode
     * @return
     */
    @RequestMapping(value = "cancelBind", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse cancelBind(@RequestBody(required = false) String param) {
        logger.debug("cancelBind解绑用户参数信息:[{}]", param);
        SimpleResponse sim = new SimpleResponse();
        if (StringUtils.isBlank(param)) {
            logger.error("绑定用户入参：[{}]错误", param);
            sim.setCode(false);
            sim.setMsg("参数不能为空");
            return sim;
        }
        try {
            // Parsed with fastjson, unlike accountBinding, which uses Gson. A parse error falls to
            // the catch below.
            JSONObject js = JSONObject.parseObject(param);
            String userid = js.getString("userid");
            String syscode = js.getString("syscode");
            // 判断  是否存在用户id和系统编码 ，为空则返回 错误
            if (StringUtils.isNotBlank(userid) && StringUtils.isNotBlank(syscode)) {

                // unBindUser is called only when a relation exists for this user and system.
                // Otherwise the caller gets a not-found message.
                UserExtRelationVO vo = userExtRelationService.getExtRelationByVo(userid, syscode);
                if (vo != null) {
                    vo = userExtRelationService.unBindUser(vo);
                    sim.setCode(true);
                } else {
                    sim.setCode(false);
                    sim.setMsg("解绑信息不存在或已被删除");

                }
            } else {
                sim.setCode(false);
                sim.setMsg("请检查参数不能为空：" + param);
            }

        } catch (Exception e) {
            logger.error("解绑失败请根据文档检查传参是否合法");
            e.printStackTrace();
            sim.setCode(false);
            sim.setMsg("解绑失败请根据文档检查传参是否合法");
            return sim;
        }

        return sim;
    }

    /**
     * 查询用户在各系统的绑定信息
     * @param param json字符串，包含 usercode
     * @return
     */
    @RequestMapping(value = "getBindingInfo", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<JSONObject> getBindingInfo(@RequestParam(required = false) String param) {
        // param is itself a JSON string passed as a query parameter, from which only "usercode" is
        // read.
        logger.debug("getBindingInfo用户code:[{}]", param);
        ObjectResponse<JSONObject> sim = new ObjectResponse<JSONObject>();
        if (StringUtils.isBlank(param)) {
            logger.error("用户编码不能为空：[{}]", param);
            sim.setCode(false);
            sim.setMsg("用户编码不能为空");
            return sim;
        }
        try {
            JSONObject js = JSONObject.parseObject(param);
            String usercode = js.getString("usercode");

            if (StringUtils.isNotBlank(usercode)) {
                //获取所有系统信息
                List<UserSysVO> sysList = userSysService.findAllSys();
                List<UserExtRelationVO> vo = userExtRelationService.getExtRelationsByUserCode(usercode);
                JSONObject relationJson = new JSONObject();
                // Indexes the user's relations by syscode. If one system has several relations,
                // the last one in the list is the one shown.
                for (UserExtRelationVO v : vo) {
                    String syscode = v.getSyscode();
                    if (!syscode.isEmpty()) {
                        relationJson.put(syscode, v);
                    }
                }
                JSONArray ja = new JSONArray();
                for (UserSysVO sysvo : sysList) {
                    boolean hasBinding = false;
                    String targetcode = "";
                    String target_userid = "";
                    JSONObject jss = new JSONObject();
                    if (relationJson.containsKey(sysvo.getCode())) {
                        UserExtRelationVO relationVO = (UserExtRelationVO) relationJson.get(sysvo.getCode());
                        //flag为0表示处于绑定状态
                        hasBinding = relationVO.getFlag() == 0 ? true : false;
                        targetcode = relationVO.getFlag() == 0 ? relationVO.getCode() : "";
                        target_userid = relationVO.getFlag() == 0 ? relationVO.getTarget_userid() : "";
                    }
                    jss.put("syscode", sysvo.getCode());
                    jss.put("targetcode", targetcode);

                    // A bound relation with a null target_userid is sent as an empty string, so
                    // the field is always a string.
                    if (target_userid == null) {
                        jss.put("target_userid", "");
                    } else {
                        jss.put("target_userid", target_userid);
                    }

                    jss.put("hasBinding", hasBinding);
                    jss.put("sysname", sysvo.getName());
                    ja.add(jss);
                }
                // The response data has the shape {syslist: [{syscode, targetcode, target_userid,
                // hasBinding, sysname}, ...]}, in the order returned by findAllSys.
                JSONObject jo = new JSONObject();
                jo.put("syslist", ja);
                sim.setData(jo);
                sim.setCode(true);
            } else {
                logger.debug("请检查参数不能为空：[{}]", param);
                sim.setCode(false);
                sim.setMsg("请检查参数不能为空：" + param);
            }

        } catch (Exception e) {
            logger.error("查询失败请根据文档检查传参是否合法");
            e.printStackTrace();
            sim.setCode(false);
            sim.setMsg("查询失败请根据文档检查传参是否合法");
            return sim;
        }

        return sim;
    }
    
}
