/*
 * Handles department management over HTTP: it builds company department trees, and creates, edits,
 * enables, disables and deletes departments, with several lookup endpoints besides. Each handler
 * passes the work to IDeptService. For manager names, staff links and positions it also calls
 * StaffService and IPositionService, then wraps the result in an ObjectResponse, SimpleResponse,
 * JSONObject or raw string. Most handlers catch exceptions and report a failure code with a fixed
 * message instead of letting them propagate. Two user queries call the staff endpoints at basehost
 * over HTTP GET and pass the response body back unchanged. Throughout, an enabled value of 0 is
 * treated as enabled and 1 as disabled.
 */
package com.dorrolin.icop.orgcenter.dept.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.utils.HttpUtil;
import com.dorrolin.icop.base.vo.tree.MultipleNoSortTree;
import com.dorrolin.icop.orgcenter.company.service.ICompanyEnabledService;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.CompanyDeptPositionTreeVO;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.position.vo.PositionVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.util.ReferTreeData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/*-----------------------------------------------------------------------
 * 功能说明：部门管理Controller
 *
 *------------------------------------------------------------------------*/
@Controller
@RequestMapping("/dept")
public class DeptController {
	/**
	 * Spring injects these services; apart from them and the configured basehost, the controller
	 * keeps no state between requests.
	 */
	@Autowired
	private IDeptService service;
	@Autowired
	private ICompanyService companyService;
	@Autowired
	private ICompanyEnabledService companyEnabledService;

	@Autowired
	private StaffService staffService;
	@Autowired
	private IPositionService positionService;

	
	// 人员服务地址(本程序)，见配置 yycc.portal.url
	@Value("#{configProperties['yycc.portal.url']}")
	private String basehost;
	/**
	 * Separators used when assembling query strings for the staff service calls.
	 */
	private static final  String urlEqual = "=";
	private static final  String urlAnd = "&";

	/**
	 * Percent-encodes a query value as UTF-8; String.valueOf turns a null argument into the text
	 * "null" instead of failing. Every Java platform must support UTF-8, so the checked exception
	 * is only rewrapped as unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 获取公司下的部门树 **/
	@RequestMapping(path = "getAllDepts", method = RequestMethod.GET)
	@ResponseBody
	public String getAllDepts(String companyId,@RequestParam(value = "enabled", required = false, defaultValue = "0") int enabled) {
		// enabled defaults to 0, the enabled state, and is passed straight to the service along
		// with the company id.
		List<DeptVO> vos = service.getAllDept(companyId,enabled);
		// A null or empty result is answered with a literal empty JSON array, so tree building is
		// skipped and the caller still receives an array.
		if (vos == null || vos.size() == 0) {
			return "[]";
		}
		String returnTree=MultipleNoSortTree.getTree(vos);
		return returnTree;
	}

