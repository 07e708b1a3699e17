/*
 * Reads and writes the single screen setting, taking the screen number as text.
 */
package com.dorrolin.icop.screensetting.service;

import com.dorrolin.icop.screensetting.web.bo.ScreenSettingBO;

public interface ScreenSettingService {
	public ScreenSettingBO queryUniqueBean();

	public void save(String screenChoise);
}
