/*
 * Spring Boot entry point that scans components and JPA entities in the listed packages. After the
 * entity manager factory is built, it runs one SQL script against the data source.
 */
package com.dorrolin.icop;

import javax.sql.DataSource;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.DataSourceInitializer;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * 启动类：所有模块在一个 Spring Boot 程序中运行(含 stubs 中框架替身的组件)
 */
@SpringBootApplication(scanBasePackages = { "com.dorrolin.icop", "com.galnovex", "iuap", "uap" })
@EntityScan({ "com.dorrolin.icop", "com.galnovex" })
public class IcopApplication {

	public static void main(String[] args) {
		SpringApplication.run(IcopApplication.class, args);
	}

	/** after-tables.sql(其他库中的视图、编码规则等初始数据)引用实体表，须在 Hibernate 建表之后执行 */
	@Bean
	@DependsOn("entityManagerFactory")
	public DataSourceInitializer viewsInitializer(DataSource dataSource) {
		DataSourceInitializer initializer = new DataSourceInitializer();
		initializer.setDataSource(dataSource);
		// The two false flags turn off continue-on-error and ignore-failed-drops, so the first
		// failing statement stops the script and the startup with it. The script is read as UTF-8.
		initializer.setDatabasePopulator(new ResourceDatabasePopulator(false, false, "UTF-8", new ClassPathResource("after-tables.sql")));
		return initializer;
	}
}
