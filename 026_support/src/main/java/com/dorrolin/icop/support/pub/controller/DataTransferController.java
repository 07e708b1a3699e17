/*
 * Receives published entity rows or raw SQL from a source environment and applies them to this
 * database through the injected transfer service. The transfer endpoint checks the request, loads
 * the named entity class and compares its table and column names with those the caller sent, then
 * hands the rows to the service. The SQL endpoint runs a batch of statements and then deletes the
 * listed cache keys. Both endpoints report results in a JsonBackData instead of throwing, and turn
 * duplicate-key failures into a message naming the clashing code.
 */
package com.dorrolin.icop.support.pub.controller;

import com.dorrolin.icop.cache.strategy.JedisCacheTool;
import com.dorrolin.icop.support.pub.service.IDataTransferService;
import com.dorrolin.icop.support.pub.util.DataTransferUtil;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.sql.BatchUpdateException;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("dataTransfer")
public class DataTransferController {

    private static final Logger LOGGER = LoggerFactory.getLogger(DataTransferController.class);

    @Autowired
    private IDataTransferService service;
	
	@Autowired
	private JedisCacheTool jedisCacheTool;
	
	/**
	 * Request body keys are data (rows), clazzName (fully qualified entity class), dbFields
	 * (source column names) and tableName. Each check returns early with success false, so the
	 * service runs only when all of them pass.
	 */
	@ResponseBody
	@RequestMapping("transfer")
	public JsonBackData transfer(@RequestBody Map<String, Object> params) {
		JsonBackData back = new JsonBackData();
	    String clazzName = null;
		try {
			// 参数检查
		    List<Object> data = params.get("data") == null ? null : (List) params.get("data");
            clazzName = params.get("clazzName") == null ? null : String.valueOf(params.get("clazzName"));
		    List<String> sourceDbFiledNames = params.get("dbFields") == null ? null : (List) params.get("dbFields");
            String sourceTableName = params.get("tableName") == null ? null : String.valueOf(params.get("tableName"));
		    if (data == null || data.isEmpty()) {
		        back.setSuccess(false);
	            back.setBackMsg("发布数据失败:没有要发布的数据!");
	            return back;
		    }
		    if (StringUtils.isBlank(clazzName) || sourceDbFiledNames == null
                    || sourceDbFiledNames.isEmpty() || StringUtils.isBlank(sourceTableName)) {
		        back.setSuccess(false);
                back.setBackMsg("发布数据失败:缺少必要参数!");
                return back;
            }
		    // 实体类一致性检查
		    Class clazz = Class.forName(clazzName);
		    if (clazz == null) {
		        return back;
		    }
		    String targetTableName = DataTransferUtil.getTableName(clazz);
		    // Table names are compared ignoring case, so T_ORDER from the source matches t_order
		    // here.
		    if (!sourceTableName.equalsIgnoreCase(targetTableName)) {
		        back.setSuccess(false);
                back.setBackMsg("发布数据失败:源环境实体表名与目标环境实体表名不一致!");
                return back;
		    }
		    List<String> targetDbFieldNames = DataTransferUtil.getAllDbFieldNames(clazz);
		    // Any column name reported as differing stops the publish before anything is written.
		    List<String> diffList = DataTransferUtil.getDiffrent(sourceDbFiledNames, targetDbFieldNames);
		    if (diffList != null && !diffList.isEmpty()) {
		        String msg = "";
		        for (String str : diffList) {
                    msg += (str + ",");
                }
		        // Joins the names with commas and then drops the trailing comma, e.g. [a, b] gives
		        // a,b, and then a,b.
		        msg = msg.substring(0, msg.lastIndexOf(","));
		        back.setSuccess(false);
                back.setBackMsg("源环境实体与目标环境数据库字段不一致," + "差异字段为:[" + msg + "]");
                return back;
		    }
			service.transfer(data, clazz);
			back.setSuccess(true);
			back.setBackMsg("发布数据成功!");
			return back;
		} catch (ClassNotFoundException cnfe) {
		    LOGGER.error(cnfe.getMessage(), cnfe.getCause());
		    back.setSuccess(false);
		    back.setBackMsg("发布数据失败:" + cnfe.getMessage());
		    return back;
		} catch (DuplicateKeyException dke) {
		    String errorMsg = dke.getMessage();
		    if (dke.getCause() != null) {
                LOGGER.error(dke.getMessage(), dke.getCause());
                BatchUpdateException bue = (BatchUpdateException) dke.getCause();
                // SQLState 23000 marks an integrity constraint violation; only then is the key
                // value parsed out of the driver message.
                if("23000".equalsIgnoreCase(bue.getSQLState())) {
                    String msg = bue.getMessage();
                    // Takes the text from just after the first single quote up to two characters
                    // before for. For example, Duplicate entry 'A-1-2' for key 'code' yields
                    // A-1-2.
                    String code = msg.substring(msg.indexOf("'") + 1, msg.indexOf("for") - 2);
                    if (StringUtils.isNotBlank(code)) { // 去掉编码中最后一个"-"及其后的部分
                        if (code.contains("-")) {
                            // Drops the last hyphen and everything after it, so A-1-2 is reported
                            // as A-1.
                            code = code.substring(0, code.lastIndexOf("-"));
                        }
                    }
                    errorMsg = "目标环境已存在编号为[" + code + "]的数据";
                }
            }
		    back.setSuccess(false);
            back.setBackMsg("发布数据失败:" + errorMsg);
            return back;
		} catch (Exception e) {
			// Any other failure, including reflection or service errors, is returned as its
			// message.
			e.printStackTrace();
			LOGGER.error(e.getMessage(), e.getCause());
			back.setSuccess(false);
			back.setBackMsg("发布数据失败:" + e.getMessage());
			return back;
		}

	}
	
