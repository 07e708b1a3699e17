package com.dorrolin.icop.support.product.repository;

import com.dorrolin.icop.support.product.entity.ProductEntity;
import com.dorrolin.icop.support.pub.repository.BaseDao;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * 产品操作仓库接口
 */
public interface ProductJpaDao extends BaseDao<ProductEntity, String> {
	/**
	 * 根据产品编码唯一获取产品数据
	 * @param code
	 * @return
	 * @throws Exception
	 */
	@Query("select p from ProductEntity p where p.dr=0 and p.code=?1")
	public ProductEntity findByCode(String code) throws Exception;

	/**
	 * 根据产品ID获取产品数据
	 * @param id
	 * @return
	 * @throws Exception
	 */
	@Query("select p from ProductEntity p where p.dr=0 and p.id=?1")
	public ProductEntity findById(String id) throws Exception;

	/**
	 * 根据产品ID集合获取产品数据
	 * @param ids
	 * @return
	 * @throws Exception
	 */
	@Query("select p from ProductEntity p where p.dr=0 and p.id in ?1")
	public List<ProductEntity> findByIds(List<String> ids) throws Exception;

	/**
	 * 分页查询所有未删除的产品数据
	 * @param pageable
	 * @return
	 */
	@Query("SELECT p FROM ProductEntity p WHERE p.dr = 0 order by p.code asc")
	public Page<ProductEntity> queryList(Pageable pageable);

	/**
	 * 查询所有未删除的产品数据
	 * @return
	 */
	@Query("SELECT p FROM ProductEntity p WHERE p.dr = 0 order by p.code asc")
	public List<ProductEntity> queryAll();

	/**
	 * 根据条件分页查询所有未删除的产品数据
	 * @param searchText
	 * @param pageable
	 * @return
	 */
	@Query("SELECT p FROM ProductEntity p WHERE p.dr = 0 and (p.code like %?1% or p.name like %?1%) order by p.code asc")
	public Page<ProductEntity> queryList(String searchText,Pageable pageable);

	/**
	 * 检查产品编码是否已经存在-新增时使用
	 * @param code
	 * @return
	 */
	@Query("select count(1) from ProductEntity p where p.code = ?1 and p.dr = 0")
	public int getCountByCode(String code);

	/**
	 * 检查产品编码是否已经存在-更新时使用
	 * @param id
	 * @param code
	 * @return
	 */
	@Query("select count(1) from ProductEntity p where p.code = ?2 and p.id != ?1 and p.dr = 0")
	public int getCountByCode(String id, String code);

	/**
	 * 根据ID逻辑删除产品数据
	 * @param id
	 */
	@Modifying
	@Query(value="update bd_product set dr = 1 where id = ?1", nativeQuery = true)
	public void deleteById(String id);

	/**
	 * 物理删除已被清理的编码的全部数据
	 * @param code
	 */
	@Modifying
	@Query(value="delete from bd_product where dr = 1 and code = ?1", nativeQuery = true)
	public void physicsDeleteByCode(String code);
}
