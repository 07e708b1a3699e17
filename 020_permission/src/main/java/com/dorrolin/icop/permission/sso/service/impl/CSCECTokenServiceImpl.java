/*
 * Ignores both arguments, prints a fixed marker to standard output and returns null, so callers
 * must handle a null token.
 */
package com.dorrolin.icop.permission.sso.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.permission.sso.service.ITokenFactoryService;

public class CSCECTokenServiceImpl implements ITokenFactoryService {

	@Override
	public JSONObject createToken(JSONObject jsonParam, String userId) {
		System.out.println("cscec");
		return null;
	}

}
