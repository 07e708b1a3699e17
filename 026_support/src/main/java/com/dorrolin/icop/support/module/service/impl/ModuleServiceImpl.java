/*
 * Manages business modules: module entities are copied into business objects by matching property
 * names, saved with a code-uniqueness check, deleted only when no bill type references them, and
 * queried as pages, groups, product trees or lazy trees. The string "else" stands for "no product"
 * throughout, both as an incoming product id and as a grouping key. Other methods reach outside
 * the database: they build URLs from domainName plus a module's backend project name to refresh
 * refer caches or initialise search data. exportSQL posts to a shared defdoc service and turns the
 * returned table descriptions into delete and insert statements through PackagingSqlUtil.
 */
package com.dorrolin.icop.support.module.service.impl;

import com.alibaba.fastjson.JSON;
import com.dorrolin.icop.database.repository.dao.BaseQueryDao;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.refer.utils.ReferhHttpClientUtils;
import com.dorrolin.icop.support.billtype.repository.BillTypeJpaDao;
import com.dorrolin.icop.support.module.bo.DefdocBO;
import com.dorrolin.icop.support.module.bo.ModuleBo;
import com.dorrolin.icop.support.module.entity.ModuleEntity;
import com.dorrolin.icop.support.module.repository.ModuleBaseDao;
import com.dorrolin.icop.support.module.repository.ModuleJpaDao;
import com.dorrolin.icop.support.module.service.ModuleService;
import com.dorrolin.icop.support.product.bo.ProductBO;
import com.dorrolin.icop.support.product.service.IProductService;
import com.dorrolin.icop.support.pub.util.PackagingSqlUtil;
import com.dorrolin.icop.support.pub.util.ReflectionHelper;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;
import com.dorrolin.icop.metadata.core.data.JsonBackData;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 与业务模块相关的服务接口实现
 */
@Service
public class ModuleServiceImpl implements ModuleService {
	/**
	 * Main store for module rows; nearly every method reads or writes through it.
	 */
	@Autowired
	private ModuleJpaDao moduleJpaDao;

	@Autowired
	private ModuleBaseDao moduleBaseDao;
	
	/**
	 * Used only by delete, to count bill types that still point at a module.
	 */
	@Autowired
	private BillTypeJpaDao billTypeJpaDao;

	/**
	 * Turns table-to-condition maps into the delete and insert statement lists returned by
	 * exportSQL.
	 */
	@Autowired
	private PackagingSqlUtil packagingSqlUtil;

	@Autowired
	private BaseQueryDao baseQueryDao;

	@Autowired
	private IProductService productService;

	/**
	 * Base URL prefixed to every outbound HTTP call: refresh cache, ES init and the defdoc query
	 * in exportSQL.
	 */
	@Value("${common.baseurl:https://dev.platform.example}")
	private String domainName;

	@Override
	public ModuleBo findById(String moduleId) throws Exception {
		// A blank id returns null without touching the DAO, and so does an id with no matching
		// row.
		if (StringUtils.isBlank(moduleId)) {
			return null;
		}
		ModuleEntity entity = moduleJpaDao.findById(moduleId);
		ModuleBo bo = null;
		if (entity != null) {
			bo = new ModuleBo();
			BeanUtils.copyProperties(entity, bo);
		}
		return bo;
	}

	@Override
	public List<ModuleBo> findByIds(List<String> ids) throws Exception {
		// Returns null for null or empty input, whereas a DAO result with no rows comes back from
		// entityToBo as an empty list.
		if (ids == null || ids.isEmpty()) {
			return null;
		}
		List<ModuleEntity> entities = moduleJpaDao.findByIds(ids);
		return entityToBo(entities);
	}

	@Transactional
	@Override
	public void save(ModuleBo bo) throws Exception {
		if (bo == null) {
			return;
		}
		
		// 编码不允许重复
		boolean codeExists = checkCodeExist(bo.getModuleId(), bo.getTheCode());
		if (codeExists) {
			throw new BusinessException("模块编号不允许重复");
		}
		
		//clear deleted data
		moduleJpaDao.physicsDeleteByCode(bo.getTheCode());
				
		ModuleEntity entity = new ModuleEntity();
		BeanUtils.copyProperties(bo, entity);
		
		// product field,id=else, real = null
		if ("else".equalsIgnoreCase(entity.getProductId())) {
			entity.setProductId(null);
		}
		moduleJpaDao.save(entity);
	}

