package com.dorrolin.icop.support.billcode.service;

/**
 * Issues, gives back and destroys bill codes. Each operation has two entry forms: one by code rule
 * pk, and one by business bill type, where isMulti, orgId and tenantId are passed through to the
 * rule lookup. Variants that take customSnReferMark keep a separate serial sequence per mark, and
 * the shown implementation rejects a blank mark before doing any lookup. To destroy a code, it is
 * first given back and then deleted from the returned codes, so a destroyed code cannot be issued
 * again. Giving a code back leaves it available for reuse. Pre-codes follow a generate, then
 * commit or roll back sequence. Every method may throw Exception when the rule does not exist,
 * when the serial limit would be exceeded, or when an organisation-based rule is used without a
 * portal token.
 */
public interface IBillcodeGenerator {

	/**
	 * 获取编码
	 * 
	 * @param ruleid
	 *            编码规则pk
	 * @return
	 */
	public String generateBillcode(String ruleid) throws Exception;
	
	/**
	 * @Description 获取编码(根据业务单据类型)
	 * @param billtype
	 * @return
	 * @throws Exception 
	 */
	public String generateBillcodeSignelByBilltype(String billtype,boolean isMulti) throws Exception;

	/**
	 * 获取带自定义流水依据的编码
	 * 
	 * @param ruleid
	 *            编码规则pk
	 * @param customSnReferMark
	 *            流水依据标志
	 * @return
	 */
	public String generateBillcode(String ruleid, String customSnReferMark) throws Exception;
	
	/**
	 * @Description 获取带自定义流水依据的编码(根据业务单据类型编码)
	 * @param billtype
	 * @param customSnReferMark
	 * @return
	 * @throws Exception 
	 */
	public String generateBillcodeMarkByBilltype(String billtype,String customSnReferMark,boolean isMulti) throws Exception;

	/**
	 * 获取带单据属性的编码
	 * 
	 * @param ruleid
	 *            编码规则pk
	 * @param bill
	 *            单据实体属性
	 * @return
	 */
	public String generateBillcode(String ruleid, Object bill) throws Exception;

	/**
	 * 批量获取编码.<br>
	 * 
	 * @param ruleid
	 *            编码规则pk.
	 * @param conut
	 *            数量
	 * @return
	 * @throws Exception
	 */
	public String[] generateBillcodesBatch(String ruleid, int conut) throws Exception;
	
	/**
	 * 批量获取编码根据业务单据类型.<br>
	 * 
	 * @param billtype
	 *            业务单据类型.
	 * @param conut
	 *            数量
	 * @return
	 * @throws Exception
	 */
	public String[] generateBillcodesBatchByBilltye(String billtype, int conut,boolean isMulti, String orgId,String tenantId) throws Exception;

	/**
	 * 批量获取编码.<br>
	 * 
	 * @param ruleid
	 *            编码规则pk.
	 * @param customSnReferMark
	 *            自定义标志性字符串
	 * @return
	 * @throws Exception
	 */
	public String[] generateBillcodesBatch(String ruleid, String customSnReferMark, int conut) throws Exception;
	
	/**
	 * @Description 批量获取编码.根据业务单据类型
	 * @param billtype
	 * @param customSnReferMark
	 * @param count
	 * @return
	 */
	public String[] generateBillcodesBatchByBilltype(String billtype, String customSnReferMark,int count,boolean isMulti) throws Exception;

	/**
	 * 销毁编码
	 * 
	 * @param ruleid
	 *            编码规则pk
	 * @param billcode
	 *            单据编码
	 */
	public void destroyBillcode(String ruleid, String billcode) throws Exception;
	
	/**
	 * @Description 销毁编码(根据业务单据类型)
	 * @param billtype
	 * @param billcode
	 * @throws Exception
	 */
	public void destroyBillcodeByBilltype(String billtype, String billcode,boolean isMulti) throws Exception;
	
	/**
	 * @Description 销毁自定义流水依据的编码(根据业务单据类型)
	 * @param billtype
	 * @param customSnReferMark
	 * @param billcode
	 * @throws Exception
	 */
	public void destroyBillcodeByBilltype(String billtype, String customSnReferMark, String billcode,boolean isMulti) throws Exception;

	/**
	 * 销毁自定义流水依据的编码
	 * 
	 * @param ruleid
	 *            编码规则pk.
	 * @param customSnReferMark
	 *            自定义标志性字符串.
	 * @param billcode
	 *            编码值.
	 * @throws Exception
	 */
	public void destroyBillcode(String ruleid, String customSnReferMark, String billcode) throws Exception;

	/**
	 * 退回编码
	 * 
	 * @param ruleid
	 *            编码规则pk
	 * @param billcode
	 *            单据编码
	 */
	public void returnBillcode(String ruleid, String billcode) throws Exception;
	
	/**
	 * @Description 退回编码(根据单据类型)
	 * @param billtype
	 * @param billcode
	 * @param isMulti
	 * @throws Exception 
	 */
	public void returnBillcodeByBilltype(String billtype, String billcode,boolean isMulti, String orgId,String tenantId) throws Exception;
	
	/**
	 * @Description 退回自定义流水依据的编码(根据业务单据类型)
	 * @param billtype
	 * @param customSnReferMark
	 * @param billcode
	 * @param isMulti
	 * @throws Exception
	 */
	public void returnBillcodeByBilltype(String billtype, String customSnReferMark, String billcode,boolean isMulti) throws Exception;

	/**
	 * 退回自定义流水依据的编码
	 * 
	 * @param ruleid
	 *            编码规则pk.
	 * @param customSnReferMark
	 *            自定义标志性字符串.
	 * @param billcode
	 *            编码值.
	 * @throws Exception
	 */
	public void returnBillcode(String ruleid, String customSnReferMark, String billcode) throws Exception;

	/**
	 * 生成预编码
	 * 
	 * @param ruleid
	 *            编码规则pk
	 * @return
	 */
	public String generatePreBillcode(String ruleid) throws Exception;

	/**
	 * 提交预编码
	 * 
	 * @param ruleid
	 *            编码规则pk
	 * @param billcode
	 *            单据编码
	 */
	public void commitPreBillcode(String ruleid, String billcode) throws Exception;

	/**
	 * 回滚预编码
	 * 
	 * @param ruleid
	 *            编码规则pk
	 * @param billcode
	 *            单据编码
	 */
	public void rollbackPreBillcode(String ruleid, String billcode) throws Exception;

}
