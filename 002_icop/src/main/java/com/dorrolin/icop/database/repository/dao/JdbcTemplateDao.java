package com.dorrolin.icop.database.repository.dao;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * The program's JdbcTemplate as a bean of its own, over the application's DataSource.
 */
@Component
public class JdbcTemplateDao extends JdbcTemplate {

	@Autowired
	public JdbcTemplateDao(DataSource dataSource) {
		super(dataSource);
	}
}
