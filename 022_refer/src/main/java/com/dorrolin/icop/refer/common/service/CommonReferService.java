package com.dorrolin.icop.refer.common.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 提供了批量参照和单个参照转换查询接口
 *
 */
public interface CommonReferService{

	/**
	 * 实体数据参照转换
	 * @param referCode  参照编码
	 * @param id		
	 * @return	JSONObject
	 */
	JSONObject getReferEntity(String referCode,String id);
	/**
	 * 实体数据参照转换
	 * @param ids 主键参数
	 * @param referCode 参照编码
	 * @return JSONArray
	 */
	JSONArray getReferEntityLst(List<String> ids,String referCode);

}
