/*
 * Exposes module operations over HTTP under the "module" path: saving, mounting, moving and
 * deleting modules, paged and grouped queries, code checks, cache refresh, ES initialisation, SQL
 * export, product/module trees for reference pickers, and publishing module rows to another
 * environment. Most handlers delegate to the injected ModuleService and wrap the outcome in a new
 * JsonBackData, turning any exception into success=false plus a message prefixed with the failed
 * operation. exportSQL instead streams a file and answers 400 on failure. referTree and lazyTree
 * return bare lists and rethrow failures as BusinessException. The injected service is the only
 * state the handlers share.
 */
package com.dorrolin.icop.support.module.web;

import com.alibaba.dubbo.common.json.JSON;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;
import com.dorrolin.icop.support.module.bo.ModuleBo;
import com.dorrolin.icop.support.module.entity.ModuleEntity;
import com.dorrolin.icop.support.module.service.ModuleService;
import com.dorrolin.icop.support.pub.bo.DataTransferBO;
import com.dorrolin.icop.support.pub.util.DataTransferUtil;
import com.dorrolin.icop.support.pub.util.TreeDataConvertUtil;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;
import com.dorrolin.icop.metadata.core.data.JsonBackData;
import com.dorrolin.icop.util.ReferTreeData;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("module")
public class ModuleController {

