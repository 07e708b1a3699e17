package com.dorrolin.icop.dataexchange.excel.service;

import com.dorrolin.icop.dataexchange.excel.vo.DataexchangeInfo;

import java.io.File;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * Imports one sheet of an import type (e.g. "USER") under the uuid of the import task whose
 * progress is stored.
 */
public interface IExcelImportService {
    Map<String, String> importExcel(XSSFSheet sheet, String type, String uuid);

    Map<String, String> importExcelFromMapData(XSSFSheet sheet, String type, String uuid);

    File getImporResultFile(String userId, String dataType);

    Map<String, String> importDepartment(XSSFSheet sheet, String type, String uuid);

    DataexchangeInfo getDataexchangeInfo(String uuid);
}
