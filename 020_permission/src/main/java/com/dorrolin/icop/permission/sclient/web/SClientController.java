/*
 * Exposes the client lookup over HTTP: a GET to /SecurityClient/findByClientId/{appId} passes the
 * path segment straight to ISClientService.findByClientId and writes the returned SClientVO as the
 * response body.
 */
package com.dorrolin.icop.permission.sclient.web;

import com.dorrolin.icop.permission.sclient.service.ISClientService;
import com.dorrolin.icop.permission.sclient.vo.SClientVO;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/SecurityClient")
public class SClientController {

	private static final Logger LOGGER = Logger.getLogger(SClientController.class);
	
	@Autowired
    private ISClientService     sClientService;
    
	@RequestMapping(value = "findByClientId/{appId}", method = RequestMethod.GET)
    public @ResponseBody
    SClientVO findByClientId(@PathVariable String appId) {
        // The path variable is named appId but is used as the client id. An unknown id yields the
        // service's empty object rather than an error.
        return sClientService.findByClientId(appId);
    }
}
