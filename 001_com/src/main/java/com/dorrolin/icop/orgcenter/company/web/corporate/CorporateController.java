/*
 * Handles the legal-entity record attached to a company: fetch by company id, save from a JSON
 * body, and delete by company id. Each handler turns service failures into a response whose code
 * is FAILURE and whose message names the operation, so no exception reaches the caller.
 */
package com.dorrolin.icop.orgcenter.company.web.corporate;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.orgcenter.company.service.corporate.ICorporateService;
import com.dorrolin.icop.orgcenter.company.vo.corporate.CorporateVO;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>法人Controller</p>
 */
@Controller
@RequestMapping("/corporate")
public class CorporateController {

    @Autowired
    private ICorporateService corporateService;
    
    @RequestMapping(path = "getCorporate", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<CorporateVO> getCorporate(@RequestParam String id) {
        ObjectResponse<CorporateVO> response = new ObjectResponse<>();
        try {
            // A company with no record yields SUCCESS with null data.
            CorporateVO corporateVO = corporateService.getCorporateByCompanyId(id);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("查询成功！");
            response.setData(corporateVO);
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("查询失败！");
        }
        return response;
    }
    
    @RequestMapping(path = "saveCorporate", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<CorporateVO> saveCorporate(@RequestBody CorporateVO corporateVO) {
        ObjectResponse<CorporateVO> response = new ObjectResponse<>();
        // A record must name its company; a blank or whitespace-only companyId is rejected before
        // the service is called.
        if (StringUtils.isBlank(corporateVO.getCompanyId())) {
        	response.setCode(ReturnCode.FAILURE);
            response.setMsg("非法数据，保存失败！");
            return response;
        }
        try {
            // dr is forced to 0 on every save, whatever the client sent.
            corporateVO.setDr(0);
            // The response data is the object the service returns, not the request body.
            corporateVO = corporateService.save(corporateVO);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("保存成功！");
            response.setData(corporateVO);
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("保存失败！");
        } catch (Throwable e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("保存失败！");
		}
        return response;
    }
    
    @RequestMapping(path = "delCorporate", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse delCorporate(@RequestParam String id) {
        SimpleResponse response = new SimpleResponse();
        try {
            // Deletion takes a company id, but the service deletes by the record's own id, so the
            // record is looked up first; if none exists, getId throws a NullPointerException and
            // the reply is a failed delete.
            CorporateVO billVO = corporateService.getCorporateByCompanyId(id);
            corporateService.del(billVO.getId());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("删除成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("删除失败！");
        }
        return response;
    }
    
    
}