	/**
	 * Body keys are sql (an array of statements) and cacheKeys (an array of cache keys). The
	 * single result object is returned at the end whichever branch ran.
	 */
	@ResponseBody
	@RequestMapping("transferBySql")
	public JsonBackData transferBySql(@RequestBody Map<String, Object> params) {
		JsonBackData back = new JsonBackData();
		try {
			if (params == null || params.isEmpty() || params.get("sql") == null) {
				back.setSuccess(false);
				back.setBackMsg("发布数据失败:缺少必要参数!");
				return back;
			}
			// sql object转换成数组
			JSONArray sqlAry = JSONArray.fromObject(params.get("sql"));
			// key object转换成数组
			JSONArray cacheKeyAry = JSONArray.fromObject(params.get("cacheKeys"));
			// 执行sql
			if (sqlAry != null) {
				// Converts the JSON array into a String array so the whole set runs as one batch
				// through the service.
				String[] sqls = (String[]) (JSONArray.toArray(sqlAry, String.class));
				service.transferBySql(sqls);
				back.setSuccess(true);
				back.setBackMsg("发布数据成功!");
			}
			// 清除缓存
			if (cacheKeyAry != null) {
				// 数组转换
				Object[] keys = (Object[]) (JSONArray.toArray(cacheKeyAry, Object.class));
				// Cache keys are deleted only after the SQL succeeds; a failed batch jumps to a
				// catch and leaves the cache as it was.
				for (Object key : keys) {
					jedisCacheTool.delete(key);
				}
			}
		} catch (DuplicateKeyException dke) {
		    // Uses the same duplicate-key parsing as transfer, but here the message is stored and
		    // control falls through to the shared return.
		    String errorMsg = dke.getMessage();
		    if (dke.getCause() != null) {
                LOGGER.error(dke.getMessage(), dke.getCause());
                BatchUpdateException bue = (BatchUpdateException) dke.getCause();
                if("23000".equalsIgnoreCase(bue.getSQLState())) {
                    String msg = bue.getMessage();
                    String code = msg.substring(msg.indexOf("'") + 1, msg.indexOf("for") - 2);
                    if (StringUtils.isNotBlank(code)) { // 去掉编码中最后一个"-"及其后的部分
                        if (code.contains("-")) {
                            code = code.substring(0, code.lastIndexOf("-"));
                        }
                    }
                    errorMsg = "目标环境已存在编号为[" + code + "]的数据";
                }
            }
            back.setSuccess(false);
            back.setBackMsg("发布数据失败:" + errorMsg);
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e.getMessage(), e.getCause());
			back.setSuccess(false);
			back.setBackMsg("发布数据失败:" + e.getMessage());
		}
		return back;

	}
}
