package com.dorrolin.icop.base.response;

import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;

/**
 * One page of a grid reference. Besides the rows it tells the picker how to show them, read from
 * the row class: the columns (fields with DisplayText, under their Column name or field name),
 * the fields sent but not shown (Hidden) and the field written back (BackField).
 */
@SuppressWarnings("rawtypes")
public class RefPagableResponse extends PagableResponse {

	private static final long serialVersionUID = 1L;

	private List<Map<String, String>> columns = new ArrayList<>();

	private List<String> hiddenFields = new ArrayList<>();

	private String backField;

	public RefPagableResponse() {
	}

	public RefPagableResponse(Class<?> rowClass) {
		for (Class<?> c = rowClass; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Column column = f.getAnnotation(Column.class);
				String code = column != null && !column.name().isEmpty() ? column.name() : f.getName();
				if (f.isAnnotationPresent(Hidden.class)) {
					hiddenFields.add(code);
				}
				if (f.isAnnotationPresent(BackField.class)) {
					backField = code;
				}
				DisplayText text = f.getAnnotation(DisplayText.class);
				if (text != null) {
					Map<String, String> col = new LinkedHashMap<>();
					col.put("code", code);
					col.put("name", text.value());
					columns.add(col);
				}
			}
		}
	}

	public List<Map<String, String>> getColumns() {
		return columns;
	}

	public List<String> getHiddenFields() {
		return hiddenFields;
	}

	public String getBackField() {
		return backField;
	}
}
