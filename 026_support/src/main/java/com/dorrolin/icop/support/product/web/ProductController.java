/*
 * Exposes the product service as HTTP endpoints under "product". Six handlers wrap their call in a
 * JsonBackData and turn any exception into success=false with a prefixed message, so errors reach
 * the client as data. productRef instead sets a failure code on its paged response, and
 * productRefTree rethrows as BusinessException. publish sends all or selected products, together
 * with table and column metadata, to another environment's data transfer endpoint and relays its
 * answer.
 */
package com.dorrolin.icop.support.product.web;

import com.alibaba.dubbo.common.json.JSON;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;
import com.dorrolin.icop.support.product.bo.ProductBO;
import com.dorrolin.icop.support.product.bo.ProductRefBO;
import com.dorrolin.icop.support.product.entity.ProductEntity;
import com.dorrolin.icop.support.product.service.IProductService;
import com.dorrolin.icop.support.pub.bo.DataTransferBO;
import com.dorrolin.icop.support.pub.util.DataTransferUtil;
import com.dorrolin.icop.support.pub.util.TreeDataConvertUtil;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;
import com.dorrolin.icop.metadata.core.data.JsonBackData;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 产品相关请求控制器
 */
@Controller
@RequestMapping("product")
public class ProductController {

	@Autowired
	private IProductService productService;
	/**
	 * 新增产品
	 * @return
	 */
	@ResponseBody 
	@RequestMapping("save")
	public JsonBackData save(@RequestBody ProductBO bo){
		// On success the response carries no data; the saved product returned by the service is
		// dropped. A duplicate code comes back as the prefix followed by the service message.
		JsonBackData back = new JsonBackData();
		try{
			productService.save(bo);
		}catch(Exception e){
			back.setSuccess(false);
			back.setBackMsg("新增产品保存失败:"+e.getMessage());
		}
		return back;
	}

	/**
	 * 根据产品ID删除对应的产品
	 * @param productId
	 * @return
	 */
	@ResponseBody
	@RequestMapping("delete")
	public JsonBackData delete(@RequestParam String productId){
		JsonBackData back = new JsonBackData();
		try{
			// A product that still has modules fails here, and the service message is appended
			// after the prefix.
			productService.delete(productId);
		}catch(Exception e){
			back.setSuccess(false);
			back.setBackMsg("删除产品失败:"+e.getMessage());
		}
		return back;
	}

	/**
	 * 分页查询所有未删除的产品列表数据，并查询每个产品下对应的模块数量
	 * @param searchText
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	@ResponseBody
	@RequestMapping("queryList")
	public JsonBackData queryList(@RequestParam(required=false,value="searchText") String searchText,
			@RequestParam(required=false,value="pageNumber",defaultValue = "0") String pageNumber,
			@RequestParam(required=false,value="pageSize",defaultValue = "10") String pageSize){
		JsonBackData back = new JsonBackData();
		try{
			Pageable pageable = null;
			// pageNumber is zero-based here, and negatives are clamped to 0, e.g. -3 reads page 0.
			// Non-numeric input throws NumberFormatException, and a page size below 1 is rejected
			// by PageRequest; both are reported as a failed query.
			int iPageNumber = Integer.parseInt(pageNumber);
			pageable = new PageRequest(iPageNumber > 0 ? iPageNumber : 0,Integer.parseInt(pageSize));
			back.setBackData(productService.queryList(pageable,searchText));
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("查询列表数据失败:"+e.getMessage());
		}
		return back;
	}

	/**
	 * 检查产品编码是否已存在
	 * @param id
	 * @param code
	 * @return
	 */
	@ResponseBody
	@RequestMapping("checkCodeExist")
	public JsonBackData checkCodeExist(
			@RequestParam(value="id",required=false)String id,
			@RequestParam("code")String code){
		JsonBackData back = new JsonBackData();
		try {
			// id is optional: without it the code is checked as for a new product, and with it
			// that product's own row is excluded.
			boolean isExist = productService.checkCodeExist(id,code);
			back.setBackData(isExist);
			back.setSuccess(true);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("校验产品编号失败:"+e.getMessage());
		}
		return back;
	}

	/**
	 * 获取产品树数据
	 * @return
	 */
	@ResponseBody
	@RequestMapping("productTree")
	public JsonBackData getProductTree(@RequestParam(value="codeAsKey",required=false,defaultValue="false")String codeAsKey){
		JsonBackData back = new JsonBackData();
		try {
			// Only a case-insensitive "true" gives true, e.g. "yes" gives false.
			boolean flag = Boolean.parseBoolean(codeAsKey);
			List<TreeNodeVO> retList = productService.getProductTree(flag);
			back.setBackData(retList);
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("获取产品树数据失败:"+e.getMessage());
		}
		return back;
	}
	
