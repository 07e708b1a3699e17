package com.dorrolin.icop.dataexchange.excel.service;

import com.dorrolin.icop.dataexchange.excel.vo.DataexchangeInfo;

import java.io.File;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * Database type and tenant are passed on every call rather than held by the implementation.
 */
public interface IExcelImportService {
    Map<String, String> importExcel(XSSFSheet sheet, String dbtype, String tenantId);

    Map<String, String> importExcelFromMapData(XSSFSheet sheet, String dbtype, String tenantId);

    File getImporResultFile(String id, String filename);

    Map<String, String> importDepartment(XSSFSheet xssfSheet, String dbtype, String tenantId);

    DataexchangeInfo getDataexchangeInfo(String uuid);
}
