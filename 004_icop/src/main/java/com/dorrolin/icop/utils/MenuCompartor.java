package com.dorrolin.icop.utils;

import com.dorrolin.icop.menu.vo.MenuVo;

import java.util.Comparator;

/**
 * 用于菜单排序
 */
public class MenuCompartor implements Comparator<Object> {

	/**
	 * Both arguments must be MenuVo. Menus with a null sort are ordered after all menus
	 * that have a sort, and compare equal to each other.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		MenuVo menu1 = (MenuVo) o1;
		MenuVo menu2 = (MenuVo) o2;
		if (menu1.getSort() != null && menu2.getSort() != null) {
			return menu1.getSort().compareTo(menu2.getSort());
		} else if (menu1.getSort() != null) {
			return -1;
		} else if (menu2.getSort() != null) {
			return 1;
		} else {
			return 0;
		}
	}

}
