/*
 * Exposes HTTP GET endpoints under /deptTemplate. One turns a company's department templates into
 * a tree string via MultipleTree; the other returns a parent company looked up through the org
 * center service. Both write their return value straight into the response body.
 */
package com.dorrolin.icop.orgcenter.dept.web;

import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.service.IDeptTemplateService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptTemplateVO;
import com.dorrolin.icop.orgcenter.orgcenter.service.IOrgCenterService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/deptTemplate")
public class DeptTemplateController {

    @Autowired
    private IDeptTemplateService deptTemplateService;

    @Autowired
    private IOrgCenterService orgservice;

    @RequestMapping(path = "getAllDeptTemplates",method = {RequestMethod.GET} )
    @ResponseBody
    public String getAllDeptTemplates(String companyId) {


        List<DeptTemplateVO> vos = deptTemplateService.getDeptTemplateByCompanyTemplateId(companyId);
        // An empty result short-circuits to the literal JSON empty array instead of building a
        // tree.
        if(vos == null || vos.size() == 0){
            return "[]";
        }
        String returnTree = MultipleTree.getTree(vos);

        return returnTree;
    }

    @RequestMapping(path = "ceshi",method = {RequestMethod.GET} )
    @ResponseBody
    public CompanyVO ceshi(String companyId) {
        // Both arguments are fixed literals, so the companyId request parameter does not reach
        // this call.
        CompanyVO cvo = orgservice.getParentCompanyByOrgcenterVO("0004","8a83898e5742d0560157467ca6930156");
        return cvo;
    }
}
