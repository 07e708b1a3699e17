/*
 * Consumes search-sync messages and applies them to Elasticsearch through ESCommonOpertor. It uses
 * the application name as the index and the VO class's simple name as the type. "update" messages
 * are parsed back into their VO class and indexed, with the entity name from MetadataSDKUtils as
 * metadata. "delete" messages remove each listed id. Messages of any other type are ignored.
 */
package com.dorrolin.icop.pubapp.platform.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.metadata.sdk.MetadataSDKUtils;
import com.dorrolin.icop.mq.common.MqMessage;
import com.dorrolin.icop.mq.consumer.BaseConsumer;
import com.dorrolin.icop.pubapp.platform.util.ListUtil;
import com.dorrolin.icop.refer.context.ContextUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ElasticsearchConsumer extends BaseConsumer {

	@Autowired
	private ESCommonOpertor elasticService;

	@Value("${es-queue:N}")
	private String esQueue;

	@Value("${es-init:N}")
	private String esInit;

	@Override
	protected void doConsumeMsg(MqMessage msg) {
		if (msg.getType().equals("update")) {
			JSONObject body = (JSONObject) msg.getBody();
			String clazzname = body.getString("clazz");
			JSONObject data = (JSONObject) body.get("data");
			String applicationName = ContextUtils.getApplicationContext().getApplicationName().replace("/", "");
			Class<?> clazz = null;
			try {
				clazz = Class.forName(clazzname);
				// Example: "a.vo.OrderVO" becomes "a.entity.OrderEntity", and the result is stored
				// as "metadata".
				String subentity = MetadataSDKUtils.getEntityFullNameByVO(clazz);
				// The data is parsed back into the typed VO so that ESValueFilter can see the
				// class's annotated getters during indexing.
				Object vo = JSON.parseObject(data.toJSONString(), clazz);
				elasticService.createIndexType(applicationName, clazz.getSimpleName(), subentity, vo);
			} catch (ClassNotFoundException e) {
				ExceptionUtils.wrappException(e);
			}
		} else if (msg.getType().equals("delete")) {
			JSONObject body = (JSONObject) msg.getBody();
			String clazzname = body.getString("clazz");
			// A null class arrives when the aspect found no array argument, so there is nothing to
			// delete.
			if (clazzname == null) {
				return;
			}
			List<String> ids = (List<String>) body.get("data");
			String applicationName = ContextUtils.getApplicationContext().getApplicationName().replace("/", "");
			Class<?> clazz = null;
			try {
				clazz = Class.forName(clazzname);
				// Each id is removed by a separate delete request. An empty or null list makes no
				// calls.
				if (!ListUtil.isEmpty(ids)) {
					for (String id : ids) {
						elasticService.deleteIndexTypeById(applicationName, clazz.getSimpleName(), id);
					}
				}
			} catch (ClassNotFoundException e) {
				ExceptionUtils.wrappException(e);
			}
		}
	}

	@Override
	protected String[] getQueueNames() {
        // Any value other than "N", such as "y", subscribes to the queue, while the aspect sends
        // only for exactly "Y". Otherwise null is returned instead of a queue list.
        if (!esInit.equals("N")) {
            return new String[]{esQueue};
        }
        return null;
	}
}
