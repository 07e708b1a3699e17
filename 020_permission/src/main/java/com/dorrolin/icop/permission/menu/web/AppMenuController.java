/*
 * Serves the HTTP endpoints under "appMenu" for saving, paging, deleting, reordering and
 * regrouping app menus, for listing apps and checking permissions, and for pushing a menu to
 * another environment. Most handlers pass their parameters to AppMenuService or a related service
 * and turn the result, or any exception, into a response with a success flag and a message.
 * pushApp collects a menu with its apps, buttons, widget design, widgets and mobile apps, then
 * posts them to pushSave on a configured remote host, which saves them again under the local group
 * that has the same group code. getPropertyByKey reads server-side config first and falls back to
 * local config; isListed uses it to limit which outbound URLs may be called. handleAppNewStatus
 * fetches or reads one status value kept under a single Redis key.
 */
package com.dorrolin.icop.permission.menu.web;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.construction.icop.config.utils.IcopConfigUtils;
import com.galnovex.iuap.auth.util.ConfigUtils;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.permission.app.service.IAppBtnService;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppBtnVO;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.appcache.AppCacheOperations;
import com.dorrolin.icop.permission.menu.service.AppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.menu.web.bo.AppMenuBO;
import com.dorrolin.icop.permission.menu.web.bo.ReferAppMenuBO;
import com.dorrolin.icop.permission.mobileapp.service.MobileAppService;
import com.dorrolin.icop.permission.mobileapp.web.bo.MobileAppBO;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.PageBO;
import com.dorrolin.icop.permission.utils.HttpRequest;
import com.dorrolin.icop.permission.utils.ResultAsTree;
import com.dorrolin.icop.support.api.service.BillTypeApiService;
import com.dorrolin.icop.widgetx.service.IWidgetXApiService;
import com.dorrolin.icop.widgetx.vo.WidgetDesignVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springside.modules.nosql.redis.JedisTemplate;
import org.springside.modules.persistence.SearchFilter;

import uap.web.utils.PropertyUtil;

@Controller
@RequestMapping(value = "appMenu")
public class AppMenuController {

	private static final Logger LOGGER = Logger.getLogger(AppMenuController.class);

	/**
	 * Redis key where handleAppNewStatus keeps the fetched status JSON; it is a fixed key, so
	 * every caller reads and overwrites the same cached value.
	 */
	private static final String KEY_JZ_APP_NEW_STATUS = "_KEY_APP_NEW_STATUS_";

	/**
	 * Lifetime in seconds of that cached value; 300 seconds is the five-minute expiry mentioned in
	 * handleAppNewStatus.
	 */
	private static final Integer KEY_JZ_APP_NEW_STATUS_TIMEOUT_SECONDS = 300;

	@Autowired
	private AppMenuService appMenuService;

	@Autowired
	private IAppService appService;

	@Autowired
	private IAppBtnService appBtnService;

	@Autowired
	private IWidgetXApiService widgetXApiService;

	@Autowired
	private IRoleAppBtnService roleAppBtnService;

	@Autowired
	private IAppGroupService appGroupService;

	@Autowired
	private MobileAppService mobileAppService;

	/**
	 * Base URL placed in front of every help file path built in sliceQuery.
	 */
	@Value("#{configProperties['helpfile.url']}")
	private String helpfileUrl;

	/**
	 * Folder segment appended directly after "/helpfile" with no separator when help file paths
	 * are built.
	 */
	@Value("#{configProperties['helpfile.name']}")
	public String fileName;

	/**
	 * Read once when the controller is created; pushSave compares it with "1" to choose the tenant
	 * id for records it saves.
	 */
	private final String ISTENANT = PropertyUtil.getPropertyByKey("tenant.control");
	@Autowired
	private AppCacheOperations appCacheOperations;
	@Autowired
	private BillTypeApiService billTypeApiService;

	@Autowired
	private JedisTemplate jedisTemplate;

