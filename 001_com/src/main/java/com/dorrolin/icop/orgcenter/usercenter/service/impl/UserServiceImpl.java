/*
 * Fetches a tenant's users from the UserCenter SDK and turns the JSON reply into UserVO objects,
 * optionally keeping only users registered after a given timestamp. While parsing, getUserList
 * stores the reply's total page count in a per-thread slot, and getPageCount reads that slot back.
 * A caller must therefore call getUserList before getPageCount on the same thread to get a count
 * for that query.
 */
package com.dorrolin.icop.orgcenter.usercenter.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.dorrolin.icop.orgcenter.usercenter.service.IUserService;
import com.dorrolin.icop.orgcenter.usercenter.vo.UserVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("userService")
public class UserServiceImpl implements IUserService  {
	/**
	 * This is held per thread. getPageCount returns the value left by the latest getUserList call
	 * on the same thread, whatever arguments it gets.
	 */
	private static final ThreadLocal<Integer> pageTotal= new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return 0;
		}
	};
	@Override
	public List<UserVO> getUserList(String tenantId, String ts, String start, String count) throws ParseException {
		// 查询所有用户
		// UserCenter.getUserList takes count before start.
		String userlist = UserCenter.getUserList(tenantId, count, start, "auto");
		// The reply is expected as an object whose "users" array holds elements, each with a
		// "content" array of user objects and an optional "totalPages".
		JSONObject json1 =  JSONObject.parseObject(userlist);
		String array = json1.getString("users");
		JSONArray jsonArray = JSONArray.parseArray(array);
	    int iSize = jsonArray.toArray().length;
	    // registerDate and ts are both parsed with this pattern. A value in any other form throws
	    // a ParseException that propagates to the caller.
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    List<UserVO> realList = Lists.newArrayList();
	    if(iSize>0){
	    	for(int i=0;i<iSize;i++){
	    		JSONObject jsonObjects = jsonArray.getJSONObject(i);
	    		String contents = jsonObjects.getString("content");
	    		// The count is overwritten only when totalPages is non-blank; otherwise the thread
	    		// keeps its earlier value, starting at 0. A non-numeric value throws
	    		// NumberFormatException.
	    		if(StringUtils.isNotBlank(jsonObjects.getString("totalPages"))){
	    			pageTotal.set(Integer.valueOf(jsonObjects.getString("totalPages")));
	    		}
	    		JSONArray contentArray = JSONArray.parseArray(contents);
	    		int size = contentArray.toArray().length;
	    		for(int j=0;j<size;j++){
	    			JSONObject jsonObject = contentArray.getJSONObject(j);
	    			String result = (String)jsonObject.get("registerDate");
	    			// Users with a blank registerDate are skipped whether or not ts is given.
	    			if(StringUtils.isNotBlank(result)){
	    				long resultDate = format.parse(result).getTime();
	    				if (StringUtils.isNotBlank(ts)){
	    					long tsDate = format.parse(ts).getTime();
	    					// The comparison is strict, so a user registered exactly at ts is left
	    					// out.
	    					if(resultDate>tsDate){
	    						UserVO userVO = new UserVO();
	    						userVO.setUserId((String)jsonObject.get("userId"));
	    						userVO.setCompanyId((String)jsonObject.get("companyId"));
	    						userVO.setDepartmentId(jsonObject.getString("departmentId"));
	    						userVO.setRegisterDate(jsonObject.getString("registerDate"));
	    						userVO.setTenantId(jsonObject.getString("tenantId"));
	    						// fastjson's getIntValue yields 0 when the key is absent, so a
	    						// missing typeId, userStates or versionNum becomes 0.
	    						userVO.setTypeId(jsonObject.getIntValue("typeId"));
	    						userVO.setUserAvator(jsonObject.getString("userAvator"));
	    						userVO.setUserCode(jsonObject.getString("userCode"));
	    						userVO.setUserEmail(jsonObject.getString("userEmail"));
	    						userVO.setUserMobile(jsonObject.getString("userMobile"));
	    						userVO.setUserName(jsonObject.getString("userName"));
	    						userVO.setUserStates(jsonObject.getIntValue("userStates"));
	    						userVO.setSystemId(jsonObject.getString("systemId"));
	    						userVO.setSourceId(jsonObject.getString("sourceId"));
	    						userVO.setApps(jsonObject.getString("apps"));
	    						userVO.setVersionNum(jsonObject.getIntValue("versionNum"));
	    						realList.add(userVO);
	    					}
	    				}else if(ts == null || ts.equals("")){
	    					UserVO userVO = new UserVO();
    						userVO.setUserId((String)jsonObject.get("userId"));
    						userVO.setCompanyId((String)jsonObject.get("companyId"));
    						userVO.setDepartmentId(jsonObject.getString("departmentId"));
    						userVO.setRegisterDate(jsonObject.getString("registerDate"));
    						userVO.setTenantId(jsonObject.getString("tenantId"));
    						userVO.setTypeId(jsonObject.getIntValue("typeId"));
    						userVO.setUserAvator(jsonObject.getString("userAvator"));
    						userVO.setUserCode(jsonObject.getString("userCode"));
    						userVO.setUserEmail(jsonObject.getString("userEmail"));
    						userVO.setUserMobile(jsonObject.getString("userMobile"));
    						userVO.setUserName(jsonObject.getString("userName"));
    						userVO.setUserStates(jsonObject.getIntValue("userStates"));
    						userVO.setSystemId(jsonObject.getString("systemId"));
    						userVO.setSourceId(jsonObject.getString("sourceId"));
    						userVO.setApps(jsonObject.getString("apps"));
    						userVO.setVersionNum(jsonObject.getIntValue("versionNum"));
    						realList.add(userVO);
	    				}
	    			}
	    		}
	    	}
	    }
		return realList;
	}

	@Override
	public int getPageCount(String ts, String count) {
		// Returns 0 if no getUserList call on this thread has set a count.
		return pageTotal.get();
	}

}
