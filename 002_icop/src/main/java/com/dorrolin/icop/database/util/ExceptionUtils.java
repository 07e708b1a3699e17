package com.dorrolin.icop.database.util;

import com.dorrolin.icop.base.exception.BusinessException;

/**
 * 异常工具: every method throws; a BusinessException passes unchanged, anything else is wrapped.
 */
public final class ExceptionUtils {

	private ExceptionUtils() {
	}

	public static void wrappBusinessException(String message) {
		throw new BusinessException(message);
	}

	public static void wrappException(Throwable e) {
		if (e instanceof BusinessException) {
			throw (BusinessException) e;
		}
		throw new BusinessException(e.getMessage(), e);
	}

	public static void marsh(Throwable e) {
		wrappException(e);
	}
}
