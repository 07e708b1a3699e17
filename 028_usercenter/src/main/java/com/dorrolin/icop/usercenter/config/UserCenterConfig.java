package com.dorrolin.icop.usercenter.config;

import com.galnovex.iuap.auth.token.ITokenProcessor;
import com.galnovex.iuap.auth.token.TokenProcessor;
import com.galnovex.uap.tenant.sdk.PasswordPolicyUtils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springside.modules.nosql.redis.JedisTemplate;

/**
 * The sign-in pieces of the maker that the log-ins use: the web and mobile token processors and the
 * password policy (a new or reset user's password: icop.usercenter.default-password).
 */
@Configuration
public class UserCenterConfig {

	@Bean
	public ITokenProcessor webTokenProcessor(JedisTemplate jedisTemplate) {
		return new TokenProcessor(jedisTemplate, "web");
	}

	@Bean
	public ITokenProcessor maTokenProcessor(JedisTemplate jedisTemplate) {
		return new TokenProcessor(jedisTemplate, "ma");
	}

	@Bean
	public PasswordPolicyUtils passwordPolicyUtils(JedisTemplate jedisTemplate,
			@Value("${icop.usercenter.default-password:Icop@1234}") String defaultPassword) {
		return new PasswordPolicyUtils(jedisTemplate, defaultPassword);
	}
}
