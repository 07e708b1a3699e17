/*
 * Exposes a GET endpoint at privilege-cache that rebuilds the whole privilege cache through
 * PrivilegeCacheService and replies with the plain string ok once that rebuild returns.
 */
package com.dorrolin.icop.permission.privilege.cache;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "privilege-cache")
public class PrivilegeCacheController {

    @Autowired
    private PrivilegeCacheService service;

    @RequestMapping(method = RequestMethod.GET)
    public String initCache() {
        service.initAppCache();
        return "ok";
    }
}
