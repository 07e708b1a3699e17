/*
 * Holds an ITokenFactoryService that subclasses call to build a token.
 */
package com.dorrolin.icop.permission.sso.service.basetoken;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.permission.sso.service.ITokenFactoryService;

public abstract class AbstractTokenCreate {

	protected ITokenFactoryService tokenFactory;
	
	protected AbstractTokenCreate(Object tokenFactory){
		// An argument that does not implement ITokenFactoryService throws ClassCastException here.
		this.tokenFactory = (ITokenFactoryService)tokenFactory;
	}
	
	public abstract JSONObject createToken();
	
}
