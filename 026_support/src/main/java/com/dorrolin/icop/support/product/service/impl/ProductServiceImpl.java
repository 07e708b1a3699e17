/*
 * Implements product maintenance on top of ProductJpaDao, turning each entity into a ProductBO by
 * copying bean properties. Saving first checks that the code is unused among non-deleted rows,
 * then purges logically deleted rows with that code, then persists. Deletion is logical and is
 * refused while the module service lists modules under the product. Listing fetches one page of
 * products and adds module counts from a single map fetched per call. The tree view turns all
 * products into leaf nodes and may add one unclassified node.
 */
package com.dorrolin.icop.support.product.service.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.module.bo.ModuleBo;
import com.dorrolin.icop.support.module.service.ModuleService;
import com.dorrolin.icop.support.product.bo.ProductBO;
import com.dorrolin.icop.support.product.entity.ProductEntity;
import com.dorrolin.icop.support.product.repository.ProductJpaDao;
import com.dorrolin.icop.support.product.service.IProductService;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 产品操作接口实现类
 */
@Service
public class ProductServiceImpl implements IProductService {

	@Autowired
	private ModuleService moduleService;

	@Autowired
	private ProductJpaDao productJpaDao;

	/**
	 * One transaction covers the code check, the purge and the insert, so they commit or roll back
	 * together.
	 */
	@Transactional
	@Override
	public ProductBO save(ProductBO productBO) throws Exception {
		// A null product returns null without touching the database.
		if(productBO == null){
			return null;
		}
		// 先校验产品编码是否已经被使用
		boolean flag = this.checkCodeExist(productBO.getId(),productBO.getCode());
		if(flag){
			throw new BusinessException("产品编号已存在");
		}
		// 保存前先删除已经被逻辑删除的编码的全部数据。
		productJpaDao.physicsDeleteByCode(productBO.getCode());
		// The purge comes after the uniqueness check, which counts only dr=0 rows; a code left by
		// a deleted product passes the check, and its old dr=1 rows are removed before the new row
		// is written.
		ProductEntity entity = new ProductEntity();
		BeanUtils.copyProperties(productBO,entity);
		ProductEntity retEntity = productJpaDao.save(entity);
		ProductBO retBO = new ProductBO();
		// The result is copied from what the repository save returned, not from the input object.
		BeanUtils.copyProperties(retEntity, retBO);
		return retBO;
	}

	@Transactional
	@Override
	public void delete(String productId) throws Exception {
		// A blank id is ignored without any error.
		if(StringUtils.isBlank(productId)){
			return;
		}
		// 先判断产品下的模块是否已被引用，如果已被引用，则返回“当前数据已被引用，不能删除”
		List<ModuleBo> moduleList = this.moduleService.findByParentId(productId);
		// Any module whose parent is this product blocks deletion; a null list counts as none.
		if(moduleList != null && !moduleList.isEmpty()){
			throw new BusinessException("当前数据已被引用，不能删除");
		}
		// Logical delete: dr becomes 1, so the row drops out of every dr=0 query but stays in the
		// table until a later save with the same code purges it.
		productJpaDao.deleteById(productId);
	}

	@Override
	public Page<ProductBO> queryList(Pageable pageable, String searchText) throws Exception {
		Page<ProductEntity> result = null;
		Page<ProductBO> retResult = null;
		// Blank text lists all products; otherwise the trimmed text is matched as a substring of
		// code or name, e.g. "ab" matches code "xab1".
		if(StringUtils.isBlank(searchText)){
			result = productJpaDao.queryList(pageable);
		}else{
			result = productJpaDao.queryList(searchText.trim(), pageable);
		}
		// If the repository returns no page, the method returns null.
		if(result != null){
			List<ProductEntity> entityList =  result.getContent();
			List<ProductBO> boList = new ArrayList<>();
			ProductBO bo = null;
			// 获取每个产品下对应的模块数量
			Map<String,Integer> countMap = this.moduleService.countByParentId();
			// The count map is fetched once per page, not once per product; products missing from
			// it keep the default count of 0.
			for (ProductEntity entity : entityList) {
				bo = new ProductBO();
				BeanUtils.copyProperties(entity,bo);
				if(countMap != null && countMap.containsKey(bo.getId())){
					bo.setModuleCount(countMap.get(bo.getId()));
				}
				boList.add(bo);
			}
			// The page is rebuilt around the converted list but keeps the repository's total, so
			// the paging figures match the query.
			retResult = new PageImpl(boList,pageable,result.getTotalElements());
		}
		return retResult;
	}

