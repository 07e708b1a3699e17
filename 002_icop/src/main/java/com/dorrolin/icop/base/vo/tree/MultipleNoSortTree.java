package com.dorrolin.icop.base.vo.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the JSON tree of a flat list of nodes by their innercodes, keeping the list's order.
 * A node goes under the node whose innercode is its own less the last four characters; a node
 * without that parent in the list is a root.
 */
public class MultipleNoSortTree {

	public static String getTree(List<? extends SuperTreeVO> nodes) {
		return link(nodes).toString();
	}

	static List<SuperTreeVO> link(List<? extends SuperTreeVO> nodes) {
		Map<String, SuperTreeVO> byCode = new HashMap<>();
		for (SuperTreeVO node : nodes) {
			byCode.put(node.getInnercode(), node);
		}
		List<SuperTreeVO> roots = new ArrayList<>();
		for (SuperTreeVO node : nodes) {
			String code = node.getInnercode();
			SuperTreeVO parent = code == null || code.length() <= 4 ? null
					: byCode.get(code.substring(0, code.length() - 4));
			if (parent == null || parent == node) {
				roots.add(node);
			} else {
				parent.addChild(node);
			}
		}
		return roots;
	}
}
