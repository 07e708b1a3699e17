/*
 * Stand-in for the maker's settings reader: a key of the program's settings (as the
 * configuration-center stand-in serves them), a system property of the same name taking precedence.
 */
package uap.web.utils;

import com.galnovex.construction.icop.config.utils.IcopConfigUtils;

public class PropertyUtil {

	public static String getPropertyByKey(String key) {
		return System.getProperty(key, IcopConfigUtils.getFromServer().getProperty(key));
	}
}
