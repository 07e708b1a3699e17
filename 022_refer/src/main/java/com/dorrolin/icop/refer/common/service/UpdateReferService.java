/*
 * Called by UpdateReferController, which turns any thrown Exception into a failure result.
 */
package com.dorrolin.icop.refer.common.service;

public interface UpdateReferService {
	/** 刷新参照缓存 **/
	public void refreshCache() throws Exception;
}
