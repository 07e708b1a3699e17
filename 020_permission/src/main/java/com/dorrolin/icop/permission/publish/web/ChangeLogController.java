/*
 * Serves change-log pages as JSON by handing the path variables straight to
 * ChangeLogService.sliceQuery and returning its PageImpl unchanged. Spring tells the two routes
 * apart by segment count: change-log/a1/2 reaches page, while change-log/2 reaches queryDatePage.
 */
package com.dorrolin.icop.permission.publish.web;

import com.dorrolin.icop.permission.publish.service.ChangeLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageImpl;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("change-log")
public class ChangeLogController {
	@Autowired
	private ChangeLogService changeLogService;

	@RequestMapping("{appId}/{pageNum}")
	@ResponseBody
	public PageImpl page(@PathVariable String appId, @PathVariable Integer pageNum) {
		return this.changeLogService.sliceQuery(appId, pageNum);
	}

	@RequestMapping("{pageNum}")
	@ResponseBody
	public PageImpl queryDatePage(@PathVariable Integer pageNum) {
		// Passes null as the app id; what that selects is decided inside sliceQuery.
		return this.changeLogService.sliceQuery(null, pageNum);
	}
}
