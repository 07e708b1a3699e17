/*
 * Builds user session context for the login flows and caches it in Redis. process turns a verified
 * login answer into token cookies and can pull staff, department, company and supplier data over
 * REST using those cookies. webLoginAndValidate verifies credentials, calls process, then calls
 * getUserContext. getUserContext assembles user, staff, department, company and supplier sections
 * from local services and passes the result to one of two initRedisContext overloads, which store
 * a three-part context under the current token from InvocationInfoProxy. Password change and
 * reset, a website context string and organisation lookups by organisation or by mobile number
 * make up the rest of the service.
 */
package com.dorrolin.icop.usercenter.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.galnovex.iuap.auth.token.ITokenProcessor;
import com.galnovex.iuap.auth.token.TokenParameter;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.SDKUtils;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.utils.ContextUtils;
import com.dorrolin.icop.base.utils.DESUtils;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgVO;
import com.dorrolin.icop.usercenter.repository.UserDao;
import com.dorrolin.icop.usercenter.service.IPartmemberMappingService;
import com.dorrolin.icop.usercenter.service.ISupplierService;
import com.dorrolin.icop.usercenter.service.IUserLVService;
import com.dorrolin.icop.usercenter.service.IUserMgrService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.util.PasswordUtils;
import com.dorrolin.icop.usercenter.util.ResultAsTree;
import com.dorrolin.icop.usercenter.vo.ContextRefVO;
import com.dorrolin.icop.usercenter.vo.PartmemberMappingVO;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserLoginVO;
import com.dorrolin.icop.usercenter.vo.UserMgrVO;
import com.dorrolin.icop.util.RestTemplateUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Registered under the bean name userLVService. No field is written after injection; all per-call
 * data comes from method arguments and InvocationInfoProxy.
 */
@Service("userLVService")
public class UserLVServiceImpl implements IUserLVService {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private IUserService userService;

	@Autowired
	private IUserMgrService userMgrService;

	@Autowired
	private UserDao userdao;

	@Autowired
	private StaffService staffService;

	@Autowired
	private IDeptService deptService;

	@Autowired
	private ISupplierService supplierService;

	/**
	 * Used by process when type is "ma" to turn a TokenParameter into login cookies.
	 */
	@Autowired
	protected ITokenProcessor maTokenProcessor;

	/**
	 * Used by process when type is "web", which is the path webLoginAndValidate takes.
	 */
	@Autowired
	protected ITokenProcessor webTokenProcessor;

	/**
	 * Looked up in getUserContext to add the user's party organisation to the company list.
	 */
	@Autowired
	private IPartmemberMappingService partmemberMappingServiceImpl;

	@Autowired
	private IPartyOrgService partyOrgService;

	/**
	 * Prefix for the orgcenter REST paths in requestUserContextWithCredentials. Paths such as
	 * staff/getStaffByUserId are appended directly, so the configured value has to end with a path
	 * separator.
	 */
	@Value("#{configProperties['icop.orgcenter.web.serverName']}")
	private String ORGCENTER_BASE_HOST;

	/**
	 * Prefix for the usercenter/context path. Like the orgcenter prefix, it is concatenated
	 * without a separator.
	 */
	@Value("#{configProperties['icop.usercenter.web.serverName']}")
	private String USERCENTER_BASE_HOST;

	/**
	 * Status codes kept as strings and compared with String.valueOf of the verifyUser status in
	 * webLoginAndValidate. There, "1" and also "2" and "3" lead to a successful login; any other
	 * value, including a missing status read as "null", fails.
	 */
	public static final String STATUS_FAILED = "0";
	public static final String STATUS_SUCCESS = "1";
	public static final String STATUS_FAILED1 = "2";
	public static final String STATUS_FAILED2 = "3";

	/**
	 * Fills userContext in place with code, msg and data by calling the orgcenter and usercenter
	 * REST endpoints, using the given cookies as credentials. The caller passes the user id inside
	 * userContext under userId, and it is removed before any call, so the key never appears in the
	 * output. data gets staff first, then dept and company only when the staff record carries
	 * their ids, then supplier.
	 */
	public void requestUserContextWithCredentials(JSONObject userContext, Cookie[] cookies) {
		String auth = null;
		RestTemplateUtil restTemplateUtil = new RestTemplateUtil();
		StringBuilder url = new StringBuilder();
		JSONObject data = new JSONObject();
		// Copies the id before the key is removed, so a missing id is detected below and reported
		// as a failure.
		String userId = userContext.containsKey("userId") ? new String(userContext.getString("userId")) : null;
		userContext.remove("userId");

		try {
			if (userId == null) {
				throw new Exception("userId 不能为空！");
			}
			// 获取人员信息
			url.append(ORGCENTER_BASE_HOST).append("staff/getStaffByUserId?").append("userId=" + userId);
			// auth stays null, so the cookies are the only credentials passed to RestTemplateUtil.
			String staffResult = restTemplateUtil.get(cookies, url.toString(), auth);
			JSONObject staffMsg = JSONObject.parseObject(staffResult);
			// A non-success staff answer leaves staff, dept and company out of data. The method
			// still goes on to the usercenter call, and the overall code stays success.
			if (staffMsg.getString("code").equals(ReturnCode.SUCCESS.getValue())) {
				JSONObject staff = staffMsg.getJSONObject("data");
				if (staff != null) {
					data.put("staff", staff);
					String deptId = staff.getString("deptId");
					// 获取部门信息
					if (deptId != null) {
						// The builder is shared across the requests; clearing it keeps the
						// previous URL from being prefixed to this one.
						url.setLength(0);
						url.append(ORGCENTER_BASE_HOST).append("dept/getDeptById?").append("id=" + deptId);
						String deptResult = restTemplateUtil.get(cookies, url.toString(), auth);
						JSONObject deptMsg = JSONObject.parseObject(deptResult);
						if (deptMsg.getString("code").equals(ReturnCode.SUCCESS.getValue())) {
							JSONObject dept = deptMsg.getJSONObject("data");
							data.put("dept", dept);
						}
					}
					String companyId = staff.getString("companyId");
					// 获取组织信息
					if (companyId != null) {
						url.setLength(0);
						url.append(ORGCENTER_BASE_HOST).append("company/getCompanyById?").append("id=" + companyId);
						String companyResult = restTemplateUtil.get(cookies, url.toString(), auth);
						JSONObject companyMsg = JSONObject.parseObject(companyResult);
						if (companyMsg.getString("code").equals(ReturnCode.SUCCESS.getValue())) {
							JSONObject company = companyMsg.getJSONObject("data");
							data.put("company", company);
						}
					}
				}
			}
			// 获取外部用户信息
			url.setLength(0);
			url.append(USERCENTER_BASE_HOST).append("usercenter/context?").append("userId=" + userId);
			String userCenterResult = restTemplateUtil.get(cookies, url.toString(), auth);
			JSONObject userCenterMsg = JSONObject.parseObject(userCenterResult);
			if (userCenterMsg.getString("code").equals(ReturnCode.SUCCESS.getValue())) {
				JSONObject outerUserData = userCenterMsg.getJSONObject("data");
				// Takes supplier.data from the usercenter answer. If supplier is absent, the
				// chained call throws, and the catch below then reports the whole context as
				// failed even when staff data was already fetched.
				data.put("supplier", outerUserData.getJSONObject("supplier").getJSONObject("data"));
			}
			userContext.put("code", ReturnCode.SUCCESS.getValue());
			userContext.put("msg", "获取用户上下文信息成功!");
			userContext.put("data", data);

		} catch (Exception e) {
			e.printStackTrace();
			userContext.put("code", ReturnCode.FAILURE.getValue());
			// Exception text is passed through only when it matches ReturnCode.REGEX_CHINESE; any
			// other message, including a null one, is replaced by the generic failure text. The
			// other catches below that build a message from the exception use the same rule.
			userContext.put("msg", e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "获取用户上下文信息失败!");
			userContext.put("data", null);
		}

	}

