/*
 * Stand-in for the maker's search client: the checked error of an index operation.
 */
package com.galnovex.iuap.search.query.exception;

public class SearchException extends Exception {

	private static final long serialVersionUID = 1L;

	public SearchException(String message, Throwable cause) {
		super(message, cause);
	}
}
