/*
 * A fastjson ValueFilter that rewrites property values during serialization. For each property it
 * looks up the getter of the same-named field through VOFieldFactory. A non-null value whose
 * getter carries ReferSerialTransfer is replaced by records from ReferObjectUtil; otherwise one
 * carrying DefdocSerialTransfer is replaced by records from DefdocObjectUtil. Comma-separated
 * values yield arrays. Other values go to the flag rules: ES pads integral BigDecimals, and both
 * modes format Dates as text. When a lookup fails or finds nothing, echoOf stands in so
 * serialization continues.
 */
package com.dorrolin.icop.refer.filter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.dorrolin.icop.refer.annotation.DefdocSerialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;
import com.dorrolin.icop.refer.constants.ReferConstant;
import com.dorrolin.icop.refer.utils.DefdocObjectUtil;
import com.dorrolin.icop.refer.utils.ReferObjectUtil;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**   
* @Title: VOValueFilter.java 
* @ClassName: VOValueFilter 
* @Description: VO值增强 
* Json序列化数据进行后处理  具体功能实现：VO属性实体数据数据处理  VO日期数据处理
*/
public class VOValueFilter implements ValueFilter {
	
	private static final Logger Log = LoggerFactory.getLogger(VOValueFilter.class);
	
	public enum VOValueFlagEnum {
		ES, VIEW;
	}

	// 标识参数 ES索引 VIEW显示
	private Enum<VOValueFlagEnum> flag;

	/**
	 * 设置初始化诗句
	 * @param flag
	 */
	public VOValueFilter(Enum<VOValueFlagEnum> flag) {
		// flag must not be null, since process and both lookups call flag.equals.
		this.flag = flag;
	}

	@Override
	public Object process(Object object, String name, Object value) {
		
		JSONObject jsonobj = VOFieldFactory.getVOFieldsJson(object.getClass());// 拿到该实体VO类的所有的字段
		JSONObject fieldobj = (JSONObject) jsonobj.get(name);
		// Null when name is not a declared field of the class or its superclasses, e.g. a
		// getter-only property; such values skip both annotation checks.
		if (fieldobj != null) {
			/** 处理实体数据转换为其他的形式 */
			Method fieldMethod = (Method) fieldobj.get("getMethod");
			// 拿到该字段属性方法参照注解的序列化处理 参照功能
			if (fieldMethod.getAnnotation(ReferSerialTransfer.class) != null && value != null) {
				// The annotations are read from the getter, not the field, and a refer annotation
				// wins over a defdoc one on the same getter.
				return getReferObj(fieldMethod, value);
			}
			// 拿到该字段属性方法自定义档案注解的序列化处理
			if (fieldMethod.getAnnotation(DefdocSerialTransfer.class) != null && value != null) {
				return getDefdoc(fieldMethod, value);
			}
		}
		// 处理VO的整数数据处理 es索引中精度丢失问题  给整数进行补位操作 处理百分比精度丢失问题
		if (flag.equals(VOValueFlagEnum.ES) && value instanceof BigDecimal && ((BigDecimal) value).scale() == 0) {
			// Only for ES: 5 (scale 0) becomes 5.00000000, while values that already have a scale
			// are left alone.
			return ((BigDecimal) value).setScale(8);
		}
		
		if(value instanceof Date) { 
			// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, unshared;
			// the text uses the JVM default time zone.
			SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return dateFmt.format(value);
		}
		
		return value;
	}

	private Object getDefdoc(Method fieldMethod, Object value) {
		
		DefdocSerialTransfer defdocSerialTransfer = fieldMethod.getAnnotation(DefdocSerialTransfer.class);
		String[] values =  value == null ? null : value.toString().split(",");
		// Unlike getReferObj, a trailing comma does not force the batch path: "a," splits to one
		// element and is looked up as the whole string "a,".
		boolean isSingle = values != null && values.length == 1;// 是单个参照  
		if(isSingle) {
			
			JSONObject obj = null;
			
			try {
				obj = DefdocObjectUtil.getDefdocValueByCodeOrId(defdocSerialTransfer.typeCode(),flag.equals(VOValueFlagEnum.VIEW),value.toString());
			} catch(Exception e){
				Log.error("自定义档案code:" + 
						defdocSerialTransfer.typeCode() + 
						 "id:" + 
						value + 
						 "转换失败"
						+  e.getMessage(),e);
			}
			
			if(obj != null) return obj;
			return echoOf(value);
			
		}else {
			
			JSONArray objArray = null;
			try {
				objArray = DefdocObjectUtil.getDefdocValueBatch(defdocSerialTransfer.typeCode(),flag.equals(VOValueFlagEnum.VIEW),Arrays.asList(values));
			} catch(Exception e){
				Log.error("自定义档案code:" + 
						defdocSerialTransfer.typeCode() + 
						 "id:" + 
						values[0] + 
						 "转换失败"
						+  e.getMessage(),e);
			}
			
			if(objArray != null) return objArray;
			JSONArray fallback = new JSONArray();
			for(String v : values) {
				// One echo per code, so the fallback array keeps the input's length.
				fallback.add(echoOf(v));
			}
			return fallback;
			
		}
	}

	/**
	 * 获取实体数据的参照对象
	 * @param fieldMethod
	 * @param value
	 * @return
	 */
	private Object getReferObj(Method fieldMethod, Object value) {
		
		ReferSerialTransfer refer = fieldMethod.getAnnotation(ReferSerialTransfer.class);
		
		String[] ids =  value == null ? null : value.toString().split(",");
		// "," splits to an empty array, which is returned as it is.
		if(ids == null || ids.length <= 0) {
			return ids;
		}
		
		// The indexOf check makes "a," count as multiple even though split drops the trailing
		// empty element, so an array is returned.
		boolean isSingle = ids.length == 1 && value.toString().indexOf(",") == -1;// 是单个参照  
		
		JSONArray jsonArray = null;
		try {
			//单体获取结果
			jsonArray = ReferObjectUtil.getReferEntityValue(Arrays.asList(ids), refer.referCode(), refer.referCodes(),flag.equals(VOValueFlagEnum.VIEW)?new String[] {ReferConstant.REFER_ALL}:null);
		}catch(Exception e){
			Log.error("参照code:" + refer.referCode() + "id:" + ids[0] + "转换失败" + e.getMessage(),e);
		}
		
		if(jsonArray != null && jsonArray.size() > 0) {
			if(isSingle) return jsonArray.get(0);
			return jsonArray;
		}else {
			
			//查询报错时的默认返回结果
			if(isSingle) {
				return echoOf(value);
			}
			
			jsonArray = new JSONArray();
			// The multi-id fallback holds a single echo of the whole comma-joined value, not one
			// echo per id.
			jsonArray.add(echoOf(value));
			return jsonArray;
		}
		
	}

	/** The value itself as id, code and name: what is answered when its lookup gives nothing. */
	private static JSONObject echoOf(Object value) {
		JSONObject result = new JSONObject();
		result.put("id", value);
		result.put("code", value);
		result.put("name", value);
		return result;
	}

}
