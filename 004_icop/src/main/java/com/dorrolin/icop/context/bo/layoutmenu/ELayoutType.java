package com.dorrolin.icop.context.bo.layoutmenu;

/**
 * 类型
 */
public enum ELayoutType {
    /**
     * 模板
     */
    ROLE,

    /**
     * 视图
     */
    SHARED;
}