	/**
	 * Saves a menu from the JSON body; a BusinessException sends its own message back, and any
	 * other exception sends the generic failure text.
	 */
	@RequestMapping(method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse save(@RequestBody AppMenuBO appMenuBO) {
		SimpleResponse response = new SimpleResponse();
		try {
			this.appMenuService.save(appMenuBO);
			response.setCode(true);
			response.setMsg("保存成功");
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e);
			response.setCode(false);
			response.setMsg("保存失败");
			// Business errors carry a message meant for the user, so it replaces the generic text;
			// other exception types keep "保存失败".
			if (e instanceof BusinessException) {
				response.setMsg(e.getMessage());
			}
		}
		return response;
	}

	/**
	 * Pages menus, with page 1 and size 10 as defaults, and gives each row a help file path built
	 * from its code.
	 */
	@RequestMapping(value = "page" ,method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<PageBO<AppMenuBO>> sliceQuery(@RequestParam(defaultValue = "1") Integer page,
			@RequestParam(defaultValue = "10") Integer pageSize,
			@RequestParam(required = false, value = "tenantId") String tenantId,
			@RequestParam(required = false, value = "limitByCombo") String limitByCombo,
			String category, String word) {
		ObjectResponse<PageBO<AppMenuBO>> response = new ObjectResponse<PageBO<AppMenuBO>>();
		try {
			PageBO<AppMenuBO> pageBO = appMenuService.querySlice(page, pageSize, category, word, tenantId,
					limitByCombo);


			for (int i = 0; i < pageBO.getRows().size(); i++) {
				pageBO.getRows().get(i).setFilePath(helpfileUrl  + "/helpfile" + fileName + "/" + pageBO.getRows().get(i).getCode() + "/index.html");
			}
			response.setData(pageBO);
			response.setMsg("查询成功");
			response.setCode(true);
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e);
			response.setCode(false);
			response.setMsg("查询失败");
		}
		return response;
	}
	
