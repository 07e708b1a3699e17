/*
 * Health probe that borrows a database connection, checks it, and answers PONG, DB_INVALID, or
 * DB_ERROR with the exception message.
 */
package com.dorrolin.icop.monitor;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 监控探活服务：数据库连接可用时应答 PONG
 */
@Service
public class PingService {

    @Autowired
    private DataSource dataSource;

    public String get() {
        try (Connection connection = dataSource.getConnection()) {
            // isValid waits up to 5 seconds; try-with-resources closes the connection once
            // obtained.
            return connection.isValid(5) ? "PONG" : "DB_INVALID";
        } catch (SQLException e) {
            return "DB_ERROR:" + e.getMessage();
        }
    }
}
