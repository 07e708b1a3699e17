package com.dorrolin.icop.usercenter.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.usercenter.vo.UserThirdVO;
import com.dorrolin.icop.usercenter.vo.UserVO;

import java.util.List;

public interface IThirdService {

	JSONObject addThirdUsers(UserVO[] userVOs);

	JSONObject addThirdUsers(List<UserVO> userVOs);

	JSONObject addThirdUser(UserVO user);

	List<UserThirdVO> getThirdUsers(String syscode);

	/**
	 * Narrower overload of getThirdUsers(syscode) that looks users up by idNumbers. Without detail,
	 * only userid and code are filled.
	 */
	List<UserThirdVO> getThirdUsers(String sysid, List<String> idNumbers, boolean detail);

	UserThirdVO getThirdUser(String userId, String syscode);

}
