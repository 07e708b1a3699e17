/*
 * Contract for building a token as JSON from request parameters and a user identifier.
 */
package com.dorrolin.icop.permission.sso.service;

import com.alibaba.fastjson.JSONObject;

public abstract interface ITokenFactoryService {

	JSONObject createToken(JSONObject jsonParam,String userId);
			
}
