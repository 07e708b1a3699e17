/*
 * Signs a user into the workbench, sets the browser cookies that describe the user, the current
 * role and the current organization, and keeps a per-token user context in Redis in step with
 * organization switches. ssoLogin either reads a prepared context from Redis by token or posts the
 * user's credentials to the user-center login service. It then picks the current role, from the
 * layout service for the s3 theme or from the saved role order otherwise, writes the cookies and
 * redirects. switchCompany and queryAppBelongOrg resolve a target organization and pass it to
 * updateUserContext, which rewrites the company cookies and the USER_CONTEXT_BY_PROXY and
 * USER_CONTEXT_BY_HEADER sections of the Redis entry keyed by the request token; switchMaCompany
 * edits that entry directly. The remaining endpoints answer permission queries for buttons, app
 * groups and trees, roles and layouts by delegating to services, using the user and tenant from
 * InvocationInfoProxy and cookies such as companyId.
 */
package com.dorrolin.icop.context.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.galnovex.iuap.auth.token.ITokenProcessor;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.RedisUtils;
import com.galnovex.iuap.tenant.web.cas.logout.entity.TenantUser;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.utils.ContextUtils;
import com.dorrolin.icop.base.utils.DESUtils;
import com.dorrolin.icop.context.bo.BtnBO;
import com.dorrolin.icop.context.bo.MaContext;
import com.dorrolin.icop.context.bo.OrgCenterBO;
import com.dorrolin.icop.context.bo.RoleBO;
import com.dorrolin.icop.context.bo.UserRoleOrderBO;
import com.dorrolin.icop.context.bo.layoutmenu.AbstractLayoutMenuItemBO;
import com.dorrolin.icop.context.bo.layoutmenu.ELayoutType;
import com.dorrolin.icop.context.bo.layoutmenu.RoleLayoutMenuItemBO;
import com.dorrolin.icop.context.service.IUserRoleOrderService;
import com.dorrolin.icop.context.service.WorkbenchAppService;
import com.dorrolin.icop.context.service.WorkbenchLayoutService;
import com.dorrolin.icop.context.vo.UserRoleOrderVO;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.orgFuns.service.IOrgFunsService;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterVO;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppBtnVO;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgVO;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.usercenter.common.UserSysEnums;
import com.dorrolin.icop.usercenter.service.IPartmemberMappingService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.PartmemberMappingVO;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserLoginVO;
import com.dorrolin.icop.util.RestTemplateUtil;
import com.dorrolin.icop.utils.httpclient.HttpClientUtil;
import com.dorrolin.icop.widgetx.service.IWidgetXService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.logstash.logback.encoder.org.apache.commons.lang.StringUtils;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springside.modules.nosql.redis.JedisTemplate;

import uap.web.utils.CookieUtil;
import uap.web.utils.PropertyUtil;

/**
 * Handles requests under /wb/app. Many of the JSON endpoints catch every exception and answer with
 * a code of "success" or "failure" plus a message instead of an HTTP error status, so callers must
 * check the code field.
 */
@Controller
@RequestMapping("/wb/app")
public class WorkbenchAppController {
    public static Logger logger = LoggerFactory.getLogger(WorkbenchAppController.class);

    /**
     * Base address of the user-center web server, read from the icop.usercenter.web.serverName
     * property when the controller is built. The login URL (with loginAndValidate appended) and
     * the "usercenter/context" URL are both made by plain concatenation, so this value must end
     * with the "/" that those suffixes lack.
     */
    private final String USERCENTER_BASEHOST = PropertyUtil.getPropertyByKey("icop.usercenter.web.serverName");

    /**
     * Lifetime in seconds that switchMaCompany sets on a Redis user context: 60*60*1 = 3600
     * seconds, one hour.
     */
    public static final  Integer USER_CONTEXT_EXPIRETIME = 60*60*1;

    /**
     * Key inside the Redis user context whose string value is the semicolon-separated name=value
     * authority list that ssoLogin turns into cookies.
     */
    public static final  String USER_CONTEXT_AUTHORITY = "USER_CONTEXT_AUTHORITY";

    /**
     * Key of the context section whose "data" object holds curCompanyId and the
     * extend.data.company details that updateUserContext rewrites.
     */
    public static final  String USER_CONTEXT_BY_PROXY = "USER_CONTEXT_BY_PROXY";

    /**
     * Key of the context section whose "data" holds the user object read at login and the
     * curCompany object that organization switches update.
     */
    public static final  String USER_CONTEXT_BY_HEADER = "USER_CONTEXT_BY_HEADER";

    /**
     * Prefix of the Redis hash, one per user id, that validateOnline reads; a token cookie that is
     * not a field of that hash is reported as logged out.
     */
    public static final  String SESSION_PREFIX  = "IUAP_SESSION_USER:";

    /** 缓存用户当前角色布局菜单*/
    private static final String CURRENT_USER_LAYOUT_MENU = "CURRENT_USER_LAYOUT_MENU";

    /** 缓存用户/角色列表** */
    private static final String CURRENT_USER_ROLE_LIST = "CURRENT_USER_ROLE_LIST";

    /**
     * Path of the user-center login-and-validate service, resolved through SpEL from the
     * configProperties bean and appended to USERCENTER_BASEHOST in the password login branch.
     */
    @Value("#{configProperties['sso.usercenter.loginAndValidate']}")
    private String loginAndValidate;



    @Autowired
    private ICompanyService companyService;


    @Autowired
    private RoleService roleService;



    @Autowired
    private IRoleAppBtnService roleAppBtnService;

    @Autowired
    private IAppMenuService appMenuService;

    @Autowired
    private IAppService appService;

    /**
     * Returns role lists as a map with "data" (RoleBOs) and "from", and also serves role order,
     * selected role and app menu lookups.
     */
    @Autowired
    private WorkbenchAppService workbenchAppService;



    /**
     * Shared Redis access for token user contexts, cached role lists and uuid login records;
     * values are read back as Java objects and cast straight to JSONObject or UserLoginVO.
     */
    @Autowired
    private RedisTemplate<String, Object> jdkRedisTemplate;

    @Autowired
    private IUserRoleOrderService userRoleOrderService;


    @Autowired
    protected  ITokenProcessor webTokenProcessor;

    @Autowired
    private IUserService userService;

    @Autowired
    private IOrgFunsService orgFunsService;

    @Autowired
    private IOrgCenterService orgCenterService;

    @Autowired
    private IWidgetXService widgetXService;

    @Autowired
    private IPartyOrgService partyOrgService;

    @Autowired
    private IPartmemberMappingService partmemberMappingService;


    /**
     * Supplies layout menu items as a map with "data" and "from", used both by the s3 theme login
     * path and by the layouts endpoint.
     */
    @Autowired
    private WorkbenchLayoutService workbenchLayoutService;

    /**
     * Returns the tenant's logo path for the logo_path cookie. The stored value is expected to be
     * JSON with a filePath entry, so {"filePath":"/img/a.png"} gives "/img/a.png". A blank value,
     * or one that Gson cannot parse as a map, falls back to the default logo.svg under the
     * lunbo.url property. Parseable JSON without filePath yields null.
     */
    private String getLogoUrl(String tenantid){
        String logo = roleService.findCurrentTenantLogo(tenantid);
        if (StringUtils.isBlank(logo)) {
            logo = PropertyUtil.getPropertyByKey("lunbo.url")+"/assets/header/images/logo.svg";
        } else {
            try {
                Gson gson = new Gson();
                // The cast to Map<String,String> is unchecked, so a non-string filePath such as a
                // number raises a ClassCastException when it is read on the next line; that
                // happens inside the try and also falls back to the default logo.
                Map<String, String> logoMap = (Map<String, String>) gson.fromJson(logo, Map.class);
                logo = logoMap.get("filePath");
            }catch (Exception e){
                logo = PropertyUtil.getPropertyByKey("lunbo.url")+"/assets/header/images/logo.svg";
            }

        }
        return logo;
    }

