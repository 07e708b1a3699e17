/*
 * Declares saving, finding by id, listing and deleting shortcut categories; of these, only saving
 * declares a checked Exception.
 */
package com.dorrolin.icop.shortcut.service;

import com.dorrolin.icop.shortcut.vo.ShortcutCategoryVO;

import java.util.List;

public interface IShortcutCategoryService {
	ShortcutCategoryVO saveShortcut(ShortcutCategoryVO naviagation) throws Exception;

	/**
	 * 根据id查询分组分类
	 * @param id
	 * @return
	 */
	ShortcutCategoryVO findShortcutCategoryByID(String id);

	List<ShortcutCategoryVO> findAllCategory();

	void delShortcutGroup(String id);
}
