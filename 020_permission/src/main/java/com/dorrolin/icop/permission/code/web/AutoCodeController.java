/*
 * Exposes bill-code calls of IBillCodeService as HTTP endpoints that answer with a JSON object
 * holding SUCCESS or FAILURE under code and the code string under data. Any exception from the
 * service or from building the string is printed and turned into FAILURE with an empty data
 * string. The endpoint that hands a code back to its rule returns nothing.
 */
package com.dorrolin.icop.permission.code.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.support.api.service.IBillCodeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("autoCode")
public class AutoCodeController {
    @Autowired
    private IBillCodeService iBillCodeService;

    @RequestMapping("getCodeById")
    @ResponseBody
    public JSONObject getCodeById(String ruleId) {
        JSONObject code = new JSONObject();
        try {
            // ruleId binds from the request parameter of that name, and data carries the service's
            // string as returned.
            String codeStr = iBillCodeService.getCodeById(ruleId);
            code.put("data", codeStr);
            code.put("code", ReturnCode.SUCCESS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            code.put("code", ReturnCode.FAILURE.getValue());
            code.put("data", "");
        }

        return code;
    }

    @RequestMapping(path = "getCodeByCode",method = RequestMethod.POST)
    @ResponseBody
    public JSONObject getCodeByCode(@RequestBody JSONObject json) {
        JSONObject code = new JSONObject();
        String ruleId = json.getString("ruleId");
        String categoryCode = json.getString("roleDictCategoryCode");
        try {
            String codeStr = iBillCodeService.getCodeByRulecode(ruleId);
            // The category code is inserted after the first character, so A0001 with category XY
            // becomes AXY0001. An empty result makes substring throw, which the catch reports as
            // FAILURE.
            String prefix = codeStr.substring(0,1);
            String suffix = codeStr.substring(1);
            String returnCode = prefix+categoryCode+suffix;
            code.put("code",ReturnCode.SUCCESS.getValue());
            code.put("data", returnCode);
        } catch (Exception e) {
            e.printStackTrace();
            code.put("code",ReturnCode.FAILURE.getValue());
            code.put("data","");
        }
        return code;
    }

    @RequestMapping("backBillCode")
    @ResponseBody
    public void backCodeByIdAndCode(String ruleId, String billCode) {
        try {
            // Failures are only printed, so the caller gets the same empty response whether or not
            // the return succeeded.
            iBillCodeService.returnBillcode(ruleId, billCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
