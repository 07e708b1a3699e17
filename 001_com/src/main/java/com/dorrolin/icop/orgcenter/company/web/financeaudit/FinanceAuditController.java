/*
 * Serves HTTP endpoints for a company's finance audit record: fetch it, fetch the audit record of
 * the parent organisation, save it, and delete it. Each handler calls IFinanceAuditService inside
 * a try block and maps the result to a response code and message, so service exceptions become
 * failure responses rather than HTTP errors. Lookups and deletion are keyed by company id;
 * deletion resolves the record first and then deletes it by its own id.
 */
package com.dorrolin.icop.orgcenter.company.web.financeaudit;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.orgcenter.company.service.financeaudit.IFinanceAuditService;
import com.dorrolin.icop.orgcenter.company.vo.financeaudit.FinanceAuditVO;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/financeaudit")
public class FinanceAuditController {
    /**
     * Injected by Spring; every handler goes through this service.
     */
    @Autowired
    private IFinanceAuditService financeAuditService;

    /**
     * 功能描述：获取上级审计机构的信息
     *
     * @param id 公司id
     * @return
     */
    @RequestMapping(path = "getParentFinanceAudit", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<FinanceAuditVO> getParentFinanceAudit(@RequestParam String id) {
        ObjectResponse<FinanceAuditVO> response = new ObjectResponse<>();
        FinanceAuditVO financeAuditVO = null;
        try {
            financeAuditVO = financeAuditService.getParentFinanceAuditByCompanyId(id);
            // A null result and a thrown exception both end as FAILURE with the same message, so
            // the caller cannot tell them apart.
            if (null == financeAuditVO) {
                response.setCode(ReturnCode.FAILURE);
                response.setMsg("查询失败：无上级财务审计组织！");
            } else {
                response.setCode(ReturnCode.SUCCESS);
                response.setMsg("查询成功！");
                // Data is set only on the non-null branch, so no data is set on a failed response.
                response.setData(financeAuditVO);
            }
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("查询失败：无上级财务审计组织！");
        }
        return response;
    }

    /**
     * 功能描述：获取财务审计信息
     *
     * @param id 公司id
     * @return
     */
    @RequestMapping(path = "getFinanceAudit", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<FinanceAuditVO> getFinanceAudit(@RequestParam String id) {
        ObjectResponse<FinanceAuditVO> response = new ObjectResponse<>();
        FinanceAuditVO financeAuditVO = null;
        try {
            financeAuditVO = financeAuditService.getFinanceAuditByCompanyId(id);
            // Unlike the parent lookup, a missing record still yields SUCCESS, with null data.
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("查询成功！");
            response.setData(financeAuditVO);
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("查询失败！");
        }
        return response;
    }

    /**
     * 功能描述：保存财务审计信息
     *
     * @param financeAuditVO
     * @return
     */
    @RequestMapping(path = "saveFinanceAudit", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<FinanceAuditVO> saveFinance(@RequestBody FinanceAuditVO financeAuditVO) {
        ObjectResponse<FinanceAuditVO> response = new ObjectResponse<>();
        // A null, empty or whitespace-only company id returns FAILURE before the service is
        // reached.
        if(StringUtils.isBlank(financeAuditVO.getCompanyId())){
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("缺少公司信息，保存失败！");
            return response;
        }
        try {
           // The VO is saved as received, with no dr or id set here; the object the service
           // returns, not the request body, is sent back as data.
           financeAuditVO = financeAuditService.save(financeAuditVO);
            response.setData(financeAuditVO);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("保存成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("保存失败！");
        }finally {
            // The return in finally makes response the result in every case, even for a throwable
            // the catch above does not handle.
            return response;
        }
    }

    /**
     * 功能描述：删除财务审计信息
     *
     * @param id
     * @return
     */
    @RequestMapping(path = "delFinanceAudit", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse delFinanceAudit(@RequestParam String id) {
        SimpleResponse response = new SimpleResponse();
        FinanceAuditVO financeAuditVO = null;
        try {
            // The id parameter is a company id; the record's own id comes from this lookup, and a
            // null result makes getId throw, which ends as FAILURE.
            financeAuditVO = financeAuditService.getFinanceAuditByCompanyId(id);
            financeAuditService.del(financeAuditVO.getId());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("删除成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("删除失败！");
        }

        return response;
    }
}
