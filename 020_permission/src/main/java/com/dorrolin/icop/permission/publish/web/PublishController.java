/*
 * Handles publish-description requests under /publish, each with one or two PublishService calls:
 * listing with optional filters, saving, changing the publish flag, deleting, and loading one
 * record. Every handler builds a fresh JSONObject and fills code and msg on success. On any
 * exception a handler logs it and sets ReturnCode.FAILURE with a failure msg instead of letting
 * the exception propagate. Handlers keep no state between requests besides the injected service.
 */
package com.dorrolin.icop.permission.publish.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.permission.publish.service.PublishService;
import com.dorrolin.icop.permission.publish.vo.PublishVO;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/*
 * 发版Controller 发版描述
 */
@Controller
@RequestMapping(value = "/publish")
public class PublishController {
	private static final Logger LOGGER = LoggerFactory.getLogger(PublishController.class);
	@Autowired
	private PublishService publishService;

	/*
	 * 获取发版信息（可按应用组和搜索文本过滤）
	 */
	@ResponseBody
	@RequestMapping(method = RequestMethod.GET, value = "/getPublishDescription")
	public JSONObject getPublishDescription(@RequestParam(value = "searchText", required = false) String searchText,
			@RequestParam(value = "appGroupId", required = false) String appGroupId,
			@RequestParam(value = "pageNumber", required = false, defaultValue = "1") int pageNumber,
			@RequestParam(value = "pageSize", required = false, defaultValue = "10") int pageSize) {
		JSONObject json = new JSONObject();
		Long total = 0L;
		try {
			List<PublishVO> vos = null;
			// Chooses one of four query pairs by which filters are non-blank. StringUtils.isBlank
			// treats null, empty and whitespace alike, so searchText="  " with appGroupId="g1"
			// takes the appGroupId-only branch. Each branch fetches one page and then a separate
			// count for total.
			if (StringUtils.isBlank(searchText) && StringUtils.isBlank(appGroupId)) {
				vos = publishService.getAllPublishData(pageNumber, pageSize);
				total = publishService.getAllPublishDataCount();
			} else {
				// The three conditions below are mutually exclusive and together cover every case
				// the outer else leaves, so exactly one of them assigns vos and total.
				if (!StringUtils.isBlank(appGroupId) && !StringUtils.isBlank(searchText)) {
					vos = publishService.getPublishDataByAppGroupIdAndSearchText(appGroupId, searchText, pageNumber,
							pageSize);
					total = publishService.getPublishDataCountByAppGroupIdAndSearchText(appGroupId, searchText);
				}
				if (!StringUtils.isBlank(appGroupId) && StringUtils.isBlank(searchText)) {
					vos = publishService.getPublishDataByAppGroupId(appGroupId, pageNumber, pageSize);
					total = publishService.getPublishDataCountByAppGroupId(appGroupId);
				}
				if (StringUtils.isBlank(appGroupId) && !StringUtils.isBlank(searchText)) {
					vos = publishService.getPublishDataBySearchText(searchText, pageNumber, pageSize);
					total = publishService.getPublishDataCountBySearchText(searchText);
				}
			}
			// On success the response carries data, total, code and msg; the catch path sets only
			// code and msg, so clients get no data or total there.
			json.put("data", vos);
			json.put("total", total);
			json.put("code", ReturnCode.SUCCESS);
			json.put("msg", "获取发版信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e.getMessage());
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "获取发版信息失败");
		}
		return json;
	}

	/*
	 * 保存发版描述
	 */
	@ResponseBody
	@RequestMapping(method = RequestMethod.POST, value = "/savePublish")
	public JSONObject savePublishData(@RequestBody PublishVO vo) {
		JSONObject json = new JSONObject();
		try {
			// A null body skips the service call and returns an empty JSON object with neither
			// code nor msg.
			if (vo != null) {
				publishService.savePublish(vo);
				json.put("code", ReturnCode.SUCCESS);
				json.put("msg", "保存成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e.getMessage());
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "保存失败");
		}
		return json;
	}

	/*
	 * 修改发版状态
	 */
	@ResponseBody
	@RequestMapping(method = RequestMethod.GET, value = "/editPublishFlag")
	public JSONObject editPublishFlag(@RequestParam(value = "descriptionId", required = true) String descriptionId,
			@RequestParam(value = "publishFlag", required = true) String publishFlag) {
		JSONObject json = new JSONObject();
		try {
			// A blank descriptionId returns an empty JSON object; publishFlag is passed to the
			// service without any check.
			if (!StringUtils.isBlank(descriptionId)) {
				publishService.modifyPublishFlagByDescriptionId(descriptionId, publishFlag);
				json.put("code", ReturnCode.SUCCESS);
				json.put("msg", "发版成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e.getMessage());
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "发版失败");
		}
		return json;
	}

	/*
	 * 删除发版描述信息
	 */
	@ResponseBody
	@RequestMapping(method = RequestMethod.GET, value = "/delPublish")
	public JSONObject delPublish(@RequestParam(value = "descriptionId", required = true) String descriptionId) {
		JSONObject json = new JSONObject();
		try {
			// Same blank-id rule as editPublishFlag: nothing is deleted and the response has no
			// code.
			if (!StringUtils.isBlank(descriptionId)) {
				publishService.delPublish(descriptionId);
				json.put("code", ReturnCode.SUCCESS);
				json.put("msg", "删除成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e.getMessage());
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "删除失败");
		}
		return json;
	}

	@ResponseBody
	@RequestMapping(method = RequestMethod.GET, value = "/findOne")
	public JSONObject findOne(@RequestParam(value = "descriptionId", required = true) String descriptionId) {
		JSONObject json = new JSONObject();
		try {
			if (!StringUtils.isBlank(descriptionId)) {
				// Success is reported whenever findOne returns without throwing; the value put
				// under data is not checked.
				PublishVO vo = publishService.findOne(descriptionId);
				json.put("data", vo);
				json.put("code", ReturnCode.SUCCESS);
				json.put("msg", "查询成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e.getMessage());
			json.put("code", ReturnCode.FAILURE);
			json.put("msg", "查询失败");
		}
		return json;
	}
}
