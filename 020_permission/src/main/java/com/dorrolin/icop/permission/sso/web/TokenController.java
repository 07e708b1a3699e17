/*
 * Serves POST /tokenController/createToken: it looks up menu config by the body's appId, loads
 * ICOPTokenServiceImpl by class name, wraps it with the request body in a TokenCreate with an
 * empty user code, and returns the resulting token inside a JsonStore. The main method runs the
 * same reflective path outside Spring and prints the store.
 */
package com.dorrolin.icop.permission.sso.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.permission.menu.service.IAppMenuConfigService;
import com.dorrolin.icop.permission.sso.service.basetoken.AbstractTokenCreate;
import com.dorrolin.icop.permission.sso.service.basetoken.TokenCreate;
import com.dorrolin.icop.permission.utils.JsonStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/tokenController")
public class TokenController {
	protected Logger logger = LoggerFactory.getLogger(TokenController.class);
	
	@Autowired
	private IAppMenuConfigService appMenuConfigService;
	public static void main(String[] args) {
		JSONObject js = new JSONObject();
		try {
			Class<?> cls = Class.forName("com.dorrolin.icop.permission.sso.service.impl.ICOPTokenServiceImpl");
			AbstractTokenCreate token = new TokenCreate(js,"",cls.newInstance());;
			js = token.createToken();
			// The loaded factory returns null, so an empty object is put in its place before put,
			// which would otherwise throw NullPointerException.
			if(js == null){
				js = new JSONObject();
			}
			js.put("a", "asdf");
			JsonStore s = new JsonStore();
			s.setData(js);
			System.out.println(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@RequestMapping(method = RequestMethod.POST, value = "createToken")
	public @ResponseBody JsonStore createToken(@RequestBody JSONObject js){
		JsonStore json = new JsonStore();
		
		appMenuConfigService.findConfigByMenuId(js.getString("appId"));
		try {
			Class<?> cls = Class.forName("com.dorrolin.icop.permission.sso.service.impl.ICOPTokenServiceImpl");
			AbstractTokenCreate token = new TokenCreate(js,"",cls.newInstance());;
			js=token.createToken();
			json.setData(js);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
}