	/**
	 * Only exportSQL and getModule log through this; the other handlers report errors solely in
	 * their response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ModuleController.class);
	
	@Autowired
	private ModuleService moduleService;
	
	// 保存 
	@ResponseBody
	@RequestMapping("save") 
	public JsonBackData save(@RequestBody ModuleBo bo){
		JsonBackData back = new JsonBackData();
		try {
			// Only the failure path touches the success flag, so a normal return carries whatever
			// JsonBackData starts with.
			moduleService.save(bo);
		}catch(Exception e) { 
			back.setSuccess(false); 
			back.setBackMsg("保存失败:"+e.getMessage());
		}
		return back;
	}
	
	// 挂载一批模块  
	@ResponseBody
	@RequestMapping("mount") 
	public JsonBackData mount(@RequestBody Map<String, Object> params){
		JsonBackData back = new JsonBackData();
		try {
			moduleService.mount(params); 
		}catch(Exception e) {
			back.setSuccess(false);
			back.setBackMsg("挂载失败:"+e.getMessage());
		}
		return back;
	}
	
	// 移动模块
	@ResponseBody
	@RequestMapping("move")
	public JsonBackData move(@RequestBody Map<String, Object> params){
		JsonBackData back = new JsonBackData();
		try {
			// Both keys must be present; productId goes through String.valueOf, so a numeric JSON
			// value such as 12 arrives as "12".
			if(params.get("productId") == null || params.get("moduleIds") == null){
				back.setSuccess(false);
				back.setBackMsg("缺少必要参数");
				return back;
			}
			String productId = String.valueOf(params.get("productId"));
			// The cast is unchecked: a non-list moduleIds fails here with ClassCastException and
			// is reported through the catch below.
			@SuppressWarnings("unchecked")
			List<String> moduleIds = (List<String>)params.get("moduleIds");
			moduleService.move(productId, moduleIds);
		}catch(Exception e) {
			back.setSuccess(false);
			back.setBackMsg("移动模块失败:"+e.getMessage());
		}
		return back;
	}
	
	// 删除一条数据
	@ResponseBody
	@RequestMapping("delete") 
	public JsonBackData delete(@RequestParam String moduleId){
		JsonBackData back = new JsonBackData();
		try {
			moduleService.delete(moduleId);
		}catch(Exception e) {
			back.setSuccess(false);
			back.setBackMsg("删除失败:"+e.getMessage());
		}
		return back;
	}
	
	// 根据产品ID分页查询列表 
	@ResponseBody 
	@RequestMapping("queryList") 
	public JsonBackData queryList(@RequestParam(required=false, value="productId")String productId,
			@RequestParam(required=false, value="searchText")String searchText,
			@RequestParam(required=false, value="pageNumber", defaultValue="0")String pageNumber,
			@RequestParam(required=false, value="pageSize", defaultValue="10")String pageSize){
		JsonBackData back = new JsonBackData();
		try { 
			 Pageable pageable = null;
			 // Non-numeric paging values throw NumberFormatException and a page size below 1 is
			 // rejected by PageRequest; both end up as a failure message. A negative page such as
			 // -3 is clamped to page 0, the first zero-based page.
			 int iPageNumber = Integer.parseInt(pageNumber);
			 pageable = new PageRequest((iPageNumber <= 0 ? 0 : iPageNumber), Integer.parseInt(pageSize));
			 back.setBackData(moduleService.queryList(pageable, productId, searchText));
		}catch(Exception e) {
			back.setSuccess(false);
			back.setBackMsg("查询列表数据失败:"+e.getMessage());
		}
		return back;
	}
	
	//根据父ID查询列表(分组) 
	@ResponseBody
	@RequestMapping("queryListGroupByParent") 
	public JsonBackData queryListGroupByParent(@RequestParam(required = false)String productId) {
		JsonBackData back = new JsonBackData();
		try { 
			Map<String, List<ModuleBo>> retData = moduleService.queryListGroupByParent(productId);
			back.setBackData(retData);
		}catch(Exception e) {
			back.setSuccess(false);
			back.setBackMsg("查询分组数据失败:"+e.getMessage());
		}
		return back;
	}
	
	// 校验编号是否存在
	@ResponseBody
	@RequestMapping("checkCodeExist") 
	public JsonBackData checkCodeExist(@RequestParam(value = "id", required = false)String id, @RequestParam("code") String code) {
		JsonBackData back = new JsonBackData();
		try {
			// id is optional and is passed through as null when absent; only code is required.
			boolean isExist = moduleService.checkCodeExist(id, code);
			back.setBackData(isExist);
			back.setSuccess(true);
		}catch(Exception e) {
			back.setSuccess(false); 
			back.setBackMsg("校验产品编号失败:"+e.getMessage());
		}
		return back;
	}
	
	// 按父ID统计拥有的模块数
	@ResponseBody
	@RequestMapping("countByParentId")
	public JsonBackData countByParentId() {
		JsonBackData back = new JsonBackData();
		try {
			back.setBackData(moduleService.countByParentId());
			back.setSuccess(true);
		}catch(Exception e) {
			back.setSuccess(false);
			back.setBackMsg("获取拥有模块数据失败:"+e.getMessage());
		}
		return back;
	}
	
	// 刷新参照缓存
	@ResponseBody
	@RequestMapping("refreshReferCache")
	public JsonBackData refreshReferCache(HttpServletRequest req, @RequestParam(required=false) String moduleId, 
			@RequestParam(required=false,defaultValue="false") Boolean isRefreshAll) {
		JsonBackData back = new JsonBackData();
		try {
			// The service builds its own JsonBackData, which replaces the local one; the local
			// object survives only when the call throws.
			back = moduleService.refreshReferCache(req, moduleId, isRefreshAll);
		}catch(Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("参照缓存刷新失败:"+e.getMessage());
		}
		return back;
	}
	
	
	// es模块数据表初始化
	@ResponseBody
	@RequestMapping("initESData")
	public JsonBackData initESData(@RequestParam String moduleId) {
		JsonBackData back = new JsonBackData();
		try {
			// As with the cache refresh, the service's result is returned as-is and the local
			// object is used only for errors.
			back = moduleService.initESData(moduleId);
		}catch(Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("es初始化失败:"+e.getMessage());
		}
		return back;
	}
	
	// 导出模块SQL文件
	@ResponseBody
	@RequestMapping(value = "/exportSQL")
	public void exportSQL(HttpServletRequest req, HttpServletResponse response, @RequestBody(required=false) Map<String, Object> paras) {
		try {
			// The body is optional, but a missing one leaves paras null, so the first get throws
			// and the request ends with status 400. A blank typeCode falls back to
			// "support_sync_grid".
			String typeCode = (String)paras.get("typeCode");
			if(StringUtils.isBlank(typeCode)) {
				typeCode = "support_sync_grid";
			}
			// Unchecked cast; a wrong type for selectIds fails here and is handled like any other
			// error.
			List<String> selectIds = (List<String>)paras.get("selectIds");
			String moduleId = (String)paras.get("moduleId");
			List<String> result = moduleService.exportSQL(req, typeCode, selectIds, moduleId);
			StringBuffer fileName = new StringBuffer();
			// The download name is a fourteen-digit local timestamp (year to second) followed by
			// ".sql".
			String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			fileName.append(date);
			fileName.append(".sql");
    		response.setContentType("application/octet-stream; charset=utf-8");
			response.setHeader("Content-Disposition",
					"attachment; filename=" + URLEncoder.encode(fileName.toString(), "UTF-8"));
    		OutputStream out = response.getOutputStream();
			// The statements are joined with CRLF and written as UTF-8 in one write; the stream is
			// closed here, so nothing else may write to the response afterwards.
			out.write(String.join("\r\n", result).getBytes("UTF-8"));
			out.flush();
			out.close();
		}catch(Exception e) {
			LOGGER.error(e.getMessage());
			// Only the message is logged, not the stack trace. If output was already committed,
			// the servlet container ignores this status change.
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		}
	}
	
	// 获取产品&模块树 
	@ResponseBody
	@RequestMapping("productModuleTree") 
	public JsonBackData getProductModuleTree(@RequestParam(required=false, value="productNodeSelectable", 
			defaultValue="true")String productNodeSelectable) {
		JsonBackData back = new JsonBackData();
		try {
			// Boolean.parseBoolean treats any value other than "true" (ignoring case) as false, so
			// "yes" disables selection of product nodes.
			List<TreeNodeVO> result = moduleService.getProductModuleTree(Boolean.parseBoolean(productNodeSelectable));
			back.setBackData(result);
		}catch(Exception e) {
			back.setSuccess(false);
			back.setBackMsg("获取产品模块树数据失败:"+e.getMessage());
		}
		return back;
	}
	
	// 模块参照
	@ResponseBody
	@RequestMapping("referTree")
	public List<ReferTreeData> referTree(@RequestParam(required = false, value = "productNodeSelectable", defaultValue = "true") String productNodeSelectable,
			@RequestParam(required = false, value = "rootSelectable", defaultValue = "true") String rootSelectable){
		List<ReferTreeData> retList = new ArrayList<ReferTreeData>();
		try {
			List<TreeNodeVO> result = moduleService.getProductModuleTree(Boolean.parseBoolean(productNodeSelectable));
			// nodeVo转参照树
			List<ReferTreeData> children = TreeDataConvertUtil.convertToRefer(result);
			// 构建根节点
			ReferTreeData root = new ReferTreeData();
			// A synthetic root wraps every converted node so the picker always gets exactly one
			// top node; it is a leaf only when the conversion yields null or no children.
			root.setId("root");
			root.setCode("root");
			root.setName("产品&模块");
			root.setChildren(children);
			root.setIsLeaf(children == null || children.isEmpty());
			root.setSelectable(Boolean.parseBoolean(rootSelectable));
			retList.add(root);
		}catch(Exception e) {
			// This handler returns a plain list, so failures cannot go into a JsonBackData and are
			// rethrown instead.
			throw new BusinessException("获取模块参照数据失败:"+e.getMessage());
		}
		return retList;
	}
	
	// 默认异步树根 
	@ResponseBody
	@RequestMapping("lazyTree")
	public List<ReferTreeData> lazyTree(@RequestParam(required = false, value = "pid", defaultValue = "root")String pid,
			@RequestParam(required=false, value="searchText")String searchText,
			@RequestParam(required = false, value = "limit", defaultValue = "20") String limit) {
		List<ReferTreeData> retList = null;
		try {
			if(StringUtils.isNotBlank(searchText)) {
				retList = new ArrayList<ReferTreeData>();
				ReferTreeData data = null;
				for(int i=1;i<6;i++) {
					data = new ReferTreeData();
					data.setId("test"+i);
					data.setCode("test"+i);
					data.setName("测试数据"+i);
					data.setExtdata("测试额外数据"+i);
					retList.add(data);
				}
			}else if(StringUtils.isNotBlank(pid)) {
				// pid defaults to "root" when omitted. If pid is sent blank and there is no search
				// text, retList stays null and null is returned.
				retList = moduleService.lazyTree(pid);
			} 
		}catch(Exception e) {
			throw new BusinessException("获取模块异步树参照数据失败:"+e.getMessage());
		}
		return retList;
	}
	
	
	// 发布模块数据
	@ResponseBody
	@RequestMapping("publish")  
	public JsonBackData publish(@RequestBody DataTransferBO bo) {
		JsonBackData back = new JsonBackData();
		try {
			List<ModuleBo> dataList = new ArrayList<>();
			String targetEnvDomain = bo.getTargetEnvDomain();
			String scope = bo.getScope();
			// Both the target domain and the scope must be non-blank before any data is loaded.
			if(StringUtils.isBlank(targetEnvDomain) || StringUtils.isBlank(scope)) {
				back.setSuccess(false);
				back.setBackMsg("发布数据失败:目标环境域名和数据范围不能为空!");
				return back;
			} 
			// 根据数据范围，取得对应的模块数据
			
			if("all".equalsIgnoreCase(scope)) {
				Map<String, Object> relyCondition = bo.getRelyCondition();
				if(relyCondition == null || relyCondition.isEmpty() || relyCondition.get("productId") == null) {
					back.setSuccess(false);
					back.setBackMsg("发布数据失败:请选择一个产品!");
					return back;
				}
				String productId = String.valueOf(relyCondition.get("productId"));
				dataList = moduleService.findByParentId(productId);
			}else if("select".equalsIgnoreCase(scope)) {
				dataList = moduleService.findByIds(bo.getIdList());
			}

			// 取得对应的数据库字段名
			List<String> allDbFiledNames = DataTransferUtil.getAllDbFieldNames(ModuleEntity.class);
			// 取得对应的实体表名
			String tableName = DataTransferUtil.getTableName(ModuleEntity.class);
			// 拼接数据请求地址
			String url = targetEnvDomain + "/icop-support-web/dataTransfer/transfer";
			
			Map<String, Object> params = new HashMap<>();
			params.put("data", dataList);
			params.put("dbFields", allDbFiledNames);
			params.put("tableName", tableName);
			// 实体类名 
			params.put("clazzName", ModuleEntity.class.getName());
			// 发送post请求
			String backInfo = ReferhHttpClientUtils.postByJson(url, JSON.json(params));
			// The reply is read in two ways. A "msg" field marks a failure and its text becomes
			// the message; otherwise the reply is parsed as JsonBackData and its success flag and
			// message are copied. A reply that is not JSON throws and is reported by the catch.
			JSONObject jsonObj = JSONObject.fromObject(backInfo);
			if(jsonObj.get("msg") != null) {
				back.setSuccess(false);
				back.setBackMsg(jsonObj.get("msg").toString());
			}else {
				JsonBackData backData = JSON.parse(backInfo, JsonBackData.class);
				back.setSuccess(backData.isSuccess());
				back.setBackMsg(backData.getBackMsg());
			} 
		}catch(Exception e) {
			back.setSuccess(false);
			back.setBackMsg("发布模块数据失败:"+e.getMessage());
		}
		return back;
	}
	
	// 根据ID获取模块
	@RequestMapping(value="getModule",method=RequestMethod.GET)   
	@ResponseBody
	public JsonBackData getModule(@RequestParam String moduleId){
		JsonBackData back = new JsonBackData(); 
		try {
			// Restricted to GET. On failure the full exception is logged, but the client gets only
			// a fixed message without the cause.
			ModuleBo bo = moduleService.findById(moduleId);
			back.setBackData(bo);
			back.setBackMsg("查询模块成功！");
			back.setSuccess(true);
		}catch(Exception e) {     
			LOGGER.error("查询模块失败",e);  
			back.setBackMsg("查询模块失败！");
			back.setSuccess(false);
		}
		return back;  
	}
}