	@Override
	public ObjectResponse<JSONObject> modifyPassword(UserLoginVO userVO) {

		ObjectResponse<JSONObject> result = new ObjectResponse<JSONObject>();

		try {

			String systemId = userVO.getSystemId();
			String userName = userVO.getUserName();
			String userPassword = userVO.getUserPassword();
			String newPassword = userVO.getNewPassword();

			if (StringUtils.isEmpty(systemId) || StringUtils.isEmpty(userName) || StringUtils.isEmpty(userPassword)
					|| StringUtils.isEmpty(newPassword)) {
				throw new Exception("参数中含有空值");
			}
			userPassword = DESUtils.decrypt(userPassword);

			newPassword = DESUtils.decrypt(newPassword);

			String modifyResultStr = UserCenter.modifyPassword(systemId, userName, userPassword, newPassword);
			JSONObject modify = JSONObject.parseObject(modifyResultStr);

			if (modify.containsKey("status")) {
				// Status 1 means success; any other value appends the answer's msg to the failure
				// text. A status key that is present but null unboxes to null and throws, which
				// ends in the generic internal-error message.
				if (modify.getInteger("status") == 1) {
					result.setMsg("密码修改成功");
					result.setCode(ReturnCode.SUCCESS);
				} else {
					result.setMsg("密码修改失败, " + modify.getString("msg"));
					result.setCode(ReturnCode.FAILURE);
				}

			} else {
				result.setMsg("操作失败");
				result.setCode(ReturnCode.FAILURE);
			}

			result.setData(modify);

		} catch (Exception e) {
			result.setMsg(e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "内部异常");
			result.setCode(ReturnCode.FAILURE);
		}

		return result;
	}

	@Override
	public JSONObject process(String type, JSONObject userContext, HttpServletRequest request, HttpServletResponse response, JSONObject result, String userName, JSONObject json) {
		Cookie[] cookies = null;
		if (StringUtils.isEmpty(type) || (!type.equals("ma") && !type.equals("web"))) {
			return null;
		}
		/*获取到用户数据 */
		TokenParameter tp = new TokenParameter();
		tp.setUserid(userName);
		tp.setLogints(String.valueOf(System.currentTimeMillis()));
		JSONObject userJson = json.getJSONObject("user");
		String tennantId = "";
		String userType = "";
		String userId = "";
		String typeAlias = "";
		if(userJson!=null){
			tennantId = userJson.getString("tenantId");
			userType = userJson.getString("typeId");
			userId = userJson.getString("userId");
			typeAlias = userJson.getString("typeAlias");
		}
		// Unboxed to int, so a json without status throws a NullPointerException out of this
		// method.
		int status = json.getInteger("status");
		String msg = json.getString("msg");

		/*获取到cookie */
		tp.getExt().put("tenantid", tennantId);
		tp.getExt().put("userId", userId);
		tp.getExt().put("userType", userType);
		tp.getExt().put("typeAlias", typeAlias);
		// The processor chosen here decides which cookie set is produced; the loop below assumes
		// the returned array is non-null.
		if ("ma".equals(type)) {
			cookies = maTokenProcessor.getCookieFromTokenParameter(tp);
		} else {
			cookies = webTokenProcessor.getCookieFromTokenParameter(tp);
		}

		// Each cookie goes on the HTTP response when there is one, and always into result as name
		// to value. That map is what getAuthenticationStr later reads.
		for (Cookie cookie : cookies) {
			/*放到返回体中 */
			if (response != null) {
				response.addCookie(cookie);
			}
			result.put(cookie.getName(), cookie.getValue());
		}

		// Runs only after the cookies exist, because they are the credentials for the REST calls
		// made there; userContext must carry userId.
		if (userContext != null) {
			requestUserContextWithCredentials(userContext, cookies);
		}
		if (request != null) {
			String contextPath = request.getContextPath();
			result.put("path", contextPath);
		}

		result.put("tip", msg);
		result.put("status", status);

		return result;

	}

