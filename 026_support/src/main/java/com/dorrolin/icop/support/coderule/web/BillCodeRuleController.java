/*
 * Handles web requests for maintaining bill-code rules (list, detail, save, delete) and for
 * publishing one public rule to another environment. The maintenance endpoints delegate to
 * IBillCodeRuleService and report failures through JsonBackData with success=false instead of
 * throwing. Publishing looks up the rule for a bill type, then builds delete statements for its
 * existing rows and insert statements for the rule header and every element. It posts that list to
 * the target's transferBySql endpoint and maps the reply onto the local response.
 */
package com.dorrolin.icop.support.coderule.web;

import com.alibaba.dubbo.common.json.JSON;
import com.galnovex.uap.billcode.entity.PubBcrElem;
import com.galnovex.uap.billcode.model.BillCodeRuleVO;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;
import com.dorrolin.icop.support.coderule.bo.BillCodeRuleBO;
import com.dorrolin.icop.support.coderule.entity.BillCodeRuleEntity;
import com.dorrolin.icop.support.coderule.service.IBillCodeRuleService;
import com.dorrolin.icop.support.pub.bo.DataTransferBO;
import com.dorrolin.icop.support.pub.util.DataTransferUtil;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("billRule")
public class BillCodeRuleController {

	@Autowired
	private IBillCodeRuleService billCodeRuleService;

	/**
	 * 编码规则列表数据查询
	 * 
	 * @param rulecode
	 *            规则编码
	 * @param orgId
	 *            所属组织业务主键
	 * @return
	 */
	@ResponseBody
	@RequestMapping("queryList")
	public JsonBackData queryList(@RequestParam("rulecode") String rulecode,
			@RequestParam(required = false, value = "orgId", defaultValue = "globe") String orgId) {
		JsonBackData back = new JsonBackData();
		try {
			// An omitted orgId arrives as "globe" and is passed unchanged to the service.
			back.setBackData(billCodeRuleService.queryList(rulecode, orgId));
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("查询列表数据失败:" + e.getMessage());
		}
		return back;
	}

	/**
	 * 查询编码规则详情
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping("queryDetail")
	@ResponseBody
	public JsonBackData queryDetail(@RequestParam("id") String id) {
		JsonBackData back = new JsonBackData();
		try {
			BillCodeRuleVO detailData = billCodeRuleService.getBcrById(id);

			back.setBackData(detailData);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("查询编码规则失败:" + e.getMessage());
		}
		return back;
	}

	/**
	 * 保存规则信息
	 * 
	 * @param base
	 *            编码规则详细配置
	 * @return
	 */
	@RequestMapping("save")
	@ResponseBody
	@Transactional
	public JsonBackData save(@RequestBody BillCodeRuleBO base) {
		JsonBackData back = new JsonBackData();
		try {
			// 规则信息
			BillCodeRuleVO vo = new BillCodeRuleVO();
			// Only the key, rule code and name, the autofill, used and leaf-control flags and the
			// organisation are copied onto the entity; the elements go across as the BO's child
			// array.
			BillCodeRuleEntity basevo = new BillCodeRuleEntity();
			// 主键
			String pk_billcodebase = base.getPkBillcodebase();
			basevo.setPkBillcodebase(pk_billcodebase);
			basevo.setRulecode(base.getRulecode());
			basevo.setRulename(base.getRulename());
			basevo.setIsautofill(base.getIsautofill());
			basevo.setIsused(base.getIsused());
			basevo.setControlLeaf(base.getControlLeaf());
			basevo.setOrgId(base.getOrgId());
			vo.setBaseVO(basevo);
			vo.setElems(base.getChilds());
			// A blank key means a new rule, and the rule code and organisation pair must not
			// already exist; otherwise the thrown BusinessException is caught below and reported
			// as a save failure. A non-blank key updates the existing rule without that check.
			if (StringUtils.isBlank(pk_billcodebase)) {
				// 新增规则
				// 判断规则是否已经存在
				boolean exists = billCodeRuleService.checkRuleExists(base.getRulecode(), base.getOrgId());
				if (exists) {
					throw new BusinessException("该单据在当前组织已存在编码规则!");
				}
				vo = billCodeRuleService.createRule(vo);
			} else {
				// 修改规则
				vo = billCodeRuleService.updateRule(vo);
			}
		} catch (Exception e) {
			// Every failure, including the duplicate-rule case, ends here with the exception
			// message appended to the prefix.
			back.setSuccess(false);
			back.setBackMsg("保存规则失败:" + e.getMessage());
		}
		return back;
	}

