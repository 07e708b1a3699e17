package com.dorrolin.icop.permission.role.utils;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树工具: hangs each node under the node whose innercode is its own without the last 4 characters.
 */
public class TreeUtil {

	/** The roots of the tree: nodes whose parent innercode is not in the list. Children keep the list's order. */
	public static <T extends SuperTreeVO> ArrayList<T> getTree(List<T> nodes) {
		Map<String, T> byInnercode = new HashMap<>();
		for (T node : nodes) {
			byInnercode.put(node.getInnercode(), node);
		}
		ArrayList<T> roots = new ArrayList<>();
		for (T node : nodes) {
			String code = node.getInnercode();
			T parent = code == null || code.length() <= 4 ? null : byInnercode.get(code.substring(0, code.length() - 4));
			if (parent == null) {
				roots.add(node);
			} else {
				parent.addChild(node);
			}
		}
		return roots;
	}
}
