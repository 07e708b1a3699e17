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
     * Returns the generated code under "data". Any exception is swallowed and "data" becomes "",
     * while "code" is always SUCCESS, so callers detect failure only by the empty data.
     */
    @RequestMapping(value = "getCodeById")
    @ResponseBody
    public JSONObject getCodeById(String ruleId) {
    	JSONObject code = new JSONObject();
    	try {
    		String codeStr = iBillCodeService.getCodeById(ruleId);
    		code.put("data", codeStr);
    	} catch (Exception e) {
    		e.printStackTrace();
    		code.put("data", "");
    	}
    	code.put("code", ReturnCode.SUCCESS.getValue());
        return code;
    }
}