	/** 获取部门信息 查询单个部门详情 **/
	@RequestMapping(path = "getDeptById", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<DeptVO> getDeptById(@RequestParam String id) {
		ObjectResponse<DeptVO> response = new ObjectResponse<DeptVO>();
		try {
			// Any exception, whether from the service or the manager lookup below, lands in the
			// catch and yields FAILURE with no data set.
			DeptVO deptVO = service.getDept(id);
			// 获取部门经理的姓名
			String deptGroupManId = deptVO.getDeptgroupmanId();
			// The manager's name is filled in from the staff record found by the manager id before
			// the department is returned.
			StaffVO findStaffOne = staffService.findOne(deptGroupManId);
			deptVO.setDeptgroupmanName(findStaffOne.getName());
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("查询成功！");
			response.setData(deptVO);
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("查询失败！");
		}
		return response;
	}

	/** 新增部门 **/
	@RequestMapping(path = "addDept", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject addDept(@RequestBody DeptVO deptVO) {
		JSONObject response = new JSONObject();
		// 新增时更新关联的父节点,同一公司部门编码不重复
		try {
			// The incoming id field carries the parent department id, not the new department's id.
			// It is read out first and then cleared, so the duplicate checks below run with a null
			// id.
			final String pid = deptVO.getId();
			//重置ID为null，自动赋值
			deptVO.setId(null);
			// Code and name are checked before anything is computed or written; a duplicate of
			// either returns failure without saving.
			if (service.findDeptByIdAndCode(deptVO)) {
				  response.put("msg", "编码重复!");
			      response.put("code", "failure");
			      return response;
			}
			if(service.findDeptByIdAndName(deptVO)){
				  response.put("msg", "部门名称重复!");
			      response.put("code", "failure");
			      return response;
			}
			// A non-empty parent id makes a child department; a null or empty one makes a root
			// department of the company.
			if (pid != null && !pid.equals("")) {// 子部门
				DeptVO deptParentVO = service.getDept(pid);
				String parentInnerCode =deptParentVO.getInnercode();
				if (null != deptParentVO) {
					deptVO.setPname(deptParentVO.getDeptName());
					deptVO.setPid(pid);
				}

				// A child's innercode is the parent's innercode followed by a suffix of at least
				// four digits. Example: if this returns "0003", parsing gives 3, adding one gives
				// 4, %04d gives "0004", and a parent innercode of "0001" makes the child
				// "00010004". %04d only pads, so a result past 9999 gives five digits.
				String  maxInnercode = service.getMaxInnercode(pid);
				//得到同一公司和同一父节点下的最大编码
				if(maxInnercode!=null){
					int maxIntInnercode=	Integer.parseInt(maxInnercode);

					maxInnercode=maxIntInnercode+1+"";

					maxInnercode=  String.format("%04d", Integer.parseInt(maxInnercode));
					deptVO.setInnercode(parentInnerCode+maxInnercode);

					//同一父节点部门中的最大排序
					Integer maxDeptOrder = service.getMaxDeptOrderByPid(pid);
					// The new department is ordered after its siblings. When the parent has no
					// children yet, the suffix is 0001 and the order is 1.
					deptVO.setDeptOrder(maxDeptOrder + 1);
				}else {
					//同一父节点下没有子部门
					deptVO.setInnercode(parentInnerCode+"0001");
					deptVO.setDeptOrder(1);
				}
			} else {// 根部门
				// A root innercode is the four-digit counter alone, with no prefix: a current
				// maximum of "0003" gives "0004". A company's first root gets "0001" and order 1,
				// and its parent fields are cleared.
				String companyId = deptVO.getCompanyId();
				//得到同一公司下的最大根部门编码
				String innercode=service.getMaxDeptByCompId(companyId);
				if(innercode==null){
					//不存在根部门
					deptVO.setInnercode("0001");
					deptVO.setPname(null);
					deptVO.setPid(null);
					deptVO.setDeptOrder(1);
				}else{
					//最大编码转为数字之后+1
					int maxIntInnercode=	Integer.parseInt(innercode) + 1;
					String maxInnercode= String.format("%04d", maxIntInnercode);
					deptVO.setInnercode(maxInnercode);
					Integer maxDeptOrder = service.getMaxDeptOrderByCompanyId(companyId);
					deptVO.setDeptOrder(maxDeptOrder + 1);
				}
			}
            // The real id is a fresh random UUID, assigned only after the code and order are
            // computed. Every new department starts enabled (0).
            deptVO.setId(UUID.randomUUID().toString());
			deptVO.setEnabled(0);
			service.save(deptVO);
			//返回用户权限中要删除和查询的节点
			List<String> returnList=service.queryAllParent(deptVO.getCompanyId(),deptVO.getId());
			response.put("msg", "新增成功！");
			response.put("code", "success");
			response.put("data",returnList);
		} catch (Exception e) {
			// Any exception ends here, including Integer.parseInt failing on a non-numeric stored
			// innercode, and it is reported only as failure.
			response.put("msg", "新增失败!");
			response.put("code", "failure");
			
		}
		return response;
	}

	/** 删除 先判断该部门是否已经启用 **/
	@RequestMapping(path = "delDept", method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse delDept(@RequestParam String id, @RequestParam String companyId) {
		SimpleResponse response = new SimpleResponse();

		try {
			// 先判断是否启用,已经启用则返回错误信息
			DeptVO vo = service.getDept(id);
			// Deletion is refused while the department is enabled (0), so only a disabled
			// department gets past this point. If getDept returns null, this check is skipped.
			if (vo != null && vo.getEnabled() == 0) {
				response.setCode(ReturnCode.FAILURE);
				response.setMsg("该部门已启用，不可删除！");
				return response;
			}
			// 判断是否有下级部门
			boolean hasChild = service.hasChild(companyId, id);
			if (hasChild) {
				response.setCode(ReturnCode.FAILURE);
				response.setMsg("该部门含有下级部门，不可删除！");
				return response;
			}

			// 判断是否有关联的人员
			List<StaffVO> staffList=staffService.getStaffByDeptId(id);
			if (staffList!=null&&staffList.size() > 0) {
				response.setCode(ReturnCode.FAILURE);
				response.setMsg("该部门已关联人员，不可删除！");
				return response;
			} else {
				int countPartStaffByDept=staffService.countPartStaffByDept(id);
				//判断是否有关联的兼职人员
				if (countPartStaffByDept > 0) {
					response.setCode(ReturnCode.FAILURE);
					response.setMsg("该部门已关联兼职人员，不可删除！");
					return response;
				}else{
					List <PositionVO> positionVOList= positionService.getPostionsByDeptId(id);
					//判断是否有关联的岗位
					if(positionVOList!=null&&positionVOList.size()>0){
						response.setCode(ReturnCode.FAILURE);
						response.setMsg("该部门已关联岗位，不可删除！");
						return response;
					}else{
						service.del(id, companyId);
					}
				}
			}
			// Reached only after del, because every refusal branch returns early.
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("删除成功！");
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("删除失败！");
		}
		return response;
	}

	/**
	 * 已有部门的编辑 重新判断编码是否重复
	 *
	 */
	@RequestMapping(path = "updateDept", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject updateDept(@RequestBody DeptVO deptVO) {
		JSONObject response = new JSONObject();
		try {
			// These duplicate checks keep the submitted id, unlike addDept, which clears it first.
			if (service.findDeptByIdAndCode(deptVO)) {
				response.put("msg", "编码重复!");
				response.put("code", "failure");
				return response;
			}
			if(service.findDeptByIdAndName(deptVO)){
				  response.put("msg", "部门名称重复!");
			      response.put("code", "failure");
			      return response;
			}
			String id = deptVO.getId();
			// innercode and deptOrder are reloaded from storage and overwrite whatever the client
			// sent, so this endpoint cannot change them. Reordering goes through editDeptOrder
			// instead.
			String innerCode = service.getInnercode(id);
			//设置数据库中存储的编码
			deptVO.setInnercode(innerCode);
			//设置数据库中存储的排序
			Integer deptOrder = service.getDeptOrder(id);
			deptVO.setDeptOrder(deptOrder);
			service.save(deptVO);
			// Returns the same ancestor list as addDept, under data.
			List<String> returnList = service.queryAllParent(deptVO.getCompanyId(), deptVO.getId());
			response.put("msg", "更新成功！");
			response.put("code", "success");
			response.put("data", returnList);
		} catch (Exception e) {
			response.put("msg", "更新失败!");
			response.put("code", "failure");
		}
		return response;
	}

	/**
	 * 查询当前节点到根节点的路径
	 */
	@RequestMapping(path = "findAllParent", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject findAllParent(@RequestParam String companyId,@RequestParam String deptId){
		JSONObject response = new JSONObject();
		try {
			//返回用户权限中要删除和查询的节点
			List<String> returnList=service.queryAllParent(companyId,deptId);
			response.put("msg", "查询所有父节点成功！");
			response.put("code", "success");
			response.put("data",returnList);
		} catch (Exception e) {
			response.put("msg", "查询所有父节点失败！");
			response.put("code", "failure");
		}
		return response;
	}

	/** 启用/停用状态修改 **/
	@RequestMapping(path = "updateDeptState", method = RequestMethod.GET)
	@ResponseBody
	public SimpleResponse updateDeptState(@RequestParam String id) {
		SimpleResponse response = new SimpleResponse();
		try {
			// The stored state decides the direction: 1 (disabled) is switched to enabled, and any
			// other value to disabled, so repeated calls toggle.
			DeptVO vo = service.getDept(id);

			String deptGroupManId = vo.getDeptgroupmanId();
			StaffVO findStaffOne = staffService.findOne(deptGroupManId);
			vo.setDeptgroupmanName(findStaffOne.getName());
			List<DeptVO> saveList = new ArrayList<DeptVO>();
			// Every department in this list is switched together, so the whole set changes state
			// in one saveBatch call.
			List<DeptVO> list = service.queryAllChildren(vo.getCompanyId(), id);

			if (vo.getEnabled() == 1) {
				// 判断是上级部门是否启用,如果上级部门停用,则提示更换上级部门
				int i = service.queryAllUnabledParent(vo.getCompanyId(), id);
				if (i != 0) {
					response.setMsg("上级存在未启用的部门！");
					response.setCode(ReturnCode.FAILURE);
					return response;
				}
				// 进行启用/停用,全部搜索出来进行操作
				for (DeptVO deptVO : list) {
					String deptGroupManIdxi = deptVO.getDeptgroupmanId();
					// The manager name is looked up only when a manager id is set, so each
					// department in the batch has its name filled in before it is saved.
					if (deptGroupManIdxi != null) {
						StaffVO findStaffOnexi = staffService.findOne(deptGroupManIdxi);
						deptVO.setDeptgroupmanName(findStaffOnexi.getName());
					}
					deptVO.setEnabled(0);
					saveList.add(deptVO);
				}
				response.setMsg("启用成功！");
			} else {
				/** 停用 **/
				for (DeptVO deptVO : list) {
					String deptGroupManIdx = deptVO.getDeptgroupmanId();
					if (deptGroupManIdx != null) {
						StaffVO findStaffOnexi = staffService.findOne(deptGroupManIdx);
						deptVO.setDeptgroupmanName(findStaffOnexi.getName());
					}
					deptVO.setEnabled(1);
					saveList.add(deptVO);
				}
				response.setMsg("停用成功！");
			}
			// A single batch write after the loop; if any lookup before it throws, nothing is
			// saved and the catch reports failure.
			service.saveBatch(saveList);
			response.setCode(ReturnCode.SUCCESS);
		} catch (Exception e) {
			response.setMsg("操作失败！");
			response.setCode(ReturnCode.FAILURE);
		}

		return response;
	}

	/**获取根部门 **/
	@RequestMapping(path = "getRootDeptByComId", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getRootDeptByComId(String companyId) {
		JSONObject jsonObject = new JSONObject();
		try {
			// companyId is not a required parameter and is passed to the service as given.
			List<DeptVO> list = service.getRootDeptByComId(companyId);

			jsonObject.put("msg", "查询根节点成功！");
			jsonObject.put("code", ReturnCode.SUCCESS);
			jsonObject.put("data", list);
		} catch (Exception e) {
			jsonObject.put("msg", "查询根节点失败！");
			jsonObject.put("code", ReturnCode.FAILURE);
		}
		return jsonObject;
	}

	/**
	 *  获取子部门
	 * @param companyId 公司id
	 * @param deptId 部门id
	 * @return json
	 */
	@RequestMapping(path = "queryChildDept", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject queryChildCompany(@RequestParam String companyId, @RequestParam String deptId) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Children are queried by the parent's innercode rather than its id, so the parent is
			// loaded first.
			DeptVO deptVO = service.getDept(deptId);
			List<DeptVO> list = service.queryChildDept(companyId, deptVO.getInnercode());
			jsonObject.put("msg", "查询下级成功！");
			jsonObject.put("code", ReturnCode.SUCCESS);
			jsonObject.put("data", list);
		} catch (Exception e) {
			jsonObject.put("msg", "查询下级失败！");
			jsonObject.put("code", ReturnCode.FAILURE);
		}
		return jsonObject;
	}
	//兼职人员添加窗口页面的过滤函数
	@RequestMapping(path = "queryUserIdsByCompanyId", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<List<String>> queryUserIdsByCompanyId(String companyId){
		ObjectResponse<List<String>> result = new ObjectResponse<List<String>>();
		// Collects all department ids of the company, then asks the staff service for the user ids
		// in any of them. code is a boolean here, false when the company has no departments.
		List<String> deptIds = service.getAllDeptIds(companyId);
		if(null == deptIds || deptIds.size() < 1){
			result.setCode(false);
			result.setMsg("没有查到相关部门");
		}else{
			List<String> userIds = staffService.getUserIdsByDeptIds(deptIds.toArray(new String[0]));
			result.setCode(true);
			result.setMsg("查询成功");
			result.setData(userIds);
		}
		return result;
	}

	//兼职人员添加窗口页面的过滤函数
	@RequestMapping(path = "queryUserByCompanyId", method = RequestMethod.GET)
	@ResponseBody
	public String queryUserByCompanyId(@RequestParam String companyId,
									   @RequestParam int pageNumber,
									   @RequestParam int pageSize){
		ObjectResponse<List<String>> result = new ObjectResponse<List<String>>();
		List<String> deptIds = service.getAllDeptIds(companyId);
		if(null == deptIds || deptIds.size() < 1){
			result.setCode(false);
			result.setMsg("没有查到相关部门");
		}else{


			// Example: deptIds a and b with pageNumber 1 and pageSize 10 give basehost +
			// "/staff/getUserByDeptIds?deptIds=a&deptIds=b&pageNumber=1&pageSize=10". Each id is
			// encoded; the page values are ints and need no encoding.
			StringBuilder url = new StringBuilder(basehost);
			String getUserIdsByDeptIds= "/staff/getUserByDeptIds";
			url.append(getUserIdsByDeptIds).append("?");
			//拼接请求的部门id
			String condition = "deptIds";
			for (String s : deptIds) {
				url.append(condition + urlEqual + encodeParam(s) + "&");
			}
			url.append("pageNumber"+urlEqual+pageNumber+urlAnd);
			url.append("pageSize"+urlEqual+pageSize);
			// The remote response text is returned unchanged, so its shape is set by that
			// endpoint, not by the ObjectResponse used below.
			String getResult = HttpUtil.get(url.toString());
			return getResult;
		}
		// Reached only when the company has no departments; the fallback response is serialized
		// with fastjson.
		return JSON.toJSONString(result);
	}

	@RequestMapping(path = "queryUserIdsByDeptId", method = RequestMethod.GET)
	@ResponseBody
	public String queryUserIdsByCompanyIdAndDeptId(String deptId){
		// Same pattern with a single encoded deptId and no prior check; a null id is sent as the
		// text "null".
		StringBuilder url = new StringBuilder(basehost);
		String getUserIdsByDeptIds= "/staff/getUserIdsByDeptId";
		url.append(getUserIdsByDeptIds).append("?");
		String condition = "deptId";
		url.append(condition + urlEqual + encodeParam(deptId));
		String getResult = HttpUtil.get(url.toString());
		return getResult;
	}


	@RequestMapping(value = "/getDept", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getCompanyByTime(String ts,
			@RequestParam(value = "start", required = true) String start,
			@RequestParam(value = "count", required = true) String count,
			@RequestParam(value = "type", required = false, defaultValue = "1") int type) {
		JSONObject jsonObject = new JSONObject();
		try {
			// type 0 selects getDeptByTime; any other value, including the default 1, selects
			// getDeptByTimeNew. The page total is computed the same way for both.
			List<DeptVO> list=type==0?service.getDeptByTime(ts, start, count):service.getDeptByTimeNew(ts, start, count);
			int pageCount = service.getPageCount(ts, count);

			jsonObject.put("msg", "获取部门信息成功！");
			jsonObject.put("code", ReturnCode.SUCCESS);
			jsonObject.put("data", list);
			jsonObject.put("pageTotal", pageCount);
		} catch (Exception e) {
			jsonObject.put("msg", "获取部门信息失败！");
			jsonObject.put("code", ReturnCode.FAILURE);
		}
		return jsonObject;
	}

	@RequestMapping(path = "getDeptAndPositionTree", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<CompanyDeptPositionTreeVO> getDeptAndPositionTree(@RequestParam String companyId) {
		ObjectResponse<CompanyDeptPositionTreeVO> result = new ObjectResponse<CompanyDeptPositionTreeVO>();
		// flag turns true only once the service returns, and finally copies it into code, so a
		// caught BusinessException gives false with its message appended. Other exceptions are not
		// caught and propagate out of the handler.
		boolean flag = false;
		try {
			CompanyDeptPositionTreeVO vo = service.getDeptAndPositionTree(companyId);
			flag = true;
			result.setMsg("查询成功");
			result.setData(vo);
		} catch (BusinessException e) {
			result.setMsg("查询失败：" + e.getMessage());
		} finally {
			result.setCode(flag);
		}
		return result;
	}




	@RequestMapping(value = "getDeptRef", method = RequestMethod.GET)
	@ResponseBody
	public List<ReferTreeData> getDeptRef(@RequestParam(value = "companyId", required = false) String companyId, @RequestParam(required = false, value = "condition") String condition,
			@RequestParam(value = "enabled", required = false, defaultValue = "0") int enabled) {

		// Stays null if any exception occurs, so the caller then receives no list at all.
		List<ReferTreeData> result = null;
		Map<String, Object> params;
		String selectable = null;
		try {
			// condition is a JSON object string that is read only when companyId is absent, and it
			// may supply companyId and selectable. Its values are cast to String, so a non-string
			// value throws, and the method then returns null.
			if (companyId == null && condition != null) {
				params = JSONObject.parseObject(condition);
				if(params.containsKey("companyId")) {
					companyId = (String) params.get("companyId");
				}
				if (params.containsKey("selectable")) {
					selectable = (String) params.get("selectable");
				}
			}
			// When selectable is present, the request goes to companyEnabledService for the
			// combined company and department reference; otherwise only departments are returned.
			if (selectable != null) {
				result = companyEnabledService.getObjectCompanysAndDepts(companyId, selectable, enabled);
			} else {
				result = service.getDeptRef(companyId, enabled);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 根据id批量获取信息
	 * 
	 * @param ids
	 * @return
	 */
	@RequestMapping(path = "getPostionsByIds", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject getPostionsByIds(@RequestBody List<String> ids) {
		JSONObject json = new JSONObject();
		try {
			// The service call takes the request body's id list as given.
			List<DeptVO> resultList = service.getPostionsByIds(ids);
			json.put("resultList", resultList);
			json.put("status", 1);
			json.put("msg", "获取岗位信息成功。");
			json.put("code", "success");
		} catch (Exception e) {
			e.printStackTrace();
			// On failure only msg is set, with neither code nor status, so callers must check
			// whether those keys are present.
			json.put("msg", "获取岗位信息失败了。");
		}
		return json;
	}
	
	/**获取部门 **/
	@RequestMapping(path = "getDeptsByComIdAndName", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getDeptsByComIdAndName(String companyId,String deptName,@RequestParam(value = "enabled", required = false, defaultValue = "0") int enabled) {
		JSONObject jsonObject = new JSONObject();
		try {
			// companyId and deptName are optional parameters, passed unchanged together with the
			// enabled filter, which defaults to enabled.
			List<DeptVO> list = service.getDeptsByComIdAndName(companyId,deptName,enabled);
			jsonObject.put("msg", "查询部门成功！");
			jsonObject.put("code", "success");
			jsonObject.put("data", list);
		} catch (Exception e) {
			jsonObject.put("msg", "查询部门失败！");
			jsonObject.put("code", "failure");
		}
		return jsonObject;
	}
	
	@RequestMapping(path = "getAllDeptsByUserId", method = RequestMethod.GET)
	@ResponseBody
	public List<DeptVO>  getAllDeptsByUserId(@RequestParam(required=true,value="userId") String userId) {
		// No exception handling here: service errors propagate out of the handler.
		return service.getAllDeptsByUserId(userId);
	}
	
	//部门列表编辑移动到指定序号
		@RequestMapping(path = "editDeptOrder", method = RequestMethod.POST)
		@ResponseBody
		public JSONObject editDeptOrder(@RequestBody DeptVO deptVO) {
			JSONObject json = new JSONObject();
			try {
				// The message returned to the client comes from the service, not from a fixed
				// text.
				String  returnMSG=service.editDeptOrder(deptVO.getId(), deptVO.getDeptOrder());
				json.put("code",ReturnCode.SUCCESS);
				json.put("msg",returnMSG);
			}catch (Exception e){
				e.printStackTrace();
				json.put("code",ReturnCode.FAILURE);
				json.put("msg","移动失败");
			}

			return json;
		}

		/**判断是否可以删除 **/
		@RequestMapping(path = "canDelete", method = RequestMethod.GET)
		@ResponseBody
		public SimpleResponse canDelete(@RequestParam String deptId) {
			// Runs the same checks in the same order as delDept but deletes nothing, and skips the
			// sub-department check, so SUCCESS here does not consider child departments.
			SimpleResponse response = new SimpleResponse();
			try {
				// 先判断是否启用,已经启用则返回错误信息
				DeptVO vo = service.getDept(deptId);
				if (vo != null && vo.getEnabled() == 0) {
					response.setCode(ReturnCode.FAILURE);
					response.setMsg("该部门已启用，不可删除！");
					return response;
				}

				// 判断是否有关联的人员
				List<StaffVO> staffList=staffService.getStaffByDeptId(deptId);
				if (staffList!=null&&staffList.size() > 0) {
					response.setCode(ReturnCode.FAILURE);
					response.setMsg("该部门已关联人员，不可删除！");
					return response;
				}

				int countPartStaffByDept=staffService.countPartStaffByDept(deptId);
				//判断是否有关联的兼职人员
				if (countPartStaffByDept > 0) {
					response.setCode(ReturnCode.FAILURE);
					response.setMsg("该部门已关联兼职人员，不可删除！");
					return response;
				}

				List <PositionVO> positionVOList= positionService.getPostionsByDeptId(deptId);
				//判断是否有关联的岗位
				if(positionVOList!=null&&positionVOList.size()>0){
					response.setCode(ReturnCode.FAILURE);
					response.setMsg("该部门已关联岗位，不可删除！");
					return response;
				}
				response.setCode(ReturnCode.SUCCESS);
				response.setMsg("可以删除！");
			} catch (Exception e) {
				response.setCode(ReturnCode.FAILURE);
				response.setMsg("系统异常！");
			}
			return response;
		}

}
