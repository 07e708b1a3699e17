/*
 * Stand-in for the maker's message center push service. The message center server is not part of this
 * program: each notice is kept in Redis, pushed on the list "msgcenter:{tenantid}:{receiver}" of every
 * receiver, as the JSON of the parameter.
 */
package com.galnovex.message.center.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springside.modules.nosql.redis.JedisTemplate;

import com.alibaba.fastjson.JSON;
import com.galnovex.message.center.entity.PushMsgParameter;

import redis.clients.jedis.Jedis;

@Service
public class PushMsgService {

	@Autowired
	private JedisTemplate jedisTemplate;

	public void pushMessage(final PushMsgParameter param) {
		final String[] receivers = param.getRecevier();
		if (receivers == null || receivers.length == 0) {
			return;
		}
		final String msg = JSON.toJSONString(param);
		jedisTemplate.execute(new JedisTemplate.JedisActionNoResult() {
			@Override
			public void action(Jedis jedis) {
				for (String receiver : receivers) {
					jedis.rpush("msgcenter:" + param.getTenantid() + ":" + receiver, msg);
				}
			}
		});
	}
}
