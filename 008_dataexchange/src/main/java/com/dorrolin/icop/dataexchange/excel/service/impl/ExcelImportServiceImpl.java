/*
 * Imports spreadsheet rows into organisation and user records: each entry point reads an XSSF
 * sheet from its third row on, checks every cell against validation rules looked up by import type
 * plus column index, and hands accepted rows to the service chosen by saveData in batches of up to
 * 150. After each batch the running add, update and failure counts are written to
 * bd_dataexchange_info under the caller's uuid, so getDataexchangeInfo can read progress while the
 * import runs. At the end a summary and the collected error details are turned into a Word file,
 * cached in Redis per user and import type for 30 minutes when a user id is known, and fetched
 * again with getImporResultFile; both sides must build the key through getKey.
 */
package com.dorrolin.icop.dataexchange.excel.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.dataexchange.excel.service.IExcelImportService;
import com.dorrolin.icop.dataexchange.excel.util.CommonUtil;
import com.dorrolin.icop.dataexchange.excel.util.WordUtil;
import com.dorrolin.icop.dataexchange.excel.vo.DataexchangeInfo;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.position.service.api.IPositionApiService;
import com.dorrolin.icop.orgcenter.positiondictionary.service.api.IPositionDictApiService;
import com.dorrolin.icop.orgcenter.staff.service.api.IStaffApiService;
import com.dorrolin.icop.usercenter.service.IUserApiService;
import com.dorrolin.icop.usercenter.service.IUserSysService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springside.modules.nosql.redis.JedisTemplate;
import org.springside.modules.nosql.redis.pool.JedisPool;

import redis.clients.jedis.Jedis;

/**
 * Excel数据导入实现类
 *
 */
@Service("excelImportService")
public class ExcelImportServiceImpl implements IExcelImportService{

	/**
	 * Receives DEPARTMENT batches and, after a department import, regenerates inner codes for
	 * top-level departments and runs deleteAllIsNull, whose returned count is moved from the
	 * success total to the failure total.
	 */
	@Autowired
	private IDeptService deptService;
	/**
	 * Supplies, through findByTenant, the map whose keys are the accepted source-system codes for
	 * column 10 of department rows.
	 */
	@Autowired
	private IUserSysService userSysService;
	@Autowired
	private IUserApiService userApiService;
	@Autowired
	private IPositionDictApiService positionDictApiService;
	@Autowired
	private IPositionApiService positionApiService;
	@Autowired
	private IStaffApiService staffApiService;

	/**
	 * Handles COMPANY and DISCIPLINE batches, plus the inner-code and deleteAllIsNull steps run
	 * after a company import.
	 */
	@Autowired
	private ICompanyService companyService;

	/**
	 * Redis access for the cached result file; each use borrows a Jedis from the pool and closes
	 * it in a finally block.
	 */
	@Autowired
	private JedisTemplate jedisTemplate;

