/*
 * Holds a logger and two strings, systemId and cuser, which Spring fills from the configProperties
 * keys of the same names.
 */
package com.dorrolin.icop.orgcenter.staff.service.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public class WorkExperienceServiceImpl {
    Logger log = LoggerFactory.getLogger(WorkExperienceServiceImpl.class);
    @Value("#{configProperties['systemId']}")
    private String systemId;
    @Value("#{configProperties['cuser']}")
    private String cuser;
}
