/*
 * Serves /monitor/PING by fetching the PingService bean from the root web application context on
 * each call and returning its value as the response body.
 */
package com.dorrolin.icop.monitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.ContextLoader;

@Controller
@RequestMapping(value = "/monitor")
public class PingController {

    private static final Logger logger = LoggerFactory.getLogger(PingController.class);

    @RequestMapping(value = "/PING")
    @ResponseBody
    String ping() {
        ApplicationContext applicationContext = ContextLoader.getCurrentWebApplicationContext();
        // Lookup by type fails if the context holds no PingService bean or more than one.
        String result = applicationContext.getBean(PingService.class).get();
        logger.debug("ping-result->" + result);
        return result;
    }

}
