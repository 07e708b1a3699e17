/*
 * Servlet filter that times each request passing through it and, once the rest of the chain
 * returns, logs the request URI with the elapsed milliseconds; init and destroy do nothing.
 */
package com.dorrolin.icop.monitor;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 监控请求过滤器：记录每次监控请求的耗时
 */
public class MonitorFilter implements Filter {

    private static final Logger logger = LoggerFactory.getLogger(MonitorFilter.class);

    @Override
    public void init(FilterConfig filterConfig) {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // Wall-clock start; if the chain throws, the exception propagates and no log line is
        // written. Example: start 1000, end 1042 logs "monitor /api/x 42ms".
        long start = System.currentTimeMillis();
        chain.doFilter(request, response);
        logger.info("monitor " + ((HttpServletRequest) request).getRequestURI() + " "
                + (System.currentTimeMillis() - start) + "ms");
    }

    @Override
    public void destroy() {
    }
}
