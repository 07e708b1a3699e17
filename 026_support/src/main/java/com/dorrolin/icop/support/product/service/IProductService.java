package com.dorrolin.icop.support.product.service;

import com.dorrolin.icop.support.product.bo.ProductBO;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 产品服务接口
 */
public interface IProductService {

	/**
	 * 保存产品
	 * @param productBO
	 * @throws Exception
	 */
	public ProductBO save(ProductBO productBO) throws Exception;

	/**
	 * 根据产品ID删除对应的产品
	 * @param productId
	 * @throws Exception
	 */
	public void delete(String productId) throws Exception;

	/**
	 * 分页查询产品列表数据
	 * @param pageable
	 * @param searchText
	 * @return
	 * @throws Exception
	 */
	public Page<ProductBO> queryList(Pageable pageable,String searchText) throws Exception;

	/**
	 * 查询所有的产品数据
	 * @return
	 * @throws Exception
	 */
	public List<ProductBO> queryAll() throws Exception;
	/**
	 * 根据ID获取产品数据
	 * @param id
	 * @return
	 */
	public ProductBO findById(String id) throws Exception;

	/**
	 * 根据ID列表获取对应的产品数据
	 * @param ids
	 * @return
	 * @throws Exception
	 */
	public List<ProductBO> findByIds(List<String> ids) throws Exception;

	/**
	 * 根据产品编码唯一获取产品数据
	 * @param code
	 * @return
	 */
	public ProductBO findByCode(String code) throws Exception;

	/**
	 * 检查产品编码是否已经存在
	 * @param code
	 * @return
	 */
	public boolean checkCodeExist(String id,String code) throws Exception;
	
	/**
	 * 获取业务产品树数据
	 * @param codeAsKey 是否使用code作为树节点key
	 * @return
	 * @throws Exception
	 */
	public List<TreeNodeVO> getProductTree(boolean codeAsKey) throws Exception;
	
}
