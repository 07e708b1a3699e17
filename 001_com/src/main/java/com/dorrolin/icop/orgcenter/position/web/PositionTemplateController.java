/*
 * Exposes a GET endpoint that returns one page of position templates for a department, wrapped in
 * an ObjectResponse whose code flag and message report the outcome. Query parameters are checked
 * and defaulted here, then turned into a Pageable by QueryTool.buildPageRequest. That Pageable
 * goes to the position template service together with the department id and the optional search
 * text.
 */
package com.dorrolin.icop.orgcenter.position.web;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.orgcenter.position.service.IPositionTemplateService;
import com.dorrolin.icop.orgcenter.position.vo.PositionTemplateVO;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/positionTemplate")
public class PositionTemplateController{

	@Autowired
	private IPositionTemplateService positionTemplateService;
	
	
	@RequestMapping(path = "positionTemplatePage", method = RequestMethod.GET)
	@ResponseBody
	public ObjectResponse<Page<PositionTemplateVO>> positionTemplatePage(@RequestParam(required = true, value = "pageNumber")  int pageNumber, @RequestParam(required = true, value = "pageSize") int pageSize,
			@RequestParam(required = true, value = "deptId") String deptId,
			@RequestParam(required = false, value = "searchText") String searchText,
			@RequestParam(required = false, value = "orderCondition") String orderCondition) {
		ObjectResponse<Page<PositionTemplateVO>> result = new ObjectResponse<>();
	
		  // A blank department id (null, empty or whitespace only) ends the request with code
		  // false, and no query is run.
		  if(StringUtils.isBlank(deptId)){
			  result.setCode(false);
				result.setMsg("部门id不能为空");
				return result;
		  }
		  // A blank sort condition is replaced by "auto" before the page request is built.
		  if(StringUtils.isBlank(orderCondition)){
			  orderCondition="auto"; 
		  }
		
		Pageable pageable=QueryTool.buildPageRequest(pageNumber, pageSize, orderCondition);
		Page<PositionTemplateVO> page = positionTemplateService.getPositionTemplatePage(pageable, deptId,searchText);
		// Reaching this point means the service returned without throwing, and its page is passed
		// back as is.
		result.setCode(true);
		result.setData(page);
		result.setMsg("查询成功");
		return result;
	}
}