	@Override
	public String getAuthenticationStr(JSONObject auth) {

		StringBuilder sb = new StringBuilder();
		for (String key : IUserLVService.AUTH_KEYS) {
			if (auth.get(key) != null) {
				sb.append(key + "=" + auth.get(key)).append(";");
			}
		}
		// Drops the separator left after the last pair.
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ';') {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	@Override
	public ObjectResponse<JSONObject> forgetPassword(UserLoginVO userVO) {

		ObjectResponse<JSONObject> result = new ObjectResponse<JSONObject>();

		try {
			// Both fields are required; userPassword carries the new password.
			if (userVO.getUserName() == null || userVO.getUserPassword() == null) {

				throw new Exception("字段中含有空值");
			}
			List<UserBaseVO> users = userService.findByCodeInTenant(userVO.getUserName());
			if (users == null || users.size() == 0) {
				throw new Exception("用户不存在");
			}
			// When the code matches several users, only the first in the returned order is
			// updated.
			UserBaseVO user = users.get(0);

			String password = DESUtils.decrypt(userVO.getUserPassword());
			String shaPassword = PasswordUtils.encodePasswordUsingSHA(password);

			// Order matters: encodebyUserCode receives the user whose password field already holds
			// the SHA hash, and its result replaces that hash before the save.
			user.setUserPassword(shaPassword);
			user.setUserPassword(PasswordUtils.encodebyUserCode(user));
			userService.saveUser(user);

			// The filter drops the two secret fields from the serialised copy; the saved user
			// object itself keeps them.
			String userStr = JSON.toJSONString(user, new PropertyFilter() {
				public boolean apply(Object source, String name, Object value) {
					if (name.equals("userPassword") || name.equals("salt")) {
						return false;
					}
					return true;
				}
			});

			JSONObject data = new JSONObject();
			data.put("user", JSONObject.parseObject(userStr));
			result.setData(data);

			result.setMsg("密码更改成功");
			result.setCode(ReturnCode.SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			result.setMsg(e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "内部错误");
			result.setCode(ReturnCode.FAILURE);

		}

		return result;
	}

	@Override
	public JSONObject getUserContext(ServletRequest req, String authority, String userId) {

		JSONObject ans = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject user = new JSONObject();
		JSONObject staff = new JSONObject();
		JSONObject dept = new JSONObject();
		JSONObject company = new JSONObject();
		JSONObject outerUser = new JSONObject();
		try {

			// 获取用户user数据
			try {
				UserBaseVO userVO = userService.findUserById(userId);
				user.put("user", userVO);
				user.put("status", 1);
			} catch (Exception e) {
				user.put("status", 0);
				user.put("msg", e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "获取用户信息异常");
			} finally {
				data.put("user", user);
			}

			StaffVO staffvo = null;
			// 获取用户和人员关联

			try {
				staffvo = staffService.getStaffByUserId(userId);
			} catch (Exception e) {
				staff.put("msg", "通过userid获取人员信息服务异常");
				staff.put("code", ReturnCode.FAILURE.getValue());
			}

			if (staffvo != null) {
				ContextRefVO staffRefvo = new ContextRefVO();
				staffRefvo.setId(staffvo.getId());
				staffRefvo.setCode(staffvo.getCode());
				staffRefvo.setName(staffvo.getName());
				staff.put("msg", "用户和人员关联");
				staff.put("code", ReturnCode.SUCCESS.getValue());
				staff.put("data", staffRefvo);

				// 获取部门信息
				String deptId = staffvo.getDeptId();
				if (deptId != null) {
					try {
						DeptVO deptvo = deptService.getDept(deptId);
						ContextRefVO deptRefvo = new ContextRefVO();
						if (deptvo != null) {
							deptRefvo.setId(deptvo.getId());
							deptRefvo.setCode(deptvo.getDeptCode());
							deptRefvo.setName(deptvo.getDeptName());
							dept.put("msg", "获取部门信息成功");
							dept.put("code", ReturnCode.SUCCESS.getValue());
							dept.put("data", deptRefvo);
						} else {
							dept.put("code", ReturnCode.FAILURE.getValue());
							dept.put("msg", "获取部门信息失败");
						}

					} catch (Exception e) {
						e.printStackTrace();
						dept.put("code", ReturnCode.FAILURE.getValue());
						dept.put("msg", "获取部门信息失败");
					}
				} else {
					dept.put("code", ReturnCode.FAILURE.getValue());
					dept.put("msg", "获取部门信息失败, ID为null");
				}
				// 获取组织信息
				try {
					// Starts as an empty list, so a type 1 user without a manager record ends in
					// the no-organisation answer rather than an exception.
					List<CompanyVO> companyvos = new ArrayList<CompanyVO>();
					String tenantId = InvocationInfoProxy.getTenantid();
					if (tenantId == null) {
						throw new RuntimeException("TenantId is null");
					}
					// Type 1 users get getCompanysByCompanyId for the company of their manager
					// record; all other users get the companies linked to them directly. The
					// tenant comes from InvocationInfoProxy and must be set, or the company
					// section reports no organisation.
					int type = userdao.findUsertype(userId, tenantId);
					if (type == 1) {
						UserMgrVO userMgr = userMgrService.getUserMgrByUserId(userId);//由userid得到所属的集团
						if (userMgr != null) {
							String companyId = userMgr.getCompanyId();
							companyvos = staffService.getCompanysByCompanyId(companyId);
						}
					} else {
						companyvos = staffService.getCompanysByUserId(userId);
					}

					// A party-member mapping adds its party organisations to the list with company
					// type DJ and the party org's source id as id. These are added straight into
					// companyvos, so the list returned by staffService must accept additions.
					PartmemberMappingVO pt = partmemberMappingServiceImpl.findByUserId(userId);
					if (null != pt) {
						List<PartyOrgVO> partyVoList = partyOrgService.findByParamAndID(null, Collections.singletonList(pt.getPartorgId()));
						if (CollectionUtils.isNotEmpty(partyVoList)) {
							for (PartyOrgVO partyOrg : partyVoList) {
								CompanyVO cv = new CompanyVO();
								cv.setId(partyOrg.getSourceId());
								cv.setCompanyCode(partyOrg.getCode());
								cv.setCompanyName(partyOrg.getName());
								cv.setInnercode(partyOrg.getInnercode());
								cv.setPid(partyOrg.getPid());
								cv.setPname(partyOrg.getPname());
								cv.setCompanyType("DJ");
								companyvos.add(cv);
							}
						}
					}

					// Flattened to string maps of id, code, names, pid, type and innercode, which
					// ResultAsTree.groupData turns into the data tree.
					List<Map<String, String>> obivo = new ArrayList<Map<String, String>>();
					for (CompanyVO cvo : companyvos) {
						Map<String, String> companyMap = new HashMap<String, String>();
						companyMap.put("id", cvo.getId());
						companyMap.put("companyCode", cvo.getCompanyCode());
						companyMap.put("name", cvo.getCompanyName());
						companyMap.put("companyShName", cvo.getCompanyShName());
						companyMap.put("pid", cvo.getPid());
						companyMap.put("companyType", cvo.getCompanyType());
						companyMap.put("innercode", cvo.getInnercode());

						obivo.add(companyMap);
					}

					if (obivo == null || obivo.size() == 0) {
						company.put("msg", "用户无组织");
						company.put("code", ReturnCode.FAILURE.getValue());
					} else {
						// selectdata is the user's current company, parsed as JSON from the text
						// companyByUser.toString() yields. That text has to be valid JSON, or the
						// company section falls into the catch.
						CompanyVO companyByUser = staffService.getCompanyByUserId(userId);
						OrgsByUserIdVO orgsByUserIdVO = new OrgsByUserIdVO();
						BeanUtils.copyProperties(companyByUser, orgsByUserIdVO);

						company.put("msg", "获取用户组织成功");
						company.put("code", ReturnCode.SUCCESS.getValue());
						company.put("data", ResultAsTree.groupData(obivo));
						company.put("selectdata", JSONObject.parse(companyByUser.toString()));
					}
				} catch (Exception e) {
					e.printStackTrace();
					company.put("code", ReturnCode.FAILURE.getValue());
					company.put("msg", "用户无组织");
				}
			} else {
				staff.put("msg", "用户没有和人员关联");
				// 获取外部用户信息
				supplierService.outerUserService(outerUser, userId);
			}

			data.put("staff", staff);
			data.put("dept", dept);
			data.put("company", company);
			data.put("supplier", outerUser);

			ans.put("msg", "获取用户上下文成功");
			ans.put("data", data);
			ans.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			ans.put("msg", "内部异常");
			ans.put("code", ReturnCode.FAILURE.getValue());

		}

		// With a request, the request-based overload reads Authority from the header and from
		// cookies. Without one, as when called from webLoginAndValidate, the authority string
		// passed in is used.
		JSONObject init = null;
		if (req != null) {
			init = initRedisContext(req, ans);
		} else {
			init = initRedisContext(authority, ans);
		}

		ans.put("init", init);
		return ans;

	}

	/**
	 * Caches the user context in Redis under the current token from InvocationInfoProxy and
	 * returns a code and msg describing the outcome. The entry is rebuilt when the request has
	 * refreshContext=true or when no entry exists. It holds three parts: the raw Authority string,
	 * a context built from Authority or cookies plus a copy of otherContextJson, and a context
	 * built from InvocationInfoProxy values. Without a token nothing is stored and the answer is
	 * still success.
	 */
	private JSONObject initRedisContext(ServletRequest req, JSONObject otherContextJson) {

		JSONObject initContext = new JSONObject();
		HttpServletRequest request = (HttpServletRequest) req;
		StringBuilder tip = new StringBuilder();
		// Remote user, address, host and port, used only in log and tip texts.
		tip.append("user: " + request.getRemoteUser() + " addr: " + request.getRemoteAddr() + " host: " + request.getRemoteHost() + " port: " + request.getRemotePort());

		RedisTemplate<String, Object> redisTemplate = ContextUtils.getBean("redisTemplate", RedisTemplate.class);
		try {
			if (InvocationInfoProxy.getToken() != null) {

				if ("true".equals(request.getParameter("refreshContext")) || redisTemplate.opsForValue().get(InvocationInfoProxy.getToken()) == null) {

					JSONObject newUserContext = new JSONObject();
					/*1. 从header（或request属性）中获取关键认证字段 Authority */
					String authority = request.getHeader("Authority");
					if (authority == null) {
						authority = (String) request.getAttribute("Authority");
					}

					if (StringUtils.isNotBlank(authority)) {
						newUserContext.put("USER_CONTEXT_AUTHORITY", authority);
					} else {
						initContext.put("tip", "请求的header中没有Authority，认证信息走的cookie方式>>>>" + tip);
					}

					/*2. 利用authority信息初始化上下文, 通过header直接获取 */

					String curCompanyId = null;
					JSONObject userContext = new JSONObject();
					JSONObject user = new JSONObject();
					JSONObject company = new JSONObject();
					JSONObject data = new JSONObject();
					Cookie[] cookies = request.getCookies();

					if (StringUtils.isNotBlank(authority)) {

						Set<Cookie> cookieSet = new HashSet<Cookie>();
						// Parses the getAuthenticationStr form: "a=1; b=x=y" gives cookies a=1 and
						// b=x=y, because the split keeps everything after the first equals sign
						// and both sides are trimmed. A segment without an equals sign makes
						// cookieArr[1] throw. That happens outside the inner try, so the whole
						// call reports failure and nothing is stored.
						String[] ac = authority.split(";");
						for (String s : ac) {
							String[] cookieArr = s.split("=", 2);
							String key = StringUtils.trim(cookieArr[0]);
							String value = StringUtils.trim(cookieArr[1]);
							Cookie cookie = new Cookie(key, value);
							cookieSet.add(cookie);
						}

						// These parsed cookies replace the request's cookies entirely, and the
						// HashSet does not keep the authority order.
						cookies = cookieSet.toArray(new Cookie[0]);

					}

					try {
						// With no Authority, a request without cookies gives a null array from
						// getCookies. The loop then throws, and the header context is stored as a
						// failure.
						for (Cookie cookie : cookies) {
							// Only names in UserContext.cookieNameSet are used. namesMap renames
							// them, and the renamed key decides whether the URL-decoded value goes
							// into user or company.
							if (UserContext.cookieNameSet.contains(cookie.getName())) {
								String cookieMapName = UserContext.namesMap.get(cookie.getName());
								if (UserContext.userNames.contains(cookieMapName)) {
									user.put(cookieMapName, URLDecoder.decode(cookie.getValue(), "utf-8"));
								} else if (UserContext.companyNames.contains(cookieMapName)) {
									company.put(cookieMapName, URLDecoder.decode(cookie.getValue(), "utf-8"));
								}
							}
						}

						// A serialise-and-parse copy, so removing user below does not alter
						// otherContextJson, which the caller still returns.
						JSONObject extend = JSONObject.parseObject(otherContextJson.toJSONString());
						data.put("user", user);
						//获取当前的组织信息
						if (company.isEmpty()) {
							if (extend.containsKey("data") && (extend.getJSONObject("data").containsKey("company"))) {
								JSONObject companyData = extend.getJSONObject("data").getJSONObject("company");
								if (companyData.containsKey("selectdata")) {
									JSONObject curCompany = companyData.getJSONObject("selectdata");
									company.put("companyId", curCompany.getString("key"));
									company.put("companyName", curCompany.getString("companyName"));

									company.put("companyCode", curCompany.getString("companyCode"));

								}
							}
						}
						data.put("curCompany", company);
						curCompanyId = company.getString("companyId");
						try {
							// Drops the user section from the copied extend, since user now comes
							// from the cookies. The finally stores extend whether or not the
							// removal fails.
							if (extend.getJSONObject("data") != null) {
								extend.getJSONObject("data").remove("user");
							}
						} catch (Exception e) {
							extend.put("code", ReturnCode.FAILURE.getValue());
							extend.put("msg", e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "内部异常");
							data.put("extend", extend);
						} finally {
							data.put("extend", extend);
						}

						userContext.put("code", ReturnCode.SUCCESS.getValue());
						userContext.put("msg", "获取用户上下文信息成功!");
						userContext.put("data", data);

					} catch (Exception e) {
						userContext.put("code", ReturnCode.FAILURE.getValue());
						userContext.put("msg", e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "内部异常!");
						userContext.put("data", "{}");
						e.printStackTrace();
					} finally {
						// The header context is stored even when building it failed; in that case
						// its data is the text {}.
						newUserContext.put("USER_CONTEXT_BY_HEADER", userContext);
					}

					/*3. 经过InvocationInfoProxy初始化上下文 */

					JSONObject userContext1 = new JSONObject();

					try {
						JSONObject data1 = new JSONObject();
						data1.put("userId", InvocationInfoProxy.getParameter("userId"));
						data1.put("logints", InvocationInfoProxy.getLogints());
						data1.put("tenantId", InvocationInfoProxy.getTenantid());
						// curCompanyId is the companyId resolved in step 2, or null.
						data1.put("curCompanyId", curCompanyId);

						// A second fresh copy, so this proxy context's extend still contains the
						// user section removed above.
						JSONObject extend = JSONObject.parseObject(otherContextJson.toJSONString());
						data1.put("extend", extend);

						userContext1.put("code", ReturnCode.SUCCESS.getValue());
						userContext1.put("msg", "获取用户上下文信息成功!");
						userContext1.put("data", data1);

					} catch (Exception e) {
						userContext1.put("code", ReturnCode.FAILURE.getValue());
						userContext1.put("msg", e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "内部异常!");
						userContext1.put("data", "{}");
						e.printStackTrace();
					} finally {
						newUserContext.put("USER_CONTEXT_BY_PROXY", userContext1);
					}

					JSONObject redisUserContext = new JSONObject();
					redisUserContext.put("USER_CONTEXT_BY_PROXY", newUserContext.get("USER_CONTEXT_BY_PROXY"));
					redisUserContext.put("USER_CONTEXT_BY_HEADER", newUserContext.get("USER_CONTEXT_BY_HEADER"));
					redisUserContext.put("USER_CONTEXT_AUTHORITY", newUserContext.get("USER_CONTEXT_AUTHORITY"));

					// Written without its own expiry; the expire call right after sets it.
					redisTemplate.opsForValue().set(InvocationInfoProxy.getToken(), redisUserContext);

				}

				// Runs on every call that has a token, whether or not the entry was rebuilt, so
				// each request resets the entry's lifetime to USER_CONTEXT_EXPIRETIME seconds.
				redisTemplate.expire(InvocationInfoProxy.getToken(), UserContext.USER_CONTEXT_EXPIRETIME.intValue(), TimeUnit.SECONDS);

			}

			initContext.put("code", ReturnCode.SUCCESS.getValue());
			initContext.put("msg", ">>>usercenter初始化上下文成功!");

		} catch (Exception e) {
			e.printStackTrace();
			initContext.put("code", ReturnCode.FAILURE.getValue());
			initContext.put("msg", ">>>usercenter初始化上下文异常!");
			logger.error("初始化上下文异常! 远程请求: " + tip);
			initContext.put("tip", tip);
		}

		return initContext;

	}

	/**
	 * Same caching as the request-based overload, for callers without a servlet request. The
	 * Authority string comes from the caller and there are no request cookies to fall back on. An
	 * existing entry is never rebuilt, only its expiry renewed. A blank authority therefore yields
	 * a header context with an empty user and a company taken only from the supplied context.
	 */
	private JSONObject initRedisContext(String authority, JSONObject otherContextJson) {
		JSONObject initContext = new JSONObject();
		// Looks the template up by type rather than by the bean name used in the other overload.
		RedisTemplate<String, Object> redisTemplate = ContextUtils.getBean(RedisTemplate.class);

		String tip = "工作台调用登录认证dubbo没有传递authority.";
		try {
			if (InvocationInfoProxy.getToken() != null) {
				if (redisTemplate.opsForValue().get(InvocationInfoProxy.getToken()) == null) {

					JSONObject newUserContext = new JSONObject();
					/*1. 使用调用方传入的authority作为关键认证字段 */

					if (StringUtils.isNotBlank(authority)) {
						newUserContext.put("USER_CONTEXT_AUTHORITY", authority);
					} else {
						initContext.put("tip", "工作台调用登录认证dubbo没有传递authority.");
					}

					/*2. 利用authority信息初始化上下文 */

					String curCompanyId = null;
					JSONObject userContext = new JSONObject();
					JSONObject user = new JSONObject();
					JSONObject company = new JSONObject();
					JSONObject data = new JSONObject();
					// Starts empty, so a blank authority skips the cookie loop instead of failing.
					Cookie[] cookies = new Cookie[0];

					if (StringUtils.isNotBlank(authority)) {

						Set<Cookie> cookieSet = new HashSet<Cookie>();
						String[] ac = authority.split(";");
						for (String s : ac) {
							String[] cookieArr = s.split("=", 2);
							String key = StringUtils.trim(cookieArr[0]);
							String value = StringUtils.trim(cookieArr[1]);
							Cookie cookie = new Cookie(key, value);
							cookieSet.add(cookie);
						}

						cookies = cookieSet.toArray(new Cookie[0]);

					}

					try {
						for (Cookie cookie : cookies) {
							if (UserContext.cookieNameSet.contains(cookie.getName())) {
								String cookieMapName = UserContext.namesMap.get(cookie.getName());
								if (UserContext.userNames.contains(cookieMapName)) {
									user.put(cookieMapName, URLDecoder.decode(cookie.getValue(), "utf-8"));
								} else if (UserContext.companyNames.contains(cookieMapName)) {
									company.put(cookieMapName, URLDecoder.decode(cookie.getValue(), "utf-8"));
								}
							}
						}

						JSONObject extend = JSONObject.parseObject(otherContextJson.toJSONString());
						data.put("user", user);
						//获取当前的组织信息
						if (company.isEmpty()) {
							if (extend.containsKey("data") && (extend.getJSONObject("data").containsKey("company"))) {
								JSONObject companyData = extend.getJSONObject("data").getJSONObject("company");
								if (companyData.containsKey("selectdata")) {
									JSONObject curCompany = companyData.getJSONObject("selectdata");
									company.put("companyId", curCompany.getString("key"));
									company.put("companyName", curCompany.getString("companyName"));

									company.put("companyCode", curCompany.getString("companyCode"));

								}
							}
						}
						data.put("curCompany", company);
						curCompanyId = company.getString("companyId");
						try {
							if (extend.getJSONObject("data") != null) {
								extend.getJSONObject("data").remove("user");
							}
						} catch (Exception e) {
							extend.put("code", ReturnCode.FAILURE.getValue());
							extend.put("msg", e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "内部异常");
							data.put("extend", extend);
						} finally {
							data.put("extend", extend);
						}

						userContext.put("code", ReturnCode.SUCCESS.getValue());
						userContext.put("msg", "获取用户上下文信息成功!");
						userContext.put("data", data);

					} catch (Exception e) {
						userContext.put("code", ReturnCode.FAILURE.getValue());
						userContext.put("msg", e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "内部异常!");
						userContext.put("data", "{}");
						e.printStackTrace();
					} finally {
						newUserContext.put("USER_CONTEXT_BY_HEADER", userContext);
					}

					/*3. 经过InvocationInfoProxy初始化上下文 */

					JSONObject userContext1 = new JSONObject();

					try {
						JSONObject data1 = new JSONObject();
						data1.put("userId", InvocationInfoProxy.getParameter("userId"));
						data1.put("logints", InvocationInfoProxy.getLogints());
						data1.put("tenantId", InvocationInfoProxy.getTenantid());
						data1.put("curCompanyId", curCompanyId);

						JSONObject extend = JSONObject.parseObject(otherContextJson.toJSONString());
						data1.put("extend", extend);

						userContext1.put("code", ReturnCode.SUCCESS.getValue());
						userContext1.put("msg", "获取用户上下文信息成功!");
						userContext1.put("data", data1);

					} catch (Exception e) {
						userContext1.put("code", ReturnCode.FAILURE.getValue());
						userContext1.put("msg", e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "内部异常!");
						userContext1.put("data", "{}");
						e.printStackTrace();
					} finally {
						newUserContext.put("USER_CONTEXT_BY_PROXY", userContext1);
					}

					JSONObject redisUserContext = new JSONObject();
					redisUserContext.put("USER_CONTEXT_BY_PROXY", newUserContext.get("USER_CONTEXT_BY_PROXY"));
					redisUserContext.put("USER_CONTEXT_BY_HEADER", newUserContext.get("USER_CONTEXT_BY_HEADER"));
					redisUserContext.put("USER_CONTEXT_AUTHORITY", newUserContext.get("USER_CONTEXT_AUTHORITY"));

					redisTemplate.opsForValue().set(InvocationInfoProxy.getToken(), redisUserContext);

				}

				redisTemplate.expire(InvocationInfoProxy.getToken(), UserContext.USER_CONTEXT_EXPIRETIME.intValue(), TimeUnit.SECONDS);

			}

			initContext.put("code", ReturnCode.SUCCESS.getValue());
			initContext.put("msg", ">>>usercenter初始化上下文成功!");

		} catch (Exception e) {
			e.printStackTrace();
			initContext.put("code", ReturnCode.FAILURE.getValue());
			initContext.put("msg", ">>>usercenter初始化上下文异常!");
			logger.error("初始化上下文异常! dubbo调用: " + tip);
			initContext.put("tip", tip);
		}

		return initContext;

	}

	/**
	 * A CompanyVO whose toString writes the fields as JSON object text, recursing into children.
	 * As a non-static inner class, it can only be created through an instance of the service.
	 */
	class OrgsByUserIdVO extends CompanyVO {

		private static final long serialVersionUID = 5954826377312924203L;

		/*以JSON格式输出，包含子节点 */
		public String toString() {
			// Every value is wrapped in quotes as it stands, so a null field is written as the
			// text null in quotes. creationtime and lastmodifiedtime come from the timestamp
			// getters.
			String result = "{" + "\"id\": " + "\"" + id + "\"" + ", " + "\"companyCode\" : " + "\"" + companyCode + "\"" + ", " + "\"name\" : " + "\"" + companyName + "\"" + ", " + "\"companyShName\" : " + "\"" + companyShName
					+ "\"" + ", " + "\"companyType\" : " + "\"" + companyType + "\"" + ", " + "\"enabled\" : " + "\"" + enabled + "\"" + ", " + "\"innercode\" : " + "\"" + innercode + "\"" + ", " + "\"vid\" : " + "\""
					+ vid + "\"" + ", " + "\"vname\" : " + "\"" + vname + "\"" + ", " + "\"creationtime\" : " + "\"" + getCreationTimestamp() + "\"" + ", " + "\"vno\" : " + "\"" + vno + "\"" + ", " + "\"lastmodifiedtime\""
					+ " : " + "\"" + getModificationTimestamp() + "\"" + ", " + "\"dr\" : " + "\"" + dr + "\"" + ", " + "\"pname\" : " + "\"" + pname + "\"" + "," + "\"vstartDate\":\"" + vstartDate + "\"" + ",\"vendDate\":\""
					+ vendDate + "\"";
			// Children must themselves be OrgsByUserIdVO, or the cast below throws. With two
			// children, the output gains , "children" : [{...},{...}] once the loop's trailing
			// comma is cut off.
			if (this.getChildren().size() != 0) {
				result += ", " + "\"children\" : [";
				for (int i = 0; i < this.getChildren().size(); i++) {
					result += ((OrgsByUserIdVO) this.getChildren().get(i)).toString() + ",";
				}
				result = result.substring(0, result.length() - 1);
				result += "]";
			}
			return result + "}";
		}

	}

	/**
	 * 校验用户信息，并初始化用户上下文
	 *
	 * @param uservo
	 */
	public JSONObject webLoginAndValidate(UserLoginVO uservo) {

		// Verifies the login with the SHA-encoded password. It returns userValidate, the raw
		// verification answer, and authority, which holds the cookies plus flag and msg from
		// process. A user context is then built and cached for the user whatever the login
		// outcome; only a failure of that step is logged, and the context is not part of the
		// returned JSON.
		String userName = uservo.getUserName();
		String userPassword = uservo.getUserPassword();
		String systemId = uservo.getSystemId();

		JSONObject json = new JSONObject();
		JSONObject userValidate = new JSONObject();
		JSONObject res = new JSONObject();

		try {
			if (StringUtils.isEmpty(systemId) || StringUtils.isEmpty(userName) || StringUtils.isEmpty(userPassword)) {
				throw new Exception("参数中含有空值");
			}

			// UserCenter.verifyUser receives the SHA encoding, never the plain password.
			userPassword = SDKUtils.encodeUsingSHA(userPassword);

			String verifyResult = UserCenter.verifyUser(userName, userPassword, systemId);

			if (StringUtils.isNotBlank(verifyResult) && !(JSONObject.parseObject(verifyResult)).isEmpty()) {
				userValidate = JSONObject.parseObject(verifyResult);
				// From here on, userName holds the verified userId whenever the answer has a user,
				// and that id is what the token and the context below are built for.
				userName = userValidate.containsKey("user") ? userValidate.getJSONObject("user").getString("userId") : userName;
				// String.valueOf turns a missing status into "null", which matches none of the
				// constants and ends in the fail branch.
				String status = String.valueOf(userValidate.get("status"));
				String message = userValidate.getString("msg");

				if (STATUS_SUCCESS.equals(status)) {

					// process fills res with the web login cookies and with the answer's status
					// and msg as status and tip; flag and msg are added afterwards.
					process("web", null, null, null, res, userName, userValidate);
					logger.info("user login from mobile success, username is {}!", userName);
					res.put("flag", "success");
					res.put("msg", "登录成功!");

				} else if (STATUS_FAILED1.equals(status) || STATUS_FAILED2.equals(status)) {
					process("web", null, null, null, res, userName, userValidate);
					res.put("flag", "success");
					res.put("msg", "登录成功!");
					logger.info("{} login success, tip is {}!", userName, message);

				} else {
					res.put("flag", "fail");
					res.put("msg", message);
					logger.info("{} login fail, reason is {}!", userName, message);

				}

			} else {

				String message = "调用用户中心返回结果为空!";
				res.put("flag", "fail");
				res.put("msg", message);
				logger.error("get result from usercenter failed, reason is {}!", message);

			}

		} catch (Exception e) {
			String message = e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "调用用户中心认证服务错误!";
			res.put("flag", "fail");
			res.put("msg", message);
			logger.error("user login from mobile failed, reason is {}!" + message, e);
		}

		json.put("userValidate", userValidate);
		json.put("authority", res);

		// Passes null as the request, so getUserContext caches through the authority overload,
		// using the cookie pairs in res that match AUTH_KEYS. After a failed login res holds no
		// cookies, and the authority string is empty.
		JSONObject context = getUserContext(null, getAuthenticationStr(res), userName);

		if (context.getString("code").equals(ReturnCode.FAILURE.getValue())) {
			logger.error("web loginAndValidate dubbo 用户上下文初始化->" + context.getString("msg"));
		}

		return json;
	}

	// 获取网站上下文信息
	public String getWebsiteContext(String userId){
		// Builds the same user, staff, dept, company and supplier sections as getUserContext and
		// returns them as JSON text. It does not cache in Redis and does not add party
		// organisations. Companies are copied into OrgsByUserIdVO, and the tree text from
		// MultipleTree.getTree is parsed into company.data.
		JSONObject ans = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject user = new JSONObject();
		JSONObject staff = new JSONObject();
		JSONObject dept = new JSONObject();
		JSONObject company = new JSONObject();
		JSONObject outerUser = new JSONObject();
		try {

			// 获取用户user数据
			try {
				UserBaseVO userVO = userService.findUserById(userId);
				user.put("user", userVO);
				user.put("status", 1);
			} catch (Exception e) {
				user.put("status", 0);
				user.put("msg", e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "获取用户信息异常");
			} finally {
				data.put("user", user);
			}

			StaffVO staffvo = null;
			// 获取用户和人员关联

			try {
				staffvo = staffService.getStaffByUserId(userId);
			} catch (Exception e) {
				staff.put("msg", "通过userid获取人员信息服务异常");
				staff.put("code", ReturnCode.FAILURE.getValue());
			}

			if (staffvo != null) {
				ContextRefVO staffRefvo = new ContextRefVO();
				staffRefvo.setId(staffvo.getId());
				staffRefvo.setCode(staffvo.getCode());
				staffRefvo.setName(staffvo.getName());
				staff.put("msg", "用户和人员关联");
				staff.put("code", ReturnCode.SUCCESS.getValue());
				staff.put("data", staffRefvo);

				// 获取部门信息
				String deptId = staffvo.getDeptId();
				if (deptId != null) {
					try {
						DeptVO deptvo = deptService.getDept(deptId);
						ContextRefVO deptRefvo = new ContextRefVO();
						if (deptvo != null) {
							deptRefvo.setId(deptvo.getId());
							deptRefvo.setCode(deptvo.getDeptCode());
							deptRefvo.setName(deptvo.getDeptName());
							dept.put("msg", "获取部门信息成功");
							dept.put("code", ReturnCode.SUCCESS.getValue());
							dept.put("data", deptRefvo);
						} else {
							dept.put("code", ReturnCode.FAILURE.getValue());
							dept.put("msg", "获取部门信息失败");
						}

					} catch (Exception e) {
						e.printStackTrace();
						dept.put("code", ReturnCode.FAILURE.getValue());
						dept.put("msg", "获取部门信息失败");
					}
				} else {
					dept.put("code", ReturnCode.FAILURE.getValue());
					dept.put("msg", "获取部门信息失败, ID为null");
				}
				// 获取组织信息
				try {
					List<CompanyVO> companyvos = null;
					String tenantId = InvocationInfoProxy.getTenantid();
					if (tenantId == null) {
						throw new RuntimeException("TenantId is null");
					}
					int type = userdao.findUsertype(userId, tenantId);
					if (type == 1) {
						// There is no null check here: a type 1 user without a manager record
						// throws, and the company section reports no organisation.
						UserMgrVO userMgr = userMgrService.getUserMgrByUserId(userId);
						String companyId = userMgr.getCompanyId();
						companyvos = staffService.getCompanysByCompanyId(companyId);
					} else {
						companyvos = staffService.getCompanysByUserId(userId);
					}

					List<OrgsByUserIdVO> obivo = new ArrayList<OrgsByUserIdVO>();
					for (CompanyVO cvo : companyvos) {
						OrgsByUserIdVO orgsByUserIdVO = new OrgsByUserIdVO();
						// Copies each company's properties into the inner type, whose toString
						// writes JSON.
						BeanUtils.copyProperties(cvo, orgsByUserIdVO);
						obivo.add(orgsByUserIdVO);

					}

					companyvos = null;
					if (obivo == null || obivo.size() == 0) {
						company.put("msg", "用户无组织");
						company.put("code", ReturnCode.FAILURE.getValue());
					} else {
						CompanyVO companyByUser = staffService.getCompanyByUserId(userId);
						OrgsByUserIdVO orgsByUserIdVO = new OrgsByUserIdVO();
						BeanUtils.copyProperties(companyByUser, orgsByUserIdVO);

						company.put("msg", "获取用户组织成功");
						company.put("code", ReturnCode.SUCCESS.getValue());
						company.put("data", JSONObject.parse(MultipleTree.getTree(obivo)));
						company.put("selectdata", JSONObject.parse(companyByUser.toString()));
					}
				} catch (Exception e) {
					e.printStackTrace();
					company.put("code", ReturnCode.FAILURE.getValue());
					company.put("msg", "用户无组织");
				}
			} else {
				staff.put("msg", "用户没有和人员关联");
				// 获取外部用户信息
				supplierService.outerUserService(outerUser, userId);
			}

			data.put("staff", staff);
			data.put("dept", dept);
			data.put("company", company);
			data.put("supplier", outerUser);

			ans.put("msg", "获取用户上下文成功");
			ans.put("data", data);
			ans.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			ans.put("msg", "内部异常");
			ans.put("code", ReturnCode.FAILURE.getValue());

		}

		return ans.toString();
	}

	/** The context of the user (by id, else by code), as getUserContext(req, authority, userId) makes it. */
	@Override
	public JSONObject getUserContext(ServletRequest req, String tenantId, String sysId, String userCode, String uId, String packageName) {
		// An explicit uId wins. The login name is used only when uId is blank, and an unknown name
		// leaves userId null.
		String userId = uId;
		if (StringUtils.isBlank(userId) && StringUtils.isNotBlank(userCode)) {
			UserBaseVO user = userService.findByLoginName(userCode);
			userId = user == null ? null : user.getUserId();
		}
		// Returns the failure directly, without touching Redis.
		if (StringUtils.isBlank(userId)) {
			JSONObject ans = new JSONObject();
			ans.put("msg", "用户不存在");
			ans.put("code", ReturnCode.FAILURE.getValue());
			return ans;
		}
		// A null authority means the request overload is used when req is given; otherwise the
		// authority overload runs with a blank authority.
		return getUserContext(req, null, userId);
	}

	/** The organisation and those below it: id, code, name, pid and type of each. */
	@Override
	public List<Map<String, Object>> getSubOrgs(String orgId, String tenantId) {
		List<Map<String, Object>> orgs = new ArrayList<Map<String, Object>>();
		// Order follows staffService.getCompanysByCompanyId. Compared with the maps in
		// getUserContext, each entry leaves out the short name and innercode.
		for (CompanyVO cvo : staffService.getCompanysByCompanyId(orgId)) {
			Map<String, Object> org = new HashMap<String, Object>();
			org.put("id", cvo.getId());
			org.put("companyCode", cvo.getCompanyCode());
			org.put("name", cvo.getCompanyName());
			org.put("pid", cvo.getPid());
			org.put("companyType", cvo.getCompanyType());
			orgs.add(org);
		}
		return orgs;
	}

	/**
	 * The users of the mobile number (of the system when sys is given) with their organisations (of the type
	 * when given).
	 */
	@Override
	public JSONObject searchCompanys(String type, String tel, String sys) {
		JSONObject ans = new JSONObject();
		com.alibaba.fastjson.JSONArray users = new com.alibaba.fastjson.JSONArray();
		// A blank sys keeps every user of the number; otherwise only users whose systemId equals
		// sys are kept. Users with no company of the requested type still appear, with an empty
		// companys array.
		for (UserBaseVO user : userService.findByMobile(tel)) {
			if (StringUtils.isNotBlank(sys) && !sys.equals(user.getSystemId())) {
				continue;
			}
			com.alibaba.fastjson.JSONArray companys = new com.alibaba.fastjson.JSONArray();
			for (CompanyVO cvo : staffService.getCompanysByUserId(user.getUserId())) {
				// A blank type keeps all companies; otherwise type must equal companyType exactly.
				if (StringUtils.isBlank(type) || type.equals(cvo.getCompanyType())) {
					JSONObject company = new JSONObject();
					company.put("id", cvo.getId());
					company.put("companyCode", cvo.getCompanyCode());
					company.put("name", cvo.getCompanyName());
					companys.add(company);
				}
			}
			JSONObject item = new JSONObject();
			item.put("userId", user.getUserId());
			item.put("userCode", user.getUserCode());
			item.put("tenantId", user.getTenantId());
			item.put("companys", companys);
			users.add(item);
		}
		// The answer is always success; exceptions from the lookups propagate to the caller, since
		// there is no catch here.
		ans.put("code", ReturnCode.SUCCESS.getValue());
		ans.put("data", users);
		return ans;
	}

}
