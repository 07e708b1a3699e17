/*
 * Exposes two GET lookups of a company's construction organization, each wrapping the service
 * result in an ObjectResponse with a code and message. Exceptions from the service are caught and
 * reported as FAILURE without data rather than propagated.
 */
package com.dorrolin.icop.orgcenter.company.web.construct;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.company.service.construct.IConstructService;
import com.dorrolin.icop.orgcenter.company.vo.construct.ConstructVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>建造组织Controller</p>
 */
@Controller
@RequestMapping("/construct")
public class ConstructController {

    @Autowired
    private IConstructService constructService;
    
    /**
     * The id is a company id and is handed to the service unchanged.
     */
    @RequestMapping(path = "getConstruct", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<ConstructVO> getConstruct(@RequestParam String id) {
        ObjectResponse<ConstructVO> response = new ObjectResponse<>();
        try {
            // A null result is still reported as SUCCESS, with null data.
            ConstructVO constructVO = constructService.getConstructByCompanyId(id);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("查询成功！");
            response.setData(constructVO);
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("查询失败！");
        }
        return response;
    }
    
    @RequestMapping(path = "getParentConstruct", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<ConstructVO> getParentConstruct(@RequestParam String id) {
        ObjectResponse<ConstructVO> response = new ObjectResponse<>();
        try {
            ConstructVO financeAuditVO = constructService.getParentConstructByCompanyId(id);
            // Unlike getConstruct, a missing parent is a FAILURE; the same message is used whether
            // the lookup returned null or threw, so callers cannot tell the two cases apart.
            if (null == financeAuditVO) {
                response.setCode(ReturnCode.FAILURE);
                response.setMsg("查询失败：无上级建造组织！");
            } else {
                response.setCode(ReturnCode.SUCCESS);
                response.setMsg("查询成功！");
                response.setData(financeAuditVO);
            }
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("查询失败：无上级建造组织！");
        }
        return response;
    }
    
    
}