	@Override
	public ProductBO findById(String primaryKey) throws Exception {
		if(StringUtils.isBlank(primaryKey)){
			return null;
		}
		ProductEntity entity = productJpaDao.findById(primaryKey);
		if(entity == null){
			return null;
		}
		ProductBO bo = new ProductBO();
		BeanUtils.copyProperties(entity,bo);
		return bo;
	}

	@Override
	public ProductBO findByCode(String code) throws Exception {
		if(StringUtils.isBlank(code)){
			return null;
		}
		ProductEntity entity = productJpaDao.findByCode(code);
		if(entity == null){
			return null;
		}
		ProductBO bo = new ProductBO();
		BeanUtils.copyProperties(entity,bo);
		return bo;
	}

	@Override
	public boolean checkCodeExist(String id, String code) throws Exception {
		// A blank code is never reported as taken.
		if(StringUtils.isBlank(code)){
			return false;
		}
		int count = -1;
		// Without an id the product is new, so any non-deleted row with the code counts; with an
		// id that row is excluded, so an update that keeps its own code passes. Both values are
		// trimmed before querying.
		if(StringUtils.isBlank(id)){
			// 数据尚未被保存的情况下
			count = productJpaDao.getCountByCode(code.trim());
		}else{
			// 实体主键ID不为空时，校验除当前实体以外的其他已存在的相同编码数据
			count = productJpaDao.getCountByCode(id.trim(),code.trim());
		}
		return count > 0;
	}

	@Override
	public List<ProductBO> queryAll() throws Exception {
		// Returns an empty list, never null, when the repository gives null or no rows; order is
		// by code, ascending.
		List<ProductBO> retList = new ArrayList<>();
		List<ProductEntity> entities = productJpaDao.queryAll();
		if(entities != null){
			ProductBO bo = null;
			for (ProductEntity entity : entities) {
				bo = new ProductBO();
				BeanUtils.copyProperties(entity,bo);
				retList.add(bo);
			}
		}
		return retList;
	}

	@Override
	public List<TreeNodeVO> getProductTree(boolean codeAsKey) throws Exception {
		List<ProductBO> boList = this.queryAll();
		List<TreeNodeVO> retList = new ArrayList<>();
		if(boList != null){
			TreeNodeVO treeNodeVO = null;
			// Each product becomes a childless leaf node tagged "product" in extData, in the code
			// order of queryAll.
			for (ProductBO bo : boList) {
				treeNodeVO = new TreeNodeVO();
				// 设置唯一key, 是否使用code作为树节点key 
				treeNodeVO.setKey(codeAsKey ? bo.getCode() : bo.getId());
				treeNodeVO.setCode(bo.getCode());
				treeNodeVO.setTitle(bo.getName());
				treeNodeVO.setChildren(null);
				treeNodeVO.setIsLeaf(true);
				treeNodeVO.setExtData("product");
				retList.add(treeNodeVO);
			}
		}
		// The unclassified node is appended after all products, only when the module service
		// reports unclassified modules; its key is "else" whatever codeAsKey says.
		boolean hasUnclassed = this.moduleService.hasUnclassed();
		if(hasUnclassed){
			TreeNodeVO unClassedNode = new TreeNodeVO();
			// 设置未归类产品树节点的key/code为字符串"else"
			unClassedNode.setKey("else");
			unClassedNode.setCode("else");
			unClassedNode.setTitle("未归类");
			unClassedNode.setChildren(null);
			unClassedNode.setIsLeaf(true);
			unClassedNode.setExtData("product");
			retList.add(unClassedNode);
		}
		return retList;
	}

	@Override
	public List<ProductBO> findByIds(List<String> ids) throws Exception {
		// Null or empty ids return null, while queryAll returns an empty list in that case.
		if(ids == null || ids.isEmpty()){
			return null;
		}
		List<ProductBO> retList = new ArrayList<>();
		// Rows with dr=1 are left out, so the result can be shorter than ids; order follows the
		// database, not the input.
		List<ProductEntity> entities = productJpaDao.findByIds(ids);
		if(entities != null){
			ProductBO bo = null;
			for (ProductEntity entity : entities) {
				bo = new ProductBO();
				BeanUtils.copyProperties(entity,bo);
				retList.add(bo);
			}
		}
		return retList;
	}
}
