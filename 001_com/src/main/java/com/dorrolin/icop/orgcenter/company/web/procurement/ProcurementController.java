/*
 * Exposes read, save and delete of a company's group-procurement record under /procurement. Each
 * handler delegates to the injected service and reports the outcome through a ReturnCode and
 * message instead of an HTTP error. Reads and deletes are keyed by company id. Save works on the
 * record's own id and returns it. Delete depends on the read path: it first resolves the company
 * id to a record, then removes that record by the record's id.
 */
package com.dorrolin.icop.orgcenter.company.web.procurement;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.orgcenter.company.service.procurement.IProcurementService;
import com.dorrolin.icop.orgcenter.company.vo.procurement.ProcurementVO;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description:集团采购Controller
 */
@Controller
@RequestMapping("/procurement")
public class ProcurementController {

	@Autowired
	private IProcurementService procurementService;


	/**
	 * 获取集团采购信息
	 * @param id 公司主键
	 * @return
	 */
	@RequestMapping(path = "getProcurement", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<ProcurementVO> getProcurement(@RequestParam String id) {
		ObjectResponse<ProcurementVO> response =new ObjectResponse<>();
		try {
			ProcurementVO procurementVO=procurementService.getProcurementByCompanyId(id);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("查询成功！");
			response.setData(procurementVO);
		}catch (Exception e){
			// Unlike the save and delete handlers, this one prints the stack trace before
			// answering with the failure code.
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("查询失败！");
		}
		return response;
	}

	/**
	 * 新增或修改集团采购信息
	 * @param procurementVO
	 * @return
	 */
	@RequestMapping(path = "saveProcurement", method = RequestMethod.POST)
	@ResponseBody
	public ObjectResponse<String> saveProcurement(@RequestBody ProcurementVO procurementVO) {
		ObjectResponse<String> response =new ObjectResponse<>();
		try {
			// A null id is taken as a new record, so a random UUID string is assigned before
			// saving. A supplied id is passed through unchanged.
			if (null==procurementVO.getId()){
				procurementVO.setId(UUID.randomUUID().toString());
			}
			// dr is forced to 0 on every save, whatever value the client sent.
			procurementVO.setDr(0);
			procurementVO=procurementService.save(procurementVO);
			// The id is read from the object the service returns, not from the request body.
			response.setData(procurementVO.getId());
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("保存成功！");
		}catch (Exception e){
			response.setCode(ReturnCode.FAILURE);
			// This failure message appends the exception's message, so the caller sees the cause,
			// for example "保存失败：" followed by the service's error text.
			response.setMsg("保存失败："+e.getMessage());
		}finally {
			// Because the return sits in finally, the response built by either branch above is
			// what goes back.
			return response;
		}
	}

	/**
	 * 删除集团采购信息
	 * @param id 公司主键
	 * @return
	 */
	@RequestMapping(path = "delProcurement", method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse delProcurement(@RequestParam String id) {
		SimpleResponse response=new SimpleResponse();
		try {
			// The request id is a company id, not a record id. If this lookup yields null, the
			// getId call throws, and the catch below reports a deletion failure.
			ProcurementVO procurementVO=procurementService.getProcurementByCompanyId(id);
			procurementService.del(procurementVO.getId());
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("删除成功！");
		}catch (Exception e){
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("删除失败！");
		}
		return response;
	}
}
