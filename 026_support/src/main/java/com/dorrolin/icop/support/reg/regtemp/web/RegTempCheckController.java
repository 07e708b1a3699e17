/*
 * Exposes two JSON endpoints under tempCheck for template check records. A POST hands the posted
 * RegTempCheckBO to RegTempCheckService for saving, and a GET looks records up by domain flag.
 * Both return the service's JsonBackData unchanged, with no exception handling here.
 */
package com.dorrolin.icop.support.reg.regtemp.web;

import com.dorrolin.icop.support.reg.regtemp.bo.RegTempCheckBO;
import com.dorrolin.icop.support.reg.regtemp.service.RegTempCheckService;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "tempCheck")
public class RegTempCheckController {

	@Autowired
	private RegTempCheckService service;
	
	@ResponseBody
	@RequestMapping(value = "saveCheck", method = RequestMethod.POST)
	public JsonBackData saveCheck(@RequestBody RegTempCheckBO bo) {
		return service.saveCheck(bo);
	}

	@ResponseBody
	@RequestMapping(value = "queryCheck", method = RequestMethod.GET)
	public JsonBackData queryCheck(@RequestParam String domainflag) {
		// domainflag is a required request parameter, so Spring rejects a request without it
		// before the service is reached.
		return service.queryByDomainFlag(domainflag);
	}
}
