package com.dorrolin.icop.pubapp.platform.export;

/**
 * 数据值转换
 *
 */
@FunctionalInterface
public interface ExportDataConvert<T> {
    /**
     * 根据需求 直接对VO中的属性改变
     * @param vo
     */
    void convert(T vo);

}
