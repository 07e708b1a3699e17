/*
 * Declares the admin contract over FunctionConfigManageVO records: a listing scoped by tenantid,
 * add and edit calls that answer with a JSONObject, and a bulk delete by id list that reports a
 * boolean.
 */
package com.dorrolin.icop.ma.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.ma.vo.FunctionConfigManageVO;

import java.util.List;

public interface IFunctionConfigManageService {

	List<FunctionConfigManageVO> getFunctionsForAdmin(String tenantid);

	JSONObject addFunctionForAdmin(FunctionConfigManageVO model) throws Exception;

	JSONObject editFunctionForAdmin(FunctionConfigManageVO model) throws Exception;

	boolean delFunctionConfig(List<String> ids) throws Exception;

}
