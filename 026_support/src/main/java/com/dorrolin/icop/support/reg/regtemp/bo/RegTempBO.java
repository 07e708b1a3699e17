/*
 * Business-object type over RegTempEntity that adds only a serialization id; distAuto takes lists
 * of it.
 */
package com.dorrolin.icop.support.reg.regtemp.bo;

import com.dorrolin.icop.support.reg.regtemp.entity.RegTempEntity;

public class RegTempBO extends RegTempEntity{
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 4018789247599302600L;

}
