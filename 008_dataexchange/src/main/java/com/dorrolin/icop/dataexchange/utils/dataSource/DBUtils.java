/*
 * Runs SQL through a JdbcTemplate that the caller supplies and returns the results as fastjson
 * objects. The object keeps no connection state of its own, so each method works only on the
 * template passed in. Query and update failures are logged and rethrown as a plain Exception
 * carrying the same message text, whatever the cause. The batch method instead lets Spring's
 * exceptions propagate directly.
 */
package com.dorrolin.icop.dataexchange.utils.dataSource;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.dataexchange.utils.Utils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;

public class DBUtils {
	
	/**
	 * The logger is created with getClass(), so a subclass logs under its own class name.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/*****************************************************************************************************
	 * DB 查询操作
	 **********************************************************************/
	/**
	 * 查询多条数据
	 * 
	 * @param sql
	 * @param params
	 * @return JSONArray
	 * @throws Exception
	 */
	public JSONArray queryForList(JdbcTemplate jdbcTemplate,String sql, Object[] params) throws Exception {
		JSONArray array = new JSONArray();
		try {
			List<Map<String, Object>> list = jdbcTemplate.queryForList(sql, params);
			// Every returned row is handed to Utils.listToJSONArray. An empty result set gives an
			// empty array.
			array = Utils.listToJSONArray(list);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("获取数据库连接失败！" + e);
			throw new Exception("获取数据库连接失败！" + e);
		}
		return array;
	}

	/**
	 * 查询一条数据
	 * 
	 * @param sql
	 * @param params
	 * @return JSONObject
	 * @throws Exception
	 */
	public JSONObject queryForMap(JdbcTemplate jdbcTemplate, String sql, Object[] params) throws Exception {
		JSONObject json = new JSONObject();

		try {
			List<Map<String, Object>> list = jdbcTemplate.queryForList(sql, params);
			// Only the first row is used and any further rows are ignored. With no rows, the empty
			// JSONObject created above is returned.
			if (list != null && list.size() > 0) {
				Map<String, Object> map = list.get(0);
				json = Utils.mapToJson(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("获取数据库连接失败！" + e);
			throw new Exception("获取数据库连接失败！" + e);
		}
		return json;
	}

	/**
	 * 查询结果集条数
	 * 
	 * @param sql
	 * @return int
	 * @throws Exception
	 */
	public int queryForInt(JdbcTemplate jdbcTemplate, String sql, Object[] params) throws Exception {
		int ncount = 0;

		try {
			// Spring's queryForObject throws unless the query yields exactly one row. That
			// failure, like any other, is rethrown below as a plain Exception.
			ncount = jdbcTemplate.queryForObject(sql, params, Integer.class);
		} catch (Exception e) {
			ncount = 0;

			e.printStackTrace();
			logger.error("获取数据库连接失败！" +  e);
			throw new Exception("获取数据库连接失败！" +  e);
		}

		return ncount;
	}

	/**
	 * 更新
	 * 
	 * @param sql
	 * @return boolean
	 * @throws Exception
	 */
	public boolean update(JdbcTemplate jdbcTemplate, String sql, Object[] params) throws Exception {
		// This method returns true whenever it returns, because a failed update throws instead.
		// The number of affected rows is discarded.
		boolean bsuccess = true;

		try {
			jdbcTemplate.update(sql, params);
		} catch (Exception e) {
			bsuccess = false;

			e.printStackTrace();
			logger.error("获取数据库连接失败！" +  e);
			throw new Exception("获取数据库连接失败！" +  e);
		}

		return bsuccess;
	}
	
	/**
	 * Runs one statement once for each element of list, binding parameters from that element's
	 * entries. For example, {"0":"A","1":null} binds "A" to parameter 1 and SQL NULL to parameter
	 * 2.
	 */
	public void batchUpdate(JdbcTemplate jdbcTemplate, String sql, final List<JSONObject> list) throws Exception {
			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
	            public void setValues(PreparedStatement ps, int i) throws SQLException {
	            	JSONObject param = list.get(i);
				    // 键为从0开始的参数下标
				    for(Map.Entry<String, Object> entry : param.entrySet()) {
				    	String key = entry.getKey();
				    	// Keys are zero-based indexes as strings, and JDBC parameters start at 1,
				    	// so key "0" maps to index 1. A key that is not numeric throws
				    	// NumberFormatException.
				    	int nindex = Integer.valueOf(key) + 1;
						if (entry.getValue() == null) {
							// Null values are bound with the VARCHAR type, whatever the column's
							// actual type is.
							ps.setNull(nindex, java.sql.Types.VARCHAR);
						} else {
			                ps.setObject(nindex, param.get(key));
						}
				    }
	            }
	            // The batch size equals the list size, so each JSONObject becomes one row of the
	            // batch. An empty list sends an empty batch.
	            public int getBatchSize() {
	                return list.size();
	            }
		    });
	}
	
}
