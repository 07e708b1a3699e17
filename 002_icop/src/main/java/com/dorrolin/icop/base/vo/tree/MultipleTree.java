package com.dorrolin.icop.base.vo.tree;

import java.util.List;

/**
 * Builds the JSON tree of a flat list of nodes by their innercodes, ordered by innercode.
 */
public class MultipleTree {

	public static String getTree(List<? extends SuperTreeVO> nodes) {
		List<SuperTreeVO> roots = MultipleNoSortTree.link(nodes);
		SuperTreeVO.sort(roots);
		return roots.toString();
	}
}
