/*
 * Stand-in for the maker's cookie helper.
 */
package uap.web.utils;

import javax.servlet.http.Cookie;

public class CookieUtil {

	/** The value of the first cookie of that name, or null. */
	public static String findCookieValue(Cookie[] cookies, String name) {
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals(name)) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}
}
