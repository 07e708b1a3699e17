/*
 * Spring MVC handlers under "plugin" manage plugin points and plugin implementations: the point
 * tree, saving, deleting, paged lists, a refer lookup and publishing to another environment. Each
 * handler delegates to IPluginService and reports the outcome in a JsonBackData, a
 * RefPagableResponse or a list of ReferTreeData. Most handlers turn a caught exception into
 * success=false and a prefixed message instead of letting it propagate. The two publish handlers
 * choose records by scope ("all" or "select") and then share the private publish method, which
 * posts the records to the target environment and copies its reply into the response.
 */
package com.dorrolin.icop.support.msaextend.controller;

import com.alibaba.dubbo.common.json.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.metadata.core.data.JsonBackData;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;
import com.dorrolin.icop.support.msaextend.entity.PluginImplEntity;
import com.dorrolin.icop.support.msaextend.entity.PluginPointEntity;
import com.dorrolin.icop.support.msaextend.service.IPluginService;
import com.dorrolin.icop.support.msaextend.vo.PluginImplVO;
import com.dorrolin.icop.support.msaextend.vo.PluginPointVO;
import com.dorrolin.icop.support.pub.bo.DataTransferBO;
import com.dorrolin.icop.support.pub.util.DataTransferUtil;
import com.dorrolin.icop.support.pub.util.TreeDataConvertUtil;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * <p>插件Controller类</p>
 * <p>功能描述：处理插件点的增删改查以及插件实现的增删改查</p>
 */
@Controller
@RequestMapping(value = "plugin")
public class PluginController {

	/**插件服务*/
	@Autowired
	private IPluginService pluginService;

	/**
	 * <p>函数功能说明：获取插件点树</p>
	 * @return 插件点树信息
	 */
	@ResponseBody
	@RequestMapping(value = "/plugintree")
	public JsonBackData getPluginTree() {
		JsonBackData back = new JsonBackData();
		List<TreeNodeVO> treeNodes = null;
		// Only BusinessException is caught here, so any other exception from the service
		// propagates out of the handler.
		try {
			treeNodes = pluginService.getPluginPointTree();
			back.setBackData(treeNodes);
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("扩展点树数据读取失败:" + e.getMessage());
		}
		return back;
	}

	/**
	 * <p>函数功能说明：保存插件点</p>
	 * 
	 * @param model 插件点VO
	 * @return 处理结果
	 */
	@ResponseBody
	@RequestMapping(value = "/saveTree")
	public JsonBackData savePluginPoint(@RequestBody PluginPointVO model) {
		JsonBackData back = new JsonBackData();
		try {
			pluginService.savePoint(model);
			// Success is set explicitly on this path. The delete handlers below only ever set the
			// flag on failure.
			back.setSuccess(true);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("保存失败:" + e.getMessage());
		}
		return back;
	}

	/**
	 * <p>函数功能说明：保存插件实现</p>
	 * 
	 * @param pluginImplVO 插件实现VO
	 * @return 处理结果
	 */
	@ResponseBody
	@RequestMapping(value = "/save")
	public JsonBackData savePluginImpl(@RequestBody PluginImplVO pluginImplVO) {
		JsonBackData back = new JsonBackData();
		try {
			pluginService.savePluginImpl(pluginImplVO);
			back.setSuccess(true);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("保存失败:" + e.getMessage());
		}

		return back;
	}

	/**
	 * <p>函数功能说明：删除插件实现</p>
	 * 
	 * @param ids 插件实现ID列表
	 * @return 处理结果
	 */
	@ResponseBody
	@RequestMapping(value = "delete")
	public JsonBackData delete(@RequestParam List<String> ids) {
		JsonBackData back = new JsonBackData();
		try {
			// No setSuccess(true) is called here, so a successful delete returns whatever success
			// value JsonBackData starts with.
			pluginService.delete(ids);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("删除失败:" + e.getMessage());
		}
		return back;
	}

	/**
	 * <p>函数功能说明：删除插件点</p>
	 * 
	 * @param ids 插件点ID列表
	 * @return 删除结果
	 */
	@ResponseBody
	@RequestMapping(value = "deletePoint")
	public JsonBackData deletePoint(@RequestParam List<String> ids) {
		JsonBackData back = new JsonBackData();
		try {
			pluginService.deletePluginPoint(ids);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("删除失败:" + e.getMessage());
		}

		return back;
	}

