/*
 * Defines per-bill-type hooks that SysBizServiceImpl calls around a BPM-driven bill state change:
 * a general before hook, before-approval and after-approval pairs (the pk variant first, then the
 * entity variant), then the state-independent and reject hooks. Implementations supply the bill
 * type used as the registry key and the main entity class used to load and update the bill. Most
 * defaults just report success, so an implementation overrides only the stages it needs.
 */
package com.dorrolin.icop.application.approval;

import com.dorrolin.icop.application.datacheck.DataQuoteService;
import com.dorrolin.icop.application.rule.check.CheckActionContants;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.pubapp.platform.entity.SuperMainEntity;
import com.dorrolin.icop.metadata.core.data.JsonBackData;
import com.dorrolin.icop.refer.annotation.Refer;
import com.dorrolin.icop.refer.context.ContextUtils;

import org.apache.commons.lang.StringUtils;

/**
 * 单据服务
 * 可以处理前事件\后事件
 * 并且提供接口来获取基本单据信息
 */
public interface IBusinessService {
	
	/**
	 * 该实现类所支持的单据类型
	 */
	String getBillType();
	
	/**
	 *  获取单据的主实体
	 */
	<T extends SuperEntity> Class<T> getMainEntityClass();

	/**
	 * 审批后事件:在billstate更改后处理之后执行
	 * @param pk :单据pk
	 * @param bpmstate :需要修改成的单据状态
	 */
	default JsonBackData afterApprovalProcessor(String pk,Integer bpmstate) throws Exception {
		// Sets success but no message; the caller runs afterApprovalEntityProcessor only when the
		// returned message is null.
		JsonBackData backdata = new JsonBackData();
		backdata.setSuccess(true);
		return backdata;
	}
	/**
	 * 审批前事件:在做billstate更改前处理
	 * @param pk :单据pk
	 * @param bpmstate :需要修改成的单据状态
	 */
	default JsonBackData beforeApprovalProcessor(String pk,Integer bpmstate) throws Exception {
		// Same as the after default: success with no message, which lets the caller go on to
		// beforeApprovalEntityProcessor.
		JsonBackData backdata = new JsonBackData();
		backdata.setSuccess(true);
		return backdata;
	}

	/**
	 * 审批前事件:在做billstate更改前处理
	 * @param superMainEntity ：需要审批的单据主实体
	 * @param bpmstate :需要修改成的单据状态
	 */
	default JsonBackData beforeApprovalEntityProcessor(SuperMainEntity superMainEntity, Integer bpmstate) throws Exception {
		// Unlike the other defaults, this one runs a reference check before approval. With @Refer
		// on the entity class, the key is refId when it is non-empty, otherwise id. The checked
		// value is that attribute of the entity, or the primary key when the attribute is null.
		// For example, an empty refId and an id of "pk_order" check the entity's pk_order value.
		// Without @Refer nothing is checked.
		JsonBackData backdata = new JsonBackData();
		DataQuoteService dataQuoteService = ContextUtils.getBean(DataQuoteService.class);
		String billType = (String)superMainEntity.getAttributeValue("billType");
		Refer refer = superMainEntity.getClass().getAnnotation(Refer.class);
		if(refer!=null){
			String key = StringUtils.isNotEmpty(refer.refId())?refer.refId():refer.id();
			String referId =  key!=null&&superMainEntity.getAttributeValue(key)!=null? (String)superMainEntity.getAttributeValue(key) : MetaDataUtil.getPrimaryKey(superMainEntity);
			dataQuoteService.check(billType,referId,CheckActionContants.Aciton_Unapprove);
		}
		// Success is set regardless of the check, so a failed check can only surface through
		// dataQuoteService.check itself.
		backdata.setSuccess(true);
		return backdata;
	}

	/**
	 * 审批后事件:在billstate更改后处理之后执行
	 * @param superMainEntity ：需要审批的单据主实体
	 * @param bpmstate: 需要修改成的单据状态
	 * @throws Exception
	 */
	default JsonBackData afterApprovalEntityProcessor(SuperMainEntity superMainEntity, Integer bpmstate) throws Exception {
		JsonBackData backdata = new JsonBackData();
		backdata.setSuccess(true);
		return backdata;
	}


	/**
	 * 审批回调后事件（和单据状态无关）
	 * @param pk : 单据pk
	 * @param bpmstate ：需要修改成的单据状态
	 * @throws Exception
	 */
	default void  approvalProcessor(String pk,Integer bpmstate) throws Exception{

	}
	/**
	 * 驳回后事件
	 * @throws Exception
	 */
	default void rejectProcessor(String pk,Integer bpmstate)throws Exception{

	}
	
	/**
	 * 单据操作前事件：新增、删除、修改、撤回等前事件 
	 * @param entity :操作的单据主实体
	 * @param bpmstate :需要修改的单据的状态
	 */
	default void beforeBusinessProcessor(SuperMainEntity entity,Integer bpmstate)throws Exception{}
	
}
