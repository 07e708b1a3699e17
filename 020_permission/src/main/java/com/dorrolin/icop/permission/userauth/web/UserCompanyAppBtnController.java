/*
 * Exposes endpoints for the application and button permissions of a user-company link, delegating
 * to IUserAppBtnService and IUserAppService and wrapping results in ObjectResponse or
 * SimpleResponse. The two GET endpoints always report success and let service exceptions
 * propagate, while the two POST endpoints catch any Exception and return its message with code
 * false.
 */
package com.dorrolin.icop.permission.userauth.web;

import com.galnovex.iuap.cache.CacheManager;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.permission.userauth.service.IUserAppBtnService;
import com.dorrolin.icop.permission.userauth.service.IUserAppService;
import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyAppBtnTreeBO;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("userAppBtn")
public class UserCompanyAppBtnController {
	@Autowired
	private IUserAppService userAppService;
	@Autowired
	private IUserAppBtnService userAppBtnService;
	@Autowired
	private CacheManager cacheManager;
	
	@Autowired
	UserRelationRoleService userRelationRoleService;

	@ResponseBody
    @RequestMapping(value="getUserPermissionAppTree", method = RequestMethod.GET)
    public ObjectResponse<List<UserCompanyAppBtnTreeBO>> getPermissionAppTree(@RequestParam String userComId,
                                                                             @RequestParam(required = false) String searchName) {
        ObjectResponse<List<UserCompanyAppBtnTreeBO>> result = new ObjectResponse<>();
        // searchName is optional and is passed to the service as null when the request omits it.
        List<UserCompanyAppBtnTreeBO> roleAppBtnTreeVOS = userAppBtnService.getPermissionAppTree(userComId, searchName);
        result.setCode(true);
        result.setMsg("查询成功");
        result.setData(roleAppBtnTreeVOS);
        return result;
	}



	@ResponseBody
    @RequestMapping(value="getUserCompanyAppTreeLazy", method = RequestMethod.GET)
    public ObjectResponse<List<UserCompanyAppBtnTreeBO>> getUserCompanyAppTreeLazy(@RequestParam String userComId,
                                                                                   @RequestParam(required = false) String selectId,
                                                                                   @RequestParam(required = false) String selectType) {
        ObjectResponse<List<UserCompanyAppBtnTreeBO>> result = new ObjectResponse<>();
        // selectId and selectType are both optional and reach the service as null when absent; the
        // response is marked successful whatever list comes back.
        List<UserCompanyAppBtnTreeBO> roleAppBtnTreeVOS = userAppBtnService.getUserCompanyAppTreeLazy(userComId,selectId,selectType);
        result.setCode(true);
        result.setMsg("查询成功");
        result.setData(roleAppBtnTreeVOS);
        return result;
	}
	
	
	
	 @RequestMapping(value = "saveUserPermission/{userComId}", method = RequestMethod.POST)
	    @ResponseBody
	    public SimpleResponse savePermission(@PathVariable("userComId") String userComId,
	                                         @RequestBody String data) {
	        SimpleResponse response = new SimpleResponse();
	        // Any exception is printed and its message returned with code false, so the HTTP
	        // response still completes normally and callers must check the code field.
	        try {
	        	userAppBtnService.savePermission(userComId,data);
	            response.setCode(true);
	            response.setMsg("保存成功");
	        } catch (Exception e) {
	            e.printStackTrace();
	            response.setMsg(e.getMessage());
	            response.setCode(false);
	        }
	        return response;
	    }

    @RequestMapping(value = "romeveUserApp/{userComId}", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse removeBatch(@RequestBody Map<String, List<String>> idMap, @PathVariable String userComId) {
        SimpleResponse response = new SimpleResponse();
        try {
            // Only the "ids" entry of the body is used; when it is missing, null is passed on to
            // the service.
            List<String> ids = idMap.get("ids");
            // The path variable userComId is passed as the first argument of this delete call.
            userAppService.deleteBatchByRoleIdAndIDs(userComId, ids);
            response.setMsg("操作成功");
            response.setCode(true);
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(false);
            response.setMsg(e.getMessage());
        }
        return response;
    }


}