	/**
	 * <p>函数功能说明：参照插件</p>
	 * 
	 * @param searchText 检索字段
	 * @param condition 检索参数
	 * @param pageNumber 页码
	 * @param pageSize 每页数量
	 * @return 返回结果
	 */
	@ResponseBody
	@RequestMapping("/pointRefer")
	public RefPagableResponse pointRefer(@RequestParam(required = false, value = "searchText") String searchText,
			@RequestParam(required = false, value = "condition") String condition,
			@RequestParam(required = false, value = "pageNumber", defaultValue = "0") String pageNumber,
			@RequestParam(required = false, value = "pageSize", defaultValue = "10") String pageSize) {
		// The response is created before the try so the catch block has an object to fill when
		// validation fails. On success, the service's own response replaces it.
		RefPagableResponse resp = new RefPagableResponse(PluginImplVO.class);
		try {
			JSONObject conditionJson = JSONObject.parseObject(condition);
			// This check covers a missing or unparsable condition parameter. Both pluginPointId
			// and companyId must be present as keys in the condition JSON.
			if (conditionJson == null) {
				ExceptionUtils.wrappBusinessException("缺少参数condition");
			}
			String pluginPointId = conditionJson.getString("pluginPointId");
			// 当前点所属租户id
			String companyId = conditionJson.getString("companyId");

			if (pluginPointId == null || companyId == null) {
				ExceptionUtils.wrappBusinessException("缺少参数pluginPointId,companyId");
			}
			// Integer.valueOf throws NumberFormatException on non-numeric paging text. Only
			// BusinessException is caught, so that error propagates. Unlike queryList, the page
			// number is passed to the service without clamping.
			resp = pluginService.listRefer(Integer.valueOf(pageNumber), Integer.valueOf(pageSize), pluginPointId,
					companyId);
			resp.setCode(true);
			resp.setMsg("查询成功");
		} catch (BusinessException e) {
			resp.setCode(false);
			resp.setMsg("查询失败:" + e.getMessage());
		}

		return resp;
	}

	/**
	 * <p>函数功能说明：参照树</p>
	 * 
	 * @return 参照树
	 */
	@ResponseBody
	@RequestMapping("referTree")
	public List<ReferTreeData> referTree() {
		List<ReferTreeData> retList = new ArrayList<ReferTreeData>();
		try {
			List<TreeNodeVO> result = pluginService.getPluginPointTree();
			List<ReferTreeData> children = TreeDataConvertUtil.convertToRefer(result);
			// The converted point tree is wrapped under one synthetic root node with id and code
			// "root". For example, an empty tree still returns one selectable root with isLeaf
			// true.
			ReferTreeData root = new ReferTreeData();
			root.setId("root");
			root.setCode("root");
			root.setName("产品&模块");
			root.setChildren(children);
			root.setIsLeaf(children == null || children.isEmpty());
			root.setSelectable(true);
			retList.add(root);
		} catch (BusinessException e) {
			// The BusinessException is rethrown unchecked, so the caller gets an error instead of
			// an empty list.
			throw new RuntimeException("扩展点树数据读取失败:" + e.getMessage(), e);
		}

		return retList;
	}

	/**
	 * <p>函数功能说明：查询列表数据</p>
	 * 
	 * @param pluginPointId 插件点ID
	 * @param pageNumber 页码
	 * @param pageSize 每页数量
	 * @return 列表数据
	 */
	@ResponseBody
	@RequestMapping(value = "queryList")
	public JsonBackData queryList(@RequestParam(required = false, value = "pluginPointId") String pluginPointId,
			@RequestParam(required = false, value = "pageNumber", defaultValue = "0") String pageNumber,
			@RequestParam(required = false, value = "pageSize", defaultValue = "10") String pageSize) {
		JsonBackData back = new JsonBackData();
		try {
			Pageable pageable = null;
			int iPageNumber = Integer.parseInt(pageNumber);
			// A negative page number is clamped to 0, so "-3" becomes page 0, while pageSize is
			// used as given. Parse errors are thrown inside the try and reported through the
			// failure message.
			pageable = new PageRequest(iPageNumber <= 0 ? 0 : iPageNumber, Integer.parseInt(pageSize));
			back.setBackData(pluginService.queryList(pageable, pluginPointId));
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("查询列表数据失败:" + e.getMessage());
		}

		return back;
	}

