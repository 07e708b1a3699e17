/*
 * Maps updaterefer/refreshCache, with no HTTP method restriction, onto
 * UpdateReferService.refreshCache and reports the outcome in a JsonBackData.
 */
package com.dorrolin.icop.refer.common.controller;

import com.dorrolin.icop.refer.common.service.UpdateReferService;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 提供刷新参照的controller
 *
 */

@Controller
@RequestMapping("updaterefer")
public class UpdateReferController {

	@Autowired
	private UpdateReferService updateReferService;
	
	/**
	 * 刷新缓存
	 * @return
	 */
	@ResponseBody
	@RequestMapping("refreshCache")
	public JsonBackData refreshCache() {
		JsonBackData back = new JsonBackData();
		try {
			updateReferService.refreshCache();
			back.setSuccess(true);
			back.setBackMsg("参照缓存刷新成功");
		} catch (Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("参照缓存刷新失败:" + e.getMessage());
		}
		return back;
	}
}
