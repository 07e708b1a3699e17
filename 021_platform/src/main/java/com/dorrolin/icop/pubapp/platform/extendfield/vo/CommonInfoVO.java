package com.dorrolin.icop.pubapp.platform.extendfield.vo;

import com.dorrolin.icop.pubapp.platform.context.AppContext;

import java.sql.Timestamp;

/**
 * 审计信息 written with extension child rows: the current user and time when it is made.
 */
public class CommonInfoVO {

	private final String modifierid = AppContext.getUserId();
	private final String modifier = AppContext.getUserName();
	private final Timestamp modifytime = AppContext.getSysTimestamp();

	public String getModifierid() { return modifierid; }
	public String getModifier() { return modifier; }
	public Timestamp getModifytime() { return modifytime; }
}
