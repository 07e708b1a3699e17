/*
 * Exposes HTTP endpoints that read, save and delete one finance record per company, each
 * delegating to IFinanceService and wrapping the outcome in a response object whose code and
 * message report success or failure. Reads and deletes take a company id; deletion first looks up
 * the record by that company id and then deletes it by the record's own id. Exceptions thrown by
 * the service are caught and turned into a failure code rather than an HTTP error.
 */
package com.dorrolin.icop.orgcenter.company.web.finance;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.orgcenter.company.service.finance.IFinanceService;
import com.dorrolin.icop.orgcenter.company.vo.finance.FinanceVO;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/finance")
public class FinanceController {
    @Autowired
    private IFinanceService financeService;

    /**
     * 功能描述：获取已有数据
     *
     * @param id
     * @return
     */
    @RequestMapping(path = "getFinance", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<FinanceVO> getFinance(@RequestParam String id) {
        ObjectResponse<FinanceVO> response = new ObjectResponse<>();
        FinanceVO financeVO = null;
        try {
            // Success is reported even when the lookup finds nothing, so callers must check the
            // data for null.
            financeVO = financeService.getFinanceByCompanyId(id);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("查询成功！");
            response.setData(financeVO);
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("查询失败！");
        }
        return response;
    }

    /**
     * 功能描述：保存财务机构基本信息
     *
     * @param financeVO
     * @return
     */
    @RequestMapping(path = "saveFinance", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<FinanceVO> saveFinance(@RequestBody FinanceVO financeVO) {
        ObjectResponse<FinanceVO> response = new ObjectResponse<>();
        // A null, empty or whitespace-only company id is rejected before the service is called.
        if(StringUtils.isBlank(financeVO.getCompanyId())){
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("非法数据，保存失败！");
            return response;
        }
        try {
            // dr is set to 0 on every save, whatever the client sent.
            financeVO.setDr(0);
            financeVO = financeService.save(financeVO);
            response.setData(financeVO);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("保存成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("保存失败！");
        }finally {
            // Returning from finally makes the method hand back response whatever the try or catch
            // did.
            return response;
        }
    }

    /**
     * 功能描述：删除财务机构基本信息
     *
     * @param id
     * @return
     */
    @RequestMapping(path = "delFinance", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse delFinance(@RequestParam String id) {
        SimpleResponse response = new SimpleResponse();
        FinanceVO financeVO = null;
        try {
            // The request id is a company id, not a record id; if the lookup yields null, the
            // getId call throws and the catch reports failure.
            financeVO = financeService.getFinanceByCompanyId(id);
            financeService.del(financeVO.getId());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("删除成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("删除失败！");
        }

        return response;
    }
}
