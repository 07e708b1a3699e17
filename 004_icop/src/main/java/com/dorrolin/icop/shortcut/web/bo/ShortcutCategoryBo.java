/*
 * Adds nothing to ShortcutCategoryVO except its own serialization version id.
 */
package com.dorrolin.icop.shortcut.web.bo;

import com.dorrolin.icop.shortcut.vo.ShortcutCategoryVO;

/**
 * 快捷方式分组前端BO
 *
 */
public class ShortcutCategoryBo extends ShortcutCategoryVO{

	private static final long serialVersionUID = 840240046267003757L;

}
