/*
 * Exposes two POST endpoints under test that accept a RegtempCheckDTO body but never read it. Each
 * returns a fixed JsonBackData: one always reports success and the other always reports failure,
 * so callers can exercise both outcomes of a check.
 */
package com.dorrolin.icop.support.test.controller;

import com.dorrolin.icop.support.dto.RegtempCheckDTO;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 测试控制器：校验成功与校验失败的固定响应
 */
@Controller
@RequestMapping("test")
public class TestController {

	
	@RequestMapping(value="regCheckSuccess",method=RequestMethod.POST)
	@ResponseBody
	public JsonBackData regCheckSuccess(@RequestBody RegtempCheckDTO dto){
		JsonBackData backData=new JsonBackData();
		backData.setBackMsg("成功");
		backData.setSuccess(true);
		return backData;
		
	}
	
	@RequestMapping(value="regCheckfailure",method=RequestMethod.POST)
	@ResponseBody
	public JsonBackData regCheckfailure(@RequestBody RegtempCheckDTO dto){
		JsonBackData backData=new JsonBackData();
		// Fixed rejection message, returned with success false for every request.
		backData.setBackMsg("就不让改");
		backData.setSuccess(false);
		return backData;
		
	}
}
