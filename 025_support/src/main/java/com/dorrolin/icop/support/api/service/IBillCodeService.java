package com.dorrolin.icop.support.api.service;

import com.dorrolin.icop.base.exception.BusinessException;

/**
 * Issues and takes back bill serial numbers. Each number is keyed by one of four things: a rule
 * id, a rule code (usually the same as the bill code), a rule code plus org and optionally
 * tenant, or a rule id or rule code plus a logical mark. A mark keeps its own sequence. So a
 * number taken with a mark must be destroyed or returned through the ...ByMark or ...AndMark
 * method with that same mark, because the plain variants reach a different sequence. The same
 * holds for org and tenant with returnBillcodeByRulecodeOrg. Batch methods take a count and hand
 * the codes back as an array. Destroy and return are separate actions on an issued code:
 * destroy discards it, while return releases it. enableOrg chooses whether numbering is grouped
 * by company. Every method reports failures as BusinessException, including errors in the serial
 * number configuration.
 */
public interface IBillCodeService {
	/**
	 * 按编码规则id获取单据流水号
	 * 
	 * @param ruleid
	 * @return
	 * @throws BusinessException
	 *             业务异常对象,当获取单据流水号配置出错时抛出此异常
	 */
	public abstract String getCodeById(String ruleid) throws BusinessException;

	/**
	 * 批量获取单据流水号
	 *
	 * @param ruleid
	 * @param count
	 *            获取流水号总数
	 * @return
	 * @throws BusinessException
	 */
	public abstract String[] getCodesBatch(String ruleid, int count) throws BusinessException;

	/**
	 * <p>
	 * Title: getCodeByRulecode
	 * </p>
	 * <p>
	 * Description: 按编码规则的id获取单据流水号
	 * </p>
	 * 
	 * @param ruleCode
	 *            一般情况与单据编码对应
	 * @return
	 * @throws BusinessException
	 *             业务异常对象,当获取单据流水号配置出错时抛出此异常
	 */
	public abstract String getCodeByRulecode(String ruleCode) throws BusinessException;

	/**
	 * <p>
	 * Title: getCodeByRulecode
	 * </p>
	 * <p>
	 * Description: 按编码规则的id获取单据流水号
	 * </p>
	 * 
	 * @param rulecode
	 * @param enableOrg
	 *            是否按公司分组
	 * @return
	 * @throws BusinessException
	 */
	public abstract String getCodeByRulecode(String rulecode, boolean enableOrg) throws BusinessException;

	/**
	 * <p>
	 * Title: getCodesBatchByRulecode
	 * </p>
	 * <p>
	 * Description: 批量获取单据流水号
	 * </p>
	 * 
	 * @param rulecode
	 *            编码规则编码
	 * @param count
	 *            获取流水号总数
	 * @return
	 * @throws BusinessException
	 */
	public abstract String[] getCodesBatchByRulecode(String rulecode, int count) throws BusinessException;
	/**
	 * <p>
	 * Title: getCodesBatchByRulecodeOrg
	 * </p>
	 * <p>
	 * Description: 批量获取单据流水号 支持组织
	 * </p>
	 * 
	 * @param rulecode
	 * @param count
	 * @return
	 * @throws BusinessException
	 */
	public abstract String[] getCodesBatchByRulecodeOrg(String rulecode, int count,String orgId,String tenantId) throws BusinessException;
	/**
	 * 单据编码批量获取
	 * @param rulecode
	 * @param count
	 * @param enableOrg
	 * @return
	 * @throws BusinessException
	 */
	public String[] getCodesBatchByRulecode(String rulecode, int count, boolean enableOrg) throws BusinessException;
	/**
	 * <p>
	 * Title: getCodesBatchByRulecodeOrg
	 * </p>
	 * <p>
	 * Description: 批量获取单据流水号 支持组织
	 * </p>
	 * 
	 * @param rulecode
	 * @param count
	 * @return
	 * @throws BusinessException
	 */
	public abstract String[] getCodesBatchByRulecodeOrg(String rulecode, int count,String orgId) throws BusinessException;

	/**
	 * 销毁单据流水号
	 *
	 * @param ruleid
	 * @param billcode
	 * @throws BusinessException
	 */
	public abstract void destroyBillcode(String ruleid, String billcode) throws BusinessException;

	/**
	 * 单据号释放
	 * 
	 * @param ruleid
	 * @param billcode
	 * @throws BusinessException
	 */
	public abstract void returnBillcode(String ruleid, String billcode) throws BusinessException;

