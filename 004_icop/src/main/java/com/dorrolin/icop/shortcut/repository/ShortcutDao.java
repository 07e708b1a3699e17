/*
 * Runs native MySQL queries over shortcuts and their categories. A row with dr equal to 1 is
 * soft-deleted: the delete methods only set that flag, and the listing queries skip such rows and
 * join only categories whose dr is 0. Pages use LIMIT offset,count, and count(name) gives the
 * total for name-only searches.
 */
package com.dorrolin.icop.shortcut.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.shortcut.entity.ShortcutEntity;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * The first findShortcutPage filters by category id and name substring and returns a.id as
 * category, while the second returns the category name in that column. findShortcutByIdAndCode
 * counts live rows with the code other than the given id, so 0 means the code is free even when
 * that row is being edited. findShortcutByIds and queryShortcuts keep only rows whose dr is 0.
 * queryShortcuts also limits results to one tenant and two fixed category names, sorted by
 * ascending tag.
 */
public interface ShortcutDao extends BaseDao<ShortcutEntity> {
	
	/**
	 * 根据查询条件查询常用导航列表
	 * @param index
	 * @param size
	 * @param name
	 * @param categoryId
	 * @return
	 */
	@Query(value="select o.*,a.id as category from pt_shortcut o inner join pt_shortcut_category a "
			+ "on o.category = a.id and a.dr=0  where o.dr<>1 and o.category=?4 and o.name like concat('%',?3,'%') order by o.tag desc limit ?1,?2 "
			,nativeQuery=true)
	public List<ShortcutEntity> findShortcutPage(int index,int size,String name,String categoryId);
	
	/**
	 * 根据名称查询常用导航列表
	 * @param index
	 * @param size
	 * @param name
	 * @return
	 */
	@Query(value="select o.*,a.name as category from pt_shortcut o inner join pt_shortcut_category a "
			+ "on o.category = a.id and a.dr=0  where o.dr<>1 and o.name like concat('%',?3,'%') order by o.tag desc limit ?1,?2 "
			,nativeQuery=true)
	public List<ShortcutEntity> findShortcutPage(int index,int size,String name);
	
	/**
	 * 判断常用导航编号是否已经存在
	 * @param id
	 * @param code
	 * @return
	 */
	@Query(value="select count(*) from pt_shortcut  where id <> ?1 and code=?2 and dr<>1"
			,nativeQuery=true)
	public int findShortcutByIdAndCode(String id,String code);
	
	/**
	 * 常用导航查询结果总数
	 * @param name
	 * @return
	 */
	@Query(value="select count(*) from pt_shortcut  where  dr<>1 and name like concat('%',?1,'%')"
			,nativeQuery=true)
	public int count(String name);
	
	/**
	 * 删除常用导航
	 * @param id
	 * @return
	 */
	@Modifying
	@Query(value="update pt_shortcut set dr=1 where id=?1"
			,nativeQuery=true)
	public int delShortcut(String id);
	
	/**
	 * 根据组别删除常用导航
	 * @param categoryId
	 */
	@Modifying
	@Transactional
	@Query(value="update pt_shortcut set dr=1 where category=?1"
			,nativeQuery=true)
	public void deleteShortcutByGroup(String categoryId);
	
	/**
	 * 根据ID集合取常用导航List
	 * @param ids
	 * @return
	 */
	@Query(value="select * from pt_shortcut  where dr=0 and id in(?1) "
			,nativeQuery=true)
	public List<ShortcutEntity> findShortcutByIds(List<String> ids);

	/**
	 * 根据租户查询中国建筑网站群、友情链接导航
	 * @param tenantId
	 * @return
	 */
	@Query(value="select o.id,a.name as category,o.name,o.code,o.url,o.tag,o.dr,o.creationtime,o.lastmodifiedtime,o.ts,o.tenant_id,o.orga_id, o.user_id " +
			"from pt_shortcut o "+
			" inner join pt_shortcut_category a "+
			"on o.category = a.id and a.dr=0 "+
			" where "+
			" o.tenant_id = ?1 and o.dr = 0 and ( a.name = '友情链接' or a.name = '中国建筑网站群' )" +
			" order by o.tag "
			,nativeQuery=true)
	public List<ShortcutEntity> queryShortcuts(String tenantId);
	
}
