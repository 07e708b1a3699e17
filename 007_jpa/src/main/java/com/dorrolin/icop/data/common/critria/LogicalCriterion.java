/*
 * A node of the condition tree that joins a left and a right condition under AND or OR; its fields
 * are fixed at construction. Nesting these nodes joins any number of conditions, as
 * FrontSearchQuery does from left to right.
 */
package com.dorrolin.icop.data.common.critria;

/** Two conditions joined by AND or OR. */
public class LogicalCriterion implements Criterion {

	private final Criterion left;

	private final Criterion right;

	private final Logic logic;

	public LogicalCriterion(Criterion left, Criterion right, Logic logic) {
		this.left = left;
		this.right = right;
		this.logic = logic;
	}

	public Criterion getLeft() {
		return left;
	}

	public Criterion getRight() {
		return right;
	}

	public Logic getLogic() {
		return logic;
	}
}
