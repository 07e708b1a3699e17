/*
 * Two kinds of extension: an added field or an added entity.
 */
package com.dorrolin.icop.metadata.sdk.httpUtil;

public enum ExtTypeEnum {
    //扩展字段
    EXTATTR,
    //扩展实体
    EXTENTITY;
}
