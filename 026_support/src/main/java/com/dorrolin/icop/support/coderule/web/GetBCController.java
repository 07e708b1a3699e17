/*
 * Exposes HTTP endpoints under "billcode" that generate, pre-generate, commit, roll back, return
 * and destroy bill codes through the injected generator. Endpoints addressed by a rule code first
 * resolve it to a rule base id with convertCodeToId, which queries the rule service, and then call
 * the same generator methods as the id-based endpoints. Generation, return and destroy handlers
 * catch failures and report them in the returned JSONObject through "success" false and "backMsg".
 * The pre, commit and rollback handlers let exceptions escape instead. The commit and rollback
 * endpoints take the rule id and a code, the same pair that /pre takes and returns.
 */
package com.dorrolin.icop.support.coderule.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.uap.billcode.BillCodeException;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.billcode.service.IBillcodeGenerator;
import com.dorrolin.icop.support.coderule.entity.BillCodeRuleEntity;
import com.dorrolin.icop.support.coderule.service.IBillCodeRuleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 单据条辑码管理:获取Controller
 *
 */

@RequestMapping("billcode")
@Controller
public class GetBCController {

	@Autowired
	private IBillcodeGenerator generator;
	
	/**
	 * Used only by convertCodeToId to map a rule code to the rule base id that the generator
	 * expects.
	 */
	@Autowired
	private IBillCodeRuleService billCodeRuleService;

	private final static Logger LOGGER = LoggerFactory.getLogger(GetBCController.class);

	/**
	 * 获取单据条形码接口
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/getbc/{id}")
	public @ResponseBody JSON getbc(@PathVariable String id) {
		// On success the result holds only "code" and no "success" key, so callers detect failure
		// by "success" being false.
		JSONObject o = new JSONObject();
		String code = null;
		try {
			code = generator.generateBillcode(id);
			o.put("code", code);
		} catch (BusinessException e) {
			LOGGER.error(e.getMessage());
			o.put("success", false);
			o.put("backMsg",e.getMessage());
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			o.put("success", false);
			o.put("backMsg","获取单据号失败,请检查单据编码规则是否正确");
		}
		return o;
	}

	/**
	 * 获取单据条形码接口
	 * 
	 * @param code
	 * @return
	 */
	@RequestMapping(value = "/getbcBycode/{code}")
	public @ResponseBody JSON getbcBycode(@PathVariable String code) {
		JSONObject o = new JSONObject();
		// An unknown rule code gives a null id, which is passed to the generator as it is.
		try {
			String strId=convertCodeToId(code);
			// The path variable is reused to hold the generated code that is returned.
			code = generator.generateBillcode(strId);
			o.put("code", code);
		} catch (BusinessException e) {
			LOGGER.error(e.getMessage());
			o.put("success", false);
			o.put("backMsg",e.getMessage());
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			o.put("success", false);
			o.put("backMsg","获取单据号失败,请检查单据编码规则是否正确");
		}
		return o;
	}

	/**
	 * 获取单据条形码接口
	 * 
	 * @param code
	 * @param mark
	 * @return
	 */
	@RequestMapping(value = "/getbcBycodeAndmark/{code}/{mark}")
	public @ResponseBody JSON getbcSnBycode(@PathVariable String code, @PathVariable String mark) {
		JSONObject o = new JSONObject();
		try {
			// If the lookup itself fails, convertCodeToId throws a BusinessException, so its
			// message lands in backMsg through the first catch.
			String strId = convertCodeToId(code);
			// Same flow as getbcBycode, except that mark is passed to the generator as a second
			// argument.
			code = generator.generateBillcode(strId, mark);
			o.put("code", code);
		} catch (BusinessException e) {
			LOGGER.error(e.getMessage());
			o.put("success", false);
			o.put("backMsg",e.getMessage());
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			o.put("success", false);
			o.put("backMsg","获取单据号失败,请检查单据编码规则是否正确");
		}
		return o;
	}

