/*
 * Exposes bill-number generation and return over HTTP, delegating to IBillCodeService and wrapping
 * each outcome in a JsonBackData envelope. getCode returns a batch of numbers for a rule code,
 * with count defaulting to one and parsed from text, and returnBillcodeByRulecode hands a number
 * back to its rule. Any exception, including a non-numeric count, is caught and turned into
 * success=false with a prefixed message, so callers must check the success flag rather than the
 * HTTP status.
 */
package com.dorrolin.icop.support.coderule.web;

import com.dorrolin.icop.support.api.service.IBillCodeService;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("billRuleApi")
public class BillCodeApiController {

	@Autowired
	private IBillCodeService apiService;

	@ResponseBody
	@RequestMapping("getCode")
	public JsonBackData getCodesBatchByRulecode(@RequestParam("rulecode") String rulecode,
			@RequestParam(value = "count", required = false, defaultValue = "1") String count) {
		JsonBackData back = new JsonBackData();
		try {
			back.setBackData(apiService.getCodesBatchByRulecode(rulecode, Integer.parseInt(count)));
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("生成单据号失败:" + e.getMessage());
		}
		return back;
	}

	/**
	 * 根据编码规则回收单据号
	 * 
	 * @param rulecode
	 * @param billcode
	 */
	@ResponseBody
	@RequestMapping("returnBillcodeByRulecode")
	public JsonBackData returnBillcodeByRulecode(@RequestParam("rulecode") String rulecode,
			@RequestParam("billcode") String billcode) {
		JsonBackData back = new JsonBackData();
		try {
			apiService.returnBillcodeByRulecode(rulecode, billcode);
			back.setBackMsg("退回单据号成功");
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("退回单据号失败:" + e.getMessage());
		}
		return back;
	}

}
