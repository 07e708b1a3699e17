package com.dorrolin.icop.shortcut.service;

import com.dorrolin.icop.shortcut.vo.ShortcutVO;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;

/**
 * findShortcutPage and findShortcutCount take the same search text and filter map. A page and its
 * total must be built from identical arguments to agree.
 */
public interface IShortcutService {

	/**
	 * 根据用户id和参数，分页查询快捷打开的记录
	 * @param searchText
	 * @param rel 参数
	 * @param pageRequest 分页对象
	 * @return List<ShortcutVO>
	 */
	List<ShortcutVO> findShortcutPage(String searchText, Map<String, Object> rel, PageRequest pageRequest);

	/**
	 * 保存或修改shortcut
	 * @param shortcutVO
	 * @throws Exception 
	 */
	ShortcutVO saveShortcut(ShortcutVO shortcutVO) throws Exception;

	/**
	 * 根据id查询shortcut
	 * @param id
	 * @return
	 */
	ShortcutVO findShortcutEntityByID(String id);

	/**
	 * 验证该用户下名称是否可用
	 * @param shortcutId
	 * @param code
	 * @return
	 */
	int findShortcutByIdAndCode(String shortcutId, String code);

	/**
	 * 根据用户id和参数查询快捷打开的记录数
	 * @param searchText
	 * @param rel 参数
	 * @return 
	 */
	long findShortcutCount(String searchText, Map<String, Object> rel);

	/**
	 * 删除记录和服务
	 * @param id 
	 * @return 删除记录数
	 * @throws Exception 
	 */
	int delShortcut(String id) throws Exception;

	/**
	 * 删除所有在该分组下的记录和服务
	 * @param category
	 */
	void deleteShortcutByGroup(String category);

	/**
	 * 根据一系列ids数组进行查询
	 * @param ids
	 * @return
	 */
	List<ShortcutVO> findShortcutsByIds(List<String> ids);

	/**
	 * 查询所有shortcut
	 * @return
	 */
	List<ShortcutVO> queryShortcuts();

	/** 
	 * 根据参数查询记录数
	 * @param params
	 * @return
	 */
	int countByPropertiest(Map<String, Object> params);
}
