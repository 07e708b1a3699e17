/*
 * Holds two values of any types, both fixed at construction; with no setters, a Pair's references
 * cannot be changed from outside after it is built.
 */
package com.dorrolin.icop.orgcenter.staff.vo;

import java.io.Serializable;

/**
 * 一对值，如 (用户, 是否更新)。
 */
public class Pair<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	private K first;
	private V second;

	public Pair(K first, V second) {
		this.first = first;
		this.second = second;
	}

	public K getFirst() { return first; }
	public V getSecond() { return second; }
}