	/**
	 * <p>函数功能说明：发布扩展点</p>
	 * 
	 * @param bo 数据发布BO
	 * @return 发布结果
	 */
	@ResponseBody
	@RequestMapping(value = "publishTree")
	public JsonBackData publishTree(@RequestBody DataTransferBO bo) {
		JsonBackData back = new JsonBackData();
		try {
			// 后台保存的扩展点数据
			List<PluginPointVO> dataList = new ArrayList<PluginPointVO>();
			String targetEnvDomain = bo.getTargetEnvDomain();// 目标环境域名
			String scope = bo.getScope();// 数据范围
			// 目标环境域名和数据范围均不能为空
			if (StringUtils.isBlank(targetEnvDomain) || StringUtils.isBlank(scope)) {
				back.setSuccess(false);
				back.setBackMsg("发布数据失败:目标环境域名和数据范围不能为空!");
				return back;
			}
			// 查询全部数据
			if ("all".equalsIgnoreCase(scope)) {
				dataList = pluginService.queryAllPoints();
			} else if ("select".equalsIgnoreCase(scope)) {
				// 根据ID查询选中的数据
				dataList = pluginService.findPointsByIds(bo.getIdList());
			}
			publish(back, targetEnvDomain, dataList, PluginPointEntity.class);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("发布扩展点数据失败:" + e.getMessage());
		}

		return back;
	}

	/**
	 * <p>函数功能说明：发布扩展实现</p>
	 * 
	 * @param bo 数据发布BO
	 * @return 发布结果
	 */
	@ResponseBody
	@RequestMapping(value = "publish")
	public JsonBackData publisn(@RequestBody DataTransferBO bo) {
		JsonBackData back = new JsonBackData();
		try {
			// 后台保存的扩展实现数据
			List<PluginImplVO> dataList = new ArrayList<PluginImplVO>();
			String targetEnvDomain = bo.getTargetEnvDomain();// 目标环境域名
			String scope = bo.getScope();// 数据范围
			// 目标环境域名和数据范围均不能为空
			if (StringUtils.isBlank(targetEnvDomain) || StringUtils.isBlank(scope)) {
				back.setSuccess(false);
				back.setBackMsg("发布数据失败:目标环境域名和数据范围不能为空!");
				// Returning here skips publish, so no request reaches the target environment.
				return back;
			}
			// 查询全部数据
			if ("all".equalsIgnoreCase(scope)) {
				dataList = pluginService.queryAllImpls();
			} else if ("select".equalsIgnoreCase(scope)) {
				// 根据ID查询选中的数据
				dataList = pluginService.findImplsByIds(bo.getIdList());
			}

			// Any exception thrown by publish, including an HTTP or parse failure, lands in the
			// catch below.
			publish(back, targetEnvDomain, dataList, PluginImplEntity.class);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("发布扩展实现数据失败:" + e.getMessage());
		}

		return back;
	}

	/**
	 * <p>函数功能说明：发布数据</p>
	 * 
	 * @param back 返回结果
	 * @param targetEnvDomain 目标环境域名
	 * @param dataList 数据列表
	 * @param classType 类对象
	 * @throws Exception 异常信息
	 */
	private void publish(JsonBackData back, String targetEnvDomain, List<? extends SuperEntity> dataList, Class<?> classType)
			throws Exception {
		// 所有字段名
		List<String> allDbFiledNames = DataTransferUtil.getAllDbFieldNames(classType);
		// 表名称
		String tableName = DataTransferUtil.getTableName(classType);

		String url = targetEnvDomain + "/icop-support-web/dataTransfer/transfer";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", dataList);
		params.put("dbFields", allDbFiledNames);
		params.put("tableName", tableName);
		params.put("clazzName", classType.getName());
		// The map is serialized with the Dubbo JSON encoder and sent as the JSON request body.
		String backInfo = ReferhHttpClientUtils.postByJson(url, JSON.json(params));

		// The reply is parsed here only to check for a "msg" key.
		net.sf.json.JSONObject jsonObj = net.sf.json.JSONObject.fromObject(backInfo);

		// A "msg" key is read as an error from the target environment, and its text becomes the
		// failure message.
		if (jsonObj.get("msg") != null) {
			// 目标环境返回了异常信息
			back.setSuccess(false);
			back.setBackMsg(jsonObj.get("msg").toString());

		} else {
			// 正常返回时读取目标环境的处理结果
			JsonBackData backData = JSON.parse(backInfo, JsonBackData.class);
			back.setSuccess(backData.isSuccess());
			back.setBackMsg(backData.getBackMsg());
		}
	}
}
