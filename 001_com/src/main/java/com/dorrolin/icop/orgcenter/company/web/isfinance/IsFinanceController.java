/*
 * Serves GET /isfinance/getIsFinance. It fetches the group-finance view object for a company id
 * from the injected service and wraps it in an ObjectResponse. Any exception from the service is
 * caught and turned into a FAILURE code with a fixed message and no data, so service errors reach
 * the caller as a response body rather than an HTTP error status.
 */
package com.dorrolin.icop.orgcenter.company.web.isfinance;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.company.service.isfinance.IIsFinanceService;
import com.dorrolin.icop.orgcenter.company.vo.isfinance.IsFinanceVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description:集团财务Controller、
 */
@Controller
@RequestMapping("/isfinance")
public class IsFinanceController {

	@Autowired
	private IIsFinanceService isFinanceService;


	/**
	 * 获取集团财务信息
	 * @param id 公司主键
	 * @return
	 */
	@RequestMapping(path = "getIsFinance", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<IsFinanceVO> getFinance(@RequestParam String id) {
		ObjectResponse<IsFinanceVO> response =new ObjectResponse<>();
		try {
			// The request id goes unchanged to the service as a company id. A null result is still
			// reported as SUCCESS, with empty data.
			IsFinanceVO isFinanceVO=isFinanceService.getFinanceByCompanyId(id);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("查询成功！");
			response.setData(isFinanceVO);
		}catch (Exception e){
			// The exception detail is dropped here, and only the fixed failure message is
			// returned.
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("查询失败！");
		}
		return response;
	}

}
