package com.dorrolin.icop.orgcenter.ref.service;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import net.sf.json.JSONArray;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class RefService {

	@Resource
	private JdbcTemplate jt;

	public String getRefDateByJDBC(String tablename, String cols, String query) throws Exception {
		cols = cols == null || "".equals(cols) ? "" : "," + cols;
		query = query == null || "".equals(query) || "null".equals(query) ? "" : " where " + query;
		String sql = "select id as 'key' " + cols + " from " + tablename + query;
		List<Map<String, Object>> list = jt.queryForList(sql);
		String jsonStr = JSONArray.fromObject(list).toString();
		return jsonStr;
	}

	public String getRefValueById(String refid, String reffield, String tablename) {
		if ("null".equals(refid) || "null".equals(reffield) || "null".equals(tablename))
			return null;
		if (!isIdentifier(reffield) || !isIdentifier(tablename))
			return null;
		String sql = "select " + reffield + " from " + tablename + " where id = ?";
		String value = jt.queryForObject(sql, String.class, refid);
		return value;
	}

	private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");

	private static boolean isIdentifier(String name) {
		return name != null && IDENTIFIER.matcher(name).matches();
	}

}