	@Transactional
	@Override
	public void delete(String moduleId) throws BusinessException {
		if (StringUtils.isBlank(moduleId)) {
			return;
		}
		//删除要先判断是否有子节点被引用
		int count = billTypeJpaDao.getCountByModuleId(moduleId);
		if(count > 0) {
			throw new BusinessException("当前数据已被引用，不能删除");
		}
		moduleJpaDao.deleteById(moduleId);
	}

	@Override
	public Page<ModuleBo> queryList(Pageable pageable, String productId, String searchText) {
		Page<ModuleEntity> result = null;
		Page<ModuleBo> retResult = null;

		// One of six DAO queries is chosen by product id and search text; for example productId
		// "else" with searchText " ab " calls queryListNoParent("ab", pageable), and productId
		// "P1" with a blank search calls queryListByParentId("P1", pageable).
		if (StringUtils.isBlank(productId)) {// business module
			if (StringUtils.isBlank(searchText)) {
				result = moduleJpaDao.queryList(pageable);
			} else {
				result = moduleJpaDao.queryList(searchText.trim(), pageable);
			}
		} else if ("else".equalsIgnoreCase(productId)) {// no parent
			if (StringUtils.isBlank(searchText)) {
				result = moduleJpaDao.queryListNoParent(pageable);
			} else {
				result = moduleJpaDao.queryListNoParent(searchText.trim(), pageable);
			}
		} else {
			if (StringUtils.isBlank(searchText)) {
				result = moduleJpaDao.queryListByParentId(productId.trim(), pageable);
			} else {
				result = moduleJpaDao.queryList(productId.trim(), searchText.trim(), pageable);
			}
		}
		// The page is rebuilt around the converted list, keeping the caller's pageable and the
		// DAO's total count; a null DAO page yields null.
		if (result != null) {
			List<ModuleEntity> entityList = result.getContent();
			List<ModuleBo> boList = entityToBo(entityList);
			retResult = new PageImpl<ModuleBo>(boList, pageable, result.getTotalElements());
		}
		return retResult;
	}

	@Override
	public List<ModuleBo> queryAll() throws Exception {
		List<ModuleEntity> entityList = moduleJpaDao.queryAll();
		return entityToBo(entityList);
	}

	@Override
	public boolean checkCodeExist(String id, String code) throws Exception {
		// A blank code counts as not existing, so save lets it through to the DAO.
		if (StringUtils.isBlank(code)) {
			return false;
		}
		int count = -1;
		// With no id the count covers every row with the code; with an id the two-argument count
		// is used instead, which save relies on when updating an existing module.
		if (StringUtils.isBlank(id)) {
			count = moduleJpaDao.getCountByCode(code.trim());
		} else {
			count = moduleJpaDao.getCountByCode(id.trim(), code.trim());
		}
		return count > 0;
	}

	@Override
	public List<ModuleBo> findByParentId(String productId) throws Exception {
		// A blank product id gives an empty list, never null.
		List<ModuleBo> retList = new ArrayList<ModuleBo>();
		if (StringUtils.isNotBlank(productId)) {
			List<ModuleEntity> entityList = moduleJpaDao.queryListByParentId(productId);
			retList = entityToBo(entityList);
		}
		return retList;
	}

	/**
	 * entity to bean conversion
	 */
	private List<ModuleBo> entityToBo(List<ModuleEntity> entities) {
		// Always returns a new list, empty for null or empty input; each element is a fresh
		// ModuleBo filled by property copy.
		List<ModuleBo> retList = new ArrayList<ModuleBo>();
		if (entities == null || entities.isEmpty()) {
			return retList;
		}
		ModuleBo bo = null;
		for (ModuleEntity entity : entities) {
			bo = new ModuleBo();
			BeanUtils.copyProperties(entity, bo);
			retList.add(bo);
		}
		return retList;
	}

