package com.dorrolin.icop.exception.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

/**
 * @className:ExceptionConfig
 * @description:  异常配置类
 **/
@EnableAspectJAutoProxy
@Configuration
@ComponentScan(basePackages="com.dorrolin.icop.exception.aspect")
public class ExceptionConfig {
}
