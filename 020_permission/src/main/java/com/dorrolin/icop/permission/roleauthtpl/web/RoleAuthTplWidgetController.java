/*
 * Exposes HTTP endpoints to batch-save, delete and list the widgets attached to a role
 * authorization template through IRoleAuthTplWidgetService. Replies are JSONObjects with a
 * ReturnCode value and a message, and any exception becomes a FAILURE reply. Listing resolves a
 * template's widget ids first, then loads the widgets, and can filter them by a search string.
 */
package com.dorrolin.icop.permission.roleauthtpl.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplWidgetService;
import com.dorrolin.icop.permission.roleauthtpl.web.bo.RoleAuthTplBO;
import com.dorrolin.icop.permission.roleauthtpl.web.bo.RoleAuthTplsBO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("roleAuthTplWidget")
public class RoleAuthTplWidgetController {

    @Autowired
    private IRoleAuthTplWidgetService tplWidgetService;

    /**
     * 保存权限模板小部件表数据
     * 
     * @param params
     * @return
     */
    @RequestMapping(value = "saveRoleTplWidgets", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject saveRoleWidgetList(@RequestBody RoleAuthTplsBO params) {
	JSONObject ret = new JSONObject();
	try {
	    List<RoleAuthTplBO> vos = params.getVos();
	    // 有数据时才保存
	    if (vos != null && vos.size() > 0) {
	    	// The whole list goes to the service in one call, unlike the position controller,
	    	// which checks and saves item by item.
	    	tplWidgetService.save(vos);
	    }
	    ret.put("msg", "保存成功!");
	    ret.put("code", ReturnCode.SUCCESS.getValue());
	} catch (Exception e) {
	    e.printStackTrace();
	    ret.put("msg", "保存失败!");
	    ret.put("code", ReturnCode.FAILURE.getValue());
	}
	return ret;
    }

    /**
     * 删除权限模板小部件表数据
     * 
     * @param params
     * @return
     */
    @RequestMapping(value = "deleteRoleTplWidget", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject deleteWorkBenchWidget(@RequestBody RoleAuthTplBO params) {
	JSONObject ret = new JSONObject();
	try {
	    // Removes the widget ids in params.ids for the given template; ids is an empty list when
	    // the body omits it.
	    tplWidgetService.deleteByTplIdAndWidgetIds(params.getTplId(),params.getIds());
	    ret.put("msg", "删除成功!");
	    ret.put("code", ReturnCode.SUCCESS.getValue());
	} catch (Exception e) {
	    e.printStackTrace();
	    ret.put("msg", "删除失败!");
	    ret.put("code", ReturnCode.FAILURE.getValue());
	}
	return ret;
    }

    /***
     * 获取该模板的小部件信息
     * @param tplId
     * @param searchText
     * @return
     */
    @RequestMapping(value = "getRoleAuthTplWidgets", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getPermissionWidgetTree(@RequestParam String tplId, @RequestParam(required = false) String searchText) {
        JSONObject ret = new JSONObject();
        // Success is set before any work, so the early return for a blank tplId replies SUCCESS
        // with no data and no msg.
        ret.put("code", ReturnCode.SUCCESS.getValue());
        try {
            // Stays null when the template has no widget ids, in which case listPermissionWidget
            // is sent as null.
            List<WidgetVO> resultList = null;
            List<WidgetVO> rs = new ArrayList<>();
            if(!StringUtils.isBlank(tplId)) {
            	List<String> widgetIds = tplWidgetService.findWidgetIdsByTplId(tplId);
            	if(widgetIds != null && widgetIds.size() > 0) {
            		resultList = tplWidgetService.findWidgetsByIds(widgetIds);
            		// The match is a case-sensitive substring test on id or name. For searchText
            		// "ab", a widget named "tab" is kept but one named "AB" is not.
            		if (resultList != null && StringUtils.isNotBlank(searchText)) {
            			for (int i = 0; i < resultList.size(); i++) {
            				WidgetVO vo = resultList.get(i);
            				if (vo.getId().indexOf(searchText) != -1 || vo.getName().indexOf(searchText) != -1) {
            					rs.add(vo);
            				}
            			}
            		}
            	}
            }else {
				return ret;
			}
            
            JSONObject data = new JSONObject();
            // With a non-blank searchText the filtered list is returned, which is empty if nothing
            // matched or no widgets were found; otherwise the unfiltered resultList is returned.
            data.put("listPermissionWidget", StringUtils.isNotBlank(searchText) ? rs : resultList);
            ret.put("data", data);
            ret.put("msg", "获取小部件成功");
        } catch (Exception e) {
            e.printStackTrace();
            // code is overwritten to FAILURE, and any data added before the exception is not
            // present because data is put only at the end.
            ret.put("code", ReturnCode.FAILURE.getValue());
            ret.put("msg", "获取小部件失败");
        }
        return ret;
    }

}
