/*
 * Each route passes its JSON body to the matching CommonService method inside answer(). That
 * method puts the return value into backData, and turns any exception into a failed JsonBackData
 * carrying the exception's message, so errors reach the caller as data rather than as an error
 * response. The two single-row deletes go through found(), which also treats a false result as a
 * failure. The service arrives through the constructor and is shared by every route.
 */
package com.dorrolin.icop.data.common.controller;

import com.dorrolin.icop.data.common.entity.ParentEntity;
import com.dorrolin.icop.data.common.query.DeleteQuery;
import com.dorrolin.icop.data.common.query.GetQuery;
import com.dorrolin.icop.data.common.query.SearchQuery;
import com.dorrolin.icop.data.common.service.CommonService;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Answers the common operations of a CommonService as JsonBackData: the result as backData, or
 * success false with the failure's message. A subclass mapped to a path (JpaCommonController:
 * commons/jpa) serves each operation as a route of that name, taking its argument as the JSON body.
 */
public class CommonsController {

	private static final Logger LOGGER = LoggerFactory.getLogger(CommonsController.class);

	/**
	 * Visible to subclasses, which can add their own routes on the same service.
	 */
	protected final CommonService commonService;

	public CommonsController(CommonService commonService) {
		this.commonService = commonService;
	}

	@RequestMapping("create")
	@ResponseBody
	public JsonBackData create(final @RequestBody ParentEntity parentEntity) {
		return answer(() -> commonService.create(parentEntity));
	}

	@RequestMapping("update")
	@ResponseBody
	public JsonBackData update(final @RequestBody ParentEntity parentEntity) {
		return answer(() -> commonService.update(parentEntity));
	}

	@RequestMapping("get")
	@ResponseBody
	public JsonBackData get(final @RequestBody GetQuery getQuery) {
		return answer(() -> commonService.get(getQuery));
	}

	@RequestMapping("multiGet")
	@ResponseBody
	public JsonBackData multiGet(final @RequestBody GetQuery getQuery) {
		return answer(() -> commonService.multiGet(getQuery));
	}

	@RequestMapping("delete")
	@ResponseBody
	public JsonBackData delete(@RequestBody DeleteQuery deleteQuery) {
		// The service returns false when no row has the id, and found() reports that as a failure
		// naming the id.
		return found(commonService::delete, deleteQuery);
	}

	@RequestMapping("logicDel")
	@ResponseBody
	public JsonBackData logicDel(@RequestBody DeleteQuery deleteQuery) {
		return found(commonService::logicDel, deleteQuery);
	}

	/** backData: the ids that no row had. */
	@RequestMapping("multiDelete")
	@ResponseBody
	public JsonBackData multiDelete(final @RequestBody DeleteQuery deleteQuery) {
		return answer(() -> commonService.multiDelete(deleteQuery));
	}

	@RequestMapping("multiLogicDel")
	@ResponseBody
	public JsonBackData multiLogicDel(final @RequestBody DeleteQuery deleteQuery) {
		return answer(() -> commonService.multiLogicDel(deleteQuery));
	}

	@RequestMapping("queryObject")
	@ResponseBody
	public JsonBackData queryObject(final @RequestBody SearchQuery searchQuery) {
		return answer(() -> commonService.queryObject(searchQuery));
	}

	@RequestMapping("queryList")
	@ResponseBody
	public JsonBackData queryList(final @RequestBody SearchQuery searchQuery) {
		return answer(() -> commonService.queryList(searchQuery));
	}

	@RequestMapping("queryPage")
	@ResponseBody
	public JsonBackData queryPage(final @RequestBody SearchQuery searchQuery) {
		return answer(() -> commonService.queryPage(searchQuery));
	}

	private JsonBackData found(java.util.function.Predicate<DeleteQuery> op, DeleteQuery deleteQuery) {
		// op.test runs the service's delete; its boolean is boxed into backData.
		JsonBackData back = answer(() -> op.test(deleteQuery));
		// Only a call that returned normally with a result other than Boolean.TRUE is changed
		// here; a call that threw keeps its own message. Example: a delete of id 42 that returns
		// false gives success false and backMsg "数据不存在: 42".
		if (back.isSuccess() && !Boolean.TRUE.equals(back.getBackData())) {
			back.setSuccess(false);
			back.setBackMsg("数据不存在: " + deleteQuery.getId());
		}
		return back;
	}

	private JsonBackData answer(Callable<?> call) {
		JsonBackData back = new JsonBackData();
		try {
			back.setBackData(call.call());
		} catch (Exception e) {
			LOGGER.error("common operation failed", e);
			back.setSuccess(false);
			back.setBackMsg(e.getMessage());
		}
		return back;
	}
}
