/*
 * Spring MVC controller mounted at /staff that lists, looks up, saves, deletes and transfers staff
 * records and manages their part-time posts. Each handler reads request parameters or a JSON body
 * and delegates to StaffService or a related service (company, department, position, user,
 * extend-tab, attachment, expert). It then wraps the result in a JSON or response object whose
 * code and msg report the outcome. Job history is kept as StaffPartJobVO rows: property 0 is
 * labelled the main post and 1 a part-time post, and curState 1 marks a previous row closed with
 * an end time. Many handlers catch every exception and return a failure code instead of
 * propagating it. No state is kept between requests beyond the injected collaborators; caches such
 * as the company-path map live only inside one call.
 */
package com.dorrolin.icop.orgcenter.staff.web;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.extendstab.service.ExtendTabService;
import com.dorrolin.icop.extension.expert.service.IExpertQueryService;
import com.dorrolin.icop.file.IFileTool;
import com.dorrolin.icop.file.service.FsAttachService;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.position.vo.PositionVO;
import com.dorrolin.icop.orgcenter.staff.bo.StaffBO;
import com.dorrolin.icop.orgcenter.staff.dao.StaffUnionDao;
import com.dorrolin.icop.orgcenter.staff.respository.StaffPartJobDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.service.StaffTypeService;
import com.dorrolin.icop.orgcenter.staff.service.api.EnabledStaffService;
import com.dorrolin.icop.orgcenter.staff.vo.EnumStatus;
import com.dorrolin.icop.orgcenter.staff.vo.OrgStaffRefVO;
import com.dorrolin.icop.orgcenter.staff.vo.ProjectDeptAuthStaffVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffPartJobVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.orgcenter.staff.vo.SupplierStaffVO;
import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;
import com.dorrolin.icop.usercenter.service.IPartmemberMappingService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.PartmemberMappingVO;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.util.common.MD5Util;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/staff")
public class StaffController {

	/**
	 * Instance-level SLF4J logger; only addStaff writes to it, while the other handlers print
	 * stack traces instead.
	 */
	Logger log = LoggerFactory.getLogger(StaffController.class);
	@Autowired
	private StaffService staffService;
	@Autowired
	private StaffTypeService staffTypeService;
	@Autowired
	private IPositionService positionService;
	@Autowired
	private IDeptService deptService;
	@Autowired
	private ICompanyService companyService;
	@Autowired
	private ExtendTabService extendTabService;
	/**
	 * Used only by staffDetail, to look up a party-member mapping by the staff's credential code.
	 */
	@Autowired
	private IPartmemberMappingService partmemberMappingServiceImpl;
	@Autowired
	private IFileTool fileTool;
	@Autowired
	private IUserService userStaffService;
	/**
	 * A second reference of the same ICompanyService type; getStaffPage uses this one for
	 * queryAllParents, while staffDetail uses companyService for single lookups.
	 */
	@Autowired
	private ICompanyService iCompanyService;

	@Autowired
	private FsAttachService fsAttachService;

	/**
	 * Repository that moveStaff uses to delete conflicting part-time rows by id, without going
	 * through StaffService.
	 */
	@Autowired
	private StaffPartJobDao partJobDao;
	
	@Autowired
	private IExpertQueryService expertQueryService;
	
	/**
	 * Backs the queries that accept an enabled filter: the company-wide branch of getStaffPage,
	 * staffGridRef and gridStaffAllRefByCompany.
	 */
	@Autowired
	private EnabledStaffService enabledStaffService; 
	
	/**
	 * Fixed organisation key passed together with the staff id when staffDetail reads extend-tab
	 * data.
	 */
	private static final String STAFF_EXTENDTAB_ORGID = "globe";
	
	/**
	 * Used only by getStaffInfoNew, which loads a department's full staff list and pages it in
	 * memory.
	 */
	@Autowired
	private StaffUnionDao newPageDao;

	/**
	 * 获取用户组织id
	 * 
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getUserIdByCompany", method = RequestMethod.GET)
	public JSONObject getUserIdByCompany(String companyId) {
		// When companyId is blank nothing inside the try runs, so the caller receives an empty
		// JSON object with no code, msg or data.
		JSONObject json = new JSONObject();
		try {
			if (StringUtils.isNotBlank(companyId)) {
				List<String> userIds = staffService.getUserIdByCompany(companyId);
				json.put("data", userIds);
				json.put("code", ReturnCode.SUCCESS);
				json.put("msg", "获取用户id成功！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "获取用户id失败！");
		}
		return json;
	}
	
	/**
	 * 根据部门获取人员信息 添加包含下级查询
	 *
	 * @param deptId
	 *            部门ID
	 * @param param
	 *            搜索内容
	 * @param isContainBelow
	 *            是否包含下级
	 * @return PagableResponse
	 */
	@RequestMapping(path = "staffPage", method = RequestMethod.GET)
	@ResponseBody
	public PagableResponse<StaffUnionVO> getStaffPage(
			@RequestParam(value = "deptId", required = false) String deptId,
			@RequestParam(value = "searchText", required = false) String param,
			@RequestParam("pageNumber") int pageNumber,
			@RequestParam("pageSize") int pageSize,
			@RequestParam(value = "companyId", required = false) String companyId,
			@RequestParam(value = "isContainBelow", required = false,defaultValue = "0") String isContainBelow,
			@RequestParam(value = "enabled", required = false,defaultValue = "-1") int enabled) {
		// Two paging paths share this response. With isContainBelow "1" the company-wide query of
		// enabledStaffService runs and the enabled filter is passed on, default -1 included.
		// Otherwise the department query of staffService runs, deptId drives it, and companyId and
		// enabled are not used.
		PagableResponse<StaffUnionVO> response = new PagableResponse<>();
		response.setPageNumber(pageNumber);
		// pageNumber and pageSize are echoed back as received, even when the query below fails.
		response.setPageSize(pageSize);
		try {
			List<StaffUnionVO> list  = null;
			long total = 0;
			if("1".equals(isContainBelow)) {//包含下级  根据组织查询
				total = enabledStaffService.countAllStaffsByCompanyId(param, companyId, enabled);
				// Converts the 1-based page number into a row offset. For example, pageNumber 3
				// with pageSize 10 gives startIndex 20, so rows 20 to 29 are requested.
				int startIndex = (pageNumber - 1) * pageSize;
				list = enabledStaffService.searchAllStaffsByCompanyId(param, companyId, startIndex, pageSize, enabled);
			}else {//根据部门查询
				total = staffService.countStaffsByDeptId(param, deptId);
				int startIndex = (pageNumber - 1) * pageSize;
				list = staffService.searchStaffsByDeptId(param, deptId, startIndex, pageSize);
			}
			//获取人员所属组织全路径
			Map<String,String> cache = new HashMap<>();
			// Each returned staff row gets its company's display path. The map caches paths by
			// company id, so staff of the same company reuse one result and queryAllParents runs
			// once per distinct company per request.
			for(StaffUnionVO staffVO:list) {
				String fullCompany = cache.get(staffVO.getCompanyId());
				if(null != fullCompany) {
					staffVO.setCompany(fullCompany);
					continue;
				}
				// The loop below does not rely on the order of the returned list. It rebuilds the
				// chain by starting at the staff's own company, finding the entry whose id equals
				// the current parentId, then moving on to that entry's pid.
				List<CompanyVO> companyVOs = iCompanyService.queryAllParents(staffVO.getCompanyId());
				String companyStr = "";
				String parentId = staffVO.getCompanyId();
				int size = companyVOs.size();
				// The outer loop runs at most once per returned company and stops once parentId is
				// empty. A pid chain that repeats or points outside the list therefore cannot loop
				// forever; an unmatched parent only leaves the remaining iterations without a
				// match.
				for(int i = 0;i<size && !StringUtils.isEmpty(parentId);i++) {
					for(CompanyVO companyVO:companyVOs) {
						if(companyVO.getId().equals(parentId)) {
							// A company contributes its short name when one is set, otherwise its
							// full name, followed by the separator "->".
							companyStr += (StringUtils.isEmpty(companyVO.getCompanyShName())?companyVO.getCompanyName():companyVO.getCompanyShName())+"->";
							parentId = companyVO.getPid();
							break;
						}
					}
				}
				// Strips the final "->". Example: staff in company C, whose parent is B, whose
				// parent A has an empty pid, builds "C->B->A->" and ends as "C->B->A". An empty
				// path stays empty.
				if(companyStr.length()>2) {
					companyStr = companyStr.substring(0, companyStr.length()-2);
				}
				// Stored even when empty, and the cache check only tests for null, so a company
				// with no resolvable chain is not queried again in this request.
				cache.put(staffVO.getCompanyId(),companyStr);
				staffVO.setCompany(companyStr);
			}
			response.setList(list);
			response.setCount(total);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("获取人员信息成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取人员信息失败！");
		}
		return response;
	}

	/**
	 * 根据部门获取人员信息
	 *
	 * @param deptId
	 *            部门ID
	 * @param param
	 *            搜索内容
	 * @return PagableResponse
	 */
	@RequestMapping(path = "page", method = RequestMethod.GET)
	@ResponseBody
	public PagableResponse<StaffVO> getStaffInfo(@RequestParam(value = "deptId", required = false) String deptId,
			@RequestParam(value = "searchText", required = false) String param,
			@RequestParam("pageNumber") int pageNumber, @RequestParam("pageSize") int pageSize) {
		PagableResponse<StaffVO> response = new PagableResponse<>();
		response.setPageNumber(pageNumber);
		// Spring Data pages are zero-based, so the client's 1-based pageNumber is shifted down by
		// one. Unlike getStaffPage, pageSize is not echoed back in this response.
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		try {
			Page<StaffVO> page = staffService.searchStaffPage(param, deptId, pageRequest);
			response.setList(page.getContent());
			response.setCount(page.getTotalElements());
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("获取人员信息成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取人员信息失败！");
		}
		return response;
	}
	
