/*
 * Serves a REST endpoint that generates a batch of bill numbers for a rule code, taking the code
 * and the count from the URL path. The generator is always called with the flag true and both
 * trailing arguments set to "globe". The result is a fastjson object holding codes and success. A
 * BusinessException passes its own message back as backMsg, while any other exception is logged
 * and replaced by a fixed message telling the caller to check the rule.
 */
package com.dorrolin.icop.support.coderule.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.billcode.service.IBillcodeGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("billCodes")
@RestController
public class BillCodeController{
	
	private final static Logger logger = LoggerFactory.getLogger(BillCodeController.class);
	
	@Autowired
	private IBillcodeGenerator billcodeGenerator;

	@RequestMapping("/getbcBatchBycode/{code}/{count}")
	@ResponseBody
	/**
	 * @param code 预期获取单据号的规则编码
	 * @param count 预期获取几个单据号
	 * @return 以fastjson的JSON对象形式返回
	 */
	public JSON getbcBatchBycode(@PathVariable("code") String code,@PathVariable("count") Integer count){
		String[] codes = null;
		JSONObject o = new JSONObject();
		try {
			codes = billcodeGenerator.generateBillcodesBatchByBilltye(code, count, true, "globe", "globe");
			o.put("codes", codes);
			o.put("success", true);
		} catch (BusinessException e) {
			logger.error(e.getMessage());
			o.put("success", false);
			o.put("backMsg", e.getMessage());
		}catch (Exception e) {
			logger.error(e.getMessage());
			o.put("success", false);
			o.put("backMsg", "获取单据号失败,请检查单据编码规则是否正确");
		}
		return o;
	}

}
