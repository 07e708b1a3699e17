/*
 * Stand-in for springside's JedisPool: a pool of connections to the program's Redis server.
 */
package org.springside.modules.nosql.redis.pool;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

public class JedisPool extends redis.clients.jedis.JedisPool {

	public JedisPool(String host, int port) {
		super(new GenericObjectPoolConfig(), host, port);
	}
}