	@RequestMapping(path = "newpage", method = RequestMethod.GET)
	@ResponseBody
	public org.springframework.data.domain.PageImpl<StaffUnionVO> getStaffInfoNew(@RequestParam(value = "deptId", required = false) String deptId,
			@RequestParam(value = "searchText", required = false) String param,
			@RequestParam("pageNumber") int pageNumber, @RequestParam("pageSize") int pageSize) {
		
		// The third argument is null and the whole matching list is returned; paging then happens
		// in memory on that list.
		List<StaffUnionVO> content = newPageDao.getStaffUnionByDeptId(deptId, param, null);
		
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		
		int total = content == null ? 0 : content.size();
		// Both subList bounds are clamped to the list size. Example: 25 rows, pageNumber 3,
		// pageSize 10 give offset 20 and subList(20, 25); pageNumber 4 gives offset 30 and
		// subList(25, 25), an empty page. A null list becomes an empty page with total 0.
		List<StaffUnionVO> pageContent = content == null ? new ArrayList<StaffUnionVO>()
				: content.subList(Math.min(pageRequest.getOffset(), total), Math.min(pageRequest.getOffset() + pageRequest.getPageSize(), total));
		// Spring's PageImpl is returned directly instead of a PagableResponse, so this endpoint
		// carries no code or msg fields.
		org.springframework.data.domain.PageImpl<StaffUnionVO> ans = new org.springframework.data.domain.PageImpl<StaffUnionVO>(pageContent,pageRequest,total);
		
		return ans;
	}

