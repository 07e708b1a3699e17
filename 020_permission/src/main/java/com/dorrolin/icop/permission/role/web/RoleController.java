/*
 * Serves the /role HTTP endpoints: paged role searches with several company, category and
 * dictionary filters, single and full role reads, role save and delete, and lookups of users by
 * role dictionary, org function or app code. Handlers read the current tenant and user from
 * InvocationInfoProxy, resolve company scope through the company or party-org service, and pass
 * the filters to RoleService. Most handlers catch any Exception, print it and reply with a FAILURE
 * code instead of rethrowing. save runs save, then sync, then rebuilds role–position and role–user
 * links; del runs delete, then a per-id sync.
 */
package com.dorrolin.icop.permission.role.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.permission.role.service.IRoleAppService;
import com.dorrolin.icop.permission.role.service.IRoleMgrPowerService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.service.impl.UserRelationRoleServiceImpl;
import com.dorrolin.icop.permission.role.vo.AuthUserVO;
import com.dorrolin.icop.permission.role.vo.Params;
import com.dorrolin.icop.permission.role.vo.RoleAndPositionDictionaryVO;
import com.dorrolin.icop.permission.role.vo.RoleMgrPowerVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.roleDictionary.service.IRoleDictCategoryService;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationOrgFunsService;
import com.dorrolin.icop.usercenter.service.IUserMgrService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserMgrVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 角色Controller
 */
@Controller
@RequestMapping("/role")
public class RoleController {

    /**
     * Most role queries, saves, deletes and all sync calls in this controller go through this
     * service.
     */
    @Autowired
    private RoleService roleService;
    /**
     * Read only in getPageableRolePage, where it turns a manager's role into the list of role ids
     * that manager may see.
     */
    @Autowired
    private IRoleMgrPowerService roleMgrPowerService;
    /**
     * Maps a user id to a manager record whose role id drives the rolePage filter.
     */
    @Autowired
    private IUserMgrService userMgrService;
    /**
     * Injected as the concrete class; it rebuilds a role's user links after position links change
     * and lists user ids for a set of role ids.
     */
    @Autowired
    private UserRelationRoleServiceImpl userRelationRoleServiceImpl;

    /**
     * Supplies ancestor and child company ids for query scope, and resolves companies by code for
     * portalRoles.
     */
    @Autowired
    private ICompanyService companyService;

    /**
     * Package-private, like partyOrgService; it loads the calling user, and with no user the page
     * endpoints return no data.
     */
    @Autowired
    IUserService userService;
    
    /**
     * Gives parent and child ids for org types other than "9001" in pageNew.
     */
    @Autowired
    IPartyOrgService partyOrgService;
    
    /**
     * Returns the org function ids linked to the current user; findRolesByParamsNew uses them to
     * narrow searches for users whose userType is not "1".
     */
    @Autowired
    private  IRoleLevelRelationOrgFunsService roleLevelRelationOrgFunsService;
    
    /**
     * Turns org function ids into role dictionary ids for that narrowing.
     */
    @Autowired
	private IRoleDictCategoryService roleDictCategoryService;
    
    /**
     * Resolves an app code to its menu record for getUserIdsByAppcode.
     */
    @Autowired
    private IAppMenuService appMenuService;
    /**
     * Gives the role ids bound to an app menu id, per tenant.
     */
    @Autowired
    private IRoleAppService roleAppService;
    
