/*
 * JPA entity mapped to the screen_setting table. Its one declared column, screen_type, holds the
 * selected screen number as text, which the web layer parses and reduces by one to get a list
 * position.
 */
package com.dorrolin.icop.screensetting.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "screen_setting")
public class ScreenSettingEntity extends AbsIdEntity{

	private static final long serialVersionUID = 4888806995714314579L;
	
	@Column(name="screen_type")
    private String screenType;

	public String getScreenType() {
		return screenType;
	}

	public void setScreenType(String screenType) {
		this.screenType = screenType;
	}

    
}
