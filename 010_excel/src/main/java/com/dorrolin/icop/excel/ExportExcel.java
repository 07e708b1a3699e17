/*
 * Export starts from one of two constructors. The new-sheet constructors write an optional title
 * row and a header row. The template constructors open an existing workbook and start after its
 * header rows. Both collect the exported fields once, and setDataList then appends one row per
 * object from rowNum on. outPut streams the workbook to the HTTP response and closes it, so it
 * must be the last call.
 */
package com.dorrolin.icop.excel;

import com.dorrolin.icop.metadata.core.annotations.Display;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.core.io.ClassPathResource;

/**
 * 导出excel: writes a list of objects as rows of an .xlsx sheet. The columns are the fields of the
 * class, headed by their @Display label (else the field name); a group, when given, is the
 * comma-separated list of the field names to export. With a template, the template's sheet keeps
 * its first headerNum rows and the data follow them.
 */
public class ExportExcel {

    private final Workbook workbook;
    private final Sheet sheet;
    /**
     * The columns in order, with superclass fields first; index i is both the header cell and the
     * data cell.
     */
    private final List<Field> fields = new ArrayList<>();
    /**
     * One date style shared by every date cell rather than a new style per cell.
     */
    private final CellStyle dateStyle;
    /**
     * The index of the next row to write.
     */
    private int rowNum;

    public ExportExcel(String title, Class<?> cls) {
        // Exports every instance field of cls as a column, with no group filter.
        this(title, cls, 1, null);
    }

    /** type 1 is the export of data; group as in the class comment. */
    public ExportExcel(String title, Class<?> cls, int type, String group) {
        workbook = new XSSFWorkbook();
        sheet = workbook.createSheet();
        dateStyle = dateStyle();
        initFields(cls, group);
        // With a title, the title goes in row 0, the headers in row 1 and the data from row 2.
        // Without a title, the headers take row 0 and the data start at row 1.
        if (title != null && !title.isEmpty()) {
            sheet.createRow(rowNum++).createCell(0).setCellValue(title);
        }
        Row header = sheet.createRow(rowNum++);
        for (int i = 0; i < fields.size(); i++) {
            Display display = fields.get(i).getAnnotation(Display.class);
            header.createCell(i).setCellValue(display != null ? display.value() : fields.get(i).getName());
        }
    }

    public ExportExcel(String templeteFileName, int headerNum, int sheetIndex, Class<?> cls) {
        this(templeteFileName, headerNum, sheetIndex, cls, null);
    }

    public ExportExcel(String templeteFileName, int headerNum, int sheetIndex, Class<?> cls, String group) {
        workbook = open(templeteFileName);
        sheet = workbook.getSheetAt(sheetIndex);
        dateStyle = dateStyle();
        initFields(cls, group);
        // The data start right after the template's header rows: headerNum 2 means the first
        // object is written to the third row, index 2.
        rowNum = headerNum;
    }

    /** The template is read from the class path, else from the file system. */
    private static Workbook open(String templeteFileName) {
        ClassPathResource resource = new ClassPathResource(templeteFileName);
        // The class path is tried first, and the file system path only when no such resource
        // exists.
        try (InputStream in = resource.exists() ? resource.getInputStream() : new FileInputStream(templeteFileName)) {
            return WorkbookFactory.create(in);
        } catch (Exception e) {
            // Any read or format error becomes an unchecked exception that names the template.
            throw new IllegalArgumentException("模板读取失败: " + templeteFileName, e);
        }
    }

    private CellStyle dateStyle() {
        CellStyle style = workbook.createCellStyle();
        style.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-MM-dd HH:mm:ss"));
        return style;
    }

    private void initFields(Class<?> cls, String group) {
        // Names are split on commas without trimming, so "name, code" would look for a field
        // called " code".
        List<String> names = group == null || group.isEmpty() ? null : Arrays.asList(group.split(","));
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            // Inserting at the front puts the top superclass first, so inherited columns come left
            // of the subclass's own.
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are skipped. The group only filters fields and does not reorder
                // them, so the column order follows the classes, not the group text.
                if (!Modifier.isStatic(field.getModifiers()) && (names == null || names.contains(field.getName()))) {
                    // Needed to read private fields in setDataList.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    public <T> ExportExcel setDataList(List<T> dataList) throws IllegalAccessException {
        if (dataList == null) {
            // A null list writes nothing and leaves rowNum as it was.
            return this;
        }
        for (T data : dataList) {
            // Reuses a row the template already has at this index, and creates one otherwise.
            Row row = sheet.getRow(rowNum) != null ? sheet.getRow(rowNum) : sheet.createRow(rowNum);
            rowNum++;
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(data);
                Cell cell = row.createCell(i);
                // A number is written as a double and a Date with the date style. Null leaves an
                // empty cell, and anything else is written as its toString text.
                if (value instanceof Number) {
                    cell.setCellValue(((Number) value).doubleValue());
                } else if (value instanceof Date) {
                    cell.setCellValue((Date) value);
                    cell.setCellStyle(dateStyle);
                } else if (value != null) {
                    cell.setCellValue(value.toString());
                }
            }
        }
        return this;
    }

    public ExportExcel outPut(HttpServletResponse response, String fileName) throws Exception {
        // Clears any headers or buffered output set earlier on the response, so only the file goes
        // out.
        response.reset();
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // URL-encodes the file name so non-ASCII names survive in the header; spaces become '+'.
        response.setHeader("Content-Disposition", "attachment; filename=" + URLEncoder.encode(fileName, "UTF-8"));
        workbook.write(response.getOutputStream());
        // The workbook is closed here, so no further writes or outputs can follow.
        workbook.close();
        return this;
    }
}
