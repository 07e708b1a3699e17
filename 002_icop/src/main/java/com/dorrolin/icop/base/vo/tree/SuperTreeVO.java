package com.dorrolin.icop.base.vo.tree;

import com.alibaba.fastjson.JSON;
import com.dorrolin.icop.base.vo.SuperVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Node of a tree built from innercodes: each level adds four characters to its parent's
 * innercode. toString gives the node and its subtree as JSON; subclasses write their own.
 */
public class SuperTreeVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private static final Comparator<SuperTreeVO> BY_INNERCODE = new Comparator<SuperTreeVO>() {
		@Override
		public int compare(SuperTreeVO a, SuperTreeVO b) {
			if (a.innercode == null || b.innercode == null) {
				return a.innercode == null ? (b.innercode == null ? 0 : 1) : -1;
			}
			return a.innercode.compareTo(b.innercode);
		}
	};

	protected String innercode;

	protected Boolean selectable;

	private List<SuperTreeVO> children = new ArrayList<>();

	public String getInnercode() {
		return innercode;
	}

	public void setInnercode(String innercode) {
		this.innercode = innercode;
	}

	public Boolean getSelectable() {
		return selectable;
	}

	public void setSelectable(Boolean selectable) {
		this.selectable = selectable;
	}

	public List<SuperTreeVO> getChildren() {
		return children;
	}

	public void setChildren(List<SuperTreeVO> children) {
		this.children = children;
	}

	public void addChild(SuperTreeVO child) {
		children.add(child);
	}

	/** Orders the children, and theirs, by innercode. */
	public void sortChildren() {
		sort(children);
	}

	static void sort(List<SuperTreeVO> nodes) {
		Collections.sort(nodes, BY_INNERCODE);
		for (SuperTreeVO node : nodes) {
			node.sortChildren();
		}
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
