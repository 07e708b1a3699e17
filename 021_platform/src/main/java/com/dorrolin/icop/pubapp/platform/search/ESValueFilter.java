/*
 * A fastjson ValueFilter used when VOs are serialized for Elasticsearch. For each property it
 * finds the field and getter through VOFieldFactory. When the getter carries ReferSerialTransfer
 * or DefdocSerialTransfer, it replaces the raw comma-separated id string with the resolved
 * reference objects. If no match is found, it falls back to an object whose id, code and name all
 * equal the raw value. Lookup exceptions are logged and serialization continues. Afterwards,
 * BigDecimals with scale 0 get scale 8, Dates become "yyyy-MM-dd HH:mm:ss" strings, and other
 * values pass through unchanged.
 */
package com.dorrolin.icop.pubapp.platform.search;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.dorrolin.icop.refer.annotation.DefdocSerialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;
import com.dorrolin.icop.refer.utils.DefdocObjectUtil;
import com.dorrolin.icop.refer.utils.ReferObjectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ESValueFilter implements ValueFilter {
	private static final Logger Log = LoggerFactory.getLogger(ESValueFilter.class);

	@Override
	public Object process(Object object, String name, Object value) {
		// The per-class field and getter map is cached, so each property lookup does not repeat
		// the reflection.
		JSONObject jsonobj = VOFieldFactory.getVOFieldsJson(object.getClass());
		JSONObject fieldobj = (JSONObject) jsonobj.get(name);
		// Properties with no declared field of that name skip the lookup and go straight to the
		// type conversions below.
		if (fieldobj != null) {
			Field field = (Field) fieldobj.get("field");
			Method fieldMethod = (Method) fieldobj.get("getMethod");
			if (fieldMethod.getAnnotation(ReferSerialTransfer.class) != null && value != null) {
				ReferSerialTransfer refer = fieldMethod.getAnnotation(ReferSerialTransfer.class);
				String[] ids = value == null ? null : value.toString().split(",");
				if (ids != null && ids.length > 0) {
					// "a" is single, but "a," splits into ["a"] while still containing a comma, so
					// it is treated as a list.
					boolean isSingle = ids.length == 1 && value.toString().indexOf(",") == -1;
					JSONArray jsonArray = null;
					try {
						// Exceptions are caught so that one unresolvable reference does not abort
						// serializing the whole document.
						jsonArray = ReferObjectUtil.getReferEntityValue(Arrays.asList(ids), refer.referCode());
					} catch (Exception e) {
						Log.error("参照code:" + refer.referCode() + "id:" + ids[0] + "转换失败" + e.getMessage(), e);// 解析参照失败不影响其他处理
					}
					if (jsonArray != null && jsonArray.size() > 0) {
						if (isSingle) {
							// A single id is returned as the bare object rather than as a
							// one-element array.
							return jsonArray.get(0);
						} else {
							return jsonArray;
						}
					} else {
						if (isSingle) {
							JSONObject result = new JSONObject();
							result.put("id", value);
							result.put("code", value);
							result.put("name", value);
							return result;
						} else {
							// In the multi-id fallback, one object holds the whole comma-separated
							// string in id, code and name, wrapped in an array.
							JSONObject result = new JSONObject();
							result.put("id", value);
							result.put("code", value);
							result.put("name", value);
							jsonArray = new JSONArray();
							jsonArray.add(result);
							return jsonArray;
						}
					}
				}
			} else if (fieldMethod.getAnnotation(DefdocSerialTransfer.class) != null && value != null) {
				DefdocSerialTransfer defdocSerialTransfer = fieldMethod.getAnnotation(DefdocSerialTransfer.class);
				String[] values = value == null ? null : value.toString().split(",");
				// Unlike the refer branch, only the element count is checked here, so "a," counts
				// as single.
				boolean isSingle = values != null && values.length == 1;
				if (isSingle) {
					JSONObject obj = null;
					try {
						obj = DefdocObjectUtil.getDefdocValueByCodeOrId(defdocSerialTransfer.typeCode(), false, value.toString());
					} catch (Exception e) {
						Log.error("自定义档案code:" + defdocSerialTransfer.typeCode() + "id:" + value + "转换失败" + e.getMessage(), e);// 解析参照失败不影响其他处理
					}
					if (obj != null) {
						return obj;
					} else {
						JSONObject result = new JSONObject();
						result.put("id", value);
						result.put("code", value);
						result.put("name", value);
						return result;
					}
				} else {
					JSONArray objArray = null;
					try {
						objArray = DefdocObjectUtil.getDefdocValueBatch(defdocSerialTransfer.typeCode(), false, Arrays.asList(values));
					} catch (Exception e) {
						Log.error("自定义档案code:" + defdocSerialTransfer.typeCode() + "id:" + values[0] + "转换失败" + e.getMessage(), e);// 解析参照失败不影响其他处理
					}
					// A null batch result falls through to the checks below, so the raw string is
					// returned.
					if (objArray != null) {
						return objArray;
					}
				}
			}
		}
		if (value instanceof BigDecimal) {
			// Zero-scale values are widened, e.g. 5 becomes 5.00000000, and other scales are left
			// as they are.
			if (((BigDecimal) value).scale() == 0) {
				return ((BigDecimal) value).setScale(8);
			}
		} else if (value instanceof Date) {
			// A new formatter is created on each call because SimpleDateFormat is not thread-safe.
			SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return dateFmt.format(value);
		}
		return value;
	}
}
