package com.dorrolin.icop;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;

/**
 * 启动类：所有模块在一个 Spring Boot 程序中运行(含 stubs 中框架替身的组件)
 */
@SpringBootApplication(scanBasePackages = { "com.dorrolin.icop", "com.galnovex", "iuap", "uap" })
@EntityScan({ "com.dorrolin.icop", "com.galnovex" })
public class IcopApplication {

	public static void main(String[] args) {
		SpringApplication.run(IcopApplication.class, args);
	}
}
