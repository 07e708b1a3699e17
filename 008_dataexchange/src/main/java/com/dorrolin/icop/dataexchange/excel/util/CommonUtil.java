package com.dorrolin.icop.dataexchange.excel.util;

/**
 * 导入工具类
 */
public class CommonUtil {

    /** 字符串长度: a character beyond ASCII (a Chinese one, say) counts 2, any other 1. */
    public static int getStrLength(String value) {
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            length += value.charAt(i) > 0x7F ? 2 : 1;
        }
        return length;
    }
}
