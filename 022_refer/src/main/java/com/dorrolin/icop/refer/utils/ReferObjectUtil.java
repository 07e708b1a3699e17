package com.dorrolin.icop.refer.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.repository.EntityJdbcQuery;
import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.refer.annotation.Refer;
import com.dorrolin.icop.refer.constants.ReferConstant;
import com.dorrolin.icop.refer.context.ContextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体参照转换: ids of a refer (an entity class marked @Refer with that referCode) to their
 * id, code and name, read from the refer cache and, for ids not cached yet, from the entity's table.
 */
public class ReferObjectUtil {

	public static JSONArray getReferEntityValue(List<String> ids, String referCode) throws Exception {
		return getReferEntityValue(ids, referCode, null, null);
	}

	/**
	 * @param referCodes when not empty, the refers looked in, in turn, instead of referCode
	 * @param fields     "allfields" adds every attribute of the entity
	 * @return one object per id found, in the order of ids
	 */
	public static JSONArray getReferEntityValue(List<String> ids, String referCode, String[] referCodes,
			String[] fields) throws Exception {
		List<String> codes = referCodes != null && referCodes.length > 0 ? Arrays.asList(referCodes)
				: Arrays.asList(referCode);
		boolean all = fields != null && Arrays.asList(fields).contains(ReferConstant.REFER_ALL);
		Map<String, Class<?>> classes = ReferCacheTool.referClasses();
		Map<String, JSONObject> found = new HashMap<>();
		for (String code : codes) {
			Class<?> clazz = classes.get(code);
			List<String> missing = new ArrayList<>();
			for (String id : ids) {
				if (!found.containsKey(id)) {
					missing.add(id);
				}
			}
			if (clazz == null || missing.isEmpty()) {
				continue;
			}
			Refer refer = clazz.getAnnotation(Refer.class);
			Map<String, String> cached = ReferCacheTool.getReferCache(code, missing);
			missing.removeAll(cached.keySet());
			if (!missing.isEmpty()) {
				SqlBuilder condition = new SqlBuilder().append(" and " + MetaDataUtil.getDbFiledname(refer.id(), clazz), missing);
				List<Object> entitys = ContextUtils.getBean(EntityJdbcQuery.class).query(clazz, condition.toString(), null);
				ReferCacheTool.putBatchReferCache(entitys, clazz);
				for (Object entity : entitys) {
					JSONObject json = (JSONObject) JSON.toJSON(entity);
					cached.put(json.getString(refer.id()), json.toJSONString());
				}
			}
			for (Map.Entry<String, String> entry : cached.entrySet()) {
				JSONObject entity = JSON.parseObject(entry.getValue());
				JSONObject value = all ? entity : new JSONObject();
				value.put(ReferConstant.REFER_ID, entity.get(refer.id()));
				value.put(ReferConstant.REFER_CODE, entity.get(refer.code()));
				value.put(ReferConstant.REFER_NAME, entity.get(refer.name()));
				found.put(entry.getKey(), value);
			}
		}
		JSONArray result = new JSONArray();
		for (String id : ids) {
			if (found.containsKey(id)) {
				result.add(found.get(id));
			}
		}
		return result;
	}
}
