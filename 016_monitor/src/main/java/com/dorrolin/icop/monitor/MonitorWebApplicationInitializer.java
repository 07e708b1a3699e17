package com.dorrolin.icop.monitor;

import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.HandlesTypes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.WebApplicationInitializer;

/**
 * The monitor service spi initializer.
 * Registers the monitor filter for requests under /monitor/*.
 */
@HandlesTypes({WebApplicationInitializer.class})
public class MonitorWebApplicationInitializer implements WebApplicationInitializer{

    private static final Logger logger = LoggerFactory.getLogger(MonitorWebApplicationInitializer.class);

    @Override
    public void onStartup(ServletContext servletContext) throws ServletException {
        logger.info("MonitorWebApplicationInitializer--onStartup");
        // The container creates MonitorFilter itself from the class, and the name monitorFilter
        // must be unique in this context.
        FilterRegistration.Dynamic monitorFilter = servletContext.addFilter("monitorFilter", MonitorFilter.class);
        // Passing false places this mapping ahead of any filter mappings declared in web.xml.
        monitorFilter.addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST, DispatcherType.FORWARD, DispatcherType.INCLUDE), false, "/monitor/*");
    }

}
