/*
 * Exposes Spring MVC endpoints under the store path: save, delete and showlist. Each one calls
 * StoreService and wraps the outcome in a JsonBackData with a success flag, a message and, on
 * success, the data list. Save and delete read the list again after writing, so the caller gets
 * the refreshed list in the same response. The list query receives a blank conditionly as an empty
 * string. Any exception is printed and turned into a failure response instead of being thrown to
 * the caller.
 */
package com.dorrolin.icop.support.store.web;

import com.dorrolin.icop.support.store.bo.StoreData;
import com.dorrolin.icop.support.store.service.StoreService;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * <p>
 * 描述: 配置项
 * </p>
 */

@Controller
@RequestMapping(value = "store")
public class StoreController {

	@Resource
	private StoreService storeservice;

	/**
	 * 
	 * <p>
	 * 描述: 更新数据
	 * </p>
	 * 
	 * @param data
	 */
	@ResponseBody
	@RequestMapping(value = "save")
	public JsonBackData save(@RequestBody StoreData data) {
		JsonBackData back = new JsonBackData();
		try {
			// The save call receives the raw conditionly, blank or not; only the follow-up list
			// query below replaces a blank value.
			storeservice.save(data.getUserId(), data.getRefinfokey(), data.getConditionly(), data.getDataset(), data.getOper());
			// A null search text means the refreshed list is read without any search filter.
			String searchtext = null;// 这里要保存完之后，重新查询一次数据
			String conditionly = data.getConditionly();
			// Blank covers null, empty and whitespace-only, so a conditionly of "  " is queried as
			// "".
			if (StringUtils.isBlank(conditionly)) {
				back.setBackData(storeservice.showList(data.getUserId(), data.getRefinfokey(), "", searchtext));
			} else {
				back.setBackData(storeservice.showList(data.getUserId(), data.getRefinfokey(), conditionly, searchtext));
			}
			back.setSuccess(true);
			back.setBackMsg("保存成功！");
		} catch (Exception e) {
			e.printStackTrace();
			// Only save appends the exception message to its failure text. If the save succeeded
			// but the re-query threw, the response still reports failure.
			back.setBackMsg("保存失败！" + e.getMessage());
			back.setSuccess(false);
		}
		return back;
	}

	/**
	 * 
	 * <p>
	 * 描述: 删除一个或多个数据
	 * </p>
	 * 
	 * @param userId
	 * @param refinfokey
	 * @param conditionly
	 * @param ids
	 */
	@ResponseBody
	@RequestMapping(value = "delete")
	public JsonBackData delete(@RequestParam String userId, @RequestParam String refinfokey, @RequestParam String conditionly, @RequestParam List<String> ids) {
		JsonBackData back = new JsonBackData();
		try {
			// The request parameters are required by default, but conditionly may still arrive
			// blank; both the delete and the re-query then receive "".
			if (StringUtils.isBlank(conditionly)) {
				storeservice.delete(userId, refinfokey, "", ids);
			} else {
				storeservice.delete(userId, refinfokey, conditionly, ids);
			}
			String searchtext = null;
			if (StringUtils.isBlank(conditionly)) {
				back.setBackData(storeservice.showList(userId, refinfokey, "", searchtext));
			} else {
				back.setBackData(storeservice.showList(userId, refinfokey, conditionly, searchtext));
			}
			back.setSuccess(true);
			back.setBackMsg("删除成功！");
		} catch (Exception e) {
			e.printStackTrace();
			back.setBackMsg("删除失败！");
			back.setSuccess(false);
		}
		return back;
	}

	/**
	 * 
	 * <p>
	 * 描述: 显示配置列表
	 * </p>
	 * 
	 * @param userId
	 * @param refinfokey
	 * @param conditionly
	 * @param searchtext
	 */
	@ResponseBody
	@RequestMapping(value = "showlist")
	public JsonBackData showList(@RequestParam String userId, @RequestParam String refinfokey, @RequestParam String conditionly, @RequestParam String searchtext) {
		JsonBackData back = new JsonBackData();
		try {
			if (StringUtils.isBlank(conditionly)) {
				back.setBackData(storeservice.showList(userId, refinfokey, "", searchtext));
			} else {
				back.setBackData(storeservice.showList(userId, refinfokey, conditionly, searchtext));
			}
			back.setSuccess(true);
			back.setBackMsg("查询成功！");
		} catch (Exception e) {
			e.printStackTrace();
			back.setBackMsg("查询失败！");
			back.setSuccess(false);
		}
		return back;
	}

}
