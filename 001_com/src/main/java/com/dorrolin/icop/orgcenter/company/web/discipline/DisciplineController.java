/*
 * Mirrors the legal-entity endpoints for a company's discipline record: a GET lookup by company
 * id, a POST save from a JSON body and a POST delete by company id. Each response carries SUCCESS
 * or FAILURE plus a message, and service exceptions are caught inside each handler.
 */
package com.dorrolin.icop.orgcenter.company.web.discipline;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.orgcenter.company.service.discipline.IDisciplineService;
import com.dorrolin.icop.orgcenter.company.vo.discipline.DisciplineVO;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/discipline")
public class DisciplineController {

    @Autowired
    private IDisciplineService disciplineService;
    
    @RequestMapping(path = "getDiscipline", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<DisciplineVO> getDiscipline(@RequestParam String id) {
        ObjectResponse<DisciplineVO> response = new ObjectResponse<>();
        try {
            // If no discipline record exists for the company, the reply is SUCCESS with null data.
            DisciplineVO disciplineVO = disciplineService.getDisciplineByCompanyId(id);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("查询成功！");
            response.setData(disciplineVO);
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("查询失败！");
        }
        return response;
    }
    
    @RequestMapping(path = "saveDiscipline", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<DisciplineVO> saveDiscipline(@RequestBody DisciplineVO disciplineVO) {
        ObjectResponse<DisciplineVO> response = new ObjectResponse<>();
        // Save requires a non-blank companyId; otherwise it fails without touching the service.
        if (StringUtils.isBlank(disciplineVO.getCompanyId())) {
        	response.setCode(ReturnCode.FAILURE);
            response.setMsg("非法数据，保存失败！");
            return response;
        }
        try {
            // dr is set to 0 before saving, regardless of the incoming value.
            disciplineVO.setDr(0);
            // The saved object returned by the service replaces the request object and is sent
            // back as data.
            disciplineVO = disciplineService.save(disciplineVO);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("保存成功！");
            response.setData(disciplineVO);
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("保存失败！");
        } catch (Throwable e) {
			// errors are reported as a failed save
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("保存失败！");
		}
        return response;
    }
    
    @RequestMapping(path = "delDiscipline", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse delDiscipline(@RequestParam String id) {
        SimpleResponse response = new SimpleResponse();
        try {
            // The company id is resolved to the record id first; a missing record makes getId
            // throw, which is caught and reported as a failed delete.
            DisciplineVO billVO = disciplineService.getDisciplineByCompanyId(id);
            disciplineService.del(billVO.getId());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("删除成功！");
        } catch (Exception e) {
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("删除失败！");
        }
        return response;
    }
    
    
}
