/*
 * Serves the parameter-template endpoints. Each handler calls RegTempService, and for distribution
 * and publishing also RegConfigService, RegTempCheckService or BillTypeService. The outcome is
 * wrapped in a JsonBackData whose success flag and message report failures instead of throwing.
 * Distribution turns each chosen template into a configuration for the caller's organisation.
 * Publishing copies data to another environment in two HTTP posts: first the template rows through
 * a generic data-transfer endpoint, then, only if that succeeds, SQL that deletes and reinserts
 * the target's global configurations and check rows.
 */
package com.dorrolin.icop.support.reg.regtemp.web;

import com.alibaba.dubbo.common.json.JSON;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;
import com.dorrolin.icop.support.billtype.service.BillTypeService;
import com.dorrolin.icop.support.pub.bo.DataTransferBO;
import com.dorrolin.icop.support.pub.util.DataTransferUtil;
import com.dorrolin.icop.support.pub.util.JsonBooleanValueProcessor;
import com.dorrolin.icop.support.pub.util.JsonDateValueProcessor;
import com.dorrolin.icop.support.pub.util.JsonIntegerValueProcessor;
import com.dorrolin.icop.support.pub.util.SpellSqlUtil;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;
import com.dorrolin.icop.support.reg.regconfig.bo.RegConfigBO;
import com.dorrolin.icop.support.reg.regconfig.entity.RegConfigEntity;
import com.dorrolin.icop.support.reg.regconfig.service.RegConfigService;
import com.dorrolin.icop.support.reg.regtemp.bo.RegTempBO;
import com.dorrolin.icop.support.reg.regtemp.entity.RegTempCheckEntity;
import com.dorrolin.icop.support.reg.regtemp.entity.RegTempEntity;
import com.dorrolin.icop.support.reg.regtemp.service.RegTempCheckService;
import com.dorrolin.icop.support.reg.regtemp.service.RegTempService;
import com.dorrolin.icop.support.vo.RegConfigVO;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("reg/regtemp")
public class RegTempController {

	private static Log LOGGER = LogFactory.getLog(RegTempController.class);

	@Autowired
	private RegTempService regtempservice;

	@Autowired
	private RegConfigService regconfigservice;

	@Autowired 
	private BillTypeService billTypeService;

	@Autowired
	private RegTempCheckService checkservice;
	
	/**
	 * On success the service's own JsonBackData is returned. A BusinessException's message is
	 * shown to the caller, while any other exception is logged and replaced by a generic message.
	 */
	@ResponseBody
	@RequestMapping("save")
	public JsonBackData save(@RequestBody RegTempBO bo) {
		JsonBackData back = new JsonBackData();

		try {
			back = regtempservice.save(bo);
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("保存参数模板设置信息失败，" + e.getMessage());
		} catch (Exception e) {
			LOGGER.error("保存失败", e);
			back.setSuccess(false);
			back.setBackMsg("保存参数模板设置信息失败！");
		}

		return back;
	}

	@ResponseBody
	@RequestMapping("showlist")
	public JsonBackData showlist(@RequestParam String domainflag) {
		JsonBackData back = new JsonBackData();
		try {
			// The domain flag is the only filter handed to findList.
			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("domainflag", domainflag);
			back.setBackData(regtempservice.findList(paras));
			back.setBackMsg("查询信息成功！");
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("查询信息失败，" + e.getMessage());
		} catch (Exception e) {
			LOGGER.error("查询失败", e);
			back.setSuccess(false);
			back.setBackMsg("查询信息失败！");
		}
		return back;
	}

	@ResponseBody
	@RequestMapping("showitem")
	public JsonBackData showItem(@RequestParam String pk_reg_temp) {
		JsonBackData back = new JsonBackData();
		try {
			// The back data is the single template BO the service loads by primary key.
			back.setBackData(regtempservice.showItem(pk_reg_temp));
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("查询参数列表数据成功，" + e.getMessage());
		} catch (Exception e) {
			LOGGER.error("查询失败", e);
			back.setSuccess(false);
			back.setBackMsg("查询参数列表数据失败！");
		}
		return back;
	}

