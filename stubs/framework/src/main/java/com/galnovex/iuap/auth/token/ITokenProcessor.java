/*
 * Stand-in for the maker's sign-in token processor: makes the token of a sign-in and the cookies that carry it.
 */
package com.galnovex.iuap.auth.token;

import javax.servlet.http.Cookie;

public interface ITokenProcessor {

	Cookie[] getCookieFromTokenParameter(TokenParameter tp);
}