	/**
	 * 按编码规则编码销毁单据流水号
	 * 
	 * @param ruleCode
	 *            一般情况与单据编码对应
	 * @param code
	 * @throws BusinessException
	 */
	public abstract void destroyBillcodeByRulecode(String ruleCode, String code) throws BusinessException;

	/**
	 * 按编码规则编码释放单据流水号
	 * 
	 * @param ruleCode
	 *            一般情况与单据编码对应
	 * @param code
	 * @throws BusinessException
	 */
	public abstract void returnBillcodeByRulecode(String ruleCode, String code) throws BusinessException;
	/**
	 * 按编码规则编码释放单据流水号
	 * 支持组织和公司
	 * @param rulecode
	 *            一般情况与单据编码对应
	 * @param billcode
	 * @throws BusinessException
	 */
	public abstract void returnBillcodeByRulecodeOrg(String rulecode, String billcode,String orgId,String tenantId) throws BusinessException;
	/**
	 * 按编码规则编码释放单据流水号 支持组织
	 * 
	 * @param ruleCode
	 * @param code
	 * @param orgId
	 * @throws BusinessException
	 */
	public abstract void returnBillcodeByRulecodeOrg(String ruleCode, String code,String orgId) throws BusinessException;
	
	
	
	/**
	 * 根据编码规则id取单据流水号,且按照逻辑标识隔离
	 * 
	 * @param ruleid
	 * @param customSnReferMark
	 *            逻辑标识
	 * @return 单号
	 * @throws BusinessException
	 */
	public abstract String getCodeByIdAndMark(String ruleid, String customSnReferMark)
			throws BusinessException;
	
	/**
	 * 批量获取流水号,且按逻辑标识隔离
	 * @param ruleid
	 * @param customSnReferMark 逻辑标识
	 * @param count
	 * @return
	 * @throws BusinessException
	 */
	public String[] getCodesBatchByMark(String ruleid, String customSnReferMark,
			int count) throws BusinessException;
	
	/**
	 * 按编码规则的id获取单据流水号,且按逻辑标识隔离
	 * 
	 * @param ruleCode
	 *            编码规则编码
	 * @param mark
	 *            逻辑标识
	 * @return 单号
	 * @throws BusinessException
	 */
	public abstract String getCodeByRulecodeAndMark(String ruleCode,
			String mark) throws BusinessException;

	/**
	 * 按编码规则的id批量获取单据流水号,且按逻辑标识隔离
	 * 
	 * @param rulecode
	 *            编码规则编码
	 * @param customSnReferMark
	 *            逻辑标识
	 * @param count
	 *            获取流水号总数
	 * @return
	 * @throws BusinessException
	 *             业务异常对象,当获取单据流水号配置出错时抛出此异常
	 */
	public abstract String[] getCodesBatchByRulecodeAndMark(String rulecode,
			String customSnReferMark, int count) throws BusinessException;
	
	
	
	/**
	 * 销毁单据流水号,且按逻辑标识隔离
	 * 
	 * @param ruleid
	 * @param customSnReferMark
	 *            逻辑标识
	 * @param billcode
	 *            单据号
	 * @throws BusinessException
	 *             业务异常对象
	 */
	public abstract void destroyBillcodeByMark(String ruleid, String customSnReferMark,
			String billcode) throws BusinessException;

	/**
	 * 单据号释放,且按逻辑标识隔离
	 * 
	 * @param ruleid
	 * @param customSnReferMark
	 *            逻辑标识
	 * @param billcode
	 *            单据号
	 * @throws BusinessException
	 *             业务异常对象
	 */
	public abstract void returnBillcodeByMark(String ruleid, String customSnReferMark,
			String billcode) throws BusinessException;
	
	/**
	 * 按编码规则编码销毁单据流水号,且按逻辑标识隔离
	 * 
	 * @param ruleCode
	 *            一般情况与单据编码对应
	 * @param mark
	 *            逻辑标识
	 * @param code
	 *            单据号
	 * @throws BusinessException
	 *             业务异常对象
	 */
	public abstract void destroyBillcodeByRulecodeAndMark(String ruleCode,
			String mark, String code) throws BusinessException;

	/**
	 * 按编码规则编码释放单据流水号,且按逻辑标识隔离
	 * 
	 * @param ruleCode
	 *            一般情况与单据编码对应
	 * @param mark
	 *            逻辑标识
	 * @param code
	 *            单据号
	 * @throws BusinessException
	 *             业务异常对象
	 */
	public abstract void returnBillcodeByRulecodeAndMark(String ruleCode,
			String mark, String code) throws BusinessException;
}
