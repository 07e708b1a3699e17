/*
 * Business-object subclass of RegTempCheckEntity that declares no members of its own.
 */
package com.dorrolin.icop.support.reg.regtemp.bo;

import com.dorrolin.icop.support.reg.regtemp.entity.RegTempCheckEntity;

public class RegTempCheckBO extends   RegTempCheckEntity{
	
}
