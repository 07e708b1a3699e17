package com.dorrolin.icop.pubapp.platform.extendfield.serialize;

/**
 * @description 带有扩展字段序列化声明接口
 *
 */
public interface ExtendSerializable {
	
}
