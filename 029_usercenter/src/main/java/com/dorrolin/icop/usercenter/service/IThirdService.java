package com.dorrolin.icop.usercenter.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.usercenter.vo.UserThirdVO;
import com.dorrolin.icop.usercenter.vo.UserVO;

import java.util.List;

public interface IThirdService {

	JSONObject addThirdUsers(UserVO[] users);

	JSONObject addThirdUsers(List<UserVO> users);

	JSONObject addThirdUser(UserVO user);

	List<UserThirdVO> getThirdUsers(String sysid);

	/**
	 * Narrower overload of getThirdUsers(sysid) that also takes userCodes and a userCodesFlag
	 * switch.
	 */
	List<UserThirdVO> getThirdUsers(String sysid, List<String> userCodes, boolean userCodesFlag);

	UserThirdVO getThirdUser(String sysid, String userCode);

}
