/*
 * Applies a caller-supplied conversion to each list item in place and returns the same list.
 */
package com.dorrolin.icop.pubapp.platform.export;

import java.util.List;

/**
 * 数据转换工具类
 *
 */
public class ExportConvertUtil {

    public static <T> List<T> convertDatas(List<T> vos, ExportDataConvert<T> convert) {
        if (vos != null && !vos.isEmpty() && convert != null) {
            for (T vo : vos) {
                convert.convert(vo);
            }
            return vos;
        }
        return vos;
    }

}