	/**
	 * Writes and reads the per-task progress rows in bd_dataexchange_info.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	private static final Logger log = LoggerFactory.getLogger(ExcelImportServiceImpl.class);

	/**
	 * Generic import: each row becomes a map keyed by column index, collected into dataMap keyed
	 * by sheet row index and passed whole to saveData. Returns isAllSuc plus INFO on completion,
	 * or only ERROR if anything throws.
	 */
	@Override
	public Map<String, String> importExcel(XSSFSheet sheet,String type,String uuid) {

		Map<String, String> msgMap = new LinkedHashMap<String, String>();
		StringBuilder sb = new StringBuilder();
		String key = uuid;
		int len = 0;
		int col = 0;
		StringBuilder detail = new StringBuilder();
		int sep = 150;
		Integer errDataNums = 0;
		Integer sucDataNums = 0;
		Integer updateDateNums = 0;
		int validatedDataNums = 0;
		try {
			// getLastRowNum is the 0-based index of the last row; rows 0 and 1 are headers, so
			// data rows are 2..len and len-1 is their count, e.g. a last index of 151 means 150
			// data rows.
			len = sheet.getLastRowNum();
			//导入总数，存入数据库
			saveImportResult(key, len-1,sucDataNums,errDataNums,updateDateNums,null,null,"","runing");
			XSSFRow headerRow = sheet.getRow(0);
			// getLastCellNum is one past the last header cell, so j < col walks every header
			// column; column 0 is skipped by every loop in this class.
			col = headerRow.getLastCellNum();
			sb.append("上传数据["+"<color>"+(len - 1)+"</color>]条"+" \r\n");
			//key为行号，value为数据集合
			Map<String, Object> dataMap  = new HashMap<String, Object>();
			// Used by recordResult: keys of a batch result that match this pattern in full are
			// counters, every other key carries a message line.
			String counterKeyPattern= "(sucDataNums)|(update)|(success)|(failure)";
			String detail_bak = null;
			//保存单次数据导入的错误信息
			StringBuilder resultDetail = new StringBuilder(); 
			// Rows for which getRow returns null are skipped without being counted anywhere.
			for (int i = 2; i <= len; i++) {
				XSSFRow row = sheet.getRow(i);
				if (row != null) {
					Map<Integer,String> rowData = new HashMap<Integer,String>();
					boolean rowValid = true;
					// headerRow.getCell(j) must exist for every j below col, since its text is
					// read before the data cell for use in messages.
					for(int j = 1; j < col; j++) {
						String colName = headerRow.getCell(j).getStringCellValue().toString();
						
						XSSFCell cell = row.getCell(j);
						String v = cell == null ? null : ExcelImportServiceImpl.getStringValue(cell);
						
							// A rule exists when ValidateEnum has a constant named type plus
							// column index, e.g. type USER and j 3 give USER3; the containsKey
							// guard keeps valueOf from throwing for unknown names. A true value
							// flag makes a blank cell an error, and the first failing column ends
							// the row, so each row adds at most one message and one failure.
							if(ValidateEnum.map.containsKey(type+j)&&ValidateEnum.valueOf(type+j).value&& StringUtils.isBlank(v)) {
								detail.append("第"+(i+1)+"行中的第"+(j+1)+"列["+colName+"]<color>数据不能为空 </color>\r\n");
								resultDetail.append("第"+(i+1)+"行中的第"+(j+1)+"列["+colName+"]<color>数据不能为空 </color>\r\n");
								rowValid= false;
								errDataNums += 1;
								break;//当前行有异常则存储信息后立即结束本行操作
							}
							
							//校验规则-开始
							if(StringUtils.isNotBlank(v)) {
								if(!ValidateEnum.map.containsKey(type+j)) {
									rowData.put(j, v.trim());
								}else {
									//最大长度校验或是正则校验不通过时
									if(!(v.trim().length()>ValidateEnum.valueOf(type+j).len)&&!(ValidateEnum.valueOf(type+j).reg!=null&&!v.trim().matches(ValidateEnum.valueOf(type+j).reg))) {
										rowData.put(j, v.trim());
									}else {
										rowValid= false;
										errDataNums += 1;
										detail.append("第"+(i+1)+"行中的第"+(j+1)+"列["+colName+"]<color>数据验证不通过</color> \r\n");
										resultDetail.append("第"+(i+1)+"行中的第"+(j+1)+"列["+colName+"]<color>数据验证不通过</color> \r\n");
										break;//当前行有异常则存储信息后立即结束本行操作
									}
								}
							}
							//校验规则-结束

					}
					
					//单条数据验证通过后，放到dataMap中去
					if(rowValid) {
						// The key is the 0-based row index as text, not the displayed row number
						// (i+1) used in messages.
						dataMap.put(i+"", rowData);
					}
					
					// Counts every non-null row, valid or not, so a batch is sent after each 150
					// rows read; if all 150 were invalid, dataMap is empty, nothing is sent and
					// the counter runs on to the next multiple, 300. The service result must
					// contain success, failure and update as integer strings; each flush folds
					// them into the totals and rewrites the progress record with only that batch's
					// messages.
					validatedDataNums++;
					
					//保存导入结果到数据库
					if(validatedDataNums%sep==0&&!dataMap.isEmpty()) {
						//切割数据dataMap进行保存
						Map<String, String> rs = saveData(type, dataMap);
						//将返回的信息保存起来
						detail_bak = resultDetail+recordResult(rs,detail,counterKeyPattern);
						//清空异常信息
						resultDetail.delete(0, resultDetail.length());
						//清空临时数据及恢复计数器的初始值
						dataMap.clear();
						validatedDataNums=0;
						sucDataNums+=Integer.valueOf(rs.get("success"));
						errDataNums+=Integer.valueOf(rs.get("failure"));
						updateDateNums+=Integer.valueOf(rs.get("update"));
						//保存导入结果到数据库
						saveImportResult(key, len-1, sucDataNums, errDataNums, updateDateNums, null,null,detail_bak,"runing");
					}
					
				}
				
			}
			//将余下的数据进行保存,也就是不足sep的数据进行保存
			if(!dataMap.isEmpty()){
				// Sends the final partial batch the same way; with fewer than 150 rows in the
				// sheet this is the only save.
				Map<String, String> rs = saveData(type, dataMap);
				detail_bak = resultDetail+recordResult(rs,detail,counterKeyPattern);
				sucDataNums+=Integer.valueOf(rs.get("success"));
				errDataNums+=Integer.valueOf(rs.get("failure"));
				updateDateNums+=Integer.valueOf(rs.get("update"));
				saveImportResult(key, len-1, sucDataNums, errDataNums, updateDateNums, null,null,detail_bak,"runing");
			}
			
			// errDataNums covers both cell-validation failures and failures reported by the
			// services.
			if(errDataNums==0){
				msgMap.put("isAllSuc", "true");
			}else{
				msgMap.put("isAllSuc", "false");
			}
			
			// The <color> tags stay in this summary; the cached file, the stored record and the
			// returned INFO all receive it with them.
			sb.append("新增["+"<color>"+sucDataNums+"</color>]，修改["+"<color>"+updateDateNums+"</color>]，失败["+"<color>"+errDataNums+"</color>]");
			//根据导入结果生成结果文件
			prepareImportResult(sheet.getSheetName(),sb,detail,type);
			//保存导入结果到数据库
			saveImportResult(key, len-1,  sucDataNums,  errDataNums,  updateDateNums,sb.toString(),detail.toString(),detail_bak,"finished");
			msgMap.put("INFO", sb.toString());	
			return msgMap;

		} catch (Exception e) {
			// Any exception, including one thrown by a service during a batch, ends the import
			// here; earlier batches are not resent and the progress record keeps its last
			// in-progress values.
			log.error("Excel数据导入异常",e);
			msgMap.put("ERROR", "excel导入异常-"+e);
			return msgMap;
		}

	}

	/**
	 * 存储导入结果
	 * @param key  任务编号
	 * @param totalcount 总数量
	 * @param sucDataNums 新增数量
	 * @param errDataNums 失败数量
	 * @param updateDateNums 更新数量
	 * @param summaryInfo 概要信息
	 * @param detailInfo 详细信息
	 * @param detailSingle 单次导入详细信息
	 * @param status 任务状态
	 * */
	private void saveImportResult(String key, int totalcount, Integer sucDataNums, Integer errDataNums, Integer updateDateNums,
	    String summaryInfo, String detailInfo,String detailSingle,String status) {
		// finishedcount is the sum of the three counters, e.g. 140 added, 5 failed and 5 updated
		// give 150. Every column is written on each call, so callers pass cumulative totals, and
		// null summaries until their final call.
		StringBuilder insertOrUpdateSql = new StringBuilder();
		insertOrUpdateSql.append("replace into bd_dataexchange_info ").append("(id, totalcount, finishedcount, summaryinfo ")
		    .append(", detailinfo,detailsingle, status, sucaddcount, failcount, ").append("updatecount, lastmodifytime) ").append(" values(?, ?, ?, ?, ?, ?, ?, ?, ?,?,now())");
		jdbcTemplate.update(insertOrUpdateSql.toString(), new Object[] { key, totalcount,sucDataNums+errDataNums+updateDateNums,
		        summaryInfo, detailInfo,detailSingle, status,sucDataNums,errDataNums,updateDateNums});
	}