	@Override
	public Map<String, List<ModuleBo>> queryListGroupByParent(String productId) throws Exception {
		Map<String, List<ModuleBo>> retMap = new HashMap<String, List<ModuleBo>>();
		// Loads every module, then splits by product: "belong" holds modules whose productId
		// equals the trimmed argument, and "else" holds all the rest, including those with no
		// product. Example: " P1 " puts modules with productId "P1" under "belong".
		List<ModuleEntity> modules = moduleJpaDao.queryAll();
		List<ModuleBo> bos = entityToBo(modules);
		// With no product selected nothing can belong, so every module goes under "else" and
		// "belong" is an empty list.
		if (StringUtils.isBlank(productId)) {
			retMap.put("belong", new ArrayList<ModuleBo>());
			retMap.put("else", bos);
		} else {
			List<ModuleBo> belongList = new ArrayList<ModuleBo>();
			List<ModuleBo> elseList = new ArrayList<ModuleBo>();
			for (ModuleBo bo : bos) {
				if (productId.trim().equals(bo.getProductId())) {
					belongList.add(bo);
				} else {
					elseList.add(bo);
				}
			}
			retMap.put("belong", belongList);
			retMap.put("else", elseList);
		}
		return retMap;
	}

	@Transactional
	@Override
	public void mount(Map<String, Object> params) throws Exception {
		if (params == null || params.isEmpty()) {
			return;
		}
		// All three keys must be present even when a list is empty; a missing key throws instead
		// of silently skipping.
		if (!params.containsKey("else") || !params.containsKey("belong") || !params.containsKey("productId")) {
			throw new BusinessException("数据异常");
		}
		List<String> elseList = (List<String>) params.get("else");
		List<String> belongList = (List<String>) params.get("belong");
		String productId = String.valueOf(params.get("productId"));
		if (StringUtils.isBlank(productId)) {
			throw new BusinessException("产品ID不能为空");
		}
		// Ids in "belong" are mounted onto the product first, then ids in "else" are unmounted,
		// both inside one transaction; an empty or null list skips its step.
		if (belongList != null && !belongList.isEmpty()) {
			// mount
			moduleJpaDao.mount(productId, belongList);
		}
		if (elseList != null && !elseList.isEmpty()) {
			// unMount
			moduleJpaDao.unMount(productId, elseList);
		}
	}

	@Transactional
	@Override
	public void move(String productId, List<String> moduleIds) throws Exception {
		// Missing target or ids is a silent no-op rather than an error.
		if (StringUtils.isBlank(productId) || moduleIds == null || moduleIds.isEmpty()) {
			return;
		}
		moduleJpaDao.move(productId, moduleIds);
	}

	@Override
	public Map<String, Integer> countByParentId() throws Exception {
		return moduleBaseDao.countByParentId();
	}

	@Override
	public JsonBackData refreshReferCache(HttpServletRequest req,String moduleId, Boolean isRefreshAll)throws BusinessException, Exception {
		JsonBackData backData=new JsonBackData();
		// In refresh-all mode every backend project name is called in turn; the overall result is
		// a success if at least one call succeeds, and each project's message is appended as
		// "[name]工程msg,". A blank response makes refreshCache throw, which ends the loop.
		if(isRefreshAll) {
			List<String> moduleNames=moduleJpaDao.findAllWebName();
			StringBuffer backMsgBuffer=new StringBuffer();
			backData.setSuccess(false);
			for(String moduleName:moduleNames) {
				JsonBackData back=refreshCache(req,moduleName);
				if(back.isSuccess()) {
					backData.setSuccess(true);
					backMsgBuffer.append("["+moduleName+"]工程"+back.getBackMsg()+",");
				}else {
					backMsgBuffer.append("["+moduleName+"]工程"+back.getBackMsg()+",");
				}
			}
			// Only the final separator is removed; for projects a and b the message becomes
			// "[a]工程x,[b]工程y".
			int lastComma = backMsgBuffer.lastIndexOf(",");
			if (lastComma >= 0) {
				backMsgBuffer.deleteCharAt(lastComma);
			}
			backData.setBackMsg(backMsgBuffer.toString());
		}else {
			//根据模块id获取隶属关系
			ModuleEntity moduleEntity = moduleJpaDao.findById(moduleId);
			// An unknown module id returns the freshly created JsonBackData with its default
			// values.
			if (moduleEntity != null) {
				String moduleName = moduleEntity.getModuleName();
				if (StringUtils.isBlank(moduleName)) {
					throw new BusinessException("[" + moduleEntity.getTheName() + "]模块,[后端工程名]不能为空");
				}
				backData = refreshCache(req,moduleName);
				backData.setBackMsg("[" + moduleName + "]工程" + backData.getBackMsg());
			}
		}
		return backData;
	}

