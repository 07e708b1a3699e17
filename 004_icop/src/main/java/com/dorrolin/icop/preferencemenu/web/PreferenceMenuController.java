/*
 * Serves the preference menu over HTTP under preference-menu. A GET returns the ordered app list,
 * a POST to an app id toggles that app, and a POST to swapOrderNum moves one app onto another's
 * place. Each handler passes its inputs straight to PreferenceMenuService. Both POSTs answer with
 * a fixed {"ok":"ok"} map.
 */
package com.dorrolin.icop.preferencemenu.web;

import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.preferencemenu.service.PreferenceMenuService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "preference-menu")
public class PreferenceMenuController {

    @Autowired
    private PreferenceMenuService preferenceMenuService;


    @RequestMapping(method = RequestMethod.GET)
    @ResponseBody
    public List<AppVO> loadUserPreferenceMenu(HttpServletRequest request) {
        // roleId and systemId are raw request parameters and may be absent, in which case the
        // service receives null and treats it as blank.
        String roleId = request.getParameter("roleId");
        String systemId = request.getParameter("systemId");
        return preferenceMenuService.loadUserPreferenceMenu(roleId, systemId);
    }


    /**
     * roleId is an optional request parameter. Without it, the app is stored with no role.
     */
    @RequestMapping(value = "{appId}", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> save(@PathVariable String appId,
                                    String roleId) {
        preferenceMenuService.save(appId, roleId);
        Map<String, Object> r = new HashMap<>();
        r.put("ok", "ok");
        return r;
    }

    /**
     * The literal swapOrderNum path is matched before the {appId} pattern. fromAppId and toAppId
     * are required, so a request missing either is rejected before the service is called.
     */
    @RequestMapping(value = "swapOrderNum", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> swapOrderNum(@RequestParam String fromAppId, @RequestParam String toAppId, String roleId) {
        preferenceMenuService.swapOrderNum(fromAppId, toAppId, roleId);
        Map<String, Object> r = new HashMap<>();
        r.put("ok", "ok");
        return r;
    }

}
