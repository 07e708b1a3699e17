/*
 * Serves two JSON endpoints under the template path: one looks up a template by id, the other an
 * extended template by business id, and both are scoped by an organization id. Each one hands the
 * lookup to the injected TemplateService and wraps the result in a JsonBackData. Any exception
 * becomes a failed JsonBackData instead of reaching Spring.
 */
package com.dorrolin.icop.support.template.web;

import com.dorrolin.icop.support.template.bo.TemplateAggBO;
import com.dorrolin.icop.support.template.bo.TemplateHeadBO;
import com.dorrolin.icop.support.template.bo.TemplateJsonBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendJsonBO;
import com.dorrolin.icop.support.template.service.TemplateService;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("template")
public class TemplateController {

	/**
	 * Injected by Spring; it is the only state the two handlers share.
	 */
	@Autowired
	private TemplateService templateService;

	/**
	 * 打开模板
	 * 
	 * @param templateId
	 * @param orgId
	 */
	@ResponseBody
	@RequestMapping("loadTemplate")
	public JsonBackData loadTemplate(@RequestParam String templateId,
			@RequestParam String orgId) {
		// 初始化数据
		JsonBackData back = new JsonBackData();
		TemplateAggBO aggBo = new TemplateAggBO();
		TemplateHeadBO templateBo = new TemplateHeadBO();
		TemplateJsonBO jsonbo = new TemplateJsonBO();
		// 数据加载
		try {
			jsonbo = templateService.loadTemplateById(templateId, orgId);
			// On success only the message and data are set; the success flag keeps whatever value
			// the new JsonBackData was created with.
			back.setBackMsg("sucess");
			back.setBackData(jsonbo);
		} catch (Exception e) {
			// Any exception lands here, checked or not, and backData stays unset. Every cause gets
			// the same message, so the printed stack trace is the only detail kept.
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("查询参数列表数据失败！");

		}
		return back;
	}

	/**
	 * 打开扩展模板
	 * 
	 * @param bizId
	 * @param orgId
	 * @param referurl
	 */
	@ResponseBody
	@RequestMapping("loadTemplateExtend")
	public JsonBackData loadTemplateExtend(@RequestParam String bizId,
			@RequestParam String orgId, @RequestParam String referurl) {
		// 初始化数据
		JsonBackData back = new JsonBackData();
		TemplateAggBO aggBo = new TemplateAggBO();
		TemplateHeadBO templateBo = new TemplateHeadBO();
		TemplateExtendJsonBO jsonbo = new TemplateExtendJsonBO();
		// 数据加载
		try {
			// referurl is passed to the service unchanged as the third lookup key.
			jsonbo = templateService
					.loadTemplateExtendById(bizId, orgId, referurl);
			back.setBackMsg("sucess");
			back.setBackData(jsonbo);
		} catch (Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("查询参数列表数据失败！");

		}
		return back;
	}
}