    /**
     * Decides whether targetUrl may be used as the post-login redirect. Relative references are
     * accepted: "/wb/home" has no host, scheme or authority and does not start with "//", so it
     * returns true. Absolute URLs must be http or https, and their host must equal the request's
     * server name or the host of the lunbo.url property, ignoring case. "javascript:x" has a
     * scheme but no host and is refused. Any parse error returns false.
     */
    private boolean isSiteRedirect(String targetUrl, HttpServletRequest request) {
        try {
            URI uri = new URI(targetUrl);
            String host = uri.getHost();
            if (host == null) {
                // Without a host, only a plain path or query passes. A scheme (as in mailto:a)
                // makes it false. So does an authority that did not parse as a host (as in
                // //a_b/c). The literal "//" prefix test refuses the scheme-relative form as well.
                return uri.getScheme() == null && uri.getRawAuthority() == null && !targetUrl.startsWith("//");
            }
            String scheme = uri.getScheme();
            if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return false;
            }
            if (host.equalsIgnoreCase(request.getServerName())) {
                return true;
            }
            // The second accepted host is that of the configured lunbo.url base, which is also
            // where failed logins are sent; a blank property leaves only the request's own server
            // name.
            String baseUrl = PropertyUtil.getPropertyByKey("lunbo.url");
            if (StringUtils.isNotBlank(baseUrl)) {
                String baseHost = new URI(baseUrl.trim()).getHost();
                return baseHost != null && host.equalsIgnoreCase(baseHost);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * iuap登陆接口
     * step1:调用iuap接口进行统一登陆和验证
     * step2:写cookie
     */
    @RequestMapping("/ssologin")
    public void ssoLogin(HttpServletRequest request, HttpServletResponse response) {
        // Two login modes share this method. With a token parameter, a user context already stored
        // in Redis under that token supplies the authority string and the user id. Without one,
        // credentials come from a uuid-keyed UserLoginVO in Redis or from DES-encrypted request
        // parameters and are checked by the user-center service. Both modes build one
        // semicolon-joined authority string, turn each name=value part into a session cookie,
        // cache a TenantUser and redirect.
        try {
            String token=request.getParameter("token");
            String targetUrl=request.getParameter("targetUrl");
            if(StringUtils.isNotBlank(targetUrl)){
                // The target URL arrives encoded twice, so it is decoded twice: "%252Fwb%252Fhome"
                // becomes "%2Fwb%2Fhome" and then "/wb/home". It is only followed after
                // isSiteRedirect accepts it.
                targetUrl= URLDecoder.decode(URLDecoder.decode(targetUrl,"UTF-8"),"UTF-8");
            }
            if(StringUtils.isNotBlank(token)){
                // The Redis value under the token is the user context object with the authority,
                // proxy and header keys. A missing entry, a blank authority, or a header section
                // without "data" each count as a failed login.
                JSONObject redisUserContext= (JSONObject)jdkRedisTemplate.opsForValue().get(token);
                boolean isLoginSuccess=true;
                if(redisUserContext!=null){
                    String authority = (String)redisUserContext.get(USER_CONTEXT_AUTHORITY);
                    if(StringUtils.isNotBlank(authority)){
                        JSONObject contextByHeader= (JSONObject)redisUserContext.get(USER_CONTEXT_BY_HEADER);
                        if(contextByHeader!=null&&contextByHeader.containsKey("data")){
                            JSONObject data = contextByHeader.getJSONObject("data");
                            JSONObject userObject = data.getJSONObject("user");
                            // The authority string seeds the builder, and every later append adds
                            // ";name=value", so the final split on ";" yields one cookie per pair.
                            StringBuilder sb=new StringBuilder(authority);
                            // User details are reloaded from the user service by the id found in
                            // the header context, so the cookies reflect the stored user record
                            // and not the copy inside the context.
                            UserBaseVO user= userService.findUserById(userObject.getString("userId"));
                            if (StringUtils.isNotEmpty(user.getUserId())) {
                                sb.append(";").append("_A_P_userId=").append(user.getUserId());
                            }
                            if (StringUtils.isNotEmpty(user.getUserCode())) {
                                sb.append(";").append("_A_P_userLoginName=").append(user.getUserCode());
                            }
                            if (StringUtils.isNotEmpty(user.getUserName())) {
                                // User names are URL-encoded twice so that characters such as
                                // spaces or ";" cannot break the ";" and "=" split below: "a b"
                                // becomes "a+b" and then "a%2Bb". Readers of the cookie must
                                // decode twice.
                                sb.append(";").append("_A_P_userName=").append(URLEncoder.encode
                                        (URLEncoder.encode(user.getUserName(),"UTF-8"),"UTF-8"));
                            }
                            // A typeId of 1 adds the _A_P_isadmin=1 flag; every user also gets
                            // _A_P_userType with the raw type id.
                            if (1 == user.getTypeId()) {
                                sb.append(";").append("_A_P_isadmin=1");
                            }
                            sb.append(";").append("_A_P_userType=").append(user.getTypeId());

                            //获取logo,存入cookie
                            String logoImgUrl =  getLogoUrl(user.getTenantId());
                            sb.append(";").append("logo_path=").append(logoImgUrl);

                            // The tenant goes onto the invocation context and the logging MDC
                            // before the role and company lookups, which run under that tenant.
                            InvocationInfoProxy.setTenantid(user.getTenantId());
                            MDC.put("tenantid",user.getTenantId());
                            /** 查询角色列表 */
                            List<RoleBO> roleBos = null;

                            // The configured themeId picks how the current role is found. The s3
                            // theme reads the user's layout and takes the first selected ROLE
                            // item. Any other theme sorts all the user's roles by their saved
                            // order through sortRoleList and caches that list.
                            String currentThemeId = PropertyUtil.getPropertyByKey("themeId");

                            /** 若为s3主题, 则使用布局接口 */
                            if("s3".equals(currentThemeId)) {
                                /*清除当前角色布局菜单缓存*/
                                jdkRedisTemplate.delete(CURRENT_USER_LAYOUT_MENU + ":" + userObject.getString("userId"));

                                // The cached layout menu for this user has just been deleted so
                                // that later reads rebuild it for the role chosen at this login.
                                // Only the first ROLE item flagged selected is used, and its
                                // companyId fills both dictionaryId and companyId of the new
                                // RoleBO. Its layoutType "role" is what packageCurrentRoleCompany
                                // looks for.
                                String tenantId = user.getTenantId();
                                Map<String, Object> layoutsMap = workbenchLayoutService.findUserLayout(userObject.getString("userId"), tenantId);
                                List<AbstractLayoutMenuItemBO> layouts = (List<AbstractLayoutMenuItemBO>)layoutsMap.get("data");
                                if(CollectionUtils.isNotEmpty(layouts)) {
                                    roleBos = new ArrayList<RoleBO>();
                                    for (AbstractLayoutMenuItemBO item : layouts) {
                                        if (ELayoutType.ROLE.equals(item.getType()) && item.getSelected()) {
                                            RoleLayoutMenuItemBO roleLayoutItem = (RoleLayoutMenuItemBO) item;
                                            RoleBO roleBO = new RoleBO();
                                            roleBO.setId(roleLayoutItem.getId());
                                            roleBO.setDictionaryId(roleLayoutItem.getCompanyId());
                                            roleBO.setSourceAuthType(roleLayoutItem.getSourceAuthType());
                                            roleBO.setCompanyId(roleLayoutItem.getCompanyId());
                                            roleBO.setSelected(true);
                                            roleBO.setLayoutType("role");
                                            roleBos.add(roleBO);
                                            break;
                                        }
                                    }
                                }
                            }else {
                                /*清除缓存的角色-角色列表*/
                                jdkRedisTemplate.delete(CURRENT_USER_ROLE_LIST + ":" + userObject.getString("userId"));

                                // The cached role list was deleted just above and is written back
                                // only when roles exist, so a user who now has no roles is left
                                // with no cached list. sortRoleList gets a null companyId and
                                // orders by the user's saved role order.
                                List<RoleVO> roleVOS = roleService.findAllRolesByUserId(userObject.getString("userId"));
                                if (roleVOS != null && roleVOS.size() > 0) {
                                    //排序并返回
                                    roleBos = sortRoleList(userObject.getString("userId"), null, roleVOS);
                                    //放入缓存
                                    jdkRedisTemplate.opsForValue().set(CURRENT_USER_ROLE_LIST + ":" + userObject.getString("userId"), roleBos);
                                }
                            }

                            // For each role flagged selected, the role id, dictionary id and
                            // source auth type become cookies. The role's companyId may be a comma
                            // list such as "c1,c2"; only "c1" is looked up. A company that is
                            // found adds its id, its twice-encoded code and name, orgType 9001 and
                            // its companyType.
                            if (roleBos != null && roleBos.size() > 0) {
                                for (RoleBO roleBo : roleBos) {
                                    if (roleBo.getSelected()) {
                                        sb.append(";").append("_A_P_currentRoleId=").append(roleBo.getId());
                                        sb.append(";").append("_A_P_currentRoleDictId=").append(roleBo.getDictionaryId());
                                        sb.append(";").append("source_auth_type=").append(roleBo.getSourceAuthType());
                                        //设置companyid的cookie值
                                        if(StringUtils.isNotBlank(roleBo.getCompanyId())){
                                            CompanyVO companyVo = companyService.getCompany(roleBo.getCompanyId().split(",")[0]);
                                            if (companyVo != null && StringUtils.isNotEmpty(companyVo.getId())) {
                                                sb.append(";").append("companyId=").append(companyVo.getId());
                                                sb.append(";").append("companyCode=").append(URLEncoder.encode
                                                        (URLEncoder.encode(companyVo.getCompanyCode(),"UTF-8"),"UTF-8"));
                                                sb.append(";").append("companyName=").append(URLEncoder.encode
                                                        (URLEncoder.encode(companyVo.getCompanyName(),"UTF-8"),"UTF-8"));
                                                sb.append(";").append("orgType=").append("9001");
                                                sb.append(";").append("companyType=").append(companyVo.getCompanyType());
                                            }
                                        }
                                    }
                                }

                            } else {
                                //根据租户id去查询组织，设置cookie信息.设置root组织.(可能会存在组织权限)
                                if(StringUtils.isNotBlank(user.getTenantId())) {
                                    // With no roles at all, the tenant's root company supplies the
                                    // company cookies instead, marked with orgType 1 rather than
                                    // 9001.
                                    CompanyVO companyVo = companyService.queryRootCompanyByTenantId(user.getTenantId());
                                    if (companyVo != null && StringUtils.isNotEmpty(companyVo.getId())) {
                                        sb.append(";").append("companyId=").append(companyVo.getId());
                                        sb.append(";").append("companyCode=").append(URLEncoder.encode
                                                (URLEncoder.encode(companyVo.getCompanyCode(), "UTF-8"), "UTF-8"));
                                        sb.append(";").append("companyName=").append(URLEncoder.encode
                                                (URLEncoder.encode(companyVo.getCompanyName(), "UTF-8"), "UTF-8"));
                                        sb.append(";").append("orgType=").append("1");
                                        sb.append(";").append("companyType=").append(companyVo.getCompanyType());
                                    }
                                }
                            }


                            //放入tenant_token和tenant_username
                            sb.append(";").append("tenant_token=").append("fromwebsite");
                            // tenant_token is the fixed value fromwebsite, and tenant_username is
                            // "fromwebsite_" plus the user id, e.g. fromwebsite_u42. That is the
                            // same key under which the TenantUser is cached at the end of this
                            // branch.
                            sb.append(";").append("tenant_username=").append("fromwebsite_" + userObject.getString("userId"));

                            // Each part is split at its first "=" only, so values that contain "="
                            // survive: "k=a=b" gives cookie k with value a=b. Every part,
                            // including those from the stored authority string, must contain an
                            // "=". Cookies get path "/" and max age -1, so they last for the
                            // browser session.
                            String[] authorities = sb.toString().split(";");
                            for (String value : authorities) {
                                String[] auths = value.split("=", 2);
                                Cookie cookie = new Cookie(auths[0], auths[1]);
                                cookie.setPath("/");
                                cookie.setMaxAge(-1);
                                response.addCookie(cookie);
                            }
                            //放入userTheme
                            String themeId = null;
                            // 往cookie里写入_A_P_userTheme
                            if (StringUtils.isEmpty(themeId)) {
                                // _A_P_userTheme carries the configured themeId property, with the
                                // same root path and session lifetime as the other cookies.
                                themeId = PropertyUtil.getPropertyByKey("themeId");
                            }
                            Cookie userTheme = new Cookie("_A_P_userTheme", themeId);
                            userTheme.setPath("/");
                            userTheme.setMaxAge(-1);
                            response.addCookie(userTheme);
                            //保存缓存
                            TenantUser tu=new TenantUser();
                            // The TenantUser snapshot is stored through RedisUtils.cacheUser under
                            // fromwebsite_<userId>, matching the tenant_username cookie written
                            // above.
                            tu.setUserId(user.getUserId());
                            tu.setUserCode(user.getUserCode());
                            tu.setTenantId(user.getTenantId());
                            tu.setUserEmail(user.getUserEmail());
                            tu.setUserMobile(user.getUserMobile());
                            tu.setUserName(user.getUserName());
                            RedisUtils.cacheUser("fromwebsite_"+user.getUserId(),tu);
                        }else{
                            isLoginSuccess=false;
                        }
                    }else{
                        isLoginSuccess=false;
                    }
                }else{
                    isLoginSuccess=false;
                }
                // A failed token login goes to the lunbo.url base. A successful one goes to
                // targetUrl only when it is present and passes isSiteRedirect; otherwise it also
                // goes to the base.
                if(!isLoginSuccess){
                   response.sendRedirect(PropertyUtil.getPropertyByKey("lunbo.url"));
                    return;
                }else{
                    if(StringUtils.isNotBlank(targetUrl) && isSiteRedirect(targetUrl, request)) {
                        response.sendRedirect(targetUrl);
                    }else{
                        response.sendRedirect(PropertyUtil.getPropertyByKey("lunbo.url"));
                    }
                    return;
                }
            }else{
                // Password mode. A uuid parameter names a UserLoginVO stored in Redis that holds
                // the user name and password; if nothing is stored under it, the method returns
                // without a redirect. Without a uuid, userName and password are read as
                // DES-encrypted request parameters and decrypted.
                String uuid = request.getParameter("uuid");
                String userName = null;
                String password = null;
                if (StringUtils.isNotBlank(uuid)) {
                    UserLoginVO userLoginVo = (UserLoginVO)jdkRedisTemplate.opsForValue().get(uuid);
                    if (userLoginVo == null) {
                        return;
                    }
                    userName = userLoginVo.getUserName();
                    password = userLoginVo.getUserPassword();
                } else {
                    userName = request.getParameter("userName");
                    password = request.getParameter("password");
                    userName = DESUtils.decrypt(userName);
                    password = DESUtils.decrypt(password);
                }

                // The password is DES-encrypted again for the call to the user-center service,
                // which receives userName, userPassword and systemId icop as form parameters.
                Map<String,String> postMap=new HashMap<>();
                postMap.put("userName",userName);
                postMap.put("userPassword",DESUtils.encrypt(password));
                postMap.put("systemId","icop");
                JSONObject retJson=null;
                // A blank reply leaves retJson null. A null or empty JSON, or one without a
                // non-blank authentication field, reaches the end of the method without a
                // redirect.
                String result = HttpClientUtil.postParam(USERCENTER_BASEHOST+ loginAndValidate,null,postMap);
                if (StringUtils.isNotBlank(result)) {
                    retJson= JSONObject.parseObject(result);
                }

                if (retJson != null && !retJson.isEmpty()) {
                    // The reply carries the authority string under authentication and the user
                    // under userValidate.user. From here the cookie building follows the token
                    // branch, except that typeId is compared with the string "1" because it comes
                    // from JSON.
                    String authority = retJson.getString("authentication");
                    if(StringUtils.isNotBlank(authority)){

                        JSONObject jsonObject=retJson.getJSONObject("userValidate");
                        JSONObject user = jsonObject.getJSONObject("user");
                        StringBuilder sb=new StringBuilder(authority);
                        if (StringUtils.isNotEmpty(user.getString("userId"))) {
                            sb.append(";").append("_A_P_userId=").append(user.getString("userId"));
                        }
                        if (StringUtils.isNotEmpty(user.getString("userCode"))) {
                            sb.append(";").append("_A_P_userLoginName=").append(user.getString("userCode"));
                        }
                        if (StringUtils.isNotEmpty(user.getString("userName"))) {
                            sb.append(";").append("_A_P_userName=").append(URLEncoder.encode
                                    (URLEncoder.encode(user.getString("userName"),"UTF-8"),"UTF-8"));
                        }
                        if ("1".equals(user.getString("typeId"))) {
                            sb.append(";").append("_A_P_isadmin=1");
                        }
                        sb.append(";").append("_A_P_userType=").append(user.getString("typeId"));



                        //获取logo,存入cookie
                        String logoImgUrl =  getLogoUrl(user.getString("tenantId"));
                        sb.append(";").append("logo_path=").append(logoImgUrl);

                        // As in token mode, the tenant goes onto InvocationInfoProxy and MDC
                        // before the role and company lookups. Here every user field comes
                        // straight from the user-center JSON and not from a fresh read through the
                        // user service.
                        String currentThemeId = PropertyUtil.getPropertyByKey("themeId");
                        InvocationInfoProxy.setTenantid(user.getString("tenantId"));
                        MDC.put("tenantid",user.getString("tenantId"));
                        /** 查询角色列表 */
                        List<RoleBO> roleBos = null;

                        /** 若为s3主题, 则使用布局接口 */
                        if("s3".equals(currentThemeId)) {
                            /*清除当前角色布局菜单缓存*/
                            jdkRedisTemplate.delete(CURRENT_USER_LAYOUT_MENU + ":" + user.getString("userId"));
                            // s3 theme: the cached layout menu has just been cleared, and the
                            // first selected ROLE layout item becomes the only role, with its
                            // companyId copied into dictionaryId as well.
                            String tenantId = user.getString("tenantId");
                            Map<String, Object> layoutsMap = workbenchLayoutService.findUserLayout(user.getString("userId"), tenantId);
                            List<AbstractLayoutMenuItemBO> layouts = (List<AbstractLayoutMenuItemBO>)layoutsMap.get("data");
                            if(CollectionUtils.isNotEmpty(layouts)) {
                                roleBos = new ArrayList<RoleBO>();
                                for (AbstractLayoutMenuItemBO item : layouts) {
                                    if (ELayoutType.ROLE.equals(item.getType()) && item.getSelected()) {
                                        RoleLayoutMenuItemBO roleLayoutItem = (RoleLayoutMenuItemBO) item;
                                        RoleBO roleBO = new RoleBO();
                                        roleBO.setId(roleLayoutItem.getId());
                                        roleBO.setDictionaryId(roleLayoutItem.getCompanyId());
                                        roleBO.setSourceAuthType(roleLayoutItem.getSourceAuthType());
                                        roleBO.setCompanyId(roleLayoutItem.getCompanyId());
                                        roleBO.setSelected(true);
                                        roleBO.setLayoutType("role");
                                        roleBos.add(roleBO);
                                        break;
                                    }
                                }
                            }
                        }else {
                            /*清除缓存的角色-角色列表*/
                            jdkRedisTemplate.delete(CURRENT_USER_ROLE_LIST + ":" + user.getString("userId"));

                            // Other themes: the role list cache is cleared, rebuilt through
                            // sortRoleList and written back only when the user has roles.
                            List<RoleVO> roleVOS = roleService.findAllRolesByUserId(user.getString("userId"));
                            if (roleVOS != null && roleVOS.size() > 0) {
                                //排序并返回
                                roleBos = sortRoleList(user.getString("userId"), null, roleVOS);
                                //放入缓存
                                jdkRedisTemplate.opsForValue().set(CURRENT_USER_ROLE_LIST + ":" + user.getString("userId"), roleBos);
                            }
                        }

                        // The role and company cookie rules match token mode. The company comes
                        // from the first id in the selected role's companyId with orgType 9001, or
                        // from the tenant's root company with orgType 1 when no role exists.
                        if (roleBos != null && roleBos.size() > 0) {
                            for (RoleBO roleBo : roleBos) {
                                if (roleBo.getSelected()) {
                                    sb.append(";").append("_A_P_currentRoleId=").append(roleBo.getId());
                                    sb.append(";").append("_A_P_currentRoleDictId=").append(roleBo.getDictionaryId());
                                    sb.append(";").append("source_auth_type=").append(roleBo.getSourceAuthType());
                                    //设置companyid的cookie值
                                    if(StringUtils.isNotBlank(roleBo.getCompanyId())){
                                        CompanyVO companyVo = companyService.getCompany(roleBo.getCompanyId().split(",")[0]);
                                        if (companyVo != null && StringUtils.isNotEmpty(companyVo.getId())) {
                                            sb.append(";").append("companyId=").append(companyVo.getId());
                                            sb.append(";").append("companyCode=").append(URLEncoder.encode
                                                    (URLEncoder.encode(companyVo.getCompanyCode(),"UTF-8"),"UTF-8"));
                                            sb.append(";").append("companyName=").append(URLEncoder.encode
                                                    (URLEncoder.encode(companyVo.getCompanyName(),"UTF-8"),"UTF-8"));
                                            sb.append(";").append("orgType=").append("9001");
                                            sb.append(";").append("companyType=").append(companyVo.getCompanyType());
                                        }
                                    }
                                }
                            }

                        } else {
                            //根据租户id去查询组织，设置cookie信息.设置root组织.(可能会存在组织权限)
                            if(StringUtils.isNotBlank(user.getString("tenantId"))) {
                                CompanyVO companyVo = companyService.queryRootCompanyByTenantId(user.getString("tenantId"));
                                if (companyVo != null && StringUtils.isNotEmpty(companyVo.getId())) {
                                    sb.append(";").append("companyId=").append(companyVo.getId());
                                    sb.append(";").append("companyCode=").append(URLEncoder.encode
                                            (URLEncoder.encode(companyVo.getCompanyCode(), "UTF-8"), "UTF-8"));
                                    sb.append(";").append("companyName=").append(URLEncoder.encode
                                            (URLEncoder.encode(companyVo.getCompanyName(), "UTF-8"), "UTF-8"));
                                    sb.append(";").append("orgType=").append("1");
                                    sb.append(";").append("companyType=").append(companyVo.getCompanyType());
                                }
                            }
                        }


                        //放入tenant_token和tenant_username
                        sb.append(";").append("tenant_token=").append("fromwebsite");
                        // The fixed tenant_token value and the fromwebsite_ user key match the
                        // TenantUser cache key used below.
                        sb.append(";").append("tenant_username=").append("fromwebsite_" + user.getString("userId"));

                        String[] authorities = sb.toString().split(";");
                        for (String value : authorities) {
                            String[] auths = value.split("=", 2);
                            Cookie cookie = new Cookie(auths[0], auths[1]);
                            cookie.setPath("/");
                            cookie.setMaxAge(-1);
                            response.addCookie(cookie);
                        }
                        //放入userTheme
                        String themeId = null;
                        // 往cookie里写入_A_P_userTheme
                        if (StringUtils.isEmpty(themeId)) {
                            themeId = PropertyUtil.getPropertyByKey("themeId");
                        }
                        Cookie userTheme = new Cookie("_A_P_userTheme", themeId);
                        userTheme.setPath("/");
                        userTheme.setMaxAge(-1);
                        response.addCookie(userTheme);
                        //保存缓存
                        TenantUser tu=new TenantUser();
                        // TenantUser fields are taken from the JSON user; fastjson returns null
                        // for missing fields, so those stay null.
                        tu.setUserId(user.getString("userId"));
                        tu.setUserCode(user.getString("userCode"));
                        tu.setTenantId(user.getString("tenantId"));
                        tu.setUserEmail(user.getString("userEmail"));
                        tu.setUserMobile(user.getString("userMobile"));
                        tu.setUserName(user.getString("userName"));
                        RedisUtils.cacheUser("fromwebsite_"+user.getString("userId"),tu);
                        // A successful password login always redirects to the lunbo.url base;
                        // targetUrl is honoured only in token mode.
                        response.sendRedirect(PropertyUtil.getPropertyByKey("lunbo.url"));
                        return;
                    }
                }
            }

        } catch (Exception e) {
            // Errors from either mode land here. reset clears the headers, cookies included, of a
            // response that is not yet committed, so a half-built login leaves no partial cookie
            // set. Once a redirect has committed the response, nothing is undone.
            e.printStackTrace();
            logger.error("系统登录异常" + e.getMessage());
            if (!response.isCommitted()) {
                response.reset();
            }
        }

    }

    /**
     * 组织切换
     * step1 根据组织id查询组织信息
     * step2 刷新我的缓存中的 USER_CONTEXT_BY_PROXY 和 USER_CONTEXT_BY_HEADER 里的companyId
     * step3 cookie中替换companyId
     */
    @RequestMapping(method = RequestMethod.POST,value = "/switchCompany")
    @ResponseBody
    public Object switchCompany(HttpServletRequest request,HttpServletResponse response) {
        // Switches the current organization for the request's token. funCode selects the source:
        // 9001 reads a company, 8001 a party organization by source id, and any other value a
        // generic organization whose type is set to funCode. The single resulting OrgCenterBO goes
        // to updateUserContext, which rewrites the cookies and the Redis context. Lookups that
        // throw produce code false with the exception message.
        ObjectResponse<String> listResponse=new ObjectResponse<>();
        try {
            String funCode = request.getParameter("funCode");
            String orgId = request.getParameter("orgId");
            List<OrgCenterBO> orgCenters = new ArrayList<>();
            OrgCenterBO org = null;
            if ("9001".equals(funCode)) {
                CompanyVO company = companyService.getCompany(orgId);
                org = new OrgCenterBO();
                org.setId(company.getId());
                org.setPid(company.getPid());
                org.setInnercode(company.getInnercode());
                org.setOrgName(company.getCompanyName());
                org.setOrgCode(company.getCompanyCode());
                org.setOrgType("9001");
                // isLeaf is the negation of the company's hasChildren flag; the 8001 branch below
                // does the same with the party organization's flag.
                org.setIsLeaf(!company.getHasChildren());
            } else if ("8001".equals(funCode)) {
                PartyOrgVO partyOrgVO = partyOrgService.findBySourceId(orgId);
                org = new OrgCenterBO();
                org.setId(partyOrgVO.getSourceId());
                org.setPid(partyOrgVO.getPid());
                org.setInnercode(partyOrgVO.getInnercode());
                org.setOrgName(partyOrgVO.getName());
                org.setOrgCode(partyOrgVO.getCode());
                org.setOrgType("8001");
                org.setIsLeaf(!partyOrgVO.getHasChildren());

            } else {
                OrgCenterVO orgCenterVO = orgCenterService.getOrgById(orgId);
                if (orgCenterVO != null){
                    org = new OrgCenterBO();
                    // BeanUtils copies same-named properties from the organization record. orgType
                    // is then overwritten with funCode, which makes updateUserContext look up the
                    // company by the organization's srcId.
                    BeanUtils.copyProperties(orgCenterVO,org);
                    org.setOrgType(funCode);

                    //这里没有处理是不是叶子节点
                    org.setIsLeaf(false);

                }
            }
            if(org!=null) {
                orgCenters.add(org);
            }
            // orgCenters is empty only when the generic organization lookup finds nothing. In that
            // case the context is left unchanged, yet the reply still reports success.
            if (!orgCenters.isEmpty()) {
                updateUserContext(request, response, orgCenters, funCode);
            }
            listResponse.setCode(true);
            listResponse.setMsg("查询成功！");
        }catch (Exception e){
            e.printStackTrace();
            listResponse.setCode(false);
            listResponse.setMsg("切换组织失败！+msg"+e.getMessage());
        }
        return listResponse;
    }

    /**
     * 更新移动应用上下文
     */
    @RequestMapping(method = RequestMethod.POST,value = "/switchMaCompany")
    @ResponseBody
    public Object switchMaCompany(HttpServletRequest request,@RequestBody MaContext context) {
        // Updates the mobile app context stored in Redis under the token from the request body.
        // The new company id goes into the proxy section's data.curCompanyId and, together with
        // name and code, into the header section's data.curCompany. A blank token or a missing
        // context changes nothing and still reports success.
        JSONObject ret = new JSONObject();
        try {
            // The template is looked up by the bean name jdkRedisTemplate through ContextUtils.
            RedisTemplate<String, Object> redisTemplate = ContextUtils.getBean("jdkRedisTemplate",RedisTemplate.class);

            if(StringUtils.isNotBlank(context.getToken())){
                JSONObject redisUserContext = (JSONObject)redisTemplate.opsForValue().get(context.getToken());
                if(redisUserContext != null) {
                    JSONObject userContextProxy = (JSONObject) redisUserContext.get(USER_CONTEXT_BY_PROXY);
                    JSONObject userContextHeader = (JSONObject) redisUserContext.get(USER_CONTEXT_BY_HEADER);
                    String userContextAuth = (String) redisUserContext.get(USER_CONTEXT_AUTHORITY);
                    // These nested objects are taken from redisUserContext and changed in place,
                    // so the proxy data, the header data and curCompany must already exist. A
                    // missing one throws, and the reply becomes failure.
                    JSONObject contextProxy = (JSONObject)userContextProxy.get("data");
                    contextProxy.put("curCompanyId", context.getCompanyId());
                    userContextProxy.put("data",contextProxy);

                    JSONObject headerData = (JSONObject)userContextHeader.get("data");
                    JSONObject company = (JSONObject)headerData.get("curCompany");
                    company.put("companyId", context.getCompanyId());
                    company.put("companyName", context.getCompanyName());
                    company.put("companyCode", context.getCompanyCode());
                    headerData.put("curCompany", company);
                    userContextHeader.put("data", headerData);

                    JSONObject redisNewUserContext = new JSONObject();
                    redisNewUserContext.put(USER_CONTEXT_BY_PROXY,userContextProxy);
                    redisNewUserContext.put(USER_CONTEXT_BY_HEADER,userContextHeader);
                    redisNewUserContext.put(USER_CONTEXT_AUTHORITY,userContextAuth);

                    // Writing redisUserContext back persists the in-place edits. The expiry is
                    // then reset to USER_CONTEXT_EXPIRETIME, one hour from this call.
                    redisTemplate.opsForValue().set(context.getToken(), redisUserContext);

                    redisTemplate.expire(context.getToken(),USER_CONTEXT_EXPIRETIME,TimeUnit.SECONDS);
                }
            }

            ret.put("msg","更新上下文成功!");
            ret.put("code","success");


        }catch(Exception e) {
            ret.put("msg","更新上下文失败!");
            ret.put("code","failure");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 查询roleId,appCode,pageCode 获取可以view的按钮，默认情况下会获取所有的按钮信息（bo方式返回）
     */
    private List<BtnBO> queryBtnBoList(String roleId, String appCode, String pageCode,String widgetCode,String portalAppCode,HttpServletRequest request) {
        // Resolves button permissions. A real roleId (not blank and not the literal text "null",
        // which a path variable can carry) queries the role service directly. Otherwise the
        // companyId cookie scopes the query, and without that cookie the result is an empty list.
        // Each AppBtnVO becomes a BtnBO whose enable flag is true only when route is "1"; route
        // "0" or null gives false.
        List<AppBtnVO> btnVOs = null;
        //若roleId为空或者为null,那么取当前用户所属组织对应的权限
        if (StringUtils.isNotBlank(roleId) && !"null".equals(roleId)) {
            btnVOs = roleAppBtnService.getBtnsPermission(roleId, appCode, pageCode,widgetCode,portalAppCode);
        } else {
            // Missing cookies are treated as an empty array so the loop needs no null check; the
            // first cookie named companyId wins.
            Cookie[] cookies = request.getCookies() != null ? request.getCookies() : new Cookie[0];
            String companyId = null;
            for (Cookie cookie : cookies) {
                if ("companyId".equals(cookie.getName())) {
                    companyId = cookie.getValue();
                    break;
                }
            }
            if (StringUtils.isNotBlank(companyId)) {
                btnVOs = roleAppBtnService.getBtnsPermission(roleId, appCode, pageCode,widgetCode,portalAppCode,companyId);
            }
        }
        List<BtnBO> data = new ArrayList<>();
        if (btnVOs != null) {
            for (AppBtnVO bvo : btnVOs) {
                BtnBO btnBo = new BtnBO();
                btnBo.setBtnCode(bvo.getCode());
                btnBo.setBtnName(bvo.getName());
                if ("1".equals(bvo.getRoute())) {
                    btnBo.setEnable(true);
                } else {
                    btnBo.setEnable(false);
                }
                btnBo.setViewMode(bvo.getViewMode());
                data.add(btnBo);
            }
        }
        return data;
    }

    /**
     * 查询roleId,appCode,pageCode 获取可以view的按钮，默认情况下会获取所有的按钮信息
     */
    @RequestMapping(value = "getBtn/{roleId}/{appCode}/{pageCode}", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getAuthorityButton(@PathVariable("roleId") String roleId, @PathVariable("appCode") String appCode, @PathVariable("pageCode") String pageCode,
                                         String widgetCode,String  portalAppCode,HttpServletRequest request) {
        // roleId, appCode and pageCode come from the path. widgetCode and portalAppCode have no
        // annotation, so Spring binds them from same-named request parameters, and they are null
        // when absent. A roleId segment of "null" switches queryBtnBoList to the companyId cookie.
        JSONObject ret = new JSONObject();
        try {

            List<BtnBO> data = queryBtnBoList(roleId, appCode, pageCode,widgetCode,portalAppCode,request);
            ret.put("msg", "获取成功!");
            ret.put("data", data);
            ret.put("code", "success");
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("msg", "获取失败!");
            ret.put("code", "failure");
        }
        return ret;
    }

    /**
     * 查询roleId,,当前角色的应用信息 (包含门户，应用)
     */
    @RequestMapping(value = "getApps/{roleId}", method = RequestMethod.GET)
    @ResponseBody
    public Object queryAuthrityApps(@PathVariable("roleId") String roleId) {
        // A blank roleId yields success with an empty list; otherwise the role's authorized app
        // groups come from the role-app-button service.
        JSONObject ret = new JSONObject();
        try {
            ArrayList<AppGroupTreeVO> appGroupList = new ArrayList<>();
            if(StringUtils.isNotBlank(roleId)){
                appGroupList = roleAppBtnService.queryAuthorityAppGroups(roleId);
            }
            ret.put("msg", "获取成功！");
            ret.put("data", appGroupList);
            ret.put("code", "success");
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("msg", "获取失败!");
            ret.put("code", "failure");
        }
        return ret;
    }

    /**
     * 根据当前用户查找其所有的角色列表
     */
    @RequestMapping(value = "queryRoleList", method = RequestMethod.GET)
    @ResponseBody
    public Object queryRoleListByCompanyId(HttpServletRequest request, HttpServletResponse response) {
        // Lists the current user's roles for the user and tenant held in InvocationInfoProxy. The
        // service reports the source of the list in "from".
        JSONObject ret = new JSONObject();
        try {
            //查询角色排序
            String userId = InvocationInfoProxy.getUserid();
            Map<String, Object> roleVoMap = workbenchAppService.findRolesByUserId(userId,InvocationInfoProxy.getTenantid());
            List<RoleBO> roleVoList = (List<RoleBO>)roleVoMap.get("data");
            String from = (String)roleVoMap.get("from");
            // Only a list marked "database" refreshes the role and company cookies through
            // packageCurrentRoleCompany; a list from any other source leaves the cookies
            // untouched.
            if("database".equals(from)) {
                packageCurrentRoleCompany(roleVoList, request, response);
            }
            ret.put("msg", "获取成功！");
            ret.put("data", roleVoList);
            ret.put("code", "success");
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("msg", "查询角色失败!");
            ret.put("code", "failure");
        }

        return ret;
    }

    /**
     * 查询布局
     */
    @RequestMapping(value = "layouts", method = RequestMethod.GET)
    @ResponseBody
    public Object queryLayout(HttpServletRequest request, HttpServletResponse response) {
        // Returns the user's layout menu items unchanged. When the layout came from the database,
        // the first selected ROLE item is turned into a RoleBO the same way ssoLogin does, and
        // packageCurrentRoleCompany writes its role and company cookies. With no such item the
        // role list is empty and no cookie changes.
        JSONObject ret = new JSONObject();
        try {
            Map<String, Object> layoutsMap = workbenchLayoutService.findUserLayout(InvocationInfoProxy.getUserid(), InvocationInfoProxy.getTenantid());
            String from = (String)layoutsMap.get("from");
            List<AbstractLayoutMenuItemBO> layouts = (List<AbstractLayoutMenuItemBO>)layoutsMap.get("data");
            if("database".equals(from)) {
                //取选中的角色布局
                List<RoleBO> roleBos = new ArrayList<RoleBO>();
                if(CollectionUtils.isNotEmpty(layouts)) {
                    for (AbstractLayoutMenuItemBO item : layouts) {
                        if (ELayoutType.ROLE.equals(item.getType()) && item.getSelected()) {
                            RoleLayoutMenuItemBO roleLayoutItem = (RoleLayoutMenuItemBO) item;
                            RoleBO roleBO = new RoleBO();
                            roleBO.setId(roleLayoutItem.getId());
                            roleBO.setDictionaryId(roleLayoutItem.getCompanyId());
                            roleBO.setSourceAuthType(roleLayoutItem.getSourceAuthType());
                            roleBO.setCompanyId(roleLayoutItem.getCompanyId());
                            roleBO.setSelected(true);
                            roleBO.setLayoutType("role");
                            roleBos.add(roleBO);
                            break;
                        }
                    }
                }
                packageCurrentRoleCompany(roleBos, request, response);
            }
            ret.put("msg", "获取成功！");
            ret.put("data", layouts);
            ret.put("code", "success");
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("msg", "查询布局失败!");
            ret.put("code", "failure");
        }

        return ret;
    }

    /**
     * 保存用户角色排序
     */
    @RequestMapping(value = "saveUserRoleOrder", method = RequestMethod.POST)
    @ResponseBody
    public Object saveUserRoleOrder(@RequestBody UserRoleOrderBO bo) {
        // Stores the user's role order through workbenchAppService and returns whatever string the
        // service produces as data.
        JSONObject resp = new JSONObject();
        try {
            String s = workbenchAppService.saveUserRoleOrder(bo);
            resp.put("data", s);
            resp.put("msg", "保存用户角色排序成功");
            resp.put("code", "success");
        } catch (Exception e) {
            e.printStackTrace();
            resp.put("msg", "保存角色顺序失败");
            resp.put("code", "failure");
        }
        return resp;
    }

    @RequestMapping("saveSelectedRole")
    @ResponseBody
    public Object saveSelectedRole(@RequestParam String roleId) {
        // roleId is a required request parameter, so Spring rejects a request without it before
        // this method runs; the value is handed to workbenchAppService.saveSelectedRole.
        JSONObject resp = new JSONObject();
        try {
            workbenchAppService.saveSelectedRole(roleId);
            resp.put("msg", "保存当前角色成功");
            resp.put("code", "success");
        } catch (Exception e) {
            e.printStackTrace();
            resp.put("msg", "保存当前角色失败");
            resp.put("code", "failure");
        }
        return resp;
    }

    /**
     * 验证账号下线
     */
    @RequestMapping(value = "/validateOnline", produces = "text/event-stream")
    @ResponseBody
    public String swidtchScreen(HttpServletRequest request) throws Exception {
        // Answers as a server-sent event after a fixed five-second wait. It reads the Redis hash
        // IUAP_SESSION_USER:<_A_P_userId cookie> through the jedisTemplate bean. It returns
        // "data:success" when a token cookie exists but is not a field of that hash, which the
        // code treats as a single sign-out, and "data:failure" otherwise. The blank line after
        // each data line ends the event.
        Thread.sleep(5000);
        ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(request.getServletContext());
        JedisTemplate jedisTemplate = ctx.getBean("jedisTemplate", JedisTemplate.class);
        String tokenStr = CookieUtil.findCookieValue(request.getCookies(), "token");
        String cookieUserId = CookieUtil.findCookieValue(request.getCookies(), "_A_P_userId");
        Map<String, String> jedisMap = jedisTemplate.hgetAll(SESSION_PREFIX + cookieUserId);
        String result = "data:failure\n\n";
        // With token t1 and a hash holding fields t2 and t3, or no hash at all, the result is
        // success; with t1 among the fields it stays failure. A missing token cookie always gives
        // failure.
        if (StringUtils.isNotEmpty(tokenStr) && (jedisMap == null || (jedisMap != null && !jedisMap.containsKey(tokenStr)))) {// 单点退出
            result = "data:success\n\n";
        }
        return result;

    }

    /**
     * 根据小部件编码 或 应用编码 获取菜单信息
     */

    @RequestMapping(value = "getAppMenu", method = RequestMethod.GET)
    @ResponseBody
    public Object getAppMenu(String widgetCode, String appCode) {
        // widgetCode and appCode are optional request parameters, and the service decides how they
        // are used.
        JSONObject resp = new JSONObject();
        try {
            AppMenuVO appMenu = workbenchAppService.getAppMenu(widgetCode, appCode);
            resp.put("data", appMenu);
            resp.put("msg", "获取应用成功");
            resp.put("code", "success");
        } catch (Exception e) {
            e.printStackTrace();
            resp.put("msg", "获取应该失败");
            resp.put("code", "failure");
        }
        return resp;
    }

    /**
     * 获取当前用户的所有角色并排序，需要与用户进行关联
     */
    private List<RoleBO> sortRoleList(String userId, String companyId, List<RoleVO> roles) {

        //查询顺序
        List<RoleBO> orderedRoles = null;
        // Converts the user's roles to RoleBOs ordered by the first stored UserRoleOrderVO and
        // flags one as selected. Example: roles A, B, C with saved order "C,X,A" and saved
        // selection B. C and A come first in saved order, X is skipped because the user lacks it,
        // and the leftover B follows, giving C, A, B with B selected. If the saved selection is
        // not among them, the first role in the result is selected.
        List<UserRoleOrderVO> orders = userRoleOrderService.findByUserId(userId);
        String selectedRole = null;
        if (orders != null && !orders.isEmpty()) {
            //获取用户角色顺序
            UserRoleOrderVO userRoleOrderVo = orders.get(0);
            String roleIdsStr = userRoleOrderVo.getRoleIds();
            selectedRole = userRoleOrderVo.getSelectedRole();
            if (StringUtils.isNotBlank(roleIdsStr)) {
                String[] roleIds = roleIdsStr.split(",");
                //排序
                Map<String, RoleBO> roleVOMap = new LinkedHashMap<>();
                for (RoleVO vo : roles) {
                    RoleBO bo = new RoleBO();
                    BeanUtils.copyProperties(vo, bo);
                    roleVOMap.put(vo.getId(), bo);//转化角色对象
                }

                orderedRoles = new ArrayList<>();
                // Each role found is removed from the map, so a role id repeated in the saved
                // order, as in "C,C,A", is added only once, and the leftover loop adds only
                // unmentioned roles.
                for (String roleId : roleIds) {
                    RoleBO roleBO = roleVOMap.get(roleId);
                    if (roleBO != null) {
                        orderedRoles.add(roleBO);
                        roleVOMap.remove(roleId);
                    }
                }
                if (!roleVOMap.isEmpty()) {
                    for (Map.Entry<String, RoleBO> entity : roleVOMap.entrySet()) {
                        orderedRoles.add(entity.getValue());
                    }
                }
                // Only the first matching role is flagged. If none matches, for instance when the
                // saved selected role is not among the user's roles, the first role in the order
                // is flagged.
                boolean hasSelected = false;
                for (int i = 0; i < orderedRoles.size(); i++) {
                    RoleBO roleBO = orderedRoles.get(i);

                    if (roleBO.getId().equals(selectedRole)) {
                        roleBO.setSelected(true);
                        hasSelected = true;
                        break;
                    }
                }
                if (!hasSelected && !orderedRoles.isEmpty()) {
                    orderedRoles.get(0).setSelected(true);
                }
                return orderedRoles;
            }
        }

        // Fallback when there is no saved order or its role id list is blank: the original order
        // is kept. A saved selected role may still be honoured, because selectedRole is read
        // before the blank check. With no order record and roles A, B, role A is selected.
        boolean hasSelected = false;
        orderedRoles = new ArrayList<>();
        for (int i = 0; i < roles.size(); i++) {
            RoleBO bo = new RoleBO();
            BeanUtils.copyProperties(roles.get(i), bo);
            if (bo.getId().equals(selectedRole)) {
                bo.setSelected(true);
                hasSelected =true;
            }
            orderedRoles.add(bo);
        }
        if(!hasSelected && !orderedRoles.isEmpty()) {
            orderedRoles.get(0).setSelected(true);
        }
        return orderedRoles;
    }


    /**
     * 获取已授权的应用分组 返回值只带分组ID等基本信息 不带分组下点
     */
    @RequestMapping(value = "queryAuthorizedAppGroup", method = RequestMethod.GET)
    @ResponseBody
    public List<AppGroupVO> queryAuthorizedAppGroup(HttpServletRequest request) {

        // Without a roleId parameter, all of the user's roles are gathered through
        // workbenchAppService, copied from RoleBO into RoleVO and passed with isRoleLayout "n".
        // With a roleId, only that one role is passed, with "y". systemId is forwarded as given,
        // null when absent. Errors are not caught here and reach Spring's error handling.
        List<AppGroupVO> appGroupVOS = new ArrayList<>();
        String userId = InvocationInfoProxy.getUserid();
        String roleId = request.getParameter("roleId");
        String systemId = request.getParameter("systemId");
        List<RoleVO> roleVOS = new ArrayList<>();
        //标记是走的老逻辑还是走的新授权模型布局逻辑
        String isRoleLayout = "y";
        if (StringUtils.isBlank(roleId)) {
            Map<String, Object> roleVoMap = workbenchAppService.findRolesByUserId(userId,InvocationInfoProxy.getTenantid());
            List<RoleBO> roleBOList = (List<RoleBO>)roleVoMap.get("data");
            if (roleBOList != null) {
                for (int i = 0; i < roleBOList.size(); i++) {
                    RoleVO roleVO = new RoleVO();
                    BeanUtils.copyProperties(roleBOList.get(i), roleVO);
                    roleVOS.add(roleVO);
                }
            }
            isRoleLayout = "n";
        }
        //当角色Id不为空时
        else {
            RoleVO roleVO = roleService.findOneRole(roleId);
            roleVOS.add(roleVO);
        }
        appGroupVOS = roleAppBtnService.queryAuthorizedAppGroup(roleVOS, isRoleLayout, systemId);
        return appGroupVOS;
    }


    /**
     * 获取已授权的 应用树（基于分组信息获取当前分组下已经授权的应用信息）
     */
    @RequestMapping(value = "queryAuthorizedAppTree/{groupId}", method = RequestMethod.GET)
    @ResponseBody
    public List<AppGroupTreeVO> queryAuthorizedAppTree(@PathVariable String groupId, HttpServletRequest request) {
        // Uses the same role selection as queryAuthorizedAppGroup, with the groupId path segment
        // narrowing the result to one group's authorized apps. The service call takes isRoleLayout
        // first and the role list third, unlike the group call.
        List<AppGroupTreeVO> appGroupTreeVOS = new ArrayList<>();
        String userId = InvocationInfoProxy.getUserid();
        String roleId = request.getParameter("roleId");
        //获取系统id
        String systemId = request.getParameter("systemId");

        List<RoleVO> roleVOS = new ArrayList<>();
        String isRoleLayout = "y";
        if (StringUtils.isBlank(roleId)) {
            Map<String, Object> roleVoMap = workbenchAppService.findRolesByUserId(userId,InvocationInfoProxy.getTenantid());
            List<RoleBO> roleBOList =(List<RoleBO>)roleVoMap.get("data");
            if (roleBOList != null) {
                for (int i = 0; i < roleBOList.size(); i++) {
                    RoleVO roleVO = new RoleVO();
                    BeanUtils.copyProperties(roleBOList.get(i), roleVO);
                    roleVOS.add(roleVO);
                }
            }
            isRoleLayout = "n";
        }
        //当角色Id不为空时
        else {
            RoleVO roleVO = roleService.findOneRole(roleId);
            roleVOS.add(roleVO);
        }
        appGroupTreeVOS = roleAppBtnService.queryAuthorizedAppTree(isRoleLayout, groupId, roleVOS, systemId);
        return appGroupTreeVOS;
    }


    /**
     * 搜索已授权的应用名称
     */

    @RequestMapping(value = "searchAuthorizedAppTree", method = RequestMethod.GET)
    @ResponseBody
    public List<AppGroupTreeVO> searchAuthorizedAppTree(String keyword,String roleId,String systemId){
        // Passes the keyword, the optional roleId and systemId, and the current user and tenant
        // from InvocationInfoProxy; handling of blank values is left to the service.
        return  roleAppBtnService.searchAuthorizedAppTree(keyword,roleId,systemId,InvocationInfoProxy.getUserid(),InvocationInfoProxy.getTenantid());
    }



    /**
     * Finds the organizations under which an app may be used. When the user's current company lies
     * outside all of them, it switches the context to the one with the smallest innercode. The app
     * is resolved from a widget code, a twice-encoded URL, an app code or an app id, and its
     * menu's function type gives funCode, defaulting to 9001. The reply holds orgCenterVOS and
     * refreshenContext, plus orgFuncCode when organizations were found. With none, the company
     * cookies and the context entries are cleared.
     */
    @RequestMapping(value = "queryAppBelongOrg", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> queryAppBelongOrg(String appId, String curCompanyId, HttpServletRequest request,HttpServletResponse response) throws Exception{
        Map<String, Object> r = new HashMap<String, Object>();
        List<OrgCenterBO> orgCenterVOS = new ArrayList<>();
        String type = request.getParameter("type");
        String appURL = request.getParameter("appUrl");
        AppVO appVo = null;
        boolean refreshenContext = true;

        // The checks run in order: type widget, then any appUrl, then type app, then a plain id,
        // so an appUrl wins over type app. A widget supplies only its pkAppMenu, which is all that
        // the later code reads from appVo.
        if("widget".equals(type)){
            WidgetVO widgetVo = widgetXService.findWidgetByCode(appId);
           if(widgetVo!=null){
               appVo = new AppVO();
               appVo.setPkAppMenu(widgetVo.getPkAppMenu());
            }
        }else if(StringUtils.isNotBlank(appURL)) { //根据url查找对应的应用
            String url = URLDecoder.decode(URLDecoder.decode(appURL, "UTF-8"), "UTF-8");
            appVo = appService.findByProjectURL(url);
        }else  if("app".equals(type)){
            appVo = appService.findAppByCode(appId);
        }else {
            appVo = appService.findOne(appId);
        }



        // funCode stays 9001 when the app, its menu or its funcTypeId is missing. A missing app or
        // menu also leaves the organization list empty, which leads to the clearing branch below.
        String funCode = "9001";
        if(appVo!=null) {
            AppMenuVO appMenu = appMenuService.findByPk(appVo.getPkAppMenu());
            if(appMenu!=null) {
                String funcTypeId = appMenu.getFuncTypeId();
                if (funcTypeId != null) {
                    OrgFunsVo orgFuns = orgFunsService.getOrgFuns(funcTypeId);
                    funCode = orgFuns.getCode();
                }
                List<String> innerCodes = new ArrayList<>();
                Map<String,OrgCenterBO> orgCenterVOMap = new HashMap<>();
                if("9001".equals(funCode)){
                    // For 9001, each organization id the app is granted to is looked up as a
                    // company. Only companies whose enabled value equals 0 are kept, each indexed
                    // by innercode for the pruning step.
                    List<String> appOrgIds = roleAppBtnService.getAppOrgIds(appMenu.getId());
                    for(String orgId : appOrgIds){
                        CompanyVO company = companyService.getCompany(orgId);
                        if(company!=null && company.getEnabled()==0) {
                            OrgCenterBO org = new OrgCenterBO();
                            org.setId(company.getId());
                            org.setPid(company.getPid());
                            org.setInnercode(company.getInnercode());
                            org.setOrgName(company.getCompanyName());
                            org.setOrgCode(company.getCompanyCode());
                            org.setOrgType("9001");
                            org.setIsLeaf(!company.getHasChildren());
                            String innercode = org.getInnercode();
                            innerCodes.add(innercode);
                            orgCenterVOMap.put(innercode,org);

                        }
                    }
                }else if("8001".equals(funCode)){
                    // For 8001, the no-job variant of the organization id query is used. An empty
                    // result is filled with the party organizations the current user is mapped to,
                    // and only the top party organizations for those source ids are kept.
                    List<String> appOrgIds = roleAppBtnService.getAppOrgIdsNoJob(appMenu.getId());;
                    if(appOrgIds.size() == 0){
                        //为了解决默认权限情况下，未设置应用组织
                        List<PartmemberMappingVO> ptlist = partmemberMappingService.queryAllByUserId(InvocationInfoProxy.getUserid(), UserSysEnums.USERSYS_TYPE_DJ.getCode());
                        if(null != ptlist && ptlist.size() > 0){
                            for(PartmemberMappingVO vo : ptlist){
                                appOrgIds.add(vo.getPartorgSourceId());
                            }
                        }
                    }
                    List<PartyOrgVO> partyVoList = partyOrgService.findTopPartOrgsBySourceIds(appOrgIds);
                    if(CollectionUtils.isNotEmpty(partyVoList)) {
                        for (PartyOrgVO partyOrg : partyVoList) {
                            OrgCenterBO org = new OrgCenterBO();
                            org.setId(partyOrg.getSourceId());
                            org.setPid(partyOrg.getPid());
                            org.setInnercode(partyOrg.getInnercode());
                            org.setOrgName(partyOrg.getName());
                            org.setOrgCode(partyOrg.getCode());
                            org.setOrgType("8001");
                            org.setIsLeaf(!partyOrg.getHasChildren());
                            String innercode = org.getInnercode();
                            innerCodes.add(innercode);
                            orgCenterVOMap.put(innercode,org);
                        }
                    }
                }
                else {
                    // Other function types look up each granted organization id as an organization
                    // of type funCode. Leaf status depends on whether queryNextChildren returns
                    // any children.
                    List<String> appOrgIds = roleAppBtnService.getAppOrgIds(appMenu.getId());
                    for(String orgId : appOrgIds) {
                        OrgCenterVO orgCenterVO = orgCenterService.getOrgByCodeAndCompany(funCode,orgId);
                        if(orgCenterVO!=null && orgCenterVO.getEnabled()==0) {

                            OrgCenterBO org = new OrgCenterBO();
                            BeanUtils.copyProperties(orgCenterVO, org);
                            org.setOrgType(funCode);
                            List<OrgCenterVO> children = orgCenterService.queryNextChildren(funcTypeId, org.getId());
                            org.setIsLeaf(children.isEmpty());
                            String innercode = org.getInnercode();
                            innerCodes.add(innercode);
                            orgCenterVOMap.put(innercode, org);
                        }
                    }

                }
                // Sorting puts each innercode before the codes that extend it, and any code that
                // starts with a different code is then nulled. Example: 001, 001002, 003 leaves
                // 001 and 003. Identical codes survive the prefix test and are dropped by the
                // contains check during the rebuild, so each organization appears once in
                // orgCenterVOS, in innercode order.
                if(!innerCodes.isEmpty()) {
                    // 去掉被其他组织内码包含的下级组织
                    innerCodes.sort(String::compareTo);
                    String[] comparedList = new String[innerCodes.size()];
                    innerCodes.toArray(comparedList);
                    for (int i = 0; i < comparedList.length; i++) {
                        String code = comparedList[i];
                        if (code != null) {
                            for (int j = 0; j < comparedList.length; j++) {
                                String compared = comparedList[j];
                                if (compared != null && !code.equals(compared) && compared.startsWith(code)) {
                                    comparedList[j] = null;
                                }
                            }
                        }
                    }
                    innerCodes.clear();
                    for (String s : comparedList) {
                        if (s != null && !innerCodes.contains(s)) {
                            innerCodes.add(s);
                            orgCenterVOS.add(orgCenterVOMap.get(s));
                        }
                    }

                    // refreshenContext turns false when the current company's innercode, looked up
                    // in the source that matches funCode, starts with one of the kept innercodes.
                    // Example: current 001005 against kept 001 keeps the context, while current
                    // 004 refreshes it. A blank curCompanyId or an unknown company leaves it true.
                    if (!innerCodes.isEmpty() && StringUtils.isNotBlank(curCompanyId)) {
                        String curCompanyInnerCode = null;
                        if("9001".equals(funCode)) {//行政组织
                            CompanyVO company = companyService.getCompany(curCompanyId);
                            if(company != null)
                                curCompanyInnerCode = company.getInnercode();
                        }else if("8001".equals(funCode)) {
                            PartyOrgVO partyOrgVO = partyOrgService.findBySourceId(curCompanyId);
                            if(partyOrgVO != null)
                                curCompanyInnerCode = partyOrgVO.getInnercode();
                        }
                        else { //其他组织
                            OrgCenterVO orgCenterVO = orgCenterService.getOrgByCodeAndCompany(funCode,curCompanyId);
                            if(orgCenterVO != null)
                                curCompanyInnerCode = orgCenterVO.getInnercode();
                        }

                        if (StringUtils.isNotBlank(curCompanyInnerCode)) {
                            for (String innerCode : innerCodes) {
                                if (curCompanyInnerCode.startsWith(innerCode)) {
                                    refreshenContext = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        r.put("orgCenterVOS", orgCenterVOS);
        r.put("refreshenContext", refreshenContext);

        // With organizations found, the context is switched only when refreshenContext is true,
        // and updateUserContext takes the first organization in innercode order.
        if(!orgCenterVOS.isEmpty()) {
            r.put("orgFuncCode", funCode);
            if(refreshenContext) {
                updateUserContext(request, response, orgCenterVOS, funCode);
            }
        } else {
            // 设置组织为空时，清空cookie中的companyId, 以及清空用户上下文中的curCompanyId, company
            //清空cookie中的相关组织信息
            Cookie[] cookies = request.getCookies() != null ? request.getCookies() : new Cookie[0];
            // Each company cookie the browser sent is expired by sending it back with max age 0
            // and path "/". The path must match the one used when it was set, or the browser keeps
            // the original cookie.
            for(Cookie cookie : cookies){
                if("companyId".equals(cookie.getName())){
                    cookie.setMaxAge(0);
                    cookie.setPath("/");
                    response.addCookie(cookie);
                }
                if("companyName".equals(cookie.getName())){
                    cookie.setMaxAge(0);
                    cookie.setPath("/");
                    response.addCookie(cookie);
                }
                if("orgType".equals(cookie.getName())){
                    cookie.setMaxAge(0);
                    cookie.setPath("/");
                    response.addCookie(cookie);
                }
                if("companyCode".equals(cookie.getName())){
                    cookie.setMaxAge(0);
                    cookie.setPath("/");
                    response.addCookie(cookie);
                }
            }

            // The context under the request token loses curCompanyId from the proxy data, and
            // curCompany and extend.data.company from the header data. getJSONObject creates any
            // missing level, so the removals never hit null.
            Object redisUserContext = jdkRedisTemplate.opsForValue().get(InvocationInfoProxy.getToken());
            if(redisUserContext!=null) {
                JSONObject jsonObject = (JSONObject) redisUserContext;
                JSONObject userContextByProxy = getJSONObject(jsonObject, USER_CONTEXT_BY_PROXY);
                JSONObject proxyData = getJSONObject(userContextByProxy,"data");
                proxyData.remove("curCompanyId");


                JSONObject headerData = getJSONObject(jsonObject,USER_CONTEXT_BY_HEADER);
                JSONObject headerDataData = getJSONObject(headerData,"data");
                headerDataData.remove("curCompany");
                JSONObject headerDataExtend = getJSONObject(headerDataData,"extend");
                JSONObject headerDataExtendData = getJSONObject(headerDataExtend,"data");
                headerDataExtendData.remove("company");

                jdkRedisTemplate.opsForValue().set(InvocationInfoProxy.getToken(), jsonObject);
            }
        }

        return r;
    }

    /**
     * 更新userContext
     */
    private void updateUserContext(HttpServletRequest request, HttpServletResponse response, List<OrgCenterBO> orgCenterVOS, String funCode) throws UnsupportedEncodingException {
        // Makes the first organization in orgCenterVOS the current company. For funCode 9001 or
        // 8001 the organization itself supplies id, code and name; for other types the company
        // named by its srcId is used instead. Four cookies (companyId, twice-encoded companyName,
        // orgType set to funCode, and companyCode) are set without a max age, so they last for the
        // browser session. The list must not be empty, since its first element is read
        // unconditionally.
        String companyId = null, companyCode = null, companyName = null, companyInfo = null;
        if ("9001".equals(funCode) || "8001".equals(funCode)) {
            OrgCenterBO orgCenterBO = orgCenterVOS.get(0);
            companyId = orgCenterBO.getId();
            companyCode = orgCenterBO.getOrgCode();
            companyName = orgCenterBO.getOrgName();
            companyInfo = JSON.toJSONString(orgCenterBO);
        } else {
            CompanyVO company = companyService.getCompany(orgCenterVOS.get(0).getSrcId());
            companyId = company.getId();
            companyName = company.getCompanyName();
            companyCode = company.getCompanyCode();
            companyInfo = JSON.toJSONString(company);
        }

        //填充cookie信息
        //设置companyId
        Cookie companyIdCookie = new Cookie("companyId", companyId);
        companyIdCookie.setPath("/");
        response.addCookie(companyIdCookie);
        //设置companyName
        Cookie companyNameCookie = new Cookie("companyName", URLEncoder.encode(URLEncoder.encode(companyName, "UTF-8"), "UTF-8"));
        companyNameCookie.setPath("/");
        response.addCookie(companyNameCookie);
        //设置orgType
        Cookie orgTypeCookie = new Cookie("orgType", funCode);
        orgTypeCookie.setPath("/");
        response.addCookie(orgTypeCookie);
        //设置companyCode;
        Cookie orgCodeCookie = new Cookie("companyCode", companyCode);
        orgCodeCookie.setPath("/");
        response.addCookie(orgCodeCookie);


        // When no context exists for the token, the user-center context endpoint is called with
        // userId, the _A_P_currentRoleId cookie as roleId when present, the new companyId and
        // refreshContext=true; Redis is then read again for the stored context. A reply whose
        // init.code equals ReturnCode.FAILURE raises an exception carrying init.tip, while a tip
        // on any other code is only logged.
        Object o = jdkRedisTemplate.opsForValue().get(InvocationInfoProxy.getToken());

        if(o==null){
            //缓存中没有上下文时调用用户中心初始化上下文
            RestTemplateUtil restTemplateUtil = new RestTemplateUtil();
            String contextUrl = USERCENTER_BASEHOST + "usercenter/context";

            Map<String, String> params = new HashMap<>();
            params.put("userId", InvocationInfoProxy.getUserid());
            Cookie[] cookies = request.getCookies();
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    if ("_A_P_currentRoleId".equals(cookie.getName())) {
                        params.put("roleId", cookie.getValue());
                        break;
                    }
                }
            }
            params.put("companyId", companyId);
            params.put("refreshContext", "true");

            String userContextStr = restTemplateUtil.get(request, contextUrl, params);
            try {
                JSONObject userContext = JSONObject.parseObject(userContextStr);
                JSONObject init = userContext.getJSONObject("init");
                if (init.getString("code").equals(ReturnCode.FAILURE.getValue())) {
                    throw new Exception(init.getString("tip"));
                } else if (init.containsKey("tip")) {
                    logger.error(init.getString("tip"));
                }
            } catch (Exception ex) {
                String msg = ex.getMessage();
                // The logged text is the exception message itself when it matches
                // ReturnCode.REGEX_CHINESE, and otherwise a generic message naming the context
                // URL. Either way the error is rethrown as a RuntimeException, so switchCompany
                // reports failure and queryAppBelongOrg propagates it.
                logger.error(msg != null && msg.matches(ReturnCode.REGEX_CHINESE.getValue()) ? msg : ">>>>>>>调用初始化上下文服务异常, url=> " + contextUrl);
                throw new RuntimeException(ex);
            }
            o = jdkRedisTemplate.opsForValue().get(InvocationInfoProxy.getToken());
        }

        // On the proxy side, data.curCompanyId gets the id, and data.extend.data.company receives
        // the full organization list under "company" and the selected organization or company
        // under "selectdata". On the header side, data.curCompany gets code, id and name, and
        // data.extend.company receives the list under "data" and the same selectdata. Values go
        // through JSON text so the context holds plain JSON structures.
        if(o!=null) {
            JSONObject jsonObject = (JSONObject) o;
            JSONObject userContextByProxy = getJSONObject(jsonObject, USER_CONTEXT_BY_PROXY);
            JSONObject proxyData = getJSONObject(userContextByProxy,"data");
            proxyData.put("curCompanyId",companyId);

            JSONObject proxyDataExtend = getJSONObject(proxyData, "extend");
            JSONObject proxyDataExtendExtendData = getJSONObject(proxyDataExtend, "data");
            JSONObject proxyCompany = getJSONObject(proxyDataExtendExtendData, "company");
            proxyCompany.put("company", JSON.parseArray(JSON.toJSONString(orgCenterVOS)));
            proxyCompany.put("selectdata", JSON.parseObject(companyInfo));

            JSONObject headerData = getJSONObject(jsonObject,USER_CONTEXT_BY_HEADER);
            JSONObject headerDataData = getJSONObject(headerData,"data");
            JSONObject headerDataCurCompany = getJSONObject(headerDataData,"curCompany");
            headerDataCurCompany.put("companyCode",companyCode);
            headerDataCurCompany.put("companyId",companyId);
            headerDataCurCompany.put("companyName",companyName);

            JSONObject headerDataExtend = getJSONObject(headerDataData,"extend");
            JSONObject headerDataExtendCompany = getJSONObject(headerDataExtend,"company");
            headerDataExtendCompany.put("data",JSON.parseArray(JSON.toJSONString(orgCenterVOS)));
            headerDataExtendCompany.put("selectdata",JSON.parseObject(companyInfo));

            jdkRedisTemplate.opsForValue().set(InvocationInfoProxy.getToken(), jsonObject);
        }

    }

    /**
     * 取出键为key的JSONObject 若为空返回新的JSONObject 并将其以key放入原JSONObject
     */
    private JSONObject getJSONObject(JSONObject jsonObject, String key){
        // Get-or-create for one nesting level: a missing key gets a new empty object attached to
        // the parent. Chained calls therefore build the full path, and later puts land inside the
        // original jsonObject that is written back to Redis.
        JSONObject result =  jsonObject.getJSONObject(key);
        if(result==null){
            result = new JSONObject();
            jsonObject.put(key,result);
        }
        return result;
    }

    /**
     * 获取cookie中的用户权限信息
     */
    @RequestMapping(value = "/getCurUserAuhority",method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getCurUserAuthority(HttpServletRequest request){
        // Joins the listed cookies that have non-blank values into "key=value" pairs separated by
        // ";", in the order of cookieKeys, and strips the trailing separator. A token t1 and a
        // companyId c9 give "token=t1;companyId=c9". With no matching cookie the value is an empty
        // string, and the code is always success.
        JSONObject result = new JSONObject();
        Cookie[] cookies = request.getCookies();
        StringBuffer authority = new StringBuffer();
        String[] cookieKeys = new String[]{"u_logints","u_usercode","token","tenantid","userId","userType","typeAlias",
                "_A_P_userLoginName","_A_P_userName","userType","companyId","companyName","companyCode"};
        String cookieV = null;
        for(String key : cookieKeys){
            cookieV = CookieUtil.findCookieValue(cookies,key);
            if(StringUtils.isNotBlank(cookieV)){
                authority.append(key).append("=").append(cookieV).append(";");
            }
        }
        result.put("userAuthority",authority.length() > 0 ? authority.substring(0,authority.length()-1) : "");
        result.put("code","success");
        return result;
    }

    /**
     * Writes role and company cookies for the first role that is both selected and of layout type
     * "role"; later roles are ignored. Each cookie has path "/" and a seven-day max age (7 * 24 *
     * 3600 = 604800 seconds). The company is looked up by the first id in the role's
     * comma-separated companyId, falling back to a party organization with that source id. Any
     * exception is logged and swallowed, so callers still reply with success.
     */
    private void packageCurrentRoleCompany(List<RoleBO> roleBos,HttpServletRequest request,HttpServletResponse response){
        try {
            if(roleBos!=null && roleBos.size()>0) {
                for(RoleBO roleBo:roleBos) {
                    if(roleBo.getSelected() && "role".equals(roleBo.getLayoutType())) {
                        Cookie currentRoleIdCookie = new Cookie("_A_P_currentRoleId", roleBo.getId());
                        currentRoleIdCookie.setPath("/");
                        currentRoleIdCookie.setMaxAge(7 * 24 * 3600);
                        response.addCookie(currentRoleIdCookie);
                        String dicId = roleBo.getDictionaryId();
                        // A dictionary id containing commas is URL-encoded, so "c1,c2" becomes
                        // "c1%2Cc2"; a single id is written as it is.
                        if(dicId!=null && dicId.contains(",")){
                            dicId = URLEncoder.encode(dicId,"utf8");
                        }
                        Cookie currentRoleDictIdCookie = new Cookie("_A_P_currentRoleDictId", dicId);
                        currentRoleDictIdCookie.setPath("/");
                        currentRoleDictIdCookie.setMaxAge(7 * 24 * 3600);
                        response.addCookie(currentRoleDictIdCookie);
                        Cookie sourceAuthTypeCookie = new Cookie("source_auth_type", roleBo.getSourceAuthType());
                        sourceAuthTypeCookie.setPath("/");
                        sourceAuthTypeCookie.setMaxAge(7 * 24 * 3600);
                        response.addCookie(sourceAuthTypeCookie);

                        //设置companyid的cookie值
                        if(StringUtils.isNotBlank(roleBo.getCompanyId())){
                            CompanyVO companyVo = companyService.getCompany(roleBo.getCompanyId().split(",")[0]);
                            if(companyVo==null||StringUtils.isEmpty(companyVo.getId())){
                               // The party organization is copied into a CompanyVO marked with
                               // company type DJ and org type 8001, so the cookie code below
                               // handles both sources the same way.
                               PartyOrgVO partyOrg = partyOrgService.findBySourceId(roleBo.getCompanyId().split(",")[0]);
                               if(partyOrg!=null&&StringUtils.isNotEmpty(partyOrg.getId())){
                                   companyVo = new CompanyVO();
                                   companyVo.setId(partyOrg.getSourceId());
                                   companyVo.setCompanyCode(partyOrg.getCode());
                                   companyVo.setCompanyName(partyOrg.getName());
                                   companyVo.setInnercode(partyOrg.getInnercode());
                                   companyVo.setPid(partyOrg.getPid());
                                   companyVo.setPname(partyOrg.getPname());
                                   companyVo.setCompanyType("DJ");//党建
                                   companyVo.setOrgType("8001");
                                   companyVo.setHasChildren(partyOrg.getHasChildren());
                               }
                            }
                            if (companyVo != null && StringUtils.isNotEmpty(companyVo.getId())) {
                                Cookie companyIdCookie = new Cookie("companyId", companyVo.getId());
                                companyIdCookie.setPath("/");
                                companyIdCookie.setMaxAge(7 * 24 * 3600);
                                response.addCookie(companyIdCookie);
                                Cookie companyCodeCookie = new Cookie("companyCode", URLEncoder.encode
                                        (URLEncoder.encode(companyVo.getCompanyCode(),"UTF-8"),"UTF-8"));
                                companyCodeCookie.setPath("/");
                                companyCodeCookie.setMaxAge(7 * 24 * 3600);
                                response.addCookie(companyCodeCookie);
                                Cookie companyNameCookie = new Cookie("companyName", URLEncoder.encode
                                        (URLEncoder.encode(companyVo.getCompanyName(),"UTF-8"),"UTF-8"));
                                companyNameCookie.setPath("/");
                                companyNameCookie.setMaxAge(7 * 24 * 3600);
                                response.addCookie(companyNameCookie);

                                // The orgType cookie is 0012 for a party organization (type DJ)
                                // and 9001 for a company found directly; companyType carries the
                                // raw type either way.
                                if("DJ".equals(companyVo.getCompanyType())) {//党建
                                    Cookie orgTypeCookie = new Cookie("orgType", "0012");
                                    orgTypeCookie.setPath("/");
                                    orgTypeCookie.setMaxAge(7 * 24 * 3600);
                                    response.addCookie(orgTypeCookie);
                                }else {
                                    Cookie orgTypeCookie = new Cookie("orgType", "9001");
                                    orgTypeCookie.setPath("/");
                                    orgTypeCookie.setMaxAge(7 * 24 * 3600);
                                    response.addCookie(orgTypeCookie);
                                }
                                Cookie companyTypeCookie = new Cookie("companyType",companyVo.getCompanyType());
                                companyTypeCookie.setPath("/");
                                companyTypeCookie.setMaxAge(7 * 24 * 3600);
                                response.addCookie(companyTypeCookie);

                            }else{
                                //角色没有对应组织时，清除cookie中的组织信息
                                Cookie[] cookies = request.getCookies();
                                // When the role names an organization that neither lookup finds,
                                // the browser's company cookies are expired with max age 0 on path
                                // "/" so that values left by an earlier role do not remain.
                                if(cookies!=null&&cookies.length>0){
                                    for(Cookie cookie:cookies){
                                        if("companyId".equals(cookie.getName())||"companyCode".equals(cookie.getName())||"companyName".equals(cookie.getName())||"companyType".equals(cookie.getName())||"orgType".equals(cookie.getName())||"companyType".equals(cookie.getName())){
                                            cookie.setMaxAge(0);
                                            cookie.setPath("/");
                                            response.addCookie(cookie);
                                        }
                                    }
                                }
                            }

                        }else{
                            Cookie[] cookies = request.getCookies();
                            // A role with no companyId expires the same company cookies.
                            if(cookies!=null&&cookies.length>0){
                                for(Cookie cookie:cookies){
                                    if("companyId".equals(cookie.getName())||"companyCode".equals(cookie.getName())||"companyName".equals(cookie.getName())||"companyType".equals(cookie.getName())||"orgType".equals(cookie.getName())||"companyType".equals(cookie.getName())){
                                        cookie.setMaxAge(0);
                                        cookie.setPath("/");
                                        response.addCookie(cookie);
                                    }
                                }
                            }
                        }

                        break;
                    }
                }
            }
        }catch (Exception e){
            logger.error(e.getMessage());
        }
    }


}