	/**
	 * Paging endpoint for reference pickers: the same service query as sliceQuery, but category
	 * may come from relyCondition and the tenant filters from a JSON condition, and rows are
	 * returned as ReferAppMenuBO.
	 */
	@RequestMapping(value = "getPage" ,method = RequestMethod.GET)
	@ResponseBody
	public PagableResponse<ReferAppMenuBO> getPage(@RequestParam(defaultValue = "1") Integer page,
			@RequestParam(defaultValue = "10") Integer pageSize,
			@RequestParam(value = "relyCondition", required = false) String relyCondition,
			@RequestParam(value = "condition", required = false) String condition,
			String category, String word) {
		RefPagableResponse response = new RefPagableResponse(ReferAppMenuBO.class);
		
		// relyCondition is only used when no category was given. Example: "category=abc" splits
		// into ["category","abc"] and gives "abc". A value without "=" has length 1, so category
		// is unchanged. "a=b=c" gives "b".
		if(StringUtils.isBlank(category)&&relyCondition!=null) {
			String[] strArry = relyCondition.split("=");
			category = strArry.length > 1 ? strArry[1] : category;
		}
		String tenantId = null;
		String limitByCombo = null;
		// condition is JSON such as {"tenantId":"t1","limitByCombo":"1"}, and non-string values
		// are turned into strings with toString. Parsing happens before the try, so malformed JSON
		// throws out of the method and is not turned into a failure response.
		if(StringUtils.isNoneBlank(condition)) {
			Map<String,Object> map = JSONObject.parseObject(condition,Map.class);
			tenantId = map.get("tenantId")!=null?map.get("tenantId").toString():null;
			limitByCombo = map.get("limitByCombo")!=null?map.get("limitByCombo").toString():null;
		}
		try {
			PageBO<AppMenuBO> pageBO = appMenuService.querySlice(page, pageSize, category, word, tenantId,
					limitByCombo);
			List<AppMenuBO> list = pageBO.getRows();
			List<ReferAppMenuBO> bos=new ArrayList<ReferAppMenuBO>();
			PageBO<ReferAppMenuBO> referPageBO = new PageBO<ReferAppMenuBO>();
			// When the service returns no rows, referPageBO's rows are never set, so the response
			// list is whatever a new PageBO holds for rows.
			if(list!=null&&!list.isEmpty()) {
				for(AppMenuBO bo:list) {
					ReferAppMenuBO referbo = new ReferAppMenuBO();
					// Spring BeanUtils copies properties that share a name and have compatible
					// types; properties found on only one side are skipped.
					BeanUtils.copyProperties(bo, referbo);
					bos.add(referbo);
				}
				referPageBO.setRows(bos);
			}
			response.setList(referPageBO.getRows());
			// Count, page number and page size come from the service's page rather than the
			// request parameters.
			response.setCount(pageBO.getTotal());
			response.setPageNumber(pageBO.getCurrent());
			response.setPageSize(pageBO.getPageSize());
			response.setMsg("查询成功");
			response.setCode(true);
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e);
			response.setCode(false);
			response.setMsg("查询失败");
		}
		return response;
	}
	

	/**
	 * Deletes by id; on failure the exception message is returned as is, so msg is null when the
	 * exception has no message.
	 */
	@RequestMapping(value = "delete", method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse delete(String id) {
		SimpleResponse response = new SimpleResponse();
		try {
			this.appMenuService.delete(id);
			response.setCode(true);
			response.setMsg("删除成功");
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e);
			response.setCode(false);
			response.setMsg(e.getMessage());
		}
		return response;
	}


	/**
	 * Same response handling as delete, but calls the service's deleteWithRelation for the id.
	 */
	@RequestMapping(value = "deleteWithRelation", method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse deleteWithRelation(String id) {
		SimpleResponse response = new SimpleResponse();
		try {
			this.appMenuService.deleteWithRelation(id);
			response.setCode(true);
			response.setMsg("删除成功");
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e);
			response.setCode(false);
			response.setMsg(e.getMessage());
		}
		return response;
	}

	/**
	 * Moves a menu in the given direction, which the service interprets; on failure the exception
	 * message is used, or "操作失败" when it is null.
	 */
	@RequestMapping(value = "order", method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse order(String id, String direction) {
		SimpleResponse response = new SimpleResponse();
		try {
			this.appMenuService.order(id, direction);
			response.setCode(true);
			response.setMsg("操作成功");
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e);
			response.setCode(false);
			response.setMsg(e.getMessage() != null ? e.getMessage() : "操作失败");
		}
		return response;
	}

	/**
	 * Moves several menus into one category. The service may return a message that replaces the
	 * default success text; the code field holds a ReturnCode constant, not a boolean.
	 */
	@RequestMapping(value = "batchMoveAppMenu", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject batchMoveAppMenu(@RequestParam String categoryId, @RequestParam List<String> appMenuIds) {
		JSONObject json = new JSONObject();
		try {
			String msg = this.appMenuService.batchMoveAppMenu(categoryId, appMenuIds);
			json.put("code", ReturnCode.SUCCESS);
			json.put("msg", (msg != null) ? msg : "批量修改应用菜单的分组成功！");
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e);
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", (e.getMessage() != null) ? e.getMessage() : "批量修改应用菜单的分组失败！");
		}
		return json;
	}


	/**
	 * Unlike the other handlers, this one has no response wrapper: a failure is rethrown as a
	 * RuntimeException and left to Spring's error handling. The empty list is only a placeholder
	 * that the service result replaces.
	 */
	@RequestMapping(value = "appsOfCategory", method = RequestMethod.GET)
	@ResponseBody
	public List<AppMenuBO> appsOfCategory(@RequestParam(required = true) String category,
			@RequestParam(required = false) String searchText) {
		List<AppMenuBO> response = new ArrayList();
		try {
			response = this.appMenuService.appsOfCategory(category, searchText);
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e);
			throw new RuntimeException(e);
		}
		return response;
	}

	/**
	 * Paged list of apps tied to bill types. The group filter is read from relyCondition after
	 * QueryTool.parseCondition, under the key made of the EQ operator name plus "_groupId".
	 */
	@RequestMapping(value = "appsWithBillType", method = RequestMethod.GET)
	@ResponseBody
	public PagableResponse<AppMenuBO> appsWithBillType(@RequestParam(required = true) int pageSize,
			@RequestParam(required = true) int pageNumber, @RequestParam(required = false) String searchText,
			@RequestParam(required = true) String relyCondition) {
		RefPagableResponse response = new RefPagableResponse(AppMenuBO.class);
		List<AppMenuBO> dataList = new ArrayList();
		Map<String, Object> map = QueryTool.parseCondition(relyCondition);

		String groupId = (null != map.get(SearchFilter.Operator.EQ + "_groupId")) ? map.get(SearchFilter.Operator.EQ + "_groupId").toString()
				: null;

		// Zero-based offset. Example: pageNumber 3 and pageSize 20 give 40; a pageNumber of 0 or
		// below gives offset 0.
		int startIndex = ((pageNumber < 1) ? 0 : (pageNumber - 1)) * pageSize;
		// The requested paging values are echoed back, even when the offset was clamped.
		response.setPageNumber(pageNumber);
		response.setPageSize(pageSize);
		try {
			List<String> groupIds = new ArrayList();
			// A single group id is replaced by the id list that getChildrenIdsByGroupIds returns
			// for it; when no group is given, an empty list goes to the service.
			if (StringUtils.isNotBlank(groupId)) {
				groupIds.add(groupId);
				groupIds = this.appGroupService.getChildrenIdsByGroupIds(groupIds);
			}
			// The count is taken first, and the list query runs only when it is positive, so an
			// empty result skips the second query and returns an empty list with count 0.
			long count = this.appMenuService.countAppsWithBillType(groupIds, searchText);
			if (count > 0L) {
				dataList = this.appMenuService.appsWithBillType(groupIds, searchText, startIndex, pageSize);
			}
			response.setList(dataList);
			response.setCount(count);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("获取应用信息成功！");
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e);
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取应用信息失败！");
		}
		return response;
	}


	/**
	 * Builds a group tree of bill-type apps. Each group is flattened into a map with its own keys,
	 * and ResultAsTree.groupData nests the maps by "pid". There is no try/catch, so exceptions
	 * reach the caller.
	 */
	@RequestMapping(path = "getAllBillTypeAppsTree", method = RequestMethod.GET)
	@ResponseBody
	public List<Map<String, Object>> getAllBillTypeAppGroupTree() {
		Map<String, Object> paramMap = new HashMap();

		List<AppGroupTreeVO> bos = this.appMenuService.getAllBillTypeAppsTree(paramMap);
		List<Map<String, Object>> list = new ArrayList();
		if (bos != null && bos.size() > 0) {
			for (AppGroupTreeVO vo : bos) {
				Map<String, Object> map = new HashMap();
				map.put("id", vo.getId());
				map.put("code", vo.getGroupCode());
				map.put("name", vo.getGroupName());
				map.put("pid", vo.getpGroupId());
				map.put("pname", vo.getpGroupName());
				map.put("tenantId", vo.getTenantId());
				map.put("innercode", vo.getInnercode());
				map.put("apps", vo.getAppVOS());
				list.add(map);
			}
		}
		List<Map<String, Object>> maps = ResultAsTree.groupData(list, "pid");
		return maps;
	}


	/**
	 * True only when the role's auth map is not empty, a menu with the given code exists, and the
	 * map has a non-null value under that menu's id. Both service lookups run every time.
	 */
	@RequestMapping(value = "checkRoleAppAuth", method = RequestMethod.GET)
	@ResponseBody
	public boolean checkRoleAppAuth(@RequestParam(required = true) String roleId,
			@RequestParam(required = true) String appMenuCode) {
		boolean resp = false;
		Map<String, String> resultMap = appMenuService.getAuthAppList(roleId);
		AppMenuVO appMenu = this.appMenuService.findByCode(appMenuCode);
		if (MapUtils.isNotEmpty(resultMap) && null != appMenu && null != resultMap.get(appMenu.getId())) {
			resp = true;
		}
		return resp;
	}

	/**
	 * Config lookup shared by isListed and pushApp. Any exception from the server-side source is
	 * swallowed, and a blank or missing value falls back to ConfigUtils, so the result can still
	 * be null.
	 */
	public static String getPropertyByKey(String propKey) {
		String result = null;

		/**
		 * 避免远程报错
		 */
		try {
			Properties properties = IcopConfigUtils.getFromServer();
			result = properties.getProperty(propKey);
		} catch (Exception e) {

		}
		if (org.apache.commons.lang.StringUtils.isBlank(result)) {
			result = ConfigUtils.getPropertyByKey(propKey);
		}

		return result;
	}

	/**
	 * 地址是否在配置项（逗号分隔的地址列表）中
	 */
	private static boolean isListed(String propKey, String url) {
		return Arrays.asList(StringUtils.split(StringUtils.defaultString(getPropertyByKey(propKey)), ',')).contains(url);
	}

	/**
	 * Publishes a menu and its related records to another environment by posting them to that
	 * host's pushSave endpoint, and forwards mobile apps to the publish service named in config.
	 */
	@RequestMapping(value = "pushApp", method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse pushApp(String id, String pushUrl) {
		SimpleResponse response = new SimpleResponse();
		try {
			// 只推送到配置的环境地址（app.push.urls）
			if (!isListed("app.push.urls", pushUrl)) {
				response.setCode(false);
				response.setMsg("推送地址不在配置的环境地址中！");
				return response;
			}
			JSONObject param = new JSONObject();
			Collection<String> menuId = new ArrayList<>();
			menuId.add(id);
			AppMenuBO appMenu = appMenuService.findById(id);
			AppGroupVO group = appGroupService.findOne(appMenu.getCategory());
			if (group == null) {
				response.setCode(false);
				response.setMsg("应用分组不存在,请发布有应用分组的应用！");
				return response;
			}
			// pushSave looks the group up by this code on the receiving side, so categoryName
			// carries the group code and not a display name.
			appMenu.setCategoryName(group.getGroupCode());
			List<AppVO> apps = appService.queryByAppMenuId(id);
			// Buttons are attached only when an app has any; apps without buttons keep the appBtns
			// value the service returned.
			for (AppVO app : apps) {
				List<AppBtnVO> appBtns = appBtnService.findAppBtnListByAppId(app.getId());
				if (appBtns.size() > 0) {
					app.setAppBtns(appBtns);
				}
			}
			WidgetDesignVO design = null;
			// Only the first app's widget design is sent, even when the menu has several apps.
			if (apps != null && apps.size() > 0) {
				design = widgetXApiService.findWidgetDesignByAppId(apps.get(0).getId());
			}
			List<WidgetVO> widgets = widgetXApiService.queryByPkAppMenus(menuId);
			List<MobileAppBO> mobileAppBos =mobileAppService.queryByPkAppMenu(id);

			param.put("appMenu", appMenu);
			param.put("apps", apps);
			param.put("design", design);
			param.put("widgets", widgets);
			param.put("mobile_apps", mobileAppBos);

			// The remote host's response body is kept as a string and parsed only after the mobile
			// app step.
			String result = HttpRequest.sendPost2(pushUrl + "/icop-permission-web/appMenu/pushSave", param.toString());

			// The mobile publish call runs before the pushSave result is checked, so it is made
			// even when the remote save reports failure, and its own response is ignored.
			if(mobileAppBos!=null && mobileAppBos.size()>0){
				List<String> appPks = new ArrayList<String>();
				for(MobileAppBO mobileAppBo:mobileAppBos){
					appPks.add(mobileAppBo.getMobileId());
				}
				// The payload object is reused; clearing it drops the menu data so that only
				// appPks and serverAddr are sent.
				param.clear();
				param.put("appPks", appPks);
				param.put("serverAddr",pushUrl);
				HttpRequest.sendPost2(getPropertyByKey("public.config.baseurl") + "/icop-ma-web/maRefer/publish", param.toString());
			}

			// Success requires the remote reply's "code" field to be the string "success"; any
			// other value, including a missing one, is reported as failure together with the
			// remote msg.
			JSONObject obj = JSONObject.parseObject(result);
			String flag = obj.getString("code");
			String msg = obj.getString("msg");
			if("success".equals(flag)){
				response.setCode(true);
				response.setMsg(msg);
			}else{
				System.out.println("1.=============="+msg);
				LOGGER.error("1.=============="+msg);
				response.setCode(false);
				response.setMsg(msg);
			}
			return response;
		} catch (Exception e) {
			System.out.println("1.=============="+e.getMessage());
			LOGGER.error("2.=============="+e.getMessage());
			e.printStackTrace();
			LOGGER.error(e);
			response.setCode(false);
			response.setMsg(e.getMessage() != null ? e.getMessage() : "操作失败");
		}
		return response;
	}

	/**
	 * Receiving side of pushApp: it rebuilds the menu, first app, first widget and mobile apps in
	 * this environment under the local group that has the pushed group code.
	 */
	@RequestMapping(value = "pushSave", method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse pushSave(@RequestBody JSONObject param) {
		SimpleResponse response = new SimpleResponse();
		try{
			// Fixed default tenant, replaced by "global" when the tenant.control property is "1";
			// every record saved below uses this value.
			String tenantId="ppo2wx9x";
			if("1".equals(ISTENANT)){
				tenantId="global";
			}
			JSONObject appMenu=param.getJSONObject("appMenu");
			JSONObject design=param.getJSONObject("design");
			JSONArray apps=param.getJSONArray("apps");
			JSONArray widgets=param.getJSONArray("widgets");
			JSONArray mobileApps=param.getJSONArray("mobile_apps");
			// The payload must carry appMenu; design, apps, widgets and mobile_apps may be missing
			// and are checked before use.
			AppMenuBO bo=JSONObject.parseObject(appMenu.toString(), AppMenuBO.class);
			WidgetDesignVO widgetDesign=null;
			if(design!=null){
				widgetDesign=JSONObject.parseObject(design.toString(), WidgetDesignVO.class);;
			}
			// 根据传过来的应用分组编码获取应用分组，如果不存在该应用分组，则不能推送该应用
			AppGroupTreeVO group = this.appGroupService.getAppGroupByGroupCode(bo.getCategoryName());
			if(group!=null){
				// The sender's id is dropped and the category is mapped to the local group's id
				// before saving; the returned menuId links every record saved after it.
				bo.setId(null);
				bo.setCategory(group.getId());
				String menuId=appMenuService.savePushMenu(bo,tenantId);
				String appId=null;
				if(apps!=null&&!apps.isEmpty()){
					List<AppVO> list=JSONObject.parseArray(apps.toString(), AppVO.class);
					if(list!=null && list.size()>0){
						// Only the first pushed app is saved. A cache entry is then written with
						// the menu's auth turned into a string (a null auth becomes "null"), the
						// project URL and the new menu id.
						appId=appService.savePushApp(list.get(0),menuId,group.getId(),tenantId);
						AppVO appVO=new AppVO();
						appVO.setAuth(bo.getAuth()+"");
						appVO.setProjectUrl(list.get(0).getProjectUrl());
						appVO.setPkAppMenu(menuId);
						appCacheOperations.put(appVO);
					}
				}
				if(widgets!=null&&!widgets.isEmpty()){
					List<WidgetVO> list=JSONObject.parseArray(widgets.toString(), WidgetVO.class);
					if(list!=null && list.size()>0){
						// Only the first widget is saved; appId is null here when no app was
						// pushed.
						widgetXApiService.savePushWidgets(list.get(0),widgetDesign,appId,menuId,group.getId(),tenantId);
					}
				}

				// 保存移动应用发布时要发布应用配置
				if(mobileApps!=null && !mobileApps.isEmpty()){
					// Each mobile app is moved onto the new menu id and the chosen tenant before
					// it is saved.
					List<MobileAppBO> mobileAppBos=JSONObject.parseArray(mobileApps.toString(),MobileAppBO.class);
					for(MobileAppBO mobileAppBo:mobileAppBos){
						mobileAppBo.setPkAppMenu(menuId);
						mobileAppBo.setTenantId(tenantId);
						mobileAppService.saveMobileApp(mobileAppBo);
					}
				}
				response.setCode(true);
				response.setMsg("操作成功");
			}else {
				response.setCode(false);
				response.setMsg("应用分组不存在，请去该环境创建应用分组");
			}
		}catch (Exception e){
			e.printStackTrace();
			LOGGER.error(e);
			response.setCode(false);
			response.setMsg(e.getMessage()!= null  ? e.getMessage() : "操作失败");
		}
		return response;
	}

	/**
	 * 根据当前用户查询其有权限的应用
	 * <li>使用uid</li>
	 */
	@RequestMapping(value = "/loadAllUserApps", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject loadAllUserApps() {
		JSONObject resp = new JSONObject();
		try {
			// The user id comes from the invocation context, not from a request parameter; the
			// code field holds ReturnCode's value rather than the constant.
			List<AppVO> appList = this.appService.loadAllUserApps(InvocationInfoProxy.getUserid());
			resp.put("data", appList);
			resp.put("code", ReturnCode.SUCCESS.getValue());
			resp.put("msg", "查询用户有权限的内部和外部系统类型应用信息成功！");
		} catch (Exception e) {
			LOGGER.error("查询用户有权限的内部和外部系统类型应用异常", e);
			resp.put("code", ReturnCode.FAILURE.getValue());
			resp.put("msg", "查询应用信息失败！");
		}
		return resp;
	}

	/**
	 * 根据条件查询应用
	 * <li>根据分组编码查询</li>
	 * <li>查询最大数量</li>
	 * <li>是否启动权限控制</li>
	 */
	@RequestMapping(value = "/loadAppsByProperties", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject loadAppsByProperties(@RequestParam(value = "appMenuGroupCode", required = false) String appMenuCode,
										   @RequestParam(value = "maxNum", required = false) Integer maxNum,
										   @RequestParam(value = "authControl", required = false, defaultValue = "true") Boolean authControl) {
		JSONObject resp = new JSONObject();
		try {
			// Keys appMenuCategory, maxNum and authControl make up the parameter map that
			// queryAppsByProperties reads. maxNum can be null, and authControl defaults to true.
			Map<String, Object> param = new HashMap<>();
			if (StringUtils.isNotBlank(appMenuCode)) {
				AppGroupTreeVO appGroup = this.appGroupService.getAppGroupByGroupCode(appMenuCode);
				// The group code is turned into the group's id, which is the value stored under
				// appMenuCategory.
				param.put("appMenuCategory", appGroup.getId());
			}
			param.put("maxNum", maxNum);
			param.put("authControl", authControl);
			List<AppVO> data = this.appService.queryAppsByProperties(param);
			resp.put("data", data);
			resp.put("code", ReturnCode.SUCCESS.getValue());
			resp.put("msg", "查询应用信息成功！");
		} catch (Exception e) {
			LOGGER.error("查询用户有权限的内部和外部系统类型应用异常", e);
			resp.put("code", ReturnCode.FAILURE.getValue());
			resp.put("msg", "查询应用信息失败！");
		}
		return resp;
	}

	/**
	 * 查询应用更新状态，强制刷新时请求地址（须为配置的地址 app.status.urls）并缓存结果，否则读取缓存
	 */
	@RequestMapping(value = "/getAppNewStatus", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject handleAppNewStatus(@RequestParam(value = "getStatusUrl", required = true) String getStatusUrl,
										 @RequestParam(value = "forceRefresh", required = false, defaultValue = "false")
												 Boolean forceRefresh) {
		JSONObject resp = new JSONObject();
		String appStatusJsonData = null;
		// The allow-list is only checked when forcing a refresh, because only then is the URL
		// fetched; a cache read accepts any getStatusUrl.
		if (forceRefresh && !isListed("app.status.urls", getStatusUrl)) {
			resp.put("code", ReturnCode.FAILURE);
			resp.put("msg", "应用更新状态地址不在配置的地址中！");
			return resp;
		}
		if (forceRefresh) {
			try {
				LOGGER.info("request oa_app_status url ：" + getStatusUrl);
				appStatusJsonData = HttpRequest.sendGet2(getStatusUrl, null);
				// 缓存5分钟过期
				LOGGER.info("request oa_app_status result: " + appStatusJsonData);
				// A blank result is not cached, so an earlier value stays until its 300-second
				// expiry.
				if (StringUtils.isNotBlank(appStatusJsonData)) {
					jedisTemplate.setex(KEY_JZ_APP_NEW_STATUS, appStatusJsonData, KEY_JZ_APP_NEW_STATUS_TIMEOUT_SECONDS);
				}
			} catch (Exception e) {
				LOGGER.error("访问地址【" + getStatusUrl + "】获取应用更新状态异常：", e);
			}
		} else {
			// A cache miss or an expired key gives a null appStatus with a SUCCESS code.
			appStatusJsonData = jedisTemplate.get(KEY_JZ_APP_NEW_STATUS);
		}
		LOGGER.info("appStatusJsonData: " + appStatusJsonData);
		resp.put("appStatus", appStatusJsonData);
		resp.put("code", ReturnCode.SUCCESS);
		return resp;
	}

	@RequestMapping(value = "/getAuthByUserIdAndBillCode", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getAuthByUserIdAndBillId(String userId,String billTypeCode) {
		JSONObject resp = new JSONObject();
		try {
			List<String> codes = new ArrayList<String>();
			codes.add(billTypeCode);
			Map<String,String> map =billTypeApiService.findIdByCode(codes);
			// An unknown code gives a null id, which is still passed to the service.
			String billTypeId = map.get(billTypeCode);
			Map<String, Boolean> data = appMenuService.getAuthByUserIdAndBillId(userId,billTypeId);
			// On success the code field holds the service's "code" value; on failure it holds
			// ReturnCode.FAILURE's value.
			resp.put("code", data.get("code"));
			resp.put("msg", "查询成功！");
		} catch (Exception e) {
			LOGGER.error("查询异常", e);
			resp.put("code", ReturnCode.FAILURE.getValue());
			resp.put("msg", "查询失败！");
		}
		return resp;
	}

	@ResponseBody
	@RequestMapping(value = "getTenantMenus" ,method = RequestMethod.GET)
	public PagableResponse<ReferAppMenuBO> getTenantMenus(@RequestParam(defaultValue = "1") Integer pageNumber,
			 @RequestParam(defaultValue = "10")Integer pageSize,
             @RequestParam(required = false, value = "condition") String condition,
             @RequestParam(required = false, value = "searchText") String searchText){
		// The tenant comes from the invocation context; when it is null the exception is thrown
		// before the try, so it is not turned into a failure response.
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		RefPagableResponse response = new RefPagableResponse(ReferAppMenuBO.class);
		try {
			PageBO<AppMenuBO> pageBO = appMenuService.getPageTenantMenu(pageNumber, pageSize, tenantId,searchText);
			List<AppMenuBO> list = pageBO.getRows();
			List<ReferAppMenuBO> bos=new ArrayList<ReferAppMenuBO>();
			PageBO<ReferAppMenuBO> referPageBO = new PageBO<ReferAppMenuBO>();
			if(list!=null&&!list.isEmpty()) {
				for(AppMenuBO bo:list) {
					ReferAppMenuBO referbo = new ReferAppMenuBO();
					BeanUtils.copyProperties(bo, referbo);
					bos.add(referbo);
				}
				referPageBO.setRows(bos);
			}
			response.setList(referPageBO.getRows());
			response.setCount(pageBO.getTotal());
			// Unlike getPage, the page size and number are echoed from the request instead of
			// being read from the service's page.
			response.setPageSize(pageSize);
			response.setPageNumber(pageNumber);
			response.setMsg("查询成功");
			response.setCode(true);
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e);
			response.setCode(false);
			response.setMsg("查询失败");
		}
		return response;
	}


}
