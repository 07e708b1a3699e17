package com.dorrolin.icop.orgcenter.util;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.util.StringUtils;

/**
 * Json操作工具类
 *
 */
public class JsonUtil {

	/**
	 * 判断Json字符串是否有效
	 *
	 * @param json
	 *            传入的Json字符串
	 * @throws BusinessException
	 */
	public static JSONObject validity(String json) throws BusinessException {
		// An empty key list means only the parse and the non-empty-object checks apply.
		return validity(json, new ArrayList<String>());
	}

	/**
	 * 判断json字符串中是否存在key对应的值列表
	 *
	 * @param json
	 *            json字符串
	 * @param keys
	 *            需要判断是否存在的key
	 * @throws BusinessException
	 */
	public static JSONObject validity(String json, String... keys) throws BusinessException {
		return validity(json, Arrays.asList(keys));
	}

	/**
	 * 判断json字符串中是否存在key对应的值列表
	 *
	 * @param json
	 *            json字符串
	 * @param keys
	 *            需要判断是否存在的key
	 * @throws BusinessException
	 */
	public static JSONObject validity(String json, List<String> keys) throws BusinessException {
		if (StringUtils.isEmpty(json)) {
			throw new BusinessException("JSON实体为null");
		}
		// If parsing yields null, the overload below rejects it as an empty object.
		JSONObject jsonObject = JSONObject.parseObject(json);
		return validity(jsonObject, keys);
	}

	/**
	 * 判断json对象中是否存在key对应的值列表
	 *
	 * @param select
	 *            json对象
	 * @param keys
	 *            需要判断是否存在的key
	 */
	public static JSONObject validity(JSONObject select, String... keys) throws BusinessException {
		return validity(select, Arrays.asList(keys));
	}

	/**
	 * 判断json对象中是否存在key对应的值列表
	 *
	 * @param select
	 *            json对象
	 * @param keys
	 *            需要判断是否存在的key
	 */
	public static JSONObject validity(JSONObject select, List<String> keys) throws BusinessException {
		// JSON对象为空
		if (null == select || select.keySet().size() == 0) {
			throw new BusinessException("空JSON对象，无效");
		}
		// key集合为空返回
		if (null == keys) {
			return select;
		}
		// Keys are checked in order, so the exception names the first missing or empty one.
		for (String key : keys) {
			// 判断是否存在该key
			if (!select.containsKey(key)) {
				// A key mapped to a null value still counts as present here.
				throw new BusinessException(key + "不存在");
			}

			// 如果值是列表，判断列表是否为空
			Object obj = select.get(key);
			// Only list values must be non-empty; strings, nested objects and null values pass
			// unchecked.
			if (obj instanceof List) {
				@SuppressWarnings("unchecked")
				List<String> field = (List<String>) obj;
				if (null == field || 0 == field.size()) {
					throw new BusinessException(key + "对应的值列表为空");
				}
			}
		}
		return select;
	}
}
