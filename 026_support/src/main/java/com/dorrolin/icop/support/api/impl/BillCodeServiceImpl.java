/*
 * Turns bill-code requests into calls on the injected IBillcodeGenerator, which does all the
 * generating, destroying and returning of codes. Each public method checks its arguments where
 * needed, makes one generator call, and maps any failure to a BusinessException with a Chinese
 * message. The methods come in families keyed by rule id, by rule code (bill type), by either plus
 * a custom serial mark, and by rule code plus org and tenant. The methods that take a rule code
 * and no org flag pass the static enableOrg constant. The short overloads delegate to longer ones
 * and fill the missing org or tenant with null.
 */
package com.dorrolin.icop.support.api.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.api.service.IBillCodeService;
import com.dorrolin.icop.support.billcode.service.IBillcodeGenerator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 单据编码获取dubbo服务
 */
@Service("dubboBillCodeService")
public class BillCodeServiceImpl implements IBillCodeService {

	/**
	 * 单据编码生成接口
	 */
	@Autowired
	private IBillcodeGenerator generator;
	
	
	/**
	 * The org flag that every rule-code method without its own flag passes to the generator. It is
	 * always true, so those calls always ask for org-aware numbering.
	 */
	public static final boolean enableOrg = true; 

	private Logger logger = LoggerFactory.getLogger(BillCodeServiceImpl.class);

