/*
 * Keeps a registry of bill processors keyed by bill type and applies a BPM callback to one bill
 * inside a transaction. updateBillState finds the processor case-insensitively, loads the main
 * entity and runs the before hooks. It then writes the reviewer, state and review time, and runs
 * the after-approval hooks only when the bill newly enters state 3 or 5. The state-independent and
 * reject hooks run last. registProcessor must have been called for a type before callbacks for it
 * arrive.
 */
package com.dorrolin.icop.application.approval;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.repository.EntityJdbcQuery;
import com.dorrolin.icop.database.repository.EntityJdbcUpdate;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.pubapp.platform.entity.SuperMainEntity;
import com.dorrolin.icop.pubapp.platform.util.DateUtils;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统单据服务 处理bpm反馈 1.前事件 2.审批事件 3.后事件
 */
@Service
public class SysBizServiceImpl implements ISysBizService {
	private final Logger logger = LoggerFactory.getLogger(SysBizServiceImpl.class);

	@Autowired
	private EntityJdbcQuery jdbcquery;
	@Autowired
	private EntityJdbcUpdate jdbcupdate;

	/**
	 * Keys keep the case used at registration. A second processor with exactly the same type
	 * replaces the first, while types differing only in case both stay, and the lookup takes
	 * whichever the map iterates first.
	 */
	private Map<String, IBusinessService> services = Collections.synchronizedMap(new HashMap<>());

	@Override
	public boolean checkSupport(String billType) {
		// 如果bpm回传的单据类型不存在，抛出异常
		if (null == billType) {
			throw new NullPointerException("The BillType from BPM system is null, cann't do next work ");
		}
		for (String bt : services.keySet()) {
			// 忽略大小写一样
			if (billType.trim().equalsIgnoreCase(bt)) {
				return true;
			}
		}
		logger.info("Can't find the BillType " + billType + " , please check args and imps of IbusinessService");
		return false;
	}

	@Override
	@Transactional
	public JsonBackData updateBillState(String billType, String pk, String bpmstate, String approveid,
			String approvername,String operationtype) {
		IBusinessService service = null;
		// A null type throws from checkSupport, and an unregistered type ends in the
		// RuntimeException of the else branch.
		if (this.checkSupport(billType)) {
			// 与checkSupport一致，忽略空格和大小写查找处理器
			for (Map.Entry<String, IBusinessService> entry : services.entrySet()) {
				if (billType.trim().equalsIgnoreCase(entry.getKey())) {
					service = entry.getValue();
					break;
				}
			}
			// 判断单据Id和单据状态是否为空
			if (pk == null) {
				throw new RuntimeException("BillId not be null, please check the args ");
			}
			if (bpmstate == null) {
				throw new RuntimeException("State not be null, please check the args ");
			}

			// 获取主实体对象
			List<SuperEntity> entitys = jdbcquery.queryByPrimary(service.getMainEntityClass(), Arrays.asList(pk), null);
			// The pk must match a row; an empty result makes get(0) throw.
			SuperMainEntity entity = (SuperMainEntity) entitys.get(0);
			// Captured before any change so the after-approval check compares the old state with
			// the target.
			int orginBillState = entity.getBillState();
			JsonBackData res = new JsonBackData();
			// (一).执行前事件
			try {
				// A non-numeric bpmstate fails parseInt here inside the try, and again at the
				// unguarded state update below.
				service.beforeBusinessProcessor(entity, Integer.parseInt(bpmstate));

				// (二).执行审批前事件
				// 如果当前单据状态是3或5,执行审批前事件
				if (entity.getBillState() == 3 || entity.getBillState() == 5) {
					res = service.beforeApprovalProcessor(pk, Integer.parseInt(bpmstate));
					if (res != null && !res.isSuccess()) {
						ExceptionUtils.wrappBusinessException(res.getBackMsg());
						return res;
					}
					// The entity hook runs only when the pk hook returned a result with no
					// message.
					if (res != null && res.getBackMsg() == null) {
						res = service.beforeApprovalEntityProcessor(entity, Integer.parseInt(bpmstate));
						if (res != null && !res.isSuccess()) {
							ExceptionUtils.wrappBusinessException(res.getBackMsg());
							return res;
						}
					}
				}
			} catch (Exception e) {
				logger.error("前事件处理异常：", e);
				ExceptionUtils.wrappBusinessException(e.getMessage());
			}

			// (三).执行单据状态变更
			// 审批人
			entity.setReviewerid(AppContext.getUserId());
			entity.setReviewer(AppContext.getUserName());
			// 变更单据状态
			entity.setBillState(Integer.parseInt(bpmstate));
			entity.setReviewtime(DateUtils.toStdDate(new Date()));
			// Column names and entity property names pair up by position, so both lists must keep
			// the same order.
			jdbcupdate.update(Arrays.asList(entity),
					Arrays.asList("reviewerid", "reviewer", "bill_state", "reviewtime"),
					Arrays.asList("reviewerid", "reviewer", "billState", "reviewtime"), service.getMainEntityClass());

			// (四).执行审批后事件
			try {

				// 如果目标状态是3或5且原状态不是3或5,则执行审批后事件
				if (Integer.parseInt(bpmstate) == 3 || Integer.parseInt(bpmstate) == 5) {
					// Example: a change from state 1 to 3 runs the after hooks, while a change
					// from 3 to 5 skips them because the original state was already 3 or 5.
					if (orginBillState != 3 && orginBillState != 5) {
						
						res = service.afterApprovalProcessor(pk, Integer.parseInt(bpmstate));
						if (res != null && !res.isSuccess()) {
							ExceptionUtils.wrappBusinessException(res.getBackMsg());
							return res;
						}
						if (res != null && res.getBackMsg() == null) {
							res = service.afterApprovalEntityProcessor(entity, Integer.parseInt(bpmstate));
							if (res != null && !res.isSuccess()) {
								ExceptionUtils.wrappBusinessException(res.getBackMsg());
								return res;
							}
						}
					}
				}

			} catch (Exception e) {
				logger.error("后事件处理异常：", e);
				ExceptionUtils.wrappBusinessException("审批回调后事件处理异常：" + e.getMessage());
			}

			// (五).和单据状态无关
			try {
				service.approvalProcessor(pk, Integer.parseInt(bpmstate));
				// Operation type "6" adds the reject hook after approvalProcessor; any other
				// value, including null, skips it.
				if("6".equals(operationtype)){
					service.rejectProcessor(pk, Integer.parseInt(bpmstate));
				}
			} catch (Exception e) {
				logger.error("和单据状态无关的后事件处理异常：", e);
				ExceptionUtils.wrappBusinessException("和单据状态无关的后事件处理异常：" + e.getMessage());
			}

			return res;
		} else {
			throw new RuntimeException(
					"Maybe BillType : " + billType + " is not defined, please check args and imps of IbusinessService");
		}
	}

	@Override
	public void registProcessor(IBusinessService service) {
		logger.info("BillType: " + service.getBillType() + " ,Processor: " + service.getClass() + "#"
				+ service + " is registed.");
		services.put(service.getBillType(), service);
	}

}
