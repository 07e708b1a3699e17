/*
 * Rebuilds each refer's cache in turn: it clears the refer's entries, reads all rows of its entity
 * class, and puts them back.
 */
package com.dorrolin.icop.refer.common.service.impl;

import com.dorrolin.icop.database.repository.EntityJdbcQuery;
import com.dorrolin.icop.refer.common.service.UpdateReferService;
import com.dorrolin.icop.refer.utils.ReferCacheTool;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reloads the refer cache of every refer the program holds from its table.
 */
@Service
public class UpdateReferServiceImpl implements UpdateReferService {

	@Autowired
	private EntityJdbcQuery query;

	@Override
	public void refreshCache() throws Exception {
		for (Map.Entry<String, Class<?>> refer : ReferCacheTool.referClasses().entrySet()) {
			// Clearing first removes entries whose rows no longer exist. The refer's cache is
			// empty until the put, and if the query fails the exception leaves it empty and skips
			// the refers after it.
			ReferCacheTool.clearReferCache(refer.getKey());
			List<Object> entitys = query.query(refer.getValue());
			ReferCacheTool.putBatchReferCache(entitys, refer.getValue());
		}
	}
}
