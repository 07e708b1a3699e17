/*
 * Holds a shared constant, maxExportSize, fixed at 10000.
 */
package com.dorrolin.icop.excel;

public class ExportSetting {

    public final static int maxExportSize = 10000;
}