	/**
	 * 获取单据条形码批次接口
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/getbcBatch/{id}/{count}")
	public @ResponseBody JSON getbcBatch(@PathVariable("id") String id, @PathVariable("count") Integer count) {
		// A count that is not a number fails path-variable conversion before this method runs.
		String[] codes = null;
		JSONObject o = new JSONObject();
		try {
			codes = generator.generateBillcodesBatch(id, count);
			// The whole array goes under "codes" and not "code", unlike the single-code endpoints.
			o.put("codes", codes);
		} catch (BusinessException e) {
			LOGGER.error(e.getMessage());
			o.put("success", false);
			o.put("backMsg",e.getMessage());
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			o.put("success", false);
			o.put("backMsg","获取单据号失败,请检查单据编码规则是否正确");
		}
		return o;
	}

	/**
	 * 获取单据条形码批次接口
	 * 
	 * @param code
	 * @return
	 */
	@RequestMapping(value = "/getbcBatchBycode/{code}/{count}")
	public @ResponseBody JSON getbcBatchBycode(@PathVariable("code") String code, @PathVariable("count") Integer count) {
		String[] codes = null;
		JSONObject o = new JSONObject();
		try {
			// Here the rule code lookup is inside the try; an unknown rule code gives a null id,
			// which the generator gets.
			String id=convertCodeToId(code);
			codes = generator.generateBillcodesBatch(id, count);
			o.put("codes", codes);
		} catch (BusinessException e) {
			LOGGER.error(e.getMessage());
			o.put("success", false);
			o.put("backMsg",e.getMessage());
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			o.put("success", false);
			o.put("backMsg","获取单据号失败,请检查单据编码规则是否正确");
		}
		return o;
	}

	/**
	 * 根据单据条形码规则Id进行单据条形码预编码
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/pre/{id}")
	public @ResponseBody JSON getbcpre(@PathVariable String id) throws BillCodeException, Exception {
		String code = null;
		// Unlike the endpoints above, a failure here is not put into the JSON. It escapes the
		// handler as an exception.
		try {
			code = generator.generatePreBillcode(id);
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			// The original exception is only logged, and the new BillCodeException carries just a
			// fixed message.
			throw new BillCodeException("生成单据预编码失败!");
		}
		JSONObject o = new JSONObject();
		o.put("code", code);
		return o;
	}

	/**
	 * 提交单号, 标识code可用
	 * 
	 * @param id
	 * @param code
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/cmpre/{id}/{code}")
	public @ResponseBody JSON commitpre(@PathVariable String id, @PathVariable String code) throws BillCodeException, Exception {
		try {
			// Any failure is logged and rethrown unchanged.
			generator.commitPreBillcode(id, code);
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			throw e;
		}
		JSONObject o = new JSONObject();
		// The success marker here is "suc" with value 1, not the "success" flag used by the other
		// endpoints.
		o.put("suc", 1);
		return o;
	}

	/**
	 * 回滚单号
	 * 
	 * @param id
	 * @param code
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/rbpre/{id}/{code}")
	public @ResponseBody JSON rbpre(@PathVariable String id, @PathVariable String code) throws BillCodeException, Exception {
		try {
			// Mirrors commitpre: the failure propagates, and success returns {"suc":1}.
			generator.rollbackPreBillcode(id, code);
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			throw e;
		}

		JSONObject o = new JSONObject();
		o.put("suc", 1);
		return o;
	}

	/**
	 * 退回单据编码的 code
	 * 
	 * @param id
	 * @param code
	 * @return
	 */
	@RequestMapping(value = "/rtnbc/{id}/{code}")
	public @ResponseBody JSON rtnbc(@PathVariable String id, @PathVariable String code) {
		JSONObject back = new JSONObject();
		try {
			// Unlike the generation endpoints, every failure here exposes the exception's message,
			// appended after a fixed prefix in backMsg.
			generator.returnBillcode(id, code);
			back.put("success", true);
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			back.put("success", false);
			back.put("backMsg", "退回单据编码失败,"+e.getMessage());
		}
		return back;
	}

	/**
	 * 删除退回的单据编码的 code
	 * 
	 * @param id
	 * @param code
	 * @return
	 */
	@RequestMapping(value = "/drtnbc/{id}/{code}")
	public @ResponseBody JSON drtnbc(@PathVariable String id, @PathVariable String code) {
		JSONObject back = new JSONObject();
		try {
			// Reports errors the same way as rtnbc, with a different prefix.
			generator.destroyBillcode(id, code);
			back.put("success", true);
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			back.put("success", false);
			back.put("backMsg", "删除退回单据编码失败,"+e.getMessage());
		}
		return back;
	}