	/**
	 * 删除所选规则
	 * 
	 * @return
	 */
	@RequestMapping("delete")
	@ResponseBody
	public JsonBackData delete(@RequestParam("id") String id) {
		JsonBackData back = new JsonBackData();
		try {
			billCodeRuleService.deleteRule(id);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("删除规则失败:" + e.getMessage());
		}
		return back;
	}

	/**
	 * 发布
	 * @param bo
	 * @return
	 */
	@ResponseBody
	@RequestMapping("publish")
	public JsonBackData publish(@RequestBody DataTransferBO bo){
		JsonBackData back = new JsonBackData();
		try{
			String targetEnvDomain = bo.getTargetEnvDomain();
			//判断targetEnvDomain是否为空
			if(StringUtils.isBlank(targetEnvDomain)){
				back.setSuccess(false);
				back.setBackMsg("发布数据失败:目标环境域名不能为空!");
				return back;
			}
			//判断是否选择了单据分类
			Map<String,Object> relyCondition = bo.getRelyCondition();
			if(relyCondition == null || relyCondition.isEmpty() || relyCondition.get("billTypeCode") == null){
				back.setSuccess(false);
				back.setBackMsg("发布数据失败:请选择一个分类!");
				return back;
			}
			//编码规则sql
			String billTypeCode = String.valueOf(relyCondition.get("billTypeCode"));
			BillCodeRuleBO ruleBO = billCodeRuleService.getPublicBillRule(billTypeCode);
			if(ruleBO == null){
				back.setSuccess(false);
				back.setBackMsg("该单据没有公共的编码规则");
				return back;
			}
			// If this key is blank, getDeleteSql returns null and only the insert statements are
			// sent.
			String pk_billcodebase = ruleBO.getPkBillcodebase();
			//生成删除sql
			List<String> deleteSqlList = getDeleteSql(pk_billcodebase);
			//生成插入sql
			List<String> insertSqlList = getInsertSql(ruleBO);
			//生成传输sql
			List<String> sqls = new ArrayList<String>();
			// Deletes are queued before inserts so the target drops its old copy of the rule,
			// elements first and header second, before the fresh rows arrive with the same keys.
			if(deleteSqlList != null && !deleteSqlList.isEmpty()){
				sqls.addAll(deleteSqlList);
			}
			if(insertSqlList != null && !insertSqlList.isEmpty()){
				sqls.addAll(insertSqlList);
			}
			//执行sql
			String url = targetEnvDomain + "/icop-support-web/dataTransfer/transferBySql";
			Map<String,Object> params = new HashMap<String, Object>();
			params.put("sql", sqls);
			// The statement list is serialised under the key sql with the dubbo JSON helper and
			// posted as a JSON body.
			String backInfo = ReferhHttpClientUtils.postByJson(url, JSON.json(params));
			net.sf.json.JSONObject jsonObj = net.sf.json.JSONObject.fromObject(backInfo);
			// A reply carrying a msg field is treated as an error from the target, and its text
			// becomes the local message. Any other reply is read as a JsonBackData whose success
			// flag and message are copied over.
			if(jsonObj.get("msg") != null){
				//目标环境返回了错误信息
				back.setSuccess(false);
				back.setBackMsg(jsonObj.get("msg").toString());
			}else{
				JsonBackData backData = JSON.parse(backInfo, JsonBackData.class);
				back.setSuccess(backData.isSuccess());
				back.setBackMsg(backData.getBackMsg());
			}
		}catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("发布编码规则数据失败:" + e.getMessage());
		}
		return back;
	}
	
	/**
	 * Builds two delete statements keyed by the rule's primary key, element table first and header
	 * table second, with table names resolved from the entity classes. Single quotes in the key
	 * are doubled, so a key a'b is written as 'a''b'. A blank key yields null.
	 */
	private List<String> getDeleteSql(String pk_billcodebase){
		if(StringUtils.isBlank(pk_billcodebase)){
			return null;
		}
		List<String> sqlList = new ArrayList<String>(2);
		String elemTableName = DataTransferUtil.getTableName(PubBcrElem.class);
		String baseTableName = DataTransferUtil.getTableName(BillCodeRuleEntity.class);
		String escapedPk = pk_billcodebase.replace("'", "''");
		String deleteElemSql = " delete from " + elemTableName + " where pk_billcodebase = '" + escapedPk + "'";
		String deleteBaseSql = " delete from " + baseTableName + " where pk_billcodebase = '" + escapedPk + "'";
		sqlList.add(deleteElemSql);
		sqlList.add(deleteBaseSql);
		return sqlList;
	}
	
	/**
	 * Builds one insert for the rule header followed by one per element. Columns are listed
	 * explicitly, so each value must be appended in the same order as its column name. String
	 * values go through convertString and are quoted, so blanks and the text null become empty
	 * strings, not SQL NULL.
	 */
	private List<String> getInsertSql(BillCodeRuleBO ruleBO) throws Exception{
		if(ruleBO == null){
			return null;
		}
		//插入主表SQL
		List<String> sqlList = new ArrayList<String>();
		String baseTableName = DataTransferUtil.getTableName(BillCodeRuleEntity.class);
		StringBuffer baseSql = new StringBuffer();
		baseSql.append(" insert into ").append(baseTableName).append(" (pk_billcodebase,codemode,createdate,format,isautofill,isdefault,")
			.append("iseditable,isgetpk,islenvar,isused,rulecode,rulename,org_id,control_leaf) values (");
		baseSql.append("'").append(convertString(ruleBO.getPkBillcodebase())).append("',");
		baseSql.append("'").append(convertString(ruleBO.getCodemode())).append("',");
		// A null creation date is appended unquoted as the word null, giving SQL NULL; otherwise
		// the date's string form is quoted.
		if(ruleBO.getCreatedate() == null){
			baseSql.append(ruleBO.getCreatedate()).append(",");
		}else{
			baseSql.append("'").append(ruleBO.getCreatedate()).append("',");
		}
		baseSql.append("'").append(convertString(ruleBO.getFormat())).append("',");
		baseSql.append("'").append(convertString(ruleBO.getIsautofill())).append("',");
		baseSql.append("'").append(convertString(ruleBO.getIsdefault())).append("',");
		baseSql.append("'").append(convertString(ruleBO.getIseditable())).append("',");
		baseSql.append("'").append(convertString(ruleBO.getIsgetpk())).append("',");
		baseSql.append("'").append(convertString(ruleBO.getIslenvar())).append("',");
		baseSql.append("'").append(convertString(ruleBO.getIsused())).append("',");
		baseSql.append("'").append(convertString(ruleBO.getRulecode())).append("',");
		baseSql.append("'").append(convertString(ruleBO.getRulename())).append("',");
		baseSql.append("'").append(convertString(ruleBO.getOrgId())).append("',");
		// The leaf-control value is written as a number: true in any case gives 1 and false gives
		// 0, while null is appended as an unquoted null.
		if(ruleBO.getControlLeaf() == null){
			baseSql.append(ruleBO.getControlLeaf());
		}else if("true".equalsIgnoreCase(ruleBO.getControlLeaf().toString())){
			baseSql.append(1);
		}else if("false".equalsIgnoreCase(ruleBO.getControlLeaf().toString())){
			baseSql.append(0);
		}
		sqlList.add(baseSql.append(")").toString());
		//插入子表SQL
		PubBcrElem[] childs = ruleBO.getChilds();
		if(childs != null && childs.length > 0){
			String elemTableName = DataTransferUtil.getTableName(PubBcrElem.class);
			StringBuffer elemSql = null;
			for(PubBcrElem elem : childs){
				elemSql = new StringBuffer();
				elemSql.append(" insert into ").append(elemTableName).append(" (pk_billcodeelem,createdate,dateDisplayFormat,")
					.append("elemlenth,elemtype,elemvalue,eorder,fillsign,fillstyle,isrefer,pk_billcodebase) values (");
				elemSql.append("'").append(convertString(elem.getPkBillcodeelem())).append("',");
				if(elem.getCreatedate() == null){
					elemSql.append(elem.getCreatedate()).append(",");
				}else{
					elemSql.append("'").append(elem.getCreatedate()).append("',");
				}
				elemSql.append("'").append(convertString(elem.getDateDisplayFormat())).append("',");
				// Length, type, order, fill style and refer flag are appended unquoted in their
				// string form, so a null one appears as the SQL keyword null.
				elemSql.append(elem.getElemlenth()).append(",");
				elemSql.append(elem.getElemtype()).append(",");
				elemSql.append("'").append(convertString(elem.getElemvalue())).append("',");
				elemSql.append(elem.getEorder()).append(",");
				elemSql.append("'").append(convertString(elem.getFillsign())).append("',");
				elemSql.append(elem.getFillstyle()).append(",");
				elemSql.append(elem.getIsrefer()).append(",");
				elemSql.append("'").append(convertString(elem.getPkBillcodebase())).append("')");
				sqlList.add(elemSql.toString());
			}
		}
		return sqlList;
	}
	
	/**
	 * 去除字符串首尾空格并转义单引号，空值或"null"返回空串
	 * @param str
	 * @return
	 */
	private String convertString(String str){
		// For example, " a'b " becomes a''b, while null, "", "  " and "NULL" all become an empty
		// string.
		if(StringUtils.isBlank(str) || "null".equalsIgnoreCase(str)){
			return "";
		}
		return str.trim().replace("'", "''");
	}
}