	@Override
	public List<String> exportSQL(HttpServletRequest req, String typeCode, List<String> def1, String moduleId)
			throws Exception {
		Map<String, List<DefdocBO>> groupMap = new HashMap<>();
		Map<String, String> resultMain = null;
		Map<String, String> resultChild = null;
		List<DefdocBO> resultMainList = null;
		List<DefdocBO> resultChildList = null;

		// 模拟数据
		String databaseName = "icop-support";
		Map<String, Object> params = new HashMap<>();
		Map<String, Object> dataparams = new HashMap<>();
		params.put("typeCode", typeCode);
		// The def1 filter is sent only when given; otherwise the service is queried by typeCode
		// alone.
		if (def1 != null) {
			dataparams.put("def1", def1);
			params.put("dataparams", dataparams);
		}
		String url = domainName+"/icop-share-web/defdoc/external/rest/queryDefdocListByCodeAndDataparams";
		String back = ReferhHttpClientUtils.postByJson(url,  JSON.toJSONString(params));
		JsonBackData backData = JSON.parseObject(back, JsonBackData.class);
		List<Map<String, Object>> data = (List<Map<String, Object>>) backData.getBackData();
		DefdocBO bo = null;
		List<DefdocBO> list = null;
		// Each returned map is copied into a DefdocBO, and rows are grouped by def1; each group
		// produces its own block of statements.
		for (Map<String, Object> map : data) {
			bo = new DefdocBO();
			org.apache.commons.beanutils.BeanUtils.populate(bo, map);
			if (groupMap.containsKey(bo.getDef1())) {
				groupMap.get(bo.getDef1()).add(bo);
			} else {
				list = new ArrayList<DefdocBO>();
				list.add(bo);
				groupMap.put(bo.getDef1(), list);
			}
		}

		List<String> sql = new ArrayList<>();
		// Per group, the rows are split into main and child tables, a condition map keyed by table
		// (def2) is built for each, and lookup queries resolve the key values needed.
		for (Map.Entry<String, List<DefdocBO>> entry : groupMap.entrySet()) {
			resultMain = new HashMap<>();
			resultChild = new HashMap<>();
			Map<String, Map<String, Object>> resultMainCondition = new HashMap<>();
			Map<String, Map<String, Object>> resultChildCondition = new HashMap<>();
			Map<String, Object> resultMainParams = null;
			Map<String, Object> mainKeysParams = null;
			Map<String, Object> resultChildParams = null;
			Map<String, Object> resultBillTypeParams = null;
			List<DefdocBO> rlist = entry.getValue();
			String mainTable = null;
			String mainTableKey = null;
			String mainTableForeignKey = null;
			String billType = null;

			resultMainList = new ArrayList<>();
			resultChildList = new ArrayList<>();
			List<Object> mainKeys = null;

			// 根据模块分组及父子
			for (DefdocBO defdocBO : rlist) {
				// Rows whose def3 is "true" are main tables. With several of them, the last one
				// sets mainTable, while def4 (key column), def5 (foreign-key column) and def7
				// (bill column) overwrite the earlier values only when non-null.
				if ("true".equals(defdocBO.getDef3())) {
					resultMain.put(defdocBO.getDef2(), defdocBO.getDef3());
					resultMainList.add(defdocBO);
					mainTable = defdocBO.getDef2();
					if (defdocBO.getDef4() != null) {
						mainTableKey = defdocBO.getDef4();
					}
					if (defdocBO.getDef5() != null) {
						mainTableForeignKey = defdocBO.getDef5();
					}
					if (defdocBO.getDef7() != null) {
						billType = defdocBO.getDef7();
					}
				} else {
					resultChild.put(defdocBO.getDef2(), defdocBO.getDef3());
					resultChildList.add(defdocBO);
				}
			}

			// 主表条件拼接
			for (DefdocBO defdocBO : resultMainList) {
				String relateType = defdocBO.getDef6();
				// 查询类型
				switch (relateType) {
				case "0":
					if (defdocBO.getDef4() != null) {
						resultMainParams = new HashMap<>();
						resultMainParams.put(defdocBO.getDef4(), moduleId);
						resultMainCondition.put(defdocBO.getDef2(), resultMainParams);
					}
					break;
				// Type "1" first reads the main table's key column (found through
				// ReflectionHelper.getTableName) where the foreign key equals moduleId, then
				// filters def4 by the keys found.
				case "1":
					// 不等于主表关联ID,以其他字段关联
					if (defdocBO.getDef5() != null) {
						resultMainParams = new HashMap<>();
						mainKeysParams = new HashMap<>();
						resultMainParams.put(defdocBO.getDef5(), moduleId);

						// 获取主表ID
						String mainTableName = ReflectionHelper.getTableName(mainTable);
						StringBuilder qsql = new StringBuilder();
						qsql.append("select " + mainTableKey + " from " + mainTableName + "");

						if (resultMainParams != null) {
							qsql.append(" where 1=1");
							qsql.append(" and " + mainTableForeignKey + "=:" + mainTableForeignKey);
						}
						mainKeys = baseQueryDao.findListBySql(qsql.toString(), resultMainParams);
						mainKeysParams.put(defdocBO.getDef4(), mainKeys);
						resultMainCondition.put(defdocBO.getDef2(), mainKeysParams);
					}
					break;
				case "2":
					// 不等于主表关联ID,以其他字段关联
					if (defdocBO.getDef5() != null) {

						// Type "2" reads the bill column (def7, or bill_code when absent) from
						// pub_bcr_billname for group_id = moduleId, then adds moduleId itself; for
						// example bill values [B1, B2] become [B1, B2, moduleId] as the def5
						// condition.
						billType = (defdocBO.getDef7() == null) ? "bill_code" : defdocBO.getDef7();

						// 获取单据ID
						StringBuilder qsql = new StringBuilder();
						qsql.append("select " + billType + " from pub_bcr_billname");
						qsql.append(" where 1=1");
						qsql.append(" and group_id=:group_id");
						resultBillTypeParams = new HashMap<>();
						resultBillTypeParams.put("group_id", moduleId);
						List<Object> billTypeKeys = baseQueryDao.findListBySql(qsql.toString(), resultBillTypeParams);
						billTypeKeys.add(moduleId);

						// 主表ID及参数
						resultMainParams = new HashMap<>();
						resultMainParams.put(defdocBO.getDef5(), billTypeKeys); // billTypes
						resultMainCondition.put(defdocBO.getDef2(), resultMainParams);
					}
					break;
				}

			}
			// 查询主表ID
			// 子表条件拼接
			for (DefdocBO defdocBO : resultChildList) {
				String relateType = defdocBO.getDef6();
				// 查询类型
				switch (relateType) {
				case "0":
					// 无操作
					break;
				case "1":
					if (defdocBO.getDef5() != null) {

						// 获取主表ID
						String mainTableName = ReflectionHelper.getTableName(mainTable);
						StringBuilder qsql = new StringBuilder();
						qsql.append("select " + mainTableKey + " from " + mainTableName + "");

						// The main-table parameters built earlier are reused when they already
						// hold the foreign key; otherwise the foreign key is bound to moduleId.
						if (resultMainParams == null || !resultMainParams.containsKey(mainTableForeignKey)) {
							resultMainParams = new HashMap<String, Object>();
							resultMainParams.put(mainTableForeignKey, moduleId);
						}
						if (resultMainParams != null) {
							qsql.append(" where 1=1");
							qsql.append(" and " + mainTableForeignKey + "=:" + mainTableForeignKey);
						}
						mainKeys = baseQueryDao.findListBySql(qsql.toString(), resultMainParams);

						// 主表ID及参数
						resultChildParams = new HashMap<>();
						resultChildParams.put(defdocBO.getDef5(), mainKeys); // MainKeys
						resultChildCondition.put(defdocBO.getDef2(), resultChildParams);
					}
					break;
				case "2":
					if (defdocBO.getDef5() != null) {
						List<Object> billTypeKeys = null;
						// 获取单据id
						if (resultMainParams == null || !resultMainParams.containsKey(mainTableForeignKey)) {
							if (resultBillTypeParams == null) {
								// 获取单据id
								StringBuilder qsql = new StringBuilder();
								qsql.append("select " + billType + " from pub_bcr_billname");
								qsql.append(" where 1=1");
								qsql.append(" and group_id=:group_id");
								resultBillTypeParams = new HashMap<>();
								resultBillTypeParams.put("group_id", moduleId);
								billTypeKeys = baseQueryDao.findListBySql(qsql.toString(), resultBillTypeParams);
								billTypeKeys.add(moduleId);
							} else {
								billTypeKeys = (List) resultBillTypeParams.get("group_id");
							}

							resultMainParams = new HashMap<String, Object>();
							resultMainParams.put(mainTableForeignKey, billTypeKeys);
						}

						// 获取主表ID
						String mainTableName = ReflectionHelper.getTableName(mainTable);
						StringBuilder qsql = new StringBuilder();
						qsql.append("select " + mainTableKey + " from " + mainTableName + "");
						if (resultMainParams != null) {
							qsql.append(" where 1=1");
							qsql.append(" and " + mainTableForeignKey + " in" + " (" + ":" + mainTableForeignKey + ")");
						}
						mainKeys = baseQueryDao.findListBySql(qsql.toString(), resultMainParams);

						// 主表ID
						resultChildParams = new HashMap<>();
						resultChildParams.put(defdocBO.getDef5(), mainKeys); // MainKeys
						resultChildCondition.put(defdocBO.getDef2(), resultChildParams);
					}
					break;
				}
			}

			// 当没有对应数据时跳过
			if (mainKeys != null && mainKeys.size() == 0) {
				sql.add("/**(提示:)该模块下没有相关数据*/");
				continue;
			}

			// 子表删除
			List<String> deleteChildSql = packagingSqlUtil.packagingDeleteSql(databaseName, resultChild,
					resultChildCondition);

			// 父表删除
			List<String> deleteMainSql = packagingSqlUtil.packagingDeleteSql(databaseName, resultMain,
					resultMainCondition);
			List<String> insertMainSql = packagingSqlUtil.packagingInsertSqlByParmasWithT(databaseName, resultMain,
					resultMainCondition);
			List<String> insertChildSql = packagingSqlUtil.packagingInsertSqlByParmasWithT(databaseName, resultChild,
					resultChildCondition);
			sql.addAll(deleteChildSql);
			sql.addAll(deleteMainSql);
			sql.addAll(insertMainSql);
			sql.addAll(insertChildSql);
		}
		return sql;
	}

