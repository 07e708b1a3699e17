/*
 * Handles HTTP requests to read, save and delete the human resources record of a company through
 * IHRService, reporting each outcome as a code and message in a response object. Save assigns a
 * random UUID when the incoming record has no id and replies with the saved record's id; reads and
 * deletes are keyed by company id.
 */
package com.dorrolin.icop.orgcenter.company.web.hr;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.orgcenter.company.service.hr.IHRService;
import com.dorrolin.icop.orgcenter.company.vo.HR.HRVO;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/hr")
public class HRController {
    @Autowired
    private IHRService hrService;

    /**
     * 功能描述：查询人力资源相关的数据
     *
     * @param id
     * @return
     */
    @RequestMapping(path = "getHR", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<HRVO> getHR(@RequestParam String id) {
        ObjectResponse<HRVO> response = new ObjectResponse<>();
        HRVO hrVO = null;
        try {
            // A missing record is still reported as SUCCESS, with null data.
            hrVO = hrService.getHRByCompanyId(id);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("查询成功！");
            response.setData(hrVO);
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("查询失败！");
        }
        return response;
    }

    /**
     * 功能描述：保存人力资源信息
     *
     * @param hr
     * @return
     */
    @RequestMapping(path = "saveHR", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<String> saveHR(@RequestBody HRVO hr) {
        ObjectResponse<String> response = new ObjectResponse<>();
        try {
            // Only a null id counts as new; an empty string id is kept and passed on to the
            // service.
            if (null == hr.getId()) {
                hr.setId(UUID.randomUUID().toString());
            }
            // dr is forced to 0 on each save.
            hr.setDr(0);
            hr = hrService.save(hr);
            // Only the id of the record the service returned is sent back, e.g. the generated UUID
            // for a new record.
            response.setData(hr.getId());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("保存成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("保存失败！");
        } finally {
            return response;
        }
    }

    /**
     * 功能描述：删除人力资源信息
     *
     * @param id
     * @return
     */
    @RequestMapping(path = "delHR", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse delHR(@RequestParam String id) {
        SimpleResponse response = new SimpleResponse();
        HRVO hrVO = null;
        try {
            // Looks up by company id and deletes by the record id; a null lookup makes getId throw
            // and the catch answers FAILURE.
            hrVO = hrService.getHRByCompanyId(id);
            hrService.del(hrVO.getId());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("删除成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("删除失败！");
        }

        return response;
    }

}
