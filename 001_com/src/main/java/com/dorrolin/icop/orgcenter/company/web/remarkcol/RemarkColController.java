/*
 * Handles a company's custom remark record under /remarkcol: fetch it by company id, save the
 * whole view object, and delete it by company id. Each handler wraps its service call in a
 * response carrying a SUCCESS or FAILURE code and a message. Save checks for a company id before
 * touching the service and sends back the object the service returns. Delete looks the record up
 * by company id and then removes it by the record's own id.
 */
package com.dorrolin.icop.orgcenter.company.web.remarkcol;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.orgcenter.company.service.remarkcol.IRemarkColService;
import com.dorrolin.icop.orgcenter.company.vo.remarkcol.RemarkColVO;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/remarkcol")
public class RemarkColController {

    @Autowired
    private IRemarkColService remarkColService;

	/**
	 * 获取自定义备注
	 * @param id 公司主键
	 * @return
	 */
	@RequestMapping(path = "getRemarkCol", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<RemarkColVO> getRemarkCol(@RequestParam String id) {
		ObjectResponse<RemarkColVO> response = new ObjectResponse<>();
		try {
			// A null result from the service is still answered as SUCCESS, with empty data.
			RemarkColVO remarkColVO = remarkColService.getRemarkColByCompanyId(id);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("查询成功！");
			response.setData(remarkColVO);
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("查询失败！");
		}
		return response;
	}

	/**
	 * 新增修改自定义备注
	 * @param remarkColVO
	 * @return
	 */
	@RequestMapping(path = "saveRemarkCol", method = RequestMethod.POST)
	@ResponseBody
	public ObjectResponse<RemarkColVO> saveRemarkCol(@RequestBody RemarkColVO remarkColVO) {
		ObjectResponse<RemarkColVO> response = new ObjectResponse<>();
		// isBlank rejects null, empty and whitespace-only company ids such as "  ". For these it
		// returns FAILURE at once without calling the service.
		if (StringUtils.isBlank(remarkColVO.getCompanyId())){
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("缺少公司信息，保存失败！");
			return response;
		}
		try {
			// Unlike the procurement save, this handler assigns no id and sets no dr value. The
			// object goes to the service exactly as received.
			remarkColVO = remarkColService.save(remarkColVO);
			// The object returned by the service, not the request body, is sent back, so the
			// client gets the saved state as the service reports it.
			response.setData(remarkColVO);
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("保存成功！");
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			// The exception detail is not included; only the fixed failure message is returned.
			response.setMsg("保存失败！");
		} finally {
			return response;
		}
	}

	/**
	 * 删除自定义备注
	 * @param id 公司主键
	 * @return
	 */
	@RequestMapping(path = "delRemarkCol", method = RequestMethod.POST)
	@ResponseBody
	public SimpleResponse delRemarkCol(@RequestParam String id) {
		SimpleResponse response = new SimpleResponse();
		try {
			// The request id is a company id. If this lookup yields null, getId throws, and the
			// catch below reports a deletion failure instead of removing anything.
			RemarkColVO remarkColVO = remarkColService.getRemarkColByCompanyId(id);
			remarkColService.del(remarkColVO.getId());
			response.setCode(ReturnCode.SUCCESS);
			response.setMsg("删除成功！");
		} catch (Exception e) {
			response.setCode(ReturnCode.FAILURE);
			response.setMsg("删除失败！");
		}
		return response;
	}



}