	/**
	 * 退回单据编码的 code
	 * 
	 * @param billTypeCode
	 * @param code
	 * @return
	 */
	@RequestMapping(value = "/rtnbcBycode/{billTypeCode}/{code}")
	public @ResponseBody JSON rtnbcBycode(@PathVariable String billTypeCode, @PathVariable String code) {
		JSONObject back = new JSONObject();
		try {
			// Lookup failures and generator failures both fall into the single catch below and
			// share the same message prefix.
			String id = convertCodeToId(billTypeCode);
			generator.returnBillcode(id, code);
			back.put("success", true);
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			back.put("success", false);
			back.put("backMsg", "退回单据编码失败," + e.getMessage());
		}
		return back;
	}

	/**
	 * 退回单据编码的 code
	 *
	 * @param billTypeCode
	 * @param mark
	 * @param code
	 * @return
	 */
	@RequestMapping(value = "/rtnbcBycodeAndmark/{billTypeCode}/{mark}/{code}")
	public @ResponseBody JSON rtnbcBycodeAndmark(@PathVariable String billTypeCode, @PathVariable String mark,
			@PathVariable String code) {
		JSONObject back = new JSONObject();
		try {
			String id = convertCodeToId(billTypeCode);
			// This overload takes mark between the id and the code, in the same order as the URL
			// segments.
			generator.returnBillcode(id, mark, code);
			back.put("success", true);
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			back.put("success", false);
			back.put("backMsg", "退回单据编码失败," + e.getMessage());
		}
		return back;
	}

	/**
	 * 删除退回的单据编码的 code
	 * 
	 * @param billTypeCode
	 * @param code
	 * @return
	 */
	@RequestMapping(value = "/drtnbcBycode/{billTypeCode}/{code}")
	public @ResponseBody JSON drtnbcBycode(@PathVariable String billTypeCode, @PathVariable String code) {
		JSONObject back = new JSONObject();
		try {
			// Resolves the rule code as rtnbcBycode does, then destroys instead of returning.
			String id = convertCodeToId(billTypeCode);
			generator.destroyBillcode(id, code);
			back.put("success", true);
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			back.put("success", false);
			back.put("backMsg", "删除退回单据编码失败," + e.getMessage());
		}
		return back;
	}

	/**
	 * 删除退回的单据编码的 code
	 *
	 * @param billTypeCode
	 * @param mark
	 * @param code
	 * @return
	 */
	@RequestMapping(value = "/drtnbcBycodeAndmark/{billTypeCode}/{mark}/{code}")
	public @ResponseBody JSON drtnbcBycodeAndmark(@PathVariable String billTypeCode, @PathVariable String mark,
			@PathVariable String code) {
		JSONObject back = new JSONObject();
		try {
			String id = convertCodeToId(billTypeCode);
			// Uses the mark-aware destroyBillcode overload, with the same argument order as
			// rtnbcBycodeAndmark.
			generator.destroyBillcode(id, mark, code);
			back.put("success", true);
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			back.put("success", false);
			back.put("backMsg", "删除退回单据编码失败," + e.getMessage());
		}
		return back;
	}
	
	/**
	 * 将单据类型编码转换成单据规则基类id
	 * 
	 * @param rulecode
	 * @return
	 */
	private String convertCodeToId(String rulecode) {
		// Returns null when no rule matches. A failing lookup is logged and rethrown with its message.
		String id = null;
		try {
			BillCodeRuleEntity ruleBase=billCodeRuleService.getRuleBaseByRulecode(rulecode);
			if (ruleBase != null) {
				// The id handed to the generator is the rule base primary key stored on the rule
				// entity.
				id = ruleBase.getStrPk_billcodebase();
			}
			return id;
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			// Wrapping the failure as BusinessException routes it to the handlers'
			// BusinessException branch, so the caller sees this message rather than the generic
			// one.
			throw new BusinessException(e.getMessage(), e);
		}
	}
}
