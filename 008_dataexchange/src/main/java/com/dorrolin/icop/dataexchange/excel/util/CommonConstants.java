package com.dorrolin.icop.dataexchange.excel.util;

/**
 * 常量类
 **/
public class CommonConstants {

    /** 导入成功*/
    public static final String SUCCESS = "success";
    /**导入失败 */
    public static final String FAILURE = "failure";

}
