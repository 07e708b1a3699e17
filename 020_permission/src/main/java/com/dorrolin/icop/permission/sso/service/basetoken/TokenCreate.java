/*
 * Stores request JSON and a user code, then passes both to the held factory when createToken runs,
 * returning its result unchanged, null included.
 */
package com.dorrolin.icop.permission.sso.service.basetoken;

import com.alibaba.fastjson.JSONObject;

public class TokenCreate extends AbstractTokenCreate {
	private String userCode;
	
	private JSONObject js;
	
	public TokenCreate(JSONObject js, String userCode, Object tokenFactory){
		super(tokenFactory);
		this.js = js;
		this.userCode = userCode;
	}
	
	public JSONObject createToken() {
		return tokenFactory.createToken(js, userCode);
	}
}
