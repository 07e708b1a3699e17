/*
 * A Spring AOP aspect that, when es-init is exactly "Y", turns insert*, update* and delete* calls
 * on @Service beans into search-sync messages. Insert and update advice run the method first, then
 * send an "update" message carrying the returned object and its class name. Delete advice sends a
 * "delete" message carrying the class name and the ids read from the first argument. Messages are
 * sent through MsgSender under the application name with slashes removed, in the body shape that
 * ElasticsearchConsumer reads. Errors while sending are logged and never change the intercepted
 * call's result or exception.
 */
package com.dorrolin.icop.pubapp.platform.search;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.mq.common.MqMessage;
import com.dorrolin.icop.mq.sender.MsgSender;
import com.dorrolin.icop.pubapp.platform.vo.SuperVO;
import com.dorrolin.icop.refer.context.ContextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class ElasticsearchAspect {

	/**
	 * This may be null. A missing sender then shows up as an exception that each advice catches
	 * and logs.
	 */
	@Autowired(required = false)
	private MsgSender msgSender;

	@Value("${es-init:N}")
	private String esInit;

	private final static Logger logger = Logger.getLogger(ElasticsearchAspect.class);

	@Pointcut("@within(org.springframework.stereotype.Service) && execution(* insert*(..))")
	private void insertPointcut() {
	}

	@Pointcut("@within(org.springframework.stereotype.Service) && execution(* update*(..))")
	private void updatePointcut() {
	}

	@Pointcut("@within(org.springframework.stereotype.Service) && execution(* delete*(..))")
	private void deletePointcut() {
	}

	@Around("insertPointcut()")
	public Object aroundInsert(ProceedingJoinPoint joinPoint) throws Throwable {
		// The target runs first, so its exceptions propagate and no message is sent. A null return
		// causes an exception inside the try, which is only logged.
		Object result = joinPoint.proceed();
		try {
			if (esInit.equals("Y")) {
				MqMessage mqmsg = new MqMessage();
				// Inserts also use "update", because the consumer writes both through the same
				// index-by-id operation.
				mqmsg.setType("update");
				JSONObject body = new JSONObject();
				body.put("clazz", result.getClass().getName());
				body.put("data", result);
				String applicationName = ContextUtils.getApplicationContext().getApplicationName().replace("/", "");
				mqmsg.setBody(body);
				msgSender.sendMessage(mqmsg, applicationName);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return result;
	}

	@Around("updatePointcut()")
	public Object aroundUpdate(ProceedingJoinPoint joinPoint) throws Throwable {
		Object result = joinPoint.proceed();
		try {
			if (esInit.equals("Y")) {
				MqMessage mqmsg = new MqMessage();
				mqmsg.setType("update");
				JSONObject body = new JSONObject();
				body.put("clazz", result.getClass().getName());
				body.put("data", result);
				String applicationName = ContextUtils.getApplicationContext().getApplicationName().replace("/", "");
				mqmsg.setBody(body);
				msgSender.sendMessage(mqmsg, applicationName);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Runs only after the delete method returns normally, never after it throws.
	 */
	@AfterReturning("deletePointcut()")
	public void afterReturn(JoinPoint joinPoint) {
		if (esInit.equals("Y")) {
			try {
				Object[] args = joinPoint.getArgs();
				List<String> ids = new ArrayList<String>();
				String className = null;
				// Only an array first argument supplies ids. Otherwise the list stays empty and
				// className stays null, and the consumer ignores a null class. An array that is
				// not a SuperVO[] fails the cast, and the exception is logged.
				if (args[0] instanceof Object[]) {
					SuperVO[] supervos = (SuperVO[]) args[0];
					for (SuperVO vo : supervos) {
						// The class name is taken from the last element, so all elements are
						// assumed to share one class.
						className = vo.getClass().getName();
						if (vo.getAttributeValue("id") != null) {
							String id = (String) vo.getAttributeValue("id");
							ids.add(id);
						}
					}
				}
				String applicationName = ContextUtils.getApplicationContext().getApplicationName().replace("/", "");
				MqMessage mqMsg = new MqMessage();
				mqMsg.setType("delete");
				JSONObject body = new JSONObject();
				body.put("data", ids);
				body.put("clazz", className);
				mqMsg.setBody(body);
				msgSender.sendMessage(mqMsg, applicationName);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}
}