	/**
	 * pk_reg_temp is bound to a List, so the request may repeat the parameter or send
	 * comma-separated keys. The service's result is returned as is.
	 */
	@ResponseBody
	@RequestMapping("delete")
	public JsonBackData delete(@RequestParam String domainflag, @RequestParam List<String> pk_reg_temp) {
		JsonBackData back = new JsonBackData();
		try {
			back = regtempservice.delete(pk_reg_temp);
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("删除记录失败，" + e.getMessage());
		} catch (Exception e) {
			LOGGER.error("删除失败", e);
			back.setSuccess(false);
			back.setBackMsg("删除记录失败！");
		}
		return back;
	}

	/**
	 * Distributes each selected template to the login organisation, then returns a template list.
	 */
	@ResponseBody
	@RequestMapping("dist")
	public JsonBackData dist(@RequestParam String[] pk_reg_temparr, @RequestParam String loginOrgId) {
		JsonBackData back = new JsonBackData();
		try {
			Map<String, Object> paras = new HashMap<String, Object>();
			RegTempBO regTempBo = null;
			List<RegConfigVO> RegConfigVOlist = null;
			List<String> orglist = null;
			RegConfigBO regConfigBO = null;

			for (String pk_reg_temp : pk_reg_temparr) {
				regTempBo = regtempservice.showItem(pk_reg_temp);
				// paras is reused on every pass, so the list returned after the loop is filtered
				// by the last template's domain flag. For keys [t1, t2] with flags X and Y, it
				// lists Y.
				paras.put("domainflag", regTempBo.getDomainflag());
				RegConfigVOlist = regconfigservice.getdist(regTempBo.getPk_reg_temp());
				orglist = new ArrayList<String>();
				if (null != RegConfigVOlist && RegConfigVOlist.size() != 0) {
					for (RegConfigVO vo : RegConfigVOlist) {
						if (StringUtils.isNotBlank(vo.getOrgid())) {
							orglist.add(vo.getOrgid());
						}
					}
				}
				// Each template is converted and passed to regconfigservice.dist one at a time. If
				// a later template fails, the loop stops after the earlier ones were already
				// passed on.
				regConfigBO = RegTempBoToRegConfigBO(regTempBo, loginOrgId);
				regconfigservice.dist(regConfigBO);
			}
			back.setBackData(regtempservice.findList(paras));
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("查询参数列表数据成功，" + e.getMessage());
		} catch (Exception e) {
			LOGGER.error("查询失败", e);
			back.setSuccess(false);
			back.setBackMsg("查询参数列表数据失败！" + e.getMessage());
		}
		return back;
	}

	/**
	 * Builds a configuration owned by the given organisation. The template's default value becomes
	 * regvalue, pk_reg_conf is set to an empty string, and contrlorgid gets a fixed label.
	 */
	private RegConfigBO RegTempBoToRegConfigBO(RegTempBO regTempBo, String loginOrgId) {
		RegConfigBO regConfigBO = new RegConfigBO();
		regConfigBO.setOrgId(loginOrgId);
		regConfigBO.setRegcode(regTempBo.getRegcode());
		regConfigBO.setRegname(regTempBo.getRegname());
		regConfigBO.setRegvalue(regTempBo.getDefaultvalue());
		regConfigBO.setPk_refinfo(regTempBo.getPk_refinfo());
		regConfigBO.setPk_reg_conf("");
		regConfigBO.setPk_reg_temp(regTempBo.getPk_reg_temp());
		regConfigBO.setContrlorgid("登录组织");
		return regConfigBO;
	}

	@ResponseBody
	@RequestMapping("billTypeTree")
	public JsonBackData billTypeTree() {
		JsonBackData back = new JsonBackData();
		try {
			// The three flags are passed through unchanged. Unlike the other handlers, every
			// exception is reported with its message and nothing is logged.
			List<TreeNodeVO> retList = billTypeService.getBillTypeTree(false, true, true);
			back.setBackData(retList);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("获取单据类型树失败:" + e.getMessage());
		}
		return back;
	}

