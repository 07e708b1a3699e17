/*
 * Holds a shared string prefix for Excel import result-file keys.
 */
package com.dorrolin.icop.dataexchange.excel.consts;

public class DataExceImportConsts {
    public static final String RESULTFILE_REDISKEY_PERFIX = "_EXCELIMPORT_";
}
