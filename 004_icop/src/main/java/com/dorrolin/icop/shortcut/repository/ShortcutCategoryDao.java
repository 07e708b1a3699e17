/*
 * Reads shortcut categories with native MySQL queries that skip soft-deleted rows, those with dr
 * equal to 1. The paged query uses index as the LIMIT offset and size as the row count, so index
 * 20 with size 10 returns rows 21 to 30.
 */
package com.dorrolin.icop.shortcut.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.shortcut.entity.ShortcutCategoryEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface ShortcutCategoryDao extends BaseDao<ShortcutCategoryEntity>{
	
	/**
	 * 分页查询常用导航类别列表
	 * @param index
	 * @param size
	 * @return
	 */
	@Query(value="select * from pt_shortcut_category where dr<>1 limit ?1,?2",nativeQuery=true)
	public List<ShortcutCategoryEntity> findShortcutCategoryPage(int index,int size);
	
	/**
	 * 查询常用导航类别列表
	 * @return
	 */
	@Query(value="select * from pt_shortcut_category where dr<>1",nativeQuery=true)
	public List<ShortcutCategoryEntity> findAllShortcutCategory();
	
	/**
	 * 根据id查询常用导航类别
	 * @param id
	 * @return
	 */
	@Query(value="select * from pt_shortcut_category where id=?1 and dr<>1",nativeQuery=true)
	public ShortcutCategoryEntity findShortcutCategoryByID(String id);
}
