/*
 * Provides HTTP endpoints to read, save and delete a company's investment record via
 * IInvestmentService, wrapping each result in a response with a success or failure code and a
 * message. Reads and deletes take the company id and resolve the record through the service; save
 * fills in a random UUID for records without an id and returns that id. Any exception from the
 * service is caught and reported as a failure response.
 */
package com.dorrolin.icop.orgcenter.company.web.investment;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.orgcenter.company.service.investment.IInvestmentService;
import com.dorrolin.icop.orgcenter.company.vo.investment.InvestmentVO;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/investment")
public class InvestmentController {

    /**
     * Injected by Spring; the only collaborator of the handlers below.
     */
    @Autowired
    private IInvestmentService investmentService;

    /**
     *
    *功能描述：获取投资相关数据

    *参数： 
    *@param id 为公司ID
    *@return 
    */
    @RequestMapping(path = "getInvestment",method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse <InvestmentVO> getInvestment(@RequestParam String id){
        ObjectResponse<InvestmentVO> response = new ObjectResponse <> ();
        InvestmentVO  investmentVO = null;
        try {
            // SUCCESS is set even if no record exists for the company, in which case data is null.
            investmentVO = investmentService.getInvestmentByCompanyId(id);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("查询成功！");
            response.setData(investmentVO);
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("查询失败！");
        }
        return response;
    }

    
    /**
    *功能描述：保存投资相关数据
    
    *参数： 
    *@param investmentVO 页面传过来的数据
    *@return 
    */
    @RequestMapping(path = "saveInvestment",method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<String> saveInvestment(@RequestBody InvestmentVO investmentVO){
        ObjectResponse<String> response = new ObjectResponse<>();
        try {
            // A null id marks a new record; any non-null id, including an empty string, is treated
            // as existing and kept.
            if(null == investmentVO.getId()){
                //新记录，生成id
                investmentVO.setId(UUID.randomUUID().toString());
            }
            // dr is set to 0 on every save, before the service call.
            investmentVO.setDr(0);
            investmentVO = investmentService.save(investmentVO);
            // The client gets only the id from the VO the service returned; e.g. a new record
            // returns the UUID made above.
            response.setData(investmentVO.getId());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("保存成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("保存失败！");
        }finally {
            return response;
        }

    }


    /**
    *功能描述：刪除对应company的数据
    
    *参数： 
    *@param id
    *@return 
    */
    @RequestMapping(path = "delInvestment",method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse delInvestment(@RequestParam String id){
        SimpleResponse response = new SimpleResponse ();
        InvestmentVO investmentVO = null;
        try {
            // Delete needs the record id, so the company's record is read first; if that lookup
            // yields null, getId throws and the catch reports FAILURE.
            investmentVO = investmentService.getInvestmentByCompanyId(id);
            investmentService.del(investmentVO.getId());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("删除成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("删除失败！");
        }

        return response;
    }
}
