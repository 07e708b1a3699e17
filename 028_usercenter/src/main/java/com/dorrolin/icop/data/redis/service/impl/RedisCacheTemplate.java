package com.dorrolin.icop.data.redis.service.impl;

import org.springframework.stereotype.Component;

/**
 * The program's Redis cache as the web log-in holds it; the log-in itself reads and writes Redis through
 * RedisTemplate, so no member is needed here.
 */
@Component
public class RedisCacheTemplate {
}
