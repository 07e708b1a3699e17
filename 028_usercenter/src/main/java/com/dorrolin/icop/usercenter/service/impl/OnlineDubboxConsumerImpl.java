/*
 * Diagnostic remote-call check: prints a greeting and the caller's invocation token, then calls
 * the injected provider's test method and prints its reply, and answers the fixed string "consumer
 * success" whatever that reply was.
 */
package com.dorrolin.icop.usercenter.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.dubbox.OnlineDubbxProvider;
import com.dorrolin.icop.usercenter.service.OnlineDubboxConsumer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 在线dubbox调用
 */
@Service
public class OnlineDubboxConsumerImpl implements OnlineDubboxConsumer {
	
	@Autowired
	private OnlineDubbxProvider onlineDubbxProvider;
	
	@Override
	public String onlineDubboxConsumerTest() {
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>hello, I am onlineDubboxConsumerTest!");
		System.out.println("InvocationInfoProxy->>>>>>>>>>>>>>>>>" + InvocationInfoProxy.getToken()+"");
		// A provider call that throws propagates to the caller, so the success string is not
		// returned then.
		System.out.println(onlineDubbxProvider.onlineDubboxProviderTest());
		return "consumer success";
	}
	
}
