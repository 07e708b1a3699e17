package com.dorrolin.icop.exception;

/**
 * 服务异常: a service refuses a request; its message is shown to the caller.
 */
public class ServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
