/*
 * Spring MVC controller under /companybill to read, save and delete a company's bill record
 * through ICompBillService. Read and delete look the bill up by company id, while save works on
 * the bill's own id. Replies carry a ReturnCode and message. Exceptions are not printed here; they
 * only set FAILURE.
 */
package com.dorrolin.icop.orgcenter.company.web.bill;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.orgcenter.company.service.bill.ICompBillService;
import com.dorrolin.icop.orgcenter.company.vo.bill.CompBillVO;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/companybill")
public class CompanyBillController {
	
	@Autowired
    private ICompBillService billService;

	@RequestMapping(value = "getCompanyBill", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<CompBillVO> getCompanyBill(@RequestParam String id) {
		ObjectResponse<CompBillVO> response = new ObjectResponse<>();
		try {
			// The id parameter is a company id, not a bill id.
			CompBillVO compBillVO = billService.getCompBillByCompanyId(id);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("查询成功！");
			response.setData(compBillVO);
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("查询失败！");
		}
		return response;
	}
	
	@RequestMapping(value = "saveCompanyBill", method = RequestMethod.POST)
	@ResponseBody
	public ObjectResponse<String> saveCompanyBill(@RequestBody CompBillVO compBillVO) {
		ObjectResponse<String> response = new ObjectResponse<>();
		try {
			// A new bill gets a random UUID before saving, and an id sent by the client is kept.
			if (null == compBillVO.getId()){
				compBillVO.setId(UUID.randomUUID().toString());
			}
			// dr is set to 0 on every save, whatever value the client sent.
			compBillVO.setDr(0);
			compBillVO = billService.save(compBillVO);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("保存成功！");
			// The reply's data is the id of the object the service returned after saving.
			response.setData(compBillVO.getId());
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("保存失败！");
		} finally{
			// Returning inside finally means this response goes back after the try or the catch,
			// and any throwable the catch does not handle is discarded.
			return response;
		}
	}
	
	@RequestMapping(value = "delCompanyBill", method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse delCompanyBill(@RequestParam String id) {
		SimpleResponse response = new SimpleResponse();
		try {
			// The bill is looked up by company id to get its own id for del; if the lookup returns
			// null, the getId call throws and the catch reports failure.
			CompBillVO billVO = billService.getCompBillByCompanyId(id);
			billService.del(billVO.getId());
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("删除成功！");
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("删除失败！");
		}
		return response;
	}
}
