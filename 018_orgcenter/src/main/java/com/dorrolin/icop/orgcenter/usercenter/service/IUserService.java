/*
 * Declares a contract for fetching users as UserVO lists by tenant, with page-count lookup.
 */
package com.dorrolin.icop.orgcenter.usercenter.service;

import com.dorrolin.icop.orgcenter.usercenter.vo.UserVO;

import java.text.ParseException;
import java.util.List;

/**
 * 用户同步查询服务
 */
public interface IUserService {

	/**
	 * All arguments arrive as strings; implementations may throw ParseException while parsing
	 * them.
	 */
	List<UserVO> getUserList(String tenantId, String ts, String start, String count) throws ParseException;

	int getPageCount(String ts, String count);
}
