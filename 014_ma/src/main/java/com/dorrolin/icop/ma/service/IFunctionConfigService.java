/*
 * Declares operations on FunctionConfigVO records: list, add and edit returning a JSONObject, bulk
 * delete by ids, lookup by function code, and a per-tenant state check for a code.
 */
package com.dorrolin.icop.ma.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.ma.vo.FunctionConfigVO;

import java.util.List;

/**
 * 功能开启配置 服务类
 */
public interface IFunctionConfigService {

	List<FunctionConfigVO> getFunctions() throws Exception;

	JSONObject addFunctionConfig(FunctionConfigVO model) throws Exception;

	JSONObject editFunctionConfig(FunctionConfigVO model) throws Exception;

	boolean delFunctionConfig(List<String> ids) throws Exception;

	FunctionConfigVO getFunctionByCode(String functioncode) throws Exception;


	/**
	 * Unlike the other methods, this one declares no checked exception and returns a primitive
	 * boolean, so callers have no null result to handle.
	 */
	boolean getFunctionStateByCode(String functioncode,String tenantid);
}
