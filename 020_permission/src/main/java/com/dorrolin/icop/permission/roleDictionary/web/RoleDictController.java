/*
 * Serves the role dictionary endpoints under /roleDictionary: paged and company-scoped listing,
 * saving with a unique-code check, guarded batch deletion, single lookup, reference lookups for
 * pickers, reordering and the owning company's short-name path. Each handler delegates to the
 * injected services inside a try/catch and reports the outcome through a code and msg in a
 * PagableResponse or fastjson JSONObject, not through the HTTP status. Clients send one-based page
 * numbers that become zero-based for PageRequest. Some lists come back whole from the service and
 * are sliced here in memory. An orgType of "9001" picks the company hierarchy, and any other value
 * picks the party-organisation hierarchy.
 */
package com.dorrolin.icop.permission.roleDictionary.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.partyorg.vo.PartyOrgTreeVO;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictCategoryService;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictService;
import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictBO;
import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictRefBO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Each handler writes its return value as the response body. The controller holds only the
 * injected services, so concurrent requests share no per-request state.
 */
@Controller
@RequestMapping("/roleDictionary")
public class RoleDictController {
	/**
	 * Main service: queries, code lookup, save, delete, reordering and the company short-name
	 * path.
	 */
	@Autowired
	private IRoleDictService roleDictService;

	/**
	 * Used only to fill category names on the list that is paged in memory.
	 */
	@Autowired
	private IRoleDictCategoryService roleDictCategoryService;

	/**
	 * Used only by delete, to turn dictionary ids into the role ids that the reference checks run
	 * on.
	 */
	@Autowired
	private RoleService roleService;

	/**
	 * Supplies ancestor chains for orgType "9001" and the company id lists used by the reference
	 * lookups.
	 */
	@Autowired
	private ICompanyService companyService;

	/**
	 * Supplies the ancestor chain when orgType is anything other than "9001".
	 */
	@Autowired
    IPartyOrgService partyOrgService;

	@RequestMapping(path = "/pageRoleDict", method = RequestMethod.GET)
	@ResponseBody
	public PagableResponse<RoleDictBO> getPageableRole(
			@RequestParam(value = "roleDictCategoryId", required = false) String roleDictCategoryId,
			@RequestParam(value = "searchText", required = false) String searchText,
			@RequestParam(defaultValue = "0") int pageNumber, @RequestParam(defaultValue = "10") int pageSize) {
		PagableResponse<RoleDictBO> response = new PagableResponse<RoleDictBO>();
		// One-based to zero-based: pageNumber 3 gives index 2, while 1, the default 0 and
		// negatives all give 0. The same index feeds the PageRequest, so the echoed page matches
		// the query.
		response.setPageNumber((pageNumber - 1) < 0 ? 0 : (pageNumber - 1));
		response.setPageSize(pageSize);
		PageRequest pageRequest = new PageRequest((pageNumber - 1) < 0 ? 0 : (pageNumber - 1), pageSize);
		try {
			// A null category or searchText is passed through unchanged, and the service decides
			// what it means.
			Page<RoleDictBO> roleDictBOs = roleDictService.findAllRoleDicts(roleDictCategoryId, searchText, pageRequest);
			response.setList(roleDictBOs.getContent());
			response.setCount(roleDictBOs.getTotalElements());
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("获取角色字典信息成功！");
		} catch (Exception e) {
			// On any exception the response carries FAILURE with no list and no count.
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取角色字典失败！");
		}

		return response;

	}

