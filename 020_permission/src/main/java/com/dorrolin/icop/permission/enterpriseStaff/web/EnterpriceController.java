/*
 * Exposes the enterprise-staff lookup at enterprice/getByUserId, with userId taken as a request
 * parameter, and wraps the service result in a JSON object holding code and data. When the tenant
 * has no enterprise, the response carries the success code with null data. Any exception gives the
 * failure code with the exception message as data, after the stack trace is printed and the
 * message logged.
 */
package com.dorrolin.icop.permission.enterpriseStaff.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.permission.enterpriseStaff.service.IEnterpriceStaffService;
import com.dorrolin.icop.permission.enterpriseStaff.web.bo.EnterpriseStaffBO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({"enterprice"})
public class EnterpriceController  {

    @Autowired
    private IEnterpriceStaffService enterpriceStaffService;

    protected Logger logger = LoggerFactory.getLogger(EnterpriceController.class);

    @RequestMapping("getByUserId")
    @ResponseBody
    public JSONObject getCodeById(String userId) {
        JSONObject object = new JSONObject();
        try {
            EnterpriseStaffBO bo=enterpriceStaffService.findEnterpriseStaffByUserID(userId);
            object.put("code", ReturnCode.SUCCESS.getValue());
            object.put("data", bo);
        } catch (Exception e) {
            e.printStackTrace();
            this.logger.error(e.getMessage());
            object.put("code", ReturnCode.FAILURE.getValue());
            // Callers must check code to tell whether data holds a profile or an error message.
            object.put("data", e.getMessage());
        }
        return object;
    }

}
