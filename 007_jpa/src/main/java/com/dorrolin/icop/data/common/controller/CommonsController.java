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

/**
 * Answers the common operations of a CommonService as JsonBackData: the result as backData, or
 * success false with the failure's message.
 */
public class CommonsController {

	private static final Logger LOGGER = LoggerFactory.getLogger(CommonsController.class);

	protected final CommonService commonService;

	public CommonsController(CommonService commonService) {
		this.commonService = commonService;
	}

	public JsonBackData create(final ParentEntity parentEntity) {
		return answer(() -> commonService.create(parentEntity));
	}

	public JsonBackData update(final ParentEntity parentEntity) {
		return answer(() -> commonService.update(parentEntity));
	}

	public JsonBackData get(final GetQuery getQuery) {
		return answer(() -> commonService.get(getQuery));
	}

	public JsonBackData multiGet(final GetQuery getQuery) {
		return answer(() -> commonService.multiGet(getQuery));
	}

	public JsonBackData delete(DeleteQuery deleteQuery) {
		return found(commonService::delete, deleteQuery);
	}

	public JsonBackData logicDel(DeleteQuery deleteQuery) {
		return found(commonService::logicDel, deleteQuery);
	}

	/** backData: the ids that no row had. */
	public JsonBackData multiDelete(final DeleteQuery deleteQuery) {
		return answer(() -> commonService.multiDelete(deleteQuery));
	}

	public JsonBackData multiLogicDel(final DeleteQuery deleteQuery) {
		return answer(() -> commonService.multiLogicDel(deleteQuery));
	}

	public JsonBackData queryObject(final SearchQuery searchQuery) {
		return answer(() -> commonService.queryObject(searchQuery));
	}

	public JsonBackData queryList(final SearchQuery searchQuery) {
		return answer(() -> commonService.queryList(searchQuery));
	}

	public JsonBackData queryPage(final SearchQuery searchQuery) {
		return answer(() -> commonService.queryPage(searchQuery));
	}

	private JsonBackData found(java.util.function.Predicate<DeleteQuery> op, DeleteQuery deleteQuery) {
		JsonBackData back = answer(() -> op.test(deleteQuery));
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
