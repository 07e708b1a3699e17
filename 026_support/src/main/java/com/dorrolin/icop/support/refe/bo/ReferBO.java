/*
 * Adds two list fields to the properties inherited from ReferEntity; the class has no JPA
 * annotations of its own, and both lists are null until they are set.
 */
package com.dorrolin.icop.support.refe.bo;

import com.dorrolin.icop.support.refe.entity.ReferEntity;
import java.util.List;

/**
 * 参照 with its columns (gridheaders) and its classes and filters (treerelyselect)
 */
public class ReferBO extends ReferEntity {

	/**
	 * The element types are ReferFieldsBO and ReferClassBO, not the entity classes.
	 */
	private List<ReferFieldsBO> gridheaders;
	private List<ReferClassBO> treerelyselect;

	public List<ReferFieldsBO> getGridheaders() {
		return gridheaders;
	}

	public void setGridheaders(List<ReferFieldsBO> gridheaders) {
		this.gridheaders = gridheaders;
	}

	public List<ReferClassBO> getTreerelyselect() {
		return treerelyselect;
	}

	public void setTreerelyselect(List<ReferClassBO> treerelyselect) {
		this.treerelyselect = treerelyselect;
	}

}
