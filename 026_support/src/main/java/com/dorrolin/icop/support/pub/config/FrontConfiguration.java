package com.dorrolin.icop.support.pub.config;

import com.dorrolin.icop.data.jpa.repository.impl.ExtendJpaRepositoryImpl;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * @desc EnableJpaRepositories注解包扫描配置，包含ieop中的客户端相关实现
 */
@Configuration
@EnableJpaRepositories(basePackages = {"com.dorrolin", "com.galnovex.uap.billcode.repository", "com.galnovex.uap.ieop"}, repositoryBaseClass = ExtendJpaRepositoryImpl.class)
public class FrontConfiguration {

}