	/**
	 * 获取产品树数据
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="productRefTree")
	public List<ReferTreeData> productRefTree(){
		List<ReferTreeData> retList = new ArrayList<>();
		try {
			 // Node keys are ids here, not codes.
			 List<TreeNodeVO> result = productService.getProductTree(false);
			 List<ReferTreeData> children = TreeDataConvertUtil.convertToRefer(result);
			 // All product nodes, the unclassified one included, hang under one root that cannot
			 // be selected; the root is a leaf only when the tree has no nodes.
			 ReferTreeData root = new ReferTreeData();
			 root.setId("root");
			 root.setCode("root");
			 root.setName("产品");
			 root.setChildren(children);
			 root.setIsLeaf(children == null || children.isEmpty());
			 root.setSelectable(false);
			 retList.add(root);
			 return retList;
		} catch (Exception e) {
			// Unlike the JsonBackData handlers, a failure here escapes as an exception instead of
			// a response body.
			throw new BusinessException("获取产品参照数据失败:"+e.getMessage());
		}
	}
	
	/**
	 * 查询产品列表参照数据
	 * 
	 * @param pageNumber 第pageNumber页</li>
		 * @param pageSize 每页pageSize条数据</li>
		 * @param relyCondition 依赖关系条件</li>
		 * @param searchText 用户在参照里面键入的查询文字</li>
		 * @param searchObject 前台传过来的暂时无用，为了和V3兼容</li>
		 * @param orderCondition 存放orderby信息的字符串，预留待实现具体功能</li>
		 * @param condition 前台传过来的暂时无用，为了和V3兼容</li>
		 * @return RefPagableResponse&lt;ProductRefBO>
		 */
		@ResponseBody
		@RequestMapping(value = "productRef")
		public RefPagableResponse productRef(
				@RequestParam(required = false, value = "pageNumber",defaultValue="1") Integer pageNumber,
				@RequestParam(required = false, value = "pageSize",defaultValue="10") Integer pageSize,
				@RequestParam(required = false, value = "relyCondition") String relyCondition,
				@RequestParam(required = false, value = "searchText") String searchText,
				@RequestParam(required = false, value = "searchObject") String searchObject,
				@RequestParam(required = false, value = "orderCondition") String orderCondition,
				@RequestParam(required = false, value = "condition") String condition) {
			RefPagableResponse response = new RefPagableResponse(ProductRefBO.class);
			try {
				// This endpoint takes one-based page numbers and shifts them to zero-based, e.g.
				// pageNumber 1 reads page 0. A pageNumber of 0 or less gives a negative index,
				// which PageRequest rejects, so the answer is FAILURE.
				Pageable pageable = new PageRequest(pageNumber - 1, pageSize);
				Page<ProductBO> result = productService.queryList(pageable, searchText);
				List<ProductBO> boList = result.getContent();
				List<ProductRefBO> refBoList = new ArrayList<>();
				if(boList != null && !boList.isEmpty()){
					ProductRefBO refBO = null;
					for (ProductBO bo : boList) {
						refBO = new ProductRefBO();
						BeanUtils.copyProperties(bo,refBO);
						refBoList.add(refBO);
					}
				}
				// The pageNumber echoed back stays one-based, as received.
				response.setPageNumber(pageNumber);
				response.setPageSize(pageSize);
				response.setCount(result.getTotalElements());// 总记录条数
				response.setCode(ReturnCode.SUCCESS);
				response.setList(refBoList);
				response.setMsg("获取产品参照数据成功！");
			} catch (Exception e) {
				response.setCode(ReturnCode.FAILURE);
				response.setCount(0L);// 总记录条数
				response.setMsg("获取产品参照数据失败:" + e.getMessage());
			}
			return response;
		}
	
	
	/**
	 * 根据IDList或所有数据发布到目标环境
	 * 
	 * @return
	 */
	@ResponseBody
	@RequestMapping("publish")
	public JsonBackData publish(@RequestBody DataTransferBO bo) {
		JsonBackData back = new JsonBackData();
		try {
			List<ProductBO> dataList = new ArrayList<>();
			String targetEnvDomain = bo.getTargetEnvDomain();// 目标环境域名
			String scope = bo.getScope();// 数据范围
			
			// The target domain and the scope must both be non-blank; this early return skips the
			// remote call.
			if(StringUtils.isBlank(targetEnvDomain) || StringUtils.isBlank(scope)){
				back.setSuccess(false);
				back.setBackMsg("发布数据失败:目标环境域名和数据范围不能为空!");
				return back;
			}
			
			// Scope is matched ignoring case. Any other value leaves dataList empty, and the empty
			// list is still sent. For "select", a missing or empty id list makes findByIds return
			// null, which is then sent as the data.
			if ("all".equalsIgnoreCase(scope)) {// 全部数据
				dataList = productService.queryAll();
			} else if("select".equalsIgnoreCase(scope)){// 选中数据
				dataList = productService.findByIds(bo.getIdList());
			}
			// The payload carries the rows along with ProductEntity's column names, table name and
			// class name.
			List<String> allDbFiledNames = DataTransferUtil.getAllDbFieldNames(ProductEntity.class);// 获取目标表字段名
			String tableName = DataTransferUtil.getTableName(ProductEntity.class);// 获取目标表名
			// The path is joined to the domain as given, so a domain ending in "/" gives a double
			// slash before icop-support-web.
			String url = targetEnvDomain + "/icop-support-web/dataTransfer/transfer";// 获取API地址
			Map<String, Object> params = new HashMap<>(); 
			params.put("data", dataList);
			params.put("dbFields", allDbFiledNames);
			params.put("tableName", tableName);
			params.put("clazzName", ProductEntity.class.getName());
			// 获取发布结果
			String backInfo = ReferhHttpClientUtils.postByJson(url, JSON.json(params));
			// 对发布结果进行转换
			JSONObject jsonObj = JSONObject.fromObject(backInfo);
			// A top-level "msg" field is treated as an error and its text returned as is.
			// Otherwise the body is parsed as JsonBackData, and its flag and message are relayed;
			// a body that is not JSON ends in the catch below.
			if (jsonObj.get("msg") != null) {
				back.setSuccess(false);
				back.setBackMsg(jsonObj.get("msg").toString());
			} else {
				JsonBackData backData = JSON.parse(backInfo,JsonBackData.class);
				back.setSuccess(backData.isSuccess());
				back.setBackMsg(backData.getBackMsg());
			}
		} catch (Exception e) {
			back.setSuccess(false);
			back.setBackMsg("发布产品数据失败:" + e.getMessage());
		}
		return back;
	}
	
}