	@Override
	public String getCodeById(String ruleid) throws BusinessException {
		// 单据编码
		String code = null;
		// Any exception from the generator, checked or unchecked, is logged and replaced by a
		// BusinessException whose text holds the rule id and the original message. The original
		// exception is not attached, so callers see only that text. The other methods in this
		// class follow the same pattern.
		try {
			code = generator.generateBillcode(ruleid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("生成单据编码失败:{ruleId=+" + ruleid + "}" + e.getMessage());
		}
		return code;
	}

	@Override
	public String[] getCodesBatch(String ruleid, int count) throws BusinessException {
		// 单据编码
		String[] codes = null;
		try {
			codes = generator.generateBillcodesBatch(ruleid, count);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("生成单据编码失败:{ruleId=+" + ruleid + "}" + e.getMessage());
		}
		return codes;
	}

	@Override
	public String getCodeByRulecode(String rulecode) throws BusinessException {
		// Delegates with the constant enableOrg, which is true.
		return getCodeByRulecode(rulecode, enableOrg);
	}
	
	@Override
	public String getCodeByRulecode(String rulecode, boolean enableOrg) throws BusinessException {
		// A null, empty or whitespace-only rule code is rejected before the generator is reached.
		// This throw sits outside the try, so it is not logged or wrapped a second time.
		if (StringUtils.isBlank(rulecode)) {
			throw new BusinessException("生成单据编码失败:单据类型编号不能为空!");
		}
		// 单据编码
		String code = null;
		try {
			// The enableOrg parameter shadows the static field here, so the caller's flag is what
			// reaches the generator.
			code = generator.generateBillcodeSignelByBilltype(rulecode, enableOrg);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException("生成单据编码失败:{单据类型=+" + rulecode + "}" + e.getMessage());
		}
		return code;
	}
	
	@Override
	public String[] getCodesBatchByRulecode(String rulecode, int count) throws BusinessException {
		// Times the batch call in milliseconds around the three-argument overload. It then logs
		// the thread id, the rule code, the first code returned and the elapsed time.
		long startMillis = System.currentTimeMillis();
		String[] billcodesBatchByRulecode = getCodesBatchByRulecode(rulecode, count,enableOrg);
		long endMillis = System.currentTimeMillis();
		logger.error(Thread.currentThread().getId()+"xxxxxx整个单据号"+rulecode+"--"+billcodesBatchByRulecode[0]+"--耗时:"+(endMillis-startMillis));
		return billcodesBatchByRulecode;
	}

	/**
	 * The overload that the two-argument version delegates to. It is public but not part of the
	 * interface, and it sends no org id or tenant id.
	 */
	public String[] getCodesBatchByRulecode(String rulecode, int count, boolean enableOrg) throws BusinessException  {
		if (StringUtils.isBlank(rulecode)) {
			throw new BusinessException("生成单据编码失败:单据类型编号不能为空!");
		}
		// 单据编码
		String[] codes = null;
		try {
			// The two trailing nulls are the org id and tenant id. getCodesBatchByRulecodeOrg
			// fills these from the caller instead.
			codes = generator.generateBillcodesBatchByBilltye(rulecode, count, enableOrg,null,null);
		} catch (Exception e) {
			logger.error("生成单据编码失败:{单据类型=+" + rulecode + "}" + e.getMessage(), e);
			throw new BusinessException("生成单据编码失败:{单据类型=+" + rulecode + "}" + e.getMessage());
		}
		return codes;
	}

	@Override
	public void destroyBillcode(String ruleid, String billcode) throws BusinessException  {
		try {
			generator.destroyBillcode(ruleid, billcode);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("销毁单据号失败：" + e.getMessage());
		}
	}

	@Override
	public void returnBillcode(String ruleid, String billcode) throws BusinessException {
		try {
		// On a blank rule id or bill code, the return methods do nothing and report no error. The
		// generation methods, by contrast, throw on a blank rule code.
		if (StringUtils.isBlank(ruleid) || StringUtils.isBlank(billcode)) {
				return;
			}
			generator.returnBillcode(ruleid, billcode);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("退回单据号失败：" + e.getMessage());
		}
	}

	@Override
	public void destroyBillcodeByRulecode(String rulecode, String billcode) throws BusinessException  {
		try {
			// The destroy methods do no blank check, so every input goes straight to the
			// generator.
			generator.destroyBillcodeByBilltype(rulecode, billcode, enableOrg);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("销毁单据号失败：" + e.getMessage());
		}
	}
	@Override
	public void returnBillcodeByRulecode(String rulecode, String billcode)
			throws BusinessException {
		try {
		if (StringUtils.isBlank(rulecode) || StringUtils.isBlank(billcode)) {
				return;
			}
			// Returns the code with no org id or tenant id, mirroring getCodesBatchByRulecode.
			generator.returnBillcodeByBilltype(rulecode, billcode, enableOrg,null,null);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("退回单据号失败：" + e.getMessage());
		}
	}

	@Override
	public String getCodeByIdAndMark(String ruleid, String customSnReferMark) throws BusinessException {
		// 单据编码
		String code = null;
		try {
			// The mark variants pass customSnReferMark through unchanged and never check it. Their
			// error text omits the rule id or rule code.
			code = generator.generateBillcode(ruleid, customSnReferMark);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("生成单据编码失败:" + e.getMessage());
		}
		return code;
	}

	@Override
	public String[] getCodesBatchByMark(String ruleid, String customSnReferMark, int count) throws BusinessException {
		// 单据编码
		String[] codes = null;
		try {
			codes = generator.generateBillcodesBatch(ruleid, customSnReferMark, count);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("生成单据编码失败:" + e.getMessage());
		}
		return codes;
	}

	@Override
	public String getCodeByRulecodeAndMark(String rulecode, String customSnReferMark) throws BusinessException {
		// 单据编码
		String code = null;
		try {
			code = generator.generateBillcodeMarkByBilltype(rulecode, customSnReferMark,enableOrg);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("生成单据编码失败:" + e.getMessage());
		}
		return code;
	}

	@Override
	public String[] getCodesBatchByRulecodeAndMark(String rulecode, String customSnReferMark, int count) throws BusinessException {
		// 单据编码
		String[] codes = null;
		try {
			codes = generator.generateBillcodesBatchByBilltype(rulecode, customSnReferMark, count,enableOrg);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("生成单据编码失败:" + e.getMessage());
		}
		return codes;
	}

	@Override
	public void destroyBillcodeByMark(String ruleid, String customSnReferMark, String billcode)
			throws BusinessException {
		try {
			generator.destroyBillcode(ruleid, customSnReferMark, billcode);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("销毁单据号失败：" + e.getMessage());
		}
	}

	@Override
	public void returnBillcodeByMark(String ruleid, String customSnReferMark, String billcode) throws BusinessException {
		try {
			// Only the rule id and bill code are checked, so a blank mark still reaches the
			// generator.
			if (StringUtils.isBlank(ruleid) || StringUtils.isBlank(billcode)) {
				return;
			}
			generator.returnBillcode(ruleid, customSnReferMark, billcode);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("退回单据号失败：" + e.getMessage());
		}
		
	}

	@Override
	public void destroyBillcodeByRulecodeAndMark(String rulecode, String customSnReferMark, String billcode)
			throws BusinessException {
		try {
			generator.destroyBillcodeByBilltype(rulecode, customSnReferMark, billcode,enableOrg);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("销毁单据号失败：" + e.getMessage());
		}
		
	}

	@Override
	public void returnBillcodeByRulecodeAndMark(String rulecode, String customSnReferMark, String billcode)
			throws BusinessException {
		try {
			// This return method has no blank check, so blank inputs reach the generator and any
			// failure surfaces as a BusinessException.
			generator.returnBillcodeByBilltype(rulecode, customSnReferMark, billcode,enableOrg);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("销毁单据号失败：" + e.getMessage());
		}
		
	}

    @Override
    public String[] getCodesBatchByRulecodeOrg(String rulecode, int count, String orgId, String tenantId) throws BusinessException {
        // Same blank-rule-code guard as getCodeByRulecode, applied before the try.
        if (StringUtils.isBlank(rulecode)) {
            throw new BusinessException("生成单据编码失败:单据类型编号不能为空!");
        }
        // 单据编码
        String[] codes = null;
        try {
            // The org id and tenant id come from the caller, while the org flag is still the
            // constant.
            codes = generator.generateBillcodesBatchByBilltye(rulecode, count, enableOrg, orgId, tenantId);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException("生成单据编码失败:{单据类型=+" + rulecode + "}" + e.getMessage());
        }
        return codes;
    }

	@Override
	public String[] getCodesBatchByRulecodeOrg(String rulecode, int count, String orgId)throws BusinessException {
		 // Fills tenantId with null. The blank check and error mapping happen in the four-argument
		 // overload.
		 return getCodesBatchByRulecodeOrg(rulecode, count, orgId, null);
	}

	@Override
	public void returnBillcodeByRulecodeOrg(String rulecode, String billcode,String orgId, String tenantId) throws BusinessException {
		try {
			if (StringUtils.isBlank(rulecode) || StringUtils.isBlank(billcode)) {
				return;
			}
			generator.returnBillcodeByBilltype(rulecode, billcode, enableOrg,orgId,tenantId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("退回单据号失败：" + e.getMessage());
		}
	}

	@Override
	public void returnBillcodeByRulecodeOrg(String rulecode, String billcode,String orgId) throws BusinessException {
		 // Fills tenantId with null. The four-argument overload performs the blank-input early
		 // return.
		 returnBillcodeByRulecodeOrg(rulecode, billcode, orgId, null);
		
	}

	

}