	/**
	 * 主动刷新参照缓存
	 */
	private JsonBackData refreshCache(HttpServletRequest req,String moduleName) throws Exception {
		JsonBackData backData = null;
		//获取当前域名
		String url = domainName + "/" + moduleName + "/updaterefer/refreshCache";
		String back = ReferhHttpClientUtils.get(url,req);
		String errorMsg="请检查后端工程["+moduleName+"]服务是否正常!";
		if(StringUtils.isBlank(back)) {
			throw new BusinessException(errorMsg);
		}
		backData=JSON.parseObject(back,JsonBackData.class);
		return backData;
	}
	
	@Override
	public JsonBackData initESData(String moduleId) throws Exception {
		JsonBackData backData = new JsonBackData();
		// 根据模块id获取隶属关系
		ModuleEntity moduleEntity = moduleJpaDao.findById(moduleId);
		if (moduleEntity != null) {
			String moduleName = moduleEntity.getModuleName();
			if (StringUtils.isBlank(moduleName)) {
				throw new BusinessException("[" + moduleEntity.getTheName() + "]模块,[后端工程名]不能为空");
			}
			String url = domainName + "/" + moduleName + "/escommon/init?flag=init";
			HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes())
					.getRequest();
			// 发起get请求调用受控工程初始化数据接口
			String back = ReferhHttpClientUtils.get(url, request);
			JsonBackData backjon = JSON.parseObject(back, JsonBackData.class);
			if (backjon == null) {
				backData.setSuccess(false);
				backData.setBackMsg("请检查后端工程[" + moduleName + "]服务是否正常!");
				return backData;
			}
			backData.setSuccess(backjon.isSuccess());
			backData.setBackMsg("[" + moduleName + "]工程" + backjon.getBackMsg());
		}
		return backData;
	}
	
	@Override
	public List<TreeNodeVO> getProductModuleTree(boolean productNodeSelectable) throws Exception{
		List<TreeNodeVO> retList = new ArrayList<TreeNodeVO>();
		List<TreeNodeVO> productNodes = productService.getProductTree(false);
		if(productNodes == null || productNodes.isEmpty()){
			return retList;
		}
		List<ModuleBo> modules = queryAll();
		Map<String, List<TreeNodeVO>> map = this.convertModuleData(modules);
		for(TreeNodeVO productNode : productNodes){
			productNode.setSelectable(productNodeSelectable);
			String productId = productNode.getKey();
			if(map.containsKey(productId)){
				productNode.setChildren(map.get(productId));
				retList.add(productNode);
			}
		}
		return retList;
	}
	
	/*
	 * group by productId, modules without one go under "else"
	 */
	private Map<String, List<TreeNodeVO>> convertModuleData(List<ModuleBo> modules){
		// Each module becomes a leaf node tagged "module", keyed by module id; a module with a
		// blank productId is filed under "else".
		Map<String, List<TreeNodeVO>> retMap = new HashMap<String, List<TreeNodeVO>>();
		if(modules == null || modules.isEmpty()){
			return retMap;
		}
		List<TreeNodeVO> newList = null;
		TreeNodeVO nodeVO = null;
		for(ModuleBo moduleBo : modules){
			nodeVO = new TreeNodeVO();
			nodeVO.setKey(moduleBo.getModuleId());
			nodeVO.setCode(moduleBo.getTheCode());
			nodeVO.setTitle(moduleBo.getTheName());
			nodeVO.setExtData("module");//归档extData为module
			nodeVO.setChildren(null);
			nodeVO.setIsLeaf(true);
			String productId = StringUtils.isBlank(moduleBo.getProductId())?"else":moduleBo.getProductId();
			if(retMap.containsKey(productId)){
				retMap.get(productId).add(nodeVO);
			}else{
				newList = new ArrayList<TreeNodeVO>();
				newList.add(nodeVO);
				retMap.put(productId, newList);
			}
		}
		return retMap;
	}
	
	@Override
	public boolean hasUnclassed() throws Exception {
		// True when the DAO reports at least one unclassed module.
		int unClassedCount = moduleJpaDao.getUnclassedCount();
		return unClassedCount > 0;
	}

	@Override
	public Map<String, String> getModuleProductRelation(List<String> moduleIds) throws Exception {
		// Maps module id to product id, which may be null; if an id appears more than once, the
		// first entity wins.
		Map<String, String> retMap = new HashMap<String, String>();
		if(moduleIds == null || moduleIds.isEmpty()){
			return retMap;
		}
		List<ModuleEntity> list = moduleJpaDao.findByIds(moduleIds);
		if(list == null || list.isEmpty()){
			return retMap;
		}
		for(ModuleEntity entity : list){
			String moduleId = entity.getModuleId();
			if(retMap.containsKey(moduleId)){
				continue;
			}
			retMap.put(moduleId, entity.getProductId());
		}
		return retMap;
	}

	@Override
	public List<ReferTreeData> lazyTree(String pid) throws Exception {
		List<ReferTreeData> retList = new ArrayList<ReferTreeData>();
		// A blank or "root" id returns products as non-selectable branch nodes; any other id is
		// treated as a product id, whose modules come back as selectable leaves. Example:
		// lazyTree("root") lists products, then lazyTree(productId) expands one.
		if(StringUtils.isBlank(pid) || "root".equalsIgnoreCase(pid)){
			//query products
			List<ProductBO> result = productService.queryAll();
			if(result != null && !result.isEmpty()){
				ReferTreeData treeData = null;
				for(ProductBO bo : result){
					treeData = new ReferTreeData();
					treeData.setId(bo.getId());
					treeData.setCode(bo.getCode());
					treeData.setName(bo.getName());
					treeData.setExtdata("product");//归档extData为product
					treeData.setSelectable(false);
					treeData.setIsLeaf(false);
					retList.add(treeData);
				}
			}
		}else{
			//query modules group by parent
			List<ModuleEntity> entities = moduleJpaDao.queryListByParentId(pid);
			if(entities != null && !entities.isEmpty()){
				ReferTreeData treeData = null;
				for(ModuleEntity moduleEntity : entities){
					treeData = new ReferTreeData();
					treeData.setId(moduleEntity.getModuleId());
					treeData.setCode(moduleEntity.getTheCode());
					treeData.setName(moduleEntity.getTheName());
					treeData.setExtdata("module");//归档extData为module
					treeData.setSelectable(true);
					treeData.setIsLeaf(true);
					retList.add(treeData);
				}
			}
		}
		return retList;
	}
}
