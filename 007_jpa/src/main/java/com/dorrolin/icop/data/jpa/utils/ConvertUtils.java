/*
 * Converts JPA Tuple query results into fastjson objects, copying only the requested property
 * names; the list form reuses the single-tuple form on each element.
 */
package com.dorrolin.icop.data.jpa.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

public class ConvertUtils {

	public static JSONObject tuple2Json(Tuple tuple, Set<String> properties) {
		// The check runs before the null test, so an empty property set fails even when the tuple
		// is null.
		Assert.notEmpty(properties, "查询属性集合不能为空");
		if (tuple == null) {
			return null;
		}
		JSONObject json = new JSONObject();
		properties.forEach(property -> json.put(property, tuple.get(property)));
		return json;
	}

	public static JSONArray tuple2Json(List<Tuple> tupleList, Set<String> properties) {
		Assert.notEmpty(properties, "查询属性集合不能为空");
		// A null or empty list gives null, not an empty JSONArray.
		if (CollectionUtils.isEmpty(tupleList)) {
			return null;
		}
		// A null element becomes a null entry in the array.
		return tupleList.stream().map(tuple -> tuple2Json(tuple, properties)).collect(Collectors.toCollection(JSONArray::new));
	}

}
