/*
 * Handles each audited entity change by logging the AuditEntity as a single JSON string at info
 * level. It keeps no state and writes nowhere else; @Component registers it as a Spring bean.
 */
package com.dorrolin.icop.data.jpa.audit;

import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * The default EntityAuditExecutor: writes each entity change to the log.
 */
@Component
public class LogEntityAuditExecutor implements EntityAuditExecutor {

	private static final Logger LOGGER = LoggerFactory.getLogger(LogEntityAuditExecutor.class);

	@Override
	public void execute(AuditEntity auditEntity) {
		LOGGER.info("实体修改审计: {}", JSONObject.toJSONString(auditEntity));
	}
}
