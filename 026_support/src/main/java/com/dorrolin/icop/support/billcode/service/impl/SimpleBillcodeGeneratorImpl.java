/*
 * Resolves a coding rule, either by rule primary key or by business bill type through
 * IBillCodeRuleService, and hands generation, return, deletion and pre-code handling to
 * IBillCodeProvider. Both rule lookups reject a missing rule, and they require a non-blank
 * invocation token when an element of type 4 has refer mode 0 or 4. Every generation path except
 * the bill-entity one and the pre-code one first runs checkIsBeyondMaxSn. That check builds a
 * serial-reference mark from the rule elements, reads the last serial from the Redis cache or the
 * engine service, and refuses requests that would pass the largest serial the rule's length
 * allows. Methods taking a custom mark reject a blank mark before any lookup.
 */
package com.dorrolin.icop.support.billcode.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.uap.billcode.engine.persistence.IBillCodeEngineService;
import com.galnovex.uap.billcode.engine.persistence.vo.BillCodeSNVO;
import com.galnovex.uap.billcode.model.BillCodeBillVO;
import com.galnovex.uap.billcode.model.BillCodeRuleVO;
import com.galnovex.uap.billcode.model.IBillCodeElemVO;
import com.galnovex.uap.billcode.service.IBillCodeProvider;
import com.dorrolin.icop.cache.strategy.JedisCacheTool;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.support.billcode.service.IBillcodeGenerator;
import com.dorrolin.icop.support.coderule.service.IBillCodeRuleService;
import com.dorrolin.icop.support.coderule.service.impl.SimpleBillVOFieldValueFetcherImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SimpleBillcodeGeneratorImpl implements IBillcodeGenerator {

	/**
	 * Supplies rule objects looked up by primary key or by bill type, optionally with organization
	 * and tenant.
	 */
	@Autowired
	private IBillCodeRuleService billCodeRuleService;
	
	/**
	 * Does the actual code generation, return, deletion and pre-code commit or rollback; this
	 * class only picks the rule and bill VO to pass in.
	 */
	@Autowired
	private IBillCodeProvider provider;
	
	/**
	 * Caches the serial records read in checkIsBeyondMaxSn, keyed by getBillcodeSnReferCacheKey.
	 */
	@Autowired
    private JedisCacheTool jedisCacheTool;
	
	/**
	 * Fallback source of the serial record on a cache miss in checkIsBeyondMaxSn.
	 */
	@Autowired
	private IBillCodeEngineService service;
	
	public String generateBillcode(String ruleid) throws Exception {
		BillCodeRuleVO rulevo = getBillCodeRuleVO(ruleid);
		// A single code advances the serial by one, so the capacity check is run with count 1.
		int count = 1;
		checkIsBeyondMaxSn(rulevo,null,count);
		return provider.getBillCode(rulevo, null, null, null);
	}

	public String generateBillcode(String ruleid, String customSnReferMark) throws Exception {
		if (StringUtils.isBlank(customSnReferMark)) {
			throw new BusinessException("生成自定义流水依据的编码必须传入流水依据标志!");
		}
		BillCodeRuleVO rulevo = getBillCodeRuleVO(ruleid);
		int count = 1;
		checkIsBeyondMaxSn(rulevo,customSnReferMark,count);
		// The custom mark reaches the provider only through a BillCodeBillVO; the other three
		// provider arguments stay null.
		BillCodeBillVO billvo = new BillCodeBillVO();
		billvo.setCustomSnReferMark(customSnReferMark);
		return provider.getBillCode(rulevo, billvo, null, null);
	}

	public String generateBillcode(String ruleid, Object o) throws Exception {
		if (o == null) {
			throw new Exception("生成带单据属性的编码必须传入单据实体!");
		}
		BillCodeRuleVO rulevo = getBillCodeRuleVO(ruleid);
		// Attaches the entity with a SimpleBillVOFieldValueFetcherImpl so the provider has a
		// fetcher for the entity's fields; no serial capacity check runs on this path.
		BillCodeBillVO billvo = new BillCodeBillVO();
		billvo.setBillVO(o);
		billvo.setValueFetcher(new SimpleBillVOFieldValueFetcherImpl());
		return provider.getBillCode(rulevo, billvo, null, null);
	}

	public String[] generateBillcodesBatch(String ruleid, int conut) throws Exception {
		BillCodeRuleVO rulevo = getBillCodeRuleVO(ruleid);
		// Checked with the full batch size, so a batch that would only partly fit is rejected
		// before any code is issued.
		checkIsBeyondMaxSn(rulevo,null,conut);
		String[] codes = provider.getBatchBillCodes(rulevo, null, null, null, conut);

		return codes;
	}

	public String[] generateBillcodesBatch(String ruleid, String customSnReferMark, int conut) throws Exception {
		if (StringUtils.isBlank(customSnReferMark)) {
			throw new BusinessException("生成自定义流水依据的编码必须传入流水依据标志!");
		}
		BillCodeRuleVO rulevo = getBillCodeRuleVO(ruleid);
		checkIsBeyondMaxSn(rulevo,customSnReferMark,conut);
		BillCodeBillVO billvo = new BillCodeBillVO();
		billvo.setCustomSnReferMark(customSnReferMark);
		String[] codes = provider.getBatchBillCodes(rulevo, billvo, null, null, conut);
		return codes;
	}

	public void destroyBillcode(String ruleid, String billcode) throws Exception {
		BillCodeRuleVO rulevo = getBillCodeRuleVO(ruleid);
		// Calls returnBillCode and then DeleteRetrunedBillCode, in that order; any failure in
		// either call is replaced by a generic message and the original exception is not chained.
		try {
			provider.returnBillCode(rulevo, null, null, billcode);
			provider.DeleteRetrunedBillCode(rulevo, null, billcode);
		} catch (Exception e) {
			throw new Exception("编码销毁失败!");
		}

	}

	public void destroyBillcode(String ruleid, String customSnReferMark, String billcode) throws Exception {
		if (StringUtils.isBlank(customSnReferMark)) {
			throw new BusinessException("销毁自定义流水依据的编码必须传入流水依据标志!");
		}
		BillCodeRuleVO rulevo = getBillCodeRuleVO(ruleid);
		try {
			// The same mark-carrying bill VO is passed to both provider calls so they address the
			// same serial reference.
			BillCodeBillVO billvo = new BillCodeBillVO();
			billvo.setCustomSnReferMark(customSnReferMark);
			provider.returnBillCode(rulevo, billvo, null, billcode);
			provider.DeleteRetrunedBillCode(rulevo, billvo, null, billcode);
		} catch (Exception e) {
			throw new Exception("编码销毁失败!");
		}
	}

	public String generatePreBillcode(String ruleid) throws Exception {
		BillCodeRuleVO rulevo = getBillCodeRuleVO(ruleid);
		// Only delegates; unlike getBillCode paths, no capacity check is done before a pre-code is
		// produced.
		return provider.getPreBillCode(rulevo, null, null);
	}

	public void commitPreBillcode(String ruleid, String billcode) throws Exception {
		BillCodeRuleVO rulevo = getBillCodeRuleVO(ruleid);
		// Takes a code earlier produced by generatePreBillcode for the same rule.
		provider.commitPreBillCode(rulevo, null, billcode);
	}

	public void rollbackPreBillcode(String ruleid, String billcode) throws Exception {
		BillCodeRuleVO rulevo = getBillCodeRuleVO(ruleid);
		provider.rollbackPreBillCode(rulevo, null, billcode);
	}

	public void returnBillcode(String ruleid, String billcode) throws Exception {
		BillCodeRuleVO rulevo = getBillCodeRuleVO(ruleid);
		// Unlike destroyBillcode, this only returns the code and does not call
		// DeleteRetrunedBillCode.
		provider.returnBillCode(rulevo, null, null, billcode);
	}

	public void returnBillcode(String ruleid, String customSnReferMark, String billcode) throws Exception {
		if (StringUtils.isBlank(customSnReferMark)) {
			throw new BusinessException("退回自定义流水依据的编码必须传入流水依据标志!");
		}
		BillCodeRuleVO rulevo = getBillCodeRuleVO(ruleid);
		BillCodeBillVO billvo = new BillCodeBillVO();
		billvo.setCustomSnReferMark(customSnReferMark);
		provider.returnBillCode(rulevo, billvo, null, billcode);
		
	}
	
	/**
	 * Shared by every ruleid-based method; a null result from getBcrById becomes an exception, so
	 * callers never see a null rule.
	 */
	private BillCodeRuleVO getBillCodeRuleVO(String id) throws Exception{
		BillCodeRuleVO rulevo = billCodeRuleService.getBcrById(id);
		if (rulevo == null) {
			throw new Exception("不存在此编码规则!");
		}
		IBillCodeElemVO[] elems = rulevo.getElems();
		for (IBillCodeElemVO elemVO : elems) {
			// For elements of type 4, refer modes 0 and 4 (the same modes getMarkstr turns into an
			// org segment) require a login token; case 4 reaches default, which only breaks.
			if (elemVO.getIntElemtype() == 4) {
				int isrefer = elemVO.getIntIsrefer();
				switch (isrefer) {
				case 0:
					isLoginProtal();	
					break;
				case 4:
					isLoginProtal();		
				default:
					break;
				}
			}
		}
		return rulevo;
	}
	
	/**
	 * @Description 通过业务单据类型获取编码规则对象
	 * @param billtype
	 * @return
	 * @throws Exception
	 */
	private BillCodeRuleVO getBillCodeRuleVOByBilltype(String billtype,boolean isMulti,String orgId,String tenantId) throws Exception{
		// Same validation as getBillCodeRuleVO, but the rule is found by bill type; most callers
		// pass null orgId and tenantId.
		BillCodeRuleVO rulevo = billCodeRuleService.getBcrByBilltype(billtype, isMulti, orgId, tenantId);
		if (rulevo == null) {
			throw new Exception("不存在此编码规则!");
		}
		IBillCodeElemVO[] elems = rulevo.getElems();
		for (IBillCodeElemVO elemVO : elems) {
			if (elemVO.getIntElemtype() == 4) {
				int isrefer = elemVO.getIntIsrefer();
				switch (isrefer) {
				case 0:
					isLoginProtal();	
					break;
				case 4:
					isLoginProtal();		
				default:
					break;
				}
			}
		}
		return rulevo;
	}
	
	private void checkIsBeyondMaxSn(BillCodeRuleVO rulevo,String customSnReferMark,final int count){
		IBillCodeElemVO[] elems = rulevo.getElems();
		StringBuffer markstr = new StringBuffer();
		int maxSn = 0;
		// One pass computes both the capacity and the reference mark; if several elements have
		// type 0, the last one decides maxSn.
		for (IBillCodeElemVO elemVO : elems) {
			maxSn = getMaxSn(maxSn, elemVO);
			markstr = getMarkstr(markstr, customSnReferMark, elemVO);
		}
		// The mark separates counters, so the same rule keeps distinct last serials per year,
		// organization or custom mark.
		BillCodeSNVO billcodesnVO = (BillCodeSNVO)jedisCacheTool.get(getBillcodeSnReferCacheKey(rulevo.getBaseVO().getStrPk_billcodebase(),markstr.toString()));
		if (billcodesnVO == null) {
			billcodesnVO = service.qrySNVO(rulevo.getBaseVO().getStrPk_billcodebase(),markstr.toString());
			// The query result is cached even when it is null.
			jedisCacheTool.put(getBillcodeSnReferCacheKey(rulevo.getBaseVO().getStrPk_billcodebase(),markstr.toString()), billcodesnVO);
		}
		if (billcodesnVO != null) {
			// Example: maxSn 999, lastsn "995", count 4 gives 999 and passes; count 5 gives 1000
			// and throws. A non-numeric lastsn makes parseInt throw NumberFormatException.
			int lastSn = Integer.parseInt(billcodesnVO.getLastsn()) + count;
			if (lastSn > maxSn) {
				throw new BusinessException("流水号超了可用流水号最大值:"+maxSn+",请重新调整单据编码规则");
			}
		}
	}
	
	private String getBillcodeSnReferCacheKey(String pk_bilcodebase, String billCodeSNRefer) {
        // Example: base pk "P" with mark "^custom^A" gives key "icopbillcodeP^custom^A"; an empty
        // mark leaves just the prefix plus pk.
        return "icopbillcode" + pk_bilcodebase + billCodeSNRefer;
    }
	
	/**
	 * @Description 获取最大流水号
	 * @param maxSn
	 * @param elemVO
	 * @return
	 */
	private int getMaxSn(int maxSn,IBillCodeElemVO elemVO) {
		// Only type 0 elements set the capacity; other elements return maxSn unchanged.
		if (elemVO.getIntElemtype() == 0) {
			int snLength = elemVO.getIntElemlenth();
			int snNum = 1; //求1+10+100+...,乘9后得到与流水号长度相同的全9数
			// Example: length 3 gives 1 + 10 + 100 = 111, times 9 is 999; length 0 or 1 skips the
			// loop and gives 9.
			for (int i = 0; i < snLength-1; i++) {
				snNum = (int) (snNum + Math.pow(10, i+1));
			}
			maxSn = snNum * 9;
		}
		return maxSn;
	}
	
	/**
	 * Appends to the passed buffer and returns it, so the segments follow element order; a rule
	 * with a year element then a custom element and mark "A" yields "%^sysdate^" plus the
	 * four-digit year, then "^custom^A".
	 */
	private StringBuffer getMarkstr(StringBuffer markstr,String customSnReferMark,IBillCodeElemVO elemVO) {
		if (elemVO.getIntElemtype() == 2) {
			int isrefer = elemVO.getIntIsrefer();
			// The date segment uses the current time at check time, so the counter is picked per
			// year, month or day.
			Date currentTime = new Date();
			switch (isrefer) {
			case 0: //不按照此规则
				markstr.append("");
				break;
			case 1: //年
				SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		    	markstr.append("%^sysdate^"+yearFormat.format(currentTime));
				break;
			case 2: //月
				SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
		    	markstr.append("%^sysdate^"+monthFormat.format(currentTime));
				break;
			case 3: //日
				SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
		    	markstr.append("%^sysdate^"+dayFormat.format(currentTime));
				break;
			default:
				break;
			}
		}
		
		if (elemVO.getIntElemtype() == 4) {
			int isrefer = elemVO.getIntIsrefer();
			switch (isrefer) {
			case 0://按照当前组织
			case 4:
				// Uses the company id from AppContext, not the orgId argument of the bill-type
				// lookups.
				markstr.append("^org^"+AppContext.getCurCompanyId());
				break;
			default:
				break;
			}
		}
		
		if (elemVO.getIntElemtype() == 7) {
			int isrefer = elemVO.getIntIsrefer();
			switch (isrefer) {
			case 0://按照单据属性
				// A null mark here is concatenated as the text "null"; the methods taking a mark
				// have already rejected blank values.
				markstr.append("^custom^"+customSnReferMark);
				break;
			case 1://自定外部编号
				markstr.append("^custom^"+customSnReferMark);
				break;
			default:
				break;
			}
		}
		
		return markstr;
		
	}
	
	/**
	 * @Description 判断是否登陆门户
	 * @throws BusinessException
	 */
	private void isLoginProtal() throws BusinessException{
		// Only blankness of the token is tested; an empty or whitespace token fails the same way
		// as null.
		String token = InvocationInfoProxy.getToken();
	    if(StringUtils.isBlank(token)){
			throw new BusinessException("未获取到上下文.流水号依据组织,需要登录门户");
	    }
	}

	/**
	 * @Description 批量获取编码根据业务单据类型
	 */
	public String[] generateBillcodesBatchByBilltye(String billtype, int conut,
			boolean isMulti, String orgId, String tenantId) throws Exception {
		// The only batch path that forwards orgId and tenantId to the rule lookup.
		BillCodeRuleVO rulevo = getBillCodeRuleVOByBilltype(billtype,isMulti, orgId, tenantId);
		checkIsBeyondMaxSn(rulevo,null,conut);
		String[] codes = provider.getBatchBillCodes(rulevo, null, null, null, conut);

		return codes;
	}

	/**
	 * @Description 批量获取编码.根据业务单据类型
	 * @param billtype
	 * @param customSnReferMark
	 * @param count
	 * @return
	 * @throws Exception 
	 */
	public String[] generateBillcodesBatchByBilltype(String billtype,
			String customSnReferMark, int count, boolean isMulti) throws Exception {
		if (StringUtils.isBlank(customSnReferMark)) {
			throw new BusinessException("生成自定义流水依据的编码必须传入流水依据标志!");
		}
		// The rule is looked up with null orgId and tenantId; the same holds for every bill-type
		// method below except returnBillcodeByBilltype with the org and tenant arguments.
		BillCodeRuleVO rulevo = getBillCodeRuleVOByBilltype(billtype,isMulti, null, null);
		checkIsBeyondMaxSn(rulevo,customSnReferMark,count);
		BillCodeBillVO billvo = new BillCodeBillVO();
		billvo.setCustomSnReferMark(customSnReferMark);
		String[] codes = provider.getBatchBillCodes(rulevo, billvo, null, null, count);
		return codes;
	}

	/**
	 * @Description 销毁编码(根据业务单据类型)
	 * @param billtype
	 * @param billcode
	 * @param isMulti
	 * @throws Exception 
	 */
	public void destroyBillcodeByBilltype(String billtype, String billcode,boolean isMulti) throws Exception {
		BillCodeRuleVO rulevo = getBillCodeRuleVOByBilltype(billtype,isMulti, null, null);
		try {
			// Same return-then-delete order and error wrapping as destroyBillcode.
			provider.returnBillCode(rulevo, null, null, billcode);
			provider.DeleteRetrunedBillCode(rulevo, null, billcode);
		} catch (Exception e) {
			throw new Exception("编码销毁失败!");
		}
	}

	/**
	 * @Description 销毁自定义流水依据的编码(根据业务单据类型)
	 * @param billtype
	 * @param customSnReferMark
	 * @param billcode
	 * @throws Exception
	 */
	public void destroyBillcodeByBilltype(String billtype,
			String customSnReferMark, String billcode, boolean isMulti) throws Exception {
		if (StringUtils.isBlank(customSnReferMark)) {
			throw new BusinessException("销毁自定义流水依据的编码必须传入流水依据标志!");
		}
		BillCodeRuleVO rulevo = getBillCodeRuleVOByBilltype(billtype,isMulti, null, null);
		try {
			BillCodeBillVO billvo = new BillCodeBillVO();
			billvo.setCustomSnReferMark(customSnReferMark);
			provider.returnBillCode(rulevo, billvo, null, billcode);
			// Both calls receive the bill VO carrying the custom mark.
			provider.DeleteRetrunedBillCode(rulevo, billvo, null, billcode);
		} catch (Exception e) {
			throw new Exception("编码销毁失败!");
		}
	}

	/**
	 * @Description 退回编码(根据单据类型)
	 * @param billtype
	 * @param billcode
	 * @param isMulti
	 * @throws Exception 
	 */
	public void returnBillcodeByBilltype(String billtype, String billcode,
			boolean isMulti, String orgId,String tenantId) throws Exception {
		// Only returns the code; no deletion follows.
		BillCodeRuleVO rulevo = getBillCodeRuleVOByBilltype(billtype, isMulti, orgId, tenantId);
		provider.returnBillCode(rulevo, null, null, billcode);
	}

	/**
	 * @Description 退回自定义流水依据的编码(根据业务单据类型)
	 * @param billtype
	 * @param customSnReferMark
	 * @param billcode
	 * @param isMulti
	 * @throws Exception
	 */
	public void returnBillcodeByBilltype(String billtype,
			String customSnReferMark, String billcode, boolean isMulti) throws Exception {
		if (StringUtils.isBlank(customSnReferMark)) {
			throw new BusinessException("退回自定义流水依据的编码必须传入流水依据标志!");
		}
		BillCodeRuleVO rulevo = getBillCodeRuleVOByBilltype(billtype, isMulti, null, null);
		BillCodeBillVO billvo = new BillCodeBillVO();
		billvo.setCustomSnReferMark(customSnReferMark);
		// The custom mark travels in the bill VO, mirroring returnBillcode with a mark.
		provider.returnBillCode(rulevo, billvo, null, billcode);
		
	}

	/**
	 * @Description 获取编码(根据业务单据类型)
	 * @param billtype
	 * @return
	 * @throws Exception 
	 */
	public String generateBillcodeSignelByBilltype(String billtype,boolean isMulti) throws Exception {
		BillCodeRuleVO rulevo = getBillCodeRuleVOByBilltype(billtype, isMulti, null, null);
		int count = 1;
		// Single code, so the check uses count 1 with no custom mark.
		checkIsBeyondMaxSn(rulevo,null,count);
		return provider.getBillCode(rulevo, null, null, null);
	}

	/**
	 * @Description 获取带自定义流水依据的编码(根据业务单据类型)
	 * @param billtype
	 * @param customSnReferMark
	 * @return
	 * @throws Exception 
	 */
	public String generateBillcodeMarkByBilltype(String billtype,
			String customSnReferMark, boolean isMulti) throws Exception {
		if (StringUtils.isBlank(customSnReferMark)) {
			throw new BusinessException("生成自定义流水依据的编码必须传入流水依据标志!");
		}
		BillCodeRuleVO rulevo = getBillCodeRuleVOByBilltype(billtype, isMulti, null, null);
		int count = 1;
		// The mark passed here must match the one later given to return or destroy, since it picks
		// the serial reference in getMarkstr.
		checkIsBeyondMaxSn(rulevo,customSnReferMark,count);
		BillCodeBillVO billvo = new BillCodeBillVO();
		billvo.setCustomSnReferMark(customSnReferMark);
		return provider.getBillCode(rulevo, billvo, null, null);
	}

}