    @RequestMapping(path = "/findRolesByParams", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<RoleVO> findRolesByParams(ServletRequest request, @RequestParam(value = "searchText", required = false) String param, @RequestParam(value = "companyId", required = false) String companyId,
            @RequestParam(value = "companyIds", required = false) String companyIds, @RequestParam(value = "property", required = false) String property, @RequestParam(value = "category", required = false) String category,
            @RequestParam(value = "dictCategory", required = false) String dictCategory, @RequestParam(defaultValue = "0") int pageNumber,
            @RequestParam(defaultValue = "10") int pageSize) {
        // With companyId blank, the id list is whatever queryAllParent(companyIds) returns. With
        // companyId set, the list stays null and only companyId goes into Params.
        PagableResponse<RoleVO> response = new PagableResponse<>();
        // Client page numbers start at 1. The default 0 is reported as 1, and 0 and 1 both map to
        // PageRequest index 0; pageNumber 3 gives index 2 with the same pageSize.
        response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
        response.setPageSize(pageSize);
        PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
        List<String> ids = null;
        try {
            if (StringUtils.isBlank(companyId)) {
                ids = companyService.queryAllParent(companyIds);
            }
            // "outer" clears the company list after the lookup, so outer roles are searched
            // without company ids; companyId itself is still passed.
            if (StringUtils.isNotBlank(property) && property.equals("outer")) {
                ids = null;
            }
            Params pms = new Params(param, companyId, dictCategory, category, ids, property);
            // An exception here or in queryAllParent lands in the catch and yields FAILURE with no
            // list.
            Page<RoleVO> data = roleService.findRolesByParams(pms, pageRequest);
            response.setCount(data.getTotalElements());
            response.setList(data.getContent());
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
     * Extended search adding subsidiaries, a category "0" wildcard, explicit dictionary ids, a
     * layout flag and an org-function restriction for users whose userType is not "1"; the reply
     * has the same shape as findRolesByParams, with the same paging.
     */
    @RequestMapping(path = "/findRolesByParamsNew", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<RoleVO> findRolesByParamsNew(ServletRequest request, @RequestParam(value = "searchText", required = false) String param, @RequestParam(value = "companyId", required = false) String companyId,
    		@RequestParam(value = "companyIds", required = false) String companyIds, @RequestParam(value = "property", required = false) String property, @RequestParam(value = "category", required = false) String category,
    		@RequestParam(value = "dictCategory", required = false) String dictCategory, @RequestParam(defaultValue = "0") int pageNumber, @RequestParam(defaultValue = "10") int pageSize,
    		@RequestParam(value = "dictCategoryIds", required = false) String dictCategoryIds,
    		@RequestParam(value = "onLayoutRole", required = false, defaultValue = "false") boolean onLayoutRole,
    		@RequestParam(value = "userType", required = false) String userType,
    		@RequestParam(value = "isContainSub", required = false, defaultValue="false") boolean isContainSub) {
    	PagableResponse<RoleVO> response = new PagableResponse<>();
    	response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
    	response.setPageSize(pageSize);
    	PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
    	List<String> ids = null;
    	try {
    		//指定了公司时只查该公司，否则查上级公司，isContainSub为true时再加上子公司
    		if (StringUtils.isNotBlank(companyId)) {
    			// An explicit companyId scopes the search to that one company, and isContainSub is
    			// ignored.
    			ids = new ArrayList<>();
    			ids.add(companyId);
			}else{
				// addAll below changes the list that queryAllParent returned, so that service must
				// return a modifiable list. With isContainSub true, the scope is the
				// queryAllParent result followed by queryAllIdChildren for the current tenant.
				ids = companyService.queryAllParent(companyIds);
				if(isContainSub){
					ids.addAll(companyService.queryAllIdChildren(companyIds, InvocationInfoProxy.getTenantid()));
				}
			}
    		if (StringUtils.isNotBlank(property) && property.equals("outer")) {
    			ids = null;
    		}
    		// Category "0" means no category filter; Params then receives null.
    		if ("0".equals(category)) {
    			category = null;
			}
    		Params pms = null;
    		// Given dictionary ids override both dictCategory and the org-function restriction
    		// below; Params gets the list from getAllByRoleDictId, not the raw string.
    		if (StringUtils.isNotBlank(dictCategoryIds)) {
    			//通过二级职位ID找所有的角色ID
    			List<String> roleDictIds = roleService.getAllByRoleDictId(dictCategoryIds);
    			pms = new Params(param, companyId, roleDictIds, category, ids, property,onLayoutRole);
			}else {
				// userType "1" skips the org-function restriction and filters by dictCategory
				// alone.
				if (StringUtils.isNotBlank(userType) && "1".equals(userType)) {
					pms = new Params(param, companyId, dictCategory, category, ids, property,onLayoutRole);
				}else {
					//非管理员查询过滤条件添加职位->角色
					List<String> orgFunIds = roleLevelRelationOrgFunsService.getUnionOrgFunIdByUserId(InvocationInfoProxy.getUserid());
					// A user with no org functions is not restricted and falls back to
					// dictCategory; a user with org functions is limited to the dictionary ids
					// mapped from them.
					if (CollectionUtils.isNotEmpty(orgFunIds)) {
						//通过orgFunIds查询分类
						List<String> roleDictIds = roleDictCategoryService.getAllRoleDictIdsByOrgFunIds(orgFunIds);
						//通过分类去查询角色，如果分类不存在，查询不到角色
						if (roleDictIds == null || roleDictIds.size() == 0) {
							// Org functions exist but map to no dictionary ids: reply SUCCESS with
							// count 0 and a null list, without querying roles.
							response.setCount(0L);
							response.setList(null);
							response.setCode(ReturnCode.SUCCESS);
							response.setMsg("获取角色信息成功！");
							return response;
						}else {
							pms = new Params(param, companyId, roleDictIds, category, ids, property,onLayoutRole);
						}
					}else {
						pms = new Params(param, companyId, dictCategory, category, ids, property,onLayoutRole);
					}
				}
			}
    		// pms is non-null here, because every branch above either assigns it or returns.
    		Page<RoleVO> data = roleService.findRolesByParams(pms, pageRequest);
    		response.setCount(data.getTotalElements());
    		response.setList(data.getContent());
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
     * 根据分类查询角色
     */
    @RequestMapping(path = "/page", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<RoleVO> getPageableRole(ServletRequest request, @RequestParam(value = "searchText", required = false) String param,
            @RequestParam(value = "companyId", required = false) String companyId, @RequestParam(value = "property", required = false) String property,
            @RequestParam(value = "category", required = false) Integer category, @RequestParam(defaultValue = "0") int pageNumber,
            @RequestParam(defaultValue = "10") int pageSize, String roleDicCategory) {
        PagableResponse<RoleVO> response = new PagableResponse<>();
        response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
        response.setPageSize(pageSize);
        PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
        try {
            // A missing tenant throws into the catch below, so the caller gets FAILURE.
            String tenantId = InvocationInfoProxy.getTenantid();
            if (tenantId == null) {
                throw new RuntimeException("TenantId is null");
            }
            // Category 2 drops the property filter. Because property is then null, the "outer"
            // check below cannot clear companyId, so category 2 with property "outer" keeps
            // companyId.
            if (category != null && category == 2) {
                property = null;
            }
            if ("outer".equals(property)) {
                companyId = null;
            }

            Page<RoleVO> data = null;
            // The user record only gates the query; none of its fields are used. With no user,
            // data stays null and the reply is SUCCESS with a null count and list.
            UserBaseVO uvo = userService.findUserById(InvocationInfoProxy.getUserid());
            if (uvo != null) {
                data = roleService.findPageableRoleList(param, companyId, category, property, pageRequest, null, roleDicCategory);
            }
            if (data != null) {
                response.setCount(data.getTotalElements());
                response.setList(data.getContent());
            } else {
                response.setCount(null);
                response.setList(null);
            }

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
     * 根据分类查询角色，按orgType区分组织类型
     */
    @RequestMapping(path = "/pageNew", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<RoleVO> getPageableRoleNew(ServletRequest request, @RequestParam(value = "searchText", required = false) String param,
            @RequestParam(value = "orgType", required = false,defaultValue = "9001") String orgType,@RequestParam(value = "companyId", required = false) String companyId,
            @RequestParam(value = "property", required = false) String property, @RequestParam(value = "category", required = false) Integer category,
            @RequestParam(value = "defaultcompId", required = false) String defaultcompId, @RequestParam(defaultValue = "0") int pageNumber, @RequestParam(defaultValue = "10") int pageSize, 
            @RequestParam(value = "isContainBelow", required = false, defaultValue = "0") String isContainBelow, @RequestParam(value = "roleDicCategory", required = false) String roleDicCategory,
            @RequestParam(value = "onLayoutRole", required = false, defaultValue = "false") boolean onLayoutRole, @RequestParam(value = "userType", required = false) String userType,
            @RequestParam(value = "currentRoleId", required = false) String currentRoleId) {
        // Builds a list of company ids by org type instead of passing one companyId, and forwards
        // the layout, userType and currentRoleId filters to findPageableRoleListNew.
        PagableResponse<RoleVO> response = new PagableResponse<>();
        response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
        response.setPageSize(pageSize);
        PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
        try {
            String tenantId = InvocationInfoProxy.getTenantid();
            if (tenantId == null) {
                throw new RuntimeException("TenantId is null");
            }
            // Loaded before any scope work, but used only as a gate before the query.
            UserBaseVO uvo = userService.findUserById(InvocationInfoProxy.getUserid());
            
            List<String> companyIds = null;
            // String.valueOf turns a null category into "null", so only an explicit 0 is cleared
            // to null, meaning no category filter.
            if ("0".equals(String.valueOf(category))) {
            	category = null;
			}
            // Outer roles get no company scope; companyIds stays null and the default company is
            // dropped too.
            if ("outer".equals(property)) {
                companyId = null;
                defaultcompId = null;
            }else {
            	//未指定组织时查默认组织及其上级关联的角色，isContainBelow为1时再加上下级
            	if ("9001".equals(orgType)) {
            		if (StringUtils.isBlank(companyId)) {
            			companyIds = companyService.queryAllParent(defaultcompId);
            			if ("1".equals(isContainBelow)) {
            				companyIds.addAll(companyService.queryAllIdChildren(defaultcompId, tenantId));
            			}
            		}else {
            			// An explicit companyId alone is the scope, and isContainBelow is ignored.
            			companyIds = new ArrayList<String>();
            			companyIds.add(companyId);
            		}
            	}else {
            		if (StringUtils.isBlank(companyId)) {
            			companyIds = partyOrgService.getParentIdsById(defaultcompId);
            			if ("1".equals(isContainBelow)) {
            				companyIds.addAll(partyOrgService.getChildSIdsByPid(defaultcompId));
            			}
            		}else {
            			companyIds = new ArrayList<String>();
            			companyIds.add(companyId);
            		}
            		
            	}
            }
            
            Page<RoleVO> data = null;
            if (uvo != null) {
            	// With no user, data stays null and the reply is SUCCESS with a null count and
            	// list, as in /page.
            	data = roleService.findPageableRoleListNew(param, companyIds, category, property, pageRequest, null, roleDicCategory, orgType,onLayoutRole,userType,currentRoleId);
            }
            if (data != null) {
                response.setCount(data.getTotalElements());
                response.setList(data.getContent());
            } else {
                response.setCount(null);
                response.setList(null);
            }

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
     * 根据分类查询角色
     */
    @RequestMapping(path = "/pageRole", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<RoleVO> pageRole(ServletRequest request, @RequestParam(value = "searchText", required = false) String param,
            @RequestParam(value = "companyId", required = false) String companyId, @RequestParam(value = "property", required = false) String property, @RequestParam(defaultValue = "0") int pageNumber,
            @RequestParam(defaultValue = "10") int pageSize, String roleDicCategory) {
        // Same query as /page, but with no tenant or user check and no category; null is passed in
        // its place.
        PagableResponse<RoleVO> response = new PagableResponse<>();
        response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
        response.setPageSize(pageSize);
        PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
        try {
            if ("outer".equals(property)) {
                companyId = null;
            }
            // 查询
            Page<RoleVO> data = roleService.findPageableRoleList(param, companyId, null, property, pageRequest, null, roleDicCategory);
            // Null data yields a null count and list, but the reply is still SUCCESS.
            if (data != null) {
                response.setCount(data.getTotalElements());
                response.setList(data.getContent());
            } else {
                response.setCount(null);
                response.setList(null);
            }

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
     * Count-then-fetch paging through a parameter map instead of a PageRequest. The request param
     * roleCategoryId is stored under roleCategory, and roleId under currentRoleId.
     */
    @RequestMapping(path = "/roleLevelPage", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<RoleVO> getRoleLevelPage(@RequestParam(value = "searchText", required = false) String param,
            @RequestParam(value = "companyId", required = false) String companyId,
            @RequestParam(value = "roleCategoryId", required = false) String roleCategory,
            @RequestParam(value = "property", required = false) String property,
            @RequestParam(value = "orgType", required = false) String orgType,
            @RequestParam(defaultValue = "true", required = false) boolean isContextCompanyId,
            @RequestParam(defaultValue = "0") int pageNumber,
            @RequestParam(defaultValue = "10") int pageSize,
            @RequestParam(value = "userType" , required = false) String userType,
            @RequestParam(value = "roleId" , required = false) String roleId) {
        PagableResponse<RoleVO> response = new PagableResponse<>();
        response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
        response.setPageSize(pageSize);
        PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
        try {
            if ("outer".equals(property)) {
                companyId = null;
            }
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("searchText", param);
            paramsMap.put("companyId", companyId);
            paramsMap.put("roleCategory", roleCategory);
            paramsMap.put("property", property);
            //是否需要添加租户条件
            paramsMap.put("isContextCompanyId", isContextCompanyId);
            paramsMap.put("userType", userType);
            paramsMap.put("orgType", orgType);
            paramsMap.put("currentRoleId", roleId);
            
            //查询总数
            Long totalCount = roleService.getRoleLevelPageCountByPros(paramsMap);
            
            List<RoleVO> roleVOS = null;
            // The list query runs only when the count is positive. The paging keys are added to
            // the same map after the count, so the count query never sees them.
            if (totalCount > 0) {
                // Stored 0-based, so pageNumber 0 or 1 becomes 0 and 3 becomes 2.
                paramsMap.put("pageNumber", pageNumber - 1 < 0 ? 0 : pageNumber - 1);
                paramsMap.put("pageSize", pageSize);
                roleVOS = roleService.getRoleLevelPageList(paramsMap);
            }
            
            // When the list was not fetched, or came back null, the count is reported as 0 with a
            // null list, unlike the PageRequest endpoints, which report a null count.
            if (roleVOS != null) {
                response.setCount(totalCount);
                response.setList(roleVOS);
            } else {
                response.setCount(0L);
                response.setList(null);
            }

            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取管理员角色信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取管理员角色失败！");
        }
        return response;
    }
    
    /**
     * No method restriction, so any HTTP method reaches it. The code entry is the ReturnCode
     * constant itself, while saveRole, delRoles and getOneWorkbenchRole put ReturnCode.getValue().
     */
    @RequestMapping(path = "/getOneRole")
    @ResponseBody
    public JSONObject getOneRole(@RequestParam("roleId") String id){
        JSONObject roles = new JSONObject();
        try {
            RoleVO ans = roleService.findOneRole(id);
           

            roles.put("msg","获取角色成功!");
            roles.put("code",ReturnCode.SUCCESS);
            roles.put("data",ans);
        }catch (Exception e){
            e.printStackTrace();
            roles.put("msg","获取角色失败!");
            roles.put("code",ReturnCode.FAILURE);
            roles.put("data",null);
        }
        return roles;
    }

    /**
     * Same reply shape as getOneRole, carrying whatever list findAllRoles returns.
     */
    @RequestMapping(path = "/getAllRoles")
    @ResponseBody
    public JSONObject getAllRoles(){
        JSONObject roles = new JSONObject();
        try {
            List<RoleVO> ans = roleService.findAllRoles();
            roles.put("msg","获取角色成功!");
            roles.put("code",ReturnCode.SUCCESS);
            roles.put("data",ans);
        }catch (Exception e){
            e.printStackTrace();
            roles.put("msg","获取角色失败!");
            roles.put("code",ReturnCode.FAILURE);
            roles.put("data",null);
        }
        return roles;
    }

    /**
     * 保存角色
     * @param roleVO
     * @return
     */
    @RequestMapping(path = "/save")
    @ResponseBody
    public JSONObject save(@RequestBody RoleVO roleVO){
        // modify is fixed from the incoming id before save replaces roleVO, and originId keeps
        // that id for syncRoleData.
        JSONObject ret = new JSONObject();
        boolean modify = roleVO.getId() != null;
        String originId= roleVO.getId();
        try{
            // Codes are unique per category. A match with a different id is rejected. For a new
            // role (null id), any match is rejected, because existVO.getId().equals(null) is
            // false.
            RoleVO existVO = this.roleService.findOneRoleByCode(roleVO.getRoleCode(),roleVO.getCategory());
            if(existVO!=null&&!existVO.getId().equals(roleVO.getId())){
                //角色编码已存在
                ret.put("msg", "角色编码重复");
                ret.put("code", ReturnCode.FAILURE);
                ret.put("data", null);
                return ret;
            }
            // roleVO is replaced by the saved result. Its id is used by every later step,
            // including the deletion in the catch.
            roleVO = roleService.save(roleVO);

            //同步角色数据
            syncRoleData(roleVO,originId);
            // For an edit, links are rebuilt only when the position dictionaries changed.
            // Role–position and role–user links are both deleted first, then recreated only if the
            // new list is non-null, so a null list leaves the role with no such links.
            if(modify && roleService.isPositionDictionarysChanged(roleVO.getId(), roleVO.getPositionDictionaryIds())){
                roleService.deleteRoleAndPositionDictionarys(roleVO.getId());
                roleService.deleteRoleAndUser(roleVO.getId());
                if(roleVO.getPositionDictionaryIds()!=null) {
                    saveRoleRelatedPositionAndRelatedUser(roleVO);
                }
            }
            else if(!modify && roleVO.getPositionDictionaryIds()!=null){
                saveRoleRelatedPositionAndRelatedUser(roleVO);
            }
            ret.put("roleId", roleVO.getId());
            ret.put("msg", "角色保存成功");
            ret.put("code", ReturnCode.SUCCESS);

        }catch (Exception e){
            e.printStackTrace();
            // Only a new role that was already saved is deleted again; for an edit, nothing here
            // undoes the steps that already ran.
            if(!modify && roleVO.getId()!=null){
                roleService.delRole(Arrays.asList(roleVO.getId()));
            }
            ret.put("msg", "角色保存失败");
            ret.put("code", ReturnCode.FAILURE);
            ret.put("data", null);
        }

        return ret;
    }

    /**
     * 根据分类查询角色
     */
    @RequestMapping(path = "/rolePage", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<RoleVO> getPageableRolePage(ServletRequest request,
            @RequestParam(value = "roleId",required = false) String roleId,
            @RequestParam(value = "searchText",required=false) String param,
            @RequestParam(value = "category",required = false) Integer category,
            @RequestParam("pageNumber") int pageNumber,
            @RequestParam("pageSize") int pageSize)
    {
        // pageNumber and pageSize are required here, with the same 1-based mapping as the other
        // pages.
        PagableResponse<RoleVO> response = new PagableResponse<>();
        response.setPageNumber(pageNumber == 0 ? 1 : pageNumber);
        response.setPageSize(pageSize);
        PageRequest pageRequest = new PageRequest(pageNumber - 1 < 0 ? 0 : pageNumber - 1, pageSize);
        Page<RoleVO> data = null;
        try {
            UserBaseVO uvo  = userService.findUserById(InvocationInfoProxy.getUserid());
            //用户类型为1，表示租户管理员用户，其角色可以赋值所有。
            if(uvo!=null&&uvo.getTypeId()==1){
                data = roleService.findPageRoleByCategory(param, category, pageRequest, null);
            }
            else if(uvo!=null){
                // Non-administrators are limited to the power role ids listed for their manager
                // role. If the manager record or power list is missing or empty, or the user is
                // missing, data stays null and the reply is SUCCESS with no list or count.
                UserMgrVO  umvo= userMgrService.getUserMgrByUserId(uvo.getUserId());
                if(umvo!=null){
                    List<RoleMgrPowerVO> roles = roleMgrPowerService.findRoleMgrPowerByRoleID(umvo.getRoleId());
                    if(roles!=null&&roles.size()>0){
                        List<String>ids = new ArrayList<>();
                        for(int i=0;i<roles.size();i++){
                            ids.add(roles.get(i).getPowerRoleId());
                        }
                        data = roleService.findPageRoleByCategory(param, category, pageRequest,ids);
                    }
                }
            }

            if(data!=null){
                response.setList(data.getContent());
                response.setCount(data.getTotalElements());
            }

            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取角色信息成功！");
        }catch (Exception e){
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取角色信息失败！");
        }
        return response;
    }


    @RequestMapping(path = "/saveRole")
    @ResponseBody
    public JSONObject saveRole(@RequestBody RoleVO roleVO){
        JSONObject ret = new JSONObject();
        try {
            //外部角色不关联企业
            if("outer".equals(roleVO.getRoleProperty())){
                roleVO.setCompanyId(null);
            }
            // Unlike save, this path has no duplicate-code check, no sync and no position or user
            // link rebuild; code is sent as ReturnCode.getValue().
            roleVO = roleService.save(roleVO);
            ret.put("roleId", roleVO.getId());
            ret.put("msg", "角色保存成功");
            ret.put("code", ReturnCode.SUCCESS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("msg", "角色保存失败");
            ret.put("code", ReturnCode.FAILURE.getValue());
            ret.put("data", null);
        }
        return ret;
    }

    @RequestMapping(path = "/delRoles", method = RequestMethod.DELETE)
    @ResponseBody
    public JSONObject delRoles(@RequestBody Map<String,List<String>> params){
        // The body must hold the key roleIds; more than one id selects the batch message in both
        // outcomes.
        List<String> rooIds = params.get("roleIds");
        boolean isBatch = rooIds.size() > 1;
        JSONObject ret = new JSONObject();
        try {
            roleService.delRole(rooIds);
            ret.put("msg",  isBatch ? "批量" : "删除角色成功!");
            ret.put("code", ReturnCode.SUCCESS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("msg",  isBatch ? "批量" : "删除角色失败!");
            ret.put("code", ReturnCode.FAILURE.getValue());

        }
        return ret;
    }

    @RequestMapping(path = "/getOneWorkbenchRole")
    @ResponseBody
    public JSONObject getOneWorkbenchRole(@RequestParam("roleId") String id){
        JSONObject roles = new JSONObject();
        try {
            // The reply uses ReturnCode values, like saveRole, not the constants used by
            // getOneRole.
            RoleVO ans = roleService.findOneWorkbenchRole(id);
            roles.put("msg","获取角色成功!");
            roles.put("code",ReturnCode.SUCCESS.getValue());
            roles.put("data",ans);
        }catch (Exception e){
            e.printStackTrace();
            roles.put("msg","获取角色失败!");
            roles.put("code",ReturnCode.FAILURE.getValue());
            roles.put("data",null);
        }
        return roles;
    }

    /**
     * 角色保存后职位与用户的关系
     * @param roleVO
     */
    private void saveRoleRelatedPositionAndRelatedUser(RoleVO roleVO){
        // Callers pass only a non-null list. save is called once per entry, duplicates included,
        // through RoleService's overload for RoleAndPositionDictionaryVO.
        for(String positionDictionaryId:roleVO.getPositionDictionaryIds()){
            RoleAndPositionDictionaryVO vo = new RoleAndPositionDictionaryVO();
            vo.setRoleId(roleVO.getId());
            vo.setPositionDictionaryId(positionDictionaryId);
            roleService.save(vo);
        }
        // Runs after all position links are written and receives only the role id.
        userRelationRoleServiceImpl.saveUsersRelationTheRole(roleVO.getId());
    }

    @RequestMapping(path = "/del", method = RequestMethod.DELETE)
    @ResponseBody
    public JSONObject del(@RequestBody Map<String,List<String>> params){
        // Same deletion as delRoles, followed by sync of each deleted id.
        List<String> rooIds = params.get("roleIds");
        boolean isBatch = rooIds.size() > 1;
        JSONObject ret = new JSONObject();
        try {
            roleService.delRole(rooIds);
            ret.put("msg", isBatch ? "批量" : "删除角色成功!");
            ret.put("code", ReturnCode.SUCCESS);
            //同步角色数据
            try {
                // Sync has its own try, so its failure does not reach the outer catch. It then
                // overwrites msg and code with a sync failure, although the roles are already
                // deleted.
                syncDataDel(rooIds);
            } catch (Exception e) {
                e.printStackTrace();
                ret.put("msg", "同步角色数据失败!");
                ret.put("code", ReturnCode.FAILURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("msg", isBatch ? "批量" : "删除角色失败!");
            ret.put("code", ReturnCode.FAILURE);

        }
        return ret;
    }
    
    @RequestMapping(path = "/findUserByRoleDictIdAndCompanyId", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<List<AuthUserVO>> findUserByCompanyIdAndRoleDictId(@RequestParam(value = "companyId", required = false) String companyId, @RequestParam(value = "roleDictIds",
            required = true) String roleDictIdList) {
        ObjectResponse<List<AuthUserVO>> vos = new ObjectResponse<>();
        try {
            // Comma-separated ids: "a,b" gives ["a","b"]. String.split drops trailing empty parts,
            // so "a,b," also gives two ids.
            String[] s = roleDictIdList.split(",");
            List<String> companyIds = new ArrayList<>();
            // companyId is optional but always added, so the list may hold a single null.
            companyIds.add(companyId);
            List<AuthUserVO> uvs = roleService.findUserByCompanyIdAndRoleDictId(companyIds, Arrays.asList(s));
            vos.setData(uvs);
            vos.setCode(true);
            vos.setMsg("查询成功");
            return vos;
        } catch (Exception e) {
            e.printStackTrace();
            vos.setCode(false);
            vos.setMsg("查询失败");
            return vos;
        }
    }
    
    @RequestMapping(path = "/findUserByProperties", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<List<AuthUserVO>> findUserByRoleDictIdAndOrgFunCompanyId(@RequestParam(value = "companyId", required = false) String companyId, @RequestParam(value = "roleDictIds",
            required = true) String roleDictIdList, @RequestParam(value = "orgFunId", required = false) String orgFunId) {
        ObjectResponse<List<AuthUserVO>> vos = new ObjectResponse<>();
        try {
            // Same comma split as findUserByRoleDictIdAndCompanyId.
            String[] s = roleDictIdList.split(",");
            List<String> companyIds = new ArrayList<>();
            companyIds.add(companyId);
            List<String> orgFunIds = new ArrayList<>();
            // Unlike companyId, a blank orgFunId yields an empty list, not a list holding a null
            // or blank entry.
            if (StringUtils.isNotBlank(orgFunId)) {
            	orgFunIds.add(orgFunId);
			}
            List<AuthUserVO> uvs = roleService.findUserByCompanyIdAndRoleDictIdAndOrgFunId(companyIds, Arrays.asList(s), orgFunIds);
            vos.setData(uvs);
            vos.setCode(true);
            vos.setMsg("查询成功");
            return vos;
        } catch (Exception e) {
            e.printStackTrace();
            vos.setCode(false);
            vos.setMsg("查询失败");
            return vos;
        }
    }
    
    /**
     * 同步角色数据
     * @param roleVO
     * @param originId
     */
    private void  syncRoleData(RoleVO roleVO, String originId) throws Exception{
        //如果角色vo为空，或者原基础角色Id为空（视为新建），则添加角色
        if(roleVO==null||StringUtils.isBlank(originId)){
            // Reached for each new role from save, because originId is then null. syncRoleAdd also
            // receives roleVO when it is null.
            roleService.syncRoleAdd(roleVO);
        }else{
            //如果原基础角色ID不为空，则视为修改，判断角色Id是否存在
            if(StringUtils.isNotBlank(roleVO.getId())){
                // An edit whose saved id is blank triggers neither add nor update.
                roleService.syncRoleUpdate(roleVO);
            }
        }
    }

    /**
     * 同步角色删除
     * @param rooIds
     */
    private void syncDataDel(List<String> rooIds) {
        // Each non-blank id is synced separately. An exception on one id stops the loop, so later
        // ids are not synced, and the exception reaches del's inner catch.
        if(rooIds.size()>0){
            for(String rootId : rooIds){
                if(StringUtils.isNotBlank(rootId))
                    roleService.syncRoleDel(rootId);
            }
        }
    }

    /** 测试用：创建供应商管理员角色 **/
    @RequestMapping( "/testCreateRole")
    @ResponseBody
    public JSONObject createRole(@RequestParam String companyId){
        // There is no try/catch here, so service exceptions propagate to Spring instead of
        // becoming a FAILURE reply.
        RoleVO role = this.roleService.createSupplierManagerRole(companyId);
        JSONObject json = new JSONObject();
        json.put("role", role);
        return json;
    }

    @RequestMapping(value = "/portalRoles", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<RoleVO> getAllHomepageRole(@RequestParam(required = true, value = "pageNumber") int pageNumber,
            @RequestParam(required = true, value = "pageSize") int pageSize, @RequestParam(required = false, value = "condition") String condition,
            @RequestParam(required = false, value = "searchText") String searchText) {
        PagableResponse<RoleVO> resp = new PagableResponse<>();
        // The reported page number is the raw input, not normalized as in the other page
        // endpoints.
        resp.setPageNumber(pageNumber);
        resp.setPageSize(pageSize);
        // Row offset: pageNumber 0 or 1 gives 0; pageNumber 3 with pageSize 10 gives 20.
        int startIndex = ((pageNumber <= 1 ? 1 : pageNumber) - 1) * pageSize;
        long totalCount = 0;
        try {
            String defaultCompanyCode = null;
            Map<String, Object> param = new HashMap<String, Object>();
            List<RoleVO> roleList = new ArrayList<>();
            // condition is a JSON object string. Only its defaultCompanyCode entry is read; other
            // keys are ignored.
            if (StringUtils.isNoneBlank(condition)) {
                param = JSON.parseObject(condition);
                defaultCompanyCode = null != param.get("defaultCompanyCode") ? param.get("defaultCompanyCode").toString() : null;
            }
            // Without a code, or with a code that finds no company, the reply is SUCCESS with
            // count 0 and the empty list created above.
            if (StringUtils.isNotBlank(defaultCompanyCode)) {
                CompanyVO company = this.companyService.findCompanyByCode(defaultCompanyCode);
                if (null != company) {
                    totalCount = this.roleService.countByCompanyId(company.getId(), searchText);
                    // The fetch is skipped when the count finds nothing.
                    if (totalCount > 0) {
                        roleList = this.roleService.findAllByCompanyId(company.getId(), searchText, startIndex, pageSize);
                    }
                }
            }
            resp.setCode(ReturnCode.SUCCESS);
            resp.setMsg("查询所有门户角色成功！");
            resp.setCount(totalCount);
            resp.setList(roleList);
        } catch (Exception e) {
            e.printStackTrace();
            resp.setCode(ReturnCode.FAILURE);
            resp.setMsg("服务器异常！");
        }
        return resp;
    }

    /**
     * @param userId 用户Id
     * @return 角色信息
     */
    @ResponseBody
    @RequestMapping(path = "getUserRoles", method = RequestMethod.GET)
    public JSONObject getUserRoles(@RequestParam("userId") String userId, @RequestParam(required = false, value = "searchText") String param) {
        JSONObject json = new JSONObject();
        try {
            // searchText is optional and passed through as given, null when absent.
            List<RoleVO> bos = this.roleService.getUserRoles(userId, param);
            json.put("data", bos);
            json.put("code", ReturnCode.SUCCESS);
            json.put("msg", "查询成功！");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", ReturnCode.FAILURE);
            json.put("msg", "查询失败！");
        }
        return json;
    }

    /**
     * @param userId 用户Id
     * @return 角色信息
     */
    @ResponseBody
    @RequestMapping(path = "getRolesSource", method = RequestMethod.GET)
    public JSONObject getRolesSource(@RequestParam("userId") String userId) {
        JSONObject json = new JSONObject();
        try {
            // Same reply shape as getUserRoles; there is no search filter, only the user id.
            List<RoleVO> bos = this.roleService.findSourceRolesByUserId(userId);
            json.put("data", bos);
            json.put("code", ReturnCode.SUCCESS);
            json.put("msg", "查询成功！");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", ReturnCode.FAILURE);
            json.put("msg", "查询失败！");
        }
        return json;
    }
    
    /**
     * 根据appCode查询角色关联的所有人员id
     * @param appCode 应用编码
     * @param tenantId 租户ID
     */
    @ResponseBody
    @RequestMapping(path = "getUserIdsByAppcode", method = RequestMethod.GET)
    public JSONObject getUserIdsByAppCode(@RequestParam("appCode") String appCode,
    		@RequestParam(value = "tenantId", required = false) String tenantId) {
    	JSONObject json = new JSONObject();
    	try {
    		// Chain: app code to menu id, to the role ids bound for tenantId (null when not
    		// given), to user ids. An unknown code or any service error ends in the catch, whose
    		// message carries e.getMessage().
    		AppMenuVO appMenu = this.appMenuService.findByCode(appCode);
    		List<String> roleIds = this.roleAppService.getRoleIdsByAppId(appMenu.getId(),tenantId);
    		// With no roles, data is an empty string rather than an empty list, so callers must
    		// handle both shapes.
    		if (roleIds != null && roleIds.size() > 0) {
    			List<String> userId = this.userRelationRoleServiceImpl.findUserIdsByRoleIdList(roleIds,tenantId);
    			json.put("data", userId);
    		}else {
    			json.put("data", "");
			}
    		json.put("code", ReturnCode.SUCCESS);
    		json.put("msg", "查询成功！");
    	} catch (Exception e) {
    		e.printStackTrace();
    		json.put("code", ReturnCode.FAILURE);
    		json.put("msg", "查询失败！MSG:" + e.getMessage());
    	}
    	return json;
    }
    
}
