/*
 * Declares the two tree lookups: bill types as a list of TreeNodeVO nodes and organizations as a
 * fastjson array.
 */
package com.dorrolin.icop.support.common.service;

import com.alibaba.fastjson.JSONArray;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;

import java.util.List;

public interface ISupportCommonService {
	List<TreeNodeVO> billTypeTree() throws Exception;
	
	JSONArray orgTree() throws Exception;
}
