/*
 * Serves the /app HTTP endpoints that manage application records: add, page, delete, reorder,
 * modify, look up, reference-grid search, logo upload and download, and help-document upload. Each
 * handler hands the work to IAppService and wraps the result in a JSONObject with a ReturnCode
 * value and a message, or in ObjectResponse or RefPagableResponse. Adding and deleting an app also
 * call AppMenuService.changeAuthbleStatus on the app's linked menu, with opposite arguments in
 * each case. The help upload saves a zip under the servlet "/upload" directory, unpacks it, sends
 * each file through StandardNfsHelper and stores the resulting index.html URL on the app.
 */
package com.dorrolin.icop.permission.app.web;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.file.IFileTool;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.menu.service.AppMenuService;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.utils.CompressFileUits;
import com.dorrolin.icop.permission.utils.Constant;
import com.dorrolin.icop.permission.utils.FileUtils;
import com.dorrolin.icop.permission.utils.StandardNfsHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 应用controler
 */
@Controller
@RequestMapping("/app")
public class AppController {

	/**
	 * Main store for app records; every handler here goes through it.
	 */
	@Autowired
	private IAppService appService;
	@Autowired
	private IAppGroupService appGroupService;
	/**
	 * Used when adding or deleting an app, to change the linked menu's status, and to store the
	 * help-document URL.
	 */
	@Autowired
	private AppMenuService appMenuService;
	public static Logger logger = LoggerFactory.getLogger(AppController.class);
	@Autowired
	private IFileTool fileTool;

	@Value("#{configProperties['workbench.ip']}")
	private String workbenchIp;
	/**
	 * Prefix of the help URL that uploadZipRar stores and returns; fileName is placed right after
	 * "/helpfile" in both that URL and the remote target directory.
	 */
	@Value("#{configProperties['helpfile.url']}")
	private String helpfileUrl;
	@Value("#{configProperties['helpfile.name']}")
	public String fileName;
	@Value("#{configProperties['icop.tenantid']}")
	private String tenantid;
	@Value("#{configProperties['sysid']}")
	private String sysid;
	// 帮助文档-ip
	@Value("#{configProperties['helpfile.ip']}")
	public String serverIp;

	// 帮助文档-port
	@Value("#{configProperties['helpfile.port']}")
	public Integer serverPort;

	// 帮助文档-userName
	@Value("#{configProperties['helpfile.user']}")
	public String userName;

	// 帮助文档-userPass
	@Value("#{configProperties['helpfile.pass']}")
	public String userPass;
	/**
	 * Gives the set of app menu ids the current user holds; only queryExternalApps reads it.
	 */
	@Autowired
	private PrivilegeCache privilegeCache;
	private RestTemplate restTemplate = new RestTemplate();
	/**
	 * 保存应用信息
	 */
	@RequestMapping(path = "appAdd", method = RequestMethod.POST)
	@ResponseBody //表示这个方法的放回值是一个结果，而不是一个视图名。返回值会自动被Spring的HttpMessageConverter转换为Json。
	public String addApp(@RequestBody AppVO appVo) {
		// Checks run in a fixed order: duplicate code first, then required fields, then save. A
		// request with blank fields can therefore still get 编码重复 if the service finds a match.
		JSONObject json = new JSONObject();
		if (appService.findByIdAndCode(appVo)) {
			json.put("code", ReturnCode.FAILURE.getValue());
			json.put("msg", "编码重复");
			return json.toJSONString();
		}

		// 编码，名称，类型 不能为空
		if (StringUtils.isBlank(appVo.getLinkType()) || StringUtils.isBlank(appVo.getName())
				|| StringUtils.isBlank(appVo.getCode())) {
			// Add requires linkType, name and code; appmodify does not check linkType.
			json.put("code", ReturnCode.FAILURE.getValue());
			json.put("msg", "数据非法，保存失败");
			return json.toJSONString();
		}
		//有id就是复制
		boolean flag = StringUtils.isNotBlank(appVo.getId());
		// A non-blank id marks the request as a copy, so the source record is loaded before addApp
		// runs.
		AppVO copyVO = null;
		if (flag) {
			copyVO = appService.findOne(appVo.getId());
		}
		try {
			// addApp returns the saved VO, which replaces appVo so that the id and pkAppMenu used
			// below come from the stored record. The linked menu is then set with (false, 1);
			// appDelete reverses this with (true, 0).
			appVo = appService.addApp(appVo);
			//应用菜单权限状态设置
			appMenuService.changeAuthbleStatus(appVo.getPkAppMenu(), false,1);
		} catch (Exception e) {
			json.put("code", ReturnCode.FAILURE.getValue());
			json.put("msg", "保存失败");
			return json.toString();
		}
		// On success the new id is returned, so the client can refer to the created app.
		json.put("code", ReturnCode.SUCCESS.getValue());
		json.put("id", appVo.getId());
		json.put("msg", "保存成功");
		return json.toString();
	}