	/**
	 * Returns early with a failure when the target domain or scope is blank, or when scope "all"
	 * has no domainflag in relyCondition. Scope "select" takes templates by idList, and any other
	 * scope leaves the data list empty.
	 */
	@ResponseBody
	@RequestMapping(value = "publish")
	public JsonBackData publish(@RequestBody DataTransferBO bo) {
		// 参数模板和参数列表传递到RegTemp和RegConfig中
		JsonBackData back = new JsonBackData();
		try {
			List<RegTempBO> dataList = new ArrayList<RegTempBO>();
			String targetEnvDomain = bo.getTargetEnvDomain();
			String domainflag = null;
			String scope = bo.getScope();

			if (StringUtils.isBlank(targetEnvDomain) || StringUtils.isBlank(scope)) {
				back.setSuccess(false);
				back.setBackMsg("发布数据失败:目标环境域名和数据范围不能为空!");
				return back;
			}

			if ("all".equalsIgnoreCase(scope)) {
				Map<String, Object> relyCondition = bo.getRelyCondition();
				if (relyCondition == null || relyCondition.isEmpty() || relyCondition.get("domainflag") == null) {
					back.setSuccess(false);
					back.setBackMsg("发布数据失败:请选择一个分类!");
					return back;
				}
				dataList = regtempservice.findList(relyCondition);
			} else if ("select".equalsIgnoreCase(scope)) {
				dataList = regtempservice.findByIds(bo.getIdList());
			}
			// 选择发布未传分类时取所选模板的分类
			domainflag = bo.getRelyCondition() != null && bo.getRelyCondition().get("domainflag") != null
					? bo.getRelyCondition().get("domainflag").toString() : dataList.get(0).getDomainflag();
			// 查询配置
			List<String> pkRegTemp = new ArrayList<String>();
			// These template keys drive both the global-config lookup and the later delete of
			// configurations on the target.
			for (RegTempBO regTempBO : dataList) {
				pkRegTemp.add(regTempBO.getPk_reg_temp());
			}

			List<RegConfigEntity> regConfigEntities = new ArrayList<RegConfigEntity>();
			regConfigEntities = regconfigservice.getGlobalConfig(pkRegTemp);
			// Publishing is refused unless each template key has a global configuration, because
			// those configurations are what the second post copies.
			if (!isPublished(regConfigEntities, pkRegTemp)) {
				back.setBackMsg("存在未分配的参数模板，不能发布！");
				back.setSuccess(false);
				return back;
			}

			// 发布
			List<String> allDbFiledNames = DataTransferUtil.getAllDbFieldNames(RegTempEntity.class);
			String tableName = DataTransferUtil.getTableName(RegTempEntity.class);
			String url = targetEnvDomain + "/icop-support-web/dataTransfer/transfer";

			// Date, Boolean and Integer values are serialised through the project's own value
			// processors rather than net.sf.json's defaults.
			JsonConfig jsonConfig = new JsonConfig();
			jsonConfig.registerJsonValueProcessor(Date.class, new JsonDateValueProcessor());
			jsonConfig.registerJsonValueProcessor(Boolean.class, new JsonBooleanValueProcessor());
			jsonConfig.registerJsonValueProcessor(Integer.class, new JsonIntegerValueProcessor());

			// The payload pairs the serialised rows with metadata from RegTempEntity: its database
			// field names, table name and fully qualified class name.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("data", JSONArray.fromObject(dataList, jsonConfig));
			params.put("dbFields", allDbFiledNames);
			params.put("tableName", tableName);
			params.put("clazzName", RegTempEntity.class.getName());

			String backInfo = ReferhHttpClientUtils.postByJson(url, JSON.json(params));

			JSONObject jsonObj = JSONObject.fromObject(backInfo);

			// A reply carrying a msg key is treated as an error report, and its text becomes the
			// failure message. Otherwise the reply is parsed as a JsonBackData, and its flag and
			// message are copied over.
			if (jsonObj.get("msg") != null) {
				back.setSuccess(false);
				back.setBackMsg(jsonObj.get("msg").toString());
			} else {
				JsonBackData backData = JSON.parse(backInfo, JsonBackData.class);
				back.setSuccess(backData.isSuccess());
				back.setBackMsg(backData.getBackMsg());
			}

			// The second step runs only after the templates were accepted. The "globe"
			// configurations for these template keys are deleted before the copies are inserted.
			if (dataList != null && back.isSuccess()) {
				Map<String, Object> tempIdMap = new HashMap<String, Object>();
				tempIdMap.put("pk_reg_temp", pkRegTemp);
				tempIdMap.put("org_id", "globe");
				String delSql = SpellSqlUtil.spellDelete("icop-support", RegConfigEntity.class, tempIdMap);
				List<String> insertSql = SpellSqlUtil.spellInsert("icop-support", RegConfigEntity.class,
						regConfigEntities);

				// 复制check表
				Map<String, Object> tempIdMapCheck = new HashMap<String, Object>();
				tempIdMapCheck.put("domainflag", domainflag);

				// Check rows are copied for the whole domain flag. The flag is taken from
				// relyCondition or, when that lacks one, from the first template in the list.
				String delSqlCheck = SpellSqlUtil.spellDelete("icop-support", RegTempCheckEntity.class, tempIdMapCheck);

				List<String> insertSqlCheck = SpellSqlUtil.spellInsert("icop-support", RegTempCheckEntity.class,
						checkservice.queryAllByDomainFlag(domainflag));

				// SQL is sent only when the config delete is non-empty and at least one config
				// insert exists, while check inserts are optional. The list holds the deletes
				// first, then config inserts, then check inserts.
				List<String> sqList = new ArrayList<String>();
				if (StringUtils.isNotEmpty(delSql)) {
					sqList.add(delSql);
					sqList.add(delSqlCheck);
					if (insertSql != null && !insertSql.isEmpty()) {
						sqList.addAll(insertSql);
						if (insertSqlCheck != null && !insertSqlCheck.isEmpty())
							sqList.addAll(insertSqlCheck);
						// 直接写sql到目标环境

						String url2 = targetEnvDomain + "/icop-support-web/dataTransfer/transferBySql";
						Map<String, Object> regParams = new HashMap<String, Object>();
						regParams.put("sql", sqList);

						String backInfo2 = ReferhHttpClientUtils.postByJson(url2, JSON.json(regParams));

						JSONObject jsonObj2 = JSONObject.fromObject(backInfo2);

						// The second reply's message is appended to the first, and its success
						// flag overrides the earlier one.
						if (jsonObj2.get("msg") != null) {
							back.setSuccess(false);
							back.setBackMsg(back.getBackMsg() + jsonObj2.get("msg").toString());
						} else {
							JsonBackData backData2 = JSON.parse(backInfo2, JsonBackData.class);
							back.setSuccess(backData2.isSuccess());
							back.setBackMsg(back.getBackMsg() + backData2.getBackMsg());
						}

					} else {
						// With no config inserts nothing is sent, success stays true, and only a
						// note is appended.
						back.setBackMsg(back.getBackMsg() + "未分配无法生成默认参数！");
					}

				}
			}

		} catch (Exception e) {
			// Any exception, including HTTP or JSON parse errors, ends as a failure carrying its
			// message. A template post that already succeeded is not undone here.
			LOGGER.error("发布失败", e);
			back.setSuccess(false);
			back.setBackMsg("发布数据失败:" + e.getMessage());
		}

		return back;
	}

	// 每个模板都须有对应的全局配置
	private boolean isPublished(List<RegConfigEntity> regConfigEntities, List<String> tempIds) {

		// Starts true, so an empty key list passes, while a null config list fails.
		boolean isPublished = true;
		if (regConfigEntities != null) {
			// Only the map's keys are consulted. For templates [A, B] with configs covering only
			// A, B is missing and the result is false.
			Map<String, String> pushlishedIds = new HashMap<String, String>();
			for (RegConfigEntity regConfigEntity : regConfigEntities) {
				pushlishedIds.put(regConfigEntity.getPk_reg_temp(), regConfigEntity.getRegcode());
			}
			for (String string : tempIds) {
				if (!pushlishedIds.containsKey(string)) {
					isPublished = false;
				}

			}

		} else {
			isPublished = false;
		}
		return isPublished;
	}

}