	@RequestMapping(path = "/pageRoleDictByCompanyId", method = RequestMethod.GET)
	@ResponseBody
	public PagableResponse<RoleDictBO> getPageableRoleByCompanyId(
			@RequestParam(value = "belongCompanyId", required = false) String belongCompanyId,
			@RequestParam(value = "belongCompanyName", required = false) String belongCompanyName,
			@RequestParam(value = "roleDictCategoryId", required = false) String roleDictCategoryId,
			@RequestParam(value = "searchText", required = false) String searchText,
			@RequestParam(defaultValue = "0") int pageNumber, @RequestParam(defaultValue = "10") int pageSize,
			@RequestParam(value = "orgType", required = false, defaultValue = "9001") String orgType,
			@RequestParam(value = "isBelow", required = false, defaultValue = "0") String isBelow,
			@RequestParam(value = "userType", required = false) String userType,
			@RequestParam(value = "currentRoleId", required = false) String currentRoleId) {

		// The echoed page number is the zero-based index, even when the in-memory branch later
		// clamps pageNumber.
		PagableResponse<RoleDictBO> response = new PagableResponse<RoleDictBO>();
		response.setPageNumber((pageNumber - 1) < 0 ? 0 : (pageNumber - 1));
		response.setPageSize(pageSize);
		List<RoleDictBO> data = new ArrayList<>();
		long total = 0;
		List<RoleDictBO> list = null;
		try {
			// With isBelow "1" the service returns the full list and it is paged here. Any other
			// value, including the default "0", lets the service page it.
			if ("1".equals(isBelow)) {
				list = roleDictService.findRoleDictsBelow(belongCompanyId, roleDictCategoryId, searchText, orgType,
						userType, currentRoleId);

				// 内存分页
				int totoalRecord = list.size();
				// Ceiling division: 23 records with pageSize 10 gives 3 pages. A pageSize of 0
				// throws ArithmeticException, which the catch turns into FAILURE.
				int totoalPages = totoalRecord % pageSize == 0 ? totoalRecord / pageSize : totoalRecord / pageSize + 1;
				pageNumber = (pageNumber > totoalPages) ? totoalPages : pageNumber;
				// pageNumber is clamped first to the last page and then to at least 1. With 23
				// records, a request for page 5 becomes 3. With no records, 0 pages gives 0, which
				// becomes 1, so the slice below is subList(0, 0).
				pageNumber = pageNumber < 1 ? 1 : pageNumber;
				int endIndex = (pageNumber * pageSize) > list.size() ? list.size() : (pageNumber * pageSize);
				// Page 3 of 23 by 10 is subList(20, 23). The result is a view over the service's
				// list, not a copy.
				list = list.subList((pageNumber - 1) * pageSize, endIndex);

				for (int i = 0; i < list.size(); i++) {
					// Category names are filled in only on this branch, with one service call per
					// item on the page.
					list.get(i).setRoleDictCategoryName(roleDictCategoryService.getCategoryNameById(list.get(i).getRoleDictCategoryId()));
				}

				// The count is the full record total from before slicing.
				total = totoalRecord;
			} else {
				PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
				Page<RoleDictBO> roleDictBOs = roleDictService.findRoleDictsBelongOneCompany(belongCompanyId,
						roleDictCategoryId, searchText, pageRequest, orgType, userType, currentRoleId);
				// A null Page leaves list null and total 0, which yields an empty SUCCESS
				// response.
				if (null != roleDictBOs) {
					list = roleDictBOs.getContent();
					total = roleDictBOs.getTotalElements();
				}
			}
			if (list != null && !list.isEmpty()) {
				String fullCompany;
				// Keyed by company id and living for one request only, so each company's ancestor
				// chain is queried once per request.
				Map<String, String> cache = new HashMap<>();
			    for (RoleDictBO bo : list) {
                    // The copy b, not bo, is what goes into the response.
                    RoleDictBO b = new RoleDictBO();
                    // This path comes from the service once per item and is not cached.
                    String tempCompanyNamePath = roleDictService.getRoleDicCompanyShNamePath(bo.getBelongCompanyId());

                    // The copy is taken before bo is given a path below, so b never sees that
                    // value.
                    BeanUtils.copyProperties(bo, b);

                    fullCompany = cache.get(bo.getBelongCompanyId());
                    if (null != fullCompany) {
                        bo.setBelongCompanyNamePath(fullCompany);
                    } else {
                        List<CompanyVO> companyVOs = null;
                        List<PartyOrgTreeVO> partyOrgs = null;
                        // orgType defaults to "9001" when the parameter is absent.
                        if ("9001".equals(orgType)) {
                            companyVOs = companyService.queryAllParents(bo.getBelongCompanyId());
                        } else {
                            partyOrgs = partyOrgService.getParentById(bo.getBelongCompanyId());
                        }
                        String companyStr = "";
                        if ("9001".equals(orgType)) {
                            CompanyVO companyVO = null;
                            int size = companyVOs.size();
                            for (int i = 0; i < size; i++) {
                                companyVO = companyVOs.get(i);
                                // Each ancestor adds its short name, or its full name when the
                                // short name is empty, and then "->". The order follows the list
                                // returned by queryAllParents.
                                companyStr += (StringUtils.isEmpty(companyVO.getCompanyShName()) ? companyVO.getCompanyName() : companyVO.getCompanyShName()) + "->";
                            }
                        } else {
                            companyStr = getPartyOrgNamePath(partyOrgs);
                        }
                        // Drops the trailing "->", so "A->B->" becomes "A->B". An empty string has
                        // no '>' and stays empty.
                        if (companyStr.indexOf(">") > -1) {
                            companyStr = companyStr.substring(0, companyStr.length() - 2);
                        }
                        cache.put(bo.getBelongCompanyId(), companyStr);
                        bo.setBelongCompanyNamePath(companyStr);
                    }
                    // The returned copy takes the path computed by the service.
                    b.setBelongCompanyNamePath(tempCompanyNamePath);
					data.add(b);
				}
            }
			// data holds only the copies, so an empty or null list gives an empty list with the
			// total still set.
			response.setList(data);
			response.setCount(total);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("获取角色信息成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取角色失败！");
		}

		return response;
	}

