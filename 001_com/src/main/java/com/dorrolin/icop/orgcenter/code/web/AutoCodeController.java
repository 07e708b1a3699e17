/*
 * Serves the autoCode/getCodeById request by asking the injected IBillCodeService for a code by
 * rule id. It wraps the outcome in a JSON object that always carries both a "data" entry and a
 * status "code".
 */
package com.dorrolin.icop.orgcenter.code.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.support.api.service.IBillCodeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "autoCode")
public class AutoCodeController {
	
	@Autowired
	private IBillCodeService iBillCodeService;
	
    /**
     * Returns the generated code under "data". Any exception gives "data" "" and "code" FAILURE.
     */
    @RequestMapping(value = "getCodeById")
    @ResponseBody
    public JSONObject getCodeById(String ruleId) {
    	JSONObject code = new JSONObject();
    	try {
    		// ruleId is bound from the request parameter of the same name and passed on unchanged.
    		// A missing or unknown id is left to the service, and anything it throws lands in the
    		// catch below.
    		String codeStr = iBillCodeService.getCodeById(ruleId);
    		code.put("data", codeStr);
    		code.put("code", ReturnCode.SUCCESS.getValue());
    	} catch (Exception e) {
    		// The exception is only printed to standard error, so callers see the FAILURE code but
    		// not its cause.
    		e.printStackTrace();
    		code.put("data", "");
    		code.put("code", ReturnCode.FAILURE.getValue());
    	}
        return code;
    }
}
