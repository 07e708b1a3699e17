/*
 * Serves HTTP endpoints under /widget that control which widgets each role may use. It combines a
 * local role-widget store, reached through the role-widget service, with a remote workbench,
 * reached by RestTemplate at the configured workbench address. Two reference grids return widget
 * pages: one pages through the workbench, the other pages in memory over the widgets stored for
 * given roles. Save and delete endpoints write role-widget records, and saveRoleWidget then pushes
 * the shown and hidden widget ids to the workbench. The tree endpoint fills in widget code and
 * name from the workbench and deletes local records the workbench no longer confirms.
 */
package com.dorrolin.icop.permission.widget.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.widget.service.IRoleWidgetService;
import com.dorrolin.icop.permission.widget.vo.PermissionWidgetVO;
import com.dorrolin.icop.permission.widget.vo.RoleWidgetVO;
import com.dorrolin.icop.permission.widget.vo.SaveRoleWidgetBtnVO;
import com.dorrolin.icop.widgetx.service.IWidgetXApiService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.client.RestTemplate;

@Controller
@RequestMapping(value = "/widget")
public class WidgetController {
	
	/**
	 * A single client built with default settings serves every workbench call made by this
	 * controller.
	 */
	private RestTemplate restTemplate = new RestTemplate();
	@Autowired
	private IRoleWidgetService roleWidgetService;
	@Autowired
	private IWidgetXApiService widgetXApiService;
	
	/**
	 * Workbench base address from configProperties; paths such as "yyjz/widget/refPage" are
	 * appended with no separator, so the value has to end with a slash.
	 */
	@Value("#{configProperties['workbench.ip']}")
	private String workbenchIp;
	
	@Autowired
	private RoleService roleService;
	/**
	 * 从工作台分页查询小部件参照
	 */
	@RequestMapping(value = "gridRef", method = RequestMethod.GET)
	@ResponseBody
	public RefPagableResponse widgetForRef(@RequestParam(required = true, value = "pageNumber") int pageNumber,
			@RequestParam(required = true, value = "pageSize") int pageSize,
			@RequestParam(required = false, value = "relyCondition") String relyCondition,
			@RequestParam(required = false, value = "searchText") String searchText,
			@RequestParam(required = false, value = "orderCondition") String orderCondition) {
		// Rows are described by WidgetRefVO, whose field annotations drive how the reference
		// response shows its columns.
		RefPagableResponse response = new RefPagableResponse(WidgetRefVO.class);
		response.setPageNumber(pageNumber);
		response.setPageSize(pageSize);
		// Page number and size are sent to the workbench as given, so the workbench sees the
		// caller's own page numbering.
		String url = workbenchIp + "yyjz/widget/refPage?pageNumber=" + pageNumber + "&pageSize=" + pageSize;
		Map<String, Object> uriVariables = new HashMap<String, Object>();
		// The name goes in as a URI template variable, so RestTemplate encodes it; a null or blank
		// searchText adds no filter.
		if (StringUtils.isNoneBlank(searchText)) {
			url += "&name={name}";
			uriVariables.put("name", searchText);
		}
		// No try block here, so a failed call or a reply without "content" or "totalElements"
		// raises an error to the caller of the endpoint.
		String str = restTemplate.getForObject(url, String.class, uriVariables);
		JSONObject jb = JSONObject.parseObject(str);
		JSONArray ja = jb.getJSONArray("content");
		List<WidgetRefVO> list = new ArrayList<WidgetController.WidgetRefVO>();
		for (int i = 0; i < ja.size(); i++) {
			JSONObject vo = ja.getJSONObject(i);
			WidgetRefVO wrv = new WidgetRefVO();
			// Field mapping: the workbench pkWidget becomes the row id, its "id" becomes the code,
			// and "descr" becomes the description.
			wrv.setId(vo.getString("pkWidget"));
			wrv.setCode(vo.getString("id"));
			wrv.setDescrption(vo.getString("descr"));
			wrv.setName(vo.getString("name"));
			list.add(wrv);
		}
		response.setList(list);
		// The count is the workbench's total over all pages, not the size of this page.
		response.setCount(jb.getLong("totalElements"));
		response.setMsg("widgit查询成功");
		return response;
	}