	/**
	 * 获取所有应用信息
	 */
	@RequestMapping(path = "getAllApps", method = RequestMethod.GET)
	@ResponseBody
	public String getAllApps(@RequestParam(value = "pn") int pageNumber, @RequestParam(value = "ps") int pageSize,
			@RequestParam(value = "param", required = false) String param,
			@RequestParam(value = "groupId", required = false, defaultValue = "") String groupId) {
		JSONObject json = new JSONObject();
		// Results are ordered by the sortProp property; Spring Data's default direction is
		// ascending.
		Sort sort = new Sort("sortProp");
		// pn is 1-based and PageRequest is 0-based, so pn=1 maps to page 0. This is built outside
		// the try, so if PageRequest rejects the values (pn of 0 or less), the exception is not
		// turned into a JSON failure.
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize, sort);
		try {
			Page<AppVO> entities = appService.searchAppPage(param, groupId, pageRequest);
			json.put("code", ReturnCode.SUCCESS.getValue());
			json.put("msg", "加载列表成功");
			json.put("data", entities.getContent());
			// Echoes the client's 1-based page number, not the 0-based index.
			json.put("number", pageNumber);
			json.put("totalAppElements", entities.getTotalElements());
			json.put("totalPages", entities.getTotalPages());
		} catch (Exception e) {
			e.printStackTrace();
			json.put("code", ReturnCode.FAILURE.getValue());
			json.put("msg", "加载列表失败");
		}
		return json.toString();
	}
	/**
	 * 删除应用信息
	 */
	@RequestMapping(path = "appDelete", method = { RequestMethod.DELETE, RequestMethod.POST })
	@ResponseBody
	public JSONObject appDelete(@RequestBody Map<String, List<String>> appIdMap) {
		// The body must carry the ids under key "appId". A missing key gives null here and fails
		// before the try block.
		List<String> projectIds = appIdMap.get("appId");
		boolean isBatch = projectIds.size() > 1;
		JSONObject json = new JSONObject();
		try {
			// Ids are handled in order, and the loop stops at the first app a role still refers
			// to. Ids before it stay deleted and later ids are not tried.
			for (String id : projectIds) {
				// The record is loaded before deleteApp so that its pkAppMenu is still available
				// afterwards for re-enabling the menu.
				AppVO vo = appService.findOne(id);
				// deleteApp returns the roles that still refer to the app; a non-empty list means
				// the delete was refused.
				List<RoleVO> delReturnVos = appService.deleteApp(id);
				if (delReturnVos!=null&&!delReturnVos.isEmpty()) {
					json.put("code", ReturnCode.FAILURE.getValue());
					json.put("data", delReturnVos);
					// Only the first referencing role's company and role name go into the message;
					// the full list is in data.
					json.put("msg", "应用已被:【"+delReturnVos.get(0).getCompanyName()+"】组织下的角色:【" + delReturnVos.get(0).getRoleName() + "】引用");
					return json;
				}
				// 应用编码删除 启用状态 设置为可以启用
				if (null != vo && StringUtils.isNotBlank(vo.getPkAppMenu())) {
					// Sets the menu back with (true, 0), the reverse of the (false, 1) call made
					// when the app was added.
					appMenuService.changeAuthbleStatus(vo.getPkAppMenu(), true,0);
				}
				json.put("code", ReturnCode.SUCCESS.getValue());
				// For a batch the success message is only 批量.
				json.put("msg", isBatch ? "批量" : "删除应用信息成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getMessage() != null && e.getMessage().matches(".*[\u4e00-\u9fa5]+.*")) {
				json.put("code", ReturnCode.FAILURE.getValue());
				json.put("msg", e.getMessage());
				return json;
			} else {
				json.put("code", ReturnCode.FAILURE.getValue());
				json.put("msg", isBatch ? "批量" : "删除应用信息失败");
				return json;
			}
		}

		// With an empty id list the loop never runs, so an empty JSON object with no code is
		// returned.
		return json;
	}
	/**
     * 更改应用顺序
     */
	@ResponseBody
	@RequestMapping(value = "editAppTag", method = RequestMethod.POST)
	public JSONObject editAppTag(@RequestBody AppVO vo) {
		JSONObject json = new JSONObject();
		try {
			// The service returns a status: 0 means moved, 1 means already at the top, 2 means
			// already at the bottom, and any other value means not found. Statuses 1 and 2 still
			// report SUCCESS.
			int isflag = appService.eidtAppTag(vo);
			if (isflag == 0) {
				json.put("code", ReturnCode.SUCCESS.getValue());
				json.put("msg", "操作成功");
			} else if (isflag == 1) {
				json.put("code", ReturnCode.SUCCESS.getValue());
				json.put("msg", "已经最上级了");
			} else if (isflag == 2) {
				json.put("code", ReturnCode.SUCCESS.getValue());
				json.put("msg", "已经最下级了");
			} else {
				json.put("code", ReturnCode.FAILURE.getValue());
				json.put("msg", "数据不存在");
			}
		} catch (Exception e) {
			json.put("code", ReturnCode.FAILURE.getValue());
			json.put("msg", "操作失败");
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 修改应用信息
	 */
	@RequestMapping(path = "appmodify", method = RequestMethod.POST)
	@ResponseBody
	public String appmodify(@RequestBody AppVO appVo) {
		JSONObject json = new JSONObject();
		// Runs the same duplicate-code check as addApp before validating fields.
		if (appService.findByIdAndCode(appVo)) {
			json.put("code", ReturnCode.FAILURE.getValue());
			json.put("msg", "编码重复");
			return json.toJSONString();
		}
		if (StringUtils.isBlank(appVo.getName()) || StringUtils.isBlank(appVo.getCode())) {
			json.put("code", ReturnCode.FAILURE.getValue());
			json.put("msg", "数据非法，保存失败");
			return json.toJSONString();
		}
		try {
			appService.modify(appVo);
			json.put("code", ReturnCode.SUCCESS.getValue());
			json.put("msg", "修改成功");
		} catch (Exception e) {
			e.printStackTrace();
			json.put("code", ReturnCode.FAILURE.getValue());
			json.put("msg", "修改失败");
		}
		return json.toString();
	}

	/**
	 * 上传logo图片  ---上传的是自己添加的图片！
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "upload", method = RequestMethod.POST)
	@ResponseBody
	public String uploadImage(HttpServletRequest request) {
		// Upload parsing and storage are handled entirely by IFileTool, whose JSON is returned
		// unchanged.
		JSONObject jsonObj = fileTool.upload(request);
		return jsonObj.toString();
	}

	@RequestMapping(value = "down", method = RequestMethod.GET)
	public void downLoadImage(HttpServletRequest request, HttpServletResponse response) {
		fileTool.down(request, response);
	}

	@RequestMapping(value = "findById", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<AppVO> findById(@RequestParam String id) {
		// The code is set to true whether or not a record was found, so a missing id returns
		// success with null data.
		AppVO app = appService.findOne(id);
		ObjectResponse<AppVO> result = new ObjectResponse<>();
		result.setData(app);
		result.setCode(true);
		result.setMsg("查询成功");
		return result;
	}

	
	/**
	 * 查询范围内，当前用户有权限且启用的应用
	 * @param name
	 * @param roleId
	 * @return
	 */
	@RequestMapping(value = "/findByName", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject findByName(@RequestParam String name,@RequestParam String roleId) {
		JSONObject json = new JSONObject();
		try {
			// A blank name skips the query, and the response reports success without a data key.
			if (StringUtils.isNotBlank(name)) {
			    List<AppVO> app = appService.findByName(name,roleId);
				json.put("data", app);
			}
			json.put("msg", "获取信息成功");
			json.put("code", ReturnCode.SUCCESS.getValue());			
		} catch (Exception e) {
			json.put("msg", "获取信息失败");
			json.put("code", ReturnCode.FAILURE.getValue());
		}
		return json;
	}
	
	
	/**
	 * Serves the reference grid: it filters with searchText and relyCondition, pages the results
	 * and returns only id, code and name for each row.
	 */
	@RequestMapping(path = "gridRefApplication", method = RequestMethod.GET)
	@ResponseBody
	public RefPagableResponse applicationForRef(@RequestParam(value = "pageNumber", required = false ) int pageNumber,
			@RequestParam(value = "pageSize", required = false ) int pageSize,@RequestParam(value = "relyCondition", required = false ) String relyCondition,
			@RequestParam( value = "searchText", required = false ) String searchText,@RequestParam(value = "orderCondition", required = false )  String orderCondition) {
		// The response is given ApplicationRefVO as its row type, whose field annotations label
		// the grid columns.
		RefPagableResponse response = new RefPagableResponse(ApplicationRefVO.class);
		response.setPageNumber(pageNumber);
		response.setPageSize(pageSize);
		PageRequest pageRequest = null;
		// The default request is unsorted. A non-null orderCondition replaces it with
		// comma-separated property names, e.g. "code,name" sorts by code and then by name.
		pageRequest = new PageRequest(pageNumber - 1, pageSize);
		
		if (orderCondition != null) {
			String[] conditions = orderCondition.split(",");
			Sort sort = new Sort(conditions);
			pageRequest = new PageRequest(pageNumber - 1, pageSize, sort);
		}
		try {
			List<AppVO> list = appService.refSearchApp(searchText,relyCondition,pageRequest);
			List<ApplicationRefVO> apps = new ArrayList<ApplicationRefVO>();
			ApplicationRefVO ref;
			// Each AppVO is cut down to id, code and name for the grid row.
			for(AppVO app:list){
				ref = new ApplicationRefVO();
				ref.setId(app.getId());
				ref.setCode(app.getCode());
				ref.setName(app.getName());
				apps.add(ref);
			}
			response.setList(apps);
			// 返回总记录数
			long count = 0L;

				// The total uses the same searchText and relyCondition as the list, so count
				// matches the filtered rows rather than all apps.
				count = appService.refCount(searchText, relyCondition);

			appService.count();
			response.setCount(count);
			response.setCode(true);
			response.setMsg("获取应用信息成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(false);
			response.setMsg("获取应用信息失败！");
		} finally {
			// Returning from finally means the response object is returned in every case, with
			// code set by whichever branch ran.
			return response;
		}
	}
	/**
	 * @param appMenuId
	 * @return
	 */
	@RequestMapping(value = "queryByAppMenuId", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<List<AppVO>> queryByAppMenuId(@RequestParam String appMenuId) {
		// Errors are logged and reported as code false with 查询失败, with no data.
		ObjectResponse<List<AppVO>> response = new ObjectResponse<List<AppVO>>();
		try {
			List<AppVO> appVOS = appService.queryByAppMenuId(appMenuId);
			response.setCode(true);
			response.setData(appVOS);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			response.setCode(false);
			response.setMsg("查询失败");
		}
		return response;
	}
	class ApplicationRefVO{
		@Hidden
		@Column(name = "id")
		private String id;
		@Column(name = "code")
		@DisplayText(value = "编码")
		private String code;
		@BackField
		@Column(name = "name")
		@DisplayText(value = "名字")
		private String name;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * 上传应用帮助文档zip压缩包 自动解压缩然后上传到文件服务器
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "uploadZipRar", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject uploadZipRar(HttpServletRequest request) {
		JSONObject json = new JSONObject();
		// appCode sets the saved zip name, the extraction directory and the remote subdirectory. A
		// missing appCode fails at trim inside the try.
		String appCode = request.getParameter("appCode");
		String appId = request.getParameter("appId");
		// The cast assumes a multipart request whose upload is in the part named "file".
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		MultipartFile file = multipartRequest.getFile("file");// 获取上传文件对象
		String extName = FileUtils.getFileExt(file.getOriginalFilename(), false);
		// The extension is compared in lower case, so only zip archives get past this check.
		if(!extName.toLowerCase().equals("zip")){
			json.put("msg","上传文件格式不正确,只允许上传zip格式文件");
			json.put("code", ReturnCode.FAILURE.getValue());
			return json;
		}
		try {
			 // These static Constant fields are shared by every request and are overwritten with
			 // the injected helpfile settings on each upload, before any file is transferred.
			 Constant.serverIp = serverIp;
			 Constant.serverPort = serverPort;
			 Constant.userName = userName;
			 Constant.userPass = userPass;
			 // For example, appCode "A" gives saveName "A.zip", the archive path upload/A.zip and
			 // the extraction directory upload/A.
			 String saveName = appCode.trim() + "." + extName;
			 File imageFile =  new File(multipartRequest.getServletContext().getRealPath("/upload") + "/"+ saveName);
			 File descFile = new File(multipartRequest.getServletContext().getRealPath("/upload") + "/"+ appCode );
			 File uploadDir = new File(multipartRequest.getServletContext().getRealPath("/upload") + "/");
			 // Both paths must resolve inside the upload directory. An appCode such as "../x"
			 // resolves outside it and is rejected before anything is written.
			 if (!isInsideDir(uploadDir, imageFile) || !isInsideDir(uploadDir, descFile)) {
				 json.put("msg","应用编码不正确");
				 json.put("code", ReturnCode.FAILURE.getValue());
				 return json;
			 }
			 // Creates the extraction directory, and any missing parents, before unpacking.
			 if (!descFile.exists()) {
			     descFile.mkdirs();
             }
			 // Writes the uploaded part to upload/A.zip, overwriting any archive with the same
			 // code.
			 FileUtils.copyFileUsingFileStreams(file, imageFile);
			 // Uses the untrimmed appCode, unlike saveName, and ends with a slash for the
			 // extractor.
			 String descDir = multipartRequest.getServletContext().getRealPath("upload")+"/"+appCode+"/";
			 //解压
			 if(extName.equals("zip")){
				 CompressFileUits.unZipFiles(imageFile,descDir);
             }else if(extName.equals("rar")){
                 CompressFileUits.unRarFile(imageFile.getAbsolutePath(),descDir);
             }
			 //调用上传方法
			 List<String> list =  CompressFileUits.getFileList(descDir);
			// Backslashes are changed to slashes so that paths from either OS split the same way.
			// For example, ".../upload/A/css/a.css" gives last "A/css/a.css" and target
			// "/data/resource/helpfile"+fileName+"/A/css".
			for(String str:list){
				str = str.replaceAll("\\\\","/");
				String last = str.substring(str.lastIndexOf(appCode));
				StandardNfsHelper.fileTransport(str,"/data/resource/helpfile"+fileName+"/"+last.substring(0,last.lastIndexOf("/")));
			}
			 //更新应用的帮助文档地址
			appMenuService.eidtAppFilePath(appId,helpfileUrl+"/helpfile"+fileName+"/"+appCode+"/index.html");
		} catch (Exception ex) {
			// Any failure is logged and rethrown, so the client gets no JSON body from this
			// method.
			logger.error("文件上传失败", ex);
			throw new RuntimeException("文件上传失败");
		}
		json.put("msg","上传成功");
		json.put("code", ReturnCode.SUCCESS.getValue());
		// Returns the same URL that was stored on the app.
		json.put("data",helpfileUrl+"/helpfile"+fileName+"/"+appCode+"/index.html");
		return json;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. A separator is appended so
	 * that a sibling like "/upload2" does not match "/upload", and the base directory itself does
	 * not count as inside.
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return targetPath.startsWith(basePath);
	}
	/**
	 * groupCode is optional and passed on even when null. The code values here are the strings
	 * "success" and "failure", not ReturnCode values.
	 */
	@RequestMapping(path = "queryMyClubs", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject queryMyClubs(@RequestParam(value = "groupCode", required = false) String groupCode) {
		JSONObject json = new JSONObject();
		try {
			List<AppVO> appVOS = appService.queryAppsByGroupCode(groupCode);
			json.put("data",appVOS);
			json.put("msg", "获取应用成功");
			json.put("code", "success");
		} catch (Exception e) {
			json.put("msg", "获取应用失败");
			json.put("code", "failure");
			logger.error(e.getMessage());
		}
		return json;
	}

	/**
	 * 获取外部应用列表，只保留不控制权限或当前用户有权限的应用
	 * @return json
	 */
	@RequestMapping(path = "queryExternalApps", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject queryExternalApps() {
		// Apps with auth "0" are always kept; the others are kept only if the current user's
		// privileged menu ids include the app's pkAppMenu.
		JSONObject json = new JSONObject();
		try {
			List<AppVO> appVoList = new ArrayList<AppVO>();
			List<AppVO> appVOS = appService.findExternalApps();
			if(appVOS != null && appVOS.size() > 0) {
				// The privilege set is fetched once per request, and only when there are apps to
				// filter, for the user id from InvocationInfoProxy.
				Set<String> sets = privilegeCache.getPrivilegedAppMenuId(InvocationInfoProxy.getUserid());
				for (AppVO appVo : appVOS) {
					//1：权限控制   0:不控制
					if("0".equals(appVo.getAuth())){
						appVoList.add(appVo);
						continue;
					}
					// For example, with sets {m1}, an app with auth "1" and pkAppMenu m2 is
					// dropped, while one with m1 is kept.
					if(sets.contains(appVo.getPkAppMenu())) {
						appVoList.add(appVo);
					}
				}
			}
			// When no external apps exist, data is an empty list rather than missing.
			json.put("data",appVoList);
			json.put("msg", "获取应用成功");
			json.put("code", "success");
		} catch (Exception e) {
			json.put("msg", "获取应用失败");
			json.put("code", "failure");
			logger.error(e.getMessage());
		}
		return json;
	}

}
