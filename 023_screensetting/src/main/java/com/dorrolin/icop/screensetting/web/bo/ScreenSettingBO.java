package com.dorrolin.icop.screensetting.web.bo;

import java.io.Serializable;

/**
 * The saved screen choice: the 1-based screen number as text.
 */
public class ScreenSettingBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String screenType;

	public String getScreenType() {
		return screenType;
	}

	public void setScreenType(String screenType) {
		this.screenType = screenType;
	}
}
