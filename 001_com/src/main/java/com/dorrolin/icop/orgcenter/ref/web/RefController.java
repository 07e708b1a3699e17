/*
 * Exposes RefService as two POST endpoints under /ref that take a JSON body and answer with a JSON
 * object string. /data can return a single field value under "refvalue" and a row list under
 * "data"; /refValue returns one field value under "data". Errors are caught and reported through
 * "message" rather than thrown.
 */
package com.dorrolin.icop.orgcenter.ref.web;

import com.dorrolin.icop.orgcenter.ref.service.RefService;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/ref")
public class RefController {

	@Autowired
	private RefService refService;

	@RequestMapping(path = "/data", method = RequestMethod.POST)
	public @ResponseBody String getRefDateByJDBC(@RequestBody String data) {
		JSONObject json = new JSONObject();
		try {
			if (data != null && !"".equals(data)) {
				JSONObject jsonObj = JSONObject.fromObject(data);
				// Missing keys become empty strings, so the checks below only need isNotEmpty.
				String tablename = jsonObj.get("tablename") == null ? "" : jsonObj.get("tablename").toString();
				String cols = jsonObj.get("cols") == null ? "" : jsonObj.get("cols").toString();
				String query = jsonObj.get("query") == null ? "" : jsonObj.get("query").toString();
				String refid = jsonObj.get("refid") == null ? "" : jsonObj.get("refid").toString();
				String reffield = jsonObj.get("reffield") == null ? "" : jsonObj.get("reffield").toString();
				// The single-value lookup runs only when both refid and reffield are given; it
				// uses the same tablename as the row query, and an empty tablename makes the
				// service return null.
				if (StringUtils.isNotEmpty(refid) && StringUtils.isNotEmpty(reffield)) {
					String value = refService.getRefValueById(refid, reffield, tablename);
					json.put("refvalue", value);
				}
				// Without both tablename and cols the row query is skipped and the call is marked
				// failed, even if refvalue was filled above.
				if (StringUtils.isNotEmpty(tablename) && StringUtils.isNotEmpty(cols)) {
					String js = refService.getRefDateByJDBC(tablename, cols, query);
					json.put("data", js);
				} else {
					json.put("message", "查询失败！");
					json.put("success", false);
				}
			}
		} catch (Exception e) {
			json.put("message", "查询失败！");
			json.put("success", false);
			e.printStackTrace();
		}
		// success is added as true only when no branch set it, so an empty body returns
		// {"success":true}.
		if (!json.containsKey("success")) {
			json.put("success", true);
		}
		return json.toString();
	}

	@RequestMapping(path = "/refValue", method = RequestMethod.POST)
	public @ResponseBody String getRefValueById(@RequestBody String data) {
		JSONObject json = new JSONObject();
		try {
			if (data != null && !"".equals(data)) {
				JSONObject jsonObj = JSONObject.fromObject(data);
				String refid = jsonObj.get("refid") == null ? "" : jsonObj.get("refid").toString();
				String reffield = jsonObj.get("reffield") == null ? "" : jsonObj.get("reffield").toString();
				String tablename = jsonObj.get("tablename") == null ? "" : jsonObj.get("tablename").toString();
				// All three keys are required here, unlike /data, where the value lookup is
				// optional.
				if (StringUtils.isNotEmpty(refid) && StringUtils.isNotEmpty(reffield)
						&& StringUtils.isNotEmpty(tablename)) {
					String value = refService.getRefValueById(refid, reffield, tablename);
					json.put("data", value);
					json.put("success", true);
				} else {
					json.put("message", "查询失败！");
					json.put("success", false);
				}
			}
		} catch (Exception e) {
			json.put("message", "查询失败！");
			e.printStackTrace();
		}
		System.out.println(json.toString());
		return json.toString();
	}

}
