/*
 * Extends the function entity with one flag, true unless set otherwise, for whether a newer gray
 * release exists.
 */
package com.dorrolin.icop.support.function.bo;

import com.dorrolin.icop.support.function.entity.FunctionEntity;

public class FunctionBO extends FunctionEntity {

	/**
	 * 是否有新的灰度版本
	 */
	private Boolean isNew =true;
	
	public Boolean getIsNew() {
		return isNew;
	}
	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}
}
