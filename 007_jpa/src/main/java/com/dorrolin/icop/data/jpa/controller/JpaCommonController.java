/*
 * Exposes the shared CommonsController endpoints under "commons/jpa", backed by the CommonService
 * bean qualified "jpaCommonService". Its default bean name "jpaCommonController" is the one
 * CommonController injects.
 */
package com.dorrolin.icop.data.jpa.controller;

import com.dorrolin.icop.data.common.controller.CommonsController;
import com.dorrolin.icop.data.common.service.CommonService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * JPA环境下配置 commonController
 *
 */

@Controller
@RequestMapping("commons/jpa")
public class JpaCommonController extends CommonsController{
	
	@Autowired
	public JpaCommonController(@Qualifier("jpaCommonService") CommonService commonService) {
		super(commonService);
	}

}