	/**
	 * 文件上传
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "upload", method = RequestMethod.POST)
	@ResponseBody
	public String uploadImage(HttpServletRequest request) {
		// Upload is delegated to IFileTool, which receives the raw servlet request; its JSON
		// result is returned as a string.
		JSONObject jsonObj = fileTool.upload(request);
		return jsonObj.toJSONString();
	}

	/**
	 * 文件下载
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "down", method = RequestMethod.GET)
	public void downLoadImage(HttpServletRequest request, HttpServletResponse response) {
		// Delegates to IFileTool, which is handed the servlet response; this method returns no
		// view or body of its own.
		fileTool.down(request, response);
	}

	/**
	 * 保存人员信息
	 *
	 * @param staff
	 *            参数
	 * @return SimpleResponse
	 */
	@RequestMapping(path = "add", method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse addStaff(@RequestBody StaffBO staff) {
		// Save flow for both new and existing staff. Duplicate checks come first, then part-time
		// adjustments and user linking, then the staff save, the job-history row, the user mobile
		// sync and finally the three image references. A failed duplicate check returns before
		// anything is written.
		log.info("开始添加人员:[{}]", staff.toString());
		SimpleResponse result = new SimpleResponse();
		try {
			// An existing staff keeps its stored staffOrder, so on edit the order sent in the body
			// is not used. A missing or empty id means a new record, and the body's order stands.
			if (staff.getId() != null && !staff.getId().equals("")) {
				StaffVO old = staffService.findOne(staff.getId());
				staff.setStaffOrder(old.getStaffOrder());
			}

			// 判断人员编码的重复性
			String code = staff.getCode();
			// The code check runs even when the code is null, and the staff id is passed along
			// with it. Any non-zero count rejects the save with the duplicate-code message.
			int codeCount = staffService.getCodeCountByStaffId(code, staff.getId());

			if (codeCount != 0) {
				result.setMsg("人员编码重复");
				result.setCode(false);
				return result;
			}
			// 判断证件编码的重复性
			String credentialCode = staff.getCredentialCode();
			// The credential and email checks run only when a value is present, so these fields
			// may stay blank on many staff. The mobile check below has no such guard.
			if (!StringUtils.isBlank(credentialCode)) {
				int credentialCodeCount = staffService.getCredentialCodeCountByStaffId(credentialCode, staff.getId());
				if (credentialCodeCount != 0) {
					result.setMsg("此人员证件信息已登记，请勿重复添加");
					result.setCode(false);
					return result;
				}
			}
			// 判断邮箱的重复性
			String email = staff.getEmail();
			if (!StringUtils.isBlank(email)) {
				int emailCount = staffService.getEmailCountByStaffId(email, staff.getId());
				if (emailCount != 0) {
					result.setMsg("此人员邮箱已登记，请勿重复添加");
					result.setCode(false);
					return result;
				}
			}

			// 判断手机号的重复性
			String mobile = staff.getMobile();
			int mobileCount = staffService.getMobileCountByStaffId(mobile, staff.getId());

			if (mobileCount != 0) {
				result.setMsg("人员手机号已登记，请勿重复添加");
				result.setCode(false);
				return result;
			}

			// 本条信息信息为兼职配置的数据
			StaffPartJobVO partVO = staffService.getStaffPartById(staff.getPartId());
			log.info("保存兼职人员:[{}]", partVO);
			if (partVO != null) {
				StaffVO preStaff = staffService.findOne(staff.getId());
				// The position sent in the body goes onto the part-time row. The staff record
				// itself is reset to its stored department, position and order, so editing through
				// a part-time row does not move the main record.
				partVO.setPositionId(staff.getPositionId());
				partVO.setPositon(staff.getPosition());
				// 兼职人员不允许修改
				staff.setDeptId(preStaff.getDeptId());
				staff.setDept(preStaff.getDept());
				staff.setPositionId(preStaff.getPositionId());
				staff.setPosition(preStaff.getPosition());

				staff.setStaffOrder(preStaff.getStaffOrder());
			}
			// 判断人员与用户关联关系
			if (staff.getId() != null && !staff.getId().equals("")) {
				// 先通过id查询出人员信息，然后再取出对应的用户id设置用户状态为0
				StaffVO old = staffService.findOne(staff.getId());
				// When an existing staff switches to another user, or to none, the previously
				// linked user gets state 0 before the new link is made.
				if (old.getUserId() != null && !old.getUserId().equals(staff.getUserId())) {
					UserBaseVO vo = userStaffService.findUserById(old.getUserId());
					vo.setUserStates(0);
					userStaffService.saveUser(vo);
				}
			}
			// Runs whenever a user id is present, even if the link is unchanged, so re-saving a
			// staff sets the same user's state to 1 again.
			if (staff.getUserId() != null) {
				// 通过用户id找到用户，设置用户已占用
				UserBaseVO vo = userStaffService.findUserById(staff.getUserId());
				vo.setUserStates(1);
				userStaffService.saveUser(vo);
			}
			
			// The service reports a business rejection by putting "msg" into this object instead
			// of throwing, and a non-null msg is returned as a failure. The user-state writes
			// above have already been made by this point.
			JSONObject saveMsg = new JSONObject();
			StaffVO savedStaff = staffService.save(staff,saveMsg);
			if(saveMsg.getString("msg") != null){
				result.setMsg(saveMsg.getString("msg"));
				result.setCode(false);
				return result;
			}

			// 多页签操作
			extendTabService.save(staff.getExtendAggBO(), staff.getId());
			// 记录人员任职人员信息
			if (partVO != null) {
				staffService.save(partVO);
			} else {
				// For a normal save the current job-history row is refreshed from the staff data.
				// If none exists, a new row is created with property 0, curState 0 and the current
				// time as start time.
				StaffPartJobVO staffPartJob = staffService.getPreMoveWorkLog(staff.getId());
				if (staffPartJob == null) {
					staffPartJob = new StaffPartJobVO();
					BeanUtils.copyProperties(staff, staffPartJob);
					staffPartJob.setStaffId(staff.getId());
					staffPartJob.setCurState(0);
					staffPartJob.setJobStartTime(new Timestamp(System.currentTimeMillis()));
					staffPartJob.setProperty(0);
				} else {
					// copyProperties copies every same-named property from the staff, including
					// id. The row's own id is therefore kept aside and restored, so the save
					// updates the existing row instead of taking the staff's id.
					String tmpId = staffPartJob.getId();
					BeanUtils.copyProperties(staff, staffPartJob);
					staffPartJob.setId(tmpId);
				}
				staffService.save(staffPartJob);
			}
			// 修改用户中心手机号
			if (StringUtils.isNotEmpty(staff.getUserId())) {
				// The user-centre mobile is updated only when the lookup returns a user whose id
				// matches the staff's user id; otherwise the user record is left unchanged.
				UserBaseVO userBaseVO = userStaffService.findUserById(staff.getUserId());
				if (StringUtils.isNotEmpty(userBaseVO.getUserId()) && userBaseVO.getUserId().equals(staff.getUserId())) {
					userBaseVO.setUserMobile(staff.getMobile());
					userStaffService.saveUser(userBaseVO);
				}
			}
			
			// Each image reference is registered in its own try, so one failure neither undoes the
			// saved staff nor stops the other images. The staff still reports success with a note
			// appended, and a later failure's note replaces an earlier one's.
			String imgResult = "";
			// 上传头像
			try {
				String headGid = savedStaff.getHeadUrl();
				if (StringUtils.isNotEmpty(headGid)) {
					// Reference keys are the saved staff id plus suffix "1", "2" or "3" for the
					// head image and the two ID-card sides, so the three attachments of one staff
					// get distinct keys.
					fsAttachService.addRefAfterUpload("headUrl", savedStaff.getId() + "1", "headUrl", headGid);
				}
			} catch (Exception e) {
				imgResult = "，头像上传失败";
			}

			// 上传正面照
			try {
				String idCardPosiGid = savedStaff.getIdCardPosiUrl();
				if (StringUtils.isNotEmpty(idCardPosiGid)) {
					fsAttachService.addRefAfterUpload("idCardPosiUrl", savedStaff.getId() + "2", "idCardPosiUrl",
							idCardPosiGid);
				}
			} catch (Exception e) {
				imgResult = "，身份证正面照上传失败";
			}

			// 上传反面照
			try {
				String idCardNegaGid = savedStaff.getIdCardNegaUrl();
				if (StringUtils.isNotEmpty(idCardNegaGid)) {
					fsAttachService.addRefAfterUpload("idCardNegaUrl", savedStaff.getId() + "3", "idCardNegaUrl",
							idCardNegaGid);
				}
			} catch (Exception e) {
				imgResult = "，身份证反面照上传失败";
			}

			result.setMsg("人员保存成功" + imgResult);
			result.setCode(true);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions from any step before the images end here, including the duplicate lookups
			// and the save, and the exception message is appended to the failure text.
			String cause = e.getMessage();
			result.setMsg("人员保存失败：" + cause);
			result.setCode(false);
			return result;
		}

	}

	/**
	 * 人员调动
	 * 
	 * @param params
	 * @return
	 */
	@RequestMapping(path = "moveStaff", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject moveStaff(@RequestBody Map<String,Object> params) {
		// These casts run before the try block, so a value of another JSON type, or a missing
		// staffIds list reaching the loops, raises an exception out of the handler instead of
		// returning the failure JSON.
		String companyId = (String)params.get("companyId");
		String deptId = (String)params.get("deptId");
		String jobTime = (String)params.get("jobTime");
		String movePositionId = (String)params.get("movePositionId");
		@SuppressWarnings("unchecked")
		List<String> staffIds = (List<String>)params.get("staffIds");
		JSONObject ans = new JSONObject();
		try {
			// 先判断是否有兼职若有则清除兼职
			for(String staffId : staffIds) {
				// Each staff's full job history is read, and only property 1 rows are considered
				// for deletion.
				List<StaffPartJobVO> staffPartJobVOs = staffService.findAllStaffPartJobVOsById(staffId);
				for(StaffPartJobVO staffPartJobVO : staffPartJobVOs) {
					if(staffPartJobVO.getProperty() == 1) {
						// Without a target position, a part-time row counts as matching only if it
						// also has no position and sits in the target department. With a target
						// position, any part-time row on that same position is deleted, whatever
						// its department.
						if(StringUtils.isBlank(movePositionId) ) {//目标岗位未选
							if(StringUtils.isBlank(staffPartJobVO.getPositionId()) ) {//兼职岗位也未选
								if(deptId.equals(staffPartJobVO.getDeptId())) {//兼职插入的部门id也相同删除
									partJobDao.delete(staffPartJobVO.getId());
								}
							}
						}else if(movePositionId.equals(staffPartJobVO.getPositionId())) {//目标岗位选中而且与兼职岗位选中相同
							partJobDao.delete(staffPartJobVO.getId());
						}
					}
 				}
			}
			//确保人员在新的部门，以及新的岗位不存在
			List<String> moveStaffIds = new ArrayList<>();
			// Names of staff already in place are collected and joined with "、"; only the other
			// ids are handed to the service move.
			String  noMoveStaffids= "";
			for(String staffId : staffIds) {
				StaffVO staff = staffService.findOne(staffId);
				// A staff is already in place when they are in the target department and neither
				// side has a position. They are also in place when the target and the staff share
				// the same non-blank position, and the department is not compared in that case.
				if((StringUtils.equals(staff.getDeptId(), deptId) && StringUtils.isBlank(movePositionId) && StringUtils.isBlank(staff.getPositionId())) ||
						(StringUtils.isNotBlank(movePositionId) && StringUtils.isNotBlank(staff.getPositionId()) && movePositionId.equals(staff.getPositionId())) ) {
					noMoveStaffids = noMoveStaffids + staff.getName()+ "、";
				}else {
					moveStaffIds.add(staffId);
				}
			}
			// 变更任职人员信息
			staffService.moveStaff(companyId, deptId,jobTime,movePositionId ,moveStaffIds);
			List<StaffPartJobVO> preJobs = new ArrayList<>();
			// Codes here are stored as ReturnCode.getValue() rather than the enum itself, unlike
			// the page endpoints.
			ans.put("code", ReturnCode.SUCCESS.getValue());
			if(noMoveStaffids.length() > 0) {
				// Drops the trailing "、". For example, "A、B、" becomes "A、B".
				noMoveStaffids = noMoveStaffids.substring(0, noMoveStaffids.length()-1);
				ans.put("msg", "部分人员调动成功!,其中人员："+noMoveStaffids+"已在该部门岗位下，故不用移动");
			}else {
				ans.put("msg", "部分人员调动成功!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ans.put("code", ReturnCode.FAILURE.getValue());
			ans.put("msg", "人员调动失败!");
		}
		return ans;
	}
	
	/**
	 * 人员调动到岗位
	 * @param params
	 * @return
	 */
	@RequestMapping(path = "moveStaffToPositon", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject moveStaffToPositon(@RequestBody Map<String,Object> params) {
		// Moves staff to a position by rewriting their company, department and position. It then
		// records history: a new main-post row for each staff and an end time on their previous
		// row.
		String companyId = (String)params.get("companyId");
		String deptId = (String)params.get("deptId");
		String positionId = (String)params.get("positionId");
		String jobTime = (String)params.get("jobTime");
		@SuppressWarnings("unchecked")
		List<String> staffIds = (List<String>)params.get("staffIds");
		JSONObject ans = new JSONObject();
		try {
			List<StaffVO> moveStaffs = new ArrayList<StaffVO>();
			for(String staffId : staffIds) {
				StaffVO staff = staffService.findOne(staffId);
				// The request's ids overwrite the loaded staff in memory; nothing is persisted
				// until the loop below.
				staff.setCompanyId(companyId);
				staff.setDeptId(deptId);
				staff.setPositionId(positionId);
				moveStaffs.add(staff);
			}
			
			// Staff records are saved before any history row. null is passed where addStaff passes
			// a message holder.
			for (StaffVO staff : moveStaffs) {
				staffService.save(staff,null);
			}
			
			List<StaffPartJobVO> staffList = new ArrayList<StaffPartJobVO>();
			List<StaffPartJobVO> curStaffList = new ArrayList<StaffPartJobVO>();
			for(String staffId : staffIds) {
				StaffPartJobVO staff = new StaffPartJobVO();
				staff.setStaffId(staffId);
				staff.setCompanyId(companyId);
				staff.setProperty(0);
				staff.setCurState(0);
				staff.setDeptId(deptId);
				// Timestamp.valueOf needs the form yyyy-[m]m-[d]d hh:mm:ss[.f...]. A date-only or
				// missing jobTime throws here, and the catch is reached after the staff records
				// above were already saved.
				staff.setJobStartTime(Timestamp.valueOf(jobTime));
				// The position is read back from the just-saved staff rather than taken from the
				// request.
				StaffVO curStaff = staffService.findOne(staffId);
				staff.setPositionId(curStaff.getPositionId());
				staffList.add(staff);
				
				// The previous history row is fetched before any new row from this call is saved,
				// then set to curState 1 with the move time as its end.
				StaffPartJobVO prePartVo = staffService.getPreMoveWorkLog(staffId);
				if(prePartVo != null) {
					prePartVo.setCurState(1);
					// 调动时间作为上一任职的结束时间
					prePartVo.setJobEndTime(Timestamp.valueOf(jobTime));
					curStaffList.add(prePartVo);
				}
				
			}
			
			// New rows are saved first, and the closed previous rows afterwards.
			for (StaffPartJobVO staff : staffList) {
				staffService.save(staff);
			}
			for (StaffPartJobVO staff : curStaffList) {
				staffService.save(staff);
			}
		
			ans.put("code", ReturnCode.SUCCESS.getValue());
			ans.put("msg", "人员调动成功!");
		} catch (Exception e) {
			e.printStackTrace();
			ans.put("code", ReturnCode.FAILURE.getValue());
			ans.put("msg", "人员调动失败!");
		}
		return ans;
	}
	/**
	 * 兼职人员到所选的部门/岗位中
	 * @param params
	 * @return
	 */
	@RequestMapping(path = "staffPartJob", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject staffPartJob(@RequestBody Map<String,Object> params) {
		// Adds part-time rows for staff in a department and position, skipping staff who already
		// sit there directly with that position.
		JSONObject ans = new JSONObject();
		String companyId = (String)params.get("companyId");
		String deptId = (String)params.get("deptId");
		String positionId = (String)params.get("positionId");
		@SuppressWarnings("unchecked")
		List<String> staffIds = (List<String>)params.get("staffIds");
		
		//判断人员在没有兼职之前是否在原部门之下
		
		List<StaffPartJobVO> staffList = new ArrayList<StaffPartJobVO>();
		try {
			// Loads every staff of the department as one page, using the count as page size from
			// offset 0.
			int total = (int) staffService.countStaffsByDeptId(null, deptId);
			List<StaffUnionVO> lists= staffService.searchStaffsByDeptId(null, deptId,0,total);
			List<StaffUnionVO> listReturn = new ArrayList<StaffUnionVO>();
			// flag stays true unless the staff is found directly in the department with a matching
			// position; only then is the part-time row skipped.
			for(String staffId : staffIds) {
				boolean flag = true;
				for(StaffUnionVO list : lists) {
					if(list.getId().equals(staffId)) {
						// Positions match when both are blank or both are equal. A staff in the
						// department with a different position still gets the part-time row.
						if((list.getId().equals(staffId) && 
								((StringUtils.isBlank(list.getPositionId()) && StringUtils.isBlank(positionId))
										|| (StringUtils.isNotBlank(list.getPositionId()) && StringUtils.isNotBlank(positionId) && positionId.equals(list.getPositionId()))))) {
							listReturn.add(list);
							flag = false;
							break;
						} 
					}
				}
				
				if(flag) {
					StaffPartJobVO staff = new StaffPartJobVO();
					staff.setStaffId(staffId);
					staff.setCompanyId(companyId);
					// property 1 marks the part-time row. No curState or start time is set here,
					// unlike the main-post rows written by moveStaffToPositon.
					staff.setProperty(1);
					staff.setDeptId(deptId);
					staff.setPositionId(positionId);
					staffList.add(staff);
				}
			}
			
			for (StaffPartJobVO staff : staffList) {
				staffService.save(staff);
			}
			// Only skipped staff are named in the message; the call still reports success even
			// when every listed staff was skipped.
			if(listReturn.size() != 0) {
				String hasUserName = "";
				for(StaffUnionVO vo : listReturn) {
					hasUserName += vo.getName()+"、";
				}
				// Removes the final "、" before the names go into the message.
				hasUserName = hasUserName.substring(0, hasUserName.length()-1);
				ans.put("msg", "部分人员兼职成功!其中"+hasUserName+"已在该部门中，故该人员兼职失败");
			}else {
				ans.put("msg", "人员兼职成功!");
			}
			
			ans.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			ans.put("code", ReturnCode.FAILURE.getValue());
			ans.put("msg", "人员兼职失败!");
		}
		return ans;
	}
	
	@RequestMapping(path = "staffPartJobPosition", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject staffPartJobPosition(@RequestBody Map<String,Object> params) {
		// Unlike staffPartJob, existing placement is not checked, so every listed staff gets a
		// property 1 row for the given department and position.
		JSONObject ans = new JSONObject();
		String companyId = (String)params.get("companyId");
		String deptId = (String)params.get("deptId");
		String positionId = (String)params.get("positionId");
		@SuppressWarnings("unchecked")
		List<String> staffIds = (List<String>)params.get("staffIds");
		
		List<StaffPartJobVO> staffList = new ArrayList<StaffPartJobVO>();
		try {
			for(String staffId : staffIds) {
				StaffPartJobVO staff = new StaffPartJobVO();
				staff.setStaffId(staffId);
				staff.setCompanyId(companyId);
				staff.setPositionId(positionId);
				staff.setProperty(1);
				staff.setDeptId(deptId);
				staffList.add(staff);
			}
			
			for (StaffPartJobVO staff : staffList) {
				staffService.save(staff);
			}
		
			ans.put("code", ReturnCode.SUCCESS.getValue());
			ans.put("msg", "人员兼职成功!");
		} catch (Exception e) {
			e.printStackTrace();
			ans.put("code", ReturnCode.FAILURE.getValue());
			ans.put("msg", "人员兼职失败!");
		}
		return ans;
	}
	
	@RequestMapping(path = "deletePartJpbPerson", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject deletePartJpbPerson(@RequestBody Map<String,Object> params) {
		JSONObject ans = new JSONObject();
		String companyId = (String)params.get("companyId");
		String deptId = (String)params.get("deptId");
		String positionId = (String)params.get("positionId");
		// property arrives as a string and is parsed before the try block, so a missing or
		// non-numeric value raises an exception out of the handler instead of the failure JSON.
		int property = Integer.parseInt((String)params.get("property"));
		String staffId = (String)params.get("staffId");
		try {
			staffService.deletPersonPartJobOne( staffId,  companyId,  deptId,  positionId ,  property);
			ans.put("code", ReturnCode.SUCCESS.getValue());
			ans.put("msg", "人员移出成功!");
		} catch (Exception e) {
			e.printStackTrace();
			ans.put("code", ReturnCode.FAILURE.getValue());
			ans.put("msg", "人员移出失败!");
		}
		return ans;
	}
	
	@RequestMapping(path = "movePersonToPrePosition", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject movePersonToPrePosition(@RequestBody Map<String,Object> params) {
		String companyId = (String)params.get("companyId");
		String deptId = (String)params.get("deptId");
		String positionId = (String)params.get("positionId");
		String jobTime = (String)params.get("jobTime");
		String staffId = (String)params.get("staffId");
		// Parsed outside the try, as in deletePartJpbPerson. All use of jobTime and property is
		// left to the service.
		int property = Integer.parseInt((String)params.get("property"));
		JSONObject ans = new JSONObject();
		try {
			staffService.movePersonToPrePosition( staffId,  companyId,  deptId,  positionId ,  property , jobTime);
			ans.put("code", ReturnCode.SUCCESS.getValue());
			ans.put("msg", "人员调动成功!");
		} catch (Exception e) {
			e.printStackTrace();
			ans.put("code", ReturnCode.FAILURE.getValue());
			ans.put("msg", "人员调动失败!");
		}
		return ans;
	}

	/**
	 * 获取人员详细信息
	 *
	 * @param staffId
	 *            人员ID
	 * @return ObjectResponse
	 */
	@RequestMapping(path = "detail", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<JSONObject> staffDetail(@RequestParam("staffId") String staffId,@RequestParam(value = "partId",required = false) String partId) {
		// Builds the detail view. The staff, with resolved names, extend tabs and a party-member
		// flag, goes under "personObject", and every job-history row with display names goes under
		// "personOrg".
		ObjectResponse<JSONObject> response = new ObjectResponse<>();
		try {
			// Later lookups use this record's own department and company; a partId only changes
			// the position shown.
			StaffVO staff = staffService.findOne(staffId);
			String deptId = staff.getDeptId();
			String companyId = staff.getCompanyId();

			DeptVO dept = deptService.getDept(deptId);
			//状态为空的时候，默认在职状态
			if(staff.getStatus() == null || staff.getStatus().getTitle().equals("")){
				staff.setStatus(EnumStatus.ONJOB);
			}
			if (dept != null) {
				staff.setDept(dept.getDeptName());
			}
			CompanyVO company = companyService.getCompany(companyId);
			if (company != null) {
				staff.setCompany(company.getCompanyName());
			}
			// 加入人员是否建立党员的管理
			PartmemberMappingVO ptm = partmemberMappingServiceImpl.findOneByIdentifyCard(staff.getCredentialCode());
			// The flag is "1" only when a mapping exists for the credential code and both its
			// staff id and user id equal the staff's. Any mismatch, including a null on one side
			// only, gives "0".
			if (ptm == null || !StringUtils.equals(ptm.getStaffId(), staff.getId())
					|| !StringUtils.equals(ptm.getUserId(), staff.getUserId())) {
				staff.setIsBingPartmember("0");
			} else {
				staff.setIsBingPartmember("1");
			}
			// 获取用户信息
			try {
				// User lookup errors are contained here so the detail still loads.
				UserBaseVO userVO = staffService.findUserByStaff(staff);
				if (userVO != null) {
					staff.setUserName(userVO.getUserName());
					staff.setUserCode(userVO.getUserCode());
				} else {
					// A missing user is reported in userName only when isUser is 1; otherwise the
					// field is left as loaded.
					if (staff.getIsUser() == 1) {
						staff.setUserName("用户不存在");
					}

				}
			} catch (Exception e) {
				staff.setUserName("用户信息异常");
			}
			if (staffId != null) {
				try {
					// Extend tabs are read under the fixed org key. A failure stores a JSON object
					// with an error msg in extendTab instead of failing the request.
					JSONObject extendTab = extendTabService.query(STAFF_EXTENDTAB_ORGID, staffId);
					staff.setExtendTab(extendTab);
				} catch (Exception e) {
					e.printStackTrace();
					JSONObject errorTab = new JSONObject();
					errorTab.put("msg", "获取多页签异常");
					staff.setExtendTab(errorTab);
				}
			}
			// 获取人员类型名称
			if (staff.getStaffTypeId() != null) {
				// This lookup and the position lookups below are not individually guarded, so an
				// exception from them reaches the outer catch and fails the whole request.
				String staffType = staffTypeService.findStaffTypeById(staff.getStaffTypeId()).getStaffTypeName();
				staff.setStaffType(staffType);
			}
			// 获取岗位信息要去人员任职信息
			if (partId == null) {
				if (staff.getPositionId() != null) {
					String position = positionService.findOneById(staff.getPositionId()).getPositionName();
					staff.setPosition(position);
				}
			} else {
				StaffPartJobVO partStaffVO = this.staffService.getStaffPartById(partId);
				if (partStaffVO != null && partStaffVO.getPositionId() != null) {
					PositionVO positionVO = positionService.findOneById(partStaffVO.getPositionId());
					if (positionVO != null) {
						staff.setPositionId(positionVO.getId());
						staff.setPosition(positionVO.getPositionName());
					} else {
						staff.setPosition("岗位不存在");
					}
				} else {
					staff.setPositionId(null);
					staff.setPosition(null);
				}
			}

			List<StaffPartJobVO> staffPartJobVOs = staffService.findAllStaffPartJobVOsById(staffId);
			for (StaffPartJobVO vo : staffPartJobVOs) {
				// Each history row gets display names; property 0 is labelled "直属" and any other
				// value "隶属". Each row makes up to four lookups, so the cost grows with the
				// staff's number of rows.
				vo.setPropertyName(vo.getProperty() == 0?"直属":"隶属");
				
				String deptId1 = vo.getDeptId();
				String companyId1 = vo.getCompanyId();
				String positionId = vo.getPositionId();
				String staffId2 = vo.getStaffId();
				
				if (deptId1 != null) {
					DeptVO dept1 = deptService.getDept(deptId1);
					if (dept1 != null) {
						vo.setDeptName(dept1.getDeptName());
					}
				}
				if (companyId1 != null) {
					CompanyVO company1 = companyService.getCompany(companyId1);
					if (company1 != null) {
						vo.setCompanyName(company1.getCompanyName());
					}
				}
				if (positionId != null) {
					PositionVO position = positionService.findOneById(positionId);
					if (position != null) {
						vo.setPositon(position.getPositionName());
					}
				}

				if (staffId2 != null) {
					StaffVO staff2 = staffService.findOne(staffId2);
					if (staff2 != null) {
						vo.setStaffName(staff2.getName());
					}
				}
			}

			// Credential check, done only when both a stored hash and a salt are non-empty. The
			// expected value is MD5 of the salt followed by the decimal hashCode of
			// MD5(credentialCode). A mismatch returns failure with no data, even though the
			// lookups above ran.
			if (staff.getCredentialMd5() != null && !staff.getCredentialMd5().equals("") && staff.getSalt() != null
					&& !staff.getSalt().equals("")) {
				if (!staff.getCredentialMd5()
						.equals(MD5Util.MD5(staff.getSalt() + MD5Util.MD5(staff.getCredentialCode()).hashCode() + ""))) {
					response.setCode(ReturnCode.FAILURE);
					response.setMsg("人员证件号码异常！");
					return response;
				}
			}

			JSONObject data = new JSONObject();
			data.put("personOrg", staffPartJobVOs);
			data.put("personObject", staff);
			response.setData(data);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("查询人员详细信息成功！");

		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("查询人员详细信息失败！");
		}
		return response;
	}

	/**
	 * 获取部门树
	 *
	 * @param staff
	 *            人员对象
	 * @return 部门树json
	 */
	@RequestMapping(path = "deptTree", method = RequestMethod.GET)
	@ResponseBody
	public String getDeptTree(StaffVO staff) {
		// Only companyId is read from the bound StaffVO. The service's department list is returned
		// as a JSON array string, with no try/catch around the call.
		String companyId = staff.getCompanyId();
		List<DeptVO> list = deptService.getAllDept(companyId);

		JSONArray jsonArr = new JSONArray();
		jsonArr.addAll(list);
		return jsonArr.toJSONString();
	}

	/**
	 * 删除人员信息
	 *
	 * @param idMap
	 *            含有key值为staffIds的json串，后台获取后转换成List<String>
	 * @return SimpleResponse
	 */
	@RequestMapping(path = "del", method = RequestMethod.DELETE)
	@ResponseBody
	public SimpleResponse delStaff(@RequestBody Map<String, List<String>> idMap) {
		SimpleResponse response = new SimpleResponse();
		// staffIds must be present in the body, since size() is called before the try.
		List<String> staffIds = idMap.get("staffIds");
		int total = staffIds.size();
		
		try {
			int successNum = 0;
			int failNum = 0;
			String fileMsg = "";
			List<String> deletedIds = new ArrayList<>();
			// Each id is deleted separately, so one failure does not stop the rest. A
			// RuntimeException adds its own message to the summary and other exceptions add a
			// fixed text, each prefixed with "#". Only ids whose deletion returned normally are
			// collected for the expert unbinding below.
			for (String id : staffIds) {
				try {
					staffService.deleteStaff(id);
					successNum++;
					deletedIds.add(id);
				} catch (RuntimeException e) {
					failNum++;
					fileMsg += "#" + e.getMessage();
				} catch (Exception e) {
					failNum++;
					fileMsg += "#删除人员失败";
				}
			}
			// Outcome by count: no successes is a failure, and an empty id list also ends here,
			// with 0 and 0.
			if (successNum == 0) {
				response.setCode(ReturnCode.FAILURE);
				response.setMsg("删除人员信息失败！其中，删除成功：" + successNum + "条，删除失败(关联用户)：" + failNum + "条" + fileMsg);
			}

			else if (successNum > 0 && successNum < total) {
				// Some successes still count as success, with a partial message listing both
				// counts; all successes give full success.
				response.setCode(ReturnCode.SUCCESS);
				response.setMsg("删除部分人员信息成功！其中，删除成功：" + successNum + "条，删除失败(关联用户)：" + failNum + "条" + fileMsg);
			} else if (successNum == total) {
				response.setCode(ReturnCode.SUCCESS);
				response.setMsg("删除人员信息成功！其中，删除成功：" + successNum + "条");
			}
			//取消专家绑定
			expertQueryService.unBindExpert(deletedIds);
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("删除人员失败");
		}
		return response;
	}

	/**
	 * 根据部门id集合获取人员id集合
	 */
	@RequestMapping(path = "getUserIdsByDeptIds", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<List<String>> getUserIdsByDeptIds(String[] deptIds) {
		ObjectResponse<List<String>> result = new ObjectResponse<>();
		// No try/catch here: service exceptions propagate to the framework instead of becoming a
		// failure response.
		List<String> userIds = staffService.getUserIdsByDeptIds(deptIds);
		result.setCode(true);
		result.setMsg("查询成功");
		result.setData(userIds);
		return result;
	}
	
	/**
	 * 根据部门id集合分页获取人员
	 */
	@RequestMapping(path = "getUserByDeptIds", method = RequestMethod.GET)
	@ResponseBody
	public PagableResponse<StaffVO> getUserByDeptIds(String[] deptIds, @RequestParam("pageNumber") int pageNumber,
			@RequestParam("pageSize") int pageSize) {
		PagableResponse<StaffVO> response = new PagableResponse<>();
		response.setPageNumber(pageNumber);
		// Arrays.asList needs the bound deptIds array, and an absent parameter leaves it null.
		// Pages are zero-based, and this handler also has no try/catch.
		Page<StaffVO> page = staffService.pageStaffByDeptIds(null, Arrays.asList(deptIds), new PageRequest(pageNumber - 1, pageSize));
		response.setList(page.getContent());
		response.setCount(page.getTotalElements());
		response.setCode(ReturnCode.SUCCESS);
		response.setMsg("获取人员信息成功！");
		return response;
	}

	/**
	 * 根据部门id获取人员id集合
	 */
	@RequestMapping(path = "getUserIdsByDeptId", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<List<String>> getUserIdsByDeptId(String deptId) {
		ObjectResponse<List<String>> result = new ObjectResponse<>();
		// Wraps the single department id in an array to reuse the multi-department lookup.
		String[] deptIds = new String[]{deptId};
		List<String> userIds = staffService.getUserIdsByDeptIds(deptIds);
		result.setCode(true);
		result.setMsg("查询成功");
		result.setData(userIds);
		return result;
	}

	/**
	 * 人员参照
	 * 
	 * @param pageNumber
	 * @param pageSize
	 * @param condition
	 * @param
	 * @param searchText
	 * @return
	 */
	@RequestMapping(path = "staffGridRef", method = RequestMethod.GET)
	@ResponseBody
	public RefPagableResponse staffGridRef(@RequestParam(required = true, value = "pageNumber") int pageNumber,
			@RequestParam(required = true, value = "pageSize") int pageSize,
			@RequestParam(required = false, value = "condition") String condition,
			@RequestParam(required = false, value = "relyCondition") String relyCondition,
			@RequestParam(required = false, value = "searchText") String searchText,
			@RequestParam(value = "enabled", required = false,defaultValue = "0") int enabled) {

		// Rows are StaffRefVO; the response is built from that class.
		RefPagableResponse response = new RefPagableResponse(StaffRefVO.class);
		response.setPageNumber(pageNumber);
		response.setPageSize(pageSize);
		String partDeptId = null;
		String partCompanyId = null;
		
		// relyCondition is parsed by QueryTool, and its "EQ_companyId" entry becomes curCompanyId.
		String curCompanyId = (String)QueryTool.parseCondition(relyCondition).get("EQ_companyId");
		// When present, condition is a JSON object whose partDeptId and partCompanyId are passed
		// to both enabledStaffService calls.
		if(StringUtils.isNotEmpty(condition)) {
			JSONObject cond = JSONObject.parseObject(condition);
			
			partDeptId = cond.getString("partDeptId");
			partCompanyId = cond.getString("partCompanyId");
		}
		// A missing search text becomes "" before it is passed on.
		if (StringUtils.isEmpty(searchText)) {
			searchText = "";
		}
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		try {
			// This service takes the zero-based page index, not a row offset as in getStaffPage.
			// The count call and the list call take curCompanyId and searchText in different
			// argument positions, and enabled defaults to 0 here rather than -1.
			int pageNum = pageNumber - 1;
			long total = enabledStaffService.getNoPartStaffCount(partCompanyId, partDeptId,curCompanyId,searchText,enabled);
			List<StaffVO> list = enabledStaffService.getNoPartStaff(partCompanyId, partDeptId, searchText,  curCompanyId, pageNum,  pageSize,enabled);
			List<StaffRefVO> staffs = new ArrayList<>();
			// Only id, code, name, position id and department id are copied; company, mobile and
			// email stay unset.
			for (StaffVO staff : list) {
				StaffRefVO ref = new StaffRefVO();
				ref.setId(staff.getId());
				ref.setCode(staff.getCode());
				ref.setName(staff.getName());
				ref.setPositionId(staff.getPositionId());
				ref.setDept(staff.getDeptId());
				staffs.add(ref);
			}
			response.setList(staffs);
			response.setCount(total);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("获取人员信息成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取人员信息失败！");
		}
		return response;

	}

	/**
	 * 人员参照（按orgId或relyCondition查询）
	 */
	@RequestMapping(path = "gridRef", method = RequestMethod.GET)
	@ResponseBody
	public RefPagableResponse staffForRef(@RequestParam(required = true, value = "pageNumber") int pageNumber,
			@RequestParam(required = true, value = "pageSize") int pageSize,
			@RequestParam(required = false, value = "condition") String condition,
			@RequestParam(required = false, value = "relyCondition") String relyCondition,
			@RequestParam(required = false, value = "searchText") String searchText,
			@RequestParam(required = false, value = "orderCondition") String orderCondition) {
		RefPagableResponse response = new RefPagableResponse(StaffRefVO.class);
		response.setPageNumber(pageNumber);
		response.setPageSize(pageSize);
		// The count is computed before the try block, so a failure there escapes the handler
		// rather than producing the failure response.
		long count = 0;
		if (StringUtils.isNotBlank(condition)) {
			JSONObject js = JSONObject.parseObject(condition);
			// When condition is present, its "orgId" value replaces condition itself, and the
			// count uses it. Otherwise the raw relyCondition string is passed on.
			condition = js.getString("orgId");
			count = staffService.refCount(searchText, condition);
		} else {
			count = staffService.refCount(searchText, relyCondition);
		}
		response.setCount(count);
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		if (orderCondition != null && !"".equals(orderCondition)) {
			// orderCondition is a comma-separated list of property names, for example "code,name";
			// a Sort built from names alone sorts each ascending.
			String[] conditions = orderCondition.split(",");
			Sort sort = new Sort(conditions);
			pageRequest = new PageRequest(pageNumber - 1, pageSize, sort);
		}
		try {
			List<StaffVO> list = null;
			// The same branch choice as the count, now on the possibly replaced condition value.
			if (StringUtils.isNotBlank(condition)) {
				list = staffService.refSearchStaff(searchText, condition, pageRequest);
			} else {
				list = staffService.refSearchStaff(searchText, relyCondition, pageRequest);
			}

			List<StaffRefVO> staffs = new ArrayList<>();
			for (StaffVO staff : list) {
				StaffRefVO ref = new StaffRefVO();
				ref.setId(staff.getId());
				ref.setCode(staff.getCode());
				ref.setName(staff.getName());
				ref.setPositionId(staff.getPositionId());
				ref.setDept(staff.getDeptId());
				staffs.add(ref);
			}

			response.setList(staffs);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("获取人员信息成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取人员信息失败！");
		}
		return response;

	}

	/**
	 * 以单据上部门为基准的人员参照
	 * 
	 */
	@RequestMapping(path = "gridRefNew", method = RequestMethod.GET)
	@ResponseBody
	public RefPagableResponse staffForRefNew(@RequestParam(required = true, value = "pageNumber") int pageNumber,
			@RequestParam(required = true, value = "pageSize") int pageSize,
			@RequestParam(required = false, value = "relyCondition") String relyCondition,
			@RequestParam(required = false, value = "condition") String condition,
			@RequestParam(required = false, value = "searchText") String searchText,
			@RequestParam(required = false, value = "orderCondition") String orderCondition) {
		//部门或在组织下均可查询
		String deptId = (String)QueryTool.parseCondition(relyCondition).get("EQ_deptId");
		// Values from relyCondition take precedence, and the condition JSON fills deptId or
		// companyId only when relyCondition lacks them. relyCondition is parsed once for each key.
		if(deptId == null && StringUtils.isNotEmpty(condition)) {
			JSONObject cond = JSONObject.parseObject(condition);
			deptId = cond.getString("deptId");
		}
		String companyId = (String)QueryTool.parseCondition(relyCondition).get("EQ_companyId");
		if(companyId == null && StringUtils.isNotEmpty(condition)) {
			JSONObject cond = JSONObject.parseObject(condition);
			companyId = cond.getString("companyId");
		}

		RefPagableResponse response = new RefPagableResponse(StaffRefVO.class);
		response.setPageNumber(pageNumber);
		response.setPageSize(pageSize);

		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);

		try {
			List<StaffUnionVO> list = null;
			// When a company id is found, the company query is used and deptId is ignored.
			if(companyId != null) {
				list = staffService.searchStaffsByCompanyId(searchText,companyId);
			}else {
				list = staffService.searchStaffsByDeptId(searchText, deptId);
			}
			// total is taken before slicing, so it counts every match; paging then happens in
			// memory.
			long total = list.size();
			
			int ld = pageRequest.getOffset();
			int rd = ld + pageRequest.getPageSize();
			
			if (rd > list.size()) {
				rd = list.size();
			}
			// Example: 25 matches, page 3, size 10 give ld 20 and rd 30 clamped to 25, so
			// subList(20, 25). Page 4 gives ld 30 and rd 25, so subList(25, 25), an empty page.
			list = list.subList(Math.min(ld, rd), rd);

			List<StaffRefVO> staffs = new ArrayList<>();
			// Unlike the other reference endpoints, this one also copies property, company id,
			// mobile and email.
			for (StaffUnionVO staff : list) {
				StaffRefVO ref = new StaffRefVO();
				ref.setId(staff.getId());
				ref.setCode(staff.getCode());
				ref.setName(staff.getName());
				ref.setPositionId(staff.getPositionId());
				ref.setProperty(staff.getProperty());
				ref.setCompany(staff.getCompanyId());
				ref.setMobile(staff.getMobile());
				ref.setEmail(staff.getEmail());
				ref.setDept(staff.getDeptId());
				staffs.add(ref);
			}

			response.setList(staffs);
			response.setCount(total);

			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("获取人员信息成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取人员信息失败！");
		}
		return response;

	}

	/**
	 * @param userId
	 * @return
	 */
	@RequestMapping("/getStaffByUserId")
	@ResponseBody
	public ObjectResponse<StaffVO> getStaffByUserId(@RequestParam(name = "userId") String userId) {
		ObjectResponse<StaffVO> response = new ObjectResponse<StaffVO>();
		try {
			// Whatever the service returns is sent as success data.
			StaffVO staffVO = staffService.getStaffByUserId(userId);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("查询成功！");
			response.setData(staffVO);
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("查询失败！");
		}
		return response;
	}

	/**
	 * 增量同步
	 */
	@ResponseBody
	@RequestMapping(value = "/getStaff", method = RequestMethod.GET)
	public JSONObject getStaffByTime(String ts,
			@RequestParam(value = "start", required = true) String start,
			@RequestParam(value = "count", required = true) String count,
			@RequestParam(value = "type",required = false, defaultValue = "1") int type) {
		JSONObject jsonObject = new JSONObject();
		try {
			List<StaffVO> list;
			// type 0 selects getStaffByTime2, and any other value, including the default 1,
			// selects getStaffByTime2New. start and count stay strings and are passed through
			// unchanged.
			if(type == 0) {
				list = staffService.getStaffByTime2(ts, start, count);
			}else {
				list = staffService.getStaffByTime2New(ts, start, count);
			}
			// The page total depends only on ts and count, not on type.
			int pageCount =  staffService.getPageCount(ts,  count);
			jsonObject.put("msg", "查询人员信息成功！");
			jsonObject.put("code", ReturnCode.SUCCESS);
			jsonObject.put("data", list);
			jsonObject.put("pageTotal", pageCount);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject.put("msg", "查询人员信息失败！");
			jsonObject.put("code", ReturnCode.FAILURE);
		}
		return jsonObject;

	}

	/**
	 * 获取用户所属组织树
	 */
	@RequestMapping(path = "getOrgsByUserId", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getOrgsByUserId(String userId) {
		JSONObject jsonObject = new JSONObject();
		// Each company is copied into OrgsByUserIdVO, whose toString renders a JSON object.
		// MultipleTree.getTree receives these nodes, and its string result is parsed back into
		// JSON. No try/catch surrounds this handler.
		List<CompanyVO> vos = staffService.getCompanysByUserId(userId);
		List<OrgsByUserIdVO> obivo = new ArrayList<>();
		for (CompanyVO cvo : vos) {
			OrgsByUserIdVO orgsByUserIdVO = new OrgsByUserIdVO();
			BeanUtils.copyProperties(cvo, orgsByUserIdVO);
			obivo.add(orgsByUserIdVO);
		}
		vos = null;
		// With no companies, data is the empty string and selectdata is absent.
		if (obivo == null || obivo.size() == 0) {
			jsonObject.put("data", "");
		} else {
			// selectdata holds the company returned by getCompanyByUserId, parsed from its own
			// toString output.
			CompanyVO companyByUser = staffService.getCompanyByUserId(userId);
			OrgsByUserIdVO orgsByUserIdVO = new OrgsByUserIdVO();
			BeanUtils.copyProperties(companyByUser, orgsByUserIdVO);
			jsonObject.put("data", JSONObject.parse(MultipleTree.getTree(obivo)));
			jsonObject.put("selectdata", JSONObject.parse(companyByUser.toString()));
		}
		return jsonObject;
	}

	@RequestMapping(value = "/getStaffByCompany", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getStaffByCompany(String companyId) {
		JSONObject jsonObject = new JSONObject();
		try {
			// On success the response carries data and msg only, without a code field.
			List<StaffVO> vos = staffService.getStaffByCompany(companyId);
			jsonObject.put("data", vos);
			jsonObject.put("msg","获取人员信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject.put("msg","获取人员信息失败");
		}
		
		return jsonObject;

	}

	@RequestMapping(value = "/getCompanyByStaff", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getCompanyByStaff(String id) {
		JSONObject jsonObject = new JSONObject();
		try {
			// A blank id skips the lookup and returns an empty JSON object.
			if (StringUtils.isNotBlank(id)) {
				CompanyVO vo = staffService.getCompanyByStaff(id);
				jsonObject.put("data", vo);
				jsonObject.put("code", ReturnCode.SUCCESS);
				jsonObject.put("msg", "获取公司信息成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject.put("code", ReturnCode.FAILURE);
			jsonObject.put("msg", "获取公司信息失败");
		}

		return jsonObject;

	}

	@RequestMapping(value = "/getStaffByCompanys", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getStaffByCompanys(String[] companyIds) {
		JSONObject jsonObject = new JSONObject();
		try {
			// An empty array returns an empty JSON object. An absent parameter leaves the array
			// null, and reading its length throws into the catch, giving the failure response.
			if (companyIds.length > 0) {
				List<StaffVO> vos = staffService.getStaffByCompanys(companyIds);
				jsonObject.put("data", vos);
				jsonObject.put("code", ReturnCode.SUCCESS);
				jsonObject.put("msg", "获取人员信息成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject.put("code", ReturnCode.FAILURE);
			jsonObject.put("msg", "获取人员信息失败");
		}

		return jsonObject;

	}

	/**
	 * @param positionId
	 * @param param
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	@RequestMapping(value = "/getStaffByPositionId", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getStaffByPositionId(
			@RequestParam(value = "positionId", required = false) String positionId,
			@RequestParam(value = "searchText", required = false) String param,
			@RequestParam(value = "deptId", required = false) String deptId,
			@RequestParam(value = "positionIdPre", required = false) String positionIdPre,
			@RequestParam(value = "deptIdPre", required = false) String deptIdPre,
			@RequestParam("pageNumber") int pageNumber,
			@RequestParam("pageSize") int pageSize) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Search and paging are applied afterwards by getProjectDeptAuthStaffVOsByParam on the
			// list returned here.
			List<ProjectDeptAuthStaffVO> vos = staffService.getStaffByPositionId(positionId,deptId,positionIdPre,deptIdPre);
			List<ProjectDeptAuthStaffVO> filterResult = staffService.getProjectDeptAuthStaffVOsByParam(
					vos, param, pageNumber, pageSize);
			jsonObject.put("data", filterResult);
			jsonObject.put("number", pageNumber);
			// Totals are taken from vos, the list handed to the filter, not from filterResult.
			long totoalRecord = vos.size();
			// Ceiling division: 25 records with pageSize 10 give 25 / 10 = 2, plus 1 for the
			// remainder, so 3 pages. A pageSize of 0 throws ArithmeticException, which is caught
			// as failure.
			long totoalPages = totoalRecord % pageSize == 0 ? totoalRecord / pageSize : totoalRecord / pageSize + 1;
			jsonObject.put("totoalRecord", totoalRecord);
			jsonObject.put("totalPages", totoalPages);
			jsonObject.put("code", ReturnCode.SUCCESS);
			jsonObject.put("msg", "获取人员信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject.put("code", ReturnCode.FAILURE);
			jsonObject.put("msg", "获取人员信息失败");
		}

		return jsonObject;

	}

	@RequestMapping(value = "/getStaffByDeptId", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getStaffByDeptId(
			@RequestParam(value = "deptId", required = false) String deptId,
			@RequestParam(value = "searchText", required = false) String param,
			@RequestParam(value = "deptIdPre", required = false) String deptIdPre,
			@RequestParam("pageNumber") int pageNumber,
			@RequestParam("pageSize") int pageSize) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Same paging pattern as getStaffByPositionId, with the list chosen by department.
			List<ProjectDeptAuthStaffVO> vos = staffService.getStaffByDeptId(deptId,deptIdPre);
			List<ProjectDeptAuthStaffVO> filterResult = staffService.getProjectDeptAuthStaffVOsByParam(
					vos, param, pageNumber, pageSize);
			jsonObject.put("data", filterResult);
			jsonObject.put("number", pageNumber);
			long totoalRecord = vos.size();
			long totoalPages = totoalRecord % pageSize == 0 ? totoalRecord / pageSize : totoalRecord / pageSize + 1;
			jsonObject.put("totoalRecord", totoalRecord);
			jsonObject.put("totalPages", totoalPages);
			jsonObject.put("code", ReturnCode.SUCCESS);
			jsonObject.put("msg", "获取人员信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject.put("code", ReturnCode.FAILURE);
			jsonObject.put("msg", "获取人员信息失败");
		}

		return jsonObject;

	}

	@RequestMapping(value = "/getStaffByCompanyId", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getStaffByCompanyId(
			@RequestParam(value = "companyId", required = false) String companyId,
			@RequestParam(value = "searchText", required = false) String param,
			@RequestParam("pageNumber") int pageNumber,
			@RequestParam("pageSize") int pageSize) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Same paging pattern as getStaffByPositionId, with the list chosen by company.
			List<ProjectDeptAuthStaffVO> vos = staffService.getStaffByCompanyId(companyId);
			List<ProjectDeptAuthStaffVO> filterResult = staffService.getProjectDeptAuthStaffVOsByParam(
					vos, param, pageNumber, pageSize);
			jsonObject.put("data", filterResult);
			jsonObject.put("number", pageNumber);
			long totoalRecord = vos.size();
			long totoalPages = totoalRecord % pageSize == 0 ? totoalRecord / pageSize : totoalRecord / pageSize + 1;
			jsonObject.put("totoalRecord", totoalRecord);
			jsonObject.put("totalPages", totoalPages);
			jsonObject.put("code", ReturnCode.SUCCESS);
			jsonObject.put("msg", "获取人员信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject.put("code", ReturnCode.FAILURE);
			jsonObject.put("msg", "获取人员信息失败");
		}

		return jsonObject;

	}

	@RequestMapping(value = "/getStaffAndJobPartByPositionId", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getStaffAndJobPartByPositionId(
			@RequestParam(value = "positionId", required = false) String positionId,
			@RequestParam(value = "searchText", required = false) String param,
			@RequestParam("pageNumber") int pageNumber,
			@RequestParam("pageSize") int pageSize) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Same paging pattern as getStaffByPositionId, using getStaffAndJobPartByPositionId
			// for the list.
			List<ProjectDeptAuthStaffVO> vos = staffService.getStaffAndJobPartByPositionId(positionId);
			List<ProjectDeptAuthStaffVO> filterResult = staffService.getProjectDeptAuthStaffVOsByParam(
					vos, param, pageNumber, pageSize);
			jsonObject.put("data", filterResult);
			jsonObject.put("number", pageNumber);
			long totoalRecord = vos.size();
			long totoalPages = totoalRecord % pageSize == 0 ? totoalRecord / pageSize : totoalRecord / pageSize + 1;
			jsonObject.put("totoalRecord", totoalRecord);
			jsonObject.put("totalPages", totoalPages);
			jsonObject.put("code", ReturnCode.SUCCESS);
			jsonObject.put("msg", "获取人员信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject.put("code", ReturnCode.FAILURE);
			jsonObject.put("msg", "获取人员信息失败");
		}

		return jsonObject;

	}

	@RequestMapping(value = "/getStaffAndJobPartByDeptId", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getStaffAndJobPartByDeptId(
			@RequestParam(value = "deptId", required = false) String deptId,
			@RequestParam(value = "searchText", required = false) String param,
			@RequestParam("pageNumber") int pageNumber,
			@RequestParam("pageSize") int pageSize) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Here the service pages itself: one call returns a list used only for counting, the
			// other returns the requested page, and both receive searchText.
			List<ProjectDeptAuthStaffVO> vos = staffService.getStaffAndJobPartCountByDeptId(deptId,param);
			List<ProjectDeptAuthStaffVO> results = staffService.getProjectDeptAuthStaffVOByDeptId(deptId,param,pageNumber, pageSize);
			jsonObject.put("data", results);
			jsonObject.put("number", pageNumber);
			long totoalRecord = vos.size();
			long totoalPages = totoalRecord % pageSize == 0 ? totoalRecord / pageSize : totoalRecord / pageSize + 1;
			jsonObject.put("totoalRecord", totoalRecord);
			jsonObject.put("totalPages", totoalPages);
			jsonObject.put("code", ReturnCode.SUCCESS);
			jsonObject.put("msg", "获取人员信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject.put("code", ReturnCode.FAILURE);
			jsonObject.put("msg", "获取人员信息失败");
		}

		return jsonObject;

	}

	@RequestMapping(value = "/getStaffAndJobPartByCompanyId", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getStaffAndJobPartByCompanyId(
			@RequestParam(value = "companyId", required = false) String companyId,
			@RequestParam(value = "searchText", required = false) String param,
			@RequestParam("pageNumber") int pageNumber,
			@RequestParam("pageSize") int pageSize) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Same split as getStaffAndJobPartByDeptId, keyed by company.
			List<ProjectDeptAuthStaffVO> vos = staffService.getStaffAndJobPartCountByCompanyId(companyId,param);
			List<ProjectDeptAuthStaffVO> results = staffService.getProjectDeptAuthStaffVOByCompanyId(companyId,param,pageNumber, pageSize);
			jsonObject.put("data", results);
			jsonObject.put("number", pageNumber);
			long totoalRecord = vos.size();
			long totoalPages = totoalRecord % pageSize == 0 ? totoalRecord / pageSize : totoalRecord / pageSize + 1;
			jsonObject.put("totoalRecord", totoalRecord);
			jsonObject.put("totalPages", totoalPages);
			jsonObject.put("code", ReturnCode.SUCCESS);
			jsonObject.put("msg", "获取人员信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject.put("code", ReturnCode.FAILURE);
			jsonObject.put("msg", "获取人员信息失败");
		}

		return jsonObject;

	}

	/**
	 * 输出当前用户上下文信息
	 */
	@RequestMapping(value = "/contextTest", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject test() {
		// Diagnostic endpoint: returns each value UserContext exposes for the current request,
		// keyed by the accessor name.
		JSONObject ans = new JSONObject();
		ans.put("Header-->getUserContextByHeader", UserContext.getUserContextByHeader());
		ans.put("InvocationInfoProxy-->getUserContextByInvocationInfoProxy", UserContext.getUserContextByInvocationInfoProxy());
		ans.put("company-->getCompany", UserContext.getCompany());
		ans.put("curCompany-->getCurCompany", UserContext.getCurCompany());
		ans.put("dept-->getDept", UserContext.getDept());
		ans.put("logints-->getLogints", UserContext.getLogints());
		ans.put("staff-->getStaff", UserContext.getStaff());
		ans.put("supplier-->getSupplier", UserContext.getSupplier());
		ans.put("tenantId-->getTenantId", UserContext.getTenantId());
		ans.put("user-->getUser", UserContext.getUser());
		ans.put("userDetail-->getUserDetail", UserContext.getUserDetail());
		ans.put("authority-->", UserContext.getAuthority());
		return ans;
	}

	// 组织树节点VO，toString输出JSON串

	class OrgsByUserIdVO extends CompanyVO {
		private static final long serialVersionUID = 4186333787861560607L;

		/**
		 * Hand-built JSON in which every value, numbers included, is written as a quoted string,
		 * so a null field appears as the quoted text "null". The "name" key carries companyName.
		 */
		public String toString() {
			
			String result = "{";
			result += "\"id\": " + "\"" + this.id + "\"" + ", ";
			result += "\"companyCode\" : " + "\"" + this.companyCode + "\"" + ", ";
			result += "\"name\" : " + "\"" + this.companyName + "\"" + ", ";
			result += "\"companyShName\" : " + "\"" + this.companyShName + "\"" + ", ";
			result += "\"companyType\" : " + "\"" + this.companyType + "\"" + ", ";
			result += "\"enabled\" : " + "\"" + this.enabled + "\"" + ", ";
			result += "\"innercode\" : " + "\"" + this.innercode + "\"" + ", ";
			result += "\"vid\" : " + "\"" + this.vid + "\"" + ", ";
			result += "\"vname\" : " + "\"" + this.vname + "\"" + ", ";
			// The two time fields come from the inherited getters rather than from fields.
			result += "\"creationtime\" : " + "\"" + getCreationTimestamp() + "\"" + ", ";
			result += "\"vno\" : " + "\"" + this.vno + "\"" + ", ";
			result += "\"lastmodifiedtime\" : " + "\"" + getModificationTimestamp() + "\"" + ", ";
			result += "\"dr\" : " + "\"" + this.dr + "\"" + ", ";
			result += "\"pname\" : " + "\"" + this.pname + "\"" + ",";
			result += "\"vstartDate\":" + "\"" + this.vstartDate + "\"" + ",";
			result += "\"vendDate\":" + "\"" + this.vendDate + "\"";
			
			// Children are rendered through each child's toString, and getChildren must not return
			// null.
			if (this.getChildren().size() != 0) {
				result += ", \"children\" : [";
				for (int i = 0; i < this.getChildren().size(); i++) {
					result += (this.getChildren().get(i)).toString() + ",";
				}
				// Removes the comma after the last child before closing the array, so two children
				// give "[{...},{...}]".
				result = result.substring(0, result.length() - 1);
				result += "]";
			}
			result += "}";

			return result;
		};

	}

	@RequestMapping("/getStaffByCompanyIdAndName")
	@ResponseBody
	public ObjectResponse getStaffByCompanyIdAndName(@RequestParam(name = "name", required = true) String name,
			@RequestParam(name = "companyId", required = false) String companyId) {
		ObjectResponse<JSONObject> response = new ObjectResponse<JSONObject>();
		try {
			List<StaffVO> voList = null;
			// A blank or missing companyId falls back to getStaffByName with the name alone.
			if (companyId != null && !"".equals(companyId)) {
				voList = staffService.getStaffByCompanyIdAndName(companyId, name);
			} else {
				voList = staffService.getStaffByName(name);
			}
			JSONObject data = new JSONObject();
			data.put("personVO", voList);
			response.setData(data);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("查询成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("查询失败！");
		}
		return response;
	}

	@RequestMapping("/getParentStaffsBystaffId")
	@ResponseBody
	public ObjectResponse getParentStaffsBystaffId(@RequestParam(name = "staffId") String staffId) {
		ObjectResponse<JSONObject> response = new ObjectResponse<JSONObject>();
		try {
			// The list is wrapped under "personVO", as in getStaffByCompanyIdAndName.
			List<StaffVO> voList = staffService.getParentStaffsBystaffId(staffId);
			JSONObject data = new JSONObject();
			data.put("personVO", voList);
			response.setData(data);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("查询成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("查询失败！");
		}
		return response;
	}

	@RequestMapping(path = "editPersonOrder", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject editPersonOrder(@RequestBody StaffBO staff) {
		JSONObject json = new JSONObject();
		try {
			// Only id and staffOrder are read from the body, and the service's returned text
			// becomes msg on success.
			String returnMsg = staffService.editPersonOrder(staff.getId(), staff.getStaffOrder());
			json.put("code", ReturnCode.SUCCESS);
			json.put("msg", returnMsg);
		} catch (Exception e) {
			e.printStackTrace();
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "移动失败！");
		}
		return json;
	}

	/**
	 * Row type handed to RefPagableResponse by staffGridRef, gridRef and gridRefNew. It is a
	 * non-static inner class, so each instance keeps a reference to the enclosing controller.
	 */
	class StaffRefVO {

		@Hidden
		@Column(name = "id")
		private String id;

		@Column(name = "code")
		@DisplayText(value = "人员编码")
		private String code;

		@BackField
		@Column(name = "name")
		@DisplayText(value = "姓名")
		private String name;

		@Column(name = "positionId")
		@DisplayText(value = "岗位")
		private String positionId;

		/**
		 * Holds a department id, not a name: the reference endpoints fill it from getDeptId.
		 */
		@Column(name = "dept")
		@DisplayText(value = "部门")
		private String dept;
		
		// 属性（直/隶属）
		@Column(name="property")
        @DisplayText(value = "属性（直/隶属）")
		private String property="直属";

		/**
		 * Holds a company id, and only gridRefNew sets it.
		 */
		@Hidden
		@Column(name = "company")
		@DisplayText(value = "组织")
		private String company;

		/**
		 * mobile and email carry no column annotations and are set only by gridRefNew. property
		 * keeps its default "直属" unless gridRefNew overwrites it.
		 */
		private String mobile;

		private String email;

		public String getProperty() {
			return property;
		}

		public void setProperty(String property) {
			this.property = property;
		}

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

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		/**
		 * The id-valued accessors of dept, positionId and company carry the refer transfer
		 * annotations, each getter with its own fixed refer code and each setter with the deserial
		 * marker.
		 */
		@ReferSerialTransfer(referCode = "0012")
		public String getDept() {
			return dept;
		}

		@ReferDeserialTransfer
		public void setDept(String dept) {
			this.dept = dept;
		}

		@ReferSerialTransfer(referCode = "0015")
		public String getPositionId() {
			return positionId;
		}

		@ReferDeserialTransfer
		public void setPositionId(String positionId) {
			this.positionId = positionId;
		}

		@ReferSerialTransfer(referCode = "0006")
		public String getCompany() {
			return company;
		}

		@ReferDeserialTransfer
		public void setCompany(String company) {
			this.company = company;
		}

	}

	/***
	 * 供应商人员管理
	 * 
	 * @param staffStrlist
	 * @return
	 */
	@RequestMapping(path = "supplierStaffManager", method = RequestMethod.POST)
	@ResponseBody
	public List<SupplierStaffVO> supplierStaffManager(@RequestBody String staffStrlist,
			@RequestParam(value = "actionType", required = true) String actionType,
			@RequestParam(value = "isAdd", required = false, defaultValue = "true") String isAdd) {
		// The body is read as a raw string and parsed as a JSON array of SupplierStaffVO. isAdd
		// stays a string, "true" by default, and is passed on with actionType.
		List<SupplierStaffVO> staffList = JSONArray.parseArray(staffStrlist, SupplierStaffVO.class);

		// The service's list is returned as the response body, with no code or msg wrapper and no
		// try/catch.
		return staffService.supplierStaffManager(staffList, actionType, isAdd);
	}

	/**
	 * 根据用户id列表获取人员
	 * 
	 * @param parm
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getStaffByUserList", method = RequestMethod.POST)
	public JSONObject getStaffByUserList(@RequestBody JSONObject parm) {
		// Unchecked cast of the JSON value. With missing or empty userIds, the response is an
		// empty JSON object.
		List<String> userIds = (List<String>)parm.get("userIds");
		
		JSONObject json = new JSONObject();
		
		try {
			if (userIds != null && userIds.size() > 0) {
				List<StaffVO> staffvos = staffService.getStaffsByUserList(userIds);
				json.put("data", staffvos);
				json.put("code", ReturnCode.SUCCESS);
				json.put("msg", "获取人员成功！");
			}
		} catch (Exception e) {

			e.printStackTrace();
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "获取人员失败！");

		}
		return json;
	}

	@RequestMapping(value = "centertest", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<List<StaffVO>> centertest() {
		ObjectResponse<List<StaffVO>> result = new ObjectResponse<>();
		// Fixed arguments. There is no try/catch, so a service exception propagates.
		List<StaffVO> list = staffService.getStaffByCondition("财务部", "8a83898e5a6088f2015a60a864150013");
		result.setData(list);
		result.setCode(true);
		result.setMsg("查询成功");
		return result;
	}
	/**
	 * 根据组织加载所有人员（包括下级，且部门为空）
	 * 
	 * @param pageNumber
	 * @param pageSize
	 * @param condition
	 * @param
	 * @param searchText
	 * @return
	 */
	@RequestMapping(path = "gridStaffAllRefByCompany", method = RequestMethod.GET)
	@ResponseBody
	public RefPagableResponse gridStaffAllRefByCompany(@RequestParam(required = true, value = "pageNumber") int pageNumber,
			@RequestParam(required = true, value = "pageSize") int pageSize,
			@RequestParam(required = false, value = "relyCondition") String relyCondition,
			@RequestParam(required = false, value = "condition") String condition,
			@RequestParam(required = false, value = "searchText") String searchText,
			@RequestParam(required = false, value = "orderCondition") String orderCondition,
			@RequestParam(value = "enabled", required = false,defaultValue = "0") int enabled) {
		// companyId comes from relyCondition's "EQ_companyId", otherwise from condition's
		// "companyId"; if neither is set, null is passed to the company-wide queries.
		String companyId = (String)QueryTool.parseCondition(relyCondition).get("EQ_companyId");
		if(companyId == null && StringUtils.isNotEmpty(condition)) {
			JSONObject cond = JSONObject.parseObject(condition);
			
			companyId = cond.getString("companyId");
		}
		// Rows are BdStaffRefVO, and the response is built from that class.
		RefPagableResponse response = new RefPagableResponse(BdStaffRefVO.class);
		response.setPageNumber(pageNumber);
		response.setPageSize(pageSize);
		try {
			// Offset example: pageNumber 2 with pageSize 20 gives startIndex 20. enabled defaults
			// to 0 here, while getStaffPage defaults it to -1.
			int startIndex = (pageNumber-1)*pageSize;
			Long total = enabledStaffService.countAllStaffsByCompanyId(searchText, companyId, enabled);
			List<StaffUnionVO> list = enabledStaffService.searchAllStaffsByCompanyId(searchText, companyId,startIndex,pageSize, enabled);
			List<BdStaffRefVO> staffs = new ArrayList<>();
			for (StaffUnionVO staff : list) {
				BdStaffRefVO ref = new BdStaffRefVO();
				// copyProperties fills each row from the same-named properties of the
				// StaffUnionVO.
				BeanUtils.copyProperties(staff, ref);
				staffs.add(ref);
			}
			response.setList(staffs);
			response.setCount(total);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("获取人员信息成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取人员信息失败！");
		}
		return response;
	}

	@RequestMapping(path = "orgStaffRef", method = RequestMethod.GET)
	@ResponseBody
	public RefPagableResponse orgStaffRef(
			@RequestParam(required = false, value = "relyCondition") String relyCondition,
			@RequestParam(required = false, value = "condition") String condition,
			@RequestParam(value = "pageNumber", required = false, defaultValue = "1") int pageNumber,
			@RequestParam(value = "pageSize", required = false, defaultValue = "10") int pageSize,
			@RequestParam(value = "searchText", required = false, defaultValue = "") String searchText,
			@RequestParam(required = false, value = "orderCondition", defaultValue = "") String orderCondition) {
		RefPagableResponse response = new RefPagableResponse(OrgStaffRefVO.class);
		response.setPageNumber(pageNumber);
		response.setPageSize(pageSize);
		try {
			// orgCompanyId comes from relyCondition's "EQ_orgCompanyId".
			String orgCompanyId = (String)QueryTool.parseCondition(relyCondition).get("EQ_orgCompanyId");
			// Unlike the other paged endpoints, pageNumber is passed 1-based, together with the
			// raw orderCondition string, which defaults to empty.
			Page<OrgStaffRefVO> page = staffService.getOrgStaffRef(orgCompanyId, searchText, pageNumber, pageSize, orderCondition);
			response.setCount(page.getTotalElements());
			response.setList(page.getContent());
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("获取职能组织人员参照成功");
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取职能组织参照失败");
			e.printStackTrace();
		}
		return response;
	}
}
