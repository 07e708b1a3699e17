/*
 * Test provider method that logs to standard output whether the invocation context carries a
 * token, without printing the token itself, and returns a fixed success string.
 */
package com.dorrolin.icop.orgcenter.dubbox;

import com.galnovex.iuap.context.InvocationInfoProxy;

import org.springframework.stereotype.Service;

/**
 * 在线开发服务提供者
 *
 */
@Service("onlineDubboxProvider")
public class OnlineDubboxProviderImpl implements OnlineDubbxProvider{

	public String onlineDubboxProviderTest() {
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>hello, I am onlineDubboxProviderTest!");
		System.out.println("InvocationInfoProxy->>>>>>>>>>>>>>>>>" + (InvocationInfoProxy.getToken() != null ? "token present" : "token absent"));
		return "provider success";
	}

}
