/*
 * Every method here turns a list of rows into an .xlsx download written to the HTTP response. An
 * empty file name is replaced by a random UUID plus ".xlsx". An ExportExcel is built from one of
 * two sources: a title and row class (optionally with a group), or a template file with a header
 * row count and sheet index. It is then filled via setDataList and written via outPut. Exceptions
 * from filling or writing go to ExceptionUtils.marsh. Constructor exceptions are not caught, since
 * construction sits before the try.
 */
package com.dorrolin.icop.excel;

import com.dorrolin.icop.database.util.ExceptionUtils;

import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * 导出excel
 */
public class ExportExcelUtils {

    /**
     * 通用 导出
     */
    public static <T> void export (HttpServletResponse response,String fileName,String title,List<T> dataList, Class<T> clazz) {
        // StringUtils.isEmpty is true only for null or "", so a blank name such as " " is kept as
        // given.
        if (StringUtils.isEmpty(fileName)) {
            // For example, a null name becomes "<random-uuid>.xlsx", so repeated unnamed exports
            // get distinct names.
            fileName = UUID.randomUUID().toString() + ".xlsx";
        }
        ExportExcel export = new ExportExcel(title, clazz);
        try {
            export.setDataList(dataList).outPut(response, fileName);
        } catch (Exception e) {
            ExceptionUtils.marsh(e);
        }
    }
    
    /**
     * 通用 导出 带分组
     */
    public static <T> void export (HttpServletResponse response,String fileName,String title,String group,List<T> dataList, Class<T> clazz) {
        if (StringUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString() + ".xlsx";
        }
        // Same flow as the plain export, but the constructor also receives the literal 1 and the
        // group value.
        ExportExcel export = new ExportExcel(title, clazz,1, group);
        try {
            export.setDataList(dataList).outPut(response, fileName);
        } catch (Exception e) {
            ExceptionUtils.marsh(e);
        }
    }


    /**
     * 通用 导出 带模板
     */
    public static <T> void exportWithTemplete(HttpServletResponse response,String fileName,String templeteFileName,int headerNum,int sheetIndex, List<T> dataList, Class<?> cls) {
        if (StringUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString() + ".xlsx";
        }
        // The element type T is not tied to cls, so the compiler does not check that the rows
        // match the class.
        ExportExcel export = new ExportExcel(templeteFileName, headerNum,sheetIndex, cls);
        try {
            export.setDataList(dataList).outPut(response, fileName);
        } catch (Exception e) {
            ExceptionUtils.marsh(e);
        }
    }


    /**
     * 通用 分组导出 带模板
     */
    public static <T> void exportWithTemplete(HttpServletResponse response,String fileName,String templeteFileName,int headerNum,int sheetIndex, List<T> dataList,Class<?> cls, String group) {
        if (StringUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString() + ".xlsx";
        }
        ExportExcel export = new ExportExcel(templeteFileName, headerNum,sheetIndex, cls,group);
        try {
            export.setDataList(dataList).outPut(response, fileName);
        } catch (Exception e) {
            ExceptionUtils.marsh(e);
        }
    }

}