	/**
	 * Pulls the message entries out of a batch result: a null key, or a key matching
	 * counterKeyPattern in full (success matches, successCount would not), is a counter and is
	 * skipped. The messages are appended to the running detail and also returned so the caller can
	 * store them as this batch's detail.
	 */
	private String recordResult(Map<String, String> rs,StringBuilder detail,String counterKeyPattern){
		StringBuilder sigImportResult = new StringBuilder();
		Iterator<Entry<String, String>> iter = rs.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, String> m = iter.next();
			//返回值数据不为插入成功日志的系数，而是返回单次导入结果详细信息用
			if(!(m.getKey()==null||m.getKey().matches(counterKeyPattern))){
				sigImportResult.append(m.getValue()+"\r\n");
			}
		}
		detail.append(sigImportResult.toString());
		log.info("单次导入结果详情：{}", sigImportResult);
		return sigImportResult.toString();
	}
	
	/**获取列中的字符值
	 * @param cell excel文档单元格对象
	 * */
	private static String getStringValue( XSSFCell cell) {
			 
			// Converts a cell to text by its type; every caller in this class checks the cell for
			// null first.
			String value = null;
			switch(cell.getCellType()) {
				case XSSFCell.CELL_TYPE_STRING: value = cell.getStringCellValue().toString(); break;
				case XSSFCell.CELL_TYPE_NUMERIC: 
					// Date-formatted numbers are rendered with the pattern yyyy-MM-dd HH:mm:ss in
					// the JVM's default time zone.
					if(HSSFDateUtil.isCellDateFormatted(cell))
					{  
						Date date = HSSFDateUtil.getJavaDate(cell.getNumericCellValue());
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						value = format.format(date);
					}else{
						// The plain decimal form gives "12.0" for 12, which is cut to "12"; 12.5 stays
						// "12.5", and values of ten million or more are written out in full,
						// e.g. 12345678 as "12345678".
						Double big = cell.getNumericCellValue();

						value = BigDecimal.valueOf(big).toPlainString();

						//整数值去掉小数部分
						if(null != value && !"".equals(value.trim())){
							// Only a fraction made of one to four zeros is dropped, so 7.0 becomes
							// 7 while 7.05 is kept as it is.
							String[] item = value.split("[.]");
							if(1<item.length && ("0".equals(item[1]) || "00".equals(item[1]) || "000".equals(item[1]) || "0000".equals(item[1])) ){    
							
							value = item[0];
						}}

					}
				break;
				case XSSFCell.CELL_TYPE_FORMULA:{
        		// Formula results are read as numbers without the trimming above, so a result of
        		// 12 comes back as "12.0"; text results and "NaN" fall back to the string value.
        		value = cell.getCachedFormulaResultType() == XSSFCell.CELL_TYPE_STRING ? "NaN" : String.valueOf(cell.getNumericCellValue());
        		if(value.equals("NaN")){
        			value = cell.getStringCellValue().toString();
        		}
        		break;
				}
				// Booleans come back with a leading space, e.g. " true"; importExcel trims values,
				// the other import methods pass them on untrimmed.
				case XSSFCell.CELL_TYPE_BOOLEAN: value = " " + cell.getBooleanCellValue() ; break;
				// Remaining types, such as blank cells, are read through getStringCellValue.
				default: value = cell.getStringCellValue().toString(); break;
			}
		
			return value;
	}

	/**
	 * Routes a batch to the service for the import type and returns that service's result map as
	 * it is; a type without a case leaves resp null.
	 */
	public Map<String, String> saveData(String type,Map<String, Object> data) {
		Map<String, String> resp = null;
		switch(type){
		
		//数据字典
		case "DICT":
		resp =  positionDictApiService.importDict(data);
			break;
		//岗位
		case "POSITION":
			resp = positionApiService.importPosition(data);
			break;
		//用户
		case "USER":
			resp = userApiService.importUser(data);
			break;
		//集团、公司、项目部，经理部
		case "COMPANY":
			resp = companyService.batchAddCompanys(data);
			break;
		//专业/全信息
		case "DISCIPLINE":
			resp = companyService.batchAddDiscipline(data);
			break;
		//人员
		case "STAFF":
			resp =  staffApiService.importStaff(data);
			break;
		//部门
		case "DEPARTMENT":
			resp =  deptService.importDepts(data);
			break;
			default : break;
		}
	return resp;
	}

	/**
	 * 岗位层级名称转换为数字标识
	 * @param columnName 岗位层级名称
	 * @return 层级标识
	*/
	public Integer get(String columnName){

		// Maps a post level name to its number: the five company-level names give 1 to 5, the five
		// project-level names 6 to 10, and any other name 11; a null name throws
		// NullPointerException from the String switch.
		Integer num =11;
			switch(columnName){
			//公司
			case ("公司领导"):
				num =1;
			break;
			case ("公司经理助理"):
				num =2;
			break;
			case ("公司部门负责人"):
				num =3;
			break;
			case ("分公司负责人"):
				num =4;
			break;
			case ("分公司部门负责人"):
				num =5;
			break;
			//项目部
			case ("一般管理人员"):
				num =6;
			break;
			case ("操作人员"):
				num =7;
			break;
			case ("服务人员"):
				num =8;
			break;
			case ("经理部负责人"):
				num =9;
			break;
			case ("经理部部门负责人"):
				num =10;
			break;
			default:
				num =11;
			break;


		}
			return num;
	}

	/**
	 * 导入公司/人力资源信息
	 * @param sheet
	 * @param type 导入类型
	 * @param uuid 任务编号
	 * @return
	 */
	@Override
	public Map<String, String> importExcelFromMapData(XSSFSheet sheet,String type,String uuid) {
		// Unlike importExcel, accepted rows go into rowDataList, and codes, full names, parent
		// codes and parent names are gathered into separate lists sent alongside them. A row with
		// a failed check is dropped, but its remaining cells are still checked, so one row can add
		// several messages yet counts as one failure.
		int len = 0;
		int col = 0;
		int sep = 150;
		Integer errDataNums = 0;
		Integer sucDataNums = 0;
		Integer updateDateNums = 0;
		int validatedDataNums = 0;
		String key = uuid;
		List<Map<Integer,String>> rowDataList = new ArrayList<Map<Integer,String>>();
		List<String> codes = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		List<String> parCodes = new ArrayList<String>();
		List<String> parNames = new ArrayList<String>();
		// Column positions per import type: COMPANY has name 1, code 3, parent name 5, parent code
		// 6; HUMANSOURCE has name 1, code 2, parent name 3, parent code 4. type is expected to be
		// one of these keys, because the lookups below are unboxed to int.
		Map<String,Integer> codeCol = new HashMap<String,Integer>();
		Map<String,Integer> parCodeCol = new HashMap<String,Integer>();
		codeCol.put("COMPANY", 3);
		codeCol.put("HUMANSOURCE", 2);
		parCodeCol.put("COMPANY", 6);
		parCodeCol.put("HUMANSOURCE", 4);
		Map<String,Integer> nameCol = new HashMap<String,Integer>();
		Map<String,Integer> parNameCol = new HashMap<String,Integer>();
		nameCol.put("COMPANY", 1);
		nameCol.put("HUMANSOURCE", 1);
		parNameCol.put("COMPANY", 5);
		parNameCol.put("HUMANSOURCE", 3);
		StringBuilder summaryMsg  = new StringBuilder();
		// The overall detail starts with a heading line, while resultDetail holds only the
		// messages since the last batch was sent.
		StringBuilder importResultDetail  = new StringBuilder("导入失败数据问题：\r\n");
		//保存单次数据导入的错误信息
		StringBuilder resultDetail = new StringBuilder();
		Map<String, String> saveResult = null;
		String sheetName = null;
		try {
			sheetName = sheet.getSheetName();
			len = sheet.getLastRowNum();
			XSSFRow headerRow = sheet.getRow(0);
			col = headerRow.getLastCellNum();
			String companyCode = null;
			String companyName = null;
			String parCompanyCode = null;
			String parCompanyName = null;
			boolean isDataEnable = false;
			List<String> firstCode = new ArrayList<String>();
			// companyCode and the other captured values live outside the loop and are overwritten,
			// not reset, for each row.
			for (int i = 2; i <= len; i++) {
				XSSFRow row = sheet.getRow(i);
				if (row != null) {
					//上级编码为空则表示为顶级
					if(row.getCell(3) != null && (row.getCell(6) == null || "".equals(getStringValue(row.getCell(6))))){
						firstCode.add(getStringValue(row.getCell(3)));
					}
					Map<Integer,String> rowData = new HashMap<Integer,String>();
					isDataEnable = true;
					for(int j = 1; j < col; j++) {
						XSSFCell cell = row.getCell(j);
						String v = cell == null ? null : getStringValue(cell);
//校验规则-开始
						String dataCheckRecsult = dataCheck(type,j,v);
						if (!"success".equals(dataCheckRecsult)){
							//校验未通过则不计入后续插入数据
							isDataEnable = false;
							importResultDetail.append("\r\n"+" ["+sheetName+"]第"+(i+1)+"行中的第"+(j+1)+"列"+"<color>"+dataCheckRecsult+"</color>");
							resultDetail.append("\r\n"+" ["+sheetName+"]第"+(i+1)+"行中的第"+(j+1)+"列"+"<color>"+dataCheckRecsult+"</color>");
						}
//校验规则-结束
						if(codeCol.get(type) == j){
							companyCode = v;
						}else if(nameCol.get(type) == j){
							companyName = v;
						}
						if(parCodeCol.get(type) == j){
							parCompanyCode = v;
						}else if(parNameCol.get(type) == j){
							parCompanyName = v;
						}
						// Column 2 of a COMPANY row holds the type name, replaced here by its code
						// from getCompanyType; an unknown name gives null and drops the row
						// without a message of its own.
						if ("COMPANY".equals(type) && j == 2) {
							v = getCompanyType(v);
							if (!StringUtils.isNotBlank(v)) {
								isDataEnable = false;
							}
						}
						// Stored at j-1, so sheet column 1 lands at key 0; key -1 then carries the
						// 1-based sheet row number, e.g. sheet index 2 is stored as 3.
						rowData.put(j-1, v);
					}
					if(isDataEnable){
						//记录行号
						rowData.put(-1, (i+1)+"");
						rowDataList.add(rowData);
						if(StringUtils.isNotBlank(companyCode)){
							codes.add(companyCode);
						}
						if(StringUtils.isNotBlank(companyName)) {
							if("COMPANY".equals(type)) {
								// For COMPANY the full name is parent/name, e.g. parent North and
								// name Site1 give North/Site1; without a parent name it is the
								// name alone.
								names.add((StringUtils.isNotBlank(parCompanyName) ? parCompanyName + "/" : "") + companyName);
							}else{
								//非公司数据的完全信息只显示自身
								names.add(companyName);
							}
						}
						// A parent is listed by code when one is given and by name only otherwise,
						// so parNames holds just rows lacking a parent code. Blank values are
						// skipped, so these lists are not index-aligned with rowDataList.
						if(StringUtils.isNotBlank(parCompanyCode)){
							parCodes.add(parCompanyCode);
						}else if(StringUtils.isNotBlank(parCompanyName)){
							parNames.add(parCompanyName);
						}
						// Only accepted rows are counted, so a batch is sent after every 150 valid
						// rows; right after a send the counter is 0 but the list is empty, so the
						// check below sends no empty batch.
						validatedDataNums++;
					}else {
						//不符合规范的数据进行计数
						errDataNums += 1;
					}

				if(validatedDataNums%sep==0&& CollectionUtils.isNotEmpty(rowDataList)){
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("codes", codes);
					data.put("names", names);
					data.put("parCodes", parCodes);
					data.put("parNames", parNames);
					data.put("rowDataList", rowDataList);
					// The service result must carry addSucSize, errDataNums and updateSucSize as
					// integer strings; its invalidDataMsg, if any, is added to the overall detail
					// and stored as this batch's detail after the validation messages.
					saveResult = saveData(type, data);
					String detailSingle = resultDetail+recordImportResultNew(saveResult,importResultDetail);
					//记录导入的各种状态结果
					sucDataNums += Integer.valueOf(saveResult.get("addSucSize"));
					errDataNums += Integer.valueOf(saveResult.get("errDataNums"));
					updateDateNums+=Integer.valueOf(saveResult.get("updateSucSize"));
					//清空单次导入的错误信息
					resultDetail.delete(0, resultDetail.length());

					// The same list objects go into the next batch's data map, so they are cleared
					// rather than replaced.
					codes.clear();
					names.clear();
					parCodes.clear();
					parNames.clear();
					rowDataList.clear();
					validatedDataNums = 0;
					//保存导入结果到数据库
					saveImportResult(key, len-1, sucDataNums, errDataNums, updateDateNums, null,null,detailSingle,"runing");
				}
				
			  }
			}
			//将余下的数据进行保存,也就是不足sep的数据进行保存
			String detailSingle = null;
			// Sends the final partial batch; saveResult then holds that batch's map, which is
			// extended below and returned.
			if(CollectionUtils.isNotEmpty(rowDataList)){
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("codes", codes);
				data.put("names", names);
				data.put("parCodes", parCodes);
				data.put("parNames", parNames);
				data.put("rowDataList", rowDataList);
				saveResult = saveData(type, data);
				detailSingle = resultDetail+recordImportResultNew(saveResult,importResultDetail);

				resultDetail = null;

				//记录导入的各种状态结果
				sucDataNums += Integer.valueOf(saveResult.get("addSucSize"));
				errDataNums += Integer.valueOf(saveResult.get("errDataNums"));
				updateDateNums += Integer.valueOf(saveResult.get("updateSucSize"));
				saveImportResult(key, len-1, sucDataNums, errDataNums, updateDateNums, null,null,detailSingle,"runing");
			}
			// For COMPANY only: every remembered top-level code, including those from dropped
			// rows, gets newInnerCode, then deleteAllIsNull's count is moved from the success to
			// the failure total, e.g. 100 added and 3 returned leave 97 added and 3 more failures.
			if("COMPANY".equals(type)){
				for (String code : firstCode){
					//重新生成顶级公司的内部编码
					companyService.newInnerCode(code);
				}
				int errnum = companyService.deleteAllIsNull();
				errDataNums+=errnum;
				sucDataNums-=errnum;
			}
			// The total is len-1 from the sheet, so rows skipped as null still count toward it
			// while appearing in no other counter.
			summaryMsg.append(sheet.getSheetName()+"数据导入。\r\n总数据量："+"<color>"+(len - 1)+"</color>"+"条，新增成功数据："+"<color>"+sucDataNums+"</color>"+"条，编码重复数据："+"<color>"+updateDateNums+"</color>"+"条，问题数据："+"<color>"+errDataNums+"</color>"+"条。\r\n");
			if(null == saveResult){
				saveResult = new HashMap<String,String>();
			}
			// Here isAllSuc is success or false, whereas importExcel uses true or false.
			saveResult.put("isAllSuc", "success");
			if(errDataNums>0){
				saveResult.put("isAllSuc", "false");
			}
			//生成可下载的结果文件
			prepareImportResult(sheet.getSheetName(),summaryMsg,importResultDetail,type);
			saveResult.put("isSaveSuc", "success");
			// The returned summary has the <color> tags stripped; the cached file and the stored
			// record keep them.
			saveResult.put("summaryMsg", summaryMsg.toString().replaceAll("<color>", "").replaceAll("</color>", ""));
			saveResult.put("saveDetailMsg", importResultDetail.toString());
			//保存导入结果到数据库
			saveImportResult(key, len-1, sucDataNums, errDataNums, updateDateNums, summaryMsg.toString(),importResultDetail.toString(),detailSingle,"finished");
		} catch(Exception e){
			// On any exception the caller gets isSaveSuc fail and a fixed message, added to the
			// last batch result if there is one; the final totals and finished status are not
			// written.
			log.error("Excel数据导入异常",e);
			System.out.println("异常:"+e);
			if(null == saveResult){
				saveResult = new HashMap<String,String>();
			}
			saveResult.put("isSaveSuc", "fail");
			saveResult.put("saveDetailMsg", "服务异常导入数据失败。");
		}
		return saveResult;
	}

	/**
	 * Appends the batch's invalidDataMsg to the overall detail when present and returns it, or
	 * null when the result has none; saveResult must not be null.
	 */
	private String recordImportResultNew(Map<String, String> saveResult,StringBuilder importResultDetail){
		if(null != saveResult.get("invalidDataMsg")){
			if (StringUtils.isBlank(importResultDetail)){
				importResultDetail.append("");
			}
			importResultDetail.append(saveResult.get("invalidDataMsg").toString());
		log.info("单次导入结果详情：{}", saveResult.get("invalidDataMsg"));
	}
		return saveResult.get("invalidDataMsg");
	}

	/**
	* 按校验规则逐条校验单元格数据，全部通过返回success，否则返回提示信息
	*/
	private String dataCheck(String type,int j,String v) {
		// Rules come from the ValidateEnum constant named type plus column index, e.g. COMPANY3;
		// no constant or a blank pattern means the cell passes.
		String checkResp = "success";
		ValidateEnum e = ValidateEnum.getEnumByName(type+j);
		if(null == e || StringUtils.isBlank(e.getRegPattern())){
			return "success";
		}
		// The pattern is a ;-separated list of kind:argument:message rules checked in order,
		// returning the first failure's message, e.g. notNull::code required;length:20:code too
		// long rejects an empty cell with the first message. Arguments and messages therefore
		// cannot contain ; or :.
		String[] patterns = e.getRegPattern().split(";");
		for (String pattern : patterns){
			checkResp = doCheck(pattern,v);
			if(!"success".equals(checkResp)){
				return checkResp;
			}
		}
		return checkResp;
	}
	/**
	 * Applies one rule: notNull rejects blank values, length rejects a non-blank value whose
	 * CommonUtil.getStrLength exceeds the argument, and reg rejects a non-blank value not wholly
	 * matching the regex, each returning the rule's message. Blank values thus pass length and reg
	 * rules.
	 */
	private String doCheck(String patternStr,String value){
		String[] pattern = patternStr.split(":");
		switch (pattern[0]){
			case "notNull":
				if(StringUtils.isBlank(value)){
					return pattern[2];
			}
				break;
			case "length":
				if (StringUtils.isNotBlank(value) && CommonUtil.getStrLength(value) > Integer.valueOf(pattern[1])) {
					return pattern[2];
			}
				break;
			case "reg":
				if (StringUtils.isNotBlank(value) && !value.matches(pattern[1])) {
					return pattern[2];
			}
				break;
			// An unknown kind returns failure, which callers treat like any other message and
			// report as the cell's problem.
			default:
				return "failure";
		}
		return "success";
	}

	/**
	 * @description 生成导入数据的结果文件并缓存到redis
	 *
	 * @param importResultDetail
	 */
	private void prepareImportResult(String title,StringBuilder summaryMsg,StringBuilder importResultDetail,String type) {
		// Only IOException is handled here, so other exceptions from building or caching the file
		// reach the calling import's catch block.
		try {
			File f = WordUtil.exportWord(title,summaryMsg.toString(),importResultDetail.toString());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The user id comes from the current invocation context; without one nothing is
			// cached, but the import itself goes on.
			String userId = InvocationInfoProxy.getUserid();
			if (StringUtils.isBlank(userId)) {
				log.error("导入数据结果文件生成失败，用户ID获取为空");
				return ;
			}
			// getImporResultFile must find this entry with the same user id and import type; a
			// later import of the same type by the same user replaces it.
			String key = this.getKey(userId, type);
			JedisPool jedisPool = jedisTemplate.getJedisPool();
			Jedis jedis = jedisPool.getResource();
			try {
				// set and expire are two separate calls; the entry lives 1800 seconds, i.e. 30
				// minutes, from this write.
				jedis.set(key.getBytes(), WordUtil.objectToBytes(f));
				// 单位是秒
				jedis.expire(key.getBytes(), 1800);
			} finally {
				jedis.close();
			}
		} catch (IOException e) {
			log.error("导入数据结果文件生成异常",e);

		}
	}

	/**
	 * 生成 key
	 * 
	 * @param userId
	 * @param dataType
	 * @return
	 */
	private String getKey(String userId, String dataType) {
		// The user id appears twice, e.g. user u1 and type USER give _EXCELIMPORT_u1u1USER;
		// changing this format leaves entries written under the old key unreachable.
		return "_EXCELIMPORT_" + userId + userId + dataType;
	}

	/**
	* 公司类型名称转换为类型代码
	*/
	public String getCompanyType(String type) {
		// Returns null before the switch for a null name, since switching on a null String would
		// throw; unknown names also give null, which the caller treats as an invalid row.
		String t = null;
		if (type == null) {
			return t;
		}
		switch (type) {
			case "集团":
				t = "1";
				break;
			case "公司":
				t = "5";
				break;
			case "分（子）公司":
				t = "2";
				break;
			case "经理部":
				t = "6";
				break;
			case "项目部":
				t = "3";
				break;
			case "虚拟分类":
				t = "4";
				break;
		}
		return t;
	}

	@Override
	public File getImporResultFile(String userId, String dataType) {
		// Reads the bytes cached by prepareImportResult under the same key and deserializes them
		// into the File; the connection is closed even when reading or casting fails.
		JedisPool jedisPool = jedisTemplate.getJedisPool();
		Jedis jedis = jedisPool.getResource();
		try {
			File f = (File) WordUtil.unserialize(jedis.get(this.getKey(userId, dataType).getBytes()));
			return f;
		} finally {
			jedis.close();
		}
	}

	/**
	 * Department variant of importExcelFromMapData: the first failing check ends a row and counts
	 * one failure, an unknown source-system code adds a failure and a message without ending the
	 * row, and an unknown department type drops the row without a message or count. Each batch
	 * also carries the owning company codes, or names where no code is given.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Map<String, String> importDepartment(XSSFSheet sheet, String type,String uuid) {
		int len = 0;
		int col = 0;
		Integer errDataNums = 0;
		Integer sucDataNums = 0;
		Integer updateDateNums = 0;
		int validatedDataNums = 0;
		int sep = 150;
		String key = uuid;
		List<Map<Integer, String>> rowDataList = new ArrayList<Map<Integer, String>>();
		// Fetched once before the loop; its keys are the source-system codes column 10 may hold,
		// and an empty cell is allowed.
		Map<String, String> sys = userSysService.findByTenant();
		List<String> codes = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		List<String> parCodes = new ArrayList<String>();
		List<String> parNames = new ArrayList<String>();
		List<String> belongCompanyNames = new ArrayList<String>();
		List<String> belongCompanyCodes = new ArrayList<String>();

		//编码对应列
		Map<String, Integer> codeCol = new HashMap<String, Integer>();
		//父编码对应列
		Map<String, Integer> parCodeCol = new HashMap<String, Integer>();
		Map<String, Integer> nameCol = new HashMap<String, Integer>();
		Map<String, Integer> parNameCol = new HashMap<String, Integer>();
		//所属公司对应列
		Map<String, Integer> belongCompanyNamesCol = new HashMap<String, Integer>();
		//所属公司编码列
		Map<String, Integer> belongCompanyCodesCol = new HashMap<String, Integer>();

		// Fixed layout for DEPARTMENT: code 1, name 2, parent name 3, parent code 4, type 6,
		// company name 7, company code 8, source system 10; type must be DEPARTMENT, as these
		// lookups are unboxed to int.
		codeCol.put("DEPARTMENT", 1);
		parCodeCol.put("DEPARTMENT", 4);
		nameCol.put("DEPARTMENT", 2);
		parNameCol.put("DEPARTMENT", 3);
		belongCompanyNamesCol.put("DEPARTMENT", 7);
		belongCompanyCodesCol.put("DEPARTMENT", 8);
		StringBuilder summaryMsg  = new StringBuilder();
		StringBuilder importResultDetail = new StringBuilder("导入失败数据问题：\r\n");
		//保存单次数据导入的错误信息
		StringBuilder resultDetail = new StringBuilder();
		Map<String, String> saveResult = null;
		try {
			len = sheet.getLastRowNum();
			XSSFRow headerRow = sheet.getRow(0);
			col = headerRow.getLastCellNum();
			String deptCode = null;
			String deptName = null;
			String parDeptCode = null;
			String parDeptName = null;
			String belongCompanyCode =null;
			String belongCompanyName =null;
			boolean isDataEnable = false;
			List<String[]> firstCode = new ArrayList<>();
			for (int i = 2; i <= len; i++) {
				XSSFRow row = sheet.getRow(i);
				if (row != null) {
					//上级编码为空则表示为顶级
					if(row.getCell(1) != null && (row.getCell(4) == null || "".equals(getStringValue(row.getCell(4))))){
						String code [] = {getStringValue(row.getCell(1)),row.getCell(8) == null ? null : getStringValue(row.getCell(8))};
						firstCode.add(code);
						code=null;
					}
					Map<Integer,String> rowData = new HashMap<Integer,String>();
					isDataEnable = true;
					for (int j = 1; j < col; j++) {
						XSSFCell cell = row.getCell(j);
						String value = cell != null ? getStringValue(cell) : null;
// 校验规则-开始
						String dataCheckRecsult = dataCheck(type,j,value);
						// Unlike the company import, the first failing column counts a failure and
						// ends the row at once, so later columns of that row are neither checked
						// nor captured.
						if (!"success".equals(dataCheckRecsult)){
							isDataEnable = false;
							importResultDetail.append("\r\n"+" ["+"部门"+"]第"+(i+1)+"行中的第"+(j+1)+"列"+"<color>"+dataCheckRecsult+"</color>");
							resultDetail.append("\r\n"+" ["+"部门"+"]第"+(i+1)+"行中的第"+(j+1)+"列"+"<color>"+dataCheckRecsult+"</color>");
							errDataNums += 1;
							break;//当前行有异常则存储信息后立即结束本行操作
						}
// 校验规则-结束
						if ("success".equals(dataCheckRecsult)){
							if (codeCol.get(type) == j) {
								deptCode = value;
							} else if (nameCol.get(type) == j) {
								deptName = value;
							}
							if (parCodeCol.get(type) == j) {
								parDeptCode = value;
							} else if (parNameCol.get(type) == j) {
								parDeptName = value;
							}
							if(belongCompanyCodesCol.get(type) == j){
							    belongCompanyCode = value;
							}else if(belongCompanyNamesCol.get(type) == j){
							    belongCompanyName = value;
							}
// 部门类型、来源系统校验-开始
							//部门类型
							if("DEPARTMENT".equals(type)&&
									j == 6){
								value = getDeptType(value);
								if (!StringUtils.isNotBlank(value)) {
									isDataEnable = false;
								}
							}
							//来源系统
							if ("DEPARTMENT".equals(type) && j == 10){
								//判断是否存在该来源系统
								if (StringUtils.isNotEmpty(value) && !sys.containsKey(value)) {
									//对来源系统不存在的记录
									importResultDetail.append("\r\n"+" ["+"部门"+"]第"+(i+1)+"行中的"+"<color>"+"来源系统编码不存在"+"</color>");
									resultDetail.append("\r\n"+" ["+"部门"+"]第"+(i+1)+"行中的"+"<color>"+"来源系统编码不存在"+"</color>");
									// The loop is not left here, so a later failing column can
									// count a second failure for the same row.
									errDataNums += 1;
									isDataEnable = false;
								}
							}
// 部门类型、来源系统校验-结束
							rowData.put(j-1, value);
						}
					}
					// Accepted rows are stored as in the company import: values at column-1 and
					// the 1-based sheet row number at key -1.
					if (isDataEnable) {
						//记录行号
						rowData.put(-1, (i+1)+"");
						rowDataList.add(rowData);
						if (StringUtils.isNotBlank(deptCode)) {
							codes.add(deptCode);
						}
						if (StringUtils.isNotBlank(deptName)) {
							// Every department's full name is parent/name when a parent name is
							// given.
							names.add((StringUtils.isNotBlank(parDeptName) ? parDeptName + "/" : "") + deptName);
						}
						if (StringUtils.isNotBlank(parDeptCode)) {
							parCodes.add(parDeptCode);
						} else if (StringUtils.isNotBlank(parDeptName)) {
							parNames.add(parDeptName);
						}
						// The owning company is listed by code when given, by name otherwise.
						if(StringUtils.isNotBlank(belongCompanyCode)) {
							belongCompanyCodes.add(belongCompanyCode);
						}else if(StringUtils.isNotBlank(belongCompanyName)){
						    belongCompanyNames.add(belongCompanyName);
						}
						validatedDataNums++;
					}
					// The check sits outside the isDataEnable branch but fires only with a
					// non-empty list, and the counter rises only for accepted rows, so each batch
					// holds 150 accepted rows.
					if(validatedDataNums%sep== 0&& CollectionUtils.isNotEmpty(rowDataList)){
						Map<String, Object> data = new HashMap<String, Object>();
						data.put("codes", codes);
						data.put("names", names);
						data.put("parCodes", parCodes);
						data.put("parNames", parNames);
						data.put("belongCompanyCodes",belongCompanyCodes);
						data.put("belongCompanyNames",belongCompanyNames);
						data.put("rowDataList", rowDataList);
						saveResult = saveData(type, data);
						String detailSingle = resultDetail.toString()+recordImportResult(saveResult,importResultDetail);
						//清空单次导入的错误信息
						resultDetail.delete(0, resultDetail.length());
						//记录导入的各种状态结果
						sucDataNums += Integer.valueOf(saveResult.get("addSucSize"));
						// Service failures are read from addOrUpdateFailSize here, not errDataNums
						// as in the company import.
						errDataNums += Integer.valueOf(saveResult.get("addOrUpdateFailSize"));
						updateDateNums+=Integer.valueOf(saveResult.get("updateSucSize"));
						codes.clear();
						names.clear();
						parCodes.clear();
						parNames.clear();
						belongCompanyCodes.clear();
						belongCompanyNames.clear();
						rowDataList.clear();
						validatedDataNums = 0;
						//保存导入结果到数据库
						saveImportResult(key, len-1, sucDataNums, errDataNums, updateDateNums, null,null,detailSingle,"runing");
					}

				}
			}
			//将余下的数据进行保存,也就是不足sep的数据进行保存
			String detailSingle = null;
			// The final partial batch gets no progress write of its own; the finished record
			// written below carries its counts and detail.
			if(CollectionUtils.isNotEmpty(rowDataList)){
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("codes", codes);
				data.put("names", names);
				data.put("parCodes", parCodes);
				data.put("parNames", parNames);
				data.put("belongCompanyCodes",belongCompanyCodes);
				data.put("belongCompanyNames",belongCompanyNames);
				data.put("rowDataList", rowDataList);
				saveResult = saveData(type, data);
				detailSingle = resultDetail+recordImportResult(saveResult,importResultDetail);

				resultDetail = null;

				//记录导入的各种状态结果
				sucDataNums += Integer.valueOf(saveResult.get("addSucSize"));
				errDataNums += Integer.valueOf(saveResult.get("addOrUpdateFailSize"));
				updateDateNums += Integer.valueOf(saveResult.get("updateSucSize"));
			}

			// Each remembered top-level department gets newInnerCode with its company code, then
			// deleteAllIsNull's count moves from the success to the failure total, as in the
			// company import.
			for (String [] codess : firstCode){
				//重新生成顶级部门的内部编码
				deptService.newInnerCode(codess[0],codess[1]);
			}
			int errnum = deptService.deleteAllIsNull();
			errDataNums+=errnum;
			sucDataNums-=errnum;
			// This summary has no <color> tags and is returned unchanged in summaryMsg.
			summaryMsg.append(sheet.getSheetName()+"导入完成。\r\n导入总数据量["+(len-1)+"]"+"，新增成功数据："+sucDataNums+"部门编码或名称重复数据："+updateDateNums+"条，新增或者更新失败数据："+errDataNums+"条。\r\n");
			if(null == saveResult){
				saveResult = new HashMap<String,String>();
			}
			saveResult.put("isAllSuc", "success");
			if(errDataNums>0){
				saveResult.put("isAllSuc", "false");
			}
			//生成可下载的结果文件
			prepareImportResult(sheet.getSheetName(),summaryMsg,importResultDetail,type);
			saveResult.put("isSaveSuc", "success");
			saveResult.put("summaryMsg", summaryMsg.toString());
			saveResult.put("saveDetailMsg", importResultDetail.toString());

			//保存导入结果到数据库
			saveImportResult(key, len-1, sucDataNums, errDataNums, updateDateNums, summaryMsg.toString(),importResultDetail.toString(),detailSingle,"finished");
		} catch (Exception e) {
			System.out.println("异常:"+e);
			log.error("Excel数据导入异常",e);
			if(null == saveResult){
				saveResult = new HashMap<String,String>();
			}
			saveResult.put("isSaveSuc", "fail");
			saveResult.put("saveDetailMsg", "服务异常导入数据失败。");
		}
		return saveResult;
	}

	/**
	 * Same role as recordImportResultNew but for the failMsg key; the heading is added again only
	 * when the overall detail is blank, and saveResult must not be null.
	 */
	private String recordImportResult(Map<String, String> saveResult,StringBuilder importResultDetail){
		if(null != saveResult.get("failMsg")){
			if (StringUtils.isBlank(importResultDetail)){
				importResultDetail.append("导入失败数据问题：\r\n");
			}
			importResultDetail.append(saveResult.get("failMsg").toString());
		}
		log.info("单次导入结果详情：{}", saveResult.get("failMsg"));
		return saveResult.get("failMsg");
	}

	/**
	 * value must not be null, because switching on a null String throws NullPointerException;
	 * other unknown names map to null, which the caller treats as an invalid row.
	 */
	private String getDeptType(String value) {
		switch (value) {
			case "普通部门":
				value = "0";
				break;
			case "虚拟部门":
				value = "1";
				break;
			default:
				value = null;
		}
		return value;
	}
	
	@Override
	public DataexchangeInfo getDataexchangeInfo(String uuid){
		String sql = "select * from bd_dataexchange_info where id=?";
		Object args[] = {uuid};
		// BeanPropertyRowMapper fills DataexchangeInfo properties whose names match the selected
		// column names.
		List<DataexchangeInfo> list = jdbcTemplate.query(sql,args,new BeanPropertyRowMapper(DataexchangeInfo.class));
		// Returns the first row for the task id, or null when the task has no progress record.
		return (list.size()==0)?null:list.get(0);
		
	}
}
