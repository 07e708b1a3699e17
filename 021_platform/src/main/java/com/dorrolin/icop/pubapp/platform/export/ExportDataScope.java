package com.dorrolin.icop.pubapp.platform.export;

/**
 * 导出数据范围
 */
public enum ExportDataScope {
    /** 勾选行数据 */
    LINE,
    /** 当前页数据 */
    PAGE,
    /** 所有数据 */
    ALL
}
