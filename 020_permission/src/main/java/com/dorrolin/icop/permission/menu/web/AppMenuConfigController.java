/*
 * Exposes the menu config service over HTTP under /menuConfigController and wraps every result in
 * a JsonStore. Each handler catches every exception itself, so callers always get a normal
 * response and must check the success flag or the sentinel store rather than the HTTP status.
 */
package com.dorrolin.icop.permission.menu.web;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.permission.menu.service.IAppMenuConfigService;
import com.dorrolin.icop.permission.menu.vo.AppMenuConfigVO;
import com.dorrolin.icop.permission.menu.vo.SystemInfoVO;
import com.dorrolin.icop.permission.utils.JsonStore;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("/menuConfigController")
@Controller
public class AppMenuConfigController {

    @Autowired
    private IAppMenuConfigService appMenuConfigService;

    /**
     * 保存应用菜单配置
     *
     * @param json
     * @return
     */
    @RequestMapping(value = "save", method = RequestMethod.POST)
    @ResponseBody
    public JsonStore save(@RequestBody JSONObject json) {
        try {
            // The body must carry "appid" and "configArr". The service returns true even for an
            // empty body, so success here only means that nothing threw.
            appMenuConfigService.save(json);
            return JsonStore.JSON_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return JsonStore.JSON_FAILURE;
        }
    }


    /**
     * 删除应用菜单配置
     *
     * @param json
     * @return
     */
    @RequestMapping(value = "del", method = RequestMethod.POST)
    @ResponseBody
    public JsonStore del(@RequestBody JSONObject json) {
        try {
            // This handler reads "menuId", while save reads "appid", so clients use different key
            // names for the same id. Every config row of that menu is removed.
            appMenuConfigService.delete(json.getString("menuId"));
            return JsonStore.JSON_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return JsonStore.JSON_FAILURE;
        }
    }

    @RequestMapping(value = "findById", method = RequestMethod.GET)
    @ResponseBody
    public JsonStore findByID(@RequestParam String id) {
        JsonStore js = new JsonStore();
        try {
            // An unknown id yields a successful store whose data is null.
            AppMenuConfigVO vo = appMenuConfigService.findConfigById(id);
            js.setData(vo);
            return js;
        } catch (Exception e) {
            e.printStackTrace();
            js.setSuccess(false);
            // On failure the exception object itself becomes the response data.
            js.setData(e);
            return js;
        }
    }

    @RequestMapping(value = "findByMenuId", method = RequestMethod.GET)
    @ResponseBody
    public JsonStore findByMenuId(@RequestParam String menuId) {
        JsonStore js = new JsonStore();
        try {
            // Returns a JSON array in the same shape that save accepts, with syscode values
            // already expanded to name/code objects.
            JSONArray vo = appMenuConfigService.findConfigByMenuId(menuId);
            js.setData(vo);
            return js;
        } catch (Exception e) {
            e.printStackTrace();
            js.setSuccess(false);
            js.setData(e);
            return js;
        }
    }

    @RequestMapping(value = "findAllSys", method = RequestMethod.GET)
    @ResponseBody
    public JsonStore findAllSys() {
        JsonStore js = new JsonStore();
        try {
            List<SystemInfoVO> vos = appMenuConfigService.findAllSys();
            js.setData(vos);
            return js;
        } catch (Exception e) {
            e.printStackTrace();
            js.setSuccess(false);
            js.setData(e);
            return js;
        }
    }
}