	/**
	 * Builds a party-org path by prepending, so later elements come first: [A, B] gives "B->A->".
	 * Children are prepended ahead of their parent: A with child C gives "C->A->". The result ends
	 * in "->", which the caller trims. Every element must be a PartyOrgTreeVO, or the cast throws.
	 */
	private String getPartyOrgNamePath(List<? extends SuperTreeVO> partyOrgs) {
		StringBuilder resp = new StringBuilder();
		PartyOrgTreeVO org = null;
		for (SuperTreeVO s : partyOrgs) {
			org = (PartyOrgTreeVO) s;
			resp.insert(0, "->");
			resp.insert(0, org.getName());
			if (CollectionUtils.isNotEmpty(org.getChildren())) {
				resp.insert(0, getPartyOrgNamePath(org.getChildren()));
			}
		}
		return resp.toString();
	}

	@RequestMapping(path = "/saveRoleDict", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject saveRoleDict(@RequestBody RoleDictBO bo) {
		JSONObject json = new JSONObject();
		RoleDictBO saveBO = null;
		try {
			RoleDictBO isExistBO = roleDictService.findRoleDictByCode(bo.getRoleDictCode());
			// A code already held by a different id is a duplicate. The same id means an update of
			// that record. A new record with a null id clashes with any existing holder of the
			// code.
			if (isExistBO != null && !isExistBO.getId().equals(bo.getId())) {
				json.put("msg", "角色编码重复");
				json.put("code", ReturnCode.FAILURE.getValue());
				json.put("data", null);
				return json;
			}

			// 外置角色不属于任何组织
			if ("outer".equals(bo.getRoleDictProperty())) {
				bo.setBelongCompanyId(null);
			}

			// The name path is display-only and derived on read, so whatever the client echoes
			// back is cleared before saving.
			bo.setBelongCompanyNamePath(null);

			saveBO = roleDictService.saveRoleDict(bo);
			// The saved object returned by the service is sent back as data.
			json.put("data", saveBO);
			json.put("msg", "角色保存成功");
			json.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			json.put("msg", "角色保存失败");
			json.put("code", ReturnCode.FAILURE.getValue());
			json.put("data", null);
		}
		return json;
	}

	/**
	 * Spring splits a comma-separated path segment into the list, so "/deleteRoleDict/a,b/c1"
	 * gives ids [a, b] and company c1.
	 */
	@RequestMapping(path = "/deleteRoleDict/{roleDictIds}/{belongCompanyId}", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject delRoleDict(@PathVariable List<String> roleDictIds, @PathVariable String belongCompanyId) {
		JSONObject json = new JSONObject();
		try {
			// 删除验证，如果角色被关联则删除失败，并给出相关提示
			// 根据角色字典判断是否有关联的角色
			List<String> roleids = roleService.getRoleIdsByRoleDicIds(roleDictIds);
			// All seven reference checks run before any of them is tested, each as a separate
			// service call over the role ids, not the dictionary ids.
			boolean isPositionDicTransfer = roleDictService.getBooleanRolePositionDicTemplate(roleids);
			boolean isUserTransfer = roleDictService.getBooleanUserTemplate(roleids);
			boolean isAppTransfer = roleDictService.getBooleanAppTemplate(roleids);
			boolean AdminRoleAppGroup = roleDictService.getBooleanAdminRoleAppGrounpTemplate(roleids);
			boolean AdminRoleApp = roleDictService.getBooleanAdminRoleAppTemplate(roleids);
			boolean isOldLayoutDesignLayoutTransfer = roleDictService.getBooleanOldRoleLayoutTemplate(roleids);
			boolean isOldLayoutDesignCarouseltTransfer = roleDictService.getBooleanOldRoleCarouselLayoutTemplate(roleids);

			// The order of these tests decides which message the client sees when several
			// references exist, and the first match aborts the deletion.
			if (isPositionDicTransfer) {
				json.put("msg", "角色已关联岗位字典，不允许删除");
				json.put("code", ReturnCode.FAILURE.getValue());
				return json;
			}
			if (isUserTransfer) {
				json.put("msg", "角色已关联用户，不允许删除");
				json.put("code", ReturnCode.FAILURE.getValue());
				return json;
			}
			if (isAppTransfer) {
				json.put("msg", "角色已关联应用权限，不允许删除");
				json.put("code", ReturnCode.FAILURE.getValue());
				return json;
			}
			if (AdminRoleAppGroup) {
				json.put("msg", "角色已关联应用分组授权范围，不允许删除");
				json.put("code", ReturnCode.FAILURE.getValue());
				return json;
			}
			if (AdminRoleApp) {
				json.put("msg", "角色已关联应用授权范围，不允许删除");
				json.put("code", ReturnCode.FAILURE.getValue());
				return json;
			}
			if (isOldLayoutDesignLayoutTransfer) {
				json.put("msg", "角色已设计布局，不允许删除");
				json.put("code", ReturnCode.FAILURE.getValue());
				return json;
			}
			if (isOldLayoutDesignCarouseltTransfer) {
				json.put("msg", "角色已设计轮播，不允许删除");
				json.put("code", ReturnCode.FAILURE.getValue());
				return json;
			}

			for (String roleid : roleDictIds) {
				RoleDictBO bo = roleDictService.getOneRoleDict(roleid);
				// 根据主键获取要删除的数据，在判断该角色是否是本公司的 true只能删除本公司的 false不能删除
				if (bo.getBelongCompanyId() != null && !bo.getBelongCompanyId().equals(belongCompanyId)) {
					json.put("msg", "存在非此编制组织的角色!");
					json.put("code", ReturnCode.FAILURE.getValue());
					return json;
				}
			}

			// 循环结束，当前角色都是该公司的
			roleDictService.deleteRoleDict(roleDictIds);
			// Reached only after every reference check and every ownership check has passed.
			json.put("msg", "角色删除成功");
			json.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			// 删除异常
			e.printStackTrace();
			json.put("msg", "删除角色失败!");
			json.put("code", ReturnCode.FAILURE.getValue());
		}
		return json;
	}

	/**
	 * id有值是修改，id没有值是新建
	 */
	@RequestMapping(path = "/repeatDictCode", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject repeatDictCode(
			@RequestParam(value = "roleDictId", required = false) String id,
			@RequestParam(value = "roleDictCode", required = true) String code) {
		JSONObject json = new JSONObject();
		try {
			// Same rule as save: an existing record with another id means a duplicate. With no
			// roleDictId, any existing holder of the code counts.
			RoleDictBO isExistBO = roleDictService.findRoleDictByCode(code);
			if (isExistBO != null && !isExistBO.getId().equals(id)) {
				json.put("msg", "角色编码重复");
				json.put("code", ReturnCode.FAILURE.getValue());
				json.put("data", null);
				return json;
			}
			json.put("msg", "角色编码正确");
			json.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			json.put("msg", "服务器异常");
			json.put("code", ReturnCode.FAILURE.getValue());
		}
		return json;
	}

	@RequestMapping(path = "/getOneRoleDict", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getOneRoleDict(@RequestParam(value = "roleDictId", required = true) String roleDictId,
			@RequestParam(value = "belongCompanyId", required = false) String belongCompanyId,
			@RequestParam(value = "orgType", required = false) String orgType) {
		JSONObject json = new JSONObject();
		try {
			RoleDictBO bo = roleDictService.getOneRoleDict(roleDictId);

			if (bo != null) {
				// The short-name path of the owning company is derived here for display.
				String cmpNamePath = roleDictService.getRoleDicCompanyShNamePath(bo.getBelongCompanyId());
				bo.setBelongCompanyNamePath(cmpNamePath);
			}

			// The request is rejected when the dictionary has an owner that differs from
			// belongCompanyId and orgType is not "9001". A missing orgType is not "9001", so the
			// check applies. With "9001", a dictionary of any company is returned.
			if (bo.getBelongCompanyId() != null && !bo.getBelongCompanyId().equals(belongCompanyId)
					&& !"9001".equals(orgType)) {
				json.put("msg", "只能修改和删除当前编制组织的角色");
				json.put("code", ReturnCode.FAILURE.getValue());
			} else {
				json.put("msg", "查询成功");
				json.put("code", ReturnCode.SUCCESS.getValue());
				json.put("data", bo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			json.put("msg", "查询失败");
			json.put("code", ReturnCode.FAILURE.getValue());
		}
		return json;
	}

	/**
	 * 根据选择的角色字典类型ID获取角色字典信息
	 */
	@RequestMapping(value = "getRoleDictRef", method = RequestMethod.GET)
	@ResponseBody
	public PagableResponse<RoleDictRefBO> staffRelationUserRef(@RequestParam(defaultValue = "0") int pageNumber,
			@RequestParam(defaultValue = "10") int pageSize,
			@RequestParam(required = false, value = "relyCondition") String relyCondition,
			@RequestParam(required = false, value = "searchText") String searchText,
			@RequestParam(required = false, value = "condition") String condition) {
		// Typed with RoleDictRefBO so the reference response knows which business object its list
		// holds.
		RefPagableResponse response = new RefPagableResponse(RoleDictRefBO.class);
		response.setPageSize(pageSize);
		response.setPageNumber((pageNumber - 1) < 0 ? 0 : (pageNumber - 1));
		PageRequest pageRequest = new PageRequest((pageNumber - 1) < 0 ? 0 : (pageNumber - 1), pageSize);
		try {
			String roleDictCategoryId = null;
			if (StringUtils.isNotBlank(relyCondition)) {
				// Takes the text after the first '=': "roleDictCategoryId=abc" gives "abc", and
				// "a=b=c" gives "b". Text with no '=' throws on array[1] and ends as FAILURE.
				String[] array = relyCondition.split("=");
				roleDictCategoryId = array[1];
			}
			String roleDictProperty = null;
			if (StringUtils.isNotBlank(condition)) {
				// condition must be a JSON object text. Only roleDictProperty is read here, and it
				// stays null when absent.
				JSONObject object = JSONObject.parseObject(condition);
				if (null != object && object.containsKey("roleDictProperty")) {
					roleDictProperty = object.getString("roleDictProperty");
				}
			}
			// The zero-based PageRequest goes to the service, which pages the result itself.
			Page<RoleDictRefBO> refBOs = roleDictService.findRoleDictRefBOs(roleDictCategoryId, searchText,
					roleDictProperty, pageRequest);
			response.setList(refBOs.getContent());
			response.setCount(refBOs.getTotalElements());
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("获取角色字典信息成功！");
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取角色字典信息失败！");
		}
		return response;
	}

	/**
	 * 根据条件中的组织ID获取本组织、下级及上级组织的角色字典信息
	 */
	@RequestMapping("getRoleDictByCompanyIdRef")
	@ResponseBody
	public PagableResponse<RoleDictRefBO> getRoleDictByCompanyIdRef(@RequestParam(defaultValue = "1") int pageNumber,
			@RequestParam(defaultValue = "10") int pageSize,
			@RequestParam(required = false, value = "searchText") String searchText,
			@RequestParam(required = false, value = "condition") String condition) {
		// This handler defaults pageNumber to 1. The echoed page is zero-based, as elsewhere.
		RefPagableResponse response = new RefPagableResponse(RoleDictRefBO.class);
		response.setPageNumber((pageNumber - 1) < 0 ? 0 : (pageNumber - 1));
		response.setPageSize(pageSize);

		try {
			String roleDictCategoryId = null;
			// "inner" is used unless condition supplies roleDictProperty.
			String roleDictProperty = "inner";
			String companyId = null;
			if (StringUtils.isNotBlank(condition)) {
				JSONObject object = JSONObject.parseObject(condition);
				if (null != object && object.containsKey("roleDictProperty")) {
					roleDictProperty = object.getString("roleDictProperty");
				}
				if (null != object && object.containsKey("roleDictCategoryId")) {
					roleDictCategoryId = object.getString("roleDictCategoryId");
				}
				if (null != object && object.containsKey("companyId")) {
					companyId = object.getString("companyId");
				}
			}
			if (companyId != null) {
				// Parent ids are appended to this list below, so the list the service returns must
				// be modifiable.
				List<String> companyIds = companyService.getAllCompanyIdsById(companyId);
				// 增加上级单位
				List<String> parentCompanyIds = companyService.queryAllParent(companyId);
				if (parentCompanyIds != null && parentCompanyIds.size() > 0) {
					for (String parentCompId : parentCompanyIds) {
						// Skips the company itself so that it is not added twice when the parent
						// chain includes it.
						if (!parentCompId.equals(companyId)) {
							companyIds.add(parentCompId);
						}
					}
				}
				// The map goes from company id to that company's dictionaries. The result follows
				// the order of companyIds, and ids absent from the map add nothing.
				Map<String, List<RoleDictRefBO>> map = roleDictService.findRoleDictRef(roleDictCategoryId, searchText,
						roleDictProperty);
				List<RoleDictRefBO> list = new ArrayList<>();
				for (String id : companyIds) {
					List<RoleDictRefBO> bolist = map.get(id);
					if (bolist != null && bolist.size() > 0) {
						list.addAll(bolist);
					}
				}

				int totoalRecord = list.size();
				// 23 records by 10 gives 3 pages, and page 5 is clamped to 3, giving subList(20,
				// 23). pageSize 0 throws and ends as FAILURE.
				int totoalPages = totoalRecord % pageSize == 0 ? totoalRecord / pageSize : totoalRecord / pageSize + 1;
				pageNumber = (pageNumber > totoalPages) ? totoalPages : pageNumber;
				int pageTotal = pageNumber * pageSize;
				int endIndex = pageTotal > totoalRecord ? totoalRecord : pageTotal;

				// With no records the clamp gives pageNumber 0, and subList(-pageSize, 0) would
				// throw, so the empty list is returned as it is.
				if (!list.isEmpty()) {
					list = list.subList((pageNumber - 1) * pageSize, endIndex);
				}
				response.setList(list);
				// The count is the total across all included companies, from before slicing.
				response.setCount(totoalRecord);
				response.setCode(ReturnCode.SUCCESS);
				response.setMsg("获取角色字典信息成功！");
			} else {
				// A condition without companyId returns FAILURE and no list.
				response.setCode(ReturnCode.FAILURE);
				response.setMsg("获取角色字典信息失败,组织id不能为空！");
			}

		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取角色字典信息失败！");
		}
		return response;
	}


	/**
	 * 根据条件中的组织ID及组织职能类型获取本组织、下级及上级组织的角色字典信息
	 */
	@RequestMapping("getRoleDictByCompanyIdAndOrgFunTypeRef")
	@ResponseBody
	public PagableResponse<RoleDictRefBO> getRoleDictByCompanyIdAndOrgFunTypeRef(@RequestParam(defaultValue = "1") int pageNumber,
			@RequestParam(defaultValue = "10") int pageSize,
			@RequestParam(required = false, value = "searchText") String searchText,
			@RequestParam(required = false, value = "condition") String condition,
			@RequestParam(required = false, value = "orgFunType") String orgFunType){
		// Follows the same flow as the companyId lookup, with orgFunType added to the service
		// query.
		RefPagableResponse response = new RefPagableResponse(RoleDictRefBO.class);
		response.setPageNumber((pageNumber - 1) < 0 ? 0 : (pageNumber - 1));
		response.setPageSize(pageSize);

		try {
			String roleDictCategoryId = null;
			String roleDictProperty = "inner";
			String companyId = null;
			if (StringUtils.isNotBlank(condition)) {
				JSONObject object = JSONObject.parseObject(condition);
				if (null != object && object.containsKey("roleDictProperty")) {
					roleDictProperty = object.getString("roleDictProperty");
				}
				if (null != object && object.containsKey("roleDictCategoryId")) {
					roleDictCategoryId = object.getString("roleDictCategoryId");
				}
				if (null != object && object.containsKey("companyId")) {
					companyId = object.getString("companyId");
				}
			}
			if (companyId != null) {
				List<String> companyIds = companyService.getAllCompanyIdsById(companyId);
				// 增加上级单位
				List<String> parentCompanyIds = companyService.queryAllParent(companyId);
				if (parentCompanyIds != null && parentCompanyIds.size() > 0) {
					for (String parentCompId : parentCompanyIds) {
						if (!parentCompId.equals(companyId)) {
							companyIds.add(parentCompId);
						}
					}
				}
				Map<String, List<RoleDictRefBO>> map = roleDictService.findRoleDictRef(roleDictCategoryId, searchText,
						roleDictProperty,orgFunType);
				List<RoleDictRefBO> list = new ArrayList<>();
				for (String id : companyIds) {
					List<RoleDictRefBO> bolist = map.get(id);
					if (bolist != null && bolist.size() > 0) {
						list.addAll(bolist);
					}
				}

				int totoalRecord = list.size();
				int totoalPages = totoalRecord % pageSize == 0 ? totoalRecord / pageSize : totoalRecord / pageSize + 1;
				pageNumber = (pageNumber > totoalPages) ? totoalPages : pageNumber;
				int pageTotal = pageNumber * pageSize;
				int endIndex = pageTotal > totoalRecord ? totoalRecord : pageTotal;

				if (!list.isEmpty()) {
					list = list.subList((pageNumber - 1) * pageSize, endIndex);
				}
				response.setList(list);
				response.setCount(totoalRecord);
				response.setCode(ReturnCode.SUCCESS);
				response.setMsg("获取角色字典信息成功！");
			} else {
				response.setCode(ReturnCode.FAILURE);
				response.setMsg("获取角色字典信息失败,组织id不能为空！");
			}

		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取角色字典信息失败！");
		}
		return response;
	}
	
	@RequestMapping(path = "editRoleDictOrder", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject editRoleDictOrder(@RequestBody RoleDictBO bo) {
		JSONObject json = new JSONObject();
		try {
			// The message from the service is sent back to the client as msg.
			String returnMSG = roleDictService.editRoleDictOrder(bo.getId(), bo.getOrderNum());
			// Unlike save and delete, code holds the ReturnCode constant itself rather than its
			// getValue().
			json.put("code", ReturnCode.SUCCESS);
			json.put("msg", returnMSG);
		} catch (Exception e) {
			e.printStackTrace();
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "移动失败");
		}

		return json;
	}

	// 获取所属组织简称路径
	@RequestMapping(path = "getShCompanyName", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getShCompanyName(
			@RequestParam(value = "belongCompanyId", required = true) String belongCompanyId) {
		JSONObject json = new JSONObject();
		try {
			// A successful response carries the path as data and sets no msg.
			String shName = roleDictService.getRoleDicCompanyShNamePath(belongCompanyId);

			json.put("code", ReturnCode.SUCCESS);
			json.put("data", shName);
		} catch (Exception e) {
			e.printStackTrace();
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "获取失败");
		}

		return json;
	}

	public static void main(String[] args) {
		System.out.println(3);
	}
}
