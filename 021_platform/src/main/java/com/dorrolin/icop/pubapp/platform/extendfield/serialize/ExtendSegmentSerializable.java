package com.dorrolin.icop.pubapp.platform.extendfield.serialize;

import com.alibaba.fastjson.JSONObject;

/**
 * @description 扩展字段序列化声明接口
 *
 */
public interface ExtendSegmentSerializable extends ExtendSerializable {
	/**
	 * @description 获取扩展字段JSON对象(扩展字段内部以Map结构存储值)
	 */
	JSONObject getExtendSegmentObj();
	/**
	 * @description 扩展字段反序列化后会单独存放在extendSegment这个对象属性中,扩展字段的值在服务间传递
	 * 通过extendSegment序列化的值获取,反序列的时候获得的值不会通过setExtendSegment方法扩展字段的值注入到目标对象
	 * 这个方法用来重置扩展字段的值，以使extendSegment中的值生效
	 *
	 */
	void resetExtendSegmentValue();
}
