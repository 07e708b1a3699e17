/*
 * Builds a response as a map keyed by the property-name constants. Every constructor calls
 * setSuccess first, which also writes a default message, and may then override the message and add
 * data.
 */
package com.dorrolin.icop.permission.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 服务端单一返回结果类型
 */
public class JsonStore extends HashMap<String, Object> implements Serializable {
	private static final long serialVersionUID = 1L;
	public static JsonStore JSON_SUCCESS = new JsonStore();
	public static JsonStore JSON_FAILURE =  new JsonStore(false);

	public static final String SuccessProperty = "success";	// 是否成功标识
	public static final String MessageProperty = "message";	// 消息
	public static final String RootProperty    = "data";	// 数据根目录
	public static final String RowsProperty	   = "rows";	// 数据根目录
	public static final String TotalProperty   = "total";	// 数据总条数
	public static final String IdProperty      = "id";		// 对象本身的

	public JsonStore() {
		setSuccess(true);
	}

	public JsonStore(boolean success) {
		setSuccess(success);
	}

	public JsonStore(boolean success, String message) {
		// The default message has already been written at this point, so a null message removes
		// it. For example, new JsonStore(false, null) ends up with no message key at all.
		this(success);
		setMessage(message);
	}

	public JsonStore(boolean success, String message, Object data) {
		this(success, message);
		setData(data);
	}

	public JsonStore(Object data) {
		setSuccess(true);
		setData(data);
	}

	public boolean getSuccess() {
		// The success key is present after construction, because every constructor calls
		// setSuccess.
		return (Boolean)get(JsonStore.SuccessProperty);
	}

	public void setSuccess(boolean success) {
		put(SuccessProperty, success);
		// Overwrites any earlier message, so setMessage must be called after setSuccess for a
		// custom text to survive.
		put(MessageProperty, success ? "操作成功！" : "操作失败！");
	}

	public String getMessage() {
		return (String)get(MessageProperty);
	}

	public void setMessage(String message) {
		if(message==null) remove(MessageProperty);
		else    put(MessageProperty, message);
	}

	public Long getId() {
		// Returns null when no id has been set, because setId(null) removes the key.
		return (Long)get(IdProperty);
	}

	public void setId(Long id) {
		if(id==null) remove(IdProperty);
		else    put(IdProperty, id);
	}
	
	public Long getTotal() {
		return (Long)get(TotalProperty);
	}

	public void setTotal(long total) {
		// The long is boxed to Long, which is what the cast in getTotal expects.
		put(TotalProperty, total);
	}

	public Object getData() {
		return get(RowsProperty);
	}

	public void setData(Object data) {
		// Data is stored under RowsProperty ("rows"), the same key that getData reads.
		if(data == null) remove(RowsProperty);
		else    put(RowsProperty, data);
	}
}
