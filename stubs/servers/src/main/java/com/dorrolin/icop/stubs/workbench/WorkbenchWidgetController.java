/*
 * Stands in for the workbench server's widget routes that 020_permission's WidgetController calls at workbench.ip,
 * answered from the portal part's own widgets (table pt_widget) and the role widgets (table sm_role_widget, which the
 * portal reads for a role's workbench):
 * yyjz/widget/refPage (a page of the live widgets, by name), yyjz/widget/getOneWidget (one live widget),
 * yyjz/rolewidgit/save (the role shows these widgets: a role widget is made where the role has none) and
 * yyjz/rolewidgit/delete (the role no longer shows these widgets).
 */
package com.dorrolin.icop.stubs.workbench;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Answers four widget routes from pt_widget and sm_role_widget, ignoring rows whose dr is not 0;
 * answer shapes every reply as {code, msg, data} except refPage's page map. refPage turns the
 * 1-based pageNumber into a LIMIT offset, so page 3 of size 10 skips 20 rows and pages below 1
 * skip none. saveRoleWidgets passes over unknown widget ids and turns on a role's existing row
 * before inserting one with the role's tenant. deleteRoleWidgets only sets is_show to 0 and
 * returns how many rows changed.
 */
@RestController
public class WorkbenchWidgetController {

    private static final String COLUMNS = "pk_widget pkWidget, id, name, descr, url, category, tenant_id tenantId";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** {content:[{pkWidget, id, name, descr, ...}], totalElements, number, size}; pageNumber counts from 1 */
    @RequestMapping(value = "/yyjz/widget/refPage", method = RequestMethod.GET)
    public Map<String, Object> refPage(@RequestParam("pageNumber") int pageNumber, @RequestParam("pageSize") int pageSize,
            @RequestParam(value = "name", required = false) String name) {
        String like = "%" + (name == null ? "" : name) + "%";
        Map<String, Object> page = new HashMap<String, Object>();
        page.put("content", jdbcTemplate.queryForList("SELECT " + COLUMNS + " FROM pt_widget WHERE dr = 0 AND name LIKE ?"
                + " ORDER BY ctime DESC, id LIMIT ?, ?", like, Math.max(pageNumber - 1, 0) * pageSize, pageSize));
        page.put("totalElements", jdbcTemplate.queryForObject("SELECT COUNT(*) FROM pt_widget WHERE dr = 0 AND name LIKE ?", Long.class, like));
        page.put("number", pageNumber);
        page.put("size", pageSize);
        return page;
    }

    @RequestMapping(value = "/yyjz/widget/getOneWidget", method = RequestMethod.GET)
    public Map<String, Object> getOneWidget(@RequestParam("pkWidget") String pkWidget) {
        List<Map<String, Object>> widgets = jdbcTemplate.queryForList("SELECT " + COLUMNS + " FROM pt_widget WHERE pk_widget = ? AND dr = 0",
                pkWidget);
        return widgets.isEmpty() ? answer("failure", "小部件不存在", null) : answer("success", "查询成功", widgets.get(0));
    }

    @SuppressWarnings("unchecked")
    @RequestMapping(value = "/yyjz/rolewidgit/save", method = RequestMethod.POST)
    public Map<String, Object> saveRoleWidgets(@RequestBody Map<String, Object> params) {
        String roleId = (String) params.get("roleId");
        List<String> tenant = jdbcTemplate.queryForList("SELECT tenant_id FROM sm_role WHERE id = ? AND dr = 0", String.class, roleId);
        if (tenant.isEmpty()) {
            return answer("failure", "角色不存在", null);
        }
        List<String> saved = new ArrayList<String>();
        for (String widgetId : (List<String>) params.get("widgitIds")) {
            if (jdbcTemplate.queryForObject("SELECT COUNT(*) FROM pt_widget WHERE pk_widget = ? AND dr = 0", Integer.class, widgetId) == 0) {
                continue;
            }
            if (jdbcTemplate.update("UPDATE sm_role_widget SET is_show = 1, lastmodifiedtime = NOW() WHERE role_id = ? AND widget_id = ? AND dr = 0",
                    roleId, widgetId) == 0) {
                jdbcTemplate.update("INSERT INTO sm_role_widget (id, dr, creationtime, widget_id, role_id, is_show, tenant_id) VALUES (?, 0, NOW(), ?, ?, 1, ?)",
                        UUID.randomUUID().toString().replace("-", ""), widgetId, roleId, tenant.get(0));
            }
            saved.add(widgetId);
        }
        return answer("success", "保存成功", saved);
    }

    @SuppressWarnings("unchecked")
    @RequestMapping(value = "/yyjz/rolewidgit/delete", method = RequestMethod.POST)
    public Map<String, Object> deleteRoleWidgets(@RequestBody Map<String, Object> params) {
        int hidden = 0;
        for (String widgetId : (List<String>) params.get("widgitCodes")) {
            hidden += jdbcTemplate.update("UPDATE sm_role_widget SET is_show = 0, lastmodifiedtime = NOW() WHERE role_id = ? AND widget_id = ? AND dr = 0",
                    params.get("roleId"), widgetId);
        }
        return answer("success", "删除成功", hidden);
    }

    private static Map<String, Object> answer(String code, String msg, Object data) {
        Map<String, Object> back = new HashMap<String, Object>();
        back.put("code", code);
        back.put("msg", msg);
        back.put("data", data);
        return back;
    }
}
