/*
 * Keeps one BillInfo per thread, created empty on that thread's first access.
 */
package com.dorrolin.icop.event.listener;

public class BillInfoProxy {
	// 本地变量，持有业务单据信息
	private static final ThreadLocal<BillInfo> threadLocal = new ThreadLocal<BillInfo>() {
		@Override
		protected BillInfo initialValue() {
			return new BillInfo();
		}
	};
}
