/*
 * Serves GET /company/getCompanyById: it passes the id to ICompanyService and wraps the result in
 * an ObjectResponse that @ResponseBody serializes. A null result becomes a FAILURE response with
 * no data; any other result becomes a SUCCESS response carrying the CompanyVO.
 */
package com.dorrolin.icop.orgcenter.company.web;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/*-----------------------------------------------------------------------
 * 功能说明：公司Controller（用户中心取用户上下文时按 company/getCompanyById 查公司）
 *
 *------------------------------------------------------------------------*/
@Controller
@RequestMapping("/company")
public class CompanyController {

	@Autowired
	private ICompanyService service;

	/** 获取公司信息 查询单个公司详情 **/
	@RequestMapping(path = "getCompanyById", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<CompanyVO> getCompanyById(@RequestParam String id) {
		// @RequestParam without required=false makes id mandatory, so Spring rejects a request
		// that lacks it before this line runs.
		ObjectResponse<CompanyVO> response = new ObjectResponse<CompanyVO>();
		CompanyVO companyVO = service.getCompanyById(id);
		// Null is the only not-found signal checked; an exception thrown by the service is not
		// caught here, so no response object is returned.
		if (companyVO == null) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("公司不存在！");
			return response;
		}
		response.setCode(ReturnCode.SUCCESS);
		response.setMsg("查询成功！");
		response.setData(companyVO);
		return response;
	}
}
