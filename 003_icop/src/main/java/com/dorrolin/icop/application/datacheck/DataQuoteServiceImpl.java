package com.dorrolin.icop.application.datacheck;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.repository.EntityJdbcQuery;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class DataQuoteServiceImpl implements DataQuoteService {
	private static final Logger log = LoggerFactory.getLogger(DataQuoteServiceImpl.class);

	@Autowired
	private EntityJdbcQuery jdbcquery;

	/**
	 * Base address prefixed to every remote URL this service builds, including the per-system
	 * endpoint used for entities whose classes are not on this classpath.
	 */
	@Value("${common.baseurl}")
	private String EnvdomainUrl;

	// 链接地址:/icop-metadata-web
	private String getMetaDataBaseUrl() {
		return this.EnvdomainUrl + "/icop-metadata-web/metadate/check/getMetadataInfoByEntityId";
	}

	// 链接地址:/icop-support-web
	private String getSupportCheckUrl() {
		return this.EnvdomainUrl + "/icop-support-web/dataCheck/hasCheckAction";
	}

	/**
	 * 根据元数据的Id获取对应的所有信息
	 * 
	 * @param metaDataId
	 * @return
	 */
	private JSONArray getMetadata(String metaDataId) throws BusinessException {
		String url = getMetaDataBaseUrl();
		Map<String, String> params = new HashMap<>();
		params.put("metaDataId", metaDataId);
		// Needs a request bound to the current thread: outside an HTTP request the holder returns
		// null and this cast-and-call fails before any HTTP traffic.
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes())
				.getRequest();
		JSONArray jsonArray = null;
		try {
			String back = ReferhHttpClientUtils.get(url, params, request);
			if (StringUtils.isEmpty(back)) {
				throw new BusinessException(url + "，数据请求失败！");
			}
			JSONObject backData = new JSONObject();
			backData = JSONObject.parseObject(back);
			if (!backData.getBooleanValue("success")) {
				throw new BusinessException(backData.getString("backMsg"));
			}
			jsonArray = JSONObject.parseArray(backData.getString("backData"));
		} catch (Exception e) {
			throw new BusinessException(url + "，数据请求失败！");
		}
		return jsonArray;
	}

	@Override
	public int check(String billTypeCode, String id, String checkAction) throws BusinessException {

		// The three arguments are required; a blank value fails fast before any remote call is
		// made.
		if (StringUtils.isEmpty(billTypeCode) || StringUtils.isEmpty(checkAction) || StringUtils.isEmpty(id)) {
			throw new BusinessException("参数不能为空。");
		}
		// 校验
		JSONObject backdata = getCheckAction(billTypeCode, checkAction);
		// A null result means the check action is not configured or could not be fetched, so the
		// action is allowed and nothing is queried.
		if (backdata == null) {
			return 0;
		}
		String metaDataId = backdata.getString("meta_data_id");
		if (StringUtils.isEmpty(metaDataId)) {
			log.error("单据类型" + billTypeCode + "的元数据信息为空或者没有配置数据引用校验!");
			return 0;
		}
		JSONArray metaArray = getMetadata(metaDataId);
		// The single id is wrapped in a one-element list so both overloads share getEntitydata.
		int cout = getEntitydata(metaArray, Arrays.asList(id), billTypeCode, backdata);
		return cout;
	}

	/**
	 * Collects the text between each start delimiter and the next end delimiter, e.g. "no {code}
	 * in {name}" gives [code, name]. The start delimiter is compared as a one-character string; a
	 * start without a later end makes indexOf return -1 and substring throw.
	 */
	private List<String> splitData(String str, String strStart, String strEnd) {
		List<String> tempStr = new ArrayList<>();
		int len = str.length();
		for (int i = 0; i < len; i++) {
			String temp = str.charAt(i) + "";
			if (temp.equals(strStart)) {
				tempStr.add(str.substring((i + 1), str.indexOf(strEnd, i + 1)));
			}
		}
		return tempStr;
	}

	/**
	 * For each referencing entity in the metadata, counts rows whose attributeColumnName matches
	 * the ids and builds that entity's message. Messages from all entities are joined before any
	 * exception is raised. Every return in this method yields 0, so the result never carries the
	 * count.
	 */
	private int getEntitydata(JSONArray metaArray, List<String> ids, String billTypeCode, JSONObject backdata)
			throws BusinessException {
		StringBuffer finalError = new StringBuffer();
		if (null == metaArray || metaArray.isEmpty()) {
			return 0;
		}
		Iterator<Object> it = metaArray.iterator();

		while (it.hasNext()) {
			JSONObject o = JSONObject.parseObject(it.next().toString());
			String systemName = o.getString("systemName");
			String entityFullName = o.getString("entityFullName");
			String entityCnName = o.getString("entityCnName");
			String attributeColumnName = o.getString("attributeColumnName");
			String msg = o.containsKey("msg") ? o.getString("msg") : "";
			// Placeholder codes such as {code} in msg name the row attributes whose values are
			// substituted into the message.
			List<String> contentCodes = splitData(msg, "{", "}");
			// Per code, the values from every matching row in row order, later joined into one
			// comma-separated list by replaceContent.
			Map<String,List<String>> contentCodesValues = new HashMap<>();
			String billtypeName = o.getString("billTypeName");
			int count = 0;
			StringBuffer errorBuffer = new StringBuffer();
			if (!entityFullName.isEmpty() && !systemName.isEmpty()) {
				// The entity class decides the path: a class loadable here is queried through the
				// local JDBC layer, any other goes to the owning system over HTTP.
				if (ClassUtils.isPresent(entityFullName, this.getClass().getClassLoader())) {
					// 本系统
					Class clazz = null;
					try {
						clazz = Class.forName(entityFullName);
					} catch (ClassNotFoundException e1) {
						log.error("数据引用检查" + entityFullName + "元数据对应类路径不存在");
						return 0;
					}

					SqlBuilder conditionSql = new SqlBuilder();
					conditionSql.append("and " + attributeColumnName, ids);
					List<SuperEntity> list = jdbcquery.query(clazz, conditionSql.toString(), null);

					if (list != null) {
						count = list.size();
						list.forEach(e -> {
							List<String> values = new ArrayList<>();
							contentCodes.forEach(code -> {
								values.add(e.getAttributeValue(code) == null ? "" : e.getAttributeValue(code).toString());
								// The list for a code is created on first use and extended on
								// later rows, so two rows give two values for the same code.
								List<String> codeValues = contentCodesValues.get(code)!=null?contentCodesValues.get(code):new ArrayList<>();
								codeValues.add(e.getAttributeValue(code) == null ? "" : e.getAttributeValue(code).toString());
								contentCodesValues.put(code, codeValues);
							});
							// values holds one entry per contentCodes entry in the same order,
							// which setError relies on when pairing them by index.
							setError(errorBuffer, msg, billtypeName, values, contentCodes);
						});
					}

				} else {

					// 分布式
					String url = EnvdomainUrl + "/" + systemName + "/commonentity/queryDetailIds";
					Map<String, Object> params = new HashMap<String, Object>();
					// The ids go to the remote system as one comma-joined string, e.g. [a, b]
					// becomes "a,b".
					params.put("ids", StringUtils.collectionToCommaDelimitedString(ids));
					params.put("dbcolumn", attributeColumnName);
					params.put("entityFullName", entityFullName);
					HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder
							.getRequestAttributes()).getRequest();
					JSONObject data = new JSONObject();
					try {
						String back = ReferhHttpClientUtils.get(url, params, request);
						data = JSONObject.parseObject(back);
					} catch (Exception e) {
						throw new BusinessException(url + "，数据请求失败！");
					}

					// A missing or false success flag is reported with the remote backMsg.
					if (!data.containsKey("success") || !data.getBooleanValue("success")) {
						throw new BusinessException(data.getString("backMsg"));
					} else {
						JSONArray arrays = (JSONArray) data.get("backData");
						if (arrays != null) {
							count = arrays.size();
							for (Object obj : arrays) {
								JSONObject e = (JSONObject) obj;
								List<String> values = new ArrayList<>();
								contentCodes.forEach(code -> {
									values.add(e.get(code) == null ? "" : e.get(code).toString());
									List<String> codeValues = contentCodesValues.get(code)!=null?contentCodesValues.get(code):new ArrayList<>();
									codeValues.add(e.get(code) == null ? "" : e.get(code).toString());
									contentCodesValues.put(code, codeValues);
								});
								setError(errorBuffer, msg, billtypeName, values, contentCodes);
							}
						}
					}
				}
			}

			// 构建最终的提示信息 metaData.entityCnName 有{count}条数据的引用了本条数据不能{check_name};
			if(count>0){
				// A configured msg becomes a template filled by replaceContent; otherwise a
				// default sentence wraps the per-row text collected in errorBuffer.
				if (!StringUtils.isEmpty(msg)) {
					finalError.append(replaceContent(msg, billtypeName, entityCnName, count,
							backdata.getString("check_name"),contentCodesValues));
				}else {
					finalError.append(entityCnName + "有" + count + "条");
					finalError.append(errorBuffer);
					finalError.append("的引用了本条数据不能" + backdata.getString("check_name") + ";\n");
				}
			}
			
		}
		// Only entities with at least one referencing row add text, so an empty buffer means no
		// references were found.
		if (!"".equals(finalError.toString())) {
			ExceptionUtils.wrappBusinessException(finalError.toString());
		}
		return 0;
	}

	private static String replaceContent(String msg, String billtypeName, String entityCnName, int count,
			String checkName,Map<String,List<String>> contentCodesValues) {
		String content = msg;
		// The $ placeholders are filled with literal replace; null names become empty strings, so
		// no "null" appears in the text.
		content = content.replace("$entity_cn_name", entityCnName == null ? "" : entityCnName);
		content = content.replace("$billtype_name", billtypeName == null ? "" : billtypeName);
		content = content.replace("$check_count", count + "");
		content = content.replace("$check_name", checkName == null ? "" : checkName);
		for(Map.Entry<String,List<String>> entry : contentCodesValues.entrySet()){
			String valueArrStr = entry.getValue().toString();
			// List.toString yields "[A1, B2]"; stripping the brackets gives "A1, B2", and an empty
			// list gives "" which is shown as "(无)".
			valueArrStr = valueArrStr.substring(1,valueArrStr.length()-1);
			// replaceAll treats $ and backslash in the replacement specially, so the values are
			// quoted to be inserted literally.
			content = content.replaceAll("\\{"+entry.getKey()+"\\}",
					valueArrStr.length()>0?Matcher.quoteReplacement(valueArrStr):"(无)");
		}
		return content;
	}

	/**
	 * Appends one row's text: the bill type name prefix, then msg with each {code} replaced by
	 * that row's value. msg here is a local copy, so the template seen by the caller is unchanged.
	 */
	private static void setError(StringBuffer errorBuffer, String msg, String billtypeName, List<String> values,
			List<String> contentCodes) {
		if (!StringUtils.isEmpty(billtypeName)) {
			errorBuffer.append(billtypeName + ":");
		}
		for (int i = 0; i < values.size(); i++) {
			String value = values.get(i);
			msg = msg.replace("{" + contentCodes.get(i) + "}", value);
		}
		errorBuffer.append(msg);
	}

	private JSONObject getCheckAction(String billTypeCode, String checkAction) {
		// 校验是否有关联检查
		String hasCheckActionUrl = getSupportCheckUrl();
		Map<String, String> params = new HashMap<>();
		params.put("billTypeCode", billTypeCode);
		params.put("checkAction", checkAction);
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes())
				.getRequest();
		// Starts as an empty object so that a failed or empty response reads success as false and
		// the method returns null instead of throwing.
		JSONObject backData = new JSONObject();
		try {
			String back = ReferhHttpClientUtils.get(hasCheckActionUrl, params, request);
			if (!StringUtils.isEmpty(back)) {
				backData = JSONObject.parseObject(back);
			} else {
				log.error("数据引用检查" + billTypeCode + "不存在或者没有配置" + checkAction + "检查动作");
			}
		} catch (Exception e) {
			log.error(hasCheckActionUrl + "，数据请求失败！");
		}
		// On success backData carries the check configuration; its meta_data_id and check_name
		// fields are read by the callers and by getEntitydata.
		if (backData.getBooleanValue("success")) {
			return backData.getJSONObject("backData");
		} else {
			log.error("数据引用检查" + backData.getString("backMsg"));
			return null;
		}
	}

	@Override
	public int check(String billTypeCode, List<String> ids, String checkAction) throws BusinessException {
		// Same flow as the single-id overload; an empty or null id list is rejected rather than
		// treated as having no references.
		if (StringUtils.isEmpty(billTypeCode) || StringUtils.isEmpty(checkAction) || ids == null || ids.size() == 0) {
			throw new BusinessException("参数不能为空。");
		}
		// 校验
		JSONObject backdata = getCheckAction(billTypeCode, checkAction);
		if (backdata == null) {
			return 0;
		}
		String metaDataId = backdata.getString("meta_data_id");
		if (StringUtils.isEmpty(metaDataId)) {
			log.error("单据类型" + billTypeCode + "的元数据信息为空或者没有配置数据引用校验!");
			return 0;
		}
		JSONArray metaArray = getMetadata(metaDataId);
		int cout = getEntitydata(metaArray, ids, billTypeCode, backdata);
		return cout;
	}
}