	@RequestMapping(value = "gridRoleRef", method = RequestMethod.GET)
	@ResponseBody
	public RefPagableResponse gridRoleRef(@RequestParam(required = true, value = "pageNumber") int pageNumber,
			@RequestParam(required = true, value = "pageSize") int pageSize,
			@RequestParam(required = false, value = "relyCondition") String relyCondition,
			@RequestParam(required = false, value = "condition") String condition,
			@RequestParam(required = false, value = "searchText") String searchText,
			@RequestParam(required = false, value = "orderCondition") String orderCondition) {
		RefPagableResponse response = new RefPagableResponse(WidgetRefVO.class);
		response.setPageNumber(pageNumber);
		response.setPageSize(pageSize);
		// PageRequest counts pages from zero, so the one-based pageNumber is lowered by one; this
		// runs before the try, so values Spring Data rejects do not produce a failure response.
		PageRequest pageRequest = new PageRequest(pageNumber-1, pageSize);
		try {
			String[] roleIds = null;
			// condition is a JSON object whose "roleIds" array lists the roles; with no condition,
			// roleIds stays null and the else branch answers with zero results.
			if (StringUtils.isNotEmpty(condition)) {
				JSONObject cond = JSONObject.parseObject(condition);
				JSONArray array = (JSONArray) cond.getJSONArray("roleIds");
				roleIds = new String[array.size()];
				roleIds = (String[]) array.toArray(roleIds);
			}
			if(roleIds !=null) {
				//通过角色ids获取角色下小部件关系对象
				List<String> weigetIds = roleWidgetService.getWidgetIdByRoleids(Arrays.asList(roleIds));
				// All widgets of the listed roles are loaded in one call and paged in memory
				// below.
				List<WidgetVO> list= widgetXApiService.findWidgetsByIds(weigetIds);
				// The total is taken before slicing, so the count covers every widget of the
				// roles.
				long total = list.size();
				// Example: pageNumber 3 and pageSize 10 give offset 20 and end 30; with 25 widgets
				// the end is clipped to 25 and items 20 to 24 are returned, while with 15 widgets
				// both bounds become 15 and the page is empty instead of throwing.
				int ld = pageRequest.getOffset();
				int rd = ld+pageRequest.getPageSize();
				if( rd > list.size()){
					rd = list.size();
				}
				list = list.subList(Math.min(ld, rd), rd);
				List<WidgetRefVO> ref = new ArrayList<WidgetController.WidgetRefVO>();
				for (WidgetVO vo : list) {
					WidgetRefVO wrv = new WidgetRefVO();
					wrv.setId(vo.getWidgetId());
					wrv.setCode(vo.getId());
					wrv.setDescrption(vo.getDescr());
					wrv.setName(vo.getName());
					ref.add(wrv);
				}
				response.setList(ref);
				response.setCount(total);
				response.setMsg("widgit查询成功");
			} else {
				// Only a message and a zero count are set here; the response code keeps whatever
				// default the response has.
				response.setList(null);
				response.setCount(0L);
				response.setMsg("角色id不能为空");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors such as bad condition JSON or service failures set FAILURE, and the page
			// number and size set earlier are kept.
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("获取角色下小部件信息失败！");
		}
		return response;
	}
	
	/**
	 * Row shape for both reference grids; the annotations mark id as hidden, give display labels
	 * for code, name and description, and flag name and description as back fields.
	 */
	class WidgetRefVO {
		@Hidden
		@Column(name = "id")
		private String id;
		
		@Column(name = "code")
		@DisplayText("编码")
		private String code;
		@BackField
		@Column(name = "name")
		@DisplayText("名称")
		private String name;
		@BackField
		@Column(name = "descrption")
		@DisplayText("描述")
		private String descrption;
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
		public String getDescrption() {
			return descrption;
		}
		public void setDescrption(String descrption) {
			this.descrption = descrption;
		}
	}

	@RequestMapping(value = "initRoleWidget", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject initRoleWidget(@RequestBody Map<String, List<RoleWidgetVO>> params) {
		JSONObject ret = new JSONObject();
		try {
			// The body is expected as {"vos": [...]}, and the whole list goes to saveBatch in one
			// call with no lookup of existing pairs first.
			List<RoleWidgetVO> vos = params.get("vos");
			roleWidgetService.saveBatch(vos);
			ret.put("msg", "初始化小部件成功!");
			ret.put("code", ReturnCode.SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "初始化小部件失败!");
			ret.put("code", ReturnCode.FAILURE);
		}
		return ret;
	}

	@RequestMapping(value = "deleteRoleWidget", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject deleteRoleWidget(@RequestBody Map<String, List<RoleWidgetVO>> params) {
		JSONObject ret = new JSONObject();
		// A missing "vos" key leaves vos null; the loop then throws inside the try and the reply
		// reports failure.
		List<RoleWidgetVO> vos = params.get("vos");
		List<String> recordIds = new ArrayList<String>();
		try {
			for (RoleWidgetVO vo: vos) {
				// Each role-widget pair is looked up first and pairs with no record are skipped,
				// so only stored record ids reach delete, which may get an empty list.
				RoleWidgetVO delVo = roleWidgetService.getOneRoleWidget(vo.getRoleId(), vo.getWidgetId());
				if(delVo!=null) {
					recordIds.add(delVo.getId());
				}
			}
			roleWidgetService.delete(recordIds);
			ret.put("msg", "删除小部件成功!");
			ret.put("code", ReturnCode.SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "删除小部件失败!");
			ret.put("code", ReturnCode.FAILURE);
		}
		// data is set to null after both branches.
		ret.put("data", null);
		return ret;
	}

    @RequestMapping(value = "saveRoleWidgetList", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject saveRoleWidgetList(@RequestBody SaveRoleWidgetBtnVO params) {
        JSONObject ret = new JSONObject();
        try {
            List<RoleWidgetVO> vos = params.getVos();
            // Only pairs not yet stored are inserted, each with show set to 1; stored pairs keep
            // their show value, so repeating the call adds nothing, and the workbench is not
            // contacted.
            for(RoleWidgetVO vo: vos) {
               RoleWidgetVO roleWidgetVo = roleWidgetService.getOneRoleWidget(vo.getRoleId(),vo.getWidgetId());
               if(roleWidgetVo ==null){
                   roleWidgetVo = new RoleWidgetVO();
                   roleWidgetVo.setWidgetId(vo.getWidgetId());
                   roleWidgetVo.setRoleId(vo.getRoleId());
                   roleWidgetVo.setShow(1);
                   roleWidgetService.save(roleWidgetVo);
               }
           }
            ret.put("msg", "保存成功!");
            // This endpoint puts getValue() of the return code in the reply, while initRoleWidget,
            // deleteRoleWidget and saveRoleWidget put the ReturnCode constant itself.
            ret.put("code", ReturnCode.SUCCESS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("msg", "保存失败!");
            ret.put("code", ReturnCode.FAILURE.getValue());
        }
        return ret;
    }

	@RequestMapping(value = "deleteWorkBenchWidget", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject deleteWorkBenchWidget(@RequestBody Map<String, String> params) {
		JSONObject ret = new JSONObject();
		// widgetId and roleId come from a flat JSON object, and the pair is removed only in the
		// local store.
		String widgetId = params.get("widgetId");
		String roleId = params.get("roleId");
		try {
		    roleWidgetService.deleteRoleWidget(widgetId, roleId);
			ret.put("msg", "删除成功!");
			ret.put("code", ReturnCode.SUCCESS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "删除失败!");
			ret.put("code", ReturnCode.FAILURE.getValue());
		}
		return ret;
	}

	@RequestMapping(value = "saveRoleWidget", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject saveRoleWidget(@RequestBody SaveRoleWidgetBtnVO params) {
		JSONObject ret = new JSONObject();
		try {
			List<RoleWidgetVO> vos = params.getVos();
			String roleId =  params.getRoleId();
			String roleCode = roleService.findOneRole(roleId).getRoleCode();
			List<RoleWidgetVO> exist_vos =  roleWidgetService.findAllRoleWidgets(roleId);
			// Requested rows go into a HashSet, so matching uses RoleWidgetVO's equals and
			// hashCode, and the fields those compare decide which stored records count as
			// requested.
			Set<RoleWidgetVO> hashSet = new HashSet<RoleWidgetVO>();
			for(RoleWidgetVO vo : vos) {
				hashSet.add(vo);
			}
			List<String> widgitDelIds = new ArrayList<String>();
			List<String> widgitAddIds = new ArrayList<String>();
			// Only records already stored for the role change: requested widgets with no record
			// are not created, and stored ones get show 1 if requested and 0 if not. Example:
			// stored A, B, C and requested A, C give A and C shown, B hidden, add list [A, C],
			// delete list [B].
			for (RoleWidgetVO exist_vo : exist_vos) {
				if(!hashSet.contains(exist_vo)) {
					exist_vo.setShow(0);
					widgitDelIds.add(exist_vo.getWidgetId());
				} else {
					exist_vo.setShow(1);
					widgitAddIds.add(exist_vo.getWidgetId());
				}
			}
			// Local flags are written before the workbench calls, so if a workbench request then
			// throws, the flags stay updated and the reply reports failure.
			roleWidgetService.upadateBatch(exist_vos);
			String url = workbenchIp + "yyjz/rolewidgit/save";
			Map<String, Object> map = new HashMap<String, Object> ();
			// Shown widget ids go out as both widgitIds and widgitCodes, with role id and code, to
			// the save path; the map is then cleared and reused for the delete path with only
			// roleId and widgitCodes, and neither reply is inspected.
			map.put("widgitIds", widgitAddIds);
			map.put("widgitCodes", widgitAddIds);
			map.put("roleId", roleId);
			map.put("roleCode", roleCode);
			restTemplate.postForObject(url, JSON.toJSON(map), String.class);
			map.clear();
			map.put("roleId", roleId);
			map.put("widgitCodes", widgitDelIds);
			url = workbenchIp + "yyjz/rolewidgit/delete";
			restTemplate.postForObject(url, JSON.toJSON(map), String.class);
			ret.put("msg", "保存成功!");
			ret.put("code", ReturnCode.SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("msg", "保存失败!");
			ret.put("code", ReturnCode.FAILURE);
		}
		return ret;
	}

	/**
	 * 从工作台补全小部件编码和名称，工作台返回失败时返回false，调用异常时抛出异常
	 */
	private boolean widgetDetail(PermissionWidgetVO vo) {
		// The widget key is appended to the query unencoded. The workbench result code is compared
		// as a string with the SUCCESS value, and the widget's "id" becomes the code. Any
		// exception is wrapped in IllegalStateException, which ends the calling tree request with
		// a failure.
		String pkWidget = vo.getId();
		String url = workbenchIp + "yyjz/widget/getOneWidget?pkWidget=" + pkWidget;
		try {
			String ret = restTemplate.getForObject(url, String.class);
			JSONObject widget = JSONObject.parseObject(ret);
			if (!ReturnCode.SUCCESS.getValue().equals(widget.getString("code"))) {
				return false;
			}
			vo.setCode(widget.getJSONObject("data").getString("id"));
			vo.setName(widget.getJSONObject("data").getString("name"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}
    
	@RequestMapping(value = "getPermissionWidgetTree", method = RequestMethod.GET)
	@ResponseBody
	public JSONObject getPermissionWidgetTree(@RequestParam String roleId) {
		JSONObject ret = new JSONObject();
		try {
			List<PermissionWidgetVO> listPermissionWidget = roleWidgetService.getPermissionWidgetTree(roleId);
			// A null list from the service is returned as a null listPermissionWidget entry
			// without any workbench calls.
			if (listPermissionWidget != null) {
				List<String> nonExistPermissionWidgetIds = new ArrayList<String>();
				// Widgets are checked one workbench request at a time; those not confirmed are
				// removed through the iterator and their record ids collected, while a thrown
				// exception stops the loop before anything is deleted.
				for (Iterator<PermissionWidgetVO> it = listPermissionWidget.iterator(); it.hasNext();) {
					PermissionWidgetVO vo = it.next();
					if (!widgetDetail(vo)) {
						it.remove();
						nonExistPermissionWidgetIds.add(vo.getRecordId());
					}
				}
				// Stale records are deleted only when at least one widget was not confirmed, so
				// later trees no longer list them.
				if (nonExistPermissionWidgetIds.size() > 0) {
					roleWidgetService.delete(nonExistPermissionWidgetIds);
				}
			}
			// The button group is one fixed entry with a constant id and the label shown, returned
			// as a one-element array beside the widgets.
			JSONObject listWidgetBtnGroup = new JSONObject();
			listWidgetBtnGroup.put("id", "123456show654321");
			listWidgetBtnGroup.put("name", "显示");
			JSONObject data = new JSONObject();
			data.put("listPermissionWidget", listPermissionWidget);
			data.put("listWidgetBtnGroup", new JSONArray(Arrays.asList(new Object[]{listWidgetBtnGroup})));
 			ret.put("code", ReturnCode.SUCCESS.getValue());
 			ret.put("data", data);
			ret.put("msg", "获取小部件成功");
		} catch (Exception e) {
			e.printStackTrace();
			ret.put("code", ReturnCode.FAILURE.getValue());
			ret.put("msg", "获取小部件失败");
		}
		return ret;
	}
}
