package com.dorrolin.icop.utils;

import com.dorrolin.icop.menu.vo.MenuVo;

import java.util.Comparator;

/**
 * 用于菜单排序
 */
public class MenuCompartor implements Comparator<Object> {

	/**
	 * Both arguments must be MenuVo. A menu with a null sort compares equal to every other menu,
	 * so its position relative to the others is not defined.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		MenuVo menu1 = (MenuVo) o1;
		MenuVo menu2 = (MenuVo) o2;
		if (menu1.getSort() != null && menu2.getSort() != null) {
			return menu1.getSort().compareTo(menu2.getSort());
		} else {
			return 0;
		}
	}

}
